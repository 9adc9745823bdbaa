/*
 * The one-to-one audio call screen. It inflates its layout into itself and wires each button to a
 * call manager action or a dialog. It keeps the contact name, avatar, status timer, status icons
 * and button visibility in step with the call manager's current slot. initViews must run before
 * onCallUpdate or refreshControls touch the binding, or they throw. Most call events trigger a
 * full refreshControls, while a status event only rewrites the status text, and the whole view
 * hides while a conference or video call is current.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import br.net.teltatix.vono_phone.ui.call.common.BaseCallView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.AudioCallBinding;
import unnamed.CallEventType;
import unnamed.CallManager;
import unnamed.CallOptionsFragment;
import unnamed.CallSlot;
import unnamed.CallsFragment;
import unnamed.ContactsManager;
import unnamed.DialerFragment;

public final class AudioCallView extends BaseCallView {
    public Map<Integer, View> viewCache;
    public AudioCallBinding binding;
    public AudioCallView(Context context, AttributeSet attributeSet) {
        // Mask 4 drops defStyleAttr to 0 and keeps attributeSet.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * The hang-up, hold, mute and speaker handlers act through the call manager singleton and
     * ignore the clicked view.
     */
    public static final void onHangUpClick(View view) {
        CallManager.Companion.getInstance().hangUpActiveCalls();
    }

    public static final void onHoldClick(View view) {
        CallManager.Companion.getInstance().retrieveHeldCalls();
    }

    public static final void onMuteClick(View view) {
        CallManager.Companion.getInstance().toggleMuteAll();
    }

    public static final void onSpeakerClick(View view) {
        CallManager.Companion.getInstance().toggleSpeaker();
    }

    /**
     * These handlers take the view explicitly because they open a dialog or the dialer from its
     * context.
     */
    public static final void onMulticallsClick(AudioCallView audioCallView, View view) {
        Intrinsics.checkNotNullParameter(audioCallView, "this$0");
        new CallsFragment().show(audioCallView.getContext(), true);
    }

    public static final void onDialpadClick(AudioCallView audioCallView, View view) {
        Intrinsics.checkNotNullParameter(audioCallView, "this$0");
        DialerFragment.Companion.launch(audioCallView.getContext(), DialerFragment.CallType.DTMF);
    }

    public static final void onMoreClick(AudioCallView audioCallView, View view) {
        Intrinsics.checkNotNullParameter(audioCallView, "this$0");
        new CallOptionsFragment().show(audioCallView.getContext(), true);
    }

    public AudioCallView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public void initViews() {
        // Passing this as the parent makes the inflated layout part of this view.
        AudioCallBinding binding = AudioCallBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), this)");
        binding.getRoot().setBackgroundResource(2131165274);
        binding.ibHangUp.setOnClickListener(view -> onHangUpClick(view));
        binding.ibMore.setOnClickListener(view -> onMoreClick(this, view));
        binding.ibDialpad.setOnClickListener(view -> onDialpadClick(this, view));
        binding.ibHold.setOnClickListener(view -> onHoldClick(view));
        binding.ibMute.setOnClickListener(view -> onMuteClick(view));
        binding.ibSpeaker.setOnClickListener(view -> onSpeakerClick(view));
        binding.ibMulticalls.setOnClickListener(view -> onMulticallsClick(this, view));
        // startTimer only posts its first run, so the timer can start before binding is stored. It
        // shows nothing until refreshControls gives it a slot.
        binding.callStatus.startTimer();
        // binding is stored before refreshControls, which reads it and throws if it is unset.
        this.binding = binding;
        refreshControls();
    }

    @Override
    public void onCallUpdate(CallEventType callEvent, CallSlot callSlot) {
        Intrinsics.checkNotNullParameter(callEvent, "key");
        // Connection, option, video and full updates redraw every control; event types not listed
        // are ignored.
        switch (callEvent) {
            case CALL_CONNECTED:
            case CALL_DISCONNECTED:
            case UPDATE_OPTIONS:
            case UPDATE_VIDEO:
            case UPDATE_ALL:
                refreshControls();
                return;
            // A status update writes the slot's status text directly, and a null slot or info
            // clears it. If the timer is showing a duration, it overwrites this text within a
            // second.
            case UPDATE_STATUS:
                AudioCallBinding audioCallBinding = this.binding;
                if (audioCallBinding == null) {
                    // Throws if initViews has not yet stored the binding.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    audioCallBinding = null;
                }
                String status = null;
                CallSlot.Info info;
                TextView textView = audioCallBinding.callStatus;
                if (!(callSlot == null || (info = callSlot.getInfo()) == null)) {
                    status = info.getStatus();
                }
                textView.setText(status);
                return;
            default:
                return;
        }
    }

    public final void refreshControls() {
        CallSlot callSlot;
        // The view hides during a conference or a video call, and the controls
        // below refresh only while it is visible and a current slot exists.
        setVisibility(CallManager.Companion.getInstance().isConference() || CallManager.Companion.getInstance().isCurrentCallVideo() ? View.GONE : View.VISIBLE);
        if (getVisibility() == View.VISIBLE && (callSlot = CallManager.Companion.getInstance().getCurrentSlot()) != null) {
            AudioCallBinding audioCallBinding = this.binding;
            if (audioCallBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                audioCallBinding = null;
            }
            String photoUri = callSlot.getInfo().getPhotoUri();
            if (photoUri != null) {
                // The avatar loads through a callback that keeps this binding. Calls without a
                // photo keep whatever avatar is already shown.
                ContactsManager.Companion.getInstance().loadImage(photoUri, new AudioCallAvatarSetter(audioCallBinding));
            }
            // The status view gets the slot before refreshText, so its running timer computes from
            // this slot from now on.
            audioCallBinding.contactName.setText(callSlot.getInfo().getName());
            audioCallBinding.callStatus.setSlot(callSlot);
            audioCallBinding.callStatus.refreshText();
            audioCallBinding.callOptions.updateFromSlot(callSlot);
            View holdButton = audioCallBinding.ibHold;
            Intrinsics.checkNotNullExpressionValue(holdButton, "ibHold");
            // connected starts true and is cleared below only for the dialpad button; the other
            // buttons test the slot state directly.
            boolean connected = true;
            // Hold, mute, more, multicalls, speaker and dialpad are all shown only while the
            // current slot is connected.
            holdButton.setVisibility(callSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
            View muteButton = audioCallBinding.ibMute;
            Intrinsics.checkNotNullExpressionValue(muteButton, "ibMute");
            muteButton.setVisibility(callSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
            View moreButton = audioCallBinding.ibMore;
            Intrinsics.checkNotNullExpressionValue(moreButton, "ibMore");
            moreButton.setVisibility(callSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
            View multicallsButton = audioCallBinding.ibMulticalls;
            Intrinsics.checkNotNullExpressionValue(multicallsButton, "ibMulticalls");
            multicallsButton.setVisibility(callSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
            View speakerButton = audioCallBinding.ibSpeaker;
            Intrinsics.checkNotNullExpressionValue(speakerButton, "ibSpeaker");
            speakerButton.setVisibility(callSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
            View dialpadButton = audioCallBinding.ibDialpad;
            Intrinsics.checkNotNullExpressionValue(dialpadButton, "ibDialpad");
            if (!callSlot.getState().isConnected()) {
                connected = false;
            }
            dialpadButton.setVisibility(connected ? View.VISIBLE : View.GONE);
            // The muted and speaker-on images share resource ids with the status row's mute and
            // speaker icons. The hold button's not-on-hold image shares the status row's hold icon
            // id.
            audioCallBinding.ibHold.setImageResource(callSlot.isOnHold() ? 2131165369 : 2131165364);
            audioCallBinding.ibMute.setImageResource(callSlot.getAudio().isMuted() ? 2131165352 : 2131165351);
            audioCallBinding.ibSpeaker.setImageResource(callSlot.getAudio().isSpeakerOn() ? 2131165375 : 2131165376);
        }
    }

    public AudioCallView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask forces attributeSet to null and bit 4 forces defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
