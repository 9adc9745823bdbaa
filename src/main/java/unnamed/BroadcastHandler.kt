package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * An in-app (local) broadcast receiver that hands the broadcast's extras to a callback, e.g.
 * "on_inc_call" sent by CallReceiver.
 */
class BroadcastHandler(private val onReceive: (Bundle?) -> Unit) {
    /**
     * One receiver per handler. Registering it for several actions adds one entry per action.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // extras may be null when the broadcast carries none.
            this@BroadcastHandler.onReceive(intent.extras)
        }
    }

    fun register(context: Context, action: String) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(action))
    }

    fun unregister(context: Context) {
        // Removes every registration of this receiver, whatever the action.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
