/*
 * Defines an int source and a shared default: the Default singleton forwards every nextInt to
 * defaultRandom, which PlatformImplementations builds once when the class loads.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.io.Serializable;

public abstract class Random {
    /**
     * Default delegates its numbers to defaultRandom, so defaultRandom must not itself be a Default.
     */
    public static final Default Default = new Default(null);
    public static final Random defaultRandom = PlatformImplementations.INSTANCE.defaultPlatformRandom();

    public abstract int nextInt();

    public static final Random getDefaultRandom() {
        return defaultRandom;
    }

    public static final class Default extends Random implements Serializable {
        public Default() {
            super();
        }

        /**
         * Takes the marker only to tell this constructor apart and ignores it, which is why the
         * static field can pass null.
         */
        public Default(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextInt() {
            return getDefaultRandom().nextInt();
        }
    }
}
