package unnamed;

/**
 * What DataSourceFactory hands out (support type for a library fragment).
 */
public interface DataSourceHandle {
}
