package unnamed;

/**
 * One item of a BackendRequest (support type for a library fragment).
 */
public interface EventInternal {
}
