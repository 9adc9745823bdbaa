package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class Measure {
    /**
     * Empty delegates its magnitude to DEFAULT, so DEFAULT must not itself be an Empty.
     */
    public static final Empty EMPTY = new Empty(null);
    public static final Measure DEFAULT = PlatformImplementations.INSTANCE.defaultPlatformRandom();

    public abstract int getMagnitude();

    public static final Measure getDefault() {
        return DEFAULT;
    }

    public static final class Empty extends Measure implements Serializable {
        public Empty() {
            super();
        }

        public Empty(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int getMagnitude() {
            // Follows the current default rather than holding a value of its own.
            return getDefault().getMagnitude();
        }
    }
}
