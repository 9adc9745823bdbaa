/*
 * Factory function given to the lazy holder; each invoke builds a new TelecomCallManager, and the
 * Kotlin lazy holder calls it only once and keeps that result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class TelecomCallManagerInitializer extends Lambda<TelecomCallManager> implements Function0<TelecomCallManager> {
    public static final TelecomCallManagerInitializer INSTANCE = new TelecomCallManagerInitializer();

    public TelecomCallManagerInitializer() {
        // Arity zero, matching Function0's no-argument invoke.
        super(0);
    }

    @Override
    public final TelecomCallManager invoke() {
        return new TelecomCallManager();
    }
}
