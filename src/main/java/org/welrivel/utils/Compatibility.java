/*
 * Static helpers for API-level checks, runtime permission checks and the audio stream used during
 * calls; Context.checkSelfPermission requires API 23 or later.
 */
package org.welrivel.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;

public final class Compatibility {

    private Compatibility() {
    }

    public static boolean isCompatible(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    public static boolean permissionGranted(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getInCallStream() {
        return AudioManager.STREAM_VOICE_CALL;
    }
}
