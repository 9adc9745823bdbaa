/*
 * Telecom connection service that creates one AppConnection for each call request the system
 * passes in. The connection's address comes from the request extras: "to" for outgoing calls and
 * "from" for incoming ones. Before being returned to the telecom framework, each connection is
 * handed to the TelecomCallManager singleton, so call handling elsewhere can reach it.
 */
package br.net.teltatix.vono_phone.common.telecom;

import android.net.Uri;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import unnamed.AppConnection;
import unnamed.TelecomCallManager;

import kotlin.jvm.internal.Intrinsics;

public final class AppConnectionService extends ConnectionService {
    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount,
                                                 ConnectionRequest request) {
        Intrinsics.checkNotNullParameter(connectionManagerPhoneAccount, "connectionManagerPhoneAccount");
        Intrinsics.checkNotNullParameter(request, "request");
        AppConnection myConnection = new AppConnection();
        myConnection.setAddress(Uri.parse(request.getExtras().getString("to")), TelecomManager.PRESENTATION_ALLOWED);
        // Outgoing connections start in the dialing state so the system shows the call as being
        // placed.
        myConnection.setDialing();

        // Set before returning, so the manager already holds the connection when the telecom
        // framework starts using it.
        TelecomCallManager.Companion.getInstance().setConnection(myConnection);
        return myConnection;
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount,
                                                 ConnectionRequest request) {
        Intrinsics.checkNotNullParameter(connectionManagerPhoneAccount, "connectionManagerPhoneAccount");
        Intrinsics.checkNotNullParameter(request, "request");
        AppConnection myConnection = new AppConnection();
        // Incoming connections get no state call here and keep the state AppConnection sets.
        myConnection.setAddress(Uri.parse(request.getExtras().getString("from")), TelecomManager.PRESENTATION_ALLOWED);

        TelecomCallManager.Companion.getInstance().setConnection(myConnection);
        return myConnection;
    }

}
