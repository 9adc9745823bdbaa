/*
 * Content comparison for message rows. Two items count as unchanged when Intrinsics.areEqual
 * holds, which is a null-safe equals, so the result depends on MessageItem's equals.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.MessageItem;

public final class ItemContentCallback extends Lambda<Boolean> implements Function2<MessageItem, MessageItem, Boolean> {
    /**
     * Stateless, so one shared instance serves every adapter.
     */
    public static final ItemContentCallback instance = new ItemContentCallback();

    public ItemContentCallback() {
        super(2);
    }

    @Override
    public final Boolean invoke(MessageItem old, MessageItem newItem) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        return Intrinsics.areEqual(old, newItem);
    }
}
