package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/init, merged into InitView.
 */
public final class InitBinding implements ViewBinding {
    private final View rootView;

    /**
     * No views are looked up; the layout is only inflated into the parent.
     */
    private InitBinding(View rootView) {
        this.rootView = rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * parent must not be null, since it becomes the root.
     */
    public static InitBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // A <merge> layout: its views go straight into parent, which becomes the root.
        inflater.inflate(R.layout.init, parent);
        return bind(parent);
    }

    public static InitBinding bind(View rootView) {
        return new InitBinding(rootView);
    }
}
