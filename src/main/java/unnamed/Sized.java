/*
 * Container whose implementations also report a size.
 */
package unnamed;

public interface Sized<R> extends Container<R> {

  int size();
}
