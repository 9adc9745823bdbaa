package unnamed;

import kotlinx.coroutines.DebugStringsKt;

public abstract class OpDescriptor {
    /**
     * Returns false, not an error, when either side has no atomic op; otherwise true only for a
     * strictly smaller sequence, so equal sequences give false.
     */
    public final boolean isEarlierThan(OpDescriptor other) {
        SequencedOperation<?> op = getAtomicOp();
        if (op == null) {
            return false;
        }
        SequencedOperation otherOp = other.getAtomicOp();
        if (otherOp == null) {
            return false;
        }
        return op.getSequence() < otherOp.getSequence();
    }

    public abstract SequencedOperation<?> getAtomicOp();

    public abstract Object perform(Object affected);

    @Override
    public String toString() {
        return DebugStringsKt.getClassSimpleName(this) + "@" + DebugStringsKt.getHexAddress(this);
    }
}
