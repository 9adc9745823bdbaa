/*
 * Runnable that, when run, passes the event to Notifier.dispatch for its owner and then calls the
 * owner's handle with the event id, in that order.
 */
package unnamed;

public final class NotifyTask implements Runnable {
    public final Notifier owner;
    public final NotifyEvent event;

    public NotifyTask(Notifier owner, NotifyEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        Notifier.dispatch(this.owner, this.event);
        this.owner.handle(this.event.id);
    }
}
