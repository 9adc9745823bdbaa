/*
 * Builds a dismissible list of call rows from CallManager. setupAdapter turns each call slot into
 * an active or on-hold row, pads the list with add-call rows, may append a join row, submits the
 * list and installs a click handler. setupViews then attaches that adapter to the recycler and
 * wires the back button. Row clicks switch, add or join calls through CallManager or
 * DialerFragment, and every click or back press dismisses the fragment.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CallsFragment extends BaseBindingFragment<FragmentCallsBinding> {
	/**
	 * Assigned only in setupAdapter and read by setupViews, so setupAdapter must run first or
	 * setupViews throws an uninitialized-property exception.
	 */
	public CallsFragment.CallRowAdapter adapter;
	/**
	 * Only cleared here, in clearViews, which onDestroyView calls after the view is torn down.
	 */
	public Map<Integer, View> viewCache = new LinkedHashMap<>();

	/**
	 * One list entry: a CallType plus the slot it refers to, which is null for add and join rows;
	 * equals and hashCode use both fields.
	 */
	public static final class CallRow {
		public final CallsFragment.CallType type;
		public final CallSlot callSlot;

		public CallRow(CallsFragment.CallType type, CallSlot callSlot) {
			Intrinsics.checkNotNullParameter(type, "type");
			this.type = type;
			this.callSlot = callSlot;
		}

		/**
		 * Bit 2 of defaultsMask replaces callSlot with null; setupAdapter passes 2 for ADD_CALL
		 * and JOIN_CALLS rows, so those rows never carry a slot.
		 */
		public CallRow(CallsFragment.CallType type, CallSlot callSlot, int defaultsMask, DefaultConstructorMarker marker) {
			this(type, (defaultsMask & 2) != 0 ? null : callSlot);
		}

		public final CallSlot getCallSlot() {
			return this.callSlot;
		}

		public final CallsFragment.CallType getType() {
			return this.type;
		}

		@Override
		public boolean equals(Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof CallsFragment.CallRow)) {
				return false;
			} else {
				CallsFragment.CallRow otherRow = (CallsFragment.CallRow)other;
				if (this.type != otherRow.type) {
					return false;
				} else {
					return Intrinsics.areEqual(this.callSlot, otherRow.callSlot);
				}
			}
		}

		@Override
		public int hashCode() {
			// Kept consistent with equals: a null slot hashes to 0, so every ADD_CALL row has the
			// same hash.
			int typeHash = this.type.hashCode();
			CallSlot slot = this.callSlot;
			int slotHash;
			if (slot == null) {
				slotHash = 0;
			} else {
				slotHash = slot.hashCode();
			}

			return typeHash * 31 + slotHash;
		}

		@Override
		public String toString() {
			return "Row(type=" + this.type + ", callSlot=" + this.callSlot + ")";
		}
	}

	public static final class CallRowAdapter extends BindingListAdapter<CallsFragment.CallRow, CallRowBinding> {
		public CallRowAdapter() {
			// The three singletons give the adapter its row-matching test, its binding factory and
			// its binder.
			super(RowDiffCallback.INSTANCE, null, RowBindingFactory.INSTANCE, RowBinder.INSTANCE, 2, null);
		}
	}

	/**
	 * Each row kind pairs an icon resource with a label resource, which RowBinder reads; the
	 * number of constants (four) also sets the padded list length in setupAdapter.
	 */
	public enum CallType {
		ACTIVE_CALL(2131165323, 2131820675),
		CALL_ON_HOLD(2131165364, 2131820701),
		ADD_CALL(2131165316, 2131820578),
		JOIN_CALLS(2131165329, 2131820686);

		public final int iconRes;
		public final int labelRes;

		CallType(int iconRes, int labelRes) {
			this.iconRes = iconRes;
			this.labelRes = labelRes;
		}

		public final int getIconRes() {
			return this.iconRes;
		}

		public final int getLabelRes() {
			return this.labelRes;
		}

		public static final CallsFragment.CallType[] allTypes() {
			return new CallsFragment.CallType[]{ACTIVE_CALL, CALL_ON_HOLD, ADD_CALL, JOIN_CALLS};
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.clearViews();
	}

	@Override
	public void clearViews() {
		this.viewCache.clear();
	}

	@Override
	public FragmentCallsBinding inflateBinding(LayoutInflater inf, ViewGroup c) {
		Intrinsics.checkNotNullParameter(inf, "inf");
		FragmentCallsBinding binding = FragmentCallsBinding.inflate(inf, c, false);
		Intrinsics.checkNotNullExpressionValue(binding, "inflate(inf, c, false)");
		return binding;
	}

	@Override
	public void setupViews() {
		this.getBinding().title.setText(2131820596);
		RecyclerView recycler = this.getBinding().recycler;
		CallsFragment.CallRowAdapter adapter = this.adapter;
		if (adapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			adapter = null;
		}
		recycler.setAdapter(adapter);
		this.getBinding().backButton.setOnClickListener((view) -> onBackClicked(this, view));
	}

	@Override
	public void setupAdapter() {
		this.adapter = new CallRowAdapter();
		List rows = new ArrayList();
		CallManager callManager = CallManager.Companion.getInstance();
		// In a conference every slot is shown as ACTIVE_CALL, so none can be picked as on-hold to
		// switch to.
		if (callManager.isConference()) {
			Iterable slots = callManager.getSlots().values();
			Intrinsics.checkNotNullExpressionValue(slots, "slots.values");
			Iterator slotIterator = slots.iterator();

			while(slotIterator.hasNext()) {
				CallSlot slot = (CallSlot)slotIterator.next();
				rows.add(new CallRow(CallType.ACTIVE_CALL, slot));
			}
		} else {
			Iterable slots = callManager.getSlots().values();
			Intrinsics.checkNotNullExpressionValue(slots, "slots.values");
			Iterator slotIterator = slots.iterator();

			while(slotIterator.hasNext()) {
				CallSlot slot = (CallSlot)slotIterator.next();
				Object row = null;
				// Outside a conference, the slot whose call id matches the current call becomes
				// ACTIVE_CALL, and every other slot becomes CALL_ON_HOLD.
				if (slot.getCallId() == callManager.getCurrentCallId()) {
					row = new CallRow(CallType.ACTIVE_CALL, slot);
				} else {
					row = new CallRow(CallType.CALL_ON_HOLD, slot);
				}

				rows.add(row);
			}
		}

		// Pad the list with add-call rows up to four entries
		int count = CallType.values().length - rows.size();
		// With two slots, count is 4 - 2 = 2, so two ADD_CALL rows are added and the loop stops
		// when count is 1. With four or more slots, count is zero or negative and nothing is
		// added.
		if (1 <= count) {
			while(true) {
				rows.add(new CallRow(CallType.ADD_CALL, null, 2, null));
				if (count == 1) {
					break;
				}

				--count;
			}
		}

		CallManager.Companion managerCompanion = CallManager.Companion;
		// Appended after padding, so the list can reach five rows. For example, two separate calls
		// give 2 slot rows, 2 add rows and 1 join row.
		if (!managerCompanion.getInstance().isConference() && managerCompanion.getInstance().getActiveCallsCount() > 1) {
			rows.add(new CallRow(CallType.JOIN_CALLS, null, 2, null));
		}

		ListAdapter listAdapter = this.adapter;
		if (listAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			listAdapter = null;
		}

		listAdapter.submitList(rows);
		BindingListAdapter rowAdapter = this.adapter;
		if (rowAdapter == null) {
			Intrinsics.throwUninitializedPropertyAccessException("adapter");
			rowAdapter = null;
		}

		final class RowClickHandler extends Lambda implements Function1 {
			public final void onRowClick(CallsFragment.CallRow it) {
				Intrinsics.checkNotNullParameter(it, "it");
				CallsFragment.CallType type = it.getType();
				// CALL_ON_HOLD makes its slot the current call, ADD_CALL opens the dialer in
				// ADD_SLOT mode and JOIN_CALLS calls swapCalls. ACTIVE_CALL falls to default and
				// does nothing.
				switch (type) {
					case CALL_ON_HOLD: {
						CallSlot slot = it.getCallSlot();
						if (slot != null) {
							CallManager.Companion.getInstance().changeCurrentCall(slot);
						}
						break;
					}
					case ADD_CALL:
						DialerFragment.Companion.launch(CallsFragment.this.getContext(), DialerFragment.CallType.ADD_SLOT);
						break;
					case JOIN_CALLS:
						CallManager.Companion.getInstance().swapCalls();
						break;
					default:
						break;
				}

				// Runs for every row type, so even clicking the active call closes the fragment.
				CallsFragment.this.dismiss();
			}

			public RowClickHandler() {
				super(1);
			}

			@Override
			public Object invoke(Object row) {
				onRowClick((CallsFragment.CallRow) row);
				return Unit.INSTANCE;
			}
		}

		rowAdapter.setOnItemClick(new RowClickHandler());
	}

	public static final void onBackClicked(CallsFragment fragment, View it) {
		Intrinsics.checkNotNullParameter(fragment, "this$0");
		fragment.dismiss();
	}
}
