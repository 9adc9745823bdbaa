package unnamed;

/**
 * Element container that Sized extends (support type for a library fragment).
 */
public interface Container<R> {
}
