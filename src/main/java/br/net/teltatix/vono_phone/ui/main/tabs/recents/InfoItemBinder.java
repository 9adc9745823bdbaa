/*
 * Fills a call row of the recent-info list from a CallItem: the name goes into the label, the info
 * text into the second line, and the item's icon resource into the icon.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import unnamed.CallRowBinding;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class InfoItemBinder extends Lambda implements Function2 {
    public static final InfoItemBinder INSTANCE=new InfoItemBinder();

    public InfoItemBinder() {
        super(2);
    }

    public final void bind(CallItem item, CallRowBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.tvLabel.setText(item.getName());
        binding.tvInfo.setText(item.getInfo());
        // These rows carry no avatar, so binding starts no image load and sets no view tag, unlike
        // the recents rows.
        binding.icon.setImageResource(item.getIconRes());
    }

    @Override
    public Object invoke(Object item, Object binding) {
        bind((CallItem) item, (CallRowBinding) binding);
        return Unit.INSTANCE;
    }
}
