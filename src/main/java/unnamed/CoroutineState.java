package unnamed;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Builds a new array on each call, so callers may modify it freely.
     */
    public static final CoroutineState[] all() {
        return new CoroutineState[]{COROUTINE_SUSPENDED, UNDECIDED, RESUMED};
    }
}
