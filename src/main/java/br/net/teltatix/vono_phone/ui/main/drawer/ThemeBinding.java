/*
 * Holds the theme layout's radio group and its light and dark buttons, all found by id once.
 * inflate creates the layout and passes the root to bind, and getRoot returns it.
 */
package br.net.teltatix.vono_phone.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/theme.
 */
public final class ThemeBinding implements ViewBinding {
    private final View rootView;
    public final RadioGroup rgTheme;
    public final RadioButton rbLight;
    public final RadioButton rbDark;

    /**
     * ThemeFragment passes these buttons' ids to the group's check call and compares them in its
     * change listener, so both must exist under rootView. requireViewById throws otherwise.
     */
    private ThemeBinding(View rootView) {
        this.rootView = rootView;
        this.rgTheme = ViewCompat.requireViewById(rootView, R.id.rgTheme);
        this.rbLight = ViewCompat.requireViewById(rootView, R.id.rbLight);
        this.rbDark = ViewCompat.requireViewById(rootView, R.id.rbDark);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true.
     */
    public static ThemeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.theme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ThemeBinding bind(View rootView) {
        return new ThemeBinding(rootView);
    }
}
