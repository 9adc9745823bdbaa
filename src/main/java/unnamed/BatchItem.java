package unnamed;

/**
 * One item of a BatchPayload (support type for a library fragment).
 */
public interface BatchItem {
}
