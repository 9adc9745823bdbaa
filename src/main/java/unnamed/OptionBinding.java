/*
 * Holds the four views of the option layout: a title, a subtitle and a toggle switch inside a
 * clickable container. inflate builds the layout and hands it to bind, which looks up each view by
 * id once, so callers read the public fields instead of searching the view tree.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/option: a settings or codec row; button is the row itself.
 */
public final class OptionBinding implements ViewBinding {
    private final View rootView;
    public final LinearLayout button;
    public final TextView title;
    public final TextView subtitle;
    /**
     * Each field is set in the constructor and is final, so one binding stays tied to the same row
     * views for its whole life, which lets a holder keep it for reuse.
     */
    public final SwitchCompat toggle;

    private OptionBinding(View rootView) {
        this.rootView = rootView;
        this.button = ViewCompat.requireViewById(rootView, R.id.button);
        this.title = ViewCompat.requireViewById(rootView, R.id.title);
        this.subtitle = ViewCompat.requireViewById(rootView, R.id.subtitle);
        this.toggle = ViewCompat.requireViewById(rootView, R.id.toggle);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static OptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionBinding bind(View rootView) {
        return new OptionBinding(rootView);
    }
}
