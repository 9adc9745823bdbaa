/*
 * Shows a titled list of call slots, hands the tapped slot and the current context to a callback,
 * then dismisses itself. Callers go through Companion.show, which fills a Builder with defaults,
 * lets the caller's lambda change them, and then either runs the callback at once for a lone
 * auto-selected slot or creates and shows the sheet. Inside the sheet, setupAdapter must run
 * before setupViews, because setupViews attaches the adapter that setupAdapter creates and throws
 * if it is still unset. The views map is cleared when the view is destroyed.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ChoiceSheet extends BaseBindingFragment<ChoiceSheetBinding> {
   /**
    * Receives the chosen slot and the sheet's context; the sheet calls it once per tap and then
    * closes.
    */
   public final Function2<CallSlot, Context, Unit> callback;
   public final List<CallSlot> items;
   /**
    * String resource id shown as the title in setupViews.
    */
   public final int titleRes;
   /**
    * Unset until setupAdapter runs; setupViews reads it.
    */
   public ItemAdapter adapter;
   /**
    * Emptied in onDestroyView through clearViews.
    */
   public Map<Integer, View> views;
   public static final ChoiceSheet.Launcher Companion = new ChoiceSheet.Launcher(null);

   public ChoiceSheet(Function2<? super CallSlot, ? super Context, Unit> callback, List<CallSlot> items, int titleRes) {
      super();
      Intrinsics.checkNotNullParameter(callback, "callback");
      Intrinsics.checkNotNullParameter(items, "list");
      this.views = new LinkedHashMap();
      this.callback = (Function2<CallSlot, Context, Unit>)callback;
      this.items = items;
      this.titleRes = titleRes;
   }

   @Override
   public void setupAdapter() {
      // A fresh adapter on each call, filled with the constructor's list; the click handler below
      // is attached to this same instance.
      ChoiceSheet.ItemAdapter newAdapter = new ChoiceSheet.ItemAdapter();
      this.adapter = newAdapter;
      newAdapter.submitList(this.items);
      BindingListAdapter current = this.adapter;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         current = null;
      }

      // Hands the picked item to the callback, then closes the sheet.
      final class ItemClickHandler extends Lambda implements Function1 {
         public final void invoke(CallSlot it) {
            Intrinsics.checkNotNullParameter(it, "it");
            ChoiceSheet.getCallback(ChoiceSheet.this).invoke(it, ChoiceSheet.this.getContext());
            ChoiceSheet.this.dismiss();
         }

         public ItemClickHandler() {
            super(1);
         }

         @Override
         public Object invoke(Object item) {
            invoke((CallSlot)item);
            return Unit.INSTANCE;
         }
      }

      current.setOnItemClick(new ItemClickHandler());
   }

   @Override
   public void setupViews() {
      this.getBinding().title.setText(this.titleRes);
      RecyclerView list = this.getBinding().recycler;
      ItemAdapter current = this.adapter;
      if (current == null) {
         Intrinsics.throwUninitializedPropertyAccessException("adapter");
         current = null;
      }

      list.setAdapter(current);
      // The close button dismisses without calling the callback, so no slot is chosen.
      this.getBinding().closeButton.setOnClickListener((v) -> {
         onDismissClicked(this, v);
      });
   }

   public static final void onDismissClicked(ChoiceSheet sheet, View it) {
      Intrinsics.checkNotNullParameter(sheet, "this$0");
      sheet.dismiss();
   }

   @Override
   public ChoiceSheetBinding inflateBinding(LayoutInflater inf, ViewGroup c) {
      Intrinsics.checkNotNullParameter(inf, "inf");
      // Inflated with attachToParent false, so the view is not added to c here.
      ChoiceSheetBinding binding = ChoiceSheetBinding.inflate(inf, c, false);
      Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, c, false)");
      return binding;
   }

   /**
    * Read by ItemClickHandler to fetch the callback of the enclosing sheet.
    */
   public static final Function2 getCallback(ChoiceSheet sheet) {
      return sheet.callback;
   }

   @Override
   public void clearViews() {
      this.views.clear();
   }

   @Override
   public void onDestroyView() {
      // Runs the base teardown first, then drops the cached views.
      super.onDestroyView();
      this.clearViews();
   }


   public static final class Launcher {
      public Launcher() {
      }

      public Launcher(DefaultConstructorMarker marker) {
         this();
      }

      // Runs the callback at once when there is a single item and auto-select is on; otherwise shows the sheet.
      public final void show(Function1<? super ChoiceSheet.Builder, Unit> builder) {
         Intrinsics.checkNotNullParameter(builder, "build");
         // Mask 31 sets all five default bits, so the builder starts with no context, the default
         // title, a copy of every slot held by CallManager, auto-select on and the no-op callback.
         ChoiceSheet.Builder instance = new ChoiceSheet.Builder(null, 0, null, false, null, 31, null);
         builder.invoke(instance);
         // Example: with one slot in CallManager and the caller leaving list and autoSelect alone,
         // size is 1 and autoSelect is true, so the callback gets that slot and the builder's
         // context and no sheet appears; with two slots the sheet is shown.
         if (instance.getItems().size() == 1 && instance.isAutoSelect()) {
            instance.getCallback().invoke(instance.getItems().get(0), instance.getContext());
            return;
         }
         ChoiceSheet sheet = new ChoiceSheet(instance.getCallback(), instance.getItems(), instance.getTitle());
         sheet.show(instance.getContext(), true);
      }
   }

   /**
    * Diff, view inflation and binding come from shared singletons: items match by call id, rows
    * inflate ItemBinding, and ChoiceItemBinder fills them.
    */
   public static final class ItemAdapter extends BindingListAdapter<CallSlot, ItemBinding> {
      public ItemAdapter() {
         super(ItemDiffCallback.INSTANCE, null, ItemViewFactory.INSTANCE, ChoiceItemBinder.INSTANCE, 2, null);
      }
   }

   /**
    * Mutable holder of the sheet's settings that the caller's lambda in Launcher.show edits before
    * the sheet is built; equals, hashCode and toString cover all five fields.
    */
   public static final class Builder {
      public Context context;
      public int title;
      public List<CallSlot> items;
      public boolean autoSelect;
      public Function2<? super CallSlot, ? super Context, Unit> callback;

      public Builder(Context context, int title, List<CallSlot> items, boolean autoSelect, Function2<? super CallSlot, ? super Context, Unit> callback) {
         Intrinsics.checkNotNullParameter(items, "list");
         Intrinsics.checkNotNullParameter(callback, "callback");
         this.context = context;
         this.title = title;
         this.items = items;
         this.autoSelect = autoSelect;
         this.callback = callback;
      }

      public Builder() {
          this(null, 0, null, false, null, 31, null);
      }

      // Each set bit in mask replaces the matching argument with its default.
      public Builder(Context context, int title, List items, boolean autoSelect, Function2 callback, int mask, DefaultConstructorMarker marker) {
         // Bits: 1 context, 2 title, 4 items, 8 autoSelect, 0x10 callback. Example: mask 0x14
         // keeps the given context, title and autoSelect but takes the slot snapshot and the no-op
         // callback. The default list is copied by toList at construction, so slots added later
         // are not in it.
         this((mask & 1) != 0 ? null : context,
                 (mask & 2) != 0 ? 2131820807 : title,
                 (mask & 4) != 0 ? CollectionsKt.toList(CallManager.Companion.getInstance().getSlots().values()) : items,
                 (mask & 8) != 0 ? true : autoSelect,
                 (mask & 0x10) != 0 ? NoOpSelectCallback.INSTANCE : callback);
      }

      public final Context getContext() {
         return this.context;
      }

      public final int getTitle() {
         return this.title;
      }

      public final List<CallSlot> getItems() {
         return this.items;
      }

      public final boolean isAutoSelect() {
         return this.autoSelect;
      }

      public final Function2<CallSlot, Context, Unit> getCallback() {
         return (Function2<CallSlot, Context, Unit>)this.callback;
      }

      @Override
      public boolean equals(Object other) {
         if (this == other) {
            return true;
         } else if (!(other instanceof Builder)) {
            return false;
         } else {
            ChoiceSheet.Builder that = (Builder)other;
            if (!Intrinsics.areEqual(this.context, that.context)) {
               return false;
            } else if (this.title != that.title) {
               return false;
            } else if (!Intrinsics.areEqual(this.items, that.items)) {
               return false;
            } else if (this.autoSelect != that.autoSelect) {
               return false;
            } else {
               return Intrinsics.areEqual(this.callback, that.callback);
            }
         }
      }

      @Override
      public int hashCode() {
         Context context = this.context;
         // Standard 31-multiplier chain over the fields in declaration order; a null context
         // contributes 0.
         int result = (((context == null ? 0 : context.hashCode()) * 31 + Integer.hashCode(this.title)) * 31 + this.items.hashCode()) * 31;
         int autoSelectBit = this.autoSelect ? 1 : 0;
         // autoSelect adds 1 when true and 0 when false.
         return (result + (autoSelectBit != 0 ? 1 : autoSelectBit)) * 31 + this.callback.hashCode();
      }

      @Override
      public String toString() {
         return "Builder(context=" + this.context + ", title=" + this.title + ", list=" + this.items + ", autoSelect=" + this.autoSelect + ", callback=" + this.callback + ")";
      }

      public final void setContext(Context context) {
         this.context = context;
      }

      public final void setTitle(int title) {
         this.title = title;
      }

      /**
       * Items and callback reject null, while context may stay null.
       */
      public final void setItems(List<CallSlot> items) {
         Intrinsics.checkNotNullParameter(items, "<set-?>");
         this.items = items;
      }

      public final void setAutoSelect(boolean autoSelect) {
         this.autoSelect = autoSelect;
      }

      public final void setCallback(Function2<? super CallSlot, ? super Context, Unit> callback) {
         Intrinsics.checkNotNullParameter(callback, "<set-?>");
         this.callback = callback;
      }
   }
}
