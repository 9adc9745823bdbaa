/*
 * Filters connectivity broadcasts down to real changes by comparing against a cached connected
 * flag, which startMonitoring seeds from the current network and stopMonitoring clears. Account
 * re-adds are queued on the service executor rather than run in onReceive, while the restart and
 * stop actions call the service directly.
 */
package org.welrivel.service.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.Log;

/**
 * Watches connectivity for ABTOSipService: a change is reported to the phone as a network event (what 21)
 * and a regained connection registers the accounts again. Also handles the service's own actions.
 */
public class DynamicReceiver4 extends BroadcastReceiver {

    private static final String THIS_FILE = "DynamicReceiver";
    protected final ABTOSipService service;
    /**
     * Null means not monitoring, so the next connectivity broadcast is always forwarded because
     * there is nothing to compare it with.
     */
    private Boolean connected;

    public DynamicReceiver4(ABTOSipService service) {
        this.service = service;
    }

    public void startMonitoring() {
        connected = activeNetwork() != null;
    }

    public void stopMonitoring() {
        connected = null;
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only a connected network counts; a network that exists but is still connecting is
        // treated as none.
        return info != null && info.isConnected() ? info : null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d(THIS_FILE, "Received " + action);
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action) || "vpn.connectivity".equals(action)) {
            NetworkInfo info = activeNetwork();
            boolean now = info != null;
            // If connected was true and Wi-Fi hands over to mobile data, now is still true, so no
            // event is sent even though the network type changed.
            if (connected != null && now == connected) {
                return;
            }
            connected = now;
            Bundle b = new Bundle();
            b.putBoolean("connected", now);
            // The type name is read only when now is true, which is the case where info is
            // non-null.
            b.putString("info", now ? info.getTypeName() : "");
            service.sendMsgToPhone(21, b);
            if (now) {
                // Accounts are re-added only on regaining a connection; a loss sends the event but
                // queues nothing.
                service.getExecutor().execute(service::addAllAccounts);
            }
        } else if ("org.welrivel.service.ACCOUNT_CHANGED".equals(action)) {
            service.getExecutor().execute(service::addAllAccounts);
        } else if ("org.welrivel.service.ACTION_SIP_REQUEST_RESTART".equals(action)) {
            service.restartSipStack();
        } else if ("org.welrivel.service.ACTION_SIP_CAN_BE_STOPPED".equals(action)) {
            service.cleanStop();
        }
    }
}
