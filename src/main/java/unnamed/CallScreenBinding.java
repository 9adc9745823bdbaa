package unnamed;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.net.teltatix.vono_phone.ui.call.common.CallOptionsStatusView;
import br.net.teltatix.vono_phone.ui.call.common.CallStatusView;

/**
 * Holds the fourteen views of the call screen. Every one of them is required for binding to
 * succeed.
 */
public final class CallScreenBinding implements ViewBinding {
    public final View root;
    public final CallOptionsStatusView callOptionsStatus;
    public final ImageButton firstButton;
    public final ImageButton secondButton;
    public final ImageButton thirdButton;
    public final ImageButton fourthButton;
    public final ImageButton fifthButton;
    public final ImageButton sixthButton;
    public final LinearLayout controlsLayout;
    public final SurfaceView localVideoView;
    public final SurfaceView remoteVideoView;
    public final TextView primaryText;
    public final TextView secondaryText;
    public final CallStatusView callStatus;

    public CallScreenBinding(View root, CallOptionsStatusView callOptionsStatus, ImageButton firstButton,
            ImageButton secondButton, ImageButton thirdButton, ImageButton fourthButton, ImageButton fifthButton,
            ImageButton sixthButton, LinearLayout controlsLayout, SurfaceView localVideoView,
            SurfaceView remoteVideoView, TextView primaryText, TextView secondaryText, CallStatusView callStatus) {
        this.root = root;
        this.callOptionsStatus = callOptionsStatus;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.sixthButton = sixthButton;
        this.controlsLayout = controlsLayout;
        this.localVideoView = localVideoView;
        this.remoteVideoView = remoteVideoView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.callStatus = callStatus;
    }

    /**
     * Looks up the children in a fixed order and stops at the first one that is missing. No
     * partial binding is ever returned.
     */
    public static CallScreenBinding bind(View view) {
        // id is updated before every lookup so that, if a lookup fails, it names exactly that
        // view.
        int id = 2131230837;
        // If a view with this id exists but has another type, the cast throws ClassCastException
        // rather than the missing-view error.
        CallOptionsStatusView callOptionsStatus = (CallOptionsStatusView) ViewBindings.findChildViewById(view, 2131230837);
        if (callOptionsStatus != null) {
            id = 2131230968;
            ImageButton firstButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230968);
            if (firstButton != null) {
                id = 2131230969;
                ImageButton secondButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230969);
                if (secondButton != null) {
                    id = 2131230970;
                    ImageButton thirdButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230970);
                    if (thirdButton != null) {
                        id = 2131230971;
                        ImageButton fourthButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230971);
                        if (fourthButton != null) {
                            id = 2131230972;
                            ImageButton fifthButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230972);
                            if (fifthButton != null) {
                                id = 2131230981;
                                ImageButton sixthButton = (ImageButton) ViewBindings.findChildViewById(view, 2131230981);
                                if (sixthButton != null) {
                                    id = 2131231026;
                                    LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131231026);
                                    if (controlsLayout != null) {
                                        id = 2131231222;
                                        SurfaceView localVideoView = (SurfaceView) ViewBindings.findChildViewById(view, 2131231222);
                                        if (localVideoView != null) {
                                            id = 2131231223;
                                            SurfaceView remoteVideoView = (SurfaceView) ViewBindings.findChildViewById(view, 2131231223);
                                            if (remoteVideoView != null) {
                                                id = 2131231295;
                                                TextView primaryText = (TextView) ViewBindings.findChildViewById(view, 2131231295);
                                                if (primaryText != null) {
                                                    id = 2131231296;
                                                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(view, 2131231296);
                                                    if (secondaryText != null) {
                                                        id = 2131231301;
                                                        CallStatusView callStatus = (CallStatusView) ViewBindings.findChildViewById(view, 2131231301);
                                                        if (callStatus != null) {
                                                            // The binding root is the view passed in, not a
                                                            // child of it.
                                                            return new CallScreenBinding(view, callOptionsStatus,
                                                                    firstButton, secondButton, thirdButton,
                                                                    fourthButton, fifthButton, sixthButton,
                                                                    controlsLayout, localVideoView, remoteVideoView,
                                                                    primaryText, secondaryText, callStatus);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id here belongs to the lookup that returned null, so the message names the first missing
        // view.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static CallScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // parent is required because the layout is attached to it and the views are then searched
        // from it.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null parent, inflate attaches the layout to parent, so bind(parent) finds the
        // new views and parent becomes the root.
        inflater.inflate(2131427498, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
