package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy initializer for TelecomCallManager.instance; each invoke() creates a new manager.
 */
public final class Factory extends Lambda<TelecomCallManager> implements Function0<TelecomCallManager> {
    public static final Factory INSTANCE = new Factory();

    public Factory() {
        super(0);
    }

    @Override
    public final TelecomCallManager invoke() {
        return new TelecomCallManager();
    }
}
