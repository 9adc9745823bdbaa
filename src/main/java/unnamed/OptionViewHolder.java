package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import br.net.teltatix.vono_phone.App;

public final class OptionViewHolder extends BaseViewHolder<OptionItem> {
    public final OptionBinding binding;

    // Inflates the binding when bit 2 of mask is set.
    public OptionViewHolder(ViewGroup parent, OptionBinding binding, int mask, ConstructorMarker marker) {
        this(parent, (mask & 2) != 0 ? OptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false) : binding);
    }

    public OptionViewHolder(ViewGroup parent, OptionBinding binding) {
        super(binding.getRoot());
        Checks.checkParameter(parent, "parent");
        Checks.checkParameter(binding, "binding");
        this.binding = binding;
    }


    public static final void onToggleChanged(OptionItem item, CompoundButton button, boolean isChecked) {
        Checks.checkParameter(item, "$item");
        item.setChecked(isChecked);
        // Assumes the item has a group; the listener is only attached when one exists.
        item.getGroup().setSelected(isChecked);
    }

    public static final void onButtonClicked(OptionItem item, View v) {
        Checks.checkParameter(item, "$item");
        item.getAction().run();
    }

    @Override
    public void bind(OptionItem item) {
        Checks.checkParameter(item, "item");
        OptionBinding binding = this.binding;
        binding.title.setText(item.getTitle());
        // Logs the subtitle only for the item whose title matches that string resource.
        if (Checks.areEqual(item.getTitle(), App.companion.getContext().getString(2131820689))) {
            Logs.log(item.getSubtitle());
        }

        if (item.getSubtitle() != null) {
            binding.subtitle.setVisibility(0);
            // An empty subtitle shows a placeholder string; a null subtitle hides the view
            // entirely.
            if (item.getSubtitle().length() == 0) {
                binding.subtitle.setText(2131820834);
            } else {
                binding.subtitle.setText(item.getSubtitle());
            }
        } else {
            binding.subtitle.setVisibility(8);
        }

        if (item.getGroup() != null) {
            binding.toggle.setVisibility(0);
            binding.toggle.setChecked(item.isChecked());
            // The stored state is set before the listener is attached, so a recycled holder does
            // not fire the change for the old item.
            binding.toggle.setOnCheckedChangeListener((button, checked) -> {
                onToggleChanged(item, button, checked);
            });
        } else {
            binding.toggle.setVisibility(8);
            // Clears the listener so a recycled row cannot change a previous item.
            binding.toggle.setOnCheckedChangeListener(null);
        }

        if (item.getAction() != null) {
            binding.button.setOnClickListener((v) -> {
                onButtonClicked(item, v);
            });
        } else {
            // Clears the listener so taps on a recycled row do not run an old action.
            binding.button.setOnClickListener(null);
        }
    }
}
