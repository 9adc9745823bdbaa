/*
 * Gives the app one object to drive the SIP service. start binds ABTOSipService; once bound, the
 * connection registers this phone's Messenger and initializes the stack. Binder commands go
 * through one of two paths. call logs and drops failures and any command made while unbound.
 * service throws RemoteException, so callers that need a result see the failure. Events return as
 * Messenger messages on the main looper, and dispatch turns each message code into one listener
 * call. The volatile sipService is the shared state: the connection sets and clears it, and
 * destroy clears it. Any binder command issued before initialize or initializeForeground, or
 * before the binding completes, is dropped or throws.
 */
package org.welrivel.sdk;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import org.welrivel.api.ISipService;
import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipMessage;
import org.welrivel.db.DBProvider;
import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.CallLog;
import org.welrivel.utils.Log;

/**
 * The app's handle on the SIP phone: binds ABTOSipService in the app's process, forwards the calls to its
 * binder and hands the service's events (Messenger messages) to the listeners on the main thread.
 */
public class AbtoPhone {

    private static final String THIS_FILE = "AbtoPhone";
    /**
     * This is static so that getContext works without an instance; AbtoApplication.onCreate sets
     * it.
     */
    static Context context;

    /**
     * Each constant carries the degrees that rotateCapturer and rotateLocalVideo pass to the
     * service.
     */
    public enum Rotation {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

        private final int degrees;

        Rotation(int degrees) {
            this.degrees = degrees;
        }

        public int getDegrees() {
            return degrees;
        }
    }

    /** Where a played file is heard; the engine plays it into the call and to the device. */
    public enum PlayFileWay {
        LOCAL, REMOTE, BOTH
    }

    public interface OnCallConnectedListener {
        void onCallConnected(int callId, String remoteContact);
    }

    public interface OnCallDisconnectedListener {
        void onCallDisconnected(int callId, String remoteContact, int statusCode, String statusText);
    }

    public interface OnRemoteAlertingListener {
        void onRemoteAlerting(int callId, int statusCode, long accId);
    }

    public interface OnToneReceivedListener {
        void onToneReceived(int callId, char tone);
    }

    public interface OnVideoEventListener {
        void onVideoSizeChanged(int callId, int width, int height);
    }

    public interface OnPlayFinishedListener {
        void onPlayFinished();
    }

    public interface OnCallLogAddedListener {
        void onCallLogAdded(long callLogId);
    }

    public interface OnTextMessageListener {
        void onTextMessageReceived(String message, String remoteContact, String localContact);
    }

    public interface OnNotifyEventListener {
        void onNotifyEvent(String text);
    }

    public interface OnNetworkEventListener {
        void onNetworkEvent(boolean connected, String info);
    }

    /**
     * Lets call wrap, in one place, any binder operation that may throw RemoteException.
     */
    private interface BinderCall {
        void run(ISipService service) throws RemoteException;
    }

    private final Context appContext;
    private final AbtoPhoneCfg config;
    /**
     * Volatile because the connection callbacks run on the main thread while commands may come
     * from any thread. It is null while unbound.
     */
    private volatile ISipService sipService;
    /**
     * True from a successful bindService until destroy. While a connection is still pending, it
     * keeps start from binding a second time.
     */
    private boolean bound;
    /**
     * Most listeners start as no-ops so dispatch can call them without null checks.
     * registrationListener and callTransferListener start null, and dispatch checks them.
     */
    private OnInitializeListener initializeListener = (state, message) -> { };
    private OnRegistrationListener registrationListener;
    private OnNetworkEventListener networkEventListener = (connected, info) -> { };
    private OnCallLogAddedListener callLogAddedListener = id -> { };
    private OnTextMessageListener textMessageListener = (message, remote, local) -> { };
    private OnNotifyEventListener notifyEventListener = text -> { };
    private OnCallConnectedListener callConnectedListener = (id, remote) -> { };
    private OnCallDisconnectedListener callDisconnectedListener = (id, remote, code, text) -> { };
    private OnCallHeldListener callHeldListener = (id, state) -> { };
    private OnRemoteAlertingListener remoteAlertingListener = (id, code, accId) -> { };
    private OnToneReceivedListener toneReceivedListener = (id, tone) -> { };
    /** Kept for the app; no message from the service reports a video size, so it is never called. */
    private OnVideoEventListener videoEventListener;
    private OnCallTransferListener callTransferListener;
    private OnPlayFinishedListener playFinishedListener = () -> { };

