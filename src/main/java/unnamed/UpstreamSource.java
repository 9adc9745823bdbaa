package unnamed;

/**
 * The source a CachingDataSource falls back on (support type for a library fragment).
 */
public interface UpstreamSource {
}
