package unnamed;

/**
 * Reads one key of the app's metadata (used by AppMetadataTask).
 */
public class MetadataSource {
    public final AppInfo source;
    public final String key;

    /**
     * Pairs a source with the one key to read from it.
     */
    public MetadataSource(AppInfo source, String key) {
        this.source = source;
        this.key = key;
    }
}
