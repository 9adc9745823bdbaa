package unnamed;

/**
 * Bandwidth meter argument of DataSourceFactory; not used by it (support type for a library fragment).
 */
public interface BandwidthTracker {
}
