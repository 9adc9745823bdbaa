/*
 * Runs an Android service that owns a static native SIP stack wrapper and exposes it to clients
 * through two binders: one for calls, accounts, media and video, and one that reads and writes
 * stored preferences. Work that touches the native stack is posted to a single shared worker
 * thread through SipServiceExecutor. ReturnRunnable lets a binder thread block on a semaphore
 * until the worker hands back a result. onStartCommand loads the stack and registers receivers;
 * starting the stack then adds every active account from the content provider and takes wake and
 * Wi-Fi locks once any account registers. Clients get events through registered Messengers, and a
 * static singleton lets static video helpers reach the worker.
 */
package org.welrivel.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.RemoteException;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.welrivel.api.AbtoPhoneMediaQuality;
import org.welrivel.api.ISipConfiguration;
import org.welrivel.api.ISipService;
import org.welrivel.api.MediaState;
import org.welrivel.api.SipCallSession;
import org.welrivel.api.SipManager;
import org.welrivel.api.SipMessage;
import org.welrivel.api.SipProfile;
import org.welrivel.api.SipProfileState;
import org.welrivel.api.SipUri;
import org.welrivel.db.DBProvider;
import org.welrivel.jni.pjmedia_rect_size;
import org.welrivel.jni.pjmedia_type;
import org.welrivel.jni.pjsua;
import org.welrivel.jni.pjsuaConstants;
import org.welrivel.jni.pjsua_acc_info;
import org.welrivel.jni.pjsua_call_info;
import org.welrivel.jni.pjsua_call_vid_strm_op;
import org.welrivel.jni.pjsua_stream_stat;
import org.welrivel.sdk.AbtoApplicationInterface;
import org.welrivel.sdk.OnInitializeListener;
import org.welrivel.service.receiver.DynamicReceiver23;
import org.welrivel.service.receiver.DynamicReceiver4;
import org.welrivel.service.receiver.DynamicReceiver5;
import org.welrivel.utils.Compatibility;
import org.welrivel.utils.Log;
import org.welrivel.utils.PreferencesProviderWrapper;
import org.welrivel.voip.SipCalls;
import org.welrivel.voip.SipService;
import org.welrivel.voip.UAStateReceiver;

public class ABTOSipService extends Service {

    /**
     * Intent action that the binder's addMessenger and removeMessenger insist on; the Messenger
     * itself must travel in the EXTRA_MESSENGER extra or the call does nothing.
     */
    public static final String ACTION_SET_MESSENGER = "org.welrivel.action.SET_MESSENGER";
    public static final String EXTRA_MESSENGER = "EXTRA_MESSENGER";
    /**
     * Extra keys read by onStartCommand: a Notification under SERVICE_START_FOREGROUND puts the
     * service in the foreground, and a boolean under SERVICE_START_STICKY, defaulting to true,
     * picks START_STICKY or START_NOT_STICKY.
     */
    public static final String SERVICE_START_FOREGROUND = "SERVICE_START_FOREGROUND";
    public static final String SERVICE_START_STICKY = "SERVICE_START_STICKY";
    private static final String THIS_FILE = "SIP SRV";
    private static final String CHANNEL_ID = "ABTO VoIP SDK";
    /**
     * The only message code ServiceHandler reacts to; notifyUserOfMessage posts it to show a
     * toast.
     */
    private static final int TOAST_MESSAGE = 0;
    private static final boolean ENABLED = true;
    /**
     * Static, so the stack wrapper outlives a service instance; loadStack creates it once and
     * re-points it at the current instance with setService every time.
     */
    private static SipService pjService;
    private static final boolean supportMultipleCalls = false;
    /**
     * Acquired per runnable in SipServiceExecutor.execute and released after that runnable
     * finishes, so the device stays awake while queued work is pending; FinalizeDestroyRunnable
     * resets it.
     */
    private SipWakeLock sipWakeLock;
    /**
     * Static and created once by createLooper, so every executor handed out by getExecutor posts
     * to the same thread and the same FIFO queue, even across service instances.
     */
    private static HandlerThread executorThread;
    /**
     * Built lazily by getExecutor; FinalizeDestroyRunnable sets it back to null, after which the
     * next getExecutor call wraps the same worker thread in a new handler.
     */
    private SipServiceExecutor mExecutor;
    private TelecomManager telecomManager;
    private TelephonyManager telephonyManager;
    private PreferencesProviderWrapper prefsWrapper;
    private ServicePhoneStateReceiver phoneConnectivityReceiver;
    private ServicePhoneCallStateListener phoneCallStateListener;
    private DynamicReceiver4 deviceStateReceiver;
    private BroadcastReceiver serviceReceiver;
    private WifiManager.WifiLock wifiLock;
    private PowerManager.WakeLock wakeLock;
    /**
     * One-shot flag: switchToAutoAnswer sets it and shouldAutoAnswer clears it while answering the
     * next incoming call with 200.
     */
    private boolean autoAcceptCurrent = false;
    /**
     * A concurrent key set, so binder threads can add or drop messengers while sendMsgToPhone and
     * cleanMessengers iterate over it.
     */
    private Set<Messenger> mMessengers = ConcurrentHashMap.newKeySet();
    private AccountStatusContentObserver statusObserver = null;
    /**
     * Components that keep the service wanted; while the list is non-empty, isConnectivityValid
     * also accepts a connection that preferences mark valid for outgoing calls.
     */
    private List<ComponentName> activitiesForOutgoing = new ArrayList<ComponentName>();
    /**
     * Components whose removal from activitiesForOutgoing waits until
     * treatDeferUnregistersForOutgoing applies them as one batch.
     */
    private List<ComponentName> deferedUnregisterForOutgoing = new ArrayList<ComponentName>();
    /**
     * Set by addAllAccounts to whether any account was added with success;
     * updateRegistrationsState uses it to hold or release the locks.
     */
    private boolean hasSomeActiveAccount = false;
    /**
     * Guard for acquireResources: while true, further calls return at once, so lock preferences
     * are only re-read after releaseResources clears it.
     */
    private boolean holdResources = false;
    /**
     * Built with no looper argument during field initialisation, so it is bound to the thread that
     * constructs the service and toasts run there, not on the worker.
     */
    private Handler serviceHandler = new ServiceHandler(ABTOSipService.this);
    private SipManager.PresenceStatus presence = SipManager.PresenceStatus.ONLINE;
    /**
     * Set in onCreate; getSingleton and the static video helpers read it, and the helpers return
     * early or hand back an empty Rect while it is null.
     */
    private static ABTOSipService singleton;

    /**
     * Main remote interface. Most methods check the USE_SIP permission, which throws
     * SecurityException for callers that lack it, then post the work to the executor; those built
     * on ReturnRunnable block the binder thread until the worker has run them.
     */
    private final ISipService.Stub binder = new ISipService.Stub() {

        // Always answers null, whatever the account.
        @Override
        public String getPresenceStatus(long acc) {
            return null;
        }

        @Override
        public void sipStart() {
            // Only queues StartRunnable; it returns before the stack is up, and failures are only
            // logged on the worker.
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "Start required from third party app/serv");
            getExecutor().execute(new StartRunnable());
        }

