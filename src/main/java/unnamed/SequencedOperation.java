package unnamed;

/**
 * An operation with a sequence number (used by Ranked).
 */
public interface SequencedOperation<T> {
    long getSequence();
}
