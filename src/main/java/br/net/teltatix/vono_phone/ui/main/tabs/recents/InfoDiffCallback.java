/*
 * Diff predicate for the call-info list: two call items match only when CallItem equality holds
 * for them, through Kotlin's null-safe equals.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InfoDiffCallback extends Lambda<Boolean> implements Function2<CallItem, CallItem, Boolean> {
    public static final InfoDiffCallback INSTANCE=new InfoDiffCallback();

    public InfoDiffCallback() {
        super(2);
    }

    @Override
    public final Boolean invoke(CallItem oldItem, CallItem newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        // RecentsDiffCallback compares ids alone, but here any field covered by equals makes two
        // items differ.
        return Boolean.valueOf(Intrinsics.areEqual(oldItem, newItem));
    }
}
