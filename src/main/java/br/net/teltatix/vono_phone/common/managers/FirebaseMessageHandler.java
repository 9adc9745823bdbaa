/*
 * Handles push messages. A message whose data maps "chamada" to "nova_chamada" makes the handler
 * post work to the main thread. That work checks the SIP registration and, when the manager
 * reports it is not in place, initializes the manager.
 */
package br.net.teltatix.vono_phone.common.managers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import kotlin.jvm.internal.Intrinsics;

import unnamed.SipRegistrationManager;

public final class FirebaseMessageHandler extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Intrinsics.checkNotNullParameter(remoteMessage, "remoteMessage");
        super.onMessageReceived(remoteMessage);
        Log.d("FCM", "Mensagem recebida: " + remoteMessage.getData());
        // An incoming-call push wakes the SIP stack.
        String callEvent = remoteMessage.getData().get("chamada");
        // areEqual is null-safe, so a payload without the key yields null and nothing is
        // scheduled.
        if (Intrinsics.areEqual(callEvent, "nova_chamada"))
            scheduleRegistration();
    }


    public final void scheduleRegistration() {
        // onMessageReceived runs on a worker thread, so the SIP manager is reached through the
        // main looper instead.
        new Handler(Looper.getMainLooper()).post(FirebaseMessageHandler::ensureRegistered);
    }

    public static final void ensureRegistered() {
        // A false result from ensureRegistered is the only case that triggers init.
        if (!SipRegistrationManager.Companion.getInstance().ensureRegistered()) {
            SipRegistrationManager.Companion.getInstance().init();
        }
    }
}
