package unnamed;

/**
 * Element container that Sized extends.
 */
public interface Container<R> {
}
