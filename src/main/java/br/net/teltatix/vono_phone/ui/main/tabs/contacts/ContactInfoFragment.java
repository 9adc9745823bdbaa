/*
 * Shows one contact's name, avatar and phone numbers, with a call button per number and an edit
 * button that hands the contact to the system contacts editor. The contact id comes from the
 * navigation arguments, read lazily through argsLazy. Whenever the contacts LiveData emits,
 * bindContact looks the contact up again by that id, so changes made elsewhere show up here. A tap
 * on a number goes from ItemBinder through the adapter's callback to CallManager. setupViews
 * expects onInitialize to have created the adapter first, and the screen closes itself when the
 * contact is gone or the activity reports a pending number.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.contacts;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseFragment;
import kotlin.jvm.functions.Function0;
import unnamed.Contact;
import unnamed.ContactInfoArgs;
import unnamed.ContactInfoBinding;
import unnamed.ContactInfoItemBinding;
import unnamed.ContactsManager;
import unnamed.CallManager;
import kotlin.jvm.functions.Function1;
import androidx.navigation.NavArgsLazy;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import unnamed.BindingListAdapter;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ContactInfoFragment extends BaseFragment<ContactInfoBinding> {
    /**
     * Resolves ContactInfoArgs from the fragment's arguments Bundle on the first getValue call and
     * keeps the result; ArgsBundleProvider supplies that Bundle.
     */
    public final NavArgsLazy argsLazy;
    public ContactInfoAdapter adapter;

    @Override
    public ContactInfoBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        return ContactInfoBinding.inflate(inflater, container, false);
    }

    public ContactInfoFragment() {
        super();
        this.argsLazy = new NavArgsLazy(Reflection.getOrCreateKotlinClass(ContactInfoArgs.class), new ArgsBundleProvider(this));
    }

    public final ContactInfoArgs getArgs() {
        // Throws IllegalStateException through ArgsBundleProvider if the fragment was created
        // without arguments.
        return (ContactInfoArgs) this.argsLazy.getValue();
    }

    @Override
    public void onInitialize() {
        // The callback receives the tapped number and starts the call with this fragment as the
        // source.
        ContactInfoAdapter adapter = new ContactInfoAdapter(it -> {
            CallManager.Companion.getInstance().startCallFromFragment(this, it, false);
            return Unit.INSTANCE;
        });
        this.adapter = adapter;
        // The emitted list is ignored, and any change triggers a fresh lookup by id. Because the
        // observer is tied to this fragment's lifecycle, LiveData also delivers the current value
        // when the fragment starts, which performs the first bind.
        ContactsManager.Companion.getInstance().getContactsLiveData().observe(this, contacts -> {
            this.bindContact();
        });
    }

    @Override
    public void setupViews() {
        getBinding().btnBack.setOnClickListener(view -> {
            this.navigateBack();
        });
        getBinding().btnEdit.setOnClickListener(view -> {
            this.launchEditIntent();
        });
        getBinding().rvDetails.setHasFixedSize(true);
        RecyclerView rvDetails = getBinding().rvDetails;
        // Relies on onInitialize having run, since this.adapter is only assigned there.
        ContactInfoAdapter adapter = this.adapter;
        rvDetails.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        Object activity = this.getActivity();
        // Only a MainActivity can report a pending number; any other host leaves the screen open.
        boolean hasPendingNumber = (activity instanceof MainActivity) && ((MainActivity) activity).hasPendingNumber();
        if (hasPendingNumber) {
            this.navigateBack();
        }
    }

    public final void bindContact() {
        ContactsManager.Companion companion = ContactsManager.Companion;
        // Looks the contact up by id on each call rather than holding a Contact, so a changed name
        // or changed numbers are picked up.
        Contact contact = companion.getInstance().findById(getArgs().getContactId());
        if (contact != null) {
            ContactInfoAdapter adapter = this.adapter;
            adapter.submitList(contact.getPhones());
            getBinding().tvName.setText(contact.getName());
            String photoUri = contact.getPhoto();
            if (photoUri != null) {
                // The image arrives later, possibly after the view is destroyed, so the callback
                // goes through getBindingOrNull and skips the update when no binding exists.
                companion.getInstance().loadImageContactInfo(photoUri, bmp -> {
                    ContactInfoBinding binding = getBindingOrNull();
                    if (binding != null) {
                        ImageView ivAvatar = binding.ivAvatar;
                        if (ivAvatar != null) {
                            ivAvatar.setImageBitmap(bmp);
                        }
                    }
                    return Unit.INSTANCE;
                });
            }
        } else {
            // The id no longer matches any contact, for example after it was deleted in the
            // editor, so the screen closes instead of showing stale data.
            navigateBack();
        }
    }

    public final void launchEditIntent() {
        Intent intent = new Intent("android.intent.action.EDIT");
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, getArgs().getContactId());
        intent.setData(uri);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Supplies the Bundle that argsLazy parses, failing fast with the fragment named in the
     * message when the arguments are null.
     */
    private static final class ArgsBundleProvider extends Lambda<Bundle> implements Function0<Bundle> {
        private final Fragment fragment;

        public ArgsBundleProvider(Fragment fragment) {
            super(0);
            this.fragment = fragment;
        }

        @Override
        public final Bundle invoke() {
            Bundle bundle = this.fragment.getArguments();
            if (bundle == null) {
                throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
            } else {
                return bundle;
            }
        }
    }

    /**
     * Lists Contact.Phone items, one row per number, and forwards call-button taps to the callback
     * passed in.
     */
    public static final class ContactInfoAdapter extends BindingListAdapter<Contact.Phone, ContactInfoItemBinding> {
        public final Function1<String, Unit> onAudioCall;

        public ContactInfoAdapter(Function1<? super String, Unit> onAudioCall) {
            super(ItemDiffCallback.INSTANCE,
                    null,
                    BindingInflater.INSTANCE,
                    new ItemBinder(onAudioCall),
                    2,
                    null);
            this.onAudioCall = (Function1) onAudioCall;
        }

        private static final class BindingInflater extends Lambda<ContactInfoItemBinding> implements Function2<LayoutInflater, ViewGroup, ContactInfoItemBinding> {
            public static final BindingInflater INSTANCE = new BindingInflater();

            public final ContactInfoItemBinding invoke(LayoutInflater inf, ViewGroup parent) {
                return ContactInfoItemBinding.inflate(inf, parent, false);
            }

            public BindingInflater() {
                super(2);
            }
        }

        private static final class ItemBinder extends Lambda implements Function2 {
            private final Function1<String, Unit> onAudioCall;

            public ItemBinder(Function1<? super String, Unit> onAudioCall) {
                super(2);
                this.onAudioCall = (Function1) onAudioCall;
            }

            /**
             * Rows are reused, so the click listener is replaced on every bind; the lambda
             * captures this item and sends its number, not the row position.
             */
            public final void bind(Contact.Phone item, ContactInfoItemBinding binding) {
                Function1<String, Unit> cb = this.onAudioCall;

                binding.tvNumber.setText(item.getNumber());
                binding.btnCall.setOnClickListener(v -> {
                    cb.invoke(item.getNumber());
                });
            }

            @Override
            public Object invoke(Object item, Object binding) {
                this.bind((Contact.Phone) item, (ContactInfoItemBinding) binding);
                return Unit.INSTANCE;
            }
        }

        public static final class ItemDiffCallback extends Lambda<Boolean> implements Function2<Contact.Phone, Contact.Phone, Boolean> {
            public static final ItemDiffCallback INSTANCE = new ItemDiffCallback();

            @Override
            public final Boolean invoke(Contact.Phone old, Contact.Phone newItem) {
                // Phones count as unchanged only when they are equal as a whole, so a change to
                // any field rebinds the row.
                return old.equals(newItem);
            }

            public ItemDiffCallback() {
                super(2);
            }
        }
    }
}
