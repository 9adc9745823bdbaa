package br.net.teltatix.vono_phone.ui.call;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import br.net.teltatix.vono_phone.TabsHost;
import br.net.teltatix.vono_phone.common.telecom.AppConnectionService;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelecomManager;

import unnamed.AppPreferences;
import unnamed.CallManager;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;
import unnamed.TelecomCallManager;

/** The app side of the call tests: signed in as a user (as after the login screen), the screens the app opens, taps. */
final class CallHost {
    /**
     * Kept so leaveApp() can pause and stop the same screen.
     */
    private static ActivityController<MainActivity> main;

    private CallHost() {
    }

    /** Signs in as user and opens the main screen, which registers at kamailio. */
    static MainActivity signIn(String user) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SipHost.newProcess();
        SipHost.startKamailio();
        SipHost.startProcess();
        SipHost.bindSdkService();
        SipHost.useAccount(user, SipHost.password(user));
        AppPreferences.INSTANCE.setRegistered(true);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        SipHost.await(user + " registered", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.REGISTERED);
        // Clears the starts made while signing in, so started() only sees those that come after.
        shadowOf(app).clearNextStartedActivities();
        return main.get();
    }

    /** The user leaves the app (home): the main screen stops, and after the process lifecycle's delay the app is in the background. */
    static void leaveApp() {
        main.pause().stop();
        // One second covers the process lifecycle's delay before it reports the app as stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The Telecom setting on (it has no settings row), the system's connection service, the app's phone account as given. */
    static ShadowTelecomManager telecomOn(boolean accountEnabled) {
        AppPreferences.INSTANCE.setEnableTelecomFramework(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("android.software.connectionservice", true);
        TelecomCallManager tm = TelecomCallManager.Companion.getInstance();
        // The manager outlives the test's process here: register its account as its creation in a new process does.
        tm.registerAccount(AppPreferences.INSTANCE.getLogin());
        ShadowTelecomManager telecom = shadowOf(tm.telecomManager);
        // The shadow hands calls to this instance of the app's connection service.
        telecom.setConnectionService(Robolectric.setupService(AppConnectionService.class));
        // The shadow grants every call request instead of denying it or waiting for the test.
        telecom.setCallRequestMode(ShadowTelecomManager.CallRequestMode.ALLOW_ALL);
        telecom.enablePhoneAccount(tm.phoneAccountHandle, accountEnabled);
        return telecom;
    }

    /** Ends the calls left and unregisters (the phone is destroyed). */
    static void signOut() {
        AppPreferences.INSTANCE.setEnableTelecomFramework(false);
        // Both kinds of call are ended, and the idle lets them finish before unregistering.
        CallManager.getInstance().hangUpAllCalls();
        CallManager.getInstance().hangUpActiveCalls();
        SipHost.idle(300);
        SipRegistrationManager.getInstance().unregister();
        SipHost.await("unregistered", () -> SipRegistrationManager.getInstance().getRegistrationState().getValue() == RegistrationState.UNREGISTERED);
    }

    /** Creates the next activity of that class the app started (as the system would), run to RESUMED. */
    static <T extends Activity> T started(Class<T> type) {
        Intent intent;
        // Intents for other classes are taken off the queue and dropped. An empty queue fails the
        // test.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent == null) {
                throw new AssertionError("no " + type.getSimpleName() + " started");
            }
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        SipHost.idle(100);
        return activity;
    }

    /** The first fragment of that class shown in the activity, searched through the nested fragments. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        SipHost.idle(100);
        F f = find(activity.getSupportFragmentManager(), type);
        if (f == null) {
            throw new AssertionError("no " + type.getSimpleName() + " shown");
        }
        return f;
    }

    /**
     * Any added fragment counts here, resumed or not; the search is depth first.
     */
    private static <F extends Fragment> F find(FragmentManager fm, Class<F> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return type.cast(f);
            }
            F child = find(f.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first view of that class in the activity's window. */
    static <V extends View> V view(Activity activity, Class<V> type) {
        V v = find(activity.getWindow().getDecorView(), type);
        if (v == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return v;
    }

    /**
     * Depth first, testing the view itself before its children.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                V c = find(((android.view.ViewGroup) v).getChildAt(i), type);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    /** Taps row pos of a list (laid out as on screen). */
    static void tapRow(RecyclerView list, int pos) {
        TabsHost.row(list, pos).performClick();
        SipHost.idle(100);
    }
}
