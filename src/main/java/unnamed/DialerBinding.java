/*
 * Holds typed references to the views of the dialer layout, so callers reach each button, the
 * number field and the nested keypad binding without repeated lookups. inflate creates the layout
 * without attaching it, adds it to the parent when asked, then hands it to bind. bind looks up
 * every required child by resource ID in a fixed order and stops at the first one absent. The root
 * must be a RelativeLayout, because bind casts the view it receives to that type and getRoot
 * returns it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.net.teltatix.vono_phone.common.ui.DigitsEditText;

import com.google.android.material.appbar.AppBarLayout;

public final class DialerBinding implements ViewBinding {

    public final RelativeLayout rootView;
    public final AppBarLayout appBarLayout;
    public final ImageView menuButton;
    public final DigitsEditText etNumber;
    /**
     * Binding for the included keypad layout, built by KeypadBinding.bind from the child found
     * under its own ID rather than kept as a plain view.
     */
    public final KeypadBinding keypad;
    public final ImageView btnAltCall;
    public final ImageView btnCall;
    public final ImageView btnDelete;
    public final RelativeLayout rlHeader;
    public final ImageView btnAddContact;
    public final ImageView btnKeyboard;

    public DialerBinding(RelativeLayout rootView, AppBarLayout appBarLayout, ImageView menuButton, DigitsEditText etNumber,
            KeypadBinding keypad, ImageView btnAltCall, ImageView btnCall, ImageView btnDelete,
            RelativeLayout rlHeader, ImageView btnAddContact, ImageView btnKeyboard) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.menuButton = menuButton;
        this.etNumber = etNumber;
        this.keypad = keypad;
        this.btnAltCall = btnAltCall;
        this.btnCall = btnCall;
        this.btnDelete = btnDelete;
        this.rlHeader = rlHeader;
        this.btnAddContact = btnAddContact;
        this.btnKeyboard = btnKeyboard;
    }

    /**
     * Each lookup searches the children of view. The nesting means every lookup after a failed one
     * is skipped. Before each lookup, id is set to that lookup's ID, so when the chain falls
     * through, id names the first missing view and the message reports its resource name.
     */
    public static DialerBinding bind(View view) {
        int id = 2131230809;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, 2131230809);
        if (appBarLayout != null) {
            id = 2131230835;
            ImageView menuButton = ViewBindings.findChildViewById(view, 2131230835);
            if (menuButton != null) {
                id = 2131230921;
                DigitsEditText etNumber = ViewBindings.findChildViewById(view, 2131230921);
                if (etNumber != null) {
                    id = 2131230991;
                    View keypadView = ViewBindings.findChildViewById(view, 2131230991);
                    if (keypadView != null) {
                        // KeypadBinding.bind runs as soon as the keypad view is found, so any
                        // failure it raises comes before the checks for the buttons that follow.
                        KeypadBinding keypad = KeypadBinding.bind(keypadView);
                        id = 2131230998;
                        ImageView btnAltCall = ViewBindings.findChildViewById(view, 2131230998);
                        if (btnAltCall != null) {
                            id = 2131231001;
                            ImageView btnCall = ViewBindings.findChildViewById(view, 2131231001);
                            if (btnCall != null) {
                                id = 2131231149;
                                ImageView btnDelete = ViewBindings.findChildViewById(view, 2131231149);
                                if (btnDelete != null) {
                                    id = 2131231150;
                                    RelativeLayout rlHeader = ViewBindings.findChildViewById(view, 2131231150);
                                    if (rlHeader != null) {
                                        id = 2131231151;
                                        ImageView btnAddContact = ViewBindings.findChildViewById(view, 2131231151);
                                        if (btnAddContact != null) {
                                            id = 2131231301;
                                            ImageView btnKeyboard = ViewBindings.findChildViewById(view, 2131231301);
                                            if (btnKeyboard != null) {
                                                // The cast requires the bound view itself to be a
                                                // RelativeLayout; any other root type throws
                                                // ClassCastException here, after every child was
                                                // found.
                                                return new DialerBinding((RelativeLayout) view, appBarLayout, menuButton, etNumber,
                                                        keypad, btnAltCall, btnCall, btnDelete, rlHeader,
                                                        btnAddContact, btnKeyboard);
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
        // Reached only when a lookup returned null; getResourceName turns the recorded ID into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates with attachToParent false so the inflater returns the layout's own root instead of
     * the parent, and bind always receives that root. parent must be non-null when attachToParent
     * is true, since addView is called on it.
     */
    public static DialerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131427388, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
