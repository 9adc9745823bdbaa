/*
 * Static wrapper over android.util.Log that drops each message whose severity is below a
 * process-wide threshold. The threshold starts at 4, so everything is logged until setLogLevel
 * lowers it.
 */
package org.welrivel.utils;

/**
 * The SDK's log: android.util.Log gated by the level set from AbtoPhoneCfg.setLogLevel
 * (0 nothing, 1 errors, 2 warnings, 3 info, 4 and more debug).
 */
public final class Log {

    private static int logLevel = 4;

    private Log() {
    }

    public static void setLogLevel(int level) {
        // No range check: a negative level silences everything, and any level above 4 behaves like
        // 4.
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        if (logLevel >= 4) {
            // String.valueOf turns a null message into "null" before it reaches android.util.Log.
            android.util.Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (logLevel >= 3) {
            android.util.Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (logLevel >= 2) {
            android.util.Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg, Throwable t) {
        if (logLevel >= 2) {
            android.util.Log.w(tag, String.valueOf(msg), t);
        }
    }

    public static void e(String tag, String msg) {
        if (logLevel >= 1) {
            android.util.Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if (logLevel >= 1) {
            android.util.Log.e(tag, String.valueOf(msg), t);
        }
    }
}
