/*
 * Diff predicate for the recents list: two call items count as the same when their ids compare
 * equal with ==, whatever their other fields hold.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RecentsDiffCallback extends Lambda<Boolean> implements Function2<CallItem, CallItem, Boolean> {
    public static final RecentsDiffCallback INSTANCE=new RecentsDiffCallback();

    public RecentsDiffCallback() {
        super(2);
    }

    @Override
    public final Boolean invoke(CallItem oldItem, CallItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        // A row whose name or photo changes but whose id stays the same still matches here.
        return Boolean.valueOf(oldItem.getId()==newItem.getId());
    }
}
