/*
 * Creates the header-row binding for the date headers of the recent-info list; InfoAdapter hands
 * it to its base adapter alongside InfoIdProvider and InfoNumberBinder.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.NumberRowBinding;

public final class InfoViewHolderFactory extends Lambda<NumberRowBinding> implements Function2<LayoutInflater, ViewGroup, NumberRowBinding> {
    public static final InfoViewHolderFactory INSTANCE=new InfoViewHolderFactory();

    public InfoViewHolderFactory() {
        super(2);
    }

    @Override
    public final NumberRowBinding invoke(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Returns the header binding only. Attach is false, so the parent only supplies layout
        // params and the view is not added to it here.
        NumberRowBinding binding = NumberRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
