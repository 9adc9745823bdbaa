package br.net.teltatix.vono_phone.ui.call.views;

import android.graphics.Bitmap;

import unnamed.Function1;
import unnamed.IncomingCallBinding;
import unnamed.Lambda;
import unnamed.Unit;

// Avatar setter
public final class AvatarSetter extends Lambda implements Function1<Bitmap, Unit> {

    public final IncomingCallBinding binding;

    public AvatarSetter(IncomingCallBinding binding) {
        super(1);
        this.binding = binding;
    }

    @Override
    public Unit invoke(Bitmap bitmap) {
        // ContactsManager.loadImage calls this with the loaded bitmap. The binding is kept so the
        // avatar can be set later.
        binding.ivAvatar.setImageBitmap(bitmap);

        return Unit.INSTANCE;
    }

}
