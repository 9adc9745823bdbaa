/*
 * Runs a ContinuationTask's continuation on the finished input task, then chains the task it
 * returns back to the same owner. The owner listens for success, failure and cancellation of that
 * task, so whichever outcome it reaches is passed on, on the completing thread.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

/**
 * Runs a ContinuationTask's continuation on the completed task and passes the outcome of the task it returns to the
 * ContinuationTask (as Task.continueWithTask does).
 */
public final class ContinuationRunnable implements Runnable {
    public static final Executor DIRECT = Runnable::run;

    public final ContinuationTask owner;
    public final Task task;

    public ContinuationRunnable(ContinuationTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            Task next = (Task) ContinuationTask.getContinuation(owner).then(task);
            if (next == null) {
                // A continuation that returns null fails the owner here, instead of throwing when
                // listeners are added.
                owner.onFailure(new NullPointerException("Continuation returned null"));
                return;
            }
            next.addOnSuccessListener(DIRECT, owner);
            next.addOnFailureListener(DIRECT, owner);
            next.addOnCanceledListener(DIRECT, owner);
        } catch (RuntimeExecutionException e) {
            // A RuntimeExecutionException wraps a task failure. Its cause is set when it is an
            // Exception, otherwise the wrapper itself is set.
            owner.source.setException(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        } catch (Exception e) {
            owner.source.setException(e);
        }
    }
}
