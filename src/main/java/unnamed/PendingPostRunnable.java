/*
 * A Runnable that captures an owner, a tag and a delay at construction and, when run, passes all
 * three to the static TaskHandler.handle.
 */
package unnamed;

public final class PendingPostRunnable implements Runnable {
    public final TaskHandler owner;
    public final String tag;
    public final long delayMillis;

    public PendingPostRunnable(TaskHandler owner, String tag, long delayMillis) {
        this.owner = owner;
        this.tag = tag;
        this.delayMillis = delayMillis;
    }

    @Override
    public final void run() {
        TaskHandler.handle(this.owner, this.tag, this.delayMillis);
    }
}
