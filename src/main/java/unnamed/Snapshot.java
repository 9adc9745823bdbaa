/*
 * An immutable value of a time, a type and a source, built through create; AutoValue generates its
 * implementation.
 */
package unnamed;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class Snapshot {
    public static Snapshot create(long time, SnapshotType type, SnapshotSource source) {
        return new AutoValue_Snapshot(time, type, source);
    }

    public abstract long getTime();

    public abstract SnapshotType getType();

    public abstract SnapshotSource getSource();
}
