/*
 * Connects a finished Task to a continuation and to a TaskSource that receives the final outcome.
 * onComplete hands a ContinuationRunnable, built from this instance and the finished task, to the
 * stored executor. The success, failure and cancel listener callbacks copy a result, an exception
 * or the canceled state into the shared source.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

public final class ContinuationTask<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, CompletionListener {
    public final Executor executor;
    public final Continuation continuation;
    public final TaskSource source;

    public ContinuationTask(Executor executor, Continuation continuation, TaskSource source) {
        this.executor = executor;
        this.continuation = continuation;
        this.source = source;
    }

    @Override
    public final void onComplete(Task task) {
        // The work is handed to the executor instead of running on the thread that completed the
        // task.
        this.executor.execute(new ContinuationRunnable(this, task));
    }

    /**
     * Static accessor that takes the instance as an argument and returns its continuation.
     */
    public static Continuation getContinuation(ContinuationTask task) {
        return task.continuation;
    }

    @Override
    public final void onCanceled() {
        this.source.setCanceled();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        this.source.setResult(result);
    }

    @Override
    public final void onFailure(Exception exc) {
        this.source.setException(exc);
    }
}