    /**
     * The Handler runs on the main looper, so every listener is called on the main thread,
     * whichever thread the service sends from.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            dispatch(msg.what, msg.getData());
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // In the same process, the standard AIDL asInterface hands back the service's own
            // object rather than a proxy.
            sipService = ISipService.Stub.asInterface(binder);
            call("initialize", s -> {
                // The messenger is added before initialize, so that events the service sends while
                // the stack starts, such as the initialize state, have a receiver.
                s.addMessenger(messengerIntent());
                s.initialize();
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // bound stays true here. Android keeps the binding and calls onServiceConnected again
            // if the service comes back, which re-adds the messenger and initializes again.
            sipService = null;
        }
    };

    public AbtoPhone(Context context) {
        // Falls back to the given context when it has no application context.
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = new AbtoPhoneCfg(appContext);
    }

    /** The application context (set by AbtoApplication). */
    public static Context getContext() {
        return context;
    }

    public AbtoPhoneCfg getConfig() {
        return config;
    }

    /** The id of the account added last by AbtoPhoneCfg.addAccount, -1 if none. */
    public long getCurrentAccountId() {
        return config.getCurrentAccountId();
    }

    public boolean isActive() {
        ISipService s = sipService;
        try {
            // False when unbound, or when the binder call itself fails.
            return s != null && s.isCreated();
        } catch (RemoteException e) {
            return false;
        }
    }

    private Intent messengerIntent() {
        return new Intent(ABTOSipService.ACTION_SET_MESSENGER).putExtra(ABTOSipService.EXTRA_MESSENGER, messenger);
    }

    private void call(String what, BinderCall c) {
        // Read once into a local, so a concurrent onServiceDisconnected or destroy cannot null it
        // between the check and the call.
        ISipService s = sipService;
        if (s == null) {
            Log.w(THIS_FILE, what + ": the SIP service is not bound");
            return;
        }
        try {
            c.run(s);
        } catch (RemoteException | SecurityException e) {
            Log.e(THIS_FILE, what + " failed", e);
        }
    }

    private ISipService service() throws RemoteException {
        ISipService s = sipService;
        if (s == null) {
            // Thrown as a RemoteException so that methods declaring it report an unbound service
            // the same way as a failed binder call.
            throw new RemoteException("The SIP service is not bound");
        }
        return s;
    }

    /** Starts and binds the SIP service; once bound it starts the SIP stack (the init listener hears the result). */
    public void initialize(boolean unused) {
        start(null);
    }

    /** As initialize, with the service started in the foreground showing this notification. */
    public void initializeForeground(Notification notification) {
        start(notification);
    }

