package unnamed;

/**
 * A named metadata function (used by AppMetadataTask).
 */
public class MetadataTask {
    public final String name;
    public final MetadataSource source;

    /**
     * Both fields are fixed at construction.
     */
    public MetadataTask(String name, MetadataSource source) {
        this.name = name;
        this.source = source;
    }
}
