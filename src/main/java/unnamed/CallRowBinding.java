package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import br.net.teltatix.vono_phone.R;

public final class CallRowBinding implements ViewBinding {
	public final FrameLayout root;
	public final ImageView icon;
	public final TextView info;
	public final TextView label;

	public CallRowBinding(FrameLayout root, ImageView icon, TextView info, TextView label) {
		this.root = root;
		this.icon = icon;
		this.info = info;
		this.label = label;
	}

	@Override
	public FrameLayout getRoot() {
		return this.root;
	}

	public static CallRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflates without attaching so attachment is decided only by the flag below.
		View root =  inflater.inflate(2131427469, parent, false);
		if(attachToParent) parent.addView(root);
		return bind(root);
	}

	public static CallRowBinding bind(View rootView) {
		// id tracks the view being looked up so the error names the first missing one.
		int id = R.id.icon;
		ImageView icon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.icon);
		if (icon != null) {
			id = R.id.tvInfo;
			TextView info = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvInfo);
			if (info != null) {
				id = R.id.tvLabel;
				TextView label = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvLabel);
				// All three child views are required; the first missing one throws with its
				// resource name.
				if (label != null) return new CallRowBinding((FrameLayout)rootView, icon, info, label);
			}
		}

		// The resource name of the missing id makes a layout mismatch easy to spot.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
