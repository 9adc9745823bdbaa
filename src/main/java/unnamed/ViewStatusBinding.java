/*
 * Binds the three views of the status layout, which is a merge layout, so the parent passed to
 * inflate also serves as the binding's root and getRoot returns that parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/view_status, merged into ViewStatus.
 */
public final class ViewStatusBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvStatus;
    public final View statusIndicator;
    public final TextView tvAccount;

    private ViewStatusBinding(View rootView) {
        this.rootView = rootView;
        // requireViewById throws if an id is absent, so a root lacking any of the three views
        // fails here rather than at first use.
        this.tvStatus = ViewCompat.requireViewById(rootView, R.id.tvStatus);
        this.statusIndicator = ViewCompat.requireViewById(rootView, R.id.statusIndicator);
        this.tvAccount = ViewCompat.requireViewById(rootView, R.id.tvAccount);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ViewStatusBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A <merge> layout: its views go straight into parent, which becomes the root.
        inflater.inflate(R.layout.view_status, parent);
        return bind(parent);
    }

    /**
     * Takes any view that already contains the three ids, for example a parent the layout was
     * merged into earlier.
     */
    public static ViewStatusBinding bind(View rootView) {
        return new ViewStatusBinding(rootView);
    }
}
