package unnamed;

/**
 * The task a ContinuationTask completes (used by ContinuationTask).
 */
public interface TaskSource {
    /**
     * One of three outcomes; setException and setCanceled are the others.
     */
    void setResult(Object result);

    void setException(Exception exception);

    void setCanceled();
}
