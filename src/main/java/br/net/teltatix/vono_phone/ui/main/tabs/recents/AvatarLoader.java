package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.RecentsRowBinding;
import kotlin.Unit;

/**
 * Callback that puts a loaded bitmap on the avatar of the row binding it was created with, unless
 * that row has been bound to another photo since.
 */
public final class AvatarLoader extends Lambda implements Function1 {
    public final RecentsRowBinding binding;
    public final Object photoUri;
    public AvatarLoader(RecentsRowBinding binding) {
        super(1);
        this.binding = binding;
        this.photoUri = binding.avatar.getTag();
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        if (photoUri.equals(binding.avatar.getTag())) {
            binding.avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public Object invoke(Object bitmap) {
        onBitmapLoaded((Bitmap) bitmap);
        return Unit.INSTANCE;
    }
}
