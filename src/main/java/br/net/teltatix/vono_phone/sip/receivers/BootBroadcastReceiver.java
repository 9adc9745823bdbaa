/*
 * Logs a debug marker on each broadcast, then initializes the SIP registration manager singleton,
 * but only when the preferences say the account is registered.
 */
package br.net.teltatix.vono_phone.sip.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.AppPreferences;
import unnamed.AppLogger;
import unnamed.SipRegistrationManager;

public final class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.INSTANCE.log("DEBUG_BootBroadcastReceiver");
        if (AppPreferences.INSTANCE.isRegistered()) {
            SipRegistrationManager.Companion.getInstance().init();
        }
    }
}
