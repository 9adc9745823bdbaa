package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

/**
 * Returns the header key for a call: rows that share a call date fall under one header.
 */
public final class InfoIdProvider extends Lambda<String> implements Function1<CallItem, String> {
    public static final InfoIdProvider INSTANCE=new InfoIdProvider();

    public InfoIdProvider() {
        super(1);
    }

    @Override
    public final String invoke(CallItem it) {
        Intrinsics.checkNotNullParameter(it, "item");
        return it.getCallDate();
    }
}
