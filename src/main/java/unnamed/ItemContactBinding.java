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
 * Binds layout/item_contact.
 */
public final class ItemContactBinding implements ViewBinding {
    private final View rootView;
    public final ImageView ivAvatar;
    public final TextView tvInitials;
    public final TextView tvName;
    public final TextView tvNumber;

    /**
     * All four views are required; any missing id throws here.
     */
    private ItemContactBinding(View rootView) {
        this.rootView = rootView;
        this.ivAvatar = ViewCompat.requireViewById(rootView, R.id.ivAvatar);
        this.tvInitials = ViewCompat.requireViewById(rootView, R.id.tvInitials);
        this.tvName = ViewCompat.requireViewById(rootView, R.id.tvName);
        this.tvNumber = ViewCompat.requireViewById(rootView, R.id.tvNumber);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies the root's layout params even when not attached, and must not be null when
     * attachToParent is true.
     */
    public static ItemContactBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.item_contact, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemContactBinding bind(View rootView) {
        return new ItemContactBinding(rootView);
    }
}
