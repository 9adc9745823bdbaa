package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Makes the platform's default Measure, a random one (used by Measure).
 */
public final class PlatformDefaults {
    public static final PlatformDefaults INSTANCE = new PlatformDefaults();

    public Measure defaultMeasure() {
        return new Measure() {
            @Override
            public int getMagnitude() {
                return ThreadLocalRandom.current().nextInt();
            }
        };
    }
}
