/*
 * Drives SIP registration: configures the phone stack from stored preferences, initializes it,
 * adds the account, registers, and publishes each step as a RegistrationState through LiveData. A
 * single instance is created lazily, and its constructor wires the stack listeners and writes
 * first-launch codec priorities. Stack callbacks feed back into this object: a successful
 * initialize either registers or runs a one-shot init callback, and a failed registration
 * schedules retries on a Handler with a growing delay. Unregistration ends in destroy, which
 * clears the stored registered flag. That flag decides whether failures retry and whether
 * ensureRegistered re-initializes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import androidx.lifecycle.LiveData;

import br.net.teltatix.vono_phone.App;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Random;

import org.welrivel.sdk.AbtoPhone;
import org.welrivel.sdk.AbtoPhoneCfg;
import org.welrivel.sdk.OnInitializeListener;
import org.welrivel.sdk.OnRegistrationListener;
import org.welrivel.utils.CallLog;
import org.welrivel.utils.codec.Codec;
import org.welrivel.utils.network.NetworkType;
import org.json.JSONArray;
import org.json.JSONException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class SipRegistrationManager {

    public static final Companion Companion = new Companion(null);
    /**
     * Built on the first getValue by SipRegistrationManagerInitializer. LazyKt.lazy uses the
     * synchronized mode, so concurrent first calls still build one instance, and both getInstance
     * methods return it.
     */
    public static final Lazy<SipRegistrationManager> instanceLazy = LazyKt.lazy(SipRegistrationManagerInitializer.INSTANCE);
    /**
     * Run at the end of every destroy when set; stays null until setDestroyCallback is called.
     */
    public Function0<Unit> destroyCallback;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so
     * retries run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * One-shot: onInitialize runs and clears it in place of calling register.
     */
    public Function0<Unit> initCallback;
    /**
     * Seconds of delay for the next retry; reset to 0 on success and never raised above 10.
     */
    public int retryCount;
    /**
     * The same Runnable is posted and removed, so removeCallbacks can cancel a pending retry.
     */
    public Runnable retryRunnable;
    public final BroadcastReceiver packageReplacedReceiver;
    public final StateLiveData<RegistrationState> registrationState = new StateLiveData<>(RegistrationState.UNREGISTERED);

    /**
     * Refreshes the chats, then notifies with the sender's contact normalized by FormatUtils and
     * the message text.
     */
    public static final void handleInMessage(String message, String contact, String extra) {
        ChatManager.Companion.getInstance().updateChats();
        NotificationHelper notificationHelper = NotificationHelper.Companion.getInstance();
        String contactNormalised = FormatUtils.INSTANCE.normalizeNumber(contact);
        notificationHelper.notifyMessage(contactNormalised, message);
    }

    public static final void onNotifyEvent(String text) {
        ViewUtils.showToast(App.Companion.getApp(), "NOTIFY: " + text);
    }

    /**
     * Target of retryRunnable. A retry is a full register call, including the permission check and
     * the account re-add.
     */
    public static final void runRetry(SipRegistrationManager manager) {
        manager.register();
    }

    /**
     * Only MY_PACKAGE_REPLACED is filtered, and the receiver answers it by unregistering.
     */
    public final void registerPackageReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MY_PACKAGE_REPLACED");
        context.registerReceiver(this.packageReplacedReceiver, intentFilter);
    }

    /**
     * Pairs with registerPackageReceiver; the platform throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    public final void unregisterPackageReceiver(Context context) {
        context.unregisterReceiver(this.packageReplacedReceiver);
    }

    /**
     * The callback is stored before init so onInitialize finds it when the stack reports SUCCESS.
     */
    public final void initWithCallback(Function0<Unit> callback) {
        AppLogger.INSTANCE.debug("SipManager: initWithCallback");
        this.initCallback = callback;
        init();
    }

    public final void setDestroyCallback(Function0<Unit> destroyCallback) {
        this.destroyCallback = destroyCallback;
    }

    public final LiveData<RegistrationState> getRegistrationState() {
        return this.registrationState;
    }

    /**
     * initCodecs applies defaults only if the first-launch flag reads true after clearAll.
     */
    public final void resetConfig() {
        AppPreferences.INSTANCE.clearAll();
        initCodecs();
    }

    /**
     * Called from the constructor. Every listener closes over this manager, and the initialize
     * listener passes the stack on so onInitialize can stop foreground mode.
     */
    public final void setupListeners() {
        final AbtoPhone abtoPhone = App.Companion.getApp().getAbtoPhone();
        abtoPhone.setInitializeListener((state, reason) -> onInitialize(abtoPhone, this, state, reason));
        abtoPhone.setRegistrationStateListener(new OnRegistrationListener() {
            @Override
            public void onRegistered(long accountId) {
                AppLogger.INSTANCE.debug("SipManager onRegistered");
                AppPreferences.INSTANCE.setRegistered(true);
                SipRegistrationManager.this.registrationState.setState(RegistrationState.REGISTERED);
                SipRegistrationManager.this.handler.removeCallbacks(SipRegistrationManager.this.retryRunnable);
                SipRegistrationManager.this.retryCount = 0;
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    App.Companion.getApp().getAbtoPhone().setBluetoothOn(true);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRegistrationFailed(long accountId, int statusCode, String statusText) {
                // 100 is a provisional SIP response, not a final failure, so the state is left as
                // it is.
                if (statusCode == 100) {
                    return;
                }
                AppLogger.INSTANCE.debug("SipManager onRegistrationFailed " + statusCode + " " + statusText);
                // A failure reply while unregistering is treated as a finished unregistration,
                // which destroys the stack.
                if (SipRegistrationManager.this.registrationState.getState() == RegistrationState.UNREGISTERING) {
                    onUnRegistered(accountId);
                    return;
                }
                // RegistrationState.ERROR is one shared value, so the code and message written
                // here replace those of any earlier failure.
                RegistrationState error = RegistrationState.ERROR;
                error.setErrorCode(statusCode);
                error.setErrorMessage(statusText);
                SipRegistrationManager.this.registrationState.setState(error);
                // Retries only while the stored registered flag is set. The delay uses retryCount
                // before the increment, so successive failures wait 0, 1, 2 … 10, 10 seconds.
                if (AppPreferences.INSTANCE.isRegistered()) {
                    SipRegistrationManager.this.handler.postDelayed(SipRegistrationManager.this.retryRunnable, SipRegistrationManager.this.retryCount * 1000L);
                    if (SipRegistrationManager.this.retryCount < 10) {
                        SipRegistrationManager.this.retryCount++;
                    }
                } else {
                    // Not registered before: the ERROR just published is immediately followed by
                    // UNREGISTERED.
                    SipRegistrationManager.this.registrationState.setState(RegistrationState.UNREGISTERED);
                }
            }

            @Override
            public void onUnRegistered(long accountId) {
                AppLogger.INSTANCE.debug("SipManager onUnRegistered");
                SipRegistrationManager.this.destroy();
            }
        });
        // Only disconnections are acted on; see onNetworkEvent.
        abtoPhone.setNetworkEventListener((connected, info) -> onNetworkEvent(this, connected, info));
        abtoPhone.setCallLogAddedListener(callLogId -> onCallLogAdded(abtoPhone, callLogId));
        abtoPhone.setInMessageListener((message, contact, extra) -> handleInMessage(message, contact, extra));
        abtoPhone.setNotifyEventListener(text -> onNotifyEvent(text));
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final SipRegistrationManager getInstance() {
            return SipRegistrationManager.instanceLazy.getValue();
        }
    }

    public static SipRegistrationManager getInstance() {
        return instanceLazy.getValue();
    }

    /**
     * The USE_SIP permission is checked first; without it the state becomes ERROR and nothing is
     * configured.
     */
    public final void register() {
        if (!PermissionHelper.INSTANCE.isPermissionGranted("android.permission.USE_SIP")) {
            this.registrationState.setState(RegistrationState.ERROR);
            return;
        }
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        if (appPreferences.isLoginSyncEnabled()) {
            LoginSync.INSTANCE.getInstance().syncLogin(appPreferences.getLogin());
        }
        AppLogger.INSTANCE.debug("SipManager: register");
        try {
            String firebaseToken = appPreferences.getFirebaseToken();
            // Colons are percent-encoded before the token goes into the contact parameters; for
            // example a:b becomes a%3Ab.
            String escapedToken = firebaseToken != null ? StringsKt.replace(firebaseToken, ":", "%3A", false) : null;
            // Push parameters are attached only with push switched on and a non-empty token.
            // Otherwise the contact details are set empty, overwriting any token set by an earlier
            // call.
            if (appPreferences.isPushSwitch() && escapedToken != null && escapedToken.length() != 0) {
                App.Companion.getApp().getAbtoPhone().getConfig().setContactDetails(";pn-provider=fcm;pn-param=voip;pn-prid=" + escapedToken);
            } else {
                App.Companion.getApp().getAbtoPhone().getConfig().setContactDetails("");
            }
            // addAccount reads back the contact details just set, so they must be set before this
            // call.
            addAccount();
            App.Companion.getApp().getAbtoPhone().register();
        } catch (RemoteException e) {
            e.printStackTrace();
            destroy();
        }
    }

    public final void unregister() {
        // Pending retries are cancelled first so a retry cannot re-register during unregistration.
        this.handler.removeCallbacks(this.retryRunnable);
        AppLogger.INSTANCE.debug("SipManager: unregister");
        // With no connectivity, an inactive stack or a current error, no unregister request is
        // sent and the stack is destroyed at once.
        if (!Connectivity.isConnected() || !App.Companion.getApp().getAbtoPhone().isActive() || this.registrationState.getState() == RegistrationState.ERROR) {
            destroy();
            return;
        }
        // UNREGISTERING makes onRegistrationFailed treat a failure reply as completion.
        this.registrationState.setState(RegistrationState.UNREGISTERING);
        try {
            App.Companion.getApp().getAbtoPhone().unregister();
        } catch (RemoteException e) {
            e.printStackTrace();
            destroy();
        }
    }

    public final void addAccount() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        String login = appPreferences.getLogin();
        String password = appPreferences.getPassword();
        String dialServer = appPreferences.getDomain();
        boolean isDisableRegistration = appPreferences.isDisableRegistration();
        int expireTimeout;
        // With registration disabled the account gets expiry 0, an empty server and an empty
        // password.
        if (isDisableRegistration) {
            expireTimeout = 0;
            dialServer = "";
            password = "";
        } else {
            // Integer.parseInt throws NumberFormatException on a non-numeric stored timeout.
            expireTimeout = Integer.parseInt(appPreferences.getExpireTimeout());
        }
        Log.d("Double Registration", "Is double registration active? " + false);
        String contactDetails = App.Companion.getApp().getAbtoPhone().getConfig().getContactDetails();
        String contactDetailsUri = App.Companion.getApp().getAbtoPhone().getConfig().getContactDetailsUri();
        // Proxy choice: push on selects the first proxy whatever the proxy setting; push off with
        // the proxy enabled selects the second; push off with the proxy disabled gives an empty
        // proxy.
        String proxy = (appPreferences.isPushSwitch() && appPreferences.isEnableProxy()) || (appPreferences.isPushSwitch() && !appPreferences.isEnableProxy())
                ? "203.0.113.10:5065"
                : !appPreferences.isPushSwitch() && appPreferences.isEnableProxy() ? "203.0.113.11:5065" : "";
        App.Companion.getApp().getAbtoPhone().getConfig().addAccount(dialServer, proxy, login, password, appPreferences.getAuthenticationId(), appPreferences.getDisplayName(), expireTimeout, false, true, contactDetails, contactDetailsUri, "");
        // The password is masked in the log; the login and server are written as they are.
        AppLogger.INSTANCE.debug("SipManager: addAccount: " + login + ":***:" + dialServer);
    }

    /**
     * Returns true at once when the state and stack look registered. Otherwise, if the stored flag
     * is set, it starts the asynchronous init and still returns true; if not, it returns false.
     * Example: state ERROR with the flag set triggers init and returns true.
     */
    public final boolean ensureRegistered() {
        if (this.registrationState.getState() == RegistrationState.UNREGISTERED || this.registrationState.getState() == RegistrationState.ERROR
                || !App.Companion.getApp().getAbtoPhone().isActive() || !isAccountActive()) {
            if (!AppPreferences.INSTANCE.isRegistered()) {
                return false;
            }
            init();
        }
        return true;
    }

    /**
     * Cancels a pending retry and clears the registered flag before destroying the phone, so no
     * retry or ensureRegistered call re-registers afterwards. The destroy callback runs last.
     */
    public final void destroy() {
        this.handler.removeCallbacks(this.retryRunnable);
        NotificationHelper notificationHelper = NotificationHelper.Companion.getInstance();
        notificationHelper.clearNotifications();
        AppPreferences.INSTANCE.setRegistered(false);
        this.registrationState.setState(RegistrationState.UNREGISTERED);
        try {
            // A failure in the stack's destroy is only logged, so the state change above holds and
            // the callback still runs.
            App.Companion.getApp().getAbtoPhone().destroy();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Function0<Unit> callback = this.destroyCallback;
        if (callback != null) {
            callback.invoke();
        }
    }

    public final void init() {
        AppLogger.INSTANCE.debug("SipManager: init");
        // REGISTERING is published before configuration; the outcome arrives later through
        // onInitialize and the registration listener.
        this.registrationState.setState(RegistrationState.REGISTERING);
        initConfig();
        // A stack that starts, or starts again on a new SIP port, registers the active stored
        // account before onInitialize runs, so that account takes the current settings first.
        if (isAccountActive()) {
            addAccount();
        }
        // The token fetch is asynchronous and is not awaited. onTokenFetched stores the token, and
        // later register calls read it.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> onTokenFetched(task));
        // In the background the stack starts with the foreground notification, which onInitialize
        // stops after SUCCESS.
        if (App.Companion.isInBackground()) {
            App.Companion.getApp().getAbtoPhone().initializeForeground(NotificationHelper.Companion.getInstance().getForegroundNotification());
        } else {
            App.Companion.getApp().getAbtoPhone().initialize(true);
        }
    }

    public final void initConfig() {
        AppLogger.INSTANCE.debug("SipManager: initConfig");
        AbtoPhoneCfg config = App.Companion.getApp().getAbtoPhone().getConfig();
        config.setLicenseUserId("{LICENSE_USER_ID}");
        config.setLicenseKey("{LICENSE_KEY}");
        AppPreferences prefs = AppPreferences.INSTANCE;
        boolean enableStun = prefs.isEnableStun();
        config.setSTUNEnabled(enableStun);
        String stunServer = prefs.getStunServer();
        String stunPort = prefs.getStunPort();
        // The STUN server is set only when STUN is on and both host and port are non-empty;
        // otherwise it is cleared. Example: host H and port 3478 give H:3478.
        if (!enableStun || stunServer.length() == 0 || stunPort.length() == 0) {
            config.setSTUNServer("");
        } else {
            config.setSTUNServer(stunServer + ":" + stunPort);
        }
        config.setICEEnabled(prefs.isEnableIce());
        config.setUserAgent(prefs.getUserAgent());
        String sipPort = prefs.getSipPort();
        // An empty or 0 port picks a random one: nextInt(64000) yields 0 to 63999, so the port
        // falls between 1000 and 64999.
        if (sipPort.length() == 0 || "0".equals(sipPort)) {
            config.setSipPort(new Random().nextInt(64000) + 1000);
        } else {
            config.setSipPort(Integer.parseInt(sipPort));
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            App.Companion.getApp().getAbtoPhone().setBluetoothOn(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // protocol is reused below for the keep-alive interval.
        AbtoPhoneCfg.SignalingTransportType protocol = AbtoPhoneCfg.SignalingTransportType.getTypeByValue(prefs.getSignallingTransport());
        config.setSignallingTransport(protocol);
        NetworkType[] networkTypes = NetworkType.values();
        // Starts all false; if the stored list fails to parse as JSON it stays that way, so every
        // network type is deselected.
        boolean[] networkEnabled = new boolean[networkTypes.length];
        try {
            // If the stored list has fewer entries than there are network types, only that many
            // are applied. A longer list would index past the end of networkTypes.
            networkEnabled = FormatUtils.INSTANCE.toBooleanArray(new JSONArray(prefs.getNetworkTypeList()));
        } catch (JSONException e) {
            for (NetworkType networkType : networkTypes) {
                networkEnabled[networkType.ordinal()] = false;
            }
        }
        int networkCount = networkEnabled.length;
        for (int i = 0; i < networkCount; i++) {
            config.setNetworkSelected(networkTypes[i], networkEnabled[i]);
        }
        config.setUseSRTP(prefs.isEnableSrtp());
        AbtoPhoneCfg.setLogLevel(prefs.getLogLevel(), prefs.isWriteLogsToFile());
        config.enableRingbacktone(prefs.isEnableRingbackTone());
        // Each of these four parses throws NumberFormatException on a non-numeric stored value,
        // which skips the rest of initConfig.
        config.setKeepAliveInterval(protocol, Integer.parseInt(prefs.getKeepAliveInterval()));
        config.setHangupTimeout(Integer.parseInt(prefs.getHangupTimeout()));
        config.setRegisterTimeout(Integer.parseInt(prefs.getRegisterTimeout()));
        config.setInviteTimeout(Integer.parseInt(prefs.getInviteTimeout()));
        String videoQuality = prefs.getVideoQuality();
        if (videoQuality != null) {
            // The stored name must equal an enum name exactly. An unknown name falls back to
            // VIDEO_MODE_352_288_PORTRAIT, and a null preference leaves the mode untouched.
            AbtoPhoneCfg.VIDEO_QUALITY_MODE type = AbtoPhoneCfg.VIDEO_QUALITY_MODE.VIDEO_MODE_352_288_PORTRAIT;
            AbtoPhoneCfg.VIDEO_QUALITY_MODE[] qualityModes = AbtoPhoneCfg.VIDEO_QUALITY_MODE.values();
            int i = 0;
            int length = qualityModes.length;
            while (true) {
                if (i >= length) {
                    break;
                }
                AbtoPhoneCfg.VIDEO_QUALITY_MODE element = qualityModes[i];
                if (!element.name().equals(videoQuality)) {
                    i++;
                } else {
                    type = element;
                    break;
                }
            }
            config.setVideoQualityMode(type);
        }
    }

    public final void initCodecs() {
        AppPreferences appPreferences = AppPreferences.INSTANCE;
        // Defaults are written only while the first-launch flag is set.
        if (!appPreferences.isFirstLaunch()) {
            return;
        }
        AbtoPhoneCfg appConfig = App.Companion.getApp().getAbtoPhone().getConfig();
        for (Codec codec : Codec.values()) {
            short priority = 0;
            // Audio defaults rank PCMU, PCMA and G729 at 250, 249 and 248 and every other codec at
            // 0; the two video codecs are then raised to 32767 and 32766.
            switch (codec) {
                case PCMU:
                    priority = 250;
                    break;
                case PCMA:
                    priority = 249;
                    break;
                case G729:
                    priority = 248;
                    break;
                default:
                    priority = 0;
                    break;
            }
            appConfig.setCodecPriority(codec, priority);
        }
        appConfig.setCodecPriority(Codec.H264, (short) 32767);
        appConfig.setCodecPriority(Codec.H263, (short) 32766);
        // Cleared only after every priority is written, so an exception partway leaves the
        // defaults to be applied again next time.
        appPreferences.setFirstLaunch(false);
    }

    public static final void onTokenFetched(Task<String> task) {
        // On failure the stored token is left as it was; on success it replaces the one register
        // reads.
        if (!task.isSuccessful()) {
            Log.w("Firebase", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String token = task.getResult();
        String tokenMessage = "Token do Firebase: " + token;
        Log.d("Firebase", tokenMessage);
        AppPreferences.INSTANCE.setFirebaseToken(token);
        Log.d("Firebase", "Token as string: " + tokenMessage);
    }

    /**
     * Only SUCCESS is handled; other states are just logged. The account is added again unless the
     * flag is set and the account is active. Without an init callback it goes on to register; with
     * one, it runs the callback, clears it and sets REGISTERED without sending a register.
     */
    public static final void onInitialize(AbtoPhone abtoPhone, SipRegistrationManager manager, OnInitializeListener.InitializeState state, String reason) {
        AppLogger.INSTANCE.debug("SipManager InitializeListener: " + state + " - " + reason);
        if (state == OnInitializeListener.InitializeState.SUCCESS) {
            abtoPhone.stopForeground();
            if (!AppPreferences.INSTANCE.isRegistered() || !manager.isAccountActive()) {
                manager.addAccount();
            }
            if (manager.initCallback == null) {
                manager.register();
                return;
            }
            Function0<Unit> callback = manager.initCallback;
            if (callback != null) {
                callback.invoke();
            }
            manager.initCallback = null;
            manager.registrationState.setState(RegistrationState.REGISTERED);
        }
    }

    public static final void onNetworkEvent(SipRegistrationManager manager, boolean connected, String info) {
        // A disconnect publishes LOST_CONNECTION; a reconnect changes nothing here, so the state
        // holds until another step sets it.
        if (!connected) {
            manager.registrationState.setState(RegistrationState.LOST_CONNECTION);
        }
    }

    public static final void onCallLogAdded(AbtoPhone abtoPhone, long callLogId) {
        CallLog callLog = abtoPhone.getCallLogById(callLogId);
        // Counts as missed only an incoming call with zero duration that was not hung up locally.
        if (callLog != null && callLog.isIncoming() && callLog.getDuration() == 0 && !callLog.isLocalHangUp()) {
            RecentsManager.Companion.getInstance().addRecent(callLog.get_id());
            NotificationHelper.Companion.getInstance().updateMissedCalls();
        }
    }

    public final boolean isAccountActive() {
        long accountId = App.Companion.getApp().getAbtoPhone().getCurrentAccountId();
        // -1 means there is no current account; otherwise the stored account's active flag
        // decides.
        if (accountId == -1L) {
            return false;
        }
        return App.Companion.getApp().getAbtoPhone().getConfig().getAccount(accountId).active;
    }

    public SipRegistrationManager() {
        // At construction the listeners are wired and first-launch codec defaults applied, so
        // getInstance returns a manager already listening to the stack.
        this.retryRunnable = () -> runRetry(this);
        setupListeners();
        initCodecs();
        this.packageReplacedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!"android.intent.action.MY_PACKAGE_REPLACED".equals(intent.getAction())) {
                    return;
                }
                SipRegistrationManager.this.unregister();
            }
        };
    }
}
