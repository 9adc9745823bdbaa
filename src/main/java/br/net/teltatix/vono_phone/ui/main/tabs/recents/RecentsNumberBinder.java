package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import unnamed.CallItem;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import unnamed.NumberRowBinding;
import kotlin.Unit;

/**
 * Writes the call date into a header row; it must stay in step with RecentsIdProvider, or
 * headers will not match their groups.
 */
public final class RecentsNumberBinder extends Lambda implements Function2 {
    public static final RecentsNumberBinder INSTANCE=new RecentsNumberBinder();

    public RecentsNumberBinder() {
        super(2);
    }

    public final void bind(CallItem item, NumberRowBinding binding) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(binding, "binding");
        binding.number.setText(item.getCallDate());
    }

    @Override
    public Object invoke(Object item, Object binding) {
        bind((CallItem) item, (NumberRowBinding) binding);
        return Unit.INSTANCE;
    }
}
