package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Header key for a recents row: consecutive calls of the same date share one sticky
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
        return it.getCallDate();
    }
}
