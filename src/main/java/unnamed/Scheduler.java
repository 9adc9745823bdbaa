package unnamed;

/**
 * Scheduler part of a ServiceComponent (support type).
 */
public interface Scheduler {
}
