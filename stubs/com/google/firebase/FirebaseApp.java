// STAND-IN for outside code: Firebase is not served, so this is a plain stand-in for
// com.google.firebase.FirebaseApp with only the member the app calls. It does nothing.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp INSTANCE = new FirebaseApp();

    /**
     * Ignores the context; Firebase initialises from the app's resources through it.
     */
    public static FirebaseApp initializeApp(Context context) {
        return INSTANCE;
    }
}
