package unnamed;

/**
 * An operation with a sequence number (used by OpDescriptor).
 */
public interface SequencedOperation<T> {
    long getSequence();
}
