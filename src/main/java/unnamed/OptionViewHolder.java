/*
 * Binds one settings row: a title, an optional subtitle, an optional toggle and an optional click
 * action, all driven by the SettingsItem. The binding is reused across items, so bind resets each
 * listener and visibility from the current item rather than relying on earlier state. Toggle
 * changes write back to the item before its callback runs.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import br.net.teltatix.vono_phone.App;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class OptionViewHolder extends BaseViewHolder<SettingsItem> {
    public final OptionBinding binding;

    // Inflates the binding when bit 2 of mask is set.
    public OptionViewHolder(ViewGroup parent, OptionBinding binding, int mask, DefaultConstructorMarker marker) {
        this(parent, (mask & 2) != 0 ? OptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false) : binding);
    }

    public OptionViewHolder(ViewGroup parent, OptionBinding binding) {
        super(binding.getRoot());
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.binding = binding;
    }


    public static final void onToggleChanged(SettingsItem item, CompoundButton button, boolean isChecked) {
        Intrinsics.checkNotNullParameter(item, "$item");
        // Item state is updated first so the callback and any later rebind see the new value.
        item.setChecked(isChecked);
        item.getOnToggle().invoke(isChecked);
    }

    public static final void onButtonClicked(SettingsItem item, View v) {
        Intrinsics.checkNotNullParameter(item, "$item");
        item.getOnClick().invoke();
    }

    @Override
    public void bind(SettingsItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        OptionBinding binding = this.binding;
        binding.title.setText(item.getTitle());
        // For the row whose title matches this string resource, the subtitle is also sent to
        // AppLogger.
        if (Intrinsics.areEqual(item.getTitle(), App.Companion.getApp().getString(2131820689))) {
            AppLogger.INSTANCE.log(item.getSubtitle());
        }

        if (item.getSubtitle() != null) {
            binding.subtitle.setVisibility(View.VISIBLE);
            // An empty subtitle shows a fixed string resource instead of blank text; a null
            // subtitle hides the view.
            if (item.getSubtitle().length() == 0) {
                binding.subtitle.setText(2131820834);
            } else {
                binding.subtitle.setText(item.getSubtitle());
            }
        } else {
            binding.subtitle.setVisibility(View.GONE);
        }

        if (item.getOnToggle() != null) {
            binding.toggle.setVisibility(View.VISIBLE);
            // Detached first so that setChecked on a reused row does not fire the previous item's
            // listener.
            binding.toggle.setOnCheckedChangeListener(null);
            binding.toggle.setChecked(item.isChecked());
            binding.toggle.setOnCheckedChangeListener((button, checked) -> {
                onToggleChanged(item, button, checked);
            });
        } else {
            binding.toggle.setVisibility(View.GONE);
            binding.toggle.setOnCheckedChangeListener(null);
        }

        if (item.getOnClick() != null) {
            binding.button.setOnClickListener((v) -> {
                onButtonClicked(item, v);
            });
        } else {
            // Cleared so a reused row does not keep the earlier item's click action.
            binding.button.setOnClickListener(null);
        }
    }
}
