/*
 * Returns the chat list RecyclerView from a binding on each call. Code given this provider reads
 * the view from the binding when it needs it, rather than holding the view.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import androidx.recyclerview.widget.RecyclerView;

import unnamed.ChatBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChatRecyclerProvider extends Lambda<RecyclerView> implements Function0<RecyclerView> {
    public final ChatBinding binding;

    public ChatRecyclerProvider(ChatBinding binding) {
        super(0);
        this.binding = binding;
    }

    @Override
    public final RecyclerView invoke() {
        RecyclerView rvChat = this.binding.rvChat;
        Intrinsics.checkNotNullExpressionValue(rvChat, "rvChat");
        return rvChat;
    }
}
