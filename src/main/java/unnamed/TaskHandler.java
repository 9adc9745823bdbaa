package unnamed;

/**
 * Target a PendingPostRunnable forwards its tag and delay to.
 */
public class TaskHandler {
    public static void handle(TaskHandler owner, String tag, long delayMillis) {
    }
}
