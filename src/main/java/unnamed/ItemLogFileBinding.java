package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/item_log_file.
 */
public final class ItemLogFileBinding implements ViewBinding {
    private final View rootView;
    public final TextView textview;
    public final TextView textview1;
    public final Button menuButton;

    /**
     * textview, textview1 and menuButton are all required; a missing id throws here.
     */
    private ItemLogFileBinding(View rootView) {
        this.rootView = rootView;
        this.textview = ViewCompat.requireViewById(rootView, R.id.textview);
        this.textview1 = ViewCompat.requireViewById(rootView, R.id.textview1);
        this.menuButton = ViewCompat.requireViewById(rootView, R.id.menuButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent supplies the root's layout params even when not attached, and must not be null when
     * attachToParent is true.
     */
    public static ItemLogFileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.item_log_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemLogFileBinding bind(View rootView) {
        return new ItemLogFileBinding(rootView);
    }
}
