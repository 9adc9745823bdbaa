/*
 * Compares two list items by string equality for the list adapter, throwing if either one is null.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemEqualityCheck extends Lambda<Boolean> implements Function2<String, String, Boolean> {

    public static final ItemEqualityCheck INSTANCE = new ItemEqualityCheck();

    public ItemEqualityCheck() {
        super(2);
    }

    @Override
    public final Boolean invoke(String old, String newItem) {
        Intrinsics.checkNotNullParameter(old, "old");
        Intrinsics.checkNotNullParameter(newItem, "new");
        // areEqual would treat two nulls as equal, but the checks above reject nulls first.
        return Intrinsics.areEqual(old, newItem);
    }
}
