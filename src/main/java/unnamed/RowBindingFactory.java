/*
 * Creates the CallRowBinding for a new list row by inflating the row layout under parent, exposed
 * as a Function2 singleton.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowBindingFactory extends Lambda<CallRowBinding> implements Function2<LayoutInflater, ViewGroup, CallRowBinding> {
	public static final RowBindingFactory INSTANCE = new RowBindingFactory();

	@Override
	public final CallRowBinding invoke(LayoutInflater inf, ViewGroup parent) {
		Intrinsics.checkNotNullParameter(inf, "inf");
		Intrinsics.checkNotNullParameter(parent, "parent");
		// The view is not attached here, because RecyclerView adds row views to its parent itself.
		CallRowBinding binding = CallRowBinding.inflate(inf, parent, false);
		Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
		return binding;
	}

	public RowBindingFactory() {
		super(2);
	}
}
