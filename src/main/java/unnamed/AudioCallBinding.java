/*
 * Gives typed access to the in-call audio screen's controls, status views, contact name and
 * avatar. The layout has no root of its own, so inflate() adds its children to the given parent
 * and binds that parent. As a result getRoot() returns the host view, not a newly created one. The
 * constructor resolves all eleven child views once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;
import br.net.teltatix.vono_phone.ui.call.common.CallOptionsStatusView;
import br.net.teltatix.vono_phone.ui.call.common.CallStatusView;

/**
 * Binds layout/audio_call, merged into AudioCallView.
 */
public final class AudioCallBinding implements ViewBinding {
    private final View rootView;
    public final Button ibHangUp;
    public final Button ibMore;
    public final Button ibDialpad;
    public final Button ibMulticalls;
    public final ImageButton ibHold;
    public final ImageButton ibMute;
    public final ImageButton ibSpeaker;
    public final CallStatusView callStatus;
    public final CallOptionsStatusView callOptions;
    public final TextView contactName;
    public final ImageView avatar;

    private AudioCallBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup throws if its id is absent. The four call-action views are read as Button
        // and hold, mute and speaker as ImageButton, so the layout's view types must match or the
        // assignment fails with a cast error.
        this.ibHangUp = ViewCompat.requireViewById(rootView, R.id.ibHangUp);
        this.ibMore = ViewCompat.requireViewById(rootView, R.id.ibMore);
        this.ibDialpad = ViewCompat.requireViewById(rootView, R.id.ibDialpad);
        this.ibMulticalls = ViewCompat.requireViewById(rootView, R.id.ibMulticalls);
        this.ibHold = ViewCompat.requireViewById(rootView, R.id.ibHold);
        this.ibMute = ViewCompat.requireViewById(rootView, R.id.ibMute);
        this.ibSpeaker = ViewCompat.requireViewById(rootView, R.id.ibSpeaker);
        this.callStatus = ViewCompat.requireViewById(rootView, R.id.callStatus);
        this.callOptions = ViewCompat.requireViewById(rootView, R.id.callOptions);
        this.contactName = ViewCompat.requireViewById(rootView, R.id.contactName);
        this.avatar = ViewCompat.requireViewById(rootView, R.id.avatar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must not be null, since a merge layout cannot be inflated without a root to hold its
     * children; there is no attach flag because the merged children are always added.
     */
    public static AudioCallBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A <merge> layout: its views go straight into parent, which becomes the root.
        inflater.inflate(R.layout.audio_call, parent);
        return bind(parent);
    }

    /**
     * Pass the view that already holds the merged children, such as the host view itself; binding
     * any other view fails at the first missing id.
     */
    public static AudioCallBinding bind(View rootView) {
        return new AudioCallBinding(rootView);
    }
}
