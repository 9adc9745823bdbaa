package unnamed;

/**
 * Storage part of a ServiceComponent.
 */
public interface Storage {
}
