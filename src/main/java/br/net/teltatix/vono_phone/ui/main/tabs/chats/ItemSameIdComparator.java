/*
 * Identity check for the contact list: an old and a new ContactItem are the same row when their
 * getId() values compare equal with ==.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import unnamed.ContactItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemSameIdComparator extends Lambda<Boolean> implements Function2<ContactItem, ContactItem, Boolean> {
    public static final ItemSameIdComparator INSTANCE = new ItemSameIdComparator();

    public ItemSameIdComparator() {
        super(2);
    }

    @Override
    public final Boolean invoke(ContactItem old, ContactItem newItem) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        return old.getId() == newItem.getId();
    }
}
