package unnamed;

/**
 * The cache a CachingDataSource reads and writes (support type for a library fragment).
 */
public interface CacheStore {
}
