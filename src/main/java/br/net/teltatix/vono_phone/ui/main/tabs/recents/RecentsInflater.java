/*
 * Creates the recents-row binding, with its avatar and initials views, for each new row of the
 * recents list; RecentsAdapter passes the single shared instance to its base adapter.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.RecentsRowBinding;

public final class RecentsInflater extends Lambda<RecentsRowBinding> implements Function2<LayoutInflater, ViewGroup, RecentsRowBinding> {
    public static final RecentsInflater INSTANCE=new RecentsInflater();

    public RecentsInflater() {
        super(2);
    }

    @Override
    public final RecentsRowBinding invoke(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Attach is false: the parent only supplies layout params, and RecyclerView itself adds
        // the row to the list.
        RecentsRowBinding binding = RecentsRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
