package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * Utility class that wraps android logging methods, and fixes issues with long tag names
 * on older OS versions.
 */
public final class RuntimeLog {

  public static String concatTag(String prefix, String tag) {
    String s = prefix + tag;
    // Tags longer than 23 characters are cut to 23, the limit older Android versions enforce on
    // log tags.
    return s.length() > 23 ? s.substring(0, 23) : s;
  }

  public static void debug(String str, String str2, Object obj) {
    String tagFor = tagFor(str);
    // Level 3 is DEBUG; the message is only formatted when that level is loggable for the tag.
    if (Log.isLoggable(tagFor, 3)) {
      Log.d(tagFor, String.format(str2, obj));
    }
  }

  public static void debugArgs(String str, String str2, Object... objArr) {
    String tagFor = tagFor(str);
    if (Log.isLoggable(tagFor, 3)) {
      Log.d(tagFor, String.format(str2, objArr));
    }
  }

  public static void error(String str, String str2, Throwable th) {
    String tagFor = tagFor(str);
    if (Log.isLoggable(tagFor, 6)) {
      Log.e(tagFor, str2, th);
    }
  }

  public static String tagFor(String str) {
    // Below API 26 the prefixed tag is truncated; from 26 on the full tag is used.
    if (Build.VERSION.SDK_INT < 26) {
      return concatTag("TRuntime.", str);
    }
    return "TRuntime." + str;
  }

  public static void info(String str, String str2, Object obj) {
    String tagFor = tagFor(str);
    if (Log.isLoggable(tagFor, 4)) {
      Log.i(tagFor, String.format(str2, obj));
    }
  }

  public static void warn(String str, String str2, Object obj) {
    String tagFor = tagFor(str);
    if (Log.isLoggable(tagFor, 5)) {
      Log.w(tagFor, String.format(str2, obj));
    }
  }
}
