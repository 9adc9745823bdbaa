package unnamed;

/**
 * Event carried by a NotifyTask.
 */
public class NotifyEvent {
    public final int id;

    public NotifyEvent(int id) {
        this.id = id;
    }
}
