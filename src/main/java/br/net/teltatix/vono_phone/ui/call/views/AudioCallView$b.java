package br.net.teltatix.vono_phone.ui.call.views;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.AudioCallBinding;

/**
 * Avatar-loaded callback. It sets the delivered bitmap on the avatar of the binding that was
 * captured when the load started.
 */
public final class AudioCallView$b extends Lambda implements Function1 {
    public final AudioCallBinding $binding;

    public AudioCallView$b(AudioCallBinding audioCallBinding) {
        super(1);
        this.$binding = audioCallBinding;
    }

    public final void setAvatar(Bitmap bitmap) {
        this.$binding.avatar.setImageBitmap(bitmap);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast fails for a non-Bitmap argument. The Kotlin function contract requires
        // returning Unit.
        setAvatar((Bitmap) obj);
        return Unit.INSTANCE;
    }
}
