package unnamed;

/**
 * Event carried by a NotifyTask (support type for a library fragment).
 */
public class NotifyEvent {
    public final int id;

    public NotifyEvent(int id) {
        this.id = id;
    }
}
