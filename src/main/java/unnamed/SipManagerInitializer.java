package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy factory that builds the single SipRegistrationManager instance.
 */
public final class SipManagerInitializer extends Lambda<SipRegistrationManager> implements Function0<SipRegistrationManager> {
    public static final SipManagerInitializer INSTANCE = new SipManagerInitializer();

    public SipManagerInitializer() {
        super(0);
    }

    @Override
    public final SipRegistrationManager invoke() {
        return new SipRegistrationManager();
    }
}
