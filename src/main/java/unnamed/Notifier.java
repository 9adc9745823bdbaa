package unnamed;

/**
 * Owner of a NotifyTask: dispatch is run first, then handle with the event id.
 */
public abstract class Notifier {
    public static void dispatch(Notifier owner, NotifyEvent event) {
    }

    public abstract void handle(int id);
}
