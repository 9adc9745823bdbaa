package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * One participant of the conference view: name, number, status or timer and the option icons of
 * its slot. ConferenceCallView passes the call events on to it; it does not register itself.
 */
public final class SlotView extends FrameLayout implements CallCallback {
    public final CallSlot slot;
    public final CallScreenBinding binding;

    public SlotView(CallSlot slot, Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.slot = slot;
        binding = CallScreenBinding.inflate(LayoutInflater.from(context), this);
        // Only the texts and the status row are used here; the buttons and video stay hidden.
        binding.llControls.setVisibility(View.GONE);
        binding.surfaceLocal.setVisibility(View.GONE);
        binding.surfaceRemote.setVisibility(View.GONE);
        binding.callStatus.setSlot(slot);
        binding.callStatus.startTimer();
        refresh();
    }

    // Kotlin default-argument bridge: bit 4 replaces attributeSet with null, bit 8 defStyleAttr with 0.
    public SlotView(CallSlot slot, Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(slot, context, (mask & 4) != 0 ? null : attributeSet, (mask & 8) != 0 ? 0 : defStyleAttr);
    }

    /**
     * Rereads everything shown from the slot: name, number, status text and option icons. One call
     * therefore brings the view up to date with any slot change.
     */
    public final void refresh() {
        binding.tvName.setText(slot.getInfo().getName());
        binding.tvNumber.setText(slot.getInfo().getNumber());
        binding.callStatus.refreshText();
        binding.callOptions.updateFromSlot(slot);
    }

    @Override
    public void onCallUpdate(CallEventType type, CallSlot call) {
        // A null call refreshes every slot. Otherwise only the slot whose call id matches
        // refreshes, whatever the event type.
        if (call == null || call.getCallId() == slot.getCallId()) {
            refresh();
        }
    }
}
