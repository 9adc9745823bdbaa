package unnamed;

/**
 * The source part of a Snapshot.
 */
public interface SnapshotSource {
}
