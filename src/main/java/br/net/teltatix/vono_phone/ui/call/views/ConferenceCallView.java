/*
 * The conference call screen shows one slot view per call slot inside a container, plus hang-up,
 * hold, mute and more buttons. initViews creates the id-to-view map and the binding, then syncs
 * the slot views and controls. For the listed event types, each later call event is handled by
 * updateSlotViews and updateControls. Every event is then forwarded to each slot view.
 * updateSlotViews shows this view only during a conference, adds views for new slots, drops views
 * for ended ones and clears everything when the conference ends, while updateControls touches
 * buttons only while visible.
 */
package br.net.teltatix.vono_phone.ui.call.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import br.net.teltatix.vono_phone.ui.call.common.BaseCallView;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.CallEventType;
import unnamed.CallManager;
import unnamed.CallOptionsFragment;
import unnamed.CallSlot;
import unnamed.ConferenceCallBinding;
import unnamed.SlotView;

public final class ConferenceCallView extends BaseCallView {
    public Map<Integer, View> viewCache;
    public ConferenceCallBinding binding;
    public ConferenceCallView(Context context, AttributeSet attributeSet) {
        // Mask 4 replaces defStyleAttr with 0 and keeps attributeSet.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    /**
     * These click handlers act on the call manager singleton and ignore the clicked view.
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

    public static final void onMoreClick(ConferenceCallView conferenceCallView, View view) {
        Intrinsics.checkNotNullParameter(conferenceCallView, "this$0");
        // Opens the call options dialog from this view's context.
        new CallOptionsFragment().show(conferenceCallView.getContext(), true);
    }

    /**
     * Maps a call id to its slot view. It is created in initViews, and any use before that throws.
     */
    public HashMap<Integer, SlotView> views;

    public ConferenceCallView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.viewCache = new LinkedHashMap();
    }

    @Override
    public void initViews() {
        // views is created before anything else because updateSlotViews, called below, reads it.
        this.views = new HashMap();
        ConferenceCallBinding binding = ConferenceCallBinding.inflate(LayoutInflater.from(getContext()), this);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(LayoutInflater.from(context), this)");
        // Same background resource as the audio call view.
        binding.getRoot().setBackgroundResource(2131165274);
        binding.ibHangUp.setOnClickListener(view -> onHangUpClick(view));
        binding.ibMore.setOnClickListener(view -> onMoreClick(this, view));
        binding.ibHold.setOnClickListener(view -> onHoldClick(view));
        binding.ibMute.setOnClickListener(view -> onMuteClick(view));
        this.binding = binding;
        // Slot views are synced before the controls because updateControls checks the visibility
        // that updateSlotViews sets.
        updateSlotViews();
        updateControls();
    }

    @Override
    public void onCallUpdate(CallEventType callEvent, CallSlot callSlot) {
        Intrinsics.checkNotNullParameter(callEvent, "key");
        switch (callEvent) {
            case CALL_CONNECTED:
            case CALL_DISCONNECTED:
            case UPDATE_OPTIONS:
            case UPDATE_ALL:
            case UPDATE_STATUS:
            case UPDATE_VIDEO:
                updateSlotViews();
                updateControls();
                break;
            default:
                break;
        }
        // Slot views get every event after the switch, including types this view ignores, and
        // newly added views get it too.
        HashMap<Integer, SlotView> slotViewMap = this.views;
        if (slotViewMap == null) {
            Intrinsics.throwUninitializedPropertyAccessException("views");
            slotViewMap = null;
        }
        Collection<SlotView> values = slotViewMap.values();
        Intrinsics.checkNotNullExpressionValue(values, "views.values");
        for (SlotView slotView : values) {
            slotView.onCallUpdate(callEvent, callSlot);
        }
    }

