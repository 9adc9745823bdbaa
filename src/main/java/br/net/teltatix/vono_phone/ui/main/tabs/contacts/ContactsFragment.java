/*
 * Shows the device contacts as a list grouped under letter headers, with a search field that
 * filters it and a panel shown when contacts permission is missing. onInitialize builds the
 * adapter and sticky-header decoration and subscribes to the contacts LiveData. Each emission, and
 * each change to the search text, runs filterContacts with the current text; that submits the
 * search result to the adapter and decides which of three panels is visible. Tapping a contact
 * navigates to the info screen with its id. setupViews attaches the adapter and decoration created
 * in onInitialize, so it needs that call to have run first.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import br.net.teltatix.vono_phone.R;
import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.Contact;
import unnamed.ContactActionDirections;
import unnamed.ContactItemBinding;
import unnamed.ContactsManager;
import unnamed.ContactsBinding;
import kotlin.jvm.functions.Function1;
import androidx.fragment.app.FragmentActivity;
import unnamed.ItemListAdapter;
import unnamed.KeyboardUtils;
import kotlin.jvm.internal.Lambda;
import unnamed.ViewUtils;
import unnamed.NameItemBinding;
import unnamed.FormatUtils;
import unnamed.PermissionHelper;
import unnamed.StickyHeaderDecoration;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContactsFragment extends BaseFragment<ContactsBinding> {
    public ContactsAdapter adapter;
    /**
     * Draws the section headers that the adapter produces over the list; it is built around
     * this.adapter, so it must be created after the adapter.
     */
    public StickyHeaderDecoration decoration;

    @Override
    public ContactsBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ContactsBinding.inflate(inflater, container, false);
    }

    @Override
    public void onInitialize() {
        ContactsAdapter adapter = new ContactsAdapter();
        this.adapter = adapter;
        this.decoration = new StickyHeaderDecoration(this.adapter, true);
        adapter.setOnItemClick(it -> {
            // Only the id is passed, and the info screen looks the contact up again itself.
            ContactActionDirections.ActionContactInfo action = ContactActionDirections.actionContactInfo(it.getId());
            navigate(action);
            return Unit.INSTANCE;
        });
        // The RecyclerView is supplied through a lambda, so the binding is read when the helper
        // calls it rather than during onInitialize.
        ViewUtils.enableAutoScroll(adapter, () -> ContactsFragment.this.getBinding().rvList);
        ContactsManager.Companion.getInstance().getContactsLiveData().observe(this, contacts -> {
            // Refilters with whatever is in the search field, so a contacts update keeps an active
            // filter; LiveData also calls this when the fragment starts, which fills the list the
            // first time.
            filterContacts(getBinding().etSearch.getText().toString());
        });
    }

    @Override
    public void setupViews() {
        // Sets the starting state before any data arrives: the permission panel if access is
        // missing, otherwise the list shown and the empty view hidden.
        updateEmptyState(false);

        getBinding().rvList.setHasFixedSize(true);

        RecyclerView rvList = getBinding().rvList;
        ContactsAdapter adapter = this.adapter;
        rvList.setAdapter(adapter);

        StickyHeaderDecoration decoration = this.decoration;
        // An index of -1 appends the decoration after any already attached.
        rvList.addItemDecoration(decoration,  -1);

        // Swaps the title toolbar for the search toolbar and puts the keyboard on the search
        // field.
        getBinding().btnOpenSearch.setOnClickListener(home -> {
            getBinding().llBaseToolbar.setVisibility(View.GONE);
            getBinding().llSearchToolbar.setVisibility(View.VISIBLE);
            Context context = requireContext();
            EditText etSearch = getBinding().etSearch;
            KeyboardUtils.INSTANCE.showKeyboard(context, etSearch);
        });

        getBinding().btnCloseSearch.setOnClickListener(home -> {
            getBinding().llBaseToolbar.setVisibility(View.VISIBLE);
            getBinding().llSearchToolbar.setVisibility(View.GONE);
            // Clearing the text fires the TextWatcher, so the list is refiltered with an empty
            // query as the search toolbar closes.
            getBinding().etSearch.setText("");
            Context context = requireContext();
            EditText etSearch = getBinding().etSearch;
            KeyboardUtils.INSTANCE.hideKeyboard(context, etSearch);
        });

        getBinding().etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Searches on every change, including changes made with setText.
                ContactsFragment.this.filterContacts(String.valueOf(s));
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity host = getActivity();
        final MainActivity mainActivity = host instanceof MainActivity ? (MainActivity) host : null;
        // The button is looked up by id in the inflated view; outside MainActivity a tap does
        // nothing.
        view.findViewById(R.id.btnMenu_contactsBase).setOnClickListener(v -> {
            if (mainActivity != null) {
                mainActivity.openDrawer();
            }
        });
    }

    @Override
    public void onPause() {
        Context context = requireContext();
        EditText etSearch = getBinding().etSearch;
        // Hides the keyboard before the pause so it is not left showing after leaving this screen.
        KeyboardUtils.INSTANCE.hideKeyboard(context, etSearch);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public final void filterContacts(String query) {
        // The result goes straight to the adapter, which groups it by letter; an empty result
        // shows the empty view instead of the list.
        List filtered = ContactsManager.Companion.getInstance().search(query);
        ContactsAdapter adapter = this.adapter;
        adapter.submitList(filtered);
        updateEmptyState(filtered.isEmpty());
    }

    public final void updateEmptyState(boolean isEmpty) {
        PermissionHelper permHelper = PermissionHelper.INSTANCE;
        // Permission comes before content: without contacts access only the permission panel
        // shows, whatever isEmpty says.
        if (!permHelper.arePermissionsGranted(permHelper.getContactsPermissions())) {
            getBinding().rvList.setVisibility(View.GONE);
            getBinding().lEmptyList.lEmptyList.setVisibility(View.GONE);
            getBinding().llNoPermission.setVisibility(View.VISIBLE);
        } else {
            RecyclerView rvList = getBinding().rvList;
            rvList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            View lEmptyView = getBinding().lEmptyList.lEmptyList;
            lEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);

            getBinding().llNoPermission.setVisibility(View.GONE);
        }
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Sectioned adapter: contacts with the same getLetter value sit under one header row, which
     * NameBinder fills.
     */
    public static final class ContactsAdapter
            extends ItemListAdapter<Contact, ContactItemBinding, NameItemBinding> {
        public ContactsAdapter() {
            super(ItemDiffCallback.INSTANCE,
                    null,
                    BindingInflater.INSTANCE,
                    ContactItemBinder.INSTANCE,
                    SectionKeySelector.INSTANCE,
                    SectionBindingInflater.INSTANCE,
                    NameBinder.INSTANCE,
                    2,
                    null);
        }

        private static final class ContactItemBinder extends Lambda implements Function2 {
            public static final ContactItemBinder INSTANCE = new ContactItemBinder();

            /**
             * Called for each contact row; the avatar's tag records which photo the row is
             * currently meant to show, and AvatarLoadCallback checks it.
             */
            public final void bindItem(Contact item, ContactItemBinding binding) {
                binding.tvName.setText(item.getName());

                // A row with a photo clears its avatar and initials, and the avatar is set when
                // the image loads, unless the row shows another photo by then. A row without a
                // photo gets a placeholder drawable and initials. Both branches set every field
                // because rows are reused.
                binding.ivAvatar.setTag(item.getPhoto());
                if (item.getPhoto() != null) {
                    binding.ivAvatar.setImageDrawable(null);
                    ContactsManager.Companion.getInstance().loadImage(item.getPhoto(), new AvatarLoadCallback(binding));
                    binding.tvInitials.setText("");
                } else {
                    binding.ivAvatar.setImageResource(2131165438);

                    binding.tvInitials.setText(FormatUtils.INSTANCE.getInitials(item.getName()));
                }
            }

            @Override
            public Object invoke(Object item, Object binding) {
                this.bindItem((Contact) item, (ContactItemBinding) binding);
                return Unit.INSTANCE;
            }

            public ContactItemBinder() {
                super(2);
            }

            /**
             * Captures the row's tag when it is created, which bindItem has just set to a non-null
             * photo, so photo is never null here.
             */
            private static final class AvatarLoadCallback extends Lambda implements Function1 {
                private final ContactItemBinding binding;
                private final Object photo;

                public AvatarLoadCallback(ContactItemBinding binding) {
                    super(1);
                    this.binding = binding;
                    this.photo = binding.ivAvatar.getTag();
                }

                public final void setAvatar(Bitmap bmp) {
                    // Compares the captured photo with the row's current tag. Example: a row bound
                    // to photo A is reused for photo B before A loads; the tag is now B, so A's
                    // bitmap is dropped. A row reused for a contact without a photo has a null
                    // tag, which also fails the check.
                    if (photo.equals(this.binding.ivAvatar.getTag())) {
                        this.binding.ivAvatar.setImageBitmap(bmp);
                    }
                }

                @Override
                public Object invoke(Object bitmap) {
                    this.setAvatar((Bitmap) bitmap);
                    return Unit.INSTANCE;
                }
            }
        }

        private static final class ItemDiffCallback extends Lambda implements Function2 {
            public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

            public final Boolean areItemsTheSame(Contact old, Contact newItem) {
                // Matches on id only, so a contact whose name or photo changed keeps the same
                // identity in the diff.
                return old.getId() == newItem.getId();
            }

            @Override
            public Object invoke(Object old, Object newItem) {
                return this.areItemsTheSame((Contact) old, (Contact) newItem);
            }

            public ItemDiffCallback() {
                super(2);
            }
        }

        private static final class BindingInflater extends Lambda<ContactItemBinding> implements Function2<LayoutInflater, ViewGroup, ContactItemBinding> {
            public static final BindingInflater INSTANCE = new BindingInflater();

            public final ContactItemBinding invoke(LayoutInflater inf, ViewGroup parent) {
                return ContactItemBinding.inflate(inf, parent, false);
            }

            public BindingInflater() {
                super(2);
            }
        }

        private static final class SectionKeySelector extends Lambda implements Function1 {
            public static final SectionKeySelector INSTANCE = new SectionKeySelector();

            public final String getSectionKey(Contact item) {
                // This is the grouping key, and NameBinder shows the same getLetter value as the
                // header text.
                return item.getLetter();
            }

            @Override
            public Object invoke(Object item) {
                return this.getSectionKey((Contact) item);
            }

            public SectionKeySelector() {
                super(1);
            }
        }

        private static final class NameBinder extends Lambda implements Function2 {
            public static final NameBinder INSTANCE = new NameBinder();

            public final void bindName(Contact item, NameItemBinding binding) {
                binding.tvSectionName.setText(item.getLetter());
            }

            @Override
            public Object invoke(Object item, Object binding) {
                this.bindName((Contact) item, (NameItemBinding) binding);
                return Unit.INSTANCE;
            }

            public NameBinder() {
                super(2);
            }
        }

        private static final class SectionBindingInflater extends Lambda<NameItemBinding> implements Function2<LayoutInflater, ViewGroup, NameItemBinding> {
            public static final SectionBindingInflater INSTANCE = new SectionBindingInflater();

            public final NameItemBinding invoke(LayoutInflater inf, ViewGroup parent) {
                return NameItemBinding.inflate(inf, parent, false);
            }

            public SectionBindingInflater() {
                super(2);
            }
        }
    }
}
