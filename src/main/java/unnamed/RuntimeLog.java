/*
 * Android logging helpers that prefix every tag with TRuntime. and check Log.isLoggable before
 * writing, so messages are not formatted for disabled levels. Below API 26, tags are cut to 23
 * characters, the limit older releases enforce.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

/**
 * Utility class that wraps android logging methods, and fixes issues with long tag names
 * on older OS versions.
 */
public final class RuntimeLog {

  /**
   * Keeps only the first 23 characters. For example, the 9-character prefix plus a 20-character
   * tag makes 29 characters, which is cut to 23, leaving 14 tag characters.
   */
  public static String concatTag(String prefix, String tag) {
    String s = prefix + tag;
    return s.length() > 23 ? s.substring(0, 23) : s;
  }

  public static void debug(String tag, String message, Object arg) {
    String loggingTag = tagFor(tag);
    // The message is only formatted when DEBUG is loggable for the tag.
    if (Log.isLoggable(loggingTag, Log.DEBUG)) {
      Log.d(loggingTag, String.format(message, arg));
    }
  }

  public static void debugArgs(String tag, String message, Object... args) {
    String loggingTag = tagFor(tag);
    if (Log.isLoggable(loggingTag, Log.DEBUG)) {
      Log.d(loggingTag, String.format(message, args));
    }
  }

  /**
   * The throwable goes to Log.e as is, and the message is not used as a format string.
   */
  public static void error(String tag, String message, Throwable e) {
    String loggingTag = tagFor(tag);
    if (Log.isLoggable(loggingTag, Log.ERROR)) {
      Log.e(loggingTag, message, e);
    }
  }

  /**
   * Every logging method calls this first, so the prefix and the truncation rule apply to all of
   * them.
   */
  public static String tagFor(String tag) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return concatTag("TRuntime.", tag);
    }
    return "TRuntime." + tag;
  }

  public static void info(String tag, String message, Object arg) {
    String loggingTag = tagFor(tag);
    if (Log.isLoggable(loggingTag, Log.INFO)) {
      Log.i(loggingTag, String.format(message, arg));
    }
  }

  public static void warn(String tag, String message, Object arg) {
    String loggingTag = tagFor(tag);
    if (Log.isLoggable(loggingTag, Log.WARN)) {
      Log.w(loggingTag, String.format(message, arg));
    }
  }
}
