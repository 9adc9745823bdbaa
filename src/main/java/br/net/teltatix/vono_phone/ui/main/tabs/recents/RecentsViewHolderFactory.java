/*
 * Creates the date-header binding for the recents list. RecentsAdapter passes it alongside
 * RecentsIdProvider, which picks the header key, and RecentsNumberBinder, which writes the date
 * into the header.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.NumberRowBinding;

public final class RecentsViewHolderFactory extends Lambda<NumberRowBinding> implements Function2<LayoutInflater, ViewGroup, NumberRowBinding> {
    public static final RecentsViewHolderFactory INSTANCE=new RecentsViewHolderFactory();

    public RecentsViewHolderFactory() {
        super(2);
    }

    @Override
    public final NumberRowBinding invoke(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // InfoViewHolderFactory builds the same NumberRowBinding layout for the recent-info
        // headers. Attach is false here, so the list adds the view itself.
        NumberRowBinding binding = NumberRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
