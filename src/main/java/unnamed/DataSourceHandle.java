package unnamed;

/**
 * What DataSourceFactory hands out.
 */
public interface DataSourceHandle {
}
