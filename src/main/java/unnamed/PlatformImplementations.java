/*
 * Supplies the Random that Random.defaultRandom holds; each nextInt call asks the calling thread's
 * ThreadLocalRandom, so threads do not share one generator.
 */
package unnamed;

import java.util.concurrent.ThreadLocalRandom;

/**
 * Makes the platform's default Random (used by Random).
 */
public final class PlatformImplementations {
    public static final PlatformImplementations INSTANCE = new PlatformImplementations();

    public Random defaultPlatformRandom() {
        return new Random() {
            @Override
            public int nextInt() {
                return ThreadLocalRandom.current().nextInt();
            }
        };
    }
}
