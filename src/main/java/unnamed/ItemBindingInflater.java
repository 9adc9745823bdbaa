/*
 * Inflates one ItemFileBinding row as a two-argument Kotlin function. A null inflater or parent is
 * rejected by the Kotlin null checks.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemBindingInflater extends Lambda<ItemFileBinding> implements Function2<LayoutInflater, ViewGroup, ItemFileBinding> {

    public static final ItemBindingInflater INSTANCE = new ItemBindingInflater();

    public ItemBindingInflater() {
        super(2);
    }

    @Override
    public final ItemFileBinding invoke(LayoutInflater inf, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inf, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // With false, the row is not attached to parent here; the parent only supplies layout
        // parameters, and attaching is left to the caller.
        ItemFileBinding binding = ItemFileBinding.inflate(inf, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
