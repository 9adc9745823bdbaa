/*
 * Decides whether two CallRows match: they need the same CallType and the same slot call id, and
 * two null slots also count as equal.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowDiffCallback extends Lambda<Boolean> implements Function2<CallsFragment.CallRow, CallsFragment.CallRow, Boolean> {
	public static final RowDiffCallback INSTANCE = new RowDiffCallback();

	@Override
	public final Boolean invoke(CallsFragment.CallRow old, CallsFragment.CallRow anew) {
		Intrinsics.checkNotNullParameter(old, "old");
		Intrinsics.checkNotNullParameter(anew, "new");
		// Only call ids are compared, not whole slots. For example, two ADD_CALL rows with null
		// slots match, while ACTIVE_CALL and CALL_ON_HOLD rows for the same call id do not.
		return old.getType() == anew.getType() && Intrinsics.areEqual(old.getCallSlot() != null ? Integer.valueOf(old.getCallSlot().getCallId()) : null, anew.getCallSlot() != null ? Integer.valueOf(anew.getCallSlot().getCallId()) : null);
	}

	public RowDiffCallback() {
		super(2);
	}
}
