package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/item_message.
 */
public final class ItemMessageBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout layLeftMsg;
    public final TextView tvLeftText;
    public final TextView tvLeftTime;
    public final LinearLayout layRightMsg;
    public final TextView tvRightText;
    public final TextView tvRightTime;

    /**
     * Each row holds both the left and the right bubble, and all six views must exist or
     * construction throws.
     */
    private ItemMessageBinding(View rootView) {
        this.rootView = rootView;
        this.layLeftMsg = ViewCompat.requireViewById(rootView, R.id.layLeftMsg);
        this.tvLeftText = ViewCompat.requireViewById(rootView, R.id.tvLeftText);
        this.tvLeftTime = ViewCompat.requireViewById(rootView, R.id.tvLeftTime);
        this.layRightMsg = ViewCompat.requireViewById(rootView, R.id.layRightMsg);
        this.tvRightText = ViewCompat.requireViewById(rootView, R.id.tvRightText);
        this.tvRightTime = ViewCompat.requireViewById(rootView, R.id.tvRightTime);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies the root's layout params even when not attached, and must not be null when
     * attachToParent is true.
     */
    public static ItemMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.item_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemMessageBinding bind(View rootView) {
        return new ItemMessageBinding(rootView);
    }
}
