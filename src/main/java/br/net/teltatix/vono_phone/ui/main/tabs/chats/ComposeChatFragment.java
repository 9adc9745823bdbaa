/*
 * Screen for starting a chat, either by picking a contact or by typing a number. onInitialize
 * builds the adapter and its click callback. setupViews then wires the back button, the list, the
 * send button and a text watcher, and it must run after onInitialize because it reads adapter.
 * Each text change calls filterContacts, which submits ContactsManager's search results to the
 * adapter. A tap on a contact and the send button both go through startChat, which hides the
 * keyboard and navigates with actionChat(number). onResume leaves the screen when the host
 * MainActivity has a pending number.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.BaseFragment;
import unnamed.BindingListAdapter;
import unnamed.ComposeChatFragmentDirections;
import unnamed.ContactItem;
import unnamed.ContactsManager;
import unnamed.ViewUtils;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemContactBinding;
import unnamed.KeyboardUtils;
import kotlin.jvm.internal.Lambda;
import unnamed.ListScreenBinding;
import kotlin.Unit;

public final class ComposeChatFragment extends BaseFragment<ListScreenBinding> {
    public Map<Integer, View> viewCache;
    public ContactAdapter adapter;

    public ComposeChatFragment() {
        this.viewCache = new LinkedHashMap();
    }

    /**
     * List adapter built from four singletons: the same-row check by id, the content equality
     * check, the row inflater and the row binder.
     */
    public static final class ContactAdapter extends BindingListAdapter<ContactItem, ItemContactBinding> {

        public ContactAdapter() {
            super(ItemSameIdComparator.INSTANCE,
                    ItemEqualityComparator.INSTANCE,
                    ItemViewInflater.INSTANCE,
                    ItemBinder.INSTANCE);
        }
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    @Override
    public ListScreenBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ListScreenBinding binding = ListScreenBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }

    @Override
    public void onInitialize() {
        // Turns a tapped ContactItem into its number and starts the chat with it.
        final class ItemClickCallback extends Lambda implements Function1 {
            public final void onItemSelected(ContactItem it) {
                Intrinsics.checkNotNullParameter(it, "it");
                ComposeChatFragment.onContactSelected(ComposeChatFragment.this, it.getNumber());
            }

            public ItemClickCallback() {
                super(1);
            }

            @Override
            public Object invoke(Object item) {
                onItemSelected((ContactItem) item);
                return Unit.INSTANCE;
            }
        }
        this.adapter = new ContactAdapter();
        this.adapter.setOnItemClick(new ItemClickCallback());
    }

    @Override
    public void setupViews() {
        final ListScreenBinding binding = getBinding();
        // Back button leaves this screen without starting a chat.
        binding.actionButton.setOnClickListener(view -> onBackClick(this, view));
        ContactAdapter contactAdapter = this.adapter;
        if (contactAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            contactAdapter = null;
        }
        binding.list.setAdapter(contactAdapter);
        // The send button reads the input text when it is clicked, not when it is wired.
        binding.button.setOnClickListener(view -> onSendClick(binding, this, view));
        TextView etNumber = binding.input;
        Intrinsics.checkNotNullExpressionValue(etNumber, "etNumber");
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only onTextChanged acts: every edit re-runs the contact search with the full
                // current text.
                ComposeChatFragment.onQueryChanged(ComposeChatFragment.this, String.valueOf(s));
            }
        });
        // Fills the list from the current input before any typing.
        filterContacts(getBinding().input.getText().toString());
    }

    public static final void onContactSelected(ComposeChatFragment fragment, String number) {
        fragment.startChat(number);
    }

    public static final void onQueryChanged(ComposeChatFragment fragment, String query) {
        fragment.filterContacts(query);
    }

    /**
     * Replaces the adapter's list with the search results for the query; the adapter must already
     * exist.
     */
    public final void filterContacts(String query) {
        ArrayList<ContactItem> filtered = ContactsManager.Companion.getInstance().searchEntries(query);
        ContactAdapter contactAdapter = this.adapter;
        if (contactAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            contactAdapter = null;
        }
        contactAdapter.submitList(filtered);
    }

    /**
     * Hides the keyboard first, then navigates with the number unchanged.
     */
    public final void startChat(String number) {
        KeyboardUtils keyboardUtils = KeyboardUtils.INSTANCE;
        Context context = requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        EditText etNumber = getBinding().input;
        Intrinsics.checkNotNullExpressionValue(etNumber, "binding.etNumber");
        keyboardUtils.hideKeyboard(context, etNumber);
        ComposeChatFragmentDirections.ActionChat action = ComposeChatFragmentDirections.actionChat(number);
        Intrinsics.checkNotNullExpressionValue(action, "actionChat(number)");
        navigate(action);
    }

    public static final void onBackClick(ComposeChatFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.navigateBack();
    }

    /**
     * Empty input shows a toast from a string resource and does not navigate. The toast is skipped
     * when the fragment has no context. Only length zero counts as empty, so "  " (length 2)
     * starts a chat with two spaces.
     */
    public static final void onSendClick(ListScreenBinding binding, ComposeChatFragment fragment, View it) {
        Intrinsics.checkNotNullParameter(binding, "$this_apply");
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        String numberStr = binding.input.getText().toString();
        boolean isEmpty = false;
        if (numberStr.length() == 0) {
            isEmpty = true;
        }
        if (!isEmpty) {
            fragment.startChat(numberStr);
        } else {
            Context context = fragment.getContext();
            if (context != null) {
                ViewUtils.showToast(context, 2131820680);
            }
        }
    }

    /**
     * The same pending-number flag makes MainFragment.onResume select the chats tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity fragmentActivity = getActivity();
        MainActivity mainActivity = fragmentActivity instanceof MainActivity ? (MainActivity) fragmentActivity : null;
        if (mainActivity != null && mainActivity.hasPendingNumber()) {
            navigateBack();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
