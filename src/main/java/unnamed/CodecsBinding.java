/*
 * Typed access to the codecs screen's title, codec list and done button in the codecs layout.
 * Callers get an instance through inflate, which creates the view, or through bind, which wraps a
 * view they already have. The constructor resolves each id once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/codecs.
 */
public final class CodecsBinding implements ViewBinding {
    private final View rootView;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final Button doneButton;

    /**
     * requireViewById throws for any absent id, so binding a root from another layout fails at
     * once instead of producing null fields.
     */
    private CodecsBinding(View rootView) {
        this.rootView = rootView;
        this.titleText = ViewCompat.requireViewById(rootView, R.id.titleText);
        this.recyclerView = ViewCompat.requireViewById(rootView, R.id.recyclerView);
        this.doneButton = ViewCompat.requireViewById(rootView, R.id.doneButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CodecsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.codecs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static CodecsBinding bind(View rootView) {
        return new CodecsBinding(rootView);
    }
}
