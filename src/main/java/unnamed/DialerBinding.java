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
    public final AppBarLayout appBar;
    public final ImageView logo;
    public final DigitsEditText etNumber;
    public final KeypadBinding keypad;
    public final ImageView btnAltCall;
    public final ImageView btnCall;
    public final ImageView btnDelete;
    public final RelativeLayout headerLayout;
    public final ImageView btnAddContact;
    public final ImageView btnKeyboard;

    public DialerBinding(RelativeLayout rootView, AppBarLayout appBar, ImageView logo, DigitsEditText digitsInput,
            KeypadBinding keypad, ImageView backButton, ImageView callButton, ImageView deleteButton,
            RelativeLayout headerLayout, ImageView contactsButton, ImageView settingsButton) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.logo = logo;
        this.etNumber = digitsInput;
        this.keypad = keypad;
        this.btnAltCall = backButton;
        this.btnCall = callButton;
        this.btnDelete = deleteButton;
        this.headerLayout = headerLayout;
        this.btnAddContact = contactsButton;
        this.btnKeyboard = settingsButton;
    }

    /**
     * Looks up each required child in order. id always holds the last ID tried, so the exception
     * names the first view that is missing.
     */
    public static DialerBinding bind(View view) {
        int id = 2131230809;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(view, 2131230809);
        if (appBar != null) {
            id = 2131230835;
            ImageView logo = (ImageView) ViewBindings.findChildViewById(view, 2131230835);
            if (logo != null) {
                id = 2131230921;
                DigitsEditText digitsInput = (DigitsEditText) ViewBindings.findChildViewById(view, 2131230921);
                if (digitsInput != null) {
                    id = 2131230991;
                    // The keypad is an included layout and is bound through its own binding.
                    View keypadView = ViewBindings.findChildViewById(view, 2131230991);
                    if (keypadView != null) {
                        KeypadBinding keypad = KeypadBinding.bind(keypadView);
                        id = 2131230998;
                        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131230998);
                        if (backButton != null) {
                            id = 2131231001;
                            ImageView callButton = (ImageView) ViewBindings.findChildViewById(view, 2131231001);
                            if (callButton != null) {
                                id = 2131231149;
                                ImageView deleteButton = (ImageView) ViewBindings.findChildViewById(view, 2131231149);
                                if (deleteButton != null) {
                                    id = 2131231150;
                                    RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231150);
                                    if (headerLayout != null) {
                                        id = 2131231151;
                                        ImageView contactsButton = (ImageView) ViewBindings.findChildViewById(view, 2131231151);
                                        if (contactsButton != null) {
                                            id = 2131231301;
                                            ImageView settingsButton = (ImageView) ViewBindings.findChildViewById(view, 2131231301);
                                            if (settingsButton != null) {
                                                return new DialerBinding((RelativeLayout) view, appBar, logo, digitsInput,
                                                        keypad, backButton, callButton, deleteButton, headerLayout,
                                                        contactsButton, settingsButton);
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
        String resourceName = view.getResources().getResourceName(id);
        // Fails fast, naming the resource, when the layout does not have a required child.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public static DialerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added only on request, so bind always gets a
        // standalone root.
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
