package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/loading_dialog.
 */
public final class LoadingDialogBinding implements ViewBinding {
    private final View rootView;
    public final TextView messageText;

    private LoadingDialogBinding(View rootView) {
        this.rootView = rootView;
        this.messageText = ViewCompat.requireViewById(rootView, R.id.messageText);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * No parent, so the root gets no layout params from one, as a dialog's content view.
     */
    public static LoadingDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false.
     */
    public static LoadingDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.loading_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingDialogBinding bind(View rootView) {
        return new LoadingDialogBinding(rootView);
    }
}
