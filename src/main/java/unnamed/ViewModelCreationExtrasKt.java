package unnamed;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;

public final class ViewModelCreationExtrasKt {
    /**
     * Owners that are not HasDefaultViewModelProviderFactory get CreationExtras.Empty rather than
     * null.
     */
    public static final CreationExtras defaultCreationExtras(ViewModelStoreOwner owner) {
        CreationExtras extras;
        if (owner instanceof HasDefaultViewModelProviderFactory) {
            extras = ((HasDefaultViewModelProviderFactory) owner).getDefaultViewModelCreationExtras();
        } else {
            extras = CreationExtras.Empty.INSTANCE;
        }
        return extras;
    }
}
