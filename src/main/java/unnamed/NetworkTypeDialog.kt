package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog
import br.net.teltatix.vono_phone.R
import org.json.JSONArray
import org.json.JSONException
import org.welrivel.utils.network.NetworkType
import unnamed.AppPreferences.INSTANCE as AppPreferences

/**
 * Shows at once a multi-choice dialog of the network types SIP may use; OK stores the choices in
 * AppPreferences.networkTypeList (a JSON array of booleans, one per NetworkType) and calls [onSaved].
 */
class NetworkTypeDialog(context: Context, onSaved: () -> Unit) {
    val dialog: AlertDialog

    init {
        val types = NetworkType.values()
        val checked = BooleanArray(types.size)
        try {
            val stored = FormatUtils.toBooleanArray(JSONArray(AppPreferences.networkTypeList))
            for (i in 0 until minOf(types.size, stored.size)) checked[i] = stored[i]
        } catch (ignored: JSONException) {
        }
        dialog = AlertDialog.Builder(context)
            .setTitle(R.string.network_type)
            .setMultiChoiceItems(types.map { it.desc }.toTypedArray(), checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                AppPreferences.networkTypeList = JSONArray(checked.toList()).toString()
                onSaved()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
