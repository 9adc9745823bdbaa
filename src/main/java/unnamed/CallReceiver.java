package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.net.teltatix.vono_phone.App;

/**
 * Receives the SDK's call broadcast "welrivel.intent.VOIP.call" (registered by App) and the
 * reject action of the incoming-call notification. An incoming call gets its slot in CallManager,
 * then Telecom when CallManager uses it, else the call screen through MainActivity ("on_inc_call")
 * when the app is in the foreground, or the incoming-call notification when it is in the background. An ended call removes the
 * notification.
 */
public final class CallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast without extras is ignored.
        if (extras == null) {
            return;
        }
        // -10 marks a missing call id. It is passed on unchanged to the reject and cancel calls.
        int callId = extras.getInt("call_id", -10);
        // The reject action is checked first, so an intent that is both a reject and incoming is
        // treated as a reject.
        if (extras.getBoolean("KEY_REJECT_CALL", false)) {
            NotificationHelper.Companion.getInstance().cancelNotification(callId);
            CallManager.Companion.getInstance().rejectCall(callId);
        } else if (extras.getBoolean("isIncoming", false)) {
            AppLogger.INSTANCE.debug("CallReceiver: incoming call " + callId);
            // The slot must be added before the Telecom branch reads it back by callId.
            CallManager.Companion.getInstance().addIncomingSlot(extras);
            if (CallManager.Companion.getInstance().shouldUseTelecom()) {
                CallSlot slot = CallManager.Companion.getInstance().getSlots().get(callId);
                TelecomCallManager.Companion.getInstance().receiveCall(slot.getInfo().getDisplayNumber());
            } else if (!App.isInBackground()) {
                // The extras are forwarded whole, so "on_inc_call" receivers see the same keys as
                // this broadcast.
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("on_inc_call").putExtras(extras));
            } else {
                NotificationHelper.Companion.getInstance().notifyIncomingCall(extras);
            }
        } else if (extras.containsKey("code")) {
            NotificationHelper.Companion.getInstance().cancelNotification(callId);
        }
    }
}
