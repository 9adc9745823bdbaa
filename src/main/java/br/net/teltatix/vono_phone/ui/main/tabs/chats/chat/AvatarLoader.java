/*
 * Callback that puts a loaded bitmap into the chat header's avatar image. ChatFragment passes it
 * to the contact image loader when a contact has a photo.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import android.graphics.Bitmap;

import unnamed.ChatBinding;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class AvatarLoader extends Lambda implements Function1 {
    public final ChatBinding binding;

    public AvatarLoader(ChatBinding binding) {
        super(1);
        this.binding = binding;
    }

    public final void setAvatar(Bitmap bitmap) {
        this.binding.ivAvatar.setImageBitmap(bitmap);
    }

    @Override
    public Object invoke(Object bitmap) {
        // The untyped entry casts its argument, so it must be a Bitmap.
        this.setAvatar((Bitmap) bitmap);
        return Unit.INSTANCE;
    }
}
