/*
 * Listens for Bluetooth link connect and disconnect broadcasts and turns the application phone's
 * Bluetooth mode on or off to match. The companion builds the matching IntentFilter, so the
 * receiver gets these two actions only when it is registered with that filter or an equivalent
 * one. onReceive ignores any other action.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.RemoteException;

import br.net.teltatix.vono_phone.App;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Receives Bluetooth ACL broadcast events and switches the phone's Bluetooth mode on or off.
 */
public final class BluetoothReceiver extends BroadcastReceiver {
    public static final Companion Companion = new Companion(null);

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A link coming up switches Bluetooth mode on. A RemoteException from the phone call is
        // printed and not rethrown, so the broadcast still completes.
        if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
            try {
                // Keeps the RemoteException handler valid when the call does not declare it
                if (false) {
                    throw (RemoteException) null;
                }
                App.Companion.getApp().getAbtoPhone().setBluetoothOn(true);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                App.Companion.getApp().getAbtoPhone().setBluetoothOn(false);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    public static final class Companion {
        /**
         * Holds exactly the two actions onReceive handles, so pass this filter when registering
         * the receiver.
         */
        public final IntentFilter createFilter() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            return filter;
        }

        public Companion() {
        }

        /**
         * Takes an unused Kotlin marker argument and only delegates to the no-argument
         * constructor. The static Companion field is built through it with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
