package unnamed;

/**
 * Receives every call change from CallManager. The slot is null when the event concerns no single
 * call or the call has just been removed.
 */
public interface CallCallback {
    /**
     * Implementations must check slot for null before using it.
     */
    void onCallUpdate(CallEventType type, CallSlot slot);
}
