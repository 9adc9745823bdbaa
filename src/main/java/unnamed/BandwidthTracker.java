package unnamed;

/**
 * Bandwidth meter argument of DataSourceFactory; not used by it.
 */
public interface BandwidthTracker {
}
