/*
 * Keeps one process-wide registry of SIP calls, a map from call id to CallSlot, and drives the
 * phone object provided by App for every call action: placing, answering, holding, conferencing,
 * transferring, muting, speaker, Bluetooth, camera, playback and recording. Callers use the public
 * methods. These update slot flags and issue phone calls, many of them wrapped in runSafely so
 * that a RemoteException is logged rather than thrown. Each change is then announced through
 * notifyCallbacks to every registered CallCallback. Phone events flow the other way through the
 * listeners that registerListeners installs when the singleton is first built; they add, update or
 * remove slots and fire the same notifications. The fields currentCallId and conference decide
 * which slots getSlotsToUpdate hands to the toggle methods: only the current call, or every active
 * call while in a conference.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.ui.call.CallActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.welrivel.sdk.AbtoPhone;
import org.welrivel.sdk.OnCallHeldListener;
import org.welrivel.sdk.OnCallTransferListener;

/**
 * Meant to be reached through getInstance; constructing an instance calls registerListeners on the
 * shared phone object, so each extra instance would install its listeners again.
 */
public final class CallManager {

    public static final Companion Companion = new Companion(null);
    /**
     * Kotlin's lazy with the default mode synchronizes first access, so concurrent first calls to
     * getInstance still build a single CallManager, and nothing is built until then.
     */
    public static final Lazy<CallManager> instanceLazy = LazyKt.lazy(CallManager::new);

    /**
     * True while calls are merged. It is set by swapCalls, cleared by changeCurrentCall and the
     * connected listener, and read by getSlotsToUpdate and joinAllToConference.
     */
    public boolean conference;
    /**
     * SIP call id of the slot the toggles act on outside a conference. It is -1 until a call is
     * placed, answered or connected, and it is not reset when that call ends.
     */
    public int currentCallId;
    /**
     * Flipped by switchCamera and reset to false by startCall and checkIncomingCall whenever the
     * slot map is empty.
     */
    public boolean frontCamera;
    /**
     * Flipped by toggleBluetooth, which then pushes the new value to the phone.
     */
    public boolean bluetoothOn;
    /**
     * Starts true. It is refreshed from the phone's isActive() in checkIncomingCall and
     * checkIncomingCallFromArgs, and set true again once SIP registration init completes.
     */
    public boolean phoneActive;
    /**
     * Written only by the disconnect listener: true when no calls remain and the ended call had
     * been connected for more than 2000 ms.
     */
    public boolean idle;

    /**
     * Receivers of every notifyCallbacks event; as a set, adding an equal callback twice registers
     * it once.
     */
    public final HashSet<CallCallback> callbacks;
    public final boolean isConference() { return conference; }
    public final int getCurrentCallId() { return currentCallId; }
    public final boolean isFrontCamera() {  return frontCamera; }
    public final boolean isBluetoothOn() { return bluetoothOn; }
    public final boolean isPhoneActive() { return phoneActive; }
    public final AbtoPhone getPhone() { return App.Companion.getApp().getAbtoPhone(); }
    public final void setPhoneActiveFlag(boolean active) { phoneActive = active; }
    /**
     * Call slots keyed by the SIP call id that the phone returns or reports; a slot's id must be
     * set before it is stored under that id.
     */
    public final HashMap<Integer, CallSlot> slots;
    public final HashMap<Integer, CallSlot> getSlots() { return slots; }
    /**
     * Null when currentCallId is -1 or names a call that has already been removed.
     */
    public final CallSlot getCurrentSlot() { return slots.get(currentCallId); }
    /**
     * Reports whether the current slot is a video call. It gives false when
     * there is no current slot.
     */
    public final boolean isCurrentCallVideo() {
        CallSlot current = getCurrentSlot();
        return current != null ? current.isVideo() : false;
    }

    public static CallManager getInstance() { return Companion.getInstance(); }

    public static final Lazy<CallManager> getInstanceLazy() {
        return instanceLazy;
    }