    /**
     * The service is started on every call, which keeps it running independent of the binding. If
     * a binder is already held, start only re-initializes. If a bind is pending (bound is true but
     * no binder yet), start does nothing more, since onServiceConnected will initialize. Otherwise
     * start binds, and a false result leaves bound false so the next start tries again.
     */
    private void start(Notification notification) {
        Intent intent = new Intent(appContext, ABTOSipService.class);
        // startForegroundService exists only from API 26. Below that, or with no notification, the
        // service is started plainly and the notification is not passed on.
        if (notification != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            appContext.startForegroundService(intent.putExtra(ABTOSipService.SERVICE_START_FOREGROUND, notification));
        } else {
            appContext.startService(intent);
        }
        if (sipService != null) {
            call("initialize", ISipService::initialize);
        } else if (!bound) {
            bound = appContext.bindService(new Intent(appContext, ABTOSipService.class).setAction("org.welrivel.service.ABTOSipService"),
                    connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void stopForeground() {
        call("stopForeground", ISipService::stopForeground);
    }

    public void register() throws RemoteException {
        // Uses the account last added through the config; the flag 1 asks for registration, where
        // unregister passes 0.
        service().setAccountRegistration(getCurrentAccountId(), 1);
    }

    /** Sends the un-REGISTER; the registration listener hears onUnRegistered. */
    public void unregister() throws RemoteException {
        service().setAccountRegistration(getCurrentAccountId(), 0);
    }

    /** Stops the SIP stack and the service and unbinds; no event reaches the listeners afterwards. */
    public void destroy() throws RemoteException {
        ISipService s = sipService;
        // sipService is cleared first, so commands issued meanwhile are dropped. The messenger is
        // removed before the stop, so no later event reaches dispatch. A RemoteException from
        // either binder call propagates and skips the unbind.
        sipService = null;
        if (s != null) {
            s.removeMessenger(messengerIntent());
            s.forceStopService();
        }
        if (bound) {
            bound = false;
            appContext.unbindService(connection);
        }
    }

    /**
     * Returns the call id the service assigns, which is the id all the per-call methods below
     * take.
     */
    public int startCall(String number, long accId) throws RemoteException {
        return service().makeCall(number, accId);
    }

    public int startVideoCall(String number, long accId) throws RemoteException {
        Bundle options = new Bundle();
        // The Bundle carries a single option, "video" set to true.
        options.putBoolean("video", true);
        return service().makeCallWithOptions(number, accId, options);
    }

    public void answerCall(int callId, int code, boolean video) throws RemoteException {
        service().answer(callId, code, video);
    }

    public void rejectCall(int callId) {
        // 486 is the SIP Busy Here status; hangUp passes 0 instead.
        call("rejectCall", s -> s.hangup(callId, 486));
    }

    public void hangUp(int callId) {
        call("hangUp", s -> s.hangup(callId, 0));
    }

    /** Puts the call on hold, or takes it off hold when it is held. */
    public void holdRetriveCall(int callId) {
        call("holdRetriveCall", s -> {
            // A session that is locally held is retrieved with a re-INVITE. Otherwise hold is
            // sent, including when the service returns no session for the id.
            SipCallSession session = s.getCallInfo(callId);
            if (session != null && session.isLocalHeld()) {
                s.reinvite(callId, true);
            } else {
                s.hold(callId);
            }
        });
    }

    public void setCurrentCall(int callId) {
        call("setCurrentCall", s -> s.setCurrentCall(callId));
    }

    /** Blind transfer (REFER) of the call to a number or URI. */
    public void callXfer(int callId, String destination) {
        call("callXfer", s -> s.xfer(callId, destination));
    }

    /** Attended transfer: the far end of callId is sent to the far end of otherCallId (REFER with Replaces). */
    public void attendedTransferCall(int callId, int otherCallId) {
        call("attendedTransferCall", s -> s.xferReplace(callId, otherCallId, 0));
    }

    public void joinAllCallsToConf() {
        call("joinAllCallsToConf", ISipService::joinAllCallsToConf);
    }

    public void sendTone(int callId, char tone) {
        call("sendTone", s -> s.sendDtmf(callId, tone));
    }

    /** The dialer's key codes: 7..15 are the digits 1..9, 16 is 0, 17 is *, 18 is #. */
    public void sendTone(int callId, int keyCode) {
        // The range check keeps the index keyCode - 7 within 0..11 of the string. For example, 17
        // - 7 = 10 picks '*'.
        if (keyCode < 7 || keyCode > 18) {
            Log.w(THIS_FILE, "No DTMF tone for key " + keyCode);
            return;
        }
        sendTone(callId, "1234567890*#".charAt(keyCode - 7));
    }

    /**
     * These forwarders go through call: while unbound they only log a warning, and they report no
     * failure to the caller.
     */
    public void setSpeakerphoneOn(boolean on) {
        call("setSpeakerphoneOn", s -> s.setSpeakerphoneOn(on));
    }

    public void setMicrophoneMute(boolean on) {
        call("setMicrophoneMute", s -> s.setMicrophoneMute(on));
    }

    public void setBluetoothOn(boolean on) {
        if (sipService != null) {
            call("setBluetoothOn", s -> s.setBluetoothOn(on));
        }
    }

    public void playFile(int callId, String wavPath, PlayFileWay way) {
        call("playFile", s -> s.playWaveFile(wavPath, callId, 0));
    }

    public void stopPlayback(int callId) {
        call("stopPlayback", s -> s.stopWaveFile(callId));
    }

    public void startRecording(int callId, String wavPath) {
        call("startRecording", s -> s.startRecording(callId, wavPath));
    }

    public void stopRecording(int callId) {
        call("stopRecording", s -> s.stopRecording(callId));
    }

    public void switchCameraToFront(int callId, boolean front) {
        call("switchCameraToFront", s -> s.switchCameraToFront(callId, front));
    }

    public void setSendingVideo(int callId, boolean on) {
        call("setSendingVideo", s -> s.setSendingRtpVideo(callId, on));
    }

    public void rotateCapturer(int callId, Rotation rotation) {
        call("rotateCapturer", s -> s.rotateCapturer(callId, rotation.getDegrees()));
    }

    public void rotateLocalVideo(int callId, Rotation rotation) {
        call("rotateLocalVideo", s -> s.rotateVideo(callId, false, rotation.getDegrees()));
    }

    /** Stores the message as outgoing and sends it (MESSAGE) to remote, a number or URI ("%40" for '@'). */
    public void sendTextMessage(long accId, String text, String remote) throws RemoteException {
        // Goes through service, so an unbound service throws RemoteException here instead of only
        // logging.
        service().sendMessage(text, remote, accId);
    }

    private DBProvider provider() {
        // The application's single DBProvider is used directly, not through a ContentResolver, so
        // the application must implement AbtoApplicationInterface.
        SipManager.initializeSipManagerAuthority(appContext);
        return ((AbtoApplicationInterface) appContext).getContentProvider();
    }

    public void setMessageRead(SipMessage message, boolean read) {
        ContentValues cv = new ContentValues();
        cv.put("read", read ? 1 : 0);
        // The stored row is updated by id first. The message object is changed even when no row
        // matches.
        provider().update(SipMessage.MESSAGE_URI, cv, "id=?", new String[]{String.valueOf(message.getId())});
        message.setRead(read);
    }

    public CallLog getCallLogById(long id) {
        // Call logs are keyed by _id, unlike accounts and messages. A null projection returns
        // every column.
        Cursor c = provider().query(SipManager.CALLLOG_URI, null, "_id=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            return null;
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            ContentValues values = new ContentValues();
            // Copies every column of the first row into the values that CallLog is built from.
            DatabaseUtils.cursorRowToContentValues(c, values);
            return new CallLog(values);
        } finally {
            c.close();
        }
    }

    public void removeAllCallLogs() {
        // A null selection deletes every call log row.
        provider().delete(SipManager.CALLLOG_URI, null, null);
    }

    public void setInitializeListener(OnInitializeListener l) {
        initializeListener = l;
    }

    public void setRegistrationStateListener(OnRegistrationListener l) {
        // This listener may stay null, and dispatch then drops registration events.
        registrationListener = l;
    }

    public void setNetworkEventListener(OnNetworkEventListener l) {
        networkEventListener = l;
    }

    public void setCallLogAddedListener(OnCallLogAddedListener l) {
        callLogAddedListener = l;
    }

    public void setInMessageListener(OnTextMessageListener l) {
        textMessageListener = l;
    }

    public void setNotifyEventListener(OnNotifyEventListener l) {
        notifyEventListener = l;
    }

    public void setCallConnectedListener(OnCallConnectedListener l) {
        callConnectedListener = l;
    }

    public void setCallDisconnectedListener(OnCallDisconnectedListener l) {
        callDisconnectedListener = l;
    }

    public void setOnCallHeldListener(OnCallHeldListener l) {
        callHeldListener = l;
    }

    public void setRemoteAlertingListener(OnRemoteAlertingListener l) {
        remoteAlertingListener = l;
    }

    public void setToneReceivedListener(OnToneReceivedListener l) {
        toneReceivedListener = l;
    }

    public void setVideoEventListener(OnVideoEventListener l) {
        videoEventListener = l;
    }

    public void setCallTransferListener(OnCallTransferListener l) {
        callTransferListener = l;
    }

    public void setPlayFinishedListener(OnPlayFinishedListener l) {
        playFinishedListener = l;
    }

    /** The service's events by their message code (see ABTOSipService.sendMsgToPhone). */
    private void dispatch(int what, Bundle b) {
        // Common keys are read up front, with defaults for messages that lack them: call -1,
        // account -1, remote contact "".
        int callId = b.getInt("call_id", -1);
        long accId = b.getLong("acc_id", -1);
        String remote = b.getString("remote_contact", "");
        // The nullable listeners are read once into locals, so a listener replaced between the
        // null check and the call cannot cause a NullPointerException.
        OnRegistrationListener registration = registrationListener;
        OnCallTransferListener transfer = callTransferListener;
        switch (what) {
            // Codes 1, 3 and 6 are registered, unregistered and registration failed; all three are
            // dropped while no registration listener is set.
            case 1:
            case 3:
            case 6:
                if (registration == null) {
                    break;
                } else if (what == 1) {
                    registration.onRegistered(accId);
                } else if (what == 3) {
                    registration.onUnRegistered(accId);
                } else {
                    registration.onRegistrationFailed(accId, b.getInt("status_code"), b.getString("status_text", ""));
                }
                break;
            // Codes 2 and 11 both report a disconnect but carry the text under different keys:
            // "message" for 2 and "status_text" for 11.
            case 2:
            case 11:
                callDisconnectedListener.onCallDisconnected(callId, remote, b.getInt("code"),
                        b.getString(what == 2 ? "message" : "status_text", ""));
                break;
            // Code 8 carries the initialize state as an int, which InitializeState.fromValue
            // converts.
            case 8:
                initializeListener.onInitializeState(OnInitializeListener.InitializeState.fromValue(b.getInt("init_state")),
                        b.getString("message", ""));
                break;
            case 9:
                remoteAlertingListener.onRemoteAlerting(callId, b.getInt("code"), accId);
                break;
            case 10:
                callConnectedListener.onCallConnected(callId, remote);
                break;
            case 12:
                // hold_state is used as an index into HoldState.values(); a missing key reads as
                // 0, which selects the first constant.
                callHeldListener.onCallHeld(callId, OnCallHeldListener.HoldState.values()[b.getInt("hold_state")]);
                break;
            case 13:
                // A missing tone key yields the char 0.
                toneReceivedListener.onToneReceived(callId, b.getChar("tone"));
                break;
            // Code 15 is a transfer request and 16 a transfer state update; both are dropped when
            // no transfer listener is set.
            case 15:
            case 16:
                if (transfer != null && what == 15) {
                    transfer.onCallTransferRequest(callId, remote);
                } else if (transfer != null) {
                    transfer.onCallTransferState(callId, b.getInt("code"), b.getString("status_text", ""));
                }
                break;
            case 18:
                textMessageListener.onTextMessageReceived(b.getString("message", ""), remote, b.getString("local_contact", ""));
                break;
            case 19:
                playFinishedListener.onPlayFinished();
                break;
            case 20:
                notifyEventListener.onNotifyEvent(b.getString("text", ""));
                break;
            case 21:
                networkEventListener.onNetworkEvent(b.getBoolean("connected"), b.getString("info", ""));
                break;
            case 22:
                callLogAddedListener.onCallLogAdded(b.getLong("call_log_id"));
                break;
            // Codes not listed here, such as 4, 5, 7, 14 and 17, are ignored.
            default:
                break;
        }
    }
}
