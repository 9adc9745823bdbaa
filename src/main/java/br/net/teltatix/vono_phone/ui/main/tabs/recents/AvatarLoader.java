package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import unnamed.RecentsRowBinding;
import kotlin.Unit;

/**
 * Callback that puts a loaded bitmap on the avatar of the row binding it was created with, even if
 * that row has been recycled since.
 */
public final class AvatarLoader extends Lambda implements Function1 {
    public final RecentsRowBinding binding;
    public AvatarLoader(RecentsRowBinding recentsRowBinding) {
        super(1);
        this.binding = recentsRowBinding;
    }

    public final void onBitmapLoaded(Bitmap bitmap) {
        binding.avatar.setImageBitmap(bitmap);
    }

    @Override
    public Object invoke(Object bitmap) {
        onBitmapLoaded((Bitmap) bitmap);
        return Unit.INSTANCE;
    }
}
