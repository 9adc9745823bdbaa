package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import unnamed.ItemContactBinding;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Holds the row binding and sets the bitmap when the photo arrives, unless the row was bound to
 * another photo meanwhile.
 */
public final class AvatarImageCallback extends Lambda implements Function1 {
    public final ItemContactBinding binding;
    public final Object photoUri;

    public AvatarImageCallback(ItemContactBinding binding) {
        super(1);
        this.binding = binding;
        this.photoUri = binding.ivAvatar.getTag();
    }

    public final void setAvatar(Bitmap bitmap) {
        if (photoUri.equals(this.binding.ivAvatar.getTag())) {
            this.binding.ivAvatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public Object invoke(Object bitmap) {
        setAvatar((Bitmap) bitmap);
        return Unit.INSTANCE;
    }
}
