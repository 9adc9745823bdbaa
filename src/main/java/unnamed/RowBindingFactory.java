package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Inflates one row binding without attaching it to the parent, as RecyclerView requires for item
 * views.
 */
public final class RowBindingFactory extends BaseLambda<SlotRowBinding> implements BinaryFunction<LayoutInflater, ViewGroup, SlotRowBinding> {
	public static final RowBindingFactory INSTANCE = new RowBindingFactory();

	@Override
	public final SlotRowBinding invoke(LayoutInflater inf, ViewGroup parent) {
		RuntimeChecks.checkNotNullParameter(inf, "inf");
		RuntimeChecks.checkNotNullParameter(parent, "parent");
		// attachToParent must stay false; the RecyclerView adds the view itself.
		SlotRowBinding binding = SlotRowBinding.inflate(inf, parent, false);
		RuntimeChecks.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
		return binding;
	}

	public RowBindingFactory() {
		super(2);
	}
}
