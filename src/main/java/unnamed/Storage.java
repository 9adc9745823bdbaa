package unnamed;

/**
 * Storage part of a ServiceComponent (support type).
 */
public interface Storage {
}
