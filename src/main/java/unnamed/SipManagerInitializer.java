package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy factory that builds the single SipManager2 instance.
 */
public final class SipManagerInitializer extends Lambda<SipManager2> implements Function0<SipManager2> {
    public static final SipManagerInitializer INSTANCE = new SipManagerInitializer();

    public SipManagerInitializer() {
        super(0);
    }

    @Override
    public final SipManager2 invoke() {
        return new SipManager2();
    }
}
