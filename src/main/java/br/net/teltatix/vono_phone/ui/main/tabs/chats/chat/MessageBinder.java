/*
 * Fills one recycled message row from a MessageItem. Outgoing messages use the right-hand layout
 * and incoming ones the left, and the other side is set to GONE. For example, an outgoing item
 * makes layRightMsg VISIBLE and layLeftMsg GONE, then writes its text and time into tvRightText
 * and tvRightTime.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import android.view.View;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemMessageBinding;
import kotlin.jvm.internal.Lambda;
import unnamed.MessageItem;
import kotlin.Unit;

public final class MessageBinder extends Lambda implements Function2 {
    public static final MessageBinder instance = new MessageBinder();

    public MessageBinder() {
        super(2);
    }

    @Override
    public Object invoke(Object item, Object binding) {
        // Untyped entry point. The casts require a MessageItem first and an ItemMessageBinding
        // second.
        this.bind((MessageItem) item, (ItemMessageBinding) binding);
        return Unit.INSTANCE;
    }

    public final void bind(MessageItem item, ItemMessageBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        View layLeftMsg = binding.layLeftMsg;
        Intrinsics.checkNotNullExpressionValue(layLeftMsg, "layLeftMsg");
        // Recycled rows reset both sides, so the hidden side never
        // keeps its old state.
        layLeftMsg.setVisibility(!item.isOutgoing() ? View.VISIBLE : View.GONE);
        View layRightMsg = binding.layRightMsg;
        Intrinsics.checkNotNullExpressionValue(layRightMsg, "layRightMsg");
        layRightMsg.setVisibility(item.isOutgoing() ? View.VISIBLE : View.GONE);
        // Only the visible side's text views are written. The hidden side keeps whatever an
        // earlier item set, but stays out of view.
        if (item.isOutgoing()) {
            binding.tvRightText.setText(item.getText());
            binding.tvRightTime.setText(item.getTime());
        } else {
            binding.tvLeftText.setText(item.getText());
            binding.tvLeftTime.setText(item.getTime());
        }

    }
}
