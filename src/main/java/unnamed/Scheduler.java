package unnamed;

/**
 * Scheduler part of a ServiceComponent.
 */
public interface Scheduler {
}
