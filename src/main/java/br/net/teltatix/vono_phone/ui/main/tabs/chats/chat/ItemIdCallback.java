/*
 * Identity comparison for message rows. Two items are the same row when their ids match, even if
 * their text or time differ.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.MessageItem;

public final class ItemIdCallback extends Lambda<Boolean> implements Function2<MessageItem, MessageItem, Boolean> {
    public static final ItemIdCallback instance = new ItemIdCallback();

    public ItemIdCallback() {
        super(2);
    }

    @Override
    public final Boolean invoke(MessageItem old, MessageItem newItem) {
        // Both arguments must be non-null; a null throws before the ids are compared.
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        return old.getId() == newItem.getId();
    }
}
