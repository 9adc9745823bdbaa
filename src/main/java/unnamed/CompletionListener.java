package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Told when a task completes (support type for ContinuationTask).
 */
public interface CompletionListener {
    void onComplete(Task task);
}
