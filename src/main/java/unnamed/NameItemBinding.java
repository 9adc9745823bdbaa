package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/name_item (its root is the TextView).
 */
public final class NameItemBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvSectionName;

    private NameItemBinding(View rootView) {
        this.rootView = rootView;
        this.tvSectionName = ViewCompat.requireViewById(rootView, R.id.tvSectionName);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static NameItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.name_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NameItemBinding bind(View rootView) {
        return new NameItemBinding(rootView);
    }
}
