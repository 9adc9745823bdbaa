/*
 * Inflates one contact row binding for ContactAdapter. Passing false gives the row its layout
 * params from parent without attaching it, so the list can add the row itself.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemContactBinding;
import kotlin.jvm.internal.Lambda;

public final class ItemViewInflater extends Lambda<ItemContactBinding> implements Function2<LayoutInflater, ViewGroup, ItemContactBinding> {
    public static final ItemViewInflater INSTANCE = new ItemViewInflater();

    public ItemViewInflater() {
        super(2);
    }

    @Override
    public final ItemContactBinding invoke(LayoutInflater inf, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inf, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemContactBinding binding = ItemContactBinding.inflate(inf, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
