package unnamed;

/**
 * The source part of a Snapshot (support type for a library fragment).
 */
public interface SnapshotSource {
}
