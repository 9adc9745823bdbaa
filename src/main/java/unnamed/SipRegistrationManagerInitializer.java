/*
 * Backs SipRegistrationManager.instanceLazy. invoke itself builds a new manager on every call, and
 * only the Lazy limits it to one. The arity 0 given to Lambda matches Function0.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy factory that builds the single SipRegistrationManager instance.
 */
public final class SipRegistrationManagerInitializer extends Lambda<SipRegistrationManager> implements Function0<SipRegistrationManager> {
    public static final SipRegistrationManagerInitializer INSTANCE = new SipRegistrationManagerInitializer();

    public SipRegistrationManagerInitializer() {
        super(0);
    }

    @Override
    public final SipRegistrationManager invoke() {
        return new SipRegistrationManager();
    }
}
