/*
 * Shows the recent-calls tab: call-log lists from RecentsManager's LiveData fill a list under
 * sticky date headers, with an empty-state view when the log is empty. onInitialize creates the
 * adapter, its row-click handler and the header decoration, then starts observing; setupViews,
 * which needs both, attaches them and wires the more button. Tapping a row navigates to the
 * recent-info screen with the call's contact id and number. The more menu offers to clear the
 * whole log behind a confirmation dialog, and every resume reloads the recents and dismisses
 * notifications.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import br.net.teltatix.vono_phone.App;
import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;
import unnamed.BaseFragment;
import unnamed.CallItem;
import unnamed.NotificationHelper;
import unnamed.ContactActionDirections;
import kotlin.jvm.functions.Function1;
import unnamed.FragmentRecentsBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemListAdapter;
import kotlin.jvm.internal.Lambda;
import unnamed.NumberRowBinding;
import androidx.appcompat.widget.PopupMenu;
import unnamed.RecentsManager;
import unnamed.RecentsRowBinding;
import unnamed.StickyHeaderDecoration;
import kotlin.Unit;

public final class RecentsFragment extends BaseFragment<FragmentRecentsBinding> {
    
    /**
     * Emptied by clearViewCache on each onDestroyView; nothing here adds to it.
     */
    public Map<Integer, View> viewCache;
    
    /**
     * Created in onInitialize. The observer, setupViews and the decoration setup all read it and
     * throw if it is still unset.
     */
    public RecentsAdapter adapter;
    
    public StickyHeaderDecoration decoration;
    
    public RecentsFragment() {
        super();
        this.viewCache = new LinkedHashMap<Integer, View>();
    }
    
    @Override
    public void onInitialize() {
        // Runs when a row is tapped and navigates from this fragment using the tapped call's data.
        final class OpenInfoCallback extends Lambda implements Function1 {
            public final void openRecentInfo(CallItem it) {
                Intrinsics.checkNotNullParameter(it, "it");
                BaseFragment base = RecentsFragment.this;
                // The contact id and the formatted number become the destination's navigation
                // arguments.
                ContactActionDirections.ActionRecentInfo directions = ContactActionDirections.actionRecentInfo(it.getContactId(), it.getFormattedNumber());
                Intrinsics.checkNotNullExpressionValue(directions, "actionRecentInfo(it.contactId, it.number)");
                base.navigate(directions);
            }

            public OpenInfoCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object it) {
                openRecentInfo((CallItem) it);
                return Unit.INSTANCE;
            }
        }
        (this.adapter = new RecentsAdapter()).setOnItemClick(new OpenInfoCallback());
        // The fragment is the lifecycle owner, so lists arrive only while it is at least started,
        // including the current list when the observer becomes active.
        RecentsManager.Companion.getInstance().getRecents().observe(this, list -> onCallLogChanged(this, list));
        RecentsAdapter recentsAdapter = this.adapter;
        if (recentsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            recentsAdapter = null;
        }
        // Created after the adapter, because the decoration is built around it to draw the date
        // headers.
        decoration = new StickyHeaderDecoration(recentsAdapter);
    }
    
    @Override
    public FragmentRecentsBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentRecentsBinding binding = FragmentRecentsBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The home button is looked up in the inflated view by its resource id, not through the
        // binding.
        ImageView homeButton = view.findViewById(2131230835);
        FragmentActivity fragmentActivity = getActivity();
        // The host is read once here. With any other activity the click listener receives null and
        // does nothing.
        MainActivity activity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
        homeButton.setOnClickListener(v -> onHomeClick(activity, v));
    }
    
    @Override
    public void onResume() {
        super.onResume();
        RecentsManager.Companion companion = RecentsManager.Companion;
        // Order on each resume: reload the recents, dismiss notifications through
        // NotificationHelper, then call clearRecents.
        companion.getInstance().updateRecents();
        NotificationHelper.Companion.getInstance().clearNotifications();
        companion.getInstance().clearRecents();
    }
    
    /**
     * Receives each call-log list from the LiveData observer and keeps the list, the empty view
     * and the more button in step.
     */
    public static final void onCallLogChanged(RecentsFragment fragment, List it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ListAdapter recentsAdapter = fragment.adapter;
        if (recentsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            recentsAdapter = null;
        }
        recentsAdapter.submitList(it);
        View emptyView = fragment.getBinding().lEmptyList.lEmptyList;
        Intrinsics.checkNotNullExpressionValue(emptyView, "binding.lEmptyList.lEmptyList");
        // The empty view and the more button are always opposite: an empty list shows the empty
        // view and hides the menu, and a list of three calls does the reverse.
        emptyView.setVisibility(it.isEmpty() ? View.VISIBLE : View.GONE);
        View moreButton = fragment.getBinding().ibMore;
        Intrinsics.checkNotNullExpressionValue(moreButton, "binding.ibMore");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        moreButton.setVisibility(it.isEmpty() ? View.GONE : View.VISIBLE);
    }
    
    @Override
    public void setupViews() {
        getBinding().ibMore.setOnClickListener(view -> onMoreClick(this, view));
        RecyclerView recentsList = getBinding().recentsList;
        RecentsAdapter recentsAdapter = this.adapter;
        StickyHeaderDecoration headerDecoration = null;
        if (recentsAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            recentsAdapter = null;
        }
        // The same adapter and decoration objects are reused on every view recreation; the
        // decoration is added once to each new RecyclerView.
        recentsList.setAdapter(recentsAdapter);
        RecyclerView list = getBinding().recentsList;
        StickyHeaderDecoration stickyHeaderDecoration = this.decoration;
        if (stickyHeaderDecoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("decoration");
        } else {
            headerDecoration = stickyHeaderDecoration;
        }
        list.addItemDecoration(headerDecoration);
    }
    
    public static final void onMoreClick(RecentsFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        fragment.showMoreMenu(it);
    }
    
    public final void showMoreMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        popupMenu.getMenuInflater().inflate(2131492867, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(item -> onMenuItemSelected(this, item));
        popupMenu.show();
    }
    
    public static final boolean onMenuItemSelected(RecentsFragment fragment, MenuItem item) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(item, "item");
        // Only this menu id opens the confirmation dialog; any other item does nothing but is
        // still reported as handled by returning true.
        if (item.getItemId() == 2131231143) {
            // The negative button has no listener, so it only dismisses the dialog; the positive
            // button clears the log.
            new AlertDialog.Builder(fragment.requireContext()).setMessage(2131820631).setPositiveButton(2131820848, (dialog, which) -> onClearConfirmed(fragment, dialog, which))
                    .setNegativeButton(2131820597, null).show();
        }
        return true;
    }
    
    public static final void onClearConfirmed(RecentsFragment fragment, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.clearCallLog();
    }
    
    public final void clearCallLog() {
        // Deletes every entry in the phone layer's call log, then reloads the recents.
        App.Companion.getApp().getAbtoPhone().removeAllCallLogs();
        RecentsManager.Companion.getInstance().updateRecents();
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    @Override
    public void clearViewCache() {
        viewCache.clear();
    }
    
    /**
     * Static, so the listener captures only the activity. A null activity, which comes from a host
     * other than MainActivity, makes it a no-op.
     */
    public static final void onHomeClick(MainActivity activity, View view) {
        if (activity != null) {
            activity.openDrawer();
        }
    }
    
    /**
     * Recents rows use RecentsRowBinding with an avatar, and headers use NumberRowBinding keyed by
     * call date.
     */
    public static final class RecentsAdapter extends ItemListAdapter<CallItem, RecentsRowBinding, NumberRowBinding> {
        
        public RecentsAdapter() {
            // Pieces in order: RecentsDiffCallback compares ids, RecentsInflater and
            // RecentsItemBinder make and fill rows with avatars, RecentsIdProvider keys headers by
            // date, and RecentsViewHolderFactory and RecentsNumberBinder make and fill the
            // headers.
            super(RecentsDiffCallback.INSTANCE, null, RecentsInflater.INSTANCE, RecentsItemBinder.INSTANCE, RecentsIdProvider.INSTANCE,
                    RecentsViewHolderFactory.INSTANCE, RecentsNumberBinder.INSTANCE, 2, null);
        }
    }
}