    /**
     * Acts on getSlotsToUpdate. A playing slot has its playback stopped, its flag cleared, and
     * PLAY_FILE plus UPDATE_OPTIONS fired. A slot that is not playing opens the WAV list instead,
     * once per such slot.
     */
    public final void stopAllPlayback(AppCompatActivity activity) {

        for (CallSlot slot : getSlotsToUpdate()) {
            if (!slot.getAudio().isPlaying()) {
                WavListFragment.Companion.openWavList(activity);
                continue;
            }

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().stopPlayback(slot.getCallId());
                    return Unit.INSTANCE;
                }
            });
            // The flag is cleared even when stopPlayback raised a RemoteException, because
            // runSafely swallows it.
            slot.getAudio().setPlaying(false);
            notifyCallbacks(CallEventType.PLAY_FILE, slot.getCallId());
            notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
        }}

    public final List<CallSlot> getActiveSlots() {
        // A fresh list, so callers may keep it while slots change; its order follows HashMap
        // iteration, not the age of the calls.
        List<CallSlot> activeSlots = new ArrayList<>();
        for (CallSlot slot : slots.values()) {
            if (slot.isActive()) {
                activeSlots.add(slot);
            }
        }
        return activeSlots;
    }

    // in a conference every active call is affected, otherwise only the current one
    public final List<CallSlot> getSlotsToUpdate() {
        List<CallSlot> result = new ArrayList<>();
        if (conference) {
            for (CallSlot slot : slots.values()) {
                if (slot.isActive()) {
                    result.add(slot);
                }
            }
        } else {
            for (CallSlot slot : slots.values()) {
                // Yields an empty list when currentCallId is -1 or its slot is gone, which turns
                // the toggle methods into no-ops.
                if (slot.getCallId() == currentCallId) {
                    result.add(slot);
                }
            }
        }
        return result;
    }


    /**
     * Looks the slot up once and passes it to each callback. The slot is null when callId is
     * unknown, as with toggleBluetooth's -1 or a disconnect whose slot was already removed, so
     * callbacks have to accept null.
     */
    public final void notifyCallbacks(CallEventType type, int callId) {
        CallSlot slot = slots.get(callId);
        Iterator<CallCallback> it = callbacks.iterator();
        while (it.hasNext()) {
            CallCallback callback = it.next();
            // A HashSet may hold a null element; such an entry is skipped here.
            if (callback != null) {
                callback.onCallUpdate(type, slot);
            }
        }
    }

    /**
     * Builds an incoming slot from the SIP extras and announces it with NEW_INC_CALL. call_id
     * falls back to -10 when absent, and a missing remote_contact makes checkNotNull throw
     * NullPointerException before anything is stored.
     */
    public final void addIncomingSlot(Bundle args) {

        int callId = args.getInt("call_id", -10);
        String remoteContact = args.getString("remote_contact");
        boolean isVideoCall = args.getBoolean("hasVideo", false);
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        Intrinsics.checkNotNull(remoteContact);
        String number = formatUtils.extractNumber(remoteContact);
        CallSlot slot = CallSlot.Companion.create(number, true, isVideoCall);

        // Called for its side effect of filling the display name, photo and number; the returned
        // URI is discarded.
        prepareRemoteUri(slot);
        slot.setCallId(callId);

        // Replaces any slot already stored under the same id.
        slots.put(callId, slot);
        AppLogger.INSTANCE.debug("CallManager: addIncomingSlot: callId: " + callId + ", remoteContact: " + remoteContact + ", isVideoCall: " + isVideoCall + "number: " + number);
        notifyCallbacks(CallEventType.NEW_INC_CALL, callId);
    }

    /**
     * Scans in HashMap order and gives false at the first slot that is either inactive or an
     * active video call. It gives true only when the map is empty or every slot is active and
     * audio-only. Example: an active audio slot plus an inactive slot gives false.
     */
    public final boolean isAllIdle() {

        Iterable<CallSlot> iterable = slots.values();

        Iterator<CallSlot> iterator = iterable.iterator();
        CallSlot slot;
        do {
            if ( !iterator.hasNext() )
                return true;

            slot = iterator.next();
        } while ( slot.isActive() && !(slot.isActive() && slot.isVideo()) );

        return false;
    }

    /**
     * Telecom is used only when the preference is on, the telecom manager reports support, and no
     * stored slot, active or not, is a video call. Example: one audio slot plus one video slot
     * gives false.
     */
    public final boolean shouldUseTelecom() {

        if ( !AppPreferences.INSTANCE.isEnableTelecomFramework() || !TelecomCallManager.Companion.getInstance().isSupported() )
            return false;

        boolean hasVideoCall = false;
        for (CallSlot slot : slots.values()) {
            if (slot.isVideo()) {
                hasVideoCall = true;
                break;
            }
        }

        return !hasVideoCall;
    }

    /**
     * Sends the tone to the slots from getSlotsToUpdate, guarding each send separately so that one
     * RemoteException does not stop the rest.
     */
    public final void sendToneToAll(int toneLabel) {
        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {

            CallSlot slot = iterator.next();

            this.runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().sendTone(slot.getCallId(), toneLabel);
                    return Unit.INSTANCE;
                }

            });
        }

    }

    /**
     * The audio flag is checked first, so a bundle carrying both KEY_PICK_UP_AUDIO and
     * KEY_PICK_UP_VIDEO answers audio-only. With neither flag set, nothing happens.
     */
    public final void answerFromIntent(final Bundle bundle, int callId) {
        AppLogger.INSTANCE.debug("CallManager: answerCallByIntent");
        if(bundle.getBoolean("KEY_PICK_UP_AUDIO", false))
            answerCall(false, callId);

        else if(bundle.getBoolean("KEY_PICK_UP_VIDEO", false))
            answerCall(true, callId);

    }

    /**
     * Only active video slots are rotated, capturer first and then local preview. The whole loop
     * is one runSafely block, so a RemoteException on one slot skips every slot after it.
     */
    public final void rotateCamera(final AbtoPhone.Rotation rotation) {
        runSafely(new Function0<Unit>() {
            public final Unit invoke() {
                AbtoPhone phone = CallManager.this.getPhone();
                Iterable<CallSlot> iterable = CallManager.this.getSlots().values();

                for (CallSlot slot : iterable) {
                    if (slot.isActive() && slot.isVideo()) {
                        phone.rotateCapturer(slot.getCallId(), rotation);
                        phone.rotateLocalVideo(slot.getCallId(), rotation);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    public final void addCallback(CallCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Blind transfer through callXfer, without runSafely. A later transfer state of 200 hangs up
     * every call via the transfer listener.
     */
    public final void transferCall(String phone, int callId) {
        getPhone().callXfer(callId, phone);
    }

    /**
     * Checks microphone permission, plus camera for video. If any are missing, it stores grant and
     * deny handlers and requests them; the grant handler re-enters this method so the check runs
     * again. For video, that re-entry waits until SIP registration init completes. Once
     * permissions are granted, it builds a slot and hands it to startCall with the fragment's
     * activity.
     */
    public final void startCallFromFragment(final Fragment fragment, final String number, final boolean isVideoCall) {
        PermissionHelper helper = PermissionHelper.INSTANCE;
        String[] permissions;
        if(isVideoCall) {
            permissions = helper.getAudioCameraPermissions();
        } else {
            permissions = helper.getAudioPermissions();
        }

        if(!helper.arePermissionsGranted(permissions)) {
            Function0<Unit> onGranted = new Function0<Unit>() {
                public final Unit invoke() {
                    if(isVideoCall) {
                        SipRegistrationManager.Companion.getInstance().initWithCallback(new Function0<Unit>() {
                            public final Unit invoke() {
                                CallManager.this.startCallFromFragment(fragment, number, true);
                                return Unit.INSTANCE;
                            }

                        });
                    } else {
                        CallManager.this.startCallFromFragment(fragment, number, false);
                    }
                    return Unit.INSTANCE;
                }
            };
            Function0<Unit> onDenied = new Function0<Unit>() {
                public final Unit invoke() {
                    if(isVideoCall) {
                        PermissionHelper.INSTANCE.showMessage(fragment.requireContext(), "Se você deseja fazer uma chamada de vídeo, deve ter permissão de acesso ao microfone e à câmera.");
                    } else {
                        PermissionHelper.INSTANCE.showMessage(fragment.requireContext(), "\nSe você deseja fazer uma chamada de áudio, deve ter permissão de acesso ao microfone.");
                    }
                    return Unit.INSTANCE;
                }
            };
            helper.setCallbacks(onGranted, onDenied);

            if(isVideoCall) {
                permissions = helper.getAudioCameraPermissions();
            } else {
                permissions = helper.getAudioPermissions();
            }

            helper.requestFragmentPermissions(fragment, permissions);
        } else {
            // Created with false where the incoming paths pass true; startCall dials only slots
            // whose state is not incoming.
            CallSlot slot = CallSlot.Companion.create(number, false, isVideoCall);

            FragmentActivity activity = fragment.requireActivity();
            startCall(activity, slot);
        }
    }

    public final void removeCallback(CallCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Unlike sendToneToAll, this ignores the conference flag and the current call: every active
     * slot that is not on hold gets the tone.
     */
    public final void sendDtmf(final char dtmfChar) {
        AppLogger.INSTANCE.debug("CallManager: sendDtmf: " + dtmfChar);

        for (CallSlot slot : slots.values())
        {
            if ( slot.isActive() && !slot.isOnHold() )
            {
                runSafely(new Function0<Unit>() {
                    public final Unit invoke() {
                        CallManager.this.getPhone().sendTone(slot.getCallId(), dtmfChar);
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    /**
     * Hangs up every active slot directly rather than through runSafely. A RemoteException only
     * prints, and the loop continues with the next slot.
     */
    public final void hangUpAllCalls() {
        AppLogger.INSTANCE.debug("CallManager: hangAllCalls");

        Iterable<CallSlot> iterable = slots.values();

        for (CallSlot slot : iterable) {
            if ( slot.isActive() ) {
                AbtoPhone phone = this.getPhone();
                try {
                    phone.hangUp(slot.getCallId());
                } catch (Exception e) {
                    // only RemoteException is handled here, anything else is passed on
                    if (!(e instanceof RemoteException)) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works in two passes. First, every active slot not on hold is hung up. Then every slot that
     * is neither active nor outgoing is rejected, which covers incoming slots that never became
     * active.
     */
    public final void hangUpActiveCalls() {

        AppLogger.INSTANCE.debug("CallManager: hangUpActiveCalls");

        for (CallSlot slot : slots.values())
        {
            if ( slot.isActive() && !slot.isOnHold() )
            {
                runSafely(new Function0<Unit>() {
                    public final Unit invoke() {
                        CallManager.this.getPhone().hangUp(slot.getCallId());
                        return Unit.INSTANCE;
                    }
                });
            }
        }

        Iterator<CallSlot> iterator = slots.values().iterator();


        while (true) {

            if ( !iterator.hasNext() ) {
                return;
            }

            final CallSlot slot = iterator.next();

            if ( !slot.isActive() && !slot.isOutgoing() ) {
                runSafely(new Function0<Unit>() {
                    public final Unit invoke() {
                        CallManager.this.getPhone().rejectCall(slot.getCallId());
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    /**
     * Flips each scoped slot's muted flag and pushes it to the microphone. setMicrophoneMute takes
     * no call id, so in a conference whose slots disagree, the microphone ends in the last slot's
     * new state in HashMap order.
     */
    public final void toggleMuteAll() {
        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {

            CallSlot slot = iterator.next();

            slot.getAudio().setMuted(!slot.getAudio().isMuted());

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().setMicrophoneMute(slot.getAudio().isMuted());
                    return Unit.INSTANCE;
                }
            });

            this.notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());

        }
    }

    /**
     * Answers with SIP code 200 and makes the call current in the phone; all three video flags on
     * the slot follow videoCall. A RemoteException from either phone call skips the rest, so
     * currentCallId and UPDATE_ALL are left untouched.
     */
    public final void answerCall(final boolean videoCall, final int callId) {

        AppLogger.INSTANCE.debug("CallManager: answerCall: isVideo: " + videoCall + ", callId: " + callId);
        try {
            getPhone().answerCall(callId, 200, videoCall);
            getPhone().setCurrentCall(callId);
            CallSlot slot = slots.get(callId);
            if(slot != null) {
                CallSlot.Video video = slot.getVideo();
                video.setSendingVideo(videoCall);
                video.setVideoEnabled(videoCall);
                video.setVideoCall(videoCall);
            }

            currentCallId = callId;
            notifyCallbacks(CallEventType.UPDATE_ALL, callId);

        }catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    public final void rejectCall(final int callId) {
        AppLogger.INSTANCE.debug("CallManager: rejectCall: callId: " + callId);
        runSafely(new Function0<Unit>() {
            public final Unit invoke() {
                CallManager.this.getPhone().rejectCall(callId);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Calls holdRetriveCall on each scoped slot whatever its hold flags are.
     */
    public final void retrieveHeldCalls() {
        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {
            CallSlot slot = iterator.next();

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().holdRetriveCall(slot.getCallId());
                    return Unit.INSTANCE;
                }
            });
        }

    }

    /**
     * Runs holdAllCalls and stops any recording on the current slot. It then makes every other
     * slot match the current slot's speaker and mute state before entering conference mode and
     * trying to join all calls.
     */
    public final void swapCalls() {

        CallSlot currentSlot;

        holdAllCalls();
        currentSlot = getCurrentSlot();

        if ( currentSlot != null )
        {
            if ( currentSlot.getAudio().isRecording() ) {
                stopRecording( currentSlot.getCallId() );
            }

            Iterator<CallSlot> iterator = slots.values().iterator();

            while ( true )
            {
                if ( !iterator.hasNext() )
                    break;

                CallSlot slot = iterator.next();

                if ( slot.getCallId() != currentCallId )
                {
                    if ( currentSlot.getAudio().isSpeakerOn() != slot.getAudio().isSpeakerOn() ) {
                        setSpeakerOn( slot.getCallId(), currentSlot.getAudio().isSpeakerOn());
                    }

                    if ( currentSlot.getAudio().isMuted() != slot.getAudio().isMuted() ) {
                        // toggleMute flips the slot's flag and also pushes the new value to the
                        // shared microphone.
                        toggleMute( slot );
                    }
                }
            }
        }
        // The flag must be set before joinAllToConference, which does nothing while conference is
        // false; a slot still on hold postpones the join until onCallHeld retries it.
        conference = true;
        joinAllToConference();
    }

    /**
     * Flips one slot's mute flag, pushes it to the device microphone and fires UPDATE_OPTIONS; the
     * flag changes even if the phone call fails.
     */
    public final void toggleMute(final CallSlot slot) {
        CallSlot.Audio audio = slot.getAudio();
        audio.setMuted(!audio.isMuted());

        runSafely(new Function0<Unit>() {
            public final Unit invoke() {
                CallManager.this.getPhone().setMicrophoneMute(slot.getAudio().isMuted());
                return Unit.INSTANCE;
            }
        });

        this.notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
    }

    /**
     * Applies holdRetriveCall to every active slot except callId, skipping slots already on local
     * hold. Passing an id that no slot has, such as -1, affects every active slot.
     */
    public final void holdOtherCalls(final int callId) {
        Iterator<CallSlot> iterator = this.getActiveSlots().iterator();

        while(true) {
            if(!iterator.hasNext()) {
                return;
            }

            CallSlot slot = iterator.next();
            if(!slot.getHold().isLocalHold() && slot.getCallId() != callId) {
                runSafely(new Function0<Unit>() {
                    public final Unit invoke() {
                        CallManager.this.getPhone().holdRetriveCall(slot.getCallId());
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    // callId falls back to -1 when bit 0 of mask is set
    public static void holdOtherCallsDefault(CallManager manager, int callId, int mask, Object marker) {
        // startCall passes mask 1 with id 0, so the id becomes -1 and every active call not
        // already locally held is put on hold before dialing.
        manager.holdOtherCalls((mask & 1) != 0 ? -1 : callId);
    }

    /**
     * Leaves conference mode, holds every other active call, and retrieves this slot if it was
     * locally held. It then makes the slot current in both the phone and currentCallId and fires
     * UPDATE_ALL.
     */
    public final void changeCurrentCall(CallSlot slot) {

        AppLogger.INSTANCE.debug("CallManager: changeCurrentCall: slot: " + slot.getCallId());

        conference = false;

        holdOtherCalls(slot.getCallId());

        if ( slot.getHold().isLocalHold() ) {
            retrieveHeldCall(slot);
        }

        getPhone().setCurrentCall(slot.getCallId());

        currentCallId = slot.getCallId();

        notifyCallbacks(CallEventType.UPDATE_ALL, slot.getCallId());
    }

    /**
     * Fills the slot's name, photo and display number from contacts, or a formatted number, then
     * builds the SIP URI. Example: number 1234 with domain D gives sip:1234@D, while 1234@H gives
     * sip:1234@H. An outgoing slot with an empty domain and no @ shows a toast and yields null,
     * which callers treat as an abort.
     */
    public final String prepareRemoteUri(CallSlot slot) {
        AbtoPhone phone = getPhone();
        String number = slot.getInfo().getNumber();
        Contact contact = ContactsManager.Companion.getInstance().findByNumber(number);
        if (contact != null) {
            slot.getInfo().setName(contact.getName());
            slot.getInfo().setPhotoUri(contact.getPhoto());
            slot.getInfo().setDisplayNumber(number);
        } else {
            slot.getInfo().setName(FormatUtils.INSTANCE.formatNumber(number));
            slot.getInfo().setDisplayNumber(number);
        }

        AppPreferences preferences = AppPreferences.INSTANCE;
        String domain;
        // With the account-domain option, an account whose expire value is 0 yields an empty
        // domain; otherwise the account's own domain is used.
        if (preferences.isUseAccountDomain()) {
            long accountId = phone.getCurrentAccountId();
            if (phone.getConfig().getAccountExpire(accountId) == 0) {
                domain = "";
            } else {
                domain = phone.getConfig().getAccountDomain(accountId);
            }
        } else {
            domain = preferences.getDomain();
        }

        if (!slot.getState().isIncoming() && TextUtils.isEmpty(domain) && !StringsKt.contains(number, "@", false)) {
            ViewUtils.showToast(App.Companion.getApp(), "Specify remote side address as 'number@domain:port'");
            return null;
        }

        // A case-sensitive substring check: any number that already contains sip anywhere is left
        // without the prefix.
        if (!StringsKt.contains(number, "sip", false)) {
            number = "sip:" + number;
        }

        return !StringsKt.contains(number, "@", false) ? number + "@" + domain : number;
    }

    /**
     * Maps the provisional status code to a status text. 100, 180 and 183 each pick their own
     * string resource, and any other code picks a fallback that onCallHeld also uses. Nothing
     * happens when the call id has no slot.
     */
    public static final void onRemoteAlerting(CallManager manager, int callId, int statusCode, long extra) {

        CallSlot slot = manager.slots.get(callId);
        if(slot != null) {
            CallSlot.Info info = slot.getInfo();
            String status = App.Companion.getApp().getString(statusCode != 100?(statusCode != 180?(statusCode != 183?2131820652:2131820675):2131820801):2131820827);
            info.setStatus(status);
            manager.notifyCallbacks(CallEventType.UPDATE_STATUS, callId);
        }
    }

    /**
     * Shows the received digit as a toast without touching any slot.
     */
    public static final void onToneReceived(int callId, final char toneLabel) {
        ViewUtils.showToast(App.Companion.getApp(), "DTMF received: " + toneLabel);
    }

    /**
     * Stores the new remote video size on the slot and fires RESIZE_VIDEO_WINDOW; the toast
     * appears even when no slot matches.
     */
    public static final void onVideoResized(CallManager manager, int callId, int width, int height) {
        ViewUtils.showToast(App.Companion.getApp(), "Resize video: " + width + " x " + height);
        CallSlot slot = manager.slots.get(callId);
        if (slot != null) {
            slot.getVideo().setVideoSize(new Point(width, height));
            manager.notifyCallbacks(CallEventType.RESIZE_VIDEO_WINDOW, callId);
        }
    }

    /**
     * The playback-finished event carries no call id, so the playing flag is cleared on every
     * slot, and no callback is fired.
     */
    public static final void onPlayFinished(CallManager manager) {


        for (CallSlot slot : manager.slots.values())
        {
            if (slot.getAudio().isPlaying())
            {
                slot.getAudio().setPlaying(false);
            }
        }
    }

    /**
     * Plays the file in both directions on each scoped slot. The flag and both notifications sit
     * inside runSafely after playFile, so a failed start leaves that slot's flag unchanged and
     * unannounced.
     */
    public final void playFileOnAll(final String item) {

        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {
            final CallSlot slot = iterator.next();

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().playFile(slot.getCallId(), item, AbtoPhone.PlayFileWay.BOTH);
                    slot.getAudio().setPlaying(true);
                    notifyCallbacks(CallEventType.PLAY_FILE, slot.getCallId());
                    notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Returns Unit when the slot exists and null otherwise. The toast reads recordPath before it
     * is cleared, so the order of those lines matters; if stopRecording fails, the flags stay as
     * they were.
     */
    public final Unit stopRecording(final int callId) {
        CallSlot slot = slots.get(callId);
        Unit result;
        if ( slot != null )
        {
            runSafely( new Function0<Unit>() {
                public final Unit invoke() {

                    getPhone().stopRecording(slot.getCallId());
                    ViewUtils.showToast(App.Companion.getApp(), "Audio saved to: " + slot.getAudio().getRecordPath());
                    slot.getAudio().setRecordPath(null);
                    slot.getAudio().setRecording(false);
                    notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
                    return Unit.INSTANCE;
                }
            } );
            result = Unit.INSTANCE;
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Stores the choice on the slot, pushes it to the speakerphone without a call id, and fires
     * UPDATE_OPTIONS; returns null when callId has no slot.
     */
    public final Unit setSpeakerOn(final int callId, boolean isOn) {
        CallSlot slot = slots.get(callId);
        Unit result;
        if(slot != null) {
            CallSlot.Audio audio = slot.getAudio();
            audio.setSpeakerOn(isOn);

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().setSpeakerphoneOn(slot.getAudio().isSpeakerOn());
                    return Unit.INSTANCE;
                }
            });

            this.notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
            result = Unit.INSTANCE;

        } else {
            result = null;
        }

        return result;

    }

    /**
     * REMOTE_HOLD and LOCAL_HOLD each set only their own flag, and only ACTIVE clears both. After
     * updating the status it retries joinAllToConference, which merges once conference is set and
     * no slot reports being on hold.
     */
    private final void onCallHeld(int callId, OnCallHeldListener.HoldState state) {

        CallSlot slot = slots.get(callId);

        if(slot != null) {
            CallSlot.Info info = slot.getInfo();

            int statusRes;
            switch (state){

                case REMOTE_HOLD:
                    slot.getHold().setRemoteHold(true);
                    statusRes = 2131820798;
                    break;
                case LOCAL_HOLD:
                    slot.getHold().setLocalHold(true);
                    statusRes = 2131820701;
                    break;
                case ACTIVE:
                    slot.getHold().setRemoteHold(false);
                    slot.getHold().setLocalHold(false);
                    statusRes = 2131820577;
                    break;
                default:
                    statusRes = 2131820652;
                    break;
            }
            String status = App.Companion.getApp().getString(statusRes);
            info.setStatus(status);

            notifyCallbacks(CallEventType.UPDATE_OPTIONS, callId);
            notifyCallbacks(CallEventType.UPDATE_STATUS, callId);
            joinAllToConference();
        }

    }

    /**
     * Single-slot counterpart of retrieveHeldCalls, used by changeCurrentCall for a locally held
     * slot.
     */
    public final void retrieveHeldCall(final CallSlot slot) {
        runSafely(new Function0<Unit>() {
            public final Unit invoke() {
                getPhone().holdRetriveCall(slot.getCallId());
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Dials an outgoing slot or finishes setting up an incoming one. Outgoing slots need
     * connectivity, otherwise only a toast is shown. They also need a URI; they then hold the
     * other calls, start a video or audio call according to isSendingVideo, are stored under the
     * returned id and become current. Incoming slots skip dialing and get only URI resolution and
     * the speaker step.
     */
    public final void startCall(Activity activity, final CallSlot slot) {

        if ( slots.isEmpty() )
        {
            // Camera state starts over when no calls exist.
            frontCamera = false;
        }

        if ( !slot.getState().isIncoming() && !Connectivity.isConnected() )
        {
            ViewUtils.showToast( App.Companion.getApp(), 2131820770 );
        }
        else
        {
            AbtoPhone phone = getPhone();
            String remoteUri = prepareRemoteUri( slot );
            if ( remoteUri == null )
                return;

            AppLogger.INSTANCE.debug("CallManager: startCall: number: " + remoteUri);

            if (!slot.getState().isIncoming()) {
                try {
                    long currentAccId = phone.getCurrentAccountId();
                    // Dials the bare number extracted back from the full URI, using the current
                    // account id.
                    String number = FormatUtils.INSTANCE.extractNumber(remoteUri);

                    holdOtherCallsDefault(this, 0, 1, null);
                    if (slot.getVideo().isSendingVideo()) {
                        AppLogger.INSTANCE.debug("CallManager: startCall: phone.startVideoCall: " + number + ", " + currentAccId);
                        slot.setCallId(phone.startVideoCall(number, currentAccId));
                    } else {
                        AppLogger.INSTANCE.debug("CallManager: startCall: phone.startCall: " + number + ", " + currentAccId);
                        slot.setCallId(phone.startCall(number, currentAccId));
                    }

                    // The slot can be stored only after the phone returns its id, because the map
                    // is keyed by that id.
                    slots.put(slot.getCallId(), slot);
                    currentCallId = slot.getCallId();
                    // When this is the only call, either telecom places it or CallActivity opens;
                    // with other calls present, only UPDATE_ALL is fired.
                    if(slots.size() == 1) {
                        if(shouldUseTelecom()) {
                            AppLogger.INSTANCE.debug("CallManager: startCall: start app telecom out call");
                            TelecomCallManager.Companion.getInstance().placeOutgoingCall(slot.getInfo().getDisplayNumber());
                        } else {
                            AppLogger.INSTANCE.debug("CallManager: startCall: startActivity");
                            Intent intent = (new Intent(activity, CallActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                        }
                    } else {
                        notifyCallbacks(CallEventType.UPDATE_ALL, slot.getCallId());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            // Applies the slot's speaker flag for incoming and outgoing slots alike; only
            // switching it on is handled here.
            if (slot.getAudio().isSpeakerOn()) {
                try {
                    phone.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    // only RemoteException is handled here, anything else is passed on
                    if (!(e instanceof RemoteException)) {
                        throw e;
                    }
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reopens CallActivity whenever any slot exists, as a new task.
     */
    public final void openActiveCall(Activity activity) {
        AppLogger.INSTANCE.debug("CallManager: checkActiveCall");
        if(!slots.isEmpty()) {
            Intent intent = (new Intent(activity, CallActivity.class)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }

    }

    /**
     * Installs every phone event listener and is run once from the instance initializer. The
     * connected and disconnected handlers keep slots, currentCallId and conference in step with
     * the phone. The other handlers update a single slot, or only log or show a toast.
     */
    public final void registerListeners() {
        AppLogger.INSTANCE.debug("CallManager: answerCallByIntent");

        AbtoPhone phone = getPhone();

        phone.setCallConnectedListener((callId, remoteContact) -> {
            AppLogger.INSTANCE.debug("CallManager: CallConnected: callId: " + callId + ", " + remoteContact);


            // A call that connects without a known slot gets one here, with its video flag copied
            // from the current slot rather than taken from the event.
            if(!slots.containsKey(callId)) {
                boolean isVideoCall = isCurrentCallVideo();
                String number = FormatUtils.INSTANCE.extractNumber(remoteContact);
                CallSlot slot = CallSlot.Companion.create(number, true, isVideoCall);
                prepareRemoteUri(slot);
                slot.setCallId(callId);
                slots.put(callId, slot);
            }

            CallSlot slot = slots.get(callId);
            if(slot != null) {
                // A newly connected call ends conference mode and becomes current in both the
                // phone and currentCallId.
                conference = false;
                slot.getInfo().setConnectedTime(System.currentTimeMillis());
                slot.getState().setConnected(true);

                getPhone().setCurrentCall(callId);
                currentCallId = callId;
                // Video calls switch the speaker on automatically through setSpeakerOn.
                if(slot.getVideo().isVideoCall()) {
                    setSpeakerOn(callId, true);
                }

                notifyCallbacks(CallEventType.CALL_CONNECTED, callId);
                notifyCallbacks(CallEventType.UPDATE_VIDEO, callId);
            }

            if (shouldUseTelecom()) {
                TelecomCallManager.Companion.getInstance().activate();
            }
        });
        phone.setCallDisconnectedListener((callId, remoteContact, disconnectCode, disconnectCodeText) -> {
            AppLogger.INSTANCE.debug("CallManager: CallDisconnected: callId: " + callId + ", " + remoteContact + ", " + disconnectCode);
            // A normal clearing code (200) and errors without text show no toast.
            if(disconnectCode != 200) {
                if(disconnectCodeText.length() > 0) {
                    ViewUtils.showToast(App.Companion.getApp(), "On call disconnected:\ncode: " + disconnectCode + "\nmessage: " + disconnectCodeText);
                }
            }

            CallSlot slot = slots.remove(callId);
            // A missing slot counts as connected at time 0, so idle is then true whenever the map
            // is empty. Example: connected at t and ended at t+1500 with no other calls gives
            // false.
            idle = (slots.isEmpty()) && System.currentTimeMillis() - (slot != null && slot.getInfo() != null ? slot.getInfo().getConnectedTime() : 0L) > 2000L;

            // The first active slot in HashMap iteration order, not necessarily the most recent
            // call, becomes current.
            CallSlot activeSlot = CollectionsKt.firstOrNull(slots.values(), it -> it.isActive());
            if ( activeSlot != null )
            {
                changeCurrentCall( activeSlot );
            }

            // Fired after removal, so callbacks receive a null slot for this id.
            notifyCallbacks(CallEventType.CALL_DISCONNECTED, callId);
            if (shouldUseTelecom()) {
                TelecomCallManager.Companion.getInstance().disconnect();
            }
        });
        phone.setOnCallHeldListener((callId, state) -> onCallHeld(callId, state));
        phone.setRemoteAlertingListener((callId, statusCode, accountId) -> onRemoteAlerting(this, callId, statusCode, accountId));
        phone.setToneReceivedListener((callId, toneLabel) -> onToneReceived(callId, toneLabel));
        phone.setVideoEventListener((callId, width, height) -> onVideoResized(this, callId, width, height));
        phone.setCallTransferListener(new OnCallTransferListener() {
            @Override
            public void onCallTransferRequest(int callId, String remoteContact) {
                AppLogger.INSTANCE.debug("CallManager: onCallTransferRequest: callId: " + callId + ", " + remoteContact);
            }

            @Override
            public void onCallTransferState(int callId, final int statusCode, String statusText) {
                AppLogger.INSTANCE.debug("CallManager: onCallTransferState: callId: " + callId + ", " + statusCode + ", " + statusText);
                // A completed transfer (status 200) hangs up every active call.
                if(statusCode == 200) {
                    hangUpAllCalls();
                }

            }
        });
        phone.setPlayFinishedListener(() -> onPlayFinished(this));
    }

    /**
     * Flips the flag before pushing it to the phone. The notification uses -1, so callbacks get a
     * null slot unless a slot is keyed -1.
     */
    public final void toggleBluetooth() {
        bluetoothOn = !isBluetoothOn();

        runSafely(new Function0<Unit>() {
            public final Unit invoke() {
                CallManager.this.getPhone().setBluetoothOn(isBluetoothOn());
                return Unit.INSTANCE;
            }
        });

        notifyCallbacks(CallEventType.UPDATE_OPTIONS, -1);
    }

    /**
     * Needs storage permission; without it, the grant handler calls startRecording again. With it,
     * the WAV path is set under the public Downloads folder as 'audio <timestamp>.wav', recording
     * starts and the slot is flagged. An unknown callId does nothing. If the phone raises
     * RemoteException, the path stays set while the recording flag stays false.
     */
    public final void startRecording(final int callId, final AppCompatActivity activity) {

        CallSlot slot = this.slots.get(callId);
        if(slot != null) {
            Function0<Unit> recordAction = new Function0<Unit>() {
                public final Unit invoke() {

                    if(!PermissionHelper.INSTANCE.arePermissionsGranted(PermissionHelper.INSTANCE.getStoragePermissions())) {
                        Function0<Unit> onGranted = new Function0<Unit>() {
                            public final Unit invoke() {
                                startRecording(callId, activity);
                                return Unit.INSTANCE;
                            }
                        };

                        Function0<Unit> onDenied = new Function0<Unit> () {
                            public final Unit invoke() {
                                PermissionHelper.INSTANCE.showMessage(activity, "\nSe você deseja que o aplicativo grave e leia arquivos, você deve ter permissão para acessar o armazenamento externo.");
                                return Unit.INSTANCE;
                            }

                        };

                        PermissionHelper.INSTANCE.setCallbacks(onGranted, onDenied);
                        PermissionHelper.INSTANCE.requestPermissions(activity, PermissionHelper.INSTANCE.getStoragePermissions());

                    } else {

                        CallSlot.Audio audio = slot.getAudio();

                        String downloadsDir =
                                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString();


                        audio.setRecordPath(downloadsDir + File.separator + "audio " + FormatUtils.INSTANCE.getTimestamp() + ".wav");

                        getPhone().startRecording(callId, slot.getAudio().getRecordPath());

                        slot.getAudio().setRecording(true);

                        notifyCallbacks(CallEventType.UPDATE_OPTIONS, callId);
                    }
                    return Unit.INSTANCE;
                }
            };

            runSafely(recordAction);
        }
    }

    /**
     * Chains two sheets: the first picks the call to transfer, and the second lists every other
     * slot. Picking one there runs an attended transfer of the first call to it. The second list
     * is built when the first choice is made, so it reflects the slots at that moment.
     */
    public final void showTransferDialog(final Context context) {

        ChoiceSheet.Companion.show((builder) ->{
            builder.setContext(context);
            builder.setTitle(2131820826);
            builder.setAutoSelect(false);
            builder.setCallback((slot, sheetContext) ->{

                ChoiceSheet.Companion.show((transferBuilder) -> {
                    transferBuilder.setContext(sheetContext);
                    transferBuilder.setTitle(2131820826);

                    List<CallSlot> otherSlots = new ArrayList<>();

                    for (CallSlot other : slots.values()) {
                        if ( other.getCallId() != slot.getCallId() )
                        {
                            otherSlots.add( other );
                        }
                    }

                    transferBuilder.setItems(otherSlots);
                    transferBuilder.setAutoSelect(false);

                    transferBuilder.setCallback((toSlot, targetContext) -> {

                        getPhone().attendedTransferCall(slot.getCallId(), toSlot.getCallId());
                        return Unit.INSTANCE;
                    });

                    return Unit.INSTANCE;
                });

                return Unit.INSTANCE;
            });

            return Unit.INSTANCE;
        });
    }

    /**
     * Reads call_id from the call screen's intent, defaulting to -10, and returns if there are no
     * extras or no matching slot. Otherwise it cancels that call's notification and runs
     * startCall. If the phone is inactive and the call is not connected, SIP registration init
     * runs first and the answer happens in its callback. In every other case it answers at once
     * from the intent flags.
     */
    public final void checkIncomingCall(final Activity callActivity) {

        AppLogger.INSTANCE.debug("CallManager: checkIncomingCall by callActivity");

        if ( slots.isEmpty() )
        {
            frontCamera = false;
        }

        Bundle bundle = callActivity.getIntent().getExtras();
        if ( bundle == null ) { return; }

        final int callId = bundle.getInt( "call_id", -10 );
        final CallSlot slot = slots.get( callId );
        if ( slot == null ) { return; }

        NotificationHelper notificationHelper = NotificationHelper.Companion.getInstance();
        if ( notificationHelper != null ) {
            notificationHelper.cancelNotification( callId );
        }

        startCall( callActivity, slot );

        // phoneActive is refreshed on every pass, because its assignment is the left operand and
        // is always evaluated.
        if (!( phoneActive = getPhone().isActive()) && !slot.getState().isConnected()) {
            AppLogger.INSTANCE.debug("CallManager: checkIncomingCall: init");
            notifyCallbacks(CallEventType.UPDATE_INIT_STATE, slot.getCallId());
            SipRegistrationManager.Companion.getInstance().initWithCallback(() -> {
                       setPhoneActiveFlag(true);
                       notifyCallbacks(CallEventType.UPDATE_INIT_STATE, slot.getCallId());
                       answerFromIntent(bundle, slot.getCallId());
                       return Unit.INSTANCE;
                       });

        } else {
            answerFromIntent(bundle, slot.getCallId());
        }

    }

    /**
     * Registers an incoming slot from arguments without notifying callbacks; remote_contact
     * defaults to an empty string. The slot is stored before URI resolution, so it stays in the
     * map even if resolution returns null. An inactive phone triggers registration init, which
     * sets phoneActive true once it completes.
     */
    public final void checkIncomingCallFromArgs(final Bundle args) {

        AppLogger.INSTANCE.debug("CallManager: checkIncomingCall by args");

        final int callId = args.getInt( "call_id", -10 );
        String remoteContact = args.getString( "remote_contact", "" );
        boolean isVideoCall = args.getBoolean( "hasVideo", false );
        FormatUtils formatUtils = FormatUtils.INSTANCE;
        final String number = formatUtils.extractNumber(remoteContact);
        final CallSlot slot = CallSlot.Companion.create(number, true, isVideoCall);
        slot.setCallId(callId);
        phoneActive = getPhone().isActive();
        slots.put(callId, slot);
        String remoteUri = prepareRemoteUri( slot );

        if ( remoteUri == null ) return;
        if ( !phoneActive )
            SipRegistrationManager.Companion.getInstance().initWithCallback( new Function0<Unit>() {
                public final Unit invoke() {
                    setPhoneActiveFlag(true);
                    return Unit.INSTANCE;
                }
            });

    }

    /**
     * Same pattern as toggleMuteAll, applied to the speakerphone, which also takes no call id.
     */
    public final void toggleSpeaker() {
        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {

            final CallSlot slot = iterator.next();

            slot.getAudio().setSpeakerOn(!slot.getAudio().isSpeakerOn());

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().setSpeakerphoneOn(slot.getAudio().isSpeakerOn());
                    return Unit.INSTANCE;
                }
            });

            this.notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());
        }

    }

    /**
     * Acts on every slot rather than on getSlotsToUpdate. frontCamera is flipped once, then
     * applied to each slot with an UPDATE_VIDEO for each.
     */
    public final void switchCamera() {

        frontCamera = !frontCamera;

        Iterator<CallSlot> iterator = slots.values().iterator();

        while(true) {

            if(!iterator.hasNext()){
                return;
            }

            final CallSlot slot = iterator.next();

            runSafely(new Function0<Unit>() {
                public final Unit invoke() {
                    CallManager.this.getPhone().switchCameraToFront(slot.getCallId(), !isFrontCamera());
                    return Unit.INSTANCE;
                }
            });

            this.notifyCallbacks(CallEventType.UPDATE_VIDEO, slot.getCallId());

        }
    }

    /**
     * Toggles sending of local video on scoped slots that are connected and video-enabled; any
     * other scoped slot produces a toast. The phone call here is not wrapped in runSafely.
     */
    public final void toggleVideo() {
        Iterator<CallSlot> iterator = this.getSlotsToUpdate().iterator();

        while(iterator.hasNext()) {
            final CallSlot slot = iterator.next();

            if(slot.getState().isConnected() && slot.getVideo().isVideoEnabled()) {
                slot.getVideo().setSendingVideo(!slot.getVideo().isSendingVideo());

                this.getPhone().setSendingVideo(slot.getCallId(), slot.getVideo().isSendingVideo());
                this.notifyCallbacks(CallEventType.UPDATE_VIDEO, slot.getCallId());
                this.notifyCallbacks(CallEventType.UPDATE_OPTIONS, slot.getCallId());

            } else {
                ViewUtils.showToast(App.Companion.getApp(), "Not enabled");
            }
        }
    }

    /**
     * Merges calls only when conference is set and no slot reports being on hold. It then fires
     * UPDATE_OPTIONS for every slot.
     */
    public final void joinAllToConference() {
        boolean hasHold = false;

        for (CallSlot slot : slots.values()) {
            if (slot.isOnHold()) {
                hasHold = true;
                break;
            }
        }

        AppLogger.INSTANCE.debug("CallManager: joinAllToConf: checkReadyToConference hasHold: " + hasHold + ", isConference: " + conference);

        if (!hasHold && conference) {
            getPhone().joinAllCallsToConf();

            for (CallSlot it : slots.values()) {
                notifyCallbacks(CallEventType.UPDATE_OPTIONS, it.getCallId());
            }

        }
    }

    /**
     * Among the active slots, calls holdRetriveCall only on those already flagged as locally held.
     */
    public final void holdAllCalls() {
        Iterator<CallSlot> iterator = this.getActiveSlots().iterator();

        while(iterator.hasNext()) {
            final CallSlot slot = iterator.next();
            if(slot.getHold().isLocalHold()) {
                runSafely(new Function0<Unit>() {
                    public final Unit invoke() {
                        CallManager.this.getPhone().holdRetriveCall(slot.getCallId());
                        return Unit.INSTANCE;
                    }
                });
            }
        }

    }

    /**
     * Runs the action and swallows only RemoteException, printing and logging it; any other
     * exception reaches the caller. State changed inside the action before the failure is kept.
     */
    public final void runSafely(Function0<Unit> action) {
        try {
            action.invoke();
        } catch (Exception e) {
            // only RemoteException is handled here, anything else is passed on
            if (!(e instanceof RemoteException)) {
                throw e;
            }
            e.printStackTrace();
            AppLogger.INSTANCE.error(e);
        }
    }

    /**
     * Uses the same isActive test as getActiveSlots but builds no list.
     */
    public final int getActiveCallsCount() {
        int count = 0;
        for (CallSlot slot : slots.values()) {
            if (slot.isActive()) {
                count++;
            }
        }
        return count;
    }

    {
        // Instance initializer: the map, flags and callback set are prepared before any listener
        // exists.
        slots = new HashMap<>();
        phoneActive = true;
        currentCallId = -1;
        callbacks = new HashSet<>();
        // Must come last, because the handlers it installs read and write slots, callbacks,
        // currentCallId and conference.
        registerListeners();
    }

    public static final class Companion {
        public Companion() {}

        /**
         * The first call builds the manager, which requires App to already provide its phone
         * object.
         */
        public final CallManager getInstance(){
            return getInstanceLazy().getValue();
        }

        /**
         * The marker argument is ignored; construction delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
