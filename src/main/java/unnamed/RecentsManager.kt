/*
 * Builds the recent-calls list for the UI and keeps a persisted set of call IDs. updateRecents
 * reads up to 100 call-log rows on a background coroutine, drops repeats of the same number and
 * date, resolves contact names and posts CallItems to recents. getCallsForNumber builds one
 * number's call history synchronously. recentIds is loaded from AppPreferences.missedCalls in init
 * and written back after each change by addRecent and clearRecents.
 */
package unnamed

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.net.teltatix.vono_phone.App
import br.net.teltatix.vono_phone.R
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.welrivel.api.SipManager
import org.welrivel.sdk.AbtoPhone
import org.welrivel.utils.CallLog
import org.welrivel.utils.Log
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList
import unnamed.AppPreferences.INSTANCE as AppPreferences

class RecentsManager {
    companion object {
        private val instanceLazy = lazy { RecentsManager() }
        val instance: RecentsManager
        get() = instanceLazy.value
    }

    /**
     * Only its size is exposed, as recentsCount; it is persisted as a ";"-terminated string
     * through saveRecents and loadRecents.
     */
    private val recentIds = HashSet<Int>()

    private val recentsLiveData = MutableLiveData<List<CallItem>>()
    val recents: LiveData<List<CallItem>>
    get() = recentsLiveData

    val recentsCount: Int
    get() = recentIds.size

    init {
        loadRecents()
    }

    private fun getCallLog(limit: Int): List<CallLog> {
        val cursor: Cursor?
        cursor = App.app.getContentProvider().query(SipManager.CALLLOG_URI, null, null, null, null)
        val callLogs = LinkedList<CallLog>()
        val values = ContentValues()
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    var i = 0
                    do {
                        DatabaseUtils.cursorRowToContentValues(cursor, values)
                        val callLog = CallLog(values)
                        callLogs.add(callLog)
                        i++
                    } while (cursor.moveToNext() && (limit <= 0 || i < limit))
                }
            } catch (e: Exception) {
                Log.e("getCallLog", "Error on getting recent calls", e)
            } finally {
                cursor.close()
            }
        }
        return callLogs
    }

    fun addRecent(id: Int) {
        // The refresh starts asynchronously and does not read recentIds, so adding the id
        // afterwards does not change the posted list.
        updateRecents()
        recentIds.add(id)
        saveRecents()
    }

    fun clearRecents() {
        recentIds.clear()
        saveRecents()
    }

    fun getCallsForNumber(numberRequest: String): ArrayList<CallItem> {
        // The request is normalized while each log number is formatted, and only rows where the
        // two strings are equal are kept.
        val number = FormatUtils.normalizeNumber(numberRequest)
        val app = App.app;
        val incomingMissed = app.getString(R.string.missed)
        val incoming = app.getString(R.string.incoming)
        val outgoing = app.getString(R.string.outgoing)
        val callItems = ArrayList<CallItem>();
        // Only the first 100 log rows are searched, so older calls to this number are not listed.
        for (callLog in getCallLog(100)) {
            val isIncoming = callLog.isIncoming
            val curNumber = FormatUtils.formatNumber(callLog.number)
            if (curNumber != number) continue;

            val date = FormatUtils.formatCallDate(AbtoPhone.getContext(), callLog.date.time)
            val duration = callLog.duration

            var prefix: String
            var iconRes: Int

            if (isIncoming) {
                // An incoming call with zero duration counts as missed; outgoing calls are never
                // marked missed.
                if (duration == 0L) {
                    prefix = incomingMissed
                    iconRes = R.drawable.call_incoming_missed_24dp
                } else {
                    prefix = incoming
                    iconRes = R.drawable.call_incoming_24dp
                }
            } else {
                prefix = outgoing
                iconRes = R.drawable.call_outgoing_24dp
            }
            // Label and time go into separate CallItem fields here, unlike updateRecents, which
            // joins them into one string.
            val time = FormatUtils.formatCallTime(callLog.date)

            callItems.add(CallItem(callLog.get_id(), prefix, curNumber, time, date, iconRes = iconRes));
        }
        return callItems;
    }

    private fun loadRecents() {
        try {
            // A null preference throws here and is caught, leaving recentIds empty.
            val recents = AppPreferences.missedCalls!!
            if (recents.isNotEmpty()) {
                val ids = recents.split(";").toTypedArray()
                // the stored list ends with ";", so the last part is skipped
                for (i in 0 until ids.size - 1) {
                    // For "12;7;" split gives ["12", "7", ""] and 12 and 7 are added; a
                    // non-numeric part throws NumberFormatException, keeping the IDs parsed before
                    // it.
                    recentIds.add(ids[i].toInt())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun saveRecents() {
        var recents = ""
        // {12, 7} gives "12;7;" or "7;12;", as HashSet order is unspecified; an empty set stores
        // "", which loadRecents skips.
        for (id in recentIds) {
            recents += id.toString() + ";"
        }
        AppPreferences.missedCalls = recents
    }

    fun updateRecents() {
        val contactRepository = ContactsManager.instance
        GlobalScope.launch {
            val app = App.app;
            // The separator lets the call time be appended to the label at the prefix step, giving
            // one string such as "<label> ∙ <time>".
            val incomingMissed = app.getString(R.string.missed) + " ∙ "
            val incoming = app.getString(R.string.incoming) + " ∙ "
            val outgoing = app.getString(R.string.outgoing) + " ∙ "
            val callItems = ArrayList<CallItem>();
            for (callLog in getCallLog(100)) {
                val isIncoming = callLog.isIncoming
                val number = FormatUtils.formatNumber(callLog.number)
                val date = FormatUtils.formatCallDate(AbtoPhone.getContext(), callLog.date.time)
                var exists = false
                // Any log row whose formatted number and formatted date both match an earlier item
                // is skipped, so only the first row per number and date is kept.
                for (callItem in callItems) {
                    if (callItem.formattedNumber == number && callItem.callDate == date) {
                        exists = true
                        break
                    }
                }
                if (exists) continue

                val contact = contactRepository.findByNumber(number)
                var name = number
                var photoUri: String? = null
                // -1 marks a call with no matching contact; name then falls back to the number and
                // photoUri stays null.
                var id: Long = -1
                if (contact != null) {
                    name = contact.name
                    photoUri = contact.photo
                    id = contact.id
                }
                val duration = callLog.duration

                var prefix: String
                var iconRes: Int

                if (isIncoming) {
                    if (duration == 0L) {
                        prefix = incomingMissed
                        iconRes = R.drawable.call_incoming_missed_24dp
                    } else {
                        prefix = incoming
                        iconRes = R.drawable.call_incoming_24dp
                    }
                } else {
                    prefix = outgoing
                    iconRes = R.drawable.call_outgoing_24dp
                }
                prefix += FormatUtils.formatCallTime(callLog.date)

                callItems.add(CallItem(
                        callLog.get_id(),
                        name,
                        number,
                        prefix,
                        date,
                        photoUri,
                        iconRes,
                        id));
            }
            // Posted because this runs on a GlobalScope coroutine off the main thread.
            recentsLiveData.postValue(callItems)
        }
    }
}
