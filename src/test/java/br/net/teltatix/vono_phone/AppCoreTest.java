/*
 * Drives the SIP registration core under Robolectric against a local SIP server. setUp starts the
 * server and SDK service, grants USE_SIP and attaches an observer that records each state the
 * manager publishes, so tests can check both the current state and the sequence or count of states
 * seen. Tests arrange an account and preference flags, trigger registration by init, a broadcast,
 * a push or a launch, then wait on the state; tearDown clears retries and registration on the
 * singleton before destroying it.
 */
package br.net.teltatix.vono_phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.lifecycle.Observer;

import br.net.teltatix.vono_phone.common.alarm.AlarmReceiver;
import br.net.teltatix.vono_phone.common.managers.FirebaseMessageHandler;
import br.net.teltatix.vono_phone.common.managers.FixedRegister;
import br.net.teltatix.vono_phone.testing.SipHost;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;
import org.welrivel.api.SipProfile;
import org.welrivel.utils.PreferencesProviderWrapper;

import unnamed.AppLogger;
import unnamed.AppPreferences;
import unnamed.LogsSource;
import unnamed.RegistrationState;
import unnamed.SipRegistrationManager;

/** The app core: staying registered, push wake-up, the registration rules, notifications and logs. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences prefs = AppPreferences.INSTANCE;
    /**
     * Every published state in order; count() and contains() use it to prove a state passed even
     * after the current state has moved on.
     */
    private final List<RegistrationState> states = new ArrayList<>();
    /**
     * Held in a field so tearDown removes the same instance setUp attached; a fresh method
     * reference there would be a different object and stay attached.
     */
    private final Observer<RegistrationState> observer = states::add;
    private SipRegistrationManager sip;

    @Before
    public void setUp() {
        SipHost.startKamailio();
        shadowOf(app).grantPermissions(Manifest.permission.USE_SIP);
        SipHost.bindSdkService();
        sip = SipRegistrationManager.Companion.getInstance();
        // The manager is a process singleton: Robolectric's new App per test needs its listeners on this App's phone.
        sip.setupListeners();
        sip.getRegistrationState().observeForever(observer);
        SipHost.startProcess();
    }

    /**
     * Detaches the observer and destroy callback and cancels a pending retry so nothing fires into
     * the next test; a live registration is ended and awaited before destroy.
     */
    @After
    public void tearDown() {
        sip.getRegistrationState().removeObserver(observer);
        sip.setDestroyCallback(null);
        sip.handler.removeCallbacks(sip.retryRunnable);
        if (state() == RegistrationState.REGISTERED) {
            sip.unregister();
            SipHost.await("unregistered", () -> state() == RegistrationState.UNREGISTERED);
        }
        sip.destroy();
    }

    private RegistrationState state() {
        return sip.registrationState.getState();
    }

    private void awaitState(RegistrationState s) {
        SipHost.await(s.name(), () -> state() == s);
    }

    private int count(RegistrationState s) {
        return (int) states.stream().filter(x -> x == s).count();
    }

    private void registerAs(String user) {
        SipHost.useAccount(user, SipHost.password(user));
        sip.init();
        awaitState(RegistrationState.REGISTERED);
        assertTrue(prefs.isRegistered());
    }

    /**
     * With a signed-in account and the status notification on, launching must start FixedRegister,
     * whose foreground notification names the registered account, and schedule an alarm for
     * AlarmReceiver about a year ahead.
     */
    @Test
    public void fixedRegisterShowsTheRegisteredStatusAndTheAlarmIsArmed() throws Exception {
        SipHost.useAccount("1005", SipHost.password("1005"));
        prefs.setRegistered(true);
        prefs.setNotificationStatus(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        StartApp.launch();
        awaitState(RegistrationState.REGISTERED);

        assertTrue("MainActivity starts FixedRegister", startedServices().contains(FixedRegister.class.getName()));
        // Robolectric only records service starts, so the service is built and started here to
        // read its notification.
        FixedRegister service = Robolectric.buildService(FixedRegister.class).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertEquals(1, shadow.getLastForegroundNotificationId());
        assertEquals("Ramal Registrado: 1005@127.0.0.1",
                String.valueOf(shadow.getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Switching the setting off is expected to take the running service out of the foreground.
        prefs.setNotificationStatus(false);
        assertTrue("the status notification follows the setting", shadow.isForegroundStopped());

        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Whole days from now to the trigger must be 365 within a delta of 1; for example, 365
        // days and 3 hours away truncates to 365.
        assertEquals(365, Duration.ofMillis(alarm.getTriggerAtMs() - System.currentTimeMillis()).toDays(), 1);
    }

    @Test
    public void exactAlarmRevokedAfterItWasGrantedAsksAgainInsteadOfScheduling() throws Exception {
        // Stored as if exact alarms were granted earlier, with commit so it is on disk before
        // launch, while the system now reports them revoked.
        app.getSharedPreferences("AppPreferences", 0).edit().putBoolean("ExactAlarmPermissionGranted", true).commit();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        StartApp.launch();
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertTrue("the permission dialog", ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A wrong password with the signed-in flag set makes every attempt fail with 401 and keeps the
     * retries going.
     */
    @Test
    public void failedRegistrationWhileSignedInRetriesWithABackoffGrowingTo10s() {
        SipHost.useAccount("1006", "wrong");
        prefs.setRegistered(true);
        sip.init();
        // The first failure retries at once, the next ones wait one second more each, up to 10 s.
        SipHost.await("two failures", () -> count(RegistrationState.ERROR) >= 2);
        assertEquals("Erro 401 Unauthorized", state().getLabel());
        SipHost.idle(1000);
        // Starts at the delay the next retry is expected to use, one less than the attempts so
        // far, and runs to 11 to check the cap: with retryCount 3 the first step checks 2 s, and
        // delay 11 still waits 10 s.
        for (int delay = sip.retryCount - 1; delay <= 11; delay++) {
            int wait = Math.min(delay, 10);
            int failures = count(RegistrationState.ERROR);
            // Advances the main clock to 1 ms short of the wait, e.g. 2999 ms for 3 s, then gives
            // the SIP stack 150 ms; no new ERROR may appear.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait * 1000L - 1));
            SipHost.idle(150);
            assertEquals("no retry before " + wait + " s", failures, count(RegistrationState.ERROR));
            // The final millisecond reaches the scheduled time, and exactly one more failure must
            // follow.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            SipHost.await("retry after " + wait + " s", () -> count(RegistrationState.ERROR) == failures + 1);
        }
        // The right password, saved as the change-password screen does, registers and resets the backoff.
        prefs.setPassword(SipHost.password("1006"));
        sip.init();
        awaitState(RegistrationState.REGISTERED);
        assertEquals(0, sip.retryCount);
    }

    /**
     * Without a stored account ensureRegistered refuses and the phone stays inactive; with an
     * account but USE_SIP denied, register goes straight to ERROR and is still ERROR a second
     * later.
     */
    @Test
    public void withoutAccountOrUseSipNothingRegisters() {
        assertFalse("no account: the tabs send the user to login", sip.ensureRegistered());
        assertEquals(RegistrationState.UNREGISTERED, state());
        assertFalse(App.Companion.getApp().getAbtoPhone().isActive());

        shadowOf(app).denyPermissions(Manifest.permission.USE_SIP);
        SipHost.useAccount("1005", SipHost.password("1005"));
        sip.register();
        assertEquals(RegistrationState.ERROR, state());
        SipHost.idle(1000);
        assertEquals(RegistrationState.ERROR, state());
    }

    @Test
    public void networkLostThenBackRegistersAgain() {
        registerAs("1005");
        networkDownAndUp();
        assertTrue(states.contains(RegistrationState.LOST_CONNECTION));
        awaitState(RegistrationState.REGISTERED);
    }

    /**
     * Fakes a drop and return of the network: the active network is cleared and the connectivity
     * broadcast sent, LOST_CONNECTION is awaited, then the saved network is restored and broadcast
     * again. A null active network at the start would leave nothing to restore, hence the
     * assertion.
     */
    private void networkDownAndUp() {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        assertNotNull(network);
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        awaitState(RegistrationState.LOST_CONNECTION);
        shadowOf(cm).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void packageReplacedUnregistersAndDestroys() {
        registerAs("1005");
        // An array because the lambda can capture only effectively final locals; the callback sets
        // its element.
        boolean[] destroyed = {false};
        sip.setDestroyCallback(() -> {
            destroyed[0] = true;
            // The callback is a Kotlin function returning Unit, so the Java lambda returns
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        awaitState(RegistrationState.UNREGISTERED);
        assertTrue(states.contains(RegistrationState.UNREGISTERING));
        assertTrue(destroyed[0]);
        assertFalse(prefs.isRegistered());
    }

    /**
     * The same broadcast twice: without the signed-in flag nothing registers within a second, and
     * once the flag is set it registers.
     */
    @Test
    public void bootCompletedRegistersOnlyASignedInUser() {
        SipHost.useAccount("1005", SipHost.password("1005"));
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        SipHost.idle(1000);
        assertEquals(RegistrationState.UNREGISTERED, state());
        prefs.setRegistered(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        awaitState(RegistrationState.REGISTERED);
    }

    /**
     * Drains Robolectric's queue of started services, so a later call sees only services started
     * after this one.
     */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Checks that the manifest routes the push messaging action to FirebaseMessageHandler, then
     * delivers two pushes to a signed-in account: an unrelated extra leaves it unregistered, the
     * new-call extra registers it.
     */
    @Test
    public void newCallPushRegistersAndOtherPushesDoNot() {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        assertEquals(FirebaseMessageHandler.class.getName(),
                app.getPackageManager().queryIntentServices(push, 0).get(0).serviceInfo.name);
        SipHost.useAccount("1005", SipHost.password("1005"));
        prefs.setRegistered(true);
        Robolectric.buildService(FirebaseMessageHandler.class, new Intent(push).putExtra("outra", "coisa")).create().startCommand(0, 1);
        SipHost.idle(1000);
        assertEquals(RegistrationState.UNREGISTERED, state());
        Robolectric.buildService(FirebaseMessageHandler.class, new Intent(push).putExtra("chamada", "nova_chamada")).create().startCommand(0, 1);
        awaitState(RegistrationState.REGISTERED);
    }

    /**
     * A message logged before WRITE_LOGS_TO_FILE is set must be absent from every log file and one
     * logged after must be present; the joined file text is the failure message.
     */
    @Test
    public void appLoggerWritesIntoTheLogsFolderOnlyWhenEnabled() throws Exception {
        AppLogger.INSTANCE.log("core-tests off");
        prefs.putBoolean("WRITE_LOGS_TO_FILE", true);
        AppLogger.INSTANCE.debug("core-tests on");
        StringBuilder text = new StringBuilder();
        for (File f : LogsSource.getInstance().getLogFiles()) {
            text.append(new String(Files.readAllBytes(f.toPath())));
        }
        assertTrue(text.toString(), text.indexOf("core-tests on") >= 0);
        assertFalse(text.toString(), text.indexOf("core-tests off") >= 0);
    }

    /**
     * Setup as on a fresh install, read back through the SDK's preference wrapper: a 15000
     * register timeout, incoming on any network, the push proxy for the account and a 300
     * registration timeout.
     */
    @Test
    public void freshInstallDefaultsReachTheSdk() {
        sip.initConfig();
        sip.addAccount();
        PreferencesProviderWrapper sdk = new PreferencesProviderWrapper(app);
        assertEquals(15000, sdk.getPreferenceIntegerValue(PreferencesProviderWrapper.REGISTER_TIMEOUT, 0));
        assertEquals(Collections.singletonList("ANY"), sdk.getAllIncomingNetworks());
        SipProfile account = App.Companion.getApp().getAbtoPhone().getConfig().getAccount(App.Companion.getApp().getAbtoPhone().getCurrentAccountId());
        assertEquals("push on: the push proxy", "203.0.113.10:5065", account.proxy);
        assertEquals(300, account.reg_timeout);
    }

    @Test
    public void networkTypeListMalformedSelectsNoneAndValidSelectsExactlyItsTypes() {
        PreferencesProviderWrapper sdk = new PreferencesProviderWrapper(app);
        SipHost.useAccount("1007", SipHost.password("1007"));
        // A list that does not parse selects no network, so the SIP service has no valid
        // connection and REGISTERED is never recorded; a well-formed list of six flags selects
        // only the types flagged true.
        prefs.setNetworkTypeList("[true,");
        sip.init();
        assertEquals(Collections.emptyList(), sdk.getAllIncomingNetworks());
        assertFalse("no network is valid for the SIP service", sdk.isValidConnectionForIncoming());
        SipHost.idle(1000);
        assertFalse(states.contains(RegistrationState.REGISTERED));
        // Robolectric's active network is mobile: selecting only MOBILE registers.
        prefs.setNetworkTypeList("[false,false,true,false,false,false]");
        sip.init();
        awaitState(RegistrationState.REGISTERED);
        assertEquals(Arrays.asList("MOBILE"), sdk.getAllIncomingNetworks());
    }
}
