// STAND-IN for outside code: Firebase messaging is not served. This plain stand-in for
// com.google.firebase.messaging.FirebaseMessaging hands out no token: getToken() answers with a
// failed Task, so the app skips push registration.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        // Always fails; Firebase would fetch or reuse the device's token.
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
