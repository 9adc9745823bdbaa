package unnamed;

import android.os.Looper;

/**
 * Thread checks (support type for PreferenceStore).
 */
public final class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
