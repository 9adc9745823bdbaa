package unnamed;

/**
 * What changed in the calls CallManager reports to its CallCallbacks.
 */
public enum CallEventType {
    NEW_INC_CALL,
    CALL_CONNECTED,
    CALL_DISCONNECTED,
    UPDATE_STATUS,
    UPDATE_OPTIONS,
    UPDATE_VIDEO,
    UPDATE_ALL,
    UPDATE_INIT_STATE,
    PLAY_FILE,
    RESIZE_VIDEO_WINDOW
}
