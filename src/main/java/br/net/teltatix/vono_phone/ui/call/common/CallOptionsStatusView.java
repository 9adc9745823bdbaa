/*
 * A horizontal row of small call status icons for mute, hold, speaker, Bluetooth, video and
 * conference. The constructor builds each icon hidden and tinted, and updateFromSlot then shows
 * each icon whose condition holds. Mute, hold, speaker and video come from the given call slot;
 * Bluetooth and conference come from the call manager singleton. isAttached starts true and is
 * cleared when the view leaves the window.
 */
package br.net.teltatix.vono_phone.ui.call.common;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import unnamed.CallManager;
import unnamed.CallSlot;
import unnamed.ThemeManager;
import unnamed.ViewUtils;

public final class CallOptionsStatusView extends LinearLayout {
    public final ImageView bluetoothIcon;
    public final ImageView conferenceIcon;
    public final ImageView holdIcon;
    public boolean isAttached;
    public final ImageView muteIcon;
    public final ImageView speakerIcon;
    public final ImageView videoIcon;
    public CallOptionsStatusView(Context context, AttributeSet attributeSet) {
        // Mask 4 tells the five-argument constructor to replace defStyleAttr with 0 while keeping
        // attributeSet, so this acts as the three-argument constructor with style 0.
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public Map<Integer, View> viewsById;

    public CallOptionsStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.isAttached = true;
        this.viewsById = new LinkedHashMap();
        // The icons line up in a single row.
        setOrientation(HORIZONTAL);
        // Each createIcon call appends to the layout, so this order fixes the row from start to
        // end: mute, hold, speaker, Bluetooth, video, conference.
        this.muteIcon = createIcon(2131165352);
        this.holdIcon = createIcon(2131165364);
        this.speakerIcon = createIcon(2131165375);
        this.bluetoothIcon = createIcon(2131165367);
        this.videoIcon = createIcon(2131165365);
        this.conferenceIcon = createIcon(2131165329);
    }

    /**
     * Builds a 16dp square icon with 4dp side margins. It is tinted with the current theme icon
     * color and hidden (View.GONE), then added to this layout.
     */
    public final ImageView createIcon(int iconRes) {
        ImageView imageView = new ImageView(getContext());
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        int iconSize = (int) ViewUtils.dpToPx(context, 16);
        int margin = (int) ViewUtils.dpToPx(context, 4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        layoutParams.setMargins(margin, 0, margin, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(iconRes);
        imageView.setVisibility(View.GONE);
        // The tint colour is read once, when the icon is built, so a later theme change is not
        // reapplied by this class.
        ImageViewCompat.setImageTintList(imageView, ColorStateList.valueOf(ThemeManager.getInstance().getCurrentTheme().getIconColor()));
        addView(imageView);
        return imageView;
    }

    /**
     * Hidden icons are GONE, so they take no room. The conference icon
     * follows the call manager rather than the given slot.
     */
    public final void updateFromSlot(CallSlot callSlot) {
        Intrinsics.checkNotNullParameter(callSlot, "slot");
        this.muteIcon.setVisibility(callSlot.getAudio().isMuted() ? View.VISIBLE : View.GONE);
        this.holdIcon.setVisibility(callSlot.isOnHold() ? View.VISIBLE : View.GONE);
        this.speakerIcon.setVisibility(callSlot.getAudio().isSpeakerOn() ? View.VISIBLE : View.GONE);
        // Bluetooth, like conference, is read from the call manager singleton, so these two icons
        // ignore the slot passed in.
        this.bluetoothIcon.setVisibility(CallManager.Companion.getInstance().isBluetoothOn() ? View.VISIBLE : View.GONE);
        this.videoIcon.setVisibility(callSlot.getVideo().isSendingVideo() ? View.VISIBLE : View.GONE);
        this.conferenceIcon.setVisibility(CallManager.Companion.getInstance().isConference() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.isAttached = false;
    }

    public CallOptionsStatusView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of mask replaces attributeSet with null and bit 4 replaces defStyleAttr with 0.
        // For example, mask 4 from the two-argument constructor passes attributeSet through and
        // uses style 0.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
