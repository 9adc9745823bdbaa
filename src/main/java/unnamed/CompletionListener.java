package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Told when a task completes (used by ContinuationTask).
 */
public interface CompletionListener {
    /**
     * Receives the finished task; check its state rather than assume it succeeded.
     */
    void onComplete(Task task);
}
