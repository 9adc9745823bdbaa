package unnamed;

/**
 * One item of a BackendRequest.
 */
public interface EventInternal {
}
