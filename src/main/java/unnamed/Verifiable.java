/*
 * A contract with a single method, isValid, which returns a boolean.
 */
package unnamed;

public interface Verifiable {

  boolean isValid();
}
