/*
 * Single-argument callback that displays the bitmap it receives in the incoming-call binding's
 * avatar image view; IncomingCallView hands one to the contacts image loader.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import unnamed.IncomingCallBinding;

// Avatar setter
public final class AvatarSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {

    public final IncomingCallBinding binding;

    public AvatarSetter(IncomingCallBinding binding) {
        // Arity passed to the Kotlin lambda base, matching the one Bitmap parameter of invoke.
        super(1);
        this.binding = binding;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        binding.ivAvatar.setImageBitmap(bitmap);

        return Unit.INSTANCE;
    }

}
