package unnamed;

import com.google.android.gms.internal.measurement.s;
import com.google.android.gms.internal.measurement.t;

public final class ProtoBuilder extends MessageBuilder implements MessageView {
    public ProtoBuilder() {
        // Starts from the value returned by s.F().
        super(s.F());
    }

    public final t getEvent(int i) {
        return ((s)instance).G(0);
    }

    public final ProtoBuilder mergeFrom(EventBuilder event) {
        // The builder is made mutable before its instance is changed.
        this.ensureMutable();
        s.I((s)instance, (t)event.build());
        return this;
    }

    public ProtoBuilder(BuilderMarker marker) {
        this();
    }
}
