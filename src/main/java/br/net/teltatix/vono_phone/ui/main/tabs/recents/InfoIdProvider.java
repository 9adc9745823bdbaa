package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import unnamed.Intrinsics;
import unnamed.Lambda;
import unnamed.Function1;

/**
 * Returns the header key for a call: rows that share a formatted number fall under one header.
 */
public final class InfoIdProvider extends Lambda<String> implements Function1<CallItem, String> {
    public static final InfoIdProvider INSTANCE=new InfoIdProvider();

    public InfoIdProvider() {
        super(1);
    }

    @Override
    public final String invoke(CallItem it) {
        Intrinsics.checkNotNullParameter(it, "item");
        return it.getFormattedNumber();
    }
}
