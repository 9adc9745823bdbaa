/*
 * Holds the about layout's app-name text, version text and feedback button, each found by id once
 * in the constructor. inflate builds the layout and passes its root to bind, and getRoot returns
 * that root.
 */
package br.net.teltatix.vono_phone.ui.main.drawer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/about.
 */
public final class AboutBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvAppName;
    public final TextView tvVersion;
    public final Button btnFeedback;

    /**
     * requireViewById throws when any of the three ids is missing under rootView, so a mismatched
     * layout fails when the binding is built.
     */
    private AboutBinding(View rootView) {
        this.rootView = rootView;
        this.tvAppName = ViewCompat.requireViewById(rootView, R.id.tvAppName);
        this.tvVersion = ViewCompat.requireViewById(rootView, R.id.tvVersion);
        this.btnFeedback = ViewCompat.requireViewById(rootView, R.id.btnFeedback);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false.
     */
    public static AboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AboutBinding bind(View rootView) {
        return new AboutBinding(rootView);
    }
}
