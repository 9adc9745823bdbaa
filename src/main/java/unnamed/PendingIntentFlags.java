/*
 * Gives FLAG_MUTABLE for PendingIntents on Android 12 (API 31) and later, and 0 otherwise.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;

public final class PendingIntentFlags {
    public final static int pendingIntentFlags = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)? PendingIntent.FLAG_MUTABLE:0;
}
