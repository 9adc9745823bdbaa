package unnamed;

import kotlinx.coroutines.DebugStringsKt;

public abstract class Ranked {
    /**
     * Returns false, not an error, when either side has no node; otherwise true only for a
     * strictly smaller sequence, so equal sequences give false.
     */
    public final boolean isLessThan(Ranked other) {
        SequencedOperation<?> node = getNode();
        if (node == null) {
            return false;
        }
        SequencedOperation otherNode = other.getNode();
        if (otherNode == null) {
            return false;
        }
        return node.getSequence() < otherNode.getSequence();
    }

    public abstract SequencedOperation<?> getNode();

    public abstract Object transform(Object value);

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this);
    }
}
