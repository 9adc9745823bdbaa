/*
 * Holds the five views of the recents_row layout: an avatar image with an initials text, a label,
 * an info line and an icon. inflate builds the row, adds it to the parent only when asked, and
 * passes the root to bind, which looks up each view by id once so adapters can set them through
 * the public fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/recents_row.
 */
public final class RecentsRowBinding implements ViewBinding {
    private final View rootView;
    public final ImageView avatar;
    public final TextView initials;
    public final TextView label;
    public final TextView info;
    public final ImageView icon;

    private RecentsRowBinding(View rootView) {
        this.rootView = rootView;
        // requireViewById throws when an id is missing, so a layout without any of these five
        // views fails here instead of leaving null fields.
        this.avatar = ViewCompat.requireViewById(rootView, R.id.avatar);
        this.initials = ViewCompat.requireViewById(rootView, R.id.initials);
        this.label = ViewCompat.requireViewById(rootView, R.id.label);
        this.info = ViewCompat.requireViewById(rootView, R.id.info);
        this.icon = ViewCompat.requireViewById(rootView, R.id.icon);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RecentsRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.recents_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentsRowBinding bind(View rootView) {
        return new RecentsRowBinding(rootView);
    }
}
