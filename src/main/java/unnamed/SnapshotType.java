package unnamed;

/**
 * The type part of a Snapshot.
 */
public interface SnapshotType {
}
