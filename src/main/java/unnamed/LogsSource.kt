package unnamed

import br.net.teltatix.vono_phone.App
import java.io.File

/**
 * The folder holding the log files (the app's and the SDK's), and its listing.
 */
class LogsSource private constructor() {
    companion object {
        /**
         * Created on the first getInstance call; Kotlin's default lazy is synchronized.
         */
        private val lazyInstance by lazy { LogsSource() }

        @JvmStatic
        fun getInstance(): LogsSource = lazyInstance
    }

    /**
     * External files "logs" folder, or files/logs when there is no external storage; created if
     * missing.
     */
    fun getLogsDirPath(): String {
        val app = App.app
        // A null external files dir falls back to internal storage.
        val dir = app.getExternalFilesDir("logs") ?: File(app.filesDir, "logs")
        if (!dir.exists()) dir.mkdirs()
        return dir.absolutePath
    }

    /**
     * The files of the logs folder, newest first.
     */
    fun getLogFiles(): List<File> {
        val files = File(getLogsDirPath()).listFiles() ?: return emptyList()
        // Subfolders are left out; files with equal times keep their listing order.
        return files.filter { it.isFile }.sortedByDescending { it.lastModified() }
    }
}
