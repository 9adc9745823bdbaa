package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * Script null: numeric value 0, boolean false, string "null"; all instances are equal.
 */
public final class NullValue implements ScriptValue {

	@Override
	public final ScriptValue getDefault() {
		return ScriptValue.DEFAULT;
	}

	@Override
	public final boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		return obj instanceof NullValue;
	}

	@Override
	public final Double toNumber() {
		return 0D;
	}

	@Override
	public final String toStringValue() {
		return "null";
	}

	@Override
	public final Iterator iterator() {
		// Returns null rather than an empty iterator, so callers must check before iterating.
		return null;
	}

	@Override
	public final int hashCode() {
		// Constant hash keeps all instances consistent with equals.
		return 1;
	}

	@Override
	public final Boolean toBoolean() {
		return Boolean.FALSE;
	}

	@Override
	public final ScriptValue call(String name, CallContext context, List arguments) {
		// Any function call on null fails with the function name in the message.
		throw new IllegalStateException(String.format("null has no function %s", name));
	}
}
