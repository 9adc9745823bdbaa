package unnamed;

/**
 * A source of the current time in milliseconds (used by SystemTimeProvider).
 */
public interface Clock {
    /**
     * In milliseconds; the difference between two readings gives the elapsed time.
     */
    long getTime();
}
