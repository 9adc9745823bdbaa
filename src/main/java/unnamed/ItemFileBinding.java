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
 * Binds layout/item_icon_label for a WAV file row.
 */
public final class ItemFileBinding implements ViewBinding {
    private final View rootView;
    public final ImageView icon;
    public final TextView fileName;

    private ItemFileBinding(View rootView) {
        this.rootView = rootView;
        this.icon = ViewCompat.requireViewById(rootView, R.id.icon);
        // The field is named fileName but reads the layout's label view.
        this.fileName = ViewCompat.requireViewById(rootView, R.id.label);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies the root's layout params even when not attached, and must not be null when
     * attachToParent is true.
     */
    public static ItemFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.item_icon_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFileBinding bind(View rootView) {
        return new ItemFileBinding(rootView);
    }
}
