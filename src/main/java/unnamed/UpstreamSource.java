package unnamed;

/**
 * The source a CachingDataSource falls back on.
 */
public interface UpstreamSource {
}
