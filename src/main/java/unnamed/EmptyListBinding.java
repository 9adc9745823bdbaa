/*
 * Gives typed access to the empty-list placeholder. inflate builds it from its layout, and bind
 * wraps a view already in place, such as the include that other bindings find by id; both end in
 * the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/layout_empty_list, included as @id/lEmptyList: lEmptyList is its root.
 */
public final class EmptyListBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout lEmptyList;

    private EmptyListBinding(View rootView) {
        this.rootView = rootView;
        // The root carries this id itself, and requireViewById matches the view it is called on as
        // well as its children. A missing id throws IllegalArgumentException.
        this.lEmptyList = ViewCompat.requireViewById(rootView, R.id.lEmptyList);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static EmptyListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.layout_empty_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmptyListBinding bind(View rootView) {
        return new EmptyListBinding(rootView);
    }
}
