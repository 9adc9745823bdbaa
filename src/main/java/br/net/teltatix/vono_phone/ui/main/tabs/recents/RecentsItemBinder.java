package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import unnamed.ContactsManager;
import unnamed.FormatUtils;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.RecentsRowBinding;
import kotlin.Unit;

/**
 * Binds a recents row. A row with a photo gets an async avatar and blank initials; a row without
 * one gets the placeholder image and the name's initials.
 */
public final class RecentsItemBinder extends Lambda implements Function2 {
    public static final RecentsItemBinder INSTANCE=new RecentsItemBinder();

    public RecentsItemBinder() {
        super(2);
    }

    public final void bind(CallItem item, RecentsRowBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.label.setText(item.getName());
        binding.info.setText(item.getInfo());
        binding.icon.setImageResource(item.getIconRes());
        // The row's photo uri: a load started for an earlier call of this row is not shown.
        binding.avatar.setTag(item.getPhotoUri());
        if (item.getPhotoUri() != null) {
            ContactsManager.Companion companion = ContactsManager.Companion;
            String photoUri = item.getPhotoUri();
            Intrinsics.checkNotNull(photoUri);
            // The avatar and initials are cleared at once, so a recycled row does not show the
            // previous photo until the bitmap arrives.
            binding.avatar.setImageDrawable(null);
            companion.getInstance().loadImage(photoUri, new AvatarLoader(binding));
            binding.initials.setText("");
            return;
        }
        // Set on every bind because rows are recycled and may still hold another contact's bitmap.
        binding.avatar.setImageResource(2131165438);
        binding.initials.setText(FormatUtils.INSTANCE.getInitials(item.getName()));
    }

    @Override
    public Object invoke(Object item, Object binding) {
        bind((CallItem) item, (RecentsRowBinding) binding);
        return Unit.INSTANCE;
    }
}
