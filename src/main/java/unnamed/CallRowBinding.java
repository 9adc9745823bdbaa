/*
 * Holds a call row's frame root, icon and two text views. inflate builds them from a fixed layout
 * id, and bind then looks up each child by id. bind throws a NullPointerException naming the first
 * child it cannot find.
 */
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
	public final TextView tvInfo;
	public final TextView tvLabel;

	public CallRowBinding(FrameLayout root, ImageView icon, TextView tvInfo, TextView tvLabel) {
		this.root = root;
		this.icon = icon;
		this.tvInfo = tvInfo;
		this.tvLabel = tvLabel;
	}

	@Override
	public FrameLayout getRoot() {
		return this.root;
	}

	public static CallRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
		// Inflating with attach false and adding the view afterwards means bind gets the row root
		// itself, not the parent that an attaching inflate would return.
		View root =  inflater.inflate(2131427469, parent, false);
		if(attachToParent) parent.addView(root);
		return bind(root);
	}

	public static CallRowBinding bind(View rootView) {
		// id always holds the child being looked up, so when a lookup returns null the exception
		// below names that missing view.
		int id = R.id.icon;
		ImageView icon = (ImageView)ViewBindings.findChildViewById(rootView, R.id.icon);
		if (icon != null) {
			id = R.id.tvInfo;
			TextView tvInfo = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvInfo);
			if (tvInfo != null) {
				id = R.id.tvLabel;
				TextView tvLabel = (TextView)ViewBindings.findChildViewById(rootView, R.id.tvLabel);
				if (tvLabel != null) return new CallRowBinding((FrameLayout)rootView, icon, tvInfo, tvLabel);
			}
		}

		// Reached only when one of the three lookups fails; the resource name of the failed id
		// goes into the message.
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
