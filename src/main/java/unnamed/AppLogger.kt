package unnamed

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppPreferences.INSTANCE as AppPreferences

/**
 * App log: every line goes to logcat and, when "write logs to file" is on, is appended to the
 * app log file in the folder the logs screen lists.
 */
object AppLogger {
    private const val TAG = "SipPhone"

    fun log(message: String) {
        Log.i(TAG, message)
        writeToFile("I", message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
        writeToFile("D", message)
    }

    fun error(throwable: Throwable) {
        Log.e(TAG, throwable.toString(), throwable)
        // The whole stack trace goes to the file, not just the message.
        writeToFile("E", Log.getStackTraceString(throwable))
    }

    /**
     * Synchronized so lines from different threads are not interleaved in the file.
     */
    @Synchronized
    private fun writeToFile(level: String, message: String) {
        try {
            // Read inside the try, so a failure here, such as before the App exists, is swallowed
            // too.
            if (!AppPreferences.isWriteLogsToFile()) return
            // Locale.US keeps the digits ASCII whatever the device locale is.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            File(LogsSource.getInstance().getLogsDirPath(), "app.log").appendText("$time $level $message\n")
        } catch (e: Exception) {
            // Logging must never break the caller, also before the App is created.
        }
    }
}
