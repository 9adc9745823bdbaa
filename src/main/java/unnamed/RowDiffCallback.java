package unnamed;

/**
 * Reports two rows as the same item when type and slot id match; two rows with no slot and the
 * same type also match.
 */
public final class RowDiffCallback extends BaseLambda<Boolean> implements BinaryFunction<CallsFragment.CallRow, CallsFragment.CallRow, Boolean> {
	public static final RowDiffCallback INSTANCE = new RowDiffCallback();

	@Override
	public final Boolean invoke(CallsFragment.CallRow old, CallsFragment.CallRow anew) {
		RuntimeChecks.checkNotNullParameter(old, "old");
		RuntimeChecks.checkNotNullParameter(anew, "new");
		// Ids are boxed so null slots compare equal to each other and unequal to any id.
		return old.getType() == anew.getType() && RuntimeChecks.areEqual(old.getCallSlot() != null ? Integer.valueOf(old.getCallSlot().getId()) : null, anew.getCallSlot() != null ? Integer.valueOf(anew.getCallSlot().getId()) : null);
	}

	public RowDiffCallback() {
		super(2);
	}
}
