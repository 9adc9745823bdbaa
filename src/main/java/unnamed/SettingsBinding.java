/*
 * Holds the views of the settings layout: the list of settings rows and the reset and logout
 * buttons. inflate builds the layout, adding it to the parent only when asked, and bind looks up
 * each view by id once so the screen can use the public fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/settings.
 */
public final class SettingsBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView recyclerView;
    public final Button resetButton;
    public final Button logoutButton;

    private SettingsBinding(View rootView) {
        this.rootView = rootView;
        // requireViewById throws when the layout lacks one of these ids, so a mismatched layout
        // fails while the binding is built.
        this.recyclerView = ViewCompat.requireViewById(rootView, R.id.recyclerView);
        this.resetButton = ViewCompat.requireViewById(rootView, R.id.resetButton);
        this.logoutButton = ViewCompat.requireViewById(rootView, R.id.logoutButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static SettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SettingsBinding bind(View rootView) {
        return new SettingsBinding(rootView);
    }
}
