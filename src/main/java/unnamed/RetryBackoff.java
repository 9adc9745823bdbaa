/*
 * Counts consecutive request failures and records the earliest time the next attempt may start.
 * recordFailure either resets on a success-like status or raises the count and schedules the next
 * retry. isReady gates callers on that time, and all state access is synchronized on the instance.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public class RetryBackoff {

    public static final long MAX_BACKOFF = TimeUnit.HOURS.toMillis(24L);
    public static final long MAX_BACKOFF_CAP = TimeUnit.MINUTES.toMillis(30L);

    public final TimeUtils clock;
    public long nextRetryTime;
    public int failureCount;

    public RetryBackoff() {
        this.clock = TimeUtils.getInstance();
    }

    public synchronized boolean isReady() {
        return failureCount == 0 || clock.currentTimeMillis() > nextRetryTime;
    }


    /**
     * A non-retryable status gets the fixed 24 hours (86,400,000 ms). A retryable one gets
     * 2^failureCount plus the clock's random delay, capped at 1,800,000 ms; for example, a third
     * failure with status 500 gives 8 plus the jitter.
     */
    public final synchronized long computeBackoffDelay(int status) {
        if (!isRetryableStatus(status))
            return MAX_BACKOFF;

        // Exponential backoff: 2^failureCount with jitter clamped to MAX_BACKOFF_CAP
        double exponentialDelay = Math.pow(2.0, failureCount);
        double jitter = clock.randomDelayMillis();
        double delay = exponentialDelay + jitter;

        return (long) Math.min(delay, MAX_BACKOFF_CAP);
    }

    public static boolean isRetryableStatus(int status) {
        return status == 429 || (status >= 500 && status < 600);
    }

    public static boolean isSuccessStatus(int status) {
        // 401 and 404 are grouped with 2xx, so they clear the failure count instead of backing
        // off.
        return (status >= 200 && status < 300)
            || status == 401
            || status == 404;
    }

    public synchronized void recordFailure(int status) {
        if (isSuccessStatus(status)) {
            reset();
            return;
        }
        failureCount++;

        long delay = computeBackoffDelay(status);
        nextRetryTime = clock.currentTimeMillis() + delay;
    }

    /**
     * nextRetryTime is left unchanged, because isReady already passes whenever the count is zero.
     */
    public final synchronized void reset() {
        failureCount = 0;
    }
}
