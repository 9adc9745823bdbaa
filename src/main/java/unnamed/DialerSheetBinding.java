/*
 * Typed access to the dialer sheet: a title and back button, a number field with backspace, the
 * keypad, a call row with a transfer button, and a call-control row with a call button. inflate
 * creates the view from dialer_sheet and passes it to bind. The private constructor resolves every
 * id once.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewbinding.ViewBinding;

import br.net.teltatix.vono_phone.R;

/**
 * Binds layout/dialer_sheet (DTMF, transfer and add-call sheet).
 */
public final class DialerSheetBinding implements ViewBinding {
    private final View rootView;
    public final TextView tvTitle;
    public final Button btnBack;
    public final EditText etNumber;
    public final Button btnBackspace;
    public final KeypadBinding dialpad;
    public final LinearLayout llCall;
    public final Button btnTransfer;
    public final LinearLayout llCallControl;
    public final Button btnCall;

    /**
     * Every id is required. requireViewById throws for any absent one, so a partial layout fails
     * here instead of later.
     */
    private DialerSheetBinding(View rootView) {
        this.rootView = rootView;
        this.tvTitle = ViewCompat.requireViewById(rootView, R.id.tvTitle);
        this.btnBack = ViewCompat.requireViewById(rootView, R.id.btnBack);
        this.etNumber = ViewCompat.requireViewById(rootView, R.id.etNumber);
        this.btnBackspace = ViewCompat.requireViewById(rootView, R.id.btnBackspace);
        // The keypad is an included layout, so it gets its own KeypadBinding built from that
        // subtree, and its keys are reached through dialpad.
        this.dialpad = KeypadBinding.bind(ViewCompat.requireViewById(rootView, R.id.dialpad));
        this.llCall = ViewCompat.requireViewById(rootView, R.id.llCall);
        this.btnTransfer = ViewCompat.requireViewById(rootView, R.id.btnTransfer);
        this.llCallControl = ViewCompat.requireViewById(rootView, R.id.llCallControl);
        this.btnCall = ViewCompat.requireViewById(rootView, R.id.btnCall);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static DialerSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only on request, as the generated bindings do.
        View root = inflater.inflate(R.layout.dialer_sheet, parent, false);
        // parent is dereferenced only when attachToParent is true, so a null parent works only
        // without attaching.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialerSheetBinding bind(View rootView) {
        return new DialerSheetBinding(rootView);
    }
}