        @Override
        public void sipStop() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new StopRunnable());
        }

        @Override
        public void initialize() {
            Log.d(THIS_FILE, "Direct sip start");
            // No permission check here. SyncStartRunnable is posted but getResult is never called,
            // so the caller does not wait for the start.
            getExecutor().execute(new SyncStartRunnable());
        }

        @Override
        public void addMessenger(Intent intent) {
            // Only an intent whose action equals ACTION_SET_MESSENGER, ignoring case, and that
            // carries a messenger extra is used; anything else is silently ignored.
            if (intent != null && intent.getAction().equalsIgnoreCase(ACTION_SET_MESSENGER)) {
                BaseBundle extras = intent.getExtras();
                if (extras != null && extras.get(EXTRA_MESSENGER) != null) {
                    ABTOSipService.this.addMessenger((Messenger) extras.get(EXTRA_MESSENGER));
                }
            }
        }

        @Override
        public void removeMessenger(Intent intent) {
            // Same checks as addMessenger; the messenger is dropped and the remaining set is
            // pinged to prune dead ones.
            if (intent != null && intent.getAction().equalsIgnoreCase(ACTION_SET_MESSENGER)) {
                BaseBundle extras = intent.getExtras();
                if (extras != null && extras.get(EXTRA_MESSENGER) != null) {
                    ABTOSipService.this.removeMessenger((Messenger) extras.get(EXTRA_MESSENGER));
                }
            }
        }

        @Override
        public void confAdjustTxLevel(int port, float level) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // The null check runs on the worker at execution time, so a stack stopped
                    // between posting and running is skipped quietly.
                    if (pjService == null) {
                        return;
                    }
                    pjService.confAdjustTxLevel(port, level);
                }
            });
        }

        @Override
        public void confAdjustRxLevel(int port, float level) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    if (pjService == null) {
                        return;
                    }
                    pjService.confAdjustRxLevel(port, level);
                }
            });
        }

        // Posts to the worker and blocks this binder thread in getResult until the worker has
        // stored the value; the cast then unboxes it for the caller.
        @SuppressWarnings("deprecation")
        @Override
        public float confGetRxLevel(final int port) {
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.getRxLevel(port);
                }
            };
            getExecutor().execute(r);
            return (Float) r.getResult();
        }

        @Override
        public long confGetRxTxLevel(final int port) {
            // Same blocking pattern as confGetRxLevel, returning the combined level as a long.
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.getRxTxLevel(port);
                }
            };
            getExecutor().execute(r);
            return (Long) r.getResult();
        }

        @SuppressWarnings("deprecation")
        @Override
        public float confGetTxLevel(final int port) {
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.getTxLevel(port);
                }
            };
            getExecutor().execute(r);
            return (Float) r.getResult();
        }

        @Override
        public void zrtpSASVerified(final int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // The verification is applied first and the ZRTP info for the call is
                    // refreshed after it, so the refreshed info reflects the new verification
                    // state.
                    pjService.zrtpSASVerified(callId);
                    pjService.zrtpReceiver.updateZrtpInfos(callId);
                }
            });
        }

        @Override
        public void zrtpSASRevoke(final int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Revocation mirrors zrtpSASVerified: change the state, then refresh the
                    // call's ZRTP info.
                    pjService.zrtpSASRevoke(callId);
                    pjService.zrtpReceiver.updateZrtpInfos(callId);
                }
            });
        }

        @Override
        public void askThreadedRestart() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "Restart required from third part app/serv");
            // Queued as RestartRunnable, so the stack is started again only when the stop reports
            // success.
            getExecutor().execute(new RestartRunnable());
        }

        @SuppressWarnings("deprecation")
        @Override
        public void destroy() {
            // Runs onDestroy on the binder thread, which queues FinalizeDestroyRunnable, then
            // kills the whole process at once without waiting for the executor to drain.
            ABTOSipService.this.onDestroy();
            android.os.Process.killProcess(android.os.Process.myPid());
        }

        @SuppressWarnings("deprecation")
        @Override
        public boolean setCurrentCall(final int callId) throws RemoteException {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Blocks until the worker returns the stack's boolean answer for switching the
                    // current call.
                    return pjService.setCurrentCall(callId);
                }
            };
            getExecutor().execute(r);
            return (Boolean) r.getResult();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void playWaveFile(final String wavPath, final int callId, final int loopCount) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // The null check happens on the binder thread before posting; the runnable itself does
            // not check again.
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.playWaveFile(wavPath, callId, loopCount);
                }
            });
        }

        @Override
        public boolean isRecording(final int callId) throws RemoteException {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return false;
            }
            // Reads call info directly on the binder thread rather than through the executor; an
            // unknown call or a missing stack both give false.
            SipCallSession call = pjService.getCallInfo(callId);
            if (call != null) {
                return call.isRecording();
            }
            return false;
        }

        @Override
        public void startRecording(final int callId, final String wavPath) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.startRecording(callId, wavPath);
                }
            });
        }

        @Override
        public void stopRecording(final int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.stopRecording(callId);
                }
            });
        }

        @Override
        public boolean canRecord(final int callId) throws RemoteException {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Answers false while no stack exists; otherwise asks the stack directly on the binder
            // thread.
            if (pjService == null) {
                return false;
            }
            return pjService.canRecord(callId);
        }

        @Override
        public void stopWaveFile(final int callId) {
            // No permission check here; the stop is queued like the other media calls.
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    try {
                        if (false) {
                            throw (SameThreadException) null;
                        }
                        pjService.stopPlaying(callId);
                    } catch (SameThreadException e) {
                        Log.e(THIS_FILE, e.getMessage());
                    }
                }
            });
        }

        @Override
        public void startForeground() {
        }

        @Override
        public void stopForeground() {
            // From Android N the flag overload is used, earlier the boolean one; both take the
            // service out of the foreground and remove its notification.
            if (Compatibility.isCompatible(Build.VERSION_CODES.N)) {
                ABTOSipService.this.stopForeground(STOP_FOREGROUND_REMOVE);
            } else {
                ABTOSipService.this.stopForeground(true);
            }
        }

        @Override
        public void setEchoCancellation(final boolean on) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // No null check on the stack in this runnable; a throw on the worker is caught and
            // logged by SipServiceExecutor.executeInternal.
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.setEchoCancellation(on);
                }
            });
        }

        @Override
        public void setSpeakerphoneOn(final boolean on) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.setSpeakerphoneOn(on);
                }
            });
        }

        @Override
        public void setPresence(final int presenceInt, final String statusText, final long accountId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Nothing is queued when no stack exists, so the stored presence stays unchanged.
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // presenceInt is used as an enum ordinal; for example 0 maps to the first
                    // PresenceStatus constant. An out-of-range value throws on the worker, where
                    // executeInternal logs it, and presence keeps its old value.
                    presence = SipManager.PresenceStatus.values()[presenceInt];
                    pjService.setPresence(presence, statusText, accountId);
                }
            });
        }

        @SuppressWarnings("deprecation")
        @Override
        public int getPresence(long accId) {
            // Always 0; the stored presence is read through the service's getPresence instead.
            return 0;
        }

        @Override
        public int addAccount(final SipProfile profile) {
            // Blocks until the worker returns the stack's status for adding the profile.
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.addAccount(profile);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public void setAccountRegistration(final long accountId, final int renew) throws RemoteException {
            // Without a usable network nothing is queued and the user only sees a toast.
            if (isValidNetworkConnection()) {
                enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
                // Reads the profile from the database on the binder thread; an unknown id yields
                // null and nothing is queued.
                final SipProfile acc = getAccount(accountId);
                if (acc != null) {
                    getExecutor().execute(new SipRunnable() {
                        @Override
                        public void doRun() {
                            ABTOSipService.this.setAccountRegistration(acc, renew, false);
                        }
                    });
                }
            } else {
                notifyUserOfMessage("No active network");
            }
        }

        @Override
        public void removeAccount(final long accountId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Unregistration runs on the worker and also marks the account row inactive in
                    // the database.
                    unregisterAccount(accountId);
                }
            });
        }

        @Override
        public void addAllAccounts() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    ABTOSipService.this.addAllAccounts();
                }
            });
        }

        @Override
        public void removeAllAccounts() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // The true argument is ignored by unregisterAllAccounts; every account row is
                    // marked inactive and unregistered.
                    unregisterAllAccounts(true);
                }
            });
        }

        @Override
        public void reAddAllAccounts() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // On the worker this unregisters every account and then adds the active ones
                    // again, in that order.
                    ABTOSipService.this.reAddAllAccounts();
                }
            });
        }

        @Override
        public SipProfileState getSipProfileState(long accountId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Runs on the binder thread; returns null when the account does not exist or the stack
            // is missing.
            return ABTOSipService.this.getSipProfileState(accountId);
        }

        @SuppressWarnings("deprecation")
        @Override
        public int makeCall(String callee, long accountId) {
            // Same as makeCallWithOptions with no options bundle.
            return makeCallWithOptions(callee, accountId, null);
        }

        @Override
        public int makeCallWithOptions(final String callee, final long accountId, final Bundle options) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Starting the service makes it a started service, not only a bound one, so the call
            // can outlive the caller's binding.
            startService(new Intent(ABTOSipService.this, ABTOSipService.class));
            // Without a stack the client gets message 2 carrying code 500, call id -1 and the
            // callee, and the caller gets -1.
            if (pjService == null) {
                Log.e(THIS_FILE, "Can't place call if service not started");
                Bundle error = new Bundle();
                pjsua.strerror("", 0);
                error.putString("message", " : " + callee);
                error.putInt("code", 500);
                error.putString("remote_contact", callee);
                error.putInt("call_id", -1);
                sendMsgToPhone(2, error);
                return -1;
            }
            // Unless the native value equals 1234, a call already in progress makes this return -1
            // at once; the multiple-calls preference only changes what is logged.
            if (pjsua.get_mc_val() != 1234) {
                if (pjService.getActiveCallInProgress() != null) {
                    boolean support_multi_call = prefsWrapper.getPreferenceBooleanValue("support_multiple_calls", false);
                    if (support_multi_call) {
                        Log.e(THIS_FILE, "Application not support multiply calls");
                    }
                    return -1;
                }
            }

            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // The stack resolves callee and account and returns the new call id, which the
                    // binder thread waits for.
                    return pjService.makeCall(callee, accountId, options);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public int answer(final int callId, final int status, final boolean withVideo) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // The answer is queued but getResult is never called, so this returns 0 at once,
            // whatever the stack later reports.
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.callAnswer(callId, status, withVideo);
                }
            };
            getExecutor().execute(r);
            return 0;
        }

        @Override
        public int hold(final int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "HOLDING");
            // Waits for the stack's result code from putting the call on hold.
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.callHold(callId);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @SuppressWarnings("deprecation")
        @Override
        public int reinvite(final int callId, final boolean unhold) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "REINVITING");
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // unhold is forwarded as is; the caller waits for the re-INVITE's status.
                    return pjService.callReinvite(callId, unhold);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public int callUpdate(final int callId, final boolean showVideo, final boolean useUpdate) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "REINVITING");
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the stack's status; showVideo and useUpdate are forwarded
                    // unchanged.
                    return pjService.callUpdate(callId, showVideo, useUpdate);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public int xfer(final int callId, final String callee) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "XFER");
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the status of transferring callId to callee.
                    return pjService.callXfer(callId, callee);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public int xferReplace(final int callId, final int otherCallId, final int options) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "XFER-replace");
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the status of the transfer that replaces otherCallId.
                    return pjService.callXferReplace(callId, otherCallId, options);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public int hangup(final int callId, final int status) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Like answer: the hangup is queued, 0 is returned at once, and the stack's result is
            // dropped.
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjService.callHangup(callId, status);
                }
            };
            getExecutor().execute(r);
            return 0;
        }

        @Override
        public void sendMessage(final String message, final String callee, final long accountId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // Starts the service first so the send can outlive the caller's binding; the rest runs
            // on the worker.
            startService(new Intent(ABTOSipService.this, ABTOSipService.class));
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {

                    Log.d(THIS_FILE, "will sms " + callee);
                    if (pjService != null) {
                        // The stack turns callee into a target for the account; null means the URI
                        // is unusable and nothing is stored or sent.
                        ToCall toCall = pjService.sanitizeSipUri(callee, accountId);
                        if (toCall != null) {
                            String accountName = getAccount(accountId).acc_id;
                            // The message is stored as queued, outgoing from "SELF", and already
                            // read; the content provider row exists before the stack sends
                            // anything.
                            SipMessage msg = new SipMessage("SELF", SipUri.getCanonicalSipContact(callee),
                                    SipUri.getCanonicalSipContact(toCall.getCallee()), message,
                                    "text/plain", System.currentTimeMillis(), SipMessage.MESSAGE_TYPE_QUEUED, accountName);
                            msg.setRead(true);
                            AbtoApplicationInterface app = (AbtoApplicationInterface) ABTOSipService.this.getApplicationContext();
                            SipMessage.initializeSipManagerAuthority(ABTOSipService.this.getApplicationContext());
                            Uri uri = app.getContentProvider().insert(SipMessage.MESSAGE_URI, msg.getContentValues());
                            // The provider's returned URI ends in the new row id; clients get it
                            // under "message" in event 17, and only then is the text handed to the
                            // stack.
                            long id = ContentUris.parseId(uri);
                            Bundle args = new Bundle();
                            args.putLong("message", id);
                            sendMsgToPhone(17, args);
                            pjService.sendMessage(callee, message, accountId);
                            Log.d(THIS_FILE, "Inserted " + msg.getTo());
                        } else {
                            Log.e(THIS_FILE, "Sip URI is invalid to call");
                        }
                    } else {
                        Log.e(THIS_FILE, "Connection is not valid");
                    }
                }
            });
        }

        @Override
        public void sendNotify(final String callee, final String text, final long accountId, final String contentType) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    if (pjService == null) {
                        return;
                    }
                    // The stack call runs only if a stack exists when the runnable reaches the
                    // worker.
                    pjService.sendNotify(callee, text, accountId, contentType);
                }
            });
        }

        @Override
        public void addBuddy(final String buddyUri) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Queued only when a stack existed at call time; the stack's buddy status is
                    // not returned.
                    pjService.addBuddy(buddyUri);
                }
            });
        }

        @Override
        public void removeBuddy(final String buddyUri) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return;
            }
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.removeBuddy(buddyUri);
                }
            });
        }

        @Override
        public void forceStopService() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "Try to force service stop");
            // Runs cleanStop on the binder thread: it queues the destroy runnables and unregisters
            // receivers straight away.
            cleanStop();
        }

        @Override
        public void createTransports() {
            // No permission check; transport creation is queued and skipped on the worker when no
            // stack exists.
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    if (pjService == null) {
                        return;
                    }
                    pjService.createTransports();
                }
            });
        }

        @Override
        public int sendDtmf(final int callId, final int keyCode) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the stack's status from sending the DTMF for keyCode.
                    return pjService.sendDtmf(callId, keyCode);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public void setBluetoothOn(final boolean on) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable(){
                @Override
                public void doRun() {
                    pjService.setBluetoothOn(on);
                }
            });
        }

        @Override
        public void setMicrophoneMute(final boolean on) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    pjService.setMicrophoneMute(on);
                }
            });
        }

        @Override
        public int startLoopbackTest() {
            if (pjService == null) {
                // Returns 10 when no stack exists and 0 once the loopback is queued; the runnable
                // connects conference slot 0 to itself.
                return 10;
            }

            SipRunnable r = new SipRunnable() {
                @Override
                public void doRun() {
                    pjsua.conf_connect(0, 0);
                }
            };
            getExecutor().execute(r);

            return 0;
        }

        @Override
        public int stopLoopbackTest() {
            if (pjService == null) {
                // Same codes as startLoopbackTest; this queues removal of the slot 0
                // self-connection.
                return 10;
            }

            SipRunnable r = new SipRunnable() {
                @Override
                public void doRun() {
                    pjsua.conf_disconnect(0, 0);
                }
            };
            getExecutor().execute(r);

            return 0;
        }

        @Override
        public SipCallSession getCallInfo(int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return null;
            }
            // Reads call info on the binder thread; null for an unknown call or when no stack
            // exists.
            return pjService.getCallInfo(callId);
        }

        @Override
        public SipCallSession[] getCalls() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService != null) {
                return pjService.getCalls();
            } else {
                // An empty array rather than null when no stack exists.
                return new SipCallSession[0];
            }
        }

        @Override
        public MediaState getCurrentMediaState() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            // A default MediaState is returned when either the stack or its media manager is
            // missing.
            MediaState ret = new MediaState();
            if (pjService != null && pjService.mediaManager != null) {
                ret = pjService.mediaManager.getMediaState();
            }
            return ret;
        }

        @Override
        public void adjustVolume(SipCallSession call, int direction, int flags) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            if (pjService == null) {
                return;
            }
            // For an incoming call not yet confirmed, volume keys just silence the ringer;
            // otherwise the in-call stream is adjusted unless the use_soft_volume preference is
            // set.
            boolean isBeforeConfirmed = call.isIncoming() && call.isBeforeConfirmed();
            if (isBeforeConfirmed) {
                pjService.silenceRinger();
            } else {
                if (!prefsWrapper.getPreferenceBooleanValue("use_soft_volume")) {
                    pjService.adjustStreamVolume(Compatibility.getInCallStream(), direction, flags);
                }
            }
        }

        @Override
        public int getVersion() {
            // Fixed interface version reported to clients.
            return 2000;
        }

        @Override
        public boolean getTk() {
            if (pjService == null) {
                // Answers true without touching the native layer when no stack exists; otherwise
                // blocks on the worker for the native flag.
                return true;
            }
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    return pjsua.get_tk_val();
                }
            };
            getExecutor().execute(r);
            return (Boolean) r.getResult();
        }

        @Override
        public void refreshVideoDevices() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Queued on the worker like every native video call in this binder.
                    pjsua.refresh_video_devices();
                }
            });
        }

        @Override
        public void switchToAutoAnswer() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "Switch to auto answer");
            // Only sets autoAcceptCurrent; the next shouldAutoAnswer call consumes it.
            setAutoAnswerNext(true);
        }

        @Override
        public boolean isCreated() {
            // True only when a stack exists, is created and is not stopping.
            return (pjService != null && pjService.created && !pjService.stopping);
        }

        @Override
        public int getActiveCallIdInProgress() {
            // -1 for no stack, no user-agent receiver, or no call in progress; otherwise the id of
            // the active call.
            if (pjService == null || pjService.userAgentReceiver == null) {
                return -1;
            }
            SipCallSession currentCallInProgress = pjService.userAgentReceiver.getActiveCallInProgress();
            if(currentCallInProgress!=null) {
                return currentCallInProgress.getCallId();
            }
            return -1;
        }

        @Override
        public void sendEventMessage(int whatMsg, Bundle b) throws RemoteException {
            // Forwards the caller's event code and bundle straight to all registered messengers.
            sendMsgToPhone(whatMsg, b);
        }

        @Override
        public void restartSipStack() {
            try {
                if (false) {
                    throw (SameThreadException) null;
                }
                ABTOSipService.this.restartSipStack();
            } catch (SameThreadException e) {
                Log.e(THIS_FILE, e.getMessage());
            }
        }

        @Override
        public void ignoreNextOutgoingCallFor(String number) throws RemoteException {
            // Stores the number in a static field shared by every instance.
            OutgoingCall.ignoreNext = number;
        }

        @Override
        public void updateCallOptions(final int callId, final Bundle options) {
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // No stack null check on the worker; a throw there is caught and logged by the
                    // executor.
                    pjService.updateCallOptions(callId, options);
                }
            });
        }

        @Override
        public void setSendingRtpVideo(int callId, boolean enable) {
            // enable is inverted: sending video means not muted, so setSendingRtpVideo(id, true)
            // becomes setVideoMuteOn(id, false).
            setVideoMuteOn(callId, !enable);
        }

        @Override
        public void setSendingRtpAudio(final int callId, final boolean enable) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // The native flag asks whether to stop sending, so enable true passes PJ_FALSE
                    // and enable false passes PJ_TRUE.
                    pjsua.stop_sending_audio(callId, enable ? pjsuaConstants.PJ_FALSE : pjsuaConstants.PJ_TRUE);
                }
            });
        }

        @Override
        public int getLocalWndId(final int callId) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the native id of the call's local video window.
                    return pjsua.call_get_vid_stream_local_wnd_id(callId);
                }
            };
            getExecutor().execute(r);
            return (Integer) r.getResult();
        }

        @Override
        public boolean switchCameraToFront(final int index, final boolean status) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Waits for the native boolean from switching the camera at index.
                    return pjsua.switch_video_camera(index, status);
                }
            };
            getExecutor().execute(r);
            return (Boolean) r.getResult();
        }

        @Override
        public void setVideoMuteOn(final int callId, final boolean mute) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Muting stops transmitting the call's video stream; unmuting starts it again.
                    pjsua_call_vid_strm_op displayOp = mute ?
                            pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_STOP_TRANSMIT :
                            pjsua_call_vid_strm_op.PJSUA_CALL_VID_STRM_START_TRANSMIT;
                    pjsua.call_set_vid_strm(callId, displayOp, null);
                }
            });
        }

        @Override
        public void rotateVideo(final int callId, final boolean isRemote, final int degree) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // isRemote is turned into the native PJ_TRUE or PJ_FALSE flag; degree is
                    // passed through.
                    pjsua.vid_set_video_rotation(callId, isRemote ? pjsuaConstants.PJ_TRUE : pjsuaConstants.PJ_FALSE, degree);
                }
            });
        }

        @Override
        public void rotateCapturer(final int callId, final int degree) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Rotates the capturer for the call by degree on the worker thread.
                    pjsua.vid_set_capturer_rotation(callId, degree);
                }
            });
        }

        @Override
        public String showCallInfosDialog(final int callId) {
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // The dump is built on the worker, logged there, and returned to the waiting
                    // binder thread.
                    String callInfo = SipCalls.dumpCallInfo(callId);
                    Log.d(THIS_FILE, callInfo);
                    return callInfo;
                }
            };
            getExecutor().execute(r);
            return (String) r.getResult();
        }

        @Override
        public AbtoPhoneMediaQuality readCallMediaQuality(final int callId, final boolean isVideo) {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            Log.d(THIS_FILE, "Call-stats");
            ReturnRunnable r = new ReturnRunnable() {
                @Override
                public Object runWithReturn() {
                    // Takes the first media slot of the wanted type that is accessible and whose
                    // stream stats can be read; returns null when call info fails or no slot
                    // qualifies.
                    pjsua_call_info call_info = new pjsua_call_info();
                    if (pjsua.call_get_info(callId, call_info) == pjsuaConstants.PJ_SUCCESS) {
                        pjmedia_type search_media_type = isVideo ? pjmedia_type.PJMEDIA_TYPE_VIDEO : pjmedia_type.PJMEDIA_TYPE_AUDIO;

                        for (int i = 0; i < call_info.getMedia_cnt(); ++i) {
                            if (pjsua.call_media_is_accessible(call_info, i, search_media_type)) {

                                pjsua_stream_stat stat = new pjsua_stream_stat();

                                if (pjsua.call_get_stream_stat(callId, i, stat) == pjsuaConstants.PJ_SUCCESS) {
                                    AbtoPhoneMediaQuality quality_report = new AbtoPhoneMediaQuality();
                                    // RTT minimum, maximum and average come from the RTCP
                                    // math-stat helpers; the jitter-buffer delay, burst and rx/tx
                                    // packet and loss counts are copied from the stream stats.
                                    quality_report.setMinRtt(pjsua.pj_math_stat_get_min(stat.getRtcp().getRtt()));
                                    quality_report.setMaxRtt(pjsua.pj_math_stat_get_max(stat.getRtcp().getRtt()));
                                    quality_report.setAvgRtt(pjsua.pj_math_stat_get_avg(stat.getRtcp().getRtt()));

                                    quality_report.setMinBufferJitter(stat.getJbuf().getMin_delay());
                                    quality_report.setMaxBufferJitter(stat.getJbuf().getMax_delay());
                                    quality_report.setAvgBufferJitter(stat.getJbuf().getAvg_delay());
                                    quality_report.setDevBufferJitter(stat.getJbuf().getDev_delay());

                                    quality_report.setBurstJitter(stat.getJbuf().getBurst());
                                    quality_report.setAvgBurstJitter(stat.getJbuf().getAvg_burst());

                                    quality_report.setRxPackets(stat.getRtcp().getRx().getPkt());
                                    quality_report.setTxPackets(stat.getRtcp().getTx().getPkt());
                                    quality_report.setRxLostPackets(stat.getRtcp().getRx().getLoss());
                                    quality_report.setTxLostPackets(stat.getRtcp().getTx().getLoss());
                                    return quality_report;
                                }
                            }
                        }
                    }
                    return null;
                }
            };
            getExecutor().execute(r);
            return (AbtoPhoneMediaQuality) r.getResult();
        }

        @Override
        public void joinAllCallsToConf() {
            enforceCallingOrSelfPermission("android.permission.USE_SIP", null);
            getExecutor().execute(new SipRunnable() {
                @Override
                public void doRun() {
                    // Every call the stack knows is joined into one conference on the worker.
                    pjService.joinAllCallsToConf();
                }
            });
        }
    };

    /**
     * Configuration binder that reads and writes preferences on the binder thread, never through
     * the executor. Before createService has set prefsWrapper, getters return a fixed fallback
     * (false, 0, null, 4 for the log level, or the caller's default) and setters do nothing.
     */
    private final ISipConfiguration.Stub binderConfiguration = new ISipConfiguration.Stub() {
        public boolean hasEchoCancellation() {
            return (prefsWrapper != null) ? prefsWrapper.hasEchoCancellation() : false;
        }

        public long getEchoCancellationTail() {
            return (prefsWrapper != null) ? prefsWrapper.getEchoCancellationTail() : 0;
        }

        public int getTcpKeepAliveInterval() {
            return (prefsWrapper != null) ? prefsWrapper.getTcpKeepAliveInterval() : 0;
        }

        public int getTlsKeepAliveInterval() {
            return (prefsWrapper != null) ? prefsWrapper.getTlsKeepAliveInterval() : 0;
        }

        public int getUdpKeepAliveInterval() {
            return (prefsWrapper != null) ? prefsWrapper.getUdpKeepAliveInterval() : 0;
        }

        public boolean isUDPEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.isUDPEnabled() : false;
        }

        public boolean isTCPEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.isTCPEnabled() : false;
        }

        public boolean isTLSEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.isTLSEnabled() : false;
        }

        public int getUDPTransportPort() {
            return (prefsWrapper != null) ? prefsWrapper.getUDPTransportPort() : 0;
        }

        public int getTCPTransportPort() {
            return (prefsWrapper != null) ? prefsWrapper.getTCPTransportPort() : 0;
        }

        public int getTLSTransportPort() {
            return (prefsWrapper != null) ? prefsWrapper.getTLSTransportPort() : 0;
        }

        public int getTLSMethod() {
            return (prefsWrapper != null) ? prefsWrapper.getTLSMethod() : 0;
        }

        public int getDSCPVal() {
            return (prefsWrapper != null) ? prefsWrapper.getDSCPVal() : 0;
        }

        public int getRTPPort() {
            return (prefsWrapper != null) ? prefsWrapper.getRTPPort() : 0;
        }

        public int getInCallMode() {
            return (prefsWrapper != null) ? prefsWrapper.getInCallMode() : 0;
        }

        public int getStunEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.getStunEnabled() : 0;
        }

        public int getTurnEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.getTurnEnabled() : 0;
        }

        public String getTurnServer() {
            return (prefsWrapper != null) ? prefsWrapper.getTurnServer() : null;
        }

        public int getIceEnabled() {
            return (prefsWrapper != null) ? prefsWrapper.getIceEnabled() : 0;
        }

        public boolean enableDNSSRV() {
            return (prefsWrapper != null) ? prefsWrapper.enableDNSSRV() : false;
        }

        public float getInitialVolumeLevel() {
            return (prefsWrapper != null) ? prefsWrapper.getInitialVolumeLevel() : 0.0f;
        }

        public List<String> getAllIncomingNetworks() {
            // null, not an empty list, while preferences are not loaded.
            return (prefsWrapper != null) ? prefsWrapper.getAllIncomingNetworks() : null;
        }

        public boolean isValidConnectionForIncoming() {
            return (prefsWrapper != null) ? prefsWrapper.isValidConnectionForIncoming() : false;
        }

        public boolean isValidConnectionForOutgoing() {
            return (prefsWrapper != null) ? prefsWrapper.isValidConnectionForOutgoing() : false;
        }

        public boolean useRoutingApi() {
            return (prefsWrapper != null) ? prefsWrapper.useRoutingApi() : false;
        }

        public boolean forceDtmfInBand() {
            return (prefsWrapper != null) ? prefsWrapper.forceDtmfInBand() : false;
        }

        public boolean forceDtmfRTP() {
            return (prefsWrapper != null) ? prefsWrapper.forceDtmfRTP() : false;
        }

        public boolean useSipInfoDtmf() {
            return (prefsWrapper != null) ? prefsWrapper.useSipInfoDtmf() : false;
        }

        public boolean useModeApi() {
            return (prefsWrapper != null) ? prefsWrapper.useModeApi() : false;
        }

        public boolean useIPv6() {
            return (prefsWrapper != null) ? prefsWrapper.useIPv6() : false;
        }

        public String getSystemProp(String key) {
            return (prefsWrapper != null) ? prefsWrapper.getSystemProp(key) : null;
        }

        public void setVideoCodecList(List<String> video_codecs) {
            if (prefsWrapper != null) {
                prefsWrapper.setVideoCodecList(video_codecs);
            }
        }

        public void setCodecList(List<String> codecs) {
            if (prefsWrapper != null) {
                prefsWrapper.setCodecList(codecs);
            }
        }

        public int getLogLevel() {
            // The fallback log level is 4 rather than 0.
            return (prefsWrapper != null) ? prefsWrapper.getLogLevel() : 4;
        }

        public long getClockRate() {
            return (prefsWrapper != null) ? prefsWrapper.getClockRate() : 0;
        }

        public long getMediaQuality() {
            return (prefsWrapper != null) ? prefsWrapper.getMediaQuality() : 0;
        }

        public String getRingtone() {
            return (prefsWrapper != null) ? prefsWrapper.getRingtone() : null;
        }

        public String getUserAgent() {
            return (prefsWrapper != null) ? prefsWrapper.getUserAgent() : null;
        }

        public boolean generateForSetCall() {
            return (prefsWrapper != null) ? prefsWrapper.generateForSetCall() : false;
        }

        public int getAutoCloseTime() {
            return (prefsWrapper != null) ? prefsWrapper.getAutoCloseTime() : 0;
        }

        public int getHeadsetAction() {
            return (prefsWrapper != null) ? prefsWrapper.getHeadsetAction() : 0;
        }

        public boolean getPreferenceBooleanValue(String key) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceBooleanValue(key) : false;
        }

        public boolean getPreferenceBooleanValue(String key, boolean defaultValue) {
            // Overloads with a default return that default unchanged while preferences are not
            // loaded.
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceBooleanValue(key, defaultValue) : defaultValue;
        }

        public int getPreferenceIntegerValue(String key) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceIntegerValue(key) : 0;
        }

        public int getPreferenceIntegerValue(String key, int defaultValue) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceIntegerValue(key, defaultValue) : defaultValue;
        }

        public float getPreferenceFloatValue(String key) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceFloatValue(key) : 0.0f;
        }

        public float getPreferenceFloatValue(String key, float defaultValue) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceFloatValue(key, defaultValue) : defaultValue;
        }

        public String getPreferenceStringValue(String key) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceStringValue(key) : null;
        }

        public String getPreferenceStringValue(String key, String defaultValue) {
            return (prefsWrapper != null) ? prefsWrapper.getPreferenceStringValue(key, defaultValue) : defaultValue;
        }

        public void setPreferenceBooleanValue(String key, boolean value) {
            if (prefsWrapper != null) {
                prefsWrapper.setPreferenceBooleanValue(key, value);
            }
        }

        public void setPreferenceFloatValue(String key, float value) {
            if (prefsWrapper != null) {
                prefsWrapper.setPreferenceFloatValue(key, value);
            }
        }

        public void setPreferenceStringValue(String key, String value) {
            if (prefsWrapper != null) {
                prefsWrapper.setPreferenceStringValue(key, value);
            }
        }

        public void resetAllDefaultValues() {
            if (prefsWrapper != null) {
                prefsWrapper.resetAllDefaultValues();
            }
        }

        public int getCodecPriority(String codecName, String type, String defaultValue) {
            // The fallback is 0 even though the caller passed defaultValue; it only reaches the
            // preferences when they exist.
            return (prefsWrapper != null) ? prefsWrapper.getCodecPriority(codecName, type, defaultValue) : 0;
        }

        public void setCodecPriority(String codecName, String type, String newPriority) {
            if (prefsWrapper != null) {
                prefsWrapper.setCodecPriority(codecName, type, newPriority);
            }
        }

        public void setLibCapability(String cap, boolean active) {
            // Only recorded in preferences; nothing here pushes the capability into a running
            // stack.
            if (prefsWrapper != null) {
                prefsWrapper.setLibCapability(cap, active);
            }
        }
    };

    public static ABTOSipService getSingleton() {
        // The instance most recently created by onCreate; null before any onCreate.
        return singleton;
    }

    private synchronized void acquireResources() {
        // Synchronized with releaseResources; once held, nothing is re-evaluated until a release
        // clears holdResources.
        if (holdResources) {
            return;
        }

        // The partial wake lock is taken only when use_partial_wake_lock is set; it is not
        // reference counted, so one release frees it however often it was acquired.
        if (prefsWrapper.getPreferenceBooleanValue("use_partial_wake_lock")) {
            PowerManager pman = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (wakeLock == null) {
                wakeLock = pman.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "org.welrivel.SipService");
                wakeLock.setReferenceCounted(false);
            }
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        }

        WifiManager wman = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi lock mode is fixed when the lock is first created and is not changed by later
        // preference edits.
        if (wifiLock == null) {
            // WIFI_MODE_FULL_HIGH_PERF when the preference asks for it, WIFI_MODE_FULL otherwise
            int fallbackLockMode = WifiManager.WIFI_MODE_FULL;
            if (Compatibility.isCompatible(Build.VERSION_CODES.GINGERBREAD) && prefsWrapper.getPreferenceBooleanValue("lock_wifi_perfs")) {
                fallbackLockMode = WifiManager.WIFI_MODE_FULL_HIGH_PERF;
            }
            wifiLock = wman.createWifiLock(fallbackLockMode, "org.welrivel.SipService");
            wifiLock.setReferenceCounted(false);
        }
        // The Wi-Fi lock is taken only when lock_wifi is set and the supplicant state maps to
        // obtaining an IP address or connected.
        if (prefsWrapper.getPreferenceBooleanValue("lock_wifi") && !wifiLock.isHeld()) {

            WifiInfo winfo = wman.getConnectionInfo();
            if (winfo != null) {
                NetworkInfo.DetailedState dstate = WifiInfo.getDetailedStateOf(winfo.getSupplicantState());
                // Ignore locking when not connected or busy
                if (dstate == NetworkInfo.DetailedState.OBTAINING_IPADDR || dstate == NetworkInfo.DetailedState.CONNECTED) {
                    if (!wifiLock.isHeld()) {
                        wifiLock.acquire();
                    }
                }
            }
        }

        // Marked as held even when neither lock was taken, so a later preference change needs a
        // release first.
        holdResources = true;
    }

    private synchronized void releaseResources() {
        // Releases whichever locks are held; a single call suffices because neither lock is
        // reference counted.
        Log.d(THIS_FILE, "Released resources");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }

        holdResources = false;
    }

    private void cleanMessengers() {
        // Pings every messenger with code -1; a DeadObjectException drops that messenger through
        // the iterator, while other RemoteExceptions are only logged and the messenger stays.
        Iterator<Messenger> itr = mMessengers.iterator();
        try {
            while (itr.hasNext()) {
                try {
                    Message msg = Message.obtain();
                    msg.what = -1;
                    itr.next().send(msg);
                } catch (DeadObjectException e) {
                    itr.remove();
                } catch (RemoteException e) {
                    Log.w(THIS_FILE, e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.w(THIS_FILE, e.getMessage());
        }
    }

    public void addMessenger(Messenger messenger) {
        // Dead messengers are pruned before the new one is added.
        cleanMessengers();
        mMessengers.add(messenger);
    }

    public void removeMessenger(Messenger messenger) {
        // The messenger is dropped first, then the rest are pinged so dead ones go too.
        mMessengers.remove(messenger);
        cleanMessengers();
    }

    // CHECK IF NETWORK IS VALID
    private boolean isValidNetworkConnection() {
        // True only when an active network is connected or connecting and isConnectivityValid
        // accepts it.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

        boolean ret = true;
        // Check if network is ok according to preference settings
        ret = activeInfo != null && activeInfo.isConnectedOrConnecting();

        if (ret) {
            ret = isConnectivityValid();
        }

        return ret;
    }

    /**
     * @return is the android device is actually connected with any kind of
     * connectivity considered by user as valid.
     */
    public boolean isConnectivityValid() {
        // Incoming validity alone decides unless some component is registered for outgoing. For
        // example, incoming invalid and outgoing valid gives false with an empty list but true
        // once a component is registered.
        boolean ret = prefsWrapper.isValidConnectionForIncoming();
        if (activitiesForOutgoing.size() > 0) {
            ret |= prefsWrapper.isValidConnectionForOutgoing();
        }
        return ret;
    }

    /**
     * @return is the android device is actually connected with an active call
     */
    public boolean hasGSMCall() {
        // From Android S the in-call check needs READ_PHONE_STATE and goes through TelecomManager,
        // falling back to false without the permission; earlier versions treat any non-idle call
        // state as a call.
        if (Compatibility.isCompatible(Build.VERSION_CODES.S)) {
            if (!Compatibility.permissionGranted(getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
                Log.d(THIS_FILE, "Missing permission READ_PHONE_STATE which is required to access device call state, fallback to no call");
                return false;
            }
            return telecomManager.isInCall();
        } else {
            return telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        }
    }

    /**
     * Receiver that enables to view android phone connectivity changes.
     */
    public class ServicePhoneStateReceiver extends PhoneStateListener {
        /**
         * The first callback only clears this flag and is not forwarded; while
         * hold_sip_when_gsm_call_started is false, every callback takes that branch.
         */
        private boolean ignoreFirstCallState = true;

        private ServicePhoneStateReceiver() {
        }

        @Override
        @Deprecated
        public void onCallStateChanged(final int state, final String incomingNumber) {
            if (!ignoreFirstCallState && prefsWrapper.getPreferenceBooleanValue("hold_sip_when_gsm_call_started", true)) {
                Log.d(THIS_FILE, "Call state has changed !" + state + " : " + incomingNumber);
                // The state and number go to the stack on the worker; a stack gone by then is
                // skipped.
                getExecutor().execute(new SipRunnable() {
                    @Override
                    public void doRun() {
                        if (pjService != null) {
                            pjService.onGSMStateChanged(state, incomingNumber);
                        }
                    }
                });
            } else {
                ignoreFirstCallState = false;
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Android S and later replacement for ServicePhoneStateReceiver, registered through
     * registerTelephonyCallback on the main executor; it receives no number.
     */
    @TargetApi(Build.VERSION_CODES.S)
    public class ServicePhoneCallStateListener extends TelephonyCallback implements TelephonyCallback.CallStateListener {

        private boolean ignoreFirstCallState = true;

        private ServicePhoneCallStateListener() {
        }

        @Override
        public void onCallStateChanged(final int state) {
            // Same first-callback skip and preference gate as the older listener.
            if (!ignoreFirstCallState && prefsWrapper.getPreferenceBooleanValue("hold_sip_when_gsm_call_started", true)) {
                Log.d(THIS_FILE, "Call state has changed !" + state + " : API level 31");

                getExecutor().execute(new SipRunnable() {
                    @Override
                    public void doRun() {
                        if (pjService != null) {
                            pjService.onGSMStateChanged(state, "***");
                        }
                    }
                });
            } else {
                ignoreFirstCallState = false;
            }
        }
    }

    public void addAllAccounts() {

        // Without a usable network the client receives event 6 with status 405 and nothing is
        // registered.
        if (!isValidNetworkConnection()) {
            Bundle b = new Bundle();
            b.putInt("status_code", 405);
            b.putString("status_text", "No valid connection");
            sendMsgToPhone(6, b);
            return;
        }

        Log.d(THIS_FILE, "We are adding all accounts right now....");
        boolean anyAccountSuccessfullyRegistered = false;
        SipProfile.initializeSipManagerAuthority(getApplicationContext());
        AbtoApplicationInterface app = (AbtoApplicationInterface) getApplicationContext();
        //First be sure all accounts are well dispatched if needed
        Uri unlockAccounts = SipProfile.ACCOUNT_STATUS_URI.buildUpon().appendQueryParameter("deleted",
                "true").build();
        // First pass over status rows marked deleted: any row still added to the stack whose
        // native id is valid is removed from the stack, then those rows are deleted from the
        // provider.
        Cursor c = app.getContentProvider().query(unlockAccounts, null, null, null, null);
        if(c!=null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        SipProfileState ps = new SipProfileState(c);

                        if (ps.isAddedToStack()) {
                            if (pjService != null && pjService.isCreated()) {
                                if (pjsua.acc_is_valid(ps.getAbsuaId()) == pjsuaConstants.PJ_TRUE) {
                                    // If is valid for this account, try to remove it
                                    pjsua.acc_del(ps.getAbsuaId());
                                }
                            }
                        }
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(THIS_FILE, "Error on looping over sip profiles", e);
            } finally {
                c.close();
            }
            app.getContentProvider().delete(unlockAccounts, null, null);
        }

        // Second pass over active accounts: with no created stack the client gets event 6 with
        // status 500 and nothing is added.
        c = app.getContentProvider().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, "active=?", new String[]{"1"}, null);

        if(c!=null) {
            try {
                if (pjService == null || !pjService.isCreated()) {
                    Bundle b = new Bundle();
                    b.putInt("status_code", 500);
                    b.putString("status_text", "Can not find valid account or AbtoPhone not initialized");
                    sendMsgToPhone(6, b);
                } else {
                    // With no active row this returns inside the try, so the finally closes the
                    // cursor, but hasSomeActiveAccount keeps its old value and no locks are taken.
                    if (c.getCount() == 0) { // if no active account found, skip registration again
                        Log.e(THIS_FILE, "No account found, skip registration");
                        return;
                    }
                    c.moveToFirst();
                    pjsua_acc_info pj_info = new pjsua_acc_info();
                    do {
                        SipProfile account = new SipProfile(c);

                        // One success is enough: anyAccountSuccessfullyRegistered turns true and
                        // stays true for the rest of the loop.
                        int status = ABTOSipService.pjService.addAccount(account);
                        if (status == pjsuaConstants.PJ_SUCCESS) {
                            anyAccountSuccessfullyRegistered = true;
                        } else {

                            // Native info is read for the stack's first account id, not for the
                            // account that just failed.
                            pjsua.acc_get_info(ABTOSipService.pjService.accId[0], pj_info);
                            // Broadcast registration failure state
                            Bundle b = new Bundle();
                            try {
                                // swigValue converts the native status to an int; if the
                                // conversion throws IllegalArgumentException, 500 is reported
                                // instead. Each failure is sent to clients as its own event 6.
                                b.putInt("status_code", pj_info.getStatus().swigValue());
                            } catch (IllegalArgumentException e) {
                                b.putInt("status_code", 500);
                            }
                            pjsua.strerror("", status);
                            b.putString("status_text", "");

                            sendMsgToPhone(6, b);
                        }
                    } while (c.moveToNext());
                }

            } catch (Exception e) {
                Log.e(THIS_FILE, "Error on looping over sip profiles", e);
            } finally {
                c.close();
            }
        }

        // Locks are taken only when at least one account was added; the field is overwritten even
        // when every add failed.
        hasSomeActiveAccount = anyAccountSuccessfullyRegistered;
        if(hasSomeActiveAccount) {
            acquireResources();
        }
    }

    private void unregisterAllAccounts(boolean resetState) {
        // Locks are released before any account is touched, and every account row is used, active
        // or not.
        releaseResources();
        Log.d(THIS_FILE, "Remove all accounts");
        // Unregister from active accounts
        SipProfile.initializeSipManagerAuthority(getApplicationContext());
        AbtoApplicationInterface app = (AbtoApplicationInterface) getApplicationContext();
        Cursor c = app.getContentProvider().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, null, null, null);
        unregisterProfilesFromDb(c);
    }

    private void unregisterProfilesFromDb(Cursor c) {
        // For each row the account is marked inactive and written back by acc_id before it is
        // unregistered, so the database already shows it inactive if the stack fails. acc_id is
        // dropped from the values because it is only the lookup key.
        if (c != null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        SipProfile account = new SipProfile(c);
                        account.active = false;

                        // Try to update on db so if the local stack cut we have the DB saved right.
                        ContentValues cv = account.getDbContentValues();
                        cv.remove("acc_id");

                        SipProfile.initializeSipManagerAuthority(getApplicationContext());
                        AbtoApplicationInterface app = (AbtoApplicationInterface) getApplicationContext();
                        app.getContentProvider().update(SipProfile.ACCOUNT_URI, cv, "acc_id=?", new String[]{account.acc_id});
                        // Unregister the account
                        setAccountRegistration(account, 0, false);

                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(THIS_FILE, "Error on looping over sip profiles", e);
            } finally {
                c.close();
            }
        }
    }

    private void reAddAllAccounts() {
        Log.d(THIS_FILE, "RE REGISTER ALL ACCOUNTS");
        // Unregistration completes before addAllAccounts runs, both on the calling thread.
        unregisterAllAccounts(false);
        addAllAccounts();
    }

    public boolean setAccountRegistration(SipProfile account, int renew, boolean force) {
        // false when no stack exists; otherwise the stack's own answer.
        boolean success = false;

        if (pjService != null) {
            Log.d(THIS_FILE, String.format("setAccountRegistration %s %s", String.valueOf(renew), (force ? "YES" : "NO")));
            success = pjService.setAccountRegistration(account, renew, force);
        }

        return success;
    }

    private void unregisterAccount(long accountId) {
        Log.d(THIS_FILE, "Remove account");
        // Unregister from active account
        SipProfile.initializeSipManagerAuthority(getApplicationContext());
        AbtoApplicationInterface app = (AbtoApplicationInterface) getApplicationContext();
        // Same path as unregisterAllAccounts, narrowed to the row with this id; an unknown id
        // leaves the cursor empty and nothing happens.
        Cursor c = app.getContentProvider().query(SipProfile.ACCOUNT_URI, DBProvider.ACCOUNT_FULL_PROJECTION, "id=?", new String[]{String.valueOf(accountId)}, null);
        unregisterProfilesFromDb(c);
    }

    public SipProfile getAccount(long accountId) {
        // Loads the profile by database id with the full account projection.
        return SipProfile.getProfileFromDbId(this, accountId, DBProvider.ACCOUNT_FULL_PROJECTION);
    }

    public PreferencesProviderWrapper getPrefs() {
        return prefsWrapper;
    }

    public SipProfileState getSipProfileState(long accountId) {
        // null when the stack is missing or the account does not exist.
        SipProfile acc = getAccount(accountId);
        if (ABTOSipService.pjService != null && acc != null) {
            return ABTOSipService.pjService.getProfileState(acc);
        }
        return null;
    }

    public UAStateReceiver getUAStateReceiver() {
        // Reads pjService directly, with no null check on it.
        return pjService.userAgentReceiver;
    }

    /**
     * Displays toast messages on the thread of the service handler
     */
    public static class ServiceHandler extends Handler {
        /**
         * Weak reference, so queued toast messages do not keep a destroyed service alive; once it
         * is collected, messages are dropped.
         */
        WeakReference<ABTOSipService> serviceRef;

        public ServiceHandler(ABTOSipService service) {
            this.serviceRef = new WeakReference<ABTOSipService>(service);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);

            final ABTOSipService service = serviceRef.get();
            if (service == null) {
                return;
            }

            switch (message.what) {
                case TOAST_MESSAGE:
                    // A non-zero arg1 is taken as a string resource id; otherwise obj is shown as
                    // the text.
                    if (message.arg1 != 0) {
                        Toast.makeText(service, message.arg1, Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(service, (String) message.obj, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intentP) {
        Log.d(THIS_FILE, "ABTOSipService start binding");
        // An action other than the service's own name selects the binder: SipConfiguration gets
        // the configuration binder and any other gets the main one.
        final String action = intentP.getAction();
        Log.d(THIS_FILE, "Action is " + action);
        if (action != null && !action.equalsIgnoreCase("org.welrivel.service.ABTOSipService")) {
            if (action.equalsIgnoreCase("org.welrivel.service.SipConfiguration")) {
                Log.d(THIS_FILE, "Conf returned");
                return binderConfiguration;
            }
            Log.d(THIS_FILE, "Default service (SipService) returned");
            return binder;
        } else {
            // For the service's own action or no action, the stack start is queued when there is
            // no action or startSip is true; the main binder is returned without waiting.
            if (action == null ||
                    (intentP.hasExtra("startSip") &&
                            intentP.getBooleanExtra("startSip", false))) {
                Log.d(THIS_FILE, "Start sip on bind");
                getExecutor().execute(new SyncStartRunnable());
            }
            Log.d(THIS_FILE, "Service returned");
            return binder;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The singleton is published before createService runs, so static helpers can see the
        // instance early.
        singleton = this;
        createService();
        Log.d(THIS_FILE, "onCreate finished");
    }

    private static Looper createLooper() {
        // The worker thread is started once and shared by every later executor; nothing in this
        // class quits it.
        if (executorThread == null) {
            Log.d(THIS_FILE, "Creating new handler thread");
            executorThread = new HandlerThread("SipService.Executor");
            executorThread.start();
        }
        return executorThread.getLooper();
    }

    private synchronized void createService() {
        Log.i(THIS_FILE, "Create SIP Service");

        // Preferences come first because the log level and the first-run check below read them.
        prefsWrapper = new PreferencesProviderWrapper(this);
        Log.setLogLevel(prefsWrapper.getLogLevel());

        // Get telephony manager
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telecomManager = (TelecomManager) getSystemService(Context.TELECOM_SERVICE);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        sipWakeLock = new SipWakeLock(pm);

        boolean hasAlreadySetup = prefsWrapper.getPreferenceBooleanValue("has_already_setup_service", false);
        Log.d(THIS_FILE, "Service has been setup ? " + hasAlreadySetup);

        // On a first setup, shown by has_already_setup_service being false, every preference is
        // reset to its default.
        if (!hasAlreadySetup) {
            Log.d(THIS_FILE, "RESET SETTINGS !!!!");
            prefsWrapper.resetAllDefaultValues();
        }
    }

    /**
     * Register any needed broadcast receiver
     */

    private void registerBroadcasts() {

        // DYNAMIC BROADCAST RECEIVERS
        // Device disconnect/reconnect
        if (deviceStateReceiver == null) {
            // Each registration is guarded by a null check, so repeated loadStack calls do not
            // register twice. The device receiver class is chosen by API level: Marshmallow and
            // up, Eclair and up, or older.
            IntentFilter intentFilterDevice = new IntentFilter();
            intentFilterDevice.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilterDevice.addAction("org.welrivel.service.ACCOUNT_CHANGED");
            intentFilterDevice.addAction("org.welrivel.service.ACTION_SIP_CAN_BE_STOPPED");
            intentFilterDevice.addAction("org.welrivel.service.ACTION_SIP_REQUEST_RESTART");
            intentFilterDevice.addAction("vpn.connectivity");

            if (Compatibility.isCompatible(Build.VERSION_CODES.M)) {
                deviceStateReceiver = new DynamicReceiver23(this);
            } else if (Compatibility.isCompatible(Build.VERSION_CODES.ECLAIR)) {
                deviceStateReceiver = new DynamicReceiver5(this);
            } else {
                deviceStateReceiver = new DynamicReceiver4(this);
            }

            Log.d(THIS_FILE, "Listen for Device State");
            registerReceiver(deviceStateReceiver, intentFilterDevice);
            deviceStateReceiver.startMonitoring();
        }

        // Telephony tracking depends on telephony_management, default true. From Android S it
        // needs READ_PHONE_STATE and is otherwise skipped with an error log; earlier versions use
        // listen.
        if (prefsWrapper.getPreferenceBooleanValue("telephony_management", true)) {
            if(Compatibility.isCompatible(Build.VERSION_CODES.S)) {
                if(phoneCallStateListener == null) {
                    Log.d(THIS_FILE, "Listen for phone state ");
                    if (!Compatibility.permissionGranted(getApplicationContext(), "android.permission.READ_PHONE_STATE")) {
                        Log.e(THIS_FILE, "READ_PHONE_STATE permission is not granted, disable phone state management functionality");
                    } else {
                        phoneCallStateListener = new ServicePhoneCallStateListener();
                        telephonyManager.registerTelephonyCallback(getApplicationContext().getMainExecutor(), phoneCallStateListener);
                    }
                }
            } else if (phoneConnectivityReceiver == null) {
                Log.d(THIS_FILE, "Listen for phone state ");
                phoneConnectivityReceiver = new ServicePhoneStateReceiver();
                telephonyManager.listen(phoneConnectivityReceiver, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        // The status observer delivers its changes on serviceHandler's thread.
        if (statusObserver == null) {
            SipProfile.initializeSipManagerAuthority(getApplicationContext());
            statusObserver = new AccountStatusContentObserver(serviceHandler);
            getContentResolver().registerContentObserver(SipProfile.ACCOUNT_STATUS_URI, true,
                    statusObserver);
        }

    }

    /**
     * Unregister broadcasts
     */

    private void unregisterBroadcasts() {
        // An IllegalArgumentException from unregistering is swallowed, and the field then stays
        // non-null.
        if (deviceStateReceiver != null) {
            try {
                Log.d(THIS_FILE, "Stop and unregister device receiver");
                deviceStateReceiver.stopMonitoring();
                unregisterReceiver(deviceStateReceiver);
                deviceStateReceiver = null;
            } catch (IllegalArgumentException e) {
                Log.d(THIS_FILE, "Has not to unregister telephony receiver");
            }
        }

        // The listener type undone matches the API-level branch used in registerBroadcasts.
        if (Compatibility.isCompatible(Build.VERSION_CODES.S)) {
            if(phoneCallStateListener != null) {
                Log.d(THIS_FILE, "Unregister telephony receiver");
                telephonyManager.unregisterTelephonyCallback(phoneCallStateListener);
                phoneCallStateListener = null;
            }
        } else if (phoneConnectivityReceiver != null) {
            Log.d(THIS_FILE, "Unregister telephony receiver");
            telephonyManager.listen(phoneConnectivityReceiver, PhoneStateListener.LISTEN_NONE);
            phoneConnectivityReceiver = null;
        }

        if (statusObserver != null) {
            getContentResolver().unregisterContentObserver(statusObserver);
            statusObserver = null;
        }
    }

    private void unregisterServiceBroadcasts() {
        // serviceReceiver is cleared after unregistering, so a second call does nothing.
        if (serviceReceiver != null) {
            Log.w(THIS_FILE, "unregisterServiceBroadcasts");
            unregisterReceiver(serviceReceiver);
            serviceReceiver = null;
        }
    }

    /**
     * Notifies service that there is no reason to stay alive Service will remove
     * itself after deleting all accounts
     */

    public void cleanStop() {
        Log.i(THIS_FILE, "cleanStop");
        // The service's own component is removed so it no longer counts for outgoing validity.
        activitiesForOutgoing.remove(new ComponentName(this, ABTOSipService.this.getClass()));
        // DestroyRunnable stops the stack and calls stopSelf if the stop worked. Receivers are
        // unregistered straight away on this thread, and FinalizeDestroyRunnable runs after
        // DestroyRunnable because both share one FIFO worker.
        getExecutor().execute(new DestroyRunnable());
        unregisterBroadcasts();

        unregisterServiceBroadcasts();
        getExecutor().execute(new FinalizeDestroyRunnable());
    }

    /**
     * Kill the service
     */

    @Override
    public void onDestroy() {
        Log.i(THIS_FILE, "Destroying SIP Service");
        // Messengers are cleared first so events raised during shutdown are no longer delivered.
        mMessengers.clear();
        unregisterBroadcasts();
        unregisterServiceBroadcasts();
        // The final stop is queued rather than run, so it happens on the worker after any work
        // already queued.
        getExecutor().execute(new FinalizeDestroyRunnable());
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.w(THIS_FILE, "onStartCommand");
        // This service's own component stands for keeping itself wanted for outgoing use.
        ComponentName caller = new ComponentName(this, ABTOSipService.this.getClass());
        int ret = START_STICKY;
        if (intent != null) {
            Log.w(THIS_FILE, "onStartCommand intent != null");
            // A component under outgoing_activity replaces the service's own registration;
            // unregisterForOutgoing may call cleanStop when the connection no longer counts as
            // valid.
            Parcelable cn = intent.getParcelableExtra("outgoing_activity");
            // This is a safe way to connect activity that wants context of this service
            // So that this service don't destroy itself when this activity is not bind
            // anymore
            if (cn != null) {
                ComponentName comp = (ComponentName) cn;
                registerForOutgoing(comp);
                unregisterForOutgoing(caller);
                Log.d(THIS_FILE, "registerForOutgoing=" + comp);
                Log.d(THIS_FILE, "unregisterForOutgoing=" + caller);
            }
            // The extra defaults to true, so a plain start intent yields START_STICKY.
            boolean doForeground = intent.getBooleanExtra(SERVICE_START_STICKY, true);
            ret = doForeground ? START_STICKY : START_NOT_STICKY;

            // Start foreground if asked to
            Notification localOngoingNotification = intent.getParcelableExtra(SERVICE_START_FOREGROUND);
            if (localOngoingNotification != null) {
                // The foreground notification always uses id 1.
                startForeground(1, localOngoingNotification);
            }

        } else {
            // A null intent comes from the system restarting a sticky service, and the service
            // registers itself so it stays wanted.
            registerForOutgoing(caller);
            Log.w(THIS_FILE, "Intent is null");
        }

        Log.w(THIS_FILE, "flags = " + flags + " , startId = " + startId + ", stickyState = " + ret);

        // When native loading fails, clients get event 8 with the FAIL state and the service asks
        // not to be restarted.
        if(!loadStack()) {
            Bundle b = new Bundle();
            b.putInt("init_state", OnInitializeListener.InitializeState.FAIL.getValue());
            b.putString("message", "Problem with loading native libraries");
            sendMsgToPhone(8, b);
            return START_NOT_STICKY;
        }

        if (!isConnectivityValid()) {
            Log.d(THIS_FILE, "Harakiri... we are not needed since no way to use self");
        } else {
            // If service was restarted by the system, start SIP now
            Log.d(THIS_FILE, "Direct sip start");
            // The stack is only started here after a system restart; other starts rely on a binder
            // call or onBind.
            if (intent == null) {
                Log.d(THIS_FILE, "start SIP now as restarted by System");
                getExecutor().execute(new SyncStartRunnable());
            }
        }
        return ret;
    }

    private boolean loadStack() {
        // The wrapper is created once and reused; setService points it at this instance before
        // loading.
        if (pjService == null) {
            pjService = new SipService();
        }
        pjService.setService(this);
        // Receivers are registered only after the native stack loads.
        if (pjService.tryToLoadStack()) {
            registerBroadcasts();
            return true;
        }
        return false;
    }

    public void registerForOutgoing(ComponentName comp) {
        // Duplicates are ignored, so one removal undoes the registration.
        if (!activitiesForOutgoing.contains(comp)) {
            activitiesForOutgoing.add(comp);
        }
    }

    public void unregisterForOutgoing(ComponentName comp) {
        Log.e(THIS_FILE, "unregisterForOutgoing");
        // Removing a component can stop the whole service: with incoming invalid and outgoing
        // valid, removing the last component makes isConnectivityValid false and triggers
        // cleanStop.
        activitiesForOutgoing.remove(comp);
        if (!isConnectivityValid()) {
            cleanStop();
        }
    }

    public void deferUnregisterForOutgoing(ComponentName comp) {
        // Only remembered here; nothing changes until treatDeferUnregistersForOutgoing runs.
        if (!deferedUnregisterForOutgoing.contains(comp)) {
            deferedUnregisterForOutgoing.add(comp);
        }
    }

    public void treatDeferUnregistersForOutgoing() {
        // All deferred components are removed at once, then validity is checked one time, possibly
        // triggering cleanStop.
        for (ComponentName comp : deferedUnregisterForOutgoing) {
            activitiesForOutgoing.remove(comp);
        }
        deferedUnregisterForOutgoing.clear();
        if (!isConnectivityValid()) {
            cleanStop();
        }
    }

    public void notifyUserOfMessage(String msg) {
        // Posted to serviceHandler, so the toast shows on its thread whatever thread calls this.
        serviceHandler.sendMessage(serviceHandler.obtainMessage(TOAST_MESSAGE, msg));
    }

    public void notifyUserOfMessage(int resId) {
        // arg1 carries the resource id; an id of 0 falls back to the obj branch, which is null
        // here.
        serviceHandler.sendMessage(serviceHandler.obtainMessage(TOAST_MESSAGE, resId, 0));
    }

    /**
     * Set next received call should be auto answered
     */
    public void setAutoAnswerNext(boolean autoanswer) {
        // Only sets the flag; the next incoming call consumes it in shouldAutoAnswer.
        autoAcceptCurrent = autoanswer;
    }

    public class AccountStatusContentObserver extends ContentObserver {

        public AccountStatusContentObserver(Handler h) {
            super(h);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Only logs; registering this observer triggers no other work.
            Log.d(THIS_FILE, "Accounts status.onChange( " + selfChange + ")");
        }

    }

    public int shouldAutoAnswer(String remoteContact, SipProfile account, Bundle extras) {
        Log.d(THIS_FILE, "Search if should I auto answer for " + remoteContact);
        // A pending auto-answer is consumed here, so only one call gets 200; every other path
        // returns 0.
        if (autoAcceptCurrent) {
            Log.d(THIS_FILE, "I should auto answer this one !!! ");
            autoAcceptCurrent = false;
            return 200;
        }

        if (account != null) {
            Pattern p = Pattern.compile("^(?:\")?([^<\"]*)(?:\")?[ ]*(?:<)?sip(?:s)?:([^@]*@[^>]*)(?:>)?", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(remoteContact);
            if (m.matches()) {

                // group(2) is the remoteUri
                String remoteUri = m.group(2);
            }
        } else {
            Log.d(THIS_FILE, "Oupps... that come from an unknown account...");
        }
        return 0;
    }

    /**
     * Class used to simplify runnables that return values from method collections
     */
    public abstract static class ReturnRunnable extends SipRunnable {
        /**
         * Starts with zero permits: getResult blocks until setResult releases the single permit.
         * Each instance is one-shot, so a second getResult blocks forever, and getResult called on
         * the worker itself for work queued behind it never returns.
         */
        private Semaphore runSemaphore = new Semaphore(0);
        private Object resultObject;

        public abstract Object runWithReturn();

        /**
         * The permit is released after the result is stored, so the waiting thread sees the stored
         * value once it acquires.
         */
        private void setResult(Object r) {
            resultObject = r;
            runSemaphore.release();
        }

        public Object getResult() {
            try {
                runSemaphore.acquire();
            } catch (InterruptedException e) {
                // On interrupt the wait ends early and whatever result is stored, possibly null,
                // is returned; callers that unbox it then fail.
                Log.e(THIS_FILE, "Can't acquire run semaphore... problem...");
            }
            return resultObject;
        }

        @Override
        public void doRun() {
            // The result is set also when runWithReturn throws, so getResult never waits forever.
            Object result = null;
            try {
                result = runWithReturn();
            } finally {
                setResult(result);
            }
        }
    }

    /**
     * Base class for work posted to the service executor thread
     */
    public abstract static class SipRunnable implements Runnable {
        /**
         * run delegates to doRun; other exceptions propagate to
         * SipServiceExecutor.executeInternal, which logs them.
         */
        public abstract void doRun();

        @Override
        public void run() {
            try {
                if (false) {
                    throw (SameThreadException) null;
                }
                doRun();
            } catch (SameThreadException e) {
                Log.e(THIS_FILE, "Not done from same thread");
            }
        }
    }

    public class SameThreadException extends Exception {
        /**
         * Serialization id of this checked exception type.
         */
        private static final long serialVersionUID = -905639124232613768L;

        public SameThreadException() {
            // Fixed message for work that must run on the single worker thread.
            super("Should be launched from a single worker thread");
        }
    }

    /**
     * Executor made a little special to register and aquire wake lock as long as some runnable are to be executed
     */
    public static class SipServiceExecutor extends Handler {
        /**
         * Weak reference, so the static worker thread's handler does not keep the service alive;
         * with the service gone, runnables still run but no wake lock is taken or released.
         */
        WeakReference<ABTOSipService> handlerService;

        public SipServiceExecutor(ABTOSipService service) {
            super(createLooper());
            handlerService = new WeakReference<ABTOSipService>(service);
        }

        public void execute(Runnable runnable) {
            ABTOSipService service = handlerService.get();
            if (service != null) {
                // The wake lock is keyed by the runnable before posting and released in
                // executeInternal's finally, so every queued task is covered until it ends.
                service.sipWakeLock.acquire(runnable);
            }
            // The what value is ignored; handleMessage dispatches only on a Runnable in obj.
            Message.obtain(this, 0/* don't care */, runnable).sendToTarget();
        }

        @Override
        public void handleMessage(Message msg) {

            Object messageObject = msg.obj;
            if (messageObject instanceof Runnable) {
                executeInternal((Runnable) msg.obj);
            } else {
                Log.w(THIS_FILE, "can't handle msg: " + msg);
            }
        }

        /**
         * Any Throwable is caught and logged so one failing task cannot kill the shared worker
         * thread.
         */
        private void executeInternal(Runnable r) {
            try {
                r.run();
            } catch (Throwable t) {
                Log.e(THIS_FILE, "run task: " + r, t);
            } finally {
                ABTOSipService service = handlerService.get();
                if (service != null) {
                    service.sipWakeLock.release(r);
                }
            }
        }
    }

    /**
     * Same start as StartRunnable, but as a ReturnRunnable, so a caller that calls getResult waits
     * for the start to finish.
     */
    public class SyncStartRunnable extends ReturnRunnable {
        @Override
        public Object runWithReturn() {
            startSipStack();
            return null;
        }
    }

    public class StartRunnable extends SipRunnable {
        @Override
        public void doRun() {
            startSipStack();
        }
    }

    /**
     * Stops the stack on the worker without waiting; SyncStopRunnable below is the waitable form.
     */
    public class StopRunnable extends SipRunnable {
        @Override
        public void doRun() {
            stopSipStack();
        }
    }

    public class SyncStopRunnable extends ReturnRunnable {
        @Override
        public Object runWithReturn() {
            stopSipStack();
            return null;
        }
    }

    public class RestartRunnable extends SipRunnable {
        @Override
        public void doRun() {
            // The stack is started again only if the stop reports success, so a refused stop
            // leaves the stack running.
            if (stopSipStack()) {
                startSipStack();
            } else {
                Log.e(THIS_FILE, "Can't stop ... so do not restart ! ");
            }
        }
    }

    public class SyncRestartRunnable extends ReturnRunnable {
        /**
         * Waitable form of RestartRunnable with the same stop-then-start rule.
         */
        @Override
        public Object runWithReturn() {
            if (stopSipStack()) {
                startSipStack();
            } else {
                Log.e(THIS_FILE, "Can't stop ... so do not restart ! ");
            }
            return null;
        }
    }

    public class DestroyRunnable extends SipRunnable {
        @Override
        public void doRun() {
            // stopSelf is only called when the stack stopped, so a refused stop keeps the service
            // alive.
            if (stopSipStack()) {
                Log.e(THIS_FILE, "Destroy ABTO stack");
                stopSelf();
            }
        }
    }

    public class FinalizeDestroyRunnable extends SipRunnable {
        @Override
        public void doRun() {
            // The executor reference is cleared first, so the next getExecutor builds a new
            // handler, and the wake lock is reset to drop all holds. The stack stop is tried again
            // even if DestroyRunnable already stopped it.
            mExecutor = null;
            Log.d(THIS_FILE, "Destroy sip stack");
            sipWakeLock.reset();
            if (!stopSipStack()) {
                Log.e(THIS_FILE, "Somebody has stopped the service while there is an ongoing call !!!");
            }
            Log.i(THIS_FILE, "--- SIP SERVICE DESTROYED ---");
        }
    }

    private void startSipStack() {
        try {
            // Preferences are re-read on every start so changes made since the last start apply.
            prefsWrapper = new PreferencesProviderWrapper(this);
            Log.d(THIS_FILE, "Create Preferences");
            Log.d(THIS_FILE, "Cache some prefs");
        } catch (Exception e) {
            Log.e(THIS_FILE, e.getMessage());
        }
        Log.d(THIS_FILE, "Start was asked and we should actually start now");
        // The stack is loaded again when the wrapper is missing or has no native stack; if loading
        // fails the start is abandoned.
        if (pjService == null || !pjService.hasSipStack) {
            Log.d(THIS_FILE, "Start was asked and pjService in not there");
            if (!loadStack()) {
                Log.e(THIS_FILE, "Unable to load SIP stack !! ");
                return;
            }
        }
        // Start sip service itself
        Log.d(THIS_FILE, "Ask pjservice to start itself");
        pjService.setService(this);
        // Accounts are added only when the stack reports a successful start.
        if (pjService.sipStart()) {
            Log.d(THIS_FILE, "Add all accounts");
            addAllAccounts();
        }
    }

    public boolean stopSipStack() {
        Log.d(THIS_FILE, "Stop sip stack");
        // With no stack the stop counts as done and returns true.
        boolean processed = true;
        if (pjService != null) {
            processed &= pjService.sipStop();
        }

        // Locks are released only after a successful stop, and the caller learns whether it
        // worked.
        if (processed) {
            releaseResources();
        }
        return processed;
    }

    public void restartSipStack() {
        // Queued, not run, so it can be called from any thread.
        getExecutor().execute(new RestartRunnable());
    }

    public void updateRegistrationsState() {
        Log.d(THIS_FILE, "Update registration state");
        // Update accounts
        ArrayList<SipProfileState> activeProfilesState = new ArrayList<SipProfileState>();

        SipProfile.initializeSipManagerAuthority(getApplicationContext());
        AbtoApplicationInterface app = (AbtoApplicationInterface) getApplicationContext();
        // Collects status rows that are valid for a call and sorts them with the profile-state
        // comparator.
        Cursor c = app.getContentProvider().query(SipProfile.ACCOUNT_STATUS_URI, null, null, null, null);
        if(c!=null) {
            try {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        SipProfileState ps = new SipProfileState(c);
                        if (ps.isValidForCall()) {
                            activeProfilesState.add(ps);
                        }
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
                Log.e(THIS_FILE, "Error on looping over sip profiles", e);
            } finally {
                c.close();
            }
        }

        Collections.sort(activeProfilesState, SipProfileState.getComparator());
        // Locks follow hasSomeActiveAccount: taken when it is true, released otherwise.
        if (hasSomeActiveAccount) {
            acquireResources(); // force acquire resource if needed
        } else {
            releaseResources();
        }
    }

    public SipServiceExecutor getExecutor() {
        // Created on first use and again after FinalizeDestroyRunnable clears it; each one posts
        // to the shared worker thread.
        if (mExecutor == null) {
            mExecutor = new SipServiceExecutor(this);
        }
        return mExecutor;
    }

    /**
     * Result of sanitizing a target: the native account id, the callee and an optional DTMF
     * string, which stays null with the two-argument constructor.
     */
    public static final class ToCall {
        private String callee;
        private Integer pjsipAccountId;
        private String dtmf;

        public ToCall(Integer pjsipAccountId, String callee, String dtmf) {
            this.pjsipAccountId = pjsipAccountId;
            this.callee = callee;
            this.dtmf = dtmf;
        }

        public ToCall(Integer pjsipAccountId, String callee) {
            this.pjsipAccountId = pjsipAccountId;
            this.callee = callee;
        }

        public String getCallee() {
            return callee;
        }

        public Integer getPjsipAccountId() {
            return pjsipAccountId;
        }

        public String getDtmf() {
            return dtmf;
        }
    }

    public boolean startCallIntent(Bundle b) {
        try {
            // The broadcast is limited to this app's package and marked incoming. acc_id is read
            // as a long and narrowed to int; missing values default to -1, "" or false.
            Intent service = new Intent("welrivel.intent.VOIP.call");
            service.setPackage(getApplicationContext().getPackageName());
            service.putExtra("acc_id",(int) b.getLong("acc_id",-1));
            service.putExtra("call_id",b.getInt("call_id",-1));
            service.putExtra("remote_contact",b.getString("remote_contact",""));
            service.putExtra("sipPacket",b.getString("sipPacket",""));
            service.putExtra("hasVideo",b.getBoolean("hasVideo",false));
            service.putExtra("isIncoming",true);
            service.putExtra("STARTED_BY_SDK_SERVICE", true);
            // Lets receivers in a stopped package still get the broadcast; false is returned only
            // when building or sending throws.
            service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(service);
            return true;
        } catch (Exception e) {
            Log.w(THIS_FILE, e.getMessage());
            return false;
        }
    }
    public boolean endCallIntent(Bundle b) {
        try {
            // Same action as startCallIntent, with end-of-call extras; code is read as a long and
            // narrowed to int.
            Intent service = new Intent("welrivel.intent.VOIP.call");
            service.setPackage(getApplicationContext().getPackageName());
            service.putExtra("acc_id",(int)b.getLong("acc_id",-1));
            service.putExtra("call_id",b.getInt("call_id",-1));
            service.putExtra("remote_contact",b.getString("remote_contact",""));
            service.putExtra("code",(int)b.getLong("code",-1));
            service.putExtra("status_text",b.getString("status_text",""));
            service.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            sendBroadcast(service);
            return true;
        } catch (Exception e) {
            Log.w(THIS_FILE, e.getMessage());
            return false;
        }
    }
    public boolean sendMsgToPhone(int what, Bundle args) {
        // The bundle is copied into one template message and each messenger gets its own copy via
        // Message.obtain.
        Message msg = Message.obtain();
        msg.what = what;
        msg.getData().putAll(args);
        try {
            // false only when no messenger is registered; a RemoteException from one messenger
            // ends the loop for the rest but still returns true.
            if (mMessengers == null || mMessengers.size() == 0)
                return false;
            for (Messenger messenger : mMessengers) {
                messenger.send(Message.obtain(msg));
                Log.d(THIS_FILE, "send event type = " + what);

            }
        } catch (RemoteException e) {
            Log.w(getClass().getName(), "Exception sending message", e);
        } catch (RuntimeException e) {
            Log.w(getClass().getName(), "Exception Message.obtain", e);
        }
        return true;
    }

    public boolean sendMsgToPhone(int what, Message msg) {
        // Copies the whole message, then overrides what, so data and arguments travel unchanged to
        // every messenger.
        Message message = Message.obtain();
        message.copyFrom(msg);
        message.what = what;
        try {

            if (mMessengers == null || mMessengers.size() == 0)
                return false;
            for (Messenger messenger : mMessengers) {
                messenger.send(Message.obtain(message));
            }
        } catch (RemoteException e) {
            Log.w(getClass().getName(), "Exception sending message", e);
        } catch (RuntimeException e) {
            Log.w(getClass().getName(), "Exception Message.obtain", e);
        }
        return true;
    }

    public int addBuddy(String buddyUri) {
        // -1 when no stack exists; otherwise the stack's status, called on the current thread
        // rather than through the executor.
        int buddyStatus = -1;
        if (pjService != null) {
            Log.d(THIS_FILE, "Trying to add buddy " + buddyUri);
            buddyStatus = pjService.addBuddy(buddyUri);
        }
        return buddyStatus;
    }

    public void removeBuddy(String buddyUri) {
        if (pjService != null) {
            pjService.removeBuddy(buddyUri);
        }
    }

    public void confAdjustRxLevel(float level) {
        if (pjService != null) {
            // Always adjusts conference port 0 and does nothing without a stack.
            pjService.confAdjustRxLevel(0, level);
        }
    }

    public void confAdjustTxLevel(float level) {
        if (pjService != null) {
            pjService.confAdjustTxLevel(0, level);
        }
    }

    public void setNoSnd() {
        if (pjService != null) {
            // Direct stack calls with no executor hop; nothing happens when no stack exists.
            pjService.setNoSnd();
        }
    }

    public void setSnd() {
        if (pjService != null) {
            pjService.setSnd();
        }
    }

    public SipManager.PresenceStatus getPresence() {
        return presence;
    }

    /**
     * Static and synchronized, so concurrent callers wait in turn. Without a singleton an empty
     * Rect comes back; otherwise the frame size is fetched on the worker, and a 640 by 480 frame
     * becomes Rect(0, 0, 640, 480).
     */
    public static synchronized Rect getRawVideoFrame(final int callId, final boolean capturer, final long pointer, final int size) {
        Rect rect = new Rect();
        if (singleton == null) {
            return rect;
        }
        ReturnRunnable r = new ReturnRunnable() {
            @Override
            public Object runWithReturn() {
                return pjsua.get_raw_video_frame(callId, capturer, pointer, size);
            }
        };
        singleton.getExecutor().execute(r);
        pjmedia_rect_size frameSize = (pjmedia_rect_size) r.getResult();
        rect.set(0, 0, (int) frameSize.getW(), (int) frameSize.getH());
        return rect;
    }

    public static synchronized Rect getRawVideoFrameSize(final int callId, final boolean capturer) {
        // Same pattern as getRawVideoFrame, returning only the frame size as a Rect anchored at
        // 0,0.
        Rect rect = new Rect();
        if (singleton == null) {
            return rect;
        }
        ReturnRunnable r = new ReturnRunnable() {
            @Override
            public Object runWithReturn() {
                return pjsua.get_raw_video_frame_size(callId, capturer);
            }
        };
        singleton.getExecutor().execute(r);
        pjmedia_rect_size frameSize = (pjmedia_rect_size) r.getResult();
        rect.set(0, 0, (int) frameSize.getW(), (int) frameSize.getH());
        return rect;
    }

    public static synchronized void setVideoWindow(final int call_id, final Object window) {
        if (singleton == null) {
            return;
        }
        // Fire-and-forget: the window is attached on the worker and nothing is returned.
        singleton.getExecutor().execute(new SipRunnable() {
            @Override
            public void doRun() {
                pjsua.set_video_window(call_id, window);
            }
        });
    }

    public static synchronized void setVideoWindow(final int callId, final Object window, final boolean capturer) {
        if (singleton != null) {
            // capturer true routes the window to the camera capturer and ignores callId; false
            // routes it to the renderer for that call.
            if (capturer) {
                singleton.setCaptureVideoWindow(window);
            } else {
                singleton.setRenderVideoWindow(callId, window);
            }
        }
    }

    public static synchronized void startVideoPreview(final int cameraId, final boolean front, final Object window) {
        if (singleton == null) {
            return;
        }
        // The preview starts on the worker; without a singleton nothing is queued.
        singleton.getExecutor().execute(new SipRunnable() {
            @Override
            public void doRun() {
                pjsua.start_video_preview(cameraId, front, window);
            }
        });
    }

    private void setCaptureVideoWindow(final Object window) {
        // Runs on the worker, so it is ordered after earlier queued video operations.
        getExecutor().execute(new SipRunnable() {
            @Override
            public void doRun() {
                pjsua.vid_set_android_capturer(window);
            }
        });
    }

    private void setRenderVideoWindow(final int callId, final Object window) {
        // Attaches the window as the renderer for callId, in queue order with other video work.
        getExecutor().execute(new SipRunnable() {
            @Override
            public void doRun() {
                pjsua.vid_set_android_renderer(callId, window);
            }
        });
    }

}
