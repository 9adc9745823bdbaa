package unnamed;

/**
 * A result listener and the lock it is called under (used by CallbackDispatcher).
 */
public final class ListenerHolder {
    /**
     * Each holder has its own lock object, so separate holders never block each other.
     */
    public final Object lock = new Object();
    /**
     * Mutable: it may be replaced or set to null after construction.
     */
    public ResultListener listener;

    public ListenerHolder(ResultListener listener) {
        this.listener = listener;
    }

    public static Object getLock(ListenerHolder holder) {
        return holder.lock;
    }

    public static ResultListener getListener(ListenerHolder holder) {
        return holder.listener;
    }

    public interface ResultListener {
        void onResult(Object result);
    }
}
