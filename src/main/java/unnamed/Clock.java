package unnamed;

/**
 * A source of the current time in milliseconds (support type for SystemTimeProvider).
 */
public interface Clock {
    long getTime();
}
