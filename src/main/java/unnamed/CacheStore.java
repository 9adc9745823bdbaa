package unnamed;

/**
 * The cache a CachingDataSource reads and writes.
 */
public interface CacheStore {
}
