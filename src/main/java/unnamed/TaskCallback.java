/*
 * Receives a task's result or its exception; each method returns a boolean flag.
 */
package unnamed;

public interface TaskCallback {
    boolean onSuccess(TaskResult result);

    boolean onFailure(Exception exception);
}
