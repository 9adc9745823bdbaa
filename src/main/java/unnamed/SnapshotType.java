package unnamed;

/**
 * The type part of a Snapshot (support type for a library fragment).
 */
public interface SnapshotType {
}
