/*
 * Lists the operations the SIP service offers through its binder: stack start and stop, accounts
 * and presence, calls, media, recording, messaging and conference levels. Stub registers the
 * implementation under DESCRIPTOR, and asInterface hands back that same object to a caller holding
 * the service's IBinder. Call ids are int and account ids are long, and call data comes back as
 * SipCallSession, MediaState, SipProfileState and AbtoPhoneMediaQuality objects.
 */
package org.welrivel.api;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The binder interface of ABTOSipService. The service runs in the app's process, so the binder is
 * used locally (no marshalling): asInterface returns the service's own Stub.
 */
public interface ISipService extends IInterface {

    /**
     * The key under which Stub attaches itself and asInterface looks up the implementation. Both
     * sides must use the same string.
     */
    String DESCRIPTOR = "org.welrivel.api.ISipService";

    abstract class Stub extends Binder implements ISipService {

        /**
         * Attaching under DESCRIPTOR is what lets asInterface find this object through
         * queryLocalInterface.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. It also returns null for a binder with no local
         * ISipService under DESCRIPTOR, such as one from another process, since this method builds
         * no proxy.
         */
        public static ISipService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ISipService ? (ISipService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /**
     * Each method declares the checked RemoteException of the binder contract, so callers must
     * catch or rethrow it even though the object is used in-process.
     */
    String getPresenceStatus(long acc) throws RemoteException;

    void sipStart() throws RemoteException;

    void sipStop() throws RemoteException;

    void initialize() throws RemoteException;

    void addMessenger(Intent intent) throws RemoteException;

    void removeMessenger(Intent intent) throws RemoteException;

    void confAdjustTxLevel(int port, float level) throws RemoteException;

    void confAdjustRxLevel(int port, float level) throws RemoteException;

    float confGetRxLevel(int port) throws RemoteException;

    long confGetRxTxLevel(int port) throws RemoteException;

    float confGetTxLevel(int port) throws RemoteException;

    void zrtpSASVerified(int callId) throws RemoteException;

    void zrtpSASRevoke(int callId) throws RemoteException;

    void askThreadedRestart() throws RemoteException;

    void destroy() throws RemoteException;

    boolean setCurrentCall(int callId) throws RemoteException;

    void playWaveFile(String wavPath, int callId, int loopCount) throws RemoteException;

    boolean isRecording(int callId) throws RemoteException;

    void startRecording(int callId, String wavPath) throws RemoteException;

    void stopRecording(int callId) throws RemoteException;

    boolean canRecord(int callId) throws RemoteException;

    void stopWaveFile(int callId) throws RemoteException;

    void startForeground() throws RemoteException;

    void stopForeground() throws RemoteException;

    void setEchoCancellation(boolean on) throws RemoteException;

    void setSpeakerphoneOn(boolean on) throws RemoteException;

    void setPresence(int presenceInt, String statusText, long accountId) throws RemoteException;

    int getPresence(long accId) throws RemoteException;

    int addAccount(SipProfile profile) throws RemoteException;

    void setAccountRegistration(long accountId, int renew) throws RemoteException;

    void removeAccount(long accountId) throws RemoteException;

    void addAllAccounts() throws RemoteException;

    void removeAllAccounts() throws RemoteException;

    void reAddAllAccounts() throws RemoteException;

    /**
     * Returns one account's state object, looked up by its long account id.
     */
    SipProfileState getSipProfileState(long accountId) throws RemoteException;

    int makeCall(String callee, long accountId) throws RemoteException;

    int makeCallWithOptions(String callee, long accountId, Bundle options) throws RemoteException;

    int answer(int callId, int status, boolean withVideo) throws RemoteException;

    int hold(int callId) throws RemoteException;

    int reinvite(int callId, boolean unhold) throws RemoteException;

    int callUpdate(int callId, boolean showVideo, boolean useUpdate) throws RemoteException;

    int xfer(int callId, String callee) throws RemoteException;

    int xferReplace(int callId, int otherCallId, int options) throws RemoteException;

    int hangup(int callId, int status) throws RemoteException;

    void sendMessage(String message, String callee, long accountId) throws RemoteException;

    void sendNotify(String callee, String text, long accountId, String contentType) throws RemoteException;

    void addBuddy(String buddyUri) throws RemoteException;

    void removeBuddy(String buddyUri) throws RemoteException;

    void forceStopService() throws RemoteException;

    void createTransports() throws RemoteException;

    int sendDtmf(int callId, int keyCode) throws RemoteException;

    void setBluetoothOn(boolean on) throws RemoteException;

    void setMicrophoneMute(boolean on) throws RemoteException;

    int startLoopbackTest() throws RemoteException;

    int stopLoopbackTest() throws RemoteException;

    /**
     * Returns one call as a SipCallSession, whose callState holds one of that class's STATE_
     * constants.
     */
    SipCallSession getCallInfo(int callId) throws RemoteException;

    /**
     * Returns the calls as an array of SipCallSession rather than a List.
     */
    SipCallSession[] getCalls() throws RemoteException;

    /**
     * MediaState carries both the current routing flags and whether mute, speakerphone and
     * Bluetooth SCO can be changed.
     */
    MediaState getCurrentMediaState() throws RemoteException;

    /**
     * Takes a whole SipCallSession rather than a call id.
     */
    void adjustVolume(SipCallSession call, int direction, int flags) throws RemoteException;

    int getVersion() throws RemoteException;

    boolean getTk() throws RemoteException;

    void refreshVideoDevices() throws RemoteException;

    void switchToAutoAnswer() throws RemoteException;

    boolean isCreated() throws RemoteException;

    int getActiveCallIdInProgress() throws RemoteException;

    void sendEventMessage(int whatMsg, Bundle b) throws RemoteException;

    void restartSipStack() throws RemoteException;

    void ignoreNextOutgoingCallFor(String number) throws RemoteException;

    void updateCallOptions(int callId, Bundle options) throws RemoteException;

    void setSendingRtpVideo(int callId, boolean enable) throws RemoteException;

    void setSendingRtpAudio(int callId, boolean enable) throws RemoteException;

    int getLocalWndId(int callId) throws RemoteException;

    boolean switchCameraToFront(int index, boolean status) throws RemoteException;

    void setVideoMuteOn(int callId, boolean mute) throws RemoteException;

    void rotateVideo(int callId, boolean isRemote, int degree) throws RemoteException;

    void rotateCapturer(int callId, int degree) throws RemoteException;

    String showCallInfosDialog(int callId) throws RemoteException;

    /**
     * Returns an AbtoPhoneMediaQuality filled through its setters. That object's toString is the
     * only reading of the figures.
     */
    AbtoPhoneMediaQuality readCallMediaQuality(int callId, boolean isVideo) throws RemoteException;

    void joinAllCallsToConf() throws RemoteException;
}
