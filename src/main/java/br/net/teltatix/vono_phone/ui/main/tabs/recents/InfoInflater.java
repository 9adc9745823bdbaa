/*
 * Creates the call-row view binding for each new row of the recent-info list; InfoAdapter passes
 * the single shared instance to its base adapter.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import unnamed.CallRowBinding;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InfoInflater extends Lambda<CallRowBinding> implements Function2<LayoutInflater, ViewGroup, CallRowBinding> {
    public static final InfoInflater INSTANCE=new InfoInflater();

    public InfoInflater() {
        super(2);
    }

    @Override
    public final CallRowBinding invoke(LayoutInflater inflater, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inflater, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Attach is false, so the parent only supplies layout params and RecyclerView adds the row
        // view itself.
        CallRowBinding binding = CallRowBinding.inflate(inflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
