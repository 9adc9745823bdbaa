/*
 * Typed access to the conference call controls and to the container that holds its call slots.
 * Unlike the other bindings, inflate merges the layout's children straight into the given parent.
 * The parent is therefore the root that getRoot returns and the view the lookups search.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/conference_call, merged into ConferenceCallView.
 */
public final class ConferenceCallBinding implements ViewBinding {
    private final View rootView;
    public final Button ibHangUp;
    public final Button ibMore;
    public final ImageButton ibHold;
    public final ImageButton ibMute;
    public final LinearLayout slotContainer;

    /**
     * With bind, the view passed must already contain all five ids, or requireViewById throws.
     */
    private ConferenceCallBinding(View rootView) {
        this.rootView = rootView;
        this.ibHangUp = ViewCompat.requireViewById(rootView, R.id.ibHangUp);
        this.ibMore = ViewCompat.requireViewById(rootView, R.id.ibMore);
        this.ibHold = ViewCompat.requireViewById(rootView, R.id.ibHold);
        this.ibMute = ViewCompat.requireViewById(rootView, R.id.ibMute);
        this.slotContainer = ViewCompat.requireViewById(rootView, R.id.slotContainer);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required and always receives the views. There is no attach flag because a merge
     * layout has no single root of its own to hand back.
     */
    public static ConferenceCallBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A <merge> layout: its views go straight into parent, which becomes the root.
        inflater.inflate(R.layout.conference_call, parent);
        return bind(parent);
    }

    public static ConferenceCallBinding bind(View rootView) {
        return new ConferenceCallBinding(rootView);
    }
}
