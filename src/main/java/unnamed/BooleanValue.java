package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Script wrapper around a primitive boolean; equals and hashCode follow the wrapped value, so two
 * instances holding true are equal.
 */
public final class BooleanValue implements ScriptValue {
    public final boolean value;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BooleanValue)) {
            return false;
        }
        BooleanValue other = (BooleanValue) o;
        return value == other.value;
    }

    @Override
    public final ScriptValue invokeMethod(String name, CallContext callContext, List arguments) {
        if (!"toString".equals(name)) {
            throw new IllegalArgumentException(String.format("%s.%s is not a function.", Boolean.toString(value), name));
        }
        return new StringValue(Boolean.toString(value));
    }

    /**
     * A null argument yields false.
     */
    public BooleanValue(Boolean b) {
        value = b == null ? false : b.booleanValue();
    }

    @Override
    public final ScriptValue copy() {
        return new BooleanValue(value);
    }

    @Override
    public final Double toNumber() {
        // true maps to 1.0 and false to 0.0.
        return true != value ? 0.0 : 1.0;
    }

    @Override
    public final String asString() {
        return Boolean.toString(value);
    }

    @Override
    public final Iterator iterator() {
        return null;
    }

    @Override
    public final int hashCode() {
        return Boolean.valueOf(value).hashCode();
    }

    @Override
    public final Boolean getValue() {
        return Boolean.valueOf(value);
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
