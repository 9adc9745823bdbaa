package unnamed;

import android.os.Looper;

/**
 * Thread checks (used by PreferenceStore).
 */
public final class ThreadUtils {
    public static boolean isMainThread() {
        // On a thread without a Looper, myLooper() is null and this returns false.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
