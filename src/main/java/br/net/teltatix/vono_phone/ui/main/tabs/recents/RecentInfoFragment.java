/*
 * Shows the call history for one number: the contact's name and photo when a contact matches, an
 * add-contact button otherwise, and that number's calls under sticky date headers. Arguments are
 * parsed lazily by NavArgsLazy from the Bundle that ArgsProvider supplies. onInitialize builds the
 * adapter and decoration and observes the contacts LiveData; setupViews, which needs both,
 * attaches them and wires the buttons. Each contacts emission reruns bindInfo, which re-resolves
 * the contact and resubmits the calls. onResume pops the screen when MainActivity reports a
 * pending number.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.recents;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ListAdapter;

import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import androidx.fragment.app.FragmentActivity;
import unnamed.BaseFragment;
import unnamed.CallItem;
import unnamed.CallManager;
import unnamed.CallRowBinding;
import unnamed.Contact;
import unnamed.ContactsManager;
import kotlin.jvm.functions.Function1;
import unnamed.FragmentRecentInfoBinding;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemListAdapter;
import kotlin.jvm.internal.Lambda;
import unnamed.NumberRowBinding;
import unnamed.PermissionHelper;
import unnamed.RecentInfoArgs;
import unnamed.RecentsManager;
import kotlin.jvm.internal.Reflection;
import unnamed.StickyHeaderDecoration;
import kotlin.Unit;
import androidx.navigation.NavArgsLazy;

public final class RecentInfoFragment extends BaseFragment<FragmentRecentInfoBinding> {
    
    /**
     * Emptied by clearViewCache on each onDestroyView; nothing in this class adds to it.
     */
    public Map<Integer, View> viewCache;
    
    /**
     * Reads the Bundle and builds RecentInfoArgs on the first getArgs call, then returns the
     * cached object.
     */
    public final NavArgsLazy argsLazy;
    
    /**
     * Created in onInitialize; setupViews and bindInfo throw UninitializedPropertyAccessException
     * if they run before that.
     */
    public InfoAdapter adapter;
    
    /**
     * Built around the adapter so that its headers follow the adapter's date keys; it is added to
     * the list in setupViews.
     */
    public StickyHeaderDecoration stickyHeaderDecoration;
    
    public RecentInfoFragment() {
        super();
        this.viewCache = new LinkedHashMap<Integer, View>();
        // The Kotlin class lets NavArgsLazy find the args type's Bundle parser. ArgsProvider
        // defers reading the arguments until first access, since a fragment's arguments are
        // usually set after it is constructed.
        this.argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(RecentInfoArgs.class), new ArgsProvider(this));
    }
    
    /**
     * Throws IllegalStateException from ArgsProvider when the fragment was given no arguments.
     */
    public final RecentInfoArgs getArgs() {
        return (RecentInfoArgs) argsLazy.getValue();
    }
    
    @Override
    public void onInitialize() {
        InfoAdapter infoAdapter = adapter = new InfoAdapter();
        stickyHeaderDecoration = new StickyHeaderDecoration(infoAdapter);
        // The fragment is the lifecycle owner, so updates arrive only while it is at least
        // started. The emitted list is ignored, because bindInfo re-reads everything it needs.
        ContactsManager.Companion.getInstance().getContactsLiveData().observe(this, list -> onDataChanged(this, list));
    }
    
    @Override
    public FragmentRecentInfoBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        FragmentRecentInfoBinding binding = FragmentRecentInfoBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }
    
    @Override
    public void setupViews() {
        getBinding().backButton.setOnClickListener(view -> onBackClick(this, view));
        getBinding().callButton.setOnClickListener(view -> onCallClick(this, view));
        getBinding().videoCallButton.setOnClickListener(view -> onVideoCallClick(this, view));
        getBinding().addContactButton.setOnClickListener(view -> onAddContactClick(this, view));
        RecyclerView callsList = getBinding().callsList;
        callsList.setHasFixedSize(true);
        InfoAdapter infoAdapter = this.adapter;
        StickyHeaderDecoration headerDecoration = null;
        if (infoAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            infoAdapter = null;
        }
        callsList.setAdapter(infoAdapter);
        StickyHeaderDecoration decoration = this.stickyHeaderDecoration;
        if (decoration == null) {
            Intrinsics.throwUninitializedPropertyAccessException("stickyHeaderDecoration");
        } else {
            headerDecoration = decoration;
        }
        callsList.addItemDecoration(headerDecoration);
        // The number comes from the arguments alone, so it is shown even when no contact matches.
        getBinding().numberText.setText(getArgs().getNumber());
    }
    
    /**
     * Resolves the contact, fills the header area and submits the number's calls. It runs on every
     * contacts emission, so each run starts a new photo load when the contact has a photo.
     */
    public final void bindInfo() {
        Contact contact;
        // Look the contact up by id when one was passed, otherwise by number
        if (getArgs().getContactId() != -1L) {
            // -1 is the no-id value; with any other id the number is not used for the lookup.
            contact = ContactsManager.Companion.getInstance().findById(getArgs().getContactId());
        } else {
            ContactsManager contactsManager = ContactsManager.Companion.getInstance();
            String number = getArgs().getNumber();
            Intrinsics.checkNotNullExpressionValue(number, "args.number");
            contact = contactsManager.findByNumber(number);
        }
        if (contact != null) {
            // A known contact shows its name and hides the add button,
            // an unknown number does the reverse.
            getBinding().nameText.setVisibility(View.VISIBLE);
            getBinding().addContactButton.setVisibility(View.GONE);
            getBinding().nameText.setText(contact.getName());
            String photoUri = contact.getPhoto();
            if (photoUri != null) {
                final class PhotoCallback extends Lambda implements Function1 {
                    public PhotoCallback() {
                        super(1);
                    }

                    public final void onBitmapLoaded(Bitmap bitmap) {
                        // Reads the binding when the bitmap arrives, not when the load started,
                        // and writes the bitmap into the avatar with no tag comparison.
                        RecentInfoFragment.getBinding(RecentInfoFragment.this).avatarImage.setImageBitmap(bitmap);
                    }

                    @Override
                    public Object invoke(Object bitmap) {
                        onBitmapLoaded((Bitmap) bitmap);
                        return Unit.INSTANCE;
                    }
                }
                ContactsManager.Companion.getInstance().loadImageContactInfo(photoUri, new PhotoCallback());
            }
        } else {
            getBinding().addContactButton.setVisibility(View.VISIBLE);
            getBinding().nameText.setVisibility(View.GONE);
        }
        ListAdapter infoAdapter = this.adapter;
        if (infoAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            infoAdapter = null;
        }
        RecentsManager recentsManager = RecentsManager.Companion.getInstance();
        String number = getArgs().getNumber();
        Intrinsics.checkNotNullExpressionValue(number, "args.number");
        // ListAdapter diffs the new list against the previous one off the main thread, then
        // updates only the rows that changed.
        infoAdapter.submitList(recentsManager.getCallsForNumber(number));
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
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perm, int[] result) {
        Intrinsics.checkNotNullParameter(perm, "perm");
        Intrinsics.checkNotNullParameter(result, "result");
        // Only the request code and grant results are forwarded; the permission names are checked
        // but not passed on.
        PermissionHelper.INSTANCE.onRequestPermissionsResult(requestCode, result);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();
        MainActivity activity;
        if (fragmentActivity instanceof MainActivity) {
            activity = (MainActivity) fragmentActivity;
        } else {
            activity = null;
        }
        // A host other than MainActivity counts as having no pending number, so the screen stays.
        if (activity != null && activity.hasPendingNumber()) {
            navigateBack();
        }
    }
    
    public static final void onDataChanged(RecentInfoFragment fragment, List callItems) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.bindInfo();
    }
    
    public static final void onBackClick(RecentInfoFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.navigateBack();
    }
    
    public static final void onCallClick(RecentInfoFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        CallManager callManager = CallManager.Companion.getInstance();
        String number = fragment.getArgs().getNumber();
        Intrinsics.checkNotNullExpressionValue(number, "args.number");
        // The boolean is false here and true from the video button; both pass this fragment and
        // the number from the arguments.
        callManager.startCallFromFragment(fragment, number, false);
    }
    
    public static final void onVideoCallClick(RecentInfoFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        CallManager callManager = CallManager.Companion.getInstance();
        String number = fragment.getArgs().getNumber();
        Intrinsics.checkNotNullExpressionValue(number, "args.number");
        callManager.startCallFromFragment(fragment, number, true);
    }
    
    public static final void onAddContactClick(RecentInfoFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Opens the system contact editor for a new contact: the contacts directory MIME type
        // selects the insert screen, and the phone extra pre-fills the number.
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.putExtra("phone", fragment.getArgs().getNumber());
        // Asks the contacts app to finish and return here once the contact is saved.
        intent.putExtra("finishActivityOnSaveCompleted", true);
        fragment.startActivityForResult(intent, 1);
    }
    
    public static final FragmentRecentInfoBinding getBinding(RecentInfoFragment fragment) {
        return fragment.getBinding();
    }
    
    /**
     * Call rows use CallRowBinding and section headers use NumberRowBinding, with headers keyed by
     * call date.
     */
    public static final class InfoAdapter extends ItemListAdapter<CallItem, CallRowBinding, NumberRowBinding> {
        
        public InfoAdapter() {
            // Pieces in order: InfoDiffCallback compares items, InfoInflater and InfoItemBinder
            // make and fill call rows, InfoIdProvider keys the headers, and InfoViewHolderFactory
            // and InfoNumberBinder make and fill them. The INSTANCE objects have no fields and are
            // shared by every InfoAdapter.
            super(InfoDiffCallback.INSTANCE, null, InfoInflater.INSTANCE, InfoItemBinder.INSTANCE, InfoIdProvider.INSTANCE,
                    InfoViewHolderFactory.INSTANCE, InfoNumberBinder.INSTANCE, 2, null);
        }
    }
}
