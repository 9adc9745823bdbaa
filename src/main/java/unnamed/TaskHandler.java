package unnamed;

/**
 * Target a PendingPostRunnable forwards its tag and delay to (support type for a library fragment).
 */
public class TaskHandler {
    public static void handle(TaskHandler owner, String tag, long delayMillis) {
    }
}
