/*
 * Fills a CallRowBinding from a CallRow. The icon and label come from the row's CallType. The info
 * text shows the slot info's name, or is hidden when the row has no slot. invoke adapts bindRow to
 * Function2 for the adapter.
 */
package unnamed;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowBinder extends Lambda implements Function2 {
	public static final RowBinder INSTANCE = new RowBinder();

	public final void bindRow(CallsFragment.CallRow item, CallRowBinding binding) {
		Intrinsics.checkNotNullParameter(item, "item");
		Intrinsics.checkNotNullParameter(binding, "binding");
		binding.icon.setImageResource(item.getType().getIconRes());
		binding.tvLabel.setText(item.getType().getLabelRes());
		CallSlot slot = item.getCallSlot();
		Unit result;
		// Rows without a slot leave result null, which selects the GONE branch below. Visibility
		// is set in both cases so that a reused row view never keeps the other row's state.
		if (slot != null) {
			View info = binding.tvInfo;
			Intrinsics.checkNotNullExpressionValue(info, "tvInfo");
			info.setVisibility(View.VISIBLE);
			binding.tvInfo.setText(slot.getInfo().getName());
			result = Unit.INSTANCE;
		} else {
			result = null;
		}

		if (result == null) {
			View info = binding.tvInfo;
			Intrinsics.checkNotNullExpressionValue(info, "tvInfo");
			info.setVisibility(View.GONE);
		}

	}

	public RowBinder() {
		super(2);
	}

	@Override
	public Object invoke(Object item, Object binding) {
		bindRow((CallsFragment.CallRow) item, (CallRowBinding) binding);
		return Unit.INSTANCE;
	}
}
