/*
 * A one-argument function object that shows a given Bitmap in the bound audio call layout's avatar
 * image. invoke casts its argument to Bitmap and returns Unit.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.AudioCallBinding;

public final class AudioCallAvatarSetter extends Lambda implements Function1 {
    public final AudioCallBinding binding;

    public AudioCallAvatarSetter(AudioCallBinding binding) {
        super(1);
        this.binding = binding;
    }

    public final void setAvatar(Bitmap bitmap) {
        this.binding.avatar.setImageBitmap(bitmap);
    }

    @Override
    public Object invoke(Object bitmap) {
        setAvatar((Bitmap) bitmap);
        return Unit.INSTANCE;
    }
}
