/*
 * Gives typed access to the views of one call screen layout. A caller either inflates the layout
 * into a parent with inflate, or hands an existing view to bind. bind looks up each required child
 * by ID and builds the binding only when every one is present; otherwise it throws and names the
 * first view it could not find. The resulting object just holds the fourteen references, and
 * getRoot returns the view that was searched.
 */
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

public final class CallScreenBinding implements ViewBinding {
    /**
     * The view passed to bind; when built through inflate this is the parent group, not a separate
     * layout root.
     */
    public final View root;
    public final CallOptionsStatusView callOptions;
    public final ImageButton ibHangUp;
    public final ImageButton ibHold;
    public final ImageButton ibMore;
    public final ImageButton ibMulticalls;
    public final ImageButton ibMute;
    public final ImageButton ibSpeaker;
    public final LinearLayout llControls;
    public final SurfaceView surfaceLocal;
    public final SurfaceView surfaceRemote;
    public final TextView tvName;
    public final TextView tvNumber;
    public final CallStatusView callStatus;

    public CallScreenBinding(View root, CallOptionsStatusView callOptions, ImageButton ibHangUp,
            ImageButton ibHold, ImageButton ibMore, ImageButton ibMulticalls, ImageButton ibMute,
            ImageButton ibSpeaker, LinearLayout llControls, SurfaceView surfaceLocal,
            SurfaceView surfaceRemote, TextView tvName, TextView tvNumber, CallStatusView callStatus) {
        this.root = root;
        this.callOptions = callOptions;
        this.ibHangUp = ibHangUp;
        this.ibHold = ibHold;
        this.ibMore = ibMore;
        this.ibMulticalls = ibMulticalls;
        this.ibMute = ibMute;
        this.ibSpeaker = ibSpeaker;
        this.llControls = llControls;
        this.surfaceLocal = surfaceLocal;
        this.surfaceRemote = surfaceRemote;
        this.tvName = tvName;
        this.tvNumber = tvNumber;
        this.callStatus = callStatus;
    }

    /**
     * Looks the children up one at a time, each nested inside the previous non-null check, so it
     * stops at the first missing view. The id local is set before each lookup so that, on failure,
     * it still holds the ID that came back null.
     */
    public static CallScreenBinding bind(View view) {
        int id = 2131230837;
        // For example, if this view is found but the hang-up button is not, id holds the hang-up
        // button's ID when control falls out of the nesting, and the exception names that
        // resource.
        CallOptionsStatusView callOptions = ViewBindings.findChildViewById(view, 2131230837);
        if (callOptions != null) {
            id = 2131230968;
            ImageButton ibHangUp = ViewBindings.findChildViewById(view, 2131230968);
            if (ibHangUp != null) {
                id = 2131230969;
                ImageButton ibHold = ViewBindings.findChildViewById(view, 2131230969);
                if (ibHold != null) {
                    id = 2131230970;
                    ImageButton ibMore = ViewBindings.findChildViewById(view, 2131230970);
                    if (ibMore != null) {
                        id = 2131230971;
                        ImageButton ibMulticalls = ViewBindings.findChildViewById(view, 2131230971);
                        if (ibMulticalls != null) {
                            id = 2131230972;
                            ImageButton ibMute = ViewBindings.findChildViewById(view, 2131230972);
                            if (ibMute != null) {
                                id = 2131230981;
                                ImageButton ibSpeaker = ViewBindings.findChildViewById(view, 2131230981);
                                if (ibSpeaker != null) {
                                    id = 2131231026;
                                    LinearLayout llControls = ViewBindings.findChildViewById(view, 2131231026);
                                    if (llControls != null) {
                                        id = 2131231222;
                                        SurfaceView surfaceLocal = ViewBindings.findChildViewById(view, 2131231222);
                                        if (surfaceLocal != null) {
                                            id = 2131231223;
                                            SurfaceView surfaceRemote = ViewBindings.findChildViewById(view, 2131231223);
                                            if (surfaceRemote != null) {
                                                id = 2131231295;
                                                TextView tvName = ViewBindings.findChildViewById(view, 2131231295);
                                                if (tvName != null) {
                                                    id = 2131231296;
                                                    TextView tvNumber = ViewBindings.findChildViewById(view, 2131231296);
                                                    if (tvNumber != null) {
                                                        id = 2131231301;
                                                        CallStatusView callStatus = ViewBindings.findChildViewById(view, 2131231301);
                                                        if (callStatus != null) {
                                                            return new CallScreenBinding(view, callOptions,
                                                                    ibHangUp, ibHold, ibMore,
                                                                    ibMulticalls, ibMute, ibSpeaker,
                                                                    llControls, surfaceLocal, surfaceRemote,
                                                                    tvName, tvNumber, callStatus);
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
        // Reached only when some lookup returned null; getResourceName turns the stored ID back
        // into its resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Requires a non-null parent because the layout is attached to it and the parent itself is
     * then bound as the root.
     */
    public static CallScreenBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent, so bind(parent) can find them
        // as its children.
        inflater.inflate(2131427498, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return root;
    }
}
