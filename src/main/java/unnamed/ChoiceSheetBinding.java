/*
 * Gives typed access to the list sheet's title, list and close button, found once in the
 * sheet_list layout. inflate creates the view and hands it to bind, and bind wraps any existing
 * root. Both reach the private constructor, which resolves each id.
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
 * Binds layout/sheet_list for ChoiceSheet.
 */
public final class ChoiceSheetBinding implements ViewBinding {
    private final View rootView;
    public final TextView title;
    public final RecyclerView recycler;
    public final Button closeButton;

    /**
     * A root missing any of the three ids makes requireViewById throw here, so the public fields
     * are never null once an instance exists.
     */
    private ChoiceSheetBinding(View rootView) {
        this.rootView = rootView;
        this.title = ViewCompat.requireViewById(rootView, R.id.title);
        this.recycler = ViewCompat.requireViewById(rootView, R.id.recycler);
        this.closeButton = ViewCompat.requireViewById(rootView, R.id.closeButton);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ChoiceSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.sheet_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ChoiceSheetBinding bind(View rootView) {
        return new ChoiceSheetBinding(rootView);
    }
}