    public final void updateSlotViews() {
        ConferenceCallBinding conferenceCallBinding;
        // Both values are read once and used for the skip check below.
        boolean isConference = CallManager.Companion.getInstance().isConference();
        int countActiveSlots = CallManager.Companion.getInstance().getActiveCallsCount();
        // Skips the sync when visibility already matches the conference state and either no
        // conference is on or the view count equals the active call count. For example, visible
        // with 3 views and 3 active calls returns at once, while 2 views with 3 active calls goes
        // on to sync. Visible after the conference has ended falls through to the clear below.
        if ((getVisibility() == View.VISIBLE) == isConference) {
            if (!isConference) {
                return;
            }
            HashMap<Integer, SlotView> existingViews = this.views;
            if (existingViews == null) {
                Intrinsics.throwUninitializedPropertyAccessException("views");
                existingViews = null;
            }
            if (existingViews.size() == countActiveSlots) {
                return;
            }
        }
        CallManager.Companion companion = CallManager.Companion;
        setVisibility(isConference ? View.VISIBLE : View.GONE);
        if (isConference) {
            // Adding walks every slot the manager holds, keyed by call id, so existing views are
            // kept rather than recreated.
            Collection<CallSlot> values = companion.getInstance().getSlots().values();
            Intrinsics.checkNotNullExpressionValue(values, "CallManager.manager.slots.values");
            for (CallSlot callSlot : values) {
                HashMap<Integer, SlotView> knownViews = this.views;
                if (knownViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("views");
                    knownViews = null;
                }
                if (!knownViews.containsKey(Integer.valueOf(callSlot.getCallId()))) {
                    Intrinsics.checkNotNullExpressionValue(callSlot, "it");
                    Context context = getContext();
                    Intrinsics.checkNotNullExpressionValue(context, "context");
                    SlotView slotView = new SlotView(callSlot, context, (AttributeSet) null, 0, 12, (DefaultConstructorMarker) null);
                    // Each slot view spans the full width.
                    slotView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                    ConferenceCallBinding containerBinding = this.binding;
                    if (containerBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        containerBinding = null;
                    }
                    // Each new view goes into the container and into views under its call id,
                    // keeping the map and the container's children in step.
                    containerBinding.slotContainer.addView(slotView);
                    HashMap<Integer, SlotView> addedViews = this.views;
                    if (addedViews == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("views");
                        addedViews = null;
                    }
                    addedViews.put(Integer.valueOf(callSlot.getCallId()), slotView);
                }
            }
            // Collect the views whose slot has ended
            HashSet<Integer> staleIds = new HashSet<>();
            HashMap<Integer, SlotView> currentViews = this.views;
            if (currentViews == null) {
                Intrinsics.throwUninitializedPropertyAccessException("views");
                currentViews = null;
            }
            Set<Integer> keySet = currentViews.keySet();
            Intrinsics.checkNotNullExpressionValue(keySet, "views.keys");
            // Stale ids are gathered first and removed in a second loop, since removing from views
            // while iterating its key set would throw ConcurrentModificationException.
            for (Number key : keySet) {
                int slotId = key.intValue();
                // An id is stale when the manager's slots map no longer has that key.
                if (!CallManager.Companion.getInstance().getSlots().containsKey(Integer.valueOf(slotId))) {
                    staleIds.add(Integer.valueOf(slotId));
                }
            }
            for (Number staleKey : staleIds) {
                int staleId = staleKey.intValue();
                ConferenceCallBinding removalBinding = this.binding;
                if (removalBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    conferenceCallBinding = null;
                } else {
                    conferenceCallBinding = removalBinding;
                }
                ViewGroup viewGroup = conferenceCallBinding.slotContainer;
                HashMap<Integer, SlotView> removedViews = this.views;
                if (removedViews == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("views");
                    removedViews = null;
                }
                // remove returns the view that was mapped, which is then detached from the
                // container.
                viewGroup.removeView(removedViews.remove(Integer.valueOf(staleId)));
            }
            return;
        }
        // No conference: every slot view is removed from the container and the map, leaving both
        // empty.
        ConferenceCallBinding clearBinding = this.binding;
        if (clearBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            clearBinding = null;
        }
        clearBinding.slotContainer.removeAllViews();
        HashMap<Integer, SlotView> clearedViews = this.views;
        if (clearedViews == null) {
            Intrinsics.throwUninitializedPropertyAccessException("views");
            clearedViews = null;
        }
        clearedViews.clear();
        setVisibility(View.GONE);
    }

    public final void updateControls() {
        // When the view is hidden or has no current slot, the buttons keep their previous state.
        if (getVisibility() == View.VISIBLE) {
            CallSlot currentSlot = CallManager.Companion.getInstance().getCurrentSlot();
            if (currentSlot != null) {
                ConferenceCallBinding conferenceCallBinding = this.binding;
                if (conferenceCallBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    conferenceCallBinding = null;
                }
                View holdButton = conferenceCallBinding.ibHold;
                Intrinsics.checkNotNullExpressionValue(holdButton, "ibHold");
                // connected only feeds the more button; hold and mute test the slot state
                // directly, so all three show only while the slot is connected.
                boolean connected = true;
                holdButton.setVisibility(currentSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
                View muteButton = conferenceCallBinding.ibMute;
                Intrinsics.checkNotNullExpressionValue(muteButton, "ibMute");
                muteButton.setVisibility(currentSlot.getState().isConnected() ? View.VISIBLE : View.GONE);
                View moreButton = conferenceCallBinding.ibMore;
                Intrinsics.checkNotNullExpressionValue(moreButton, "ibMore");
                if (!currentSlot.getState().isConnected()) {
                    connected = false;
                }
                moreButton.setVisibility(connected ? View.VISIBLE : View.GONE);
                // Hold and mute use the same image resource pairs as the audio call view.
                conferenceCallBinding.ibHold.setImageResource(currentSlot.isOnHold() ? 2131165369 : 2131165364);
                conferenceCallBinding.ibMute.setImageResource(currentSlot.getAudio().isMuted() ? 2131165352 : 2131165351);
            }
        }
    }

    public ConferenceCallView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask forces attributeSet to null and bit 4 forces defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
