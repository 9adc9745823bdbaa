/*
 * Gives typed access to the incoming call screen: the audio and video pick-up buttons, the reject
 * button, the four hold-and-answer and end-and-answer frames, and the caller's name, number and
 * avatar. The layout is a merge, so inflate adds its views straight into parent and binds parent
 * itself. bind likewise expects the view that holds the merged children.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/incoming_call, merged into IncomingCallView.
 */
public final class IncomingCallBinding implements ViewBinding {
    private final View rootView;
    public final Button ibPickupAudio;
    public final Button ibPickupVideo;
    public final Button ibReject;
    public final FrameLayout flHoldAndAnswerAudio;
    public final FrameLayout flHoldAndAnswerVideo;
    public final FrameLayout flEndAndAnswerAudio;
    public final FrameLayout flEndAndAnswerVideo;
    public final TextView tvName;
    public final TextView tvNumber;
    public final ImageView ivAvatar;

    private IncomingCallBinding(View rootView) {
        this.rootView = rootView;
        // Lookups search all of rootView, so when rootView is a parent with other children, those
        // are searched too. Each missing id throws IllegalArgumentException.
        this.ibPickupAudio = ViewCompat.requireViewById(rootView, R.id.ibPickupAudio);
        this.ibPickupVideo = ViewCompat.requireViewById(rootView, R.id.ibPickupVideo);
        this.ibReject = ViewCompat.requireViewById(rootView, R.id.ibReject);
        this.flHoldAndAnswerAudio = ViewCompat.requireViewById(rootView, R.id.flHoldAndAnswerAudio);
        this.flHoldAndAnswerVideo = ViewCompat.requireViewById(rootView, R.id.flHoldAndAnswerVideo);
        this.flEndAndAnswerAudio = ViewCompat.requireViewById(rootView, R.id.flEndAndAnswerAudio);
        this.flEndAndAnswerVideo = ViewCompat.requireViewById(rootView, R.id.flEndAndAnswerVideo);
        this.tvName = ViewCompat.requireViewById(rootView, R.id.tvName);
        this.tvNumber = ViewCompat.requireViewById(rootView, R.id.tvNumber);
        this.ivAvatar = ViewCompat.requireViewById(rootView, R.id.ivAvatar);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null, because a merge layout can only be inflated into an existing
     * parent; LayoutInflater throws InflateException otherwise.
     */
    public static IncomingCallBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A <merge> layout: its views go straight into parent, which becomes the root.
        inflater.inflate(R.layout.incoming_call, parent);
        // parent is bound, not the inflated result, since the merge leaves no root of its own.
        return bind(parent);
    }

    public static IncomingCallBinding bind(View rootView) {
        return new IncomingCallBinding(rootView);
    }
}
