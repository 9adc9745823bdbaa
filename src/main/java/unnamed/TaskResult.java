package unnamed;

/**
 * The result TaskCallback is told about (support type for a library fragment).
 */
public interface TaskResult {
}
