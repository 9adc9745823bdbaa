/*
 * Binds a path string to a file row by setting a fixed icon and showing only the text after the
 * last slash. invoke adapts this to Kotlin's two-argument function type.
 */
package unnamed;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class ItemBinder extends Lambda implements Function2 {

    public static final ItemBinder INSTANCE = new ItemBinder();

    public ItemBinder() {
        super(2);
    }

    public final void bindItem(String item, ItemFileBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.icon.setImageResource(2131165360);
        // Example: "/sdcard/Download/a.wav" splits into "", "sdcard", "Download" and "a.wav", so
        // the row shows "a.wav". A string with no slash is shown whole.
        List<String> split = StringsKt.split(item, new String[]{"/"}, false, 0);
        binding.fileName.setText(split.get(split.size() - 1));
    }

    @Override
    public Object invoke(Object item, Object binding) {
        bindItem((String) item, (ItemFileBinding) binding);
        return Unit.INSTANCE;
    }
}
