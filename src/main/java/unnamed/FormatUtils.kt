package unnamed

import android.content.Context
import android.text.format.DateFormat
import android.text.format.DateUtils
import org.json.JSONArray
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Number, date and list formatting shared by the managers and the screens.
 */
object FormatUtils {

    /**
     * The user part of a SIP address: `"Name" <sip:100@host;x=y>` and `sip:100@host` give `100`;
     * a plain number is returned trimmed.
     */
    fun extractNumber(remote: String): String {
        var s = remote.trim()
        val lt = s.indexOf('<')
        if (lt >= 0) {
            val gt = s.indexOf('>', lt)
            // Without a closing '>', everything after '<' is kept.
            s = if (gt > lt) s.substring(lt + 1, gt) else s.substring(lt + 1)
        }
        // '%40' is the percent-encoded '@'; decoding it lets the host be cut off below.
        s = s.replace("%40", "@")
        val colon = s.indexOf(':')
        // The scheme test ignores case and colon is the first ':', so only the scheme goes:
        // 'sip:100@host' leaves '100@host'.
        if (s.startsWith("sip:", true) || s.startsWith("sips:", true) || s.startsWith("tel:", true)) {
            s = s.substring(colon + 1)
        }
        // Only text before the first '@' survives; a tel: number keeps its spaces and '+'.
        val at = s.indexOf('@')
        if (at >= 0) s = s.substring(0, at)
        val semi = s.indexOf(';')
        if (semi >= 0) s = s.substring(0, semi)
        return s.trim()
    }

    /**
     * The number as shown in lists: the user part of a SIP address.
     */
    fun formatNumber(number: String?): String {
        return if (number == null) "" else extractNumber(number)
    }

    /**
     * The number used for comparisons: the user part without spaces, '-', '(', ')' and '.'.
     * Equal to formatNumber for digit-only numbers.
     */
    fun normalizeNumber(number: String?): String {
        // Example: '(11) 5555-0000' gives '1155550000'; a leading '+' is kept.
        return formatNumber(number).replace(Regex("[\\s\\-().]"), "")
    }

    /**
     * Date label of a call (the recents header): "Hoje", "Ontem" or the date.
     */
    fun formatCallDate(context: Context, time: Long): String {
        return when {
            DateUtils.isToday(time) -> "Hoje"
            // A time from yesterday falls within today once a day is added.
            DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS) -> "Ontem"
            else -> DateFormat.getDateFormat(context).format(Date(time))
        }
    }

    fun formatCallTime(date: Date): String {
        // A new formatter on each call; SimpleDateFormat instances are not thread-safe.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
    }

    /**
     * Time of a message: the hour for today's messages, else date and hour.
     */
    fun formatMessageDate(date: Long): String {
        val pattern = if (DateUtils.isToday(date)) "HH:mm" else "dd/MM/yy HH:mm"
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(date))
    }

    /**
     * Call duration as m:ss, or h:mm:ss from one hour.
     */
    fun formatDuration(seconds: Int): String {
        // Example: 3725 gives 1:02:05 and 125 gives 02:05.
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        // Locale.US keeps the digits ASCII whatever the device locale.
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s)
        else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /**
     * Up to two initials: the first letters of the first and the last word.
     */
    fun getInitials(name: String?): String {
        // Null or blank gives an empty string; 'alpha beta gamma' gives 'AG', and a single word
        // gives one letter.
        val words = (name ?: "").trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return ""
        val first = words.first().substring(0, 1)
        val last = if (words.size > 1) words.last().substring(0, 1) else ""
        return (first + last).uppercase(Locale.getDefault())
    }

    /**
     * A file-name time stamp, e.g. 20240131_235959.
     */
    fun getTimestamp(): String {
        return SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
    }

    /**
     * The network-type flags stored as a JSON array of booleans.
     */
    fun toBooleanArray(array: JSONArray): BooleanArray {
        // getBoolean throws JSONException for an element that is neither a boolean nor the string
        // true or false.
        return BooleanArray(array.length()) { array.getBoolean(it) }
    }
}
