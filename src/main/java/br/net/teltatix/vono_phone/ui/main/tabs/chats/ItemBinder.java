package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import unnamed.ContactItem;
import unnamed.ContactsManager;
import unnamed.FormatUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemContactBinding;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ItemBinder extends Lambda implements Function2 {
    public static final ItemBinder INSTANCE = new ItemBinder();

    public ItemBinder() {
        super(2);
    }

    /**
     * Rows are reused, so both branches set avatar and initials to clear values left by the
     * previous contact.
     */
    public final void bind(ContactItem item, ItemContactBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.tvName.setText(item.getName());
        binding.tvNumber.setText(item.getNumber());
        // The row's photo uri: a load started for an earlier contact of this row is not shown.
        binding.ivAvatar.setTag(item.getPhotoUri());
        if (item.getPhotoUri() != null) {
            // The photo loads through a callback, and the avatar and initials are cleared at once
            // so neither the previous contact's photo nor the initials show until it arrives.
            binding.ivAvatar.setImageDrawable(null);
            ContactsManager.Companion.getInstance().loadImage(item.getPhotoUri(), new AvatarImageCallback(binding));
            binding.tvInitials.setText("");
        } else {
            binding.ivAvatar.setImageResource(2131165438);
            binding.tvInitials.setText(FormatUtils.INSTANCE.getInitials(item.getName()));
        }
    }

    @Override
    public Object invoke(Object item, Object binding) {
        bind((ContactItem) item, (ItemContactBinding) binding);
        return Unit.INSTANCE;
    }
}
