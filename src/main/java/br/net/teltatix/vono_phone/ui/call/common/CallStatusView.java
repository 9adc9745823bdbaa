/*
 * A text view that shows a call slot's status text, or the elapsed time once the call is connected
 * and not on hold. setSlot picks the slot and refreshText computes the text. startTimer reruns
 * refreshText every second on this view's Handler until onDetachedFromWindow clears attached.
 */
package br.net.teltatix.vono_phone.ui.call.common;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

import unnamed.CallSlot;
import unnamed.FormatUtils;

public final class CallStatusView extends AppCompatTextView {
    public boolean attached;
    public final Handler handler;
    public CallSlot slot;
    public Runnable timerRunnable;

    public Map<Integer, View> viewCache;
    public CallStatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, (DefaultConstructorMarker) null);
    }

    public CallStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.attached = true;
        // Handler() binds to the looper of the thread that constructs the view, so the timer's
        // refreshes run on that thread.
        this.handler = new Handler();
        this.viewCache = new LinkedHashMap();
    }

    public final CallSlot getSlot() {
        return this.slot;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attached = false;
    }

    public final void refreshText() {
        String text;
        CallSlot callSlot = this.slot;
        // With no slot, the current text is left as it is.
        if (callSlot != null) {
            // A connected time of 0 counts as not yet connected, so the status text is shown.
            // Otherwise a call connected 65000 ms ago gives formatDuration(65).
            if (callSlot.isOnHold() || !callSlot.getState().isConnected() || callSlot.getInfo().getConnectedTime() == 0) {
                text = callSlot.getInfo().getStatus();
            } else {
                // Integer division by 1000 drops the partial second, so 65999 ms still shows 65
                // seconds.
                text = FormatUtils.INSTANCE.formatDuration((int) ((System.currentTimeMillis() - callSlot.getInfo().getConnectedTime()) / 1000));
            }
            setText(text);
        }
    }

    public final void setSlot(CallSlot callSlot) {
        this.slot = callSlot;
    }

    public final void startTimer() {
        // Refreshes the text once a second until the view is detached
        this.timerRunnable = new Runnable() {
            @Override
            public void run() {
                if (!CallStatusView.this.attached) {
                    // Once the view is detached, the loop ends because this run posts nothing
                    // further.
                    CallStatusView.this.handler.removeCallbacks(timerRunnable);
                    return;
                }
                CallStatusView.this.refreshText();
                // Each run reposts whatever timerRunnable holds at that moment.
                handler.postDelayed(timerRunnable, 1000);
            }
        };
        // The first refresh runs on a later pass of the Handler's looper, not inside this call.
        this.handler.post(timerRunnable);
    }

    public CallStatusView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }
}
