package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Makes the platform's default Measure, a random one (used by Measure).
 */
public final class PlatformImplementations {
    public static final PlatformImplementations INSTANCE = new PlatformImplementations();

    public Measure defaultPlatformRandom() {
        return new Measure() {
            @Override
            public int getMagnitude() {
                return ThreadLocalRandom.current().nextInt();
            }
        };
    }
}
