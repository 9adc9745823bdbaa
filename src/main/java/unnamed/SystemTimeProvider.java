/*
 * Clock that reports wall-clock milliseconds since the epoch.
 */
package unnamed;

public class SystemTimeProvider implements Clock {
    public SystemTimeProvider() {
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
