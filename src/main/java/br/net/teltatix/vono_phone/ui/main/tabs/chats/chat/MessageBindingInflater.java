/*
 * Creates the view binding for one message row, inflating it against the parent list without
 * attaching it.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemMessageBinding;
import kotlin.jvm.internal.Lambda;

public final class MessageBindingInflater extends Lambda<ItemMessageBinding> implements Function2<LayoutInflater, ViewGroup, ItemMessageBinding> {
    public static final MessageBindingInflater instance = new MessageBindingInflater();

    public MessageBindingInflater() {
        super(2);
    }

    @Override
    public final ItemMessageBinding invoke(LayoutInflater inf, ViewGroup parent) {
        Intrinsics.checkNotNullParameter(inf, "inf");
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView attaches row views itself. The parent is
        // still passed so the row's layout params are built for it.
        ItemMessageBinding binding = ItemMessageBinding.inflate(inf, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, parent, false)");
        return binding;
    }
}
