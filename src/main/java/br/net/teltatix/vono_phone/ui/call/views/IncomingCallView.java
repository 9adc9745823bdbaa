/*
 * Shows the first slot in the call manager's slot map that is incoming and not yet connected, and
 * hides itself when there is none. initViews inflates the layout and wires each answer, reject,
 * hold-then-answer and end-then-answer button to act on the slot field. It then calls refresh,
 * which the NEW_INC_CALL, CALL_CONNECTED and CALL_DISCONNECTED events also trigger. refresh picks
 * the slot and hands it to showSlot, which stores it and chooses which buttons appear, and to
 * bindCaller, which fills in the caller's details. Every listener ignores taps until showSlot has
 * set the slot.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.net.teltatix.vono_phone.R;
import br.net.teltatix.vono_phone.ui.call.common.BaseCallView;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.CallEventType;
import unnamed.CallManager;
import unnamed.ContactsManager;
import unnamed.CallSlot;
import unnamed.IncomingCallBinding;

public final class IncomingCallView extends BaseCallView {

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public IncomingCallBinding binding;

    /**
     * Incoming slot currently displayed, set only by showSlot and read by every button listener;
     * refresh does not clear it when the view hides.
     */
    public CallSlot slot;

    public IncomingCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncomingCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        final var binding = IncomingCallBinding.inflate(LayoutInflater.from(getContext()), this);
        this.binding = binding;

        binding.getRoot().setBackgroundResource(R.drawable.translucent);
        // A clickable view consumes touches, so taps on the translucent overlay do not reach views
        // underneath it.
        setClickable(true);

        binding.ibPickupAudio.setOnClickListener(v -> {
            // Taps before the first refresh finds a slot do nothing.
            if (slot != null)
                CallManager.Companion.getInstance().answerCall(false, slot.getCallId());
        });

        binding.ibPickupVideo.setOnClickListener(v -> {
            if (slot != null)
                CallManager.Companion.getInstance().answerCall(true, slot.getCallId());
        });

        binding.ibReject.setOnClickListener(v -> {
            if (slot != null)
                CallManager.Companion.getInstance().rejectCall(slot.getCallId());
        });

        binding.flHoldAndAnswerAudio.setOnClickListener(v -> {
            // Other calls are put on hold before the incoming slot is answered as audio.
            CallManager.holdOtherCallsDefault(CallManager.Companion.getInstance(), 0, 1, null);

            if (slot != null)
                CallManager.Companion.getInstance().answerCall(false, slot.getCallId());
        });

        binding.flHoldAndAnswerVideo.setOnClickListener(v -> {
            CallManager.holdOtherCallsDefault(CallManager.Companion.getInstance(), 0, 1, null);

            if (slot != null)
                CallManager.Companion.getInstance().answerCall(true, slot.getCallId());
        });

        binding.flEndAndAnswerAudio.setOnClickListener(v -> {
            // Every call is ended before the incoming slot is answered.
            CallManager.Companion.getInstance().hangUpAllCalls();

            if (slot != null)
                CallManager.Companion.getInstance().answerCall(false, slot.getCallId());
        });

        binding.flEndAndAnswerVideo.setOnClickListener(v -> {
            CallManager.Companion.getInstance().hangUpAllCalls();

            if (slot != null)
                CallManager.Companion.getInstance().answerCall(true, slot.getCallId());
        });

        // Runs once here so a call that already exists at inflation is shown without waiting for
        // an event.
        refresh();
    }

    @Override
    public void onCallUpdate(@NonNull CallEventType key, @Nullable CallSlot callSlot) {
        // These events recompute everything from the manager's slot map and ignore callSlot.
        // Any other event leaves the view unchanged.
        switch (key) {
            case NEW_INC_CALL:
                refresh();
                break;
            case CALL_CONNECTED:
            case CALL_DISCONNECTED:
                refresh();
                break;
        }
    }

    public final void showSlot(@NonNull CallSlot incSlot) {
        slot = incSlot;

        // Show on hold option only if there's one or more active slots
        int incActiveSlots = CallManager.Companion.getInstance().getActiveCallsCount();

        // Example: one active call plus a video slot shows both hold and both end buttons and
        // hides both plain pickups; no active calls plus an audio-only slot shows only
        // ibPickupAudio. ibReject's visibility is never changed here.
        var visible = incActiveSlots > 0;

        binding.flHoldAndAnswerAudio.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.flHoldAndAnswerVideo.setVisibility(visible && incSlot.isVideo() ? View.VISIBLE : View.GONE);
        binding.flEndAndAnswerAudio.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.flEndAndAnswerVideo.setVisibility(visible && incSlot.isVideo() ? View.VISIBLE : View.GONE);
        binding.ibPickupAudio.setVisibility(!visible ? View.VISIBLE : View.GONE);
        binding.ibPickupVideo.setVisibility(!visible && incSlot.isVideo() ? View.VISIBLE : View.GONE);
    }

    public final void refresh() {
        // Scans in the manager map's iteration order; the first incoming, unconnected slot wins
        // and the return ends the scan.
        for (var it : CallManager.Companion.getInstance().getSlots().values()) {
            if (it.getState().isIncoming() && !it.getState().isConnected()) {
                setVisibility(View.VISIBLE);

                showSlot(it);
                bindCaller(it);

                return;
            }
        }

        // Reached with an empty map too.
        setVisibility(View.GONE);
    }

    public final void bindCaller(@NonNull CallSlot slot) {
        final var binding = this.binding;

        final String avatarUrl = slot.getInfo().getPhotoUri();

        // With no photo URI no image is requested and the avatar view is left unchanged.
        if (avatarUrl != null)
            ContactsManager.Companion.getInstance().loadImage(avatarUrl, new AvatarSetter(binding));

        binding.tvName.setText(slot.getInfo().getName());
        binding.tvNumber.setText(slot.getInfo().getNumber());
    }
}
