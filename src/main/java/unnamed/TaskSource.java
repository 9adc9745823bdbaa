package unnamed;

/**
 * The task a ContinuationTask completes (support type for ContinuationTask).
 */
public interface TaskSource {
    void setResult(Object result);

    void setException(Exception exception);

    void setCanceled();
}
