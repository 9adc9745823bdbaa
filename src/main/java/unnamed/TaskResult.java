package unnamed;

/**
 * The result TaskCallback is told about.
 */
public interface TaskResult {
}
