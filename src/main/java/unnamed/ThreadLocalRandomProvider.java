package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends PlatformRandomSource {
    @Override
    public Random createRandom() {
        // The instance belongs to the calling thread, so it should not be handed to other threads.
        ThreadLocalRandom random = ThreadLocalRandom.current();
        NullChecks.checkExpressionNotNull(random, "current()");
        return random;
    }
}
