/*
 * Content check for the contact list: an old and a new ContactItem count as unchanged when
 * Intrinsics.areEqual holds, which uses equals and treats two nulls as equal.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import unnamed.ContactItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemEqualityComparator extends Lambda<Boolean> implements Function2<ContactItem, ContactItem, Boolean> {
    public static final ItemEqualityComparator INSTANCE = new ItemEqualityComparator();

    public ItemEqualityComparator() {
        super(2);
    }

    @Override
    public final Boolean invoke(ContactItem old, ContactItem newItem) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        return Intrinsics.areEqual(old, newItem);
    }
}
