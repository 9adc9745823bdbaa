package unnamed;

import android.view.OrientationEventListener;

import br.net.teltatix.vono_phone.App;

import org.welrivel.sdk.AbtoPhone;

/**
 * Follows the device orientation while the call screen is shown and turns the camera of the video
 * calls with it, in steps of 90 degrees.
 */
public final class RotationListener extends OrientationEventListener {
    public AbtoPhone.Rotation rotation;

    public RotationListener() {
        super(App.Companion.getApp());
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        AbtoPhone.Rotation newRotation;
        switch ((orientation + 45) / 90 * 90 % 360) {
            case 90:
                newRotation = AbtoPhone.Rotation.ROTATION_90;
                break;
            case 180:
                newRotation = AbtoPhone.Rotation.ROTATION_180;
                break;
            case 270:
                newRotation = AbtoPhone.Rotation.ROTATION_270;
                break;
            default:
                newRotation = AbtoPhone.Rotation.ROTATION_0;
                break;
        }
        if (newRotation != rotation) {
            rotation = newRotation;
            CallManager.Companion.getInstance().rotateCamera(newRotation);
        }
    }
}
