/*
 * Holds the views of the number_row layout for callers that inflate it or already have it: inflate
 * builds the layout, and bind looks up the number view by id and wraps the root.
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
 * Binds layout/number_row (its root is the TextView).
 */
public final class NumberRowBinding implements ViewBinding {
    private final View rootView;
    public final TextView number;

    private NumberRowBinding(View rootView) {
        this.rootView = rootView;
        // requireViewById throws if the layout has no view with this id, so a mismatched layout
        // fails while the binding is built.
        this.number = ViewCompat.requireViewById(rootView, R.id.number);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static NumberRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.number_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NumberRowBinding bind(View rootView) {
        return new NumberRowBinding(rootView);
    }
}
