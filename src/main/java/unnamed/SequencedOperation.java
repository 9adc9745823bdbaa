package unnamed;

/**
 * An operation with a sequence number (support type for Ranked).
 */
public interface SequencedOperation<T> {
    long getSequence();
}
