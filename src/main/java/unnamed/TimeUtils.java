package unnamed;

import java.util.Random;

/**
 * Clock and jitter for RetryBackoff: the current time, and a random delay below one second that keeps clients from
 * retrying at the same moment.
 */
public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();
    /**
     * One shared generator, created with the singleton.
     */
    public final Random random = new Random();

    public static TimeUtils getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long randomDelayMillis() {
        // From 0 to 999 ms: the bound of nextInt is exclusive.
        return random.nextInt(1000);
    }
}
