// STAND-IN for outside code: Firebase messaging is not served. This plain stand-in for
// com.google.firebase.messaging.FirebaseMessagingService is a Service that never receives pushes
// from a server; a "push" is delivered by starting the service with string extras, which become
// the RemoteMessage data passed to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras != null) {
            RemoteMessage.Builder builder = new RemoteMessage.Builder("stand-in");
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value != null) {
                    builder.addData(key, value.toString());
                }
            }
            // Runs on the main thread here; Firebase calls it on a background thread.
            onMessageReceived(builder.build());
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
