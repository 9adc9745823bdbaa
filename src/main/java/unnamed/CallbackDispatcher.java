/*
 * Runnable that hands a task's result to the listener kept in a ListenerHolder, doing so under
 * that holder's lock.
 */
package unnamed;

import com.google.android.gms.tasks.Task;

public final class CallbackDispatcher implements Runnable {
    public final ListenerHolder holder;
    public final Task task;

    @Override
    public final void run() {
        // The listener is checked and then invoked while holding the same lock, so code that also
        // synchronizes on it cannot swap the listener between the two reads; with no listener the
        // result is dropped.
        synchronized (ListenerHolder.getLock(this.holder)) {
            ListenerHolder holder = this.holder;
            if (ListenerHolder.getListener(holder) != null) {
                ListenerHolder.getListener(holder).onResult(task.getResult());
            }
            return;
        }
    }

    public CallbackDispatcher(ListenerHolder holder, Task task) {
        this.holder = holder;
        this.task = task;
    }
}
