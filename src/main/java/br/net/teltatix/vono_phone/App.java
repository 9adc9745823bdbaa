/*
 * Application subclass that sets up process-wide state when the process starts. onCreate
 * initializes Firebase and publishes this instance as the static app reference. It then registers
 * a call receiver, a network receiver and the SIP manager's package receiver, and either records a
 * first-run flag or unregisters an existing SIP registration. Last, it acquires a Wi-Fi lock.
 * Process lifecycle callbacks keep the static inBackground flag current, and onTerminate
 * unregisters the receivers and releases the lock.
 */
package br.net.teltatix.vono_phone;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import org.welrivel.sdk.AbtoApplication;

import unnamed.AppLogger;
import unnamed.BluetoothReceiver;
import unnamed.CallReceiver;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;

import androidx.lifecycle.LifecycleObserver;

import com.google.firebase.FirebaseApp;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class App extends AbtoApplication implements LifecycleObserver {
    public static App app;
    public final CallReceiver callReceiver = new CallReceiver();
    public final BluetoothReceiver networkReceiver = new BluetoothReceiver();
    public static final Companion Companion = new Companion(null);
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackgrounded() {
        AppLogger.INSTANCE.log("App in background");
        // ProcessLifecycleOwner sends ON_STOP once no activity of the process is started, so this
        // tracks the whole app rather than one screen.
        inBackground = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForegrounded() {
        AppLogger.INSTANCE.log("App in foreground");
        inBackground = false;
    }

    public WifiManager.WifiLock wifiLock;
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        // Must run before anything calls Companion.getApp, which throws until this field is set.
        Companion.setApp(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        registerReceiver(callReceiver, new IntentFilter("welrivel.intent.VOIP.call"));
        registerReceiver(networkReceiver, BluetoothReceiver.Companion.createFilter());
        SipRegistrationManager sipManager = SipRegistrationManager.Companion.getInstance();
        sipManager.registerPackageReceiver(this);
        // A null state from the LiveData is not REGISTERED, so it takes this branch.
        if (sipManager.getRegistrationState().getValue() != RegistrationState.REGISTERED) {
            SharedPreferences prefs = getSharedPreferences("MyPrefs", MODE_PRIVATE);
            // The flag defaults to false, so only the first run writes it; later runs find true
            // and skip the write.
            if (!prefs.getBoolean("firstTime", false)) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("firstTime", true);
                editor.apply();
            }
        } else {
            // Reached only when a registration already exists at process start; the manager is
            // asked to drop it.
            sipManager.unregister();
        }
        // Hold a reference-counted Wi-Fi lock for the lifetime of the application.
        WifiManager wifiManager = getSystemService(Context.WIFI_SERVICE) instanceof WifiManager ? (WifiManager) getSystemService(Context.WIFI_SERVICE) : null;
        if (wifiManager != null) {
            WifiManager.WifiLock lock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WIFI_LOCK12345");
            // With reference counting, each acquire needs a matching release; this code acquires
            // once here and releases once in onTerminate.
            lock.setReferenceCounted(true);
            if (!lock.isHeld()) {
                lock.acquire();
            }
            wifiLock = lock;
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterReceiver(callReceiver);
        unregisterReceiver(networkReceiver);
        SipRegistrationManager.Companion.getInstance().unregisterPackageReceiver(this);
        // wifiLock stays null when no WifiManager was available, so the check covers that case.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }
    /**
     * Starts true, so the app counts as backgrounded until the first ON_START arrives.
     */
    public static boolean inBackground = true;

    public static final class Companion {
        public Companion() {
        }

        /**
         * When onCreate has not yet set the field, throwUninitializedPropertyAccessException
         * throws, so the final return null is never reached.
         */
        public final App getApp() {
            App app = App.app;
            if (app != null)
                return app;

            Intrinsics.throwUninitializedPropertyAccessException("app");

            return null;
        }

        public final void setApp(App app) {
            Intrinsics.checkNotNullParameter(app, "<set-?>");
            App.app = app;
        }

        public final boolean isInBackground() {
            return App.isInBackground();
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final boolean isInBackground() {
        return inBackground;
    }

}
