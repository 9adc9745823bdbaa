/*
 * A generic two-method contract over T: take returns an element, and accepts returns a boolean for
 * a given element.
 */
package unnamed;

public interface ValueSource<T> {

    T take();

    boolean accepts(T element);

}
