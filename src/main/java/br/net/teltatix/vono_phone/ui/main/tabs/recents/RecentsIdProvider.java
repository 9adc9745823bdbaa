package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import unnamed.Function1;
import unnamed.Intrinsics;
import unnamed.Lambda;

/**
 * Header key for a recents row: consecutive calls with the same formatted number share one sticky
 * header.
 */
public final class RecentsIdProvider extends Lambda<String> implements Function1<CallItem, String> {
    public static final RecentsIdProvider INSTANCE=new RecentsIdProvider();

    public RecentsIdProvider() {
        super(1);
    }

    @Override
    public final String invoke(CallItem it) {
        Intrinsics.checkNotNullParameter(it, "item");
        return it.getFormattedNumber();
    }
}
