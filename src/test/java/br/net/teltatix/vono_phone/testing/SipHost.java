package br.net.teltatix.vono_phone.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.welrivel.service.ABTOSipService;

import unnamed.AppPreferences;
import unnamed.CallManager;
import unnamed.SipRegistrationManager;

/** Host side of the SIP tests: kamailio on 127.0.0.1:5060 (users 1001-1030, password secret&lt;user&gt;), the SDK service, waiting. */
public final class SipHost {
    /** The SIP domain (kamailio's address). */
    public static final String DOMAIN = "127.0.0.1";
    /**
     * Static, so a successful start is remembered for the rest of the JVM.
     */
    private static boolean started;

    /** The password kamailio holds for user. */
    public static String password(String user) {
        return "secret" + user;
    }

    /** Starts kamailio with stubs/kamailio/start.sh unless it runs (checked once per JVM); fails when it cannot. */
    public static synchronized void startKamailio() {
        try {
            // Short-circuits, so the script runs again only while no run has yet exited 0.
            started = started || new ProcessBuilder("sh", "stubs/kamailio/start.sh").inheritIO().start().waitFor() == 0;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        if (!started) {
            throw new AssertionError("stubs/kamailio/start.sh failed: see /tmp/sip-kamailio/kamailio.log");
        }
    }

    /**
     * What a new process gives the app: the runtime permissions granted, and the managers (singletons that outlive each
     * test's Application) wired to this test's phone with no calls left from the last test.
     */
    public static void newProcess() {
        // Granted up front so permission checks pass without prompts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.USE_SIP", "android.permission.RECORD_AUDIO",
                "android.permission.CAMERA", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                "android.permission.POST_NOTIFICATIONS", "android.permission.READ_CONTACTS", "android.permission.SCHEDULE_EXACT_ALARM",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        CallManager cm = CallManager.getInstance();
        // The singletons keep the last test's slots and callbacks. They are cleared, then the
        // listeners are registered again against this test's phone.
        cm.slots.clear();
        cm.callbacks.clear();
        cm.conference = false;
        cm.currentCallId = -1;
        cm.bluetoothOn = false;
        cm.registerListeners();
        SipRegistrationManager.getInstance().setupListeners();
    }

    /**
     * What a device does when it starts the app's process: creates the manifest's start-up provider, which starts the
     * process lifecycle (App.inBackground follows it). The androidx singletons outlive each test's Application here, so
     * they are first given back the state of a new process: no activity started, nothing initialised.
     */
    public static void startProcess() {
        AppInitializer initializer = ReflectionHelpers.getStaticField(AppInitializer.class, "sInstance");
        // Already started for this Application: creating the provider again would rerun the
        // initializers.
        if (initializer != null && ReflectionHelpers.getField(initializer, "mContext") == RuntimeEnvironment.getApplication()) {
            return;
        }
        Object lifecycle = ProcessLifecycleOwner.get();
        // The counters and flags are reset so the process lifecycle reads as stopped until an
        // activity starts, as in a new process.
        ReflectionHelpers.setField(lifecycle, "startedCounter", 0);
        ReflectionHelpers.setField(lifecycle, "resumedCounter", 0);
        ReflectionHelpers.setField(lifecycle, "pauseSent", true);
        ReflectionHelpers.setField(lifecycle, "stopSent", true);
        // With no instance left, the provider's create builds a new AppInitializer bound to this
        // Application and runs the manifest's initializers.
        ReflectionHelpers.setStaticField(AppInitializer.class, "sInstance", null);
        Robolectric.buildContentProvider(InitializationProvider.class).create();
    }

    /** Creates the SDK's ABTOSipService and hands it to Robolectric, so that AbtoPhone's bindService reaches it. */
    public static ABTOSipService bindSdkService() {
        ABTOSipService service = Robolectric.buildService(ABTOSipService.class).create().get();
        // bindService for that component name is answered with this service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), ABTOSipService.class),
                service.onBind(new Intent("org.welrivel.service.ABTOSipService")));
        return service;
    }

    /** Stores user's login for SipRegistrationManager (domain 127.0.0.1, push and proxy off, a free local SIP port). */
    public static void useAccount(String user, String password) {
        AppPreferences p = AppPreferences.INSTANCE;
        p.setDomain(DOMAIN);
        p.setLogin(user);
        p.setPassword(password);
        p.setPushSwitch(false);
        p.setEnableProxy(false);
        // A new port per account, free when picked but not reserved.
        p.putString("SIP_PORT", String.valueOf(freePort()));
    }

    /** Runs the main looper (where the SDK's events land) until cond holds; fails after 15 s. */
    public static void await(String what, BooleanSupplier cond) {
        // The condition is checked again after each idle, then the thread parks 20 ms. Off the
        // main thread it only polls.
        for (long end = System.currentTimeMillis() + 15000; !cond.getAsBoolean(); ) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            LockSupport.parkNanos(20_000_000);
        }
    }

    /** Runs the main looper for ms of real time (to see that something does not happen). */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // ms must stay under await's 15 s limit, or the wait fails as a timeout.
        await("idle", () -> System.currentTimeMillis() >= end);
    }

    /** A UDP port that is free now. */
    public static int freePort() {
        // The socket is closed on return, so another process may take the port before it is used.
        try (DatagramSocket s = new DatagramSocket(0)) {
            return s.getLocalPort();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
