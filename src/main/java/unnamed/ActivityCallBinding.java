package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/activity_call: the call views, created by the layout itself.
 */
public final class ActivityCallBinding implements ViewBinding {
    private final View rootView;

    /**
     * Holds only the root; this layout's views are not looked up here.
     */
    private ActivityCallBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityCallBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes of the layout's root view are not applied.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, else addView throws.
     */
    public static ActivityCallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.activity_call, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityCallBinding bind(View rootView) {
        return new ActivityCallBinding(rootView);
    }
}
