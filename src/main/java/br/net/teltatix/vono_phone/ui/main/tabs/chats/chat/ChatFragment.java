/*
 * Shows one conversation. It resolves the number from the navigation arguments to a contact for
 * the header, lists the view model's messages in a reverse-layout RecyclerView, and sends typed
 * text through the view model. setupViews needs onInitialize to have run first, because
 * onInitialize creates the adapter that setupViews attaches and that the message observer feeds.
 * The view model is created lazily, with this fragment as the owner of both its store and its
 * factory. Soft-input mode is set to resize in onCreate and switched to adjust-nothing in onPause.
 */
package br.net.teltatix.vono_phone.ui.main.tabs.chats.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import br.net.teltatix.vono_phone.ui.MainActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.AdsManager;
import unnamed.BaseFragment;
import unnamed.BindingListAdapter;
import unnamed.ChatArgs;
import unnamed.ChatBinding;
import unnamed.ChatViewModel;
import unnamed.Contact;
import unnamed.ContactsManager;
import unnamed.FormatUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentViewModelLazyKt;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemMessageBinding;
import unnamed.KeyboardUtils;
import kotlin.Lazy;
import unnamed.MessageItem;
import androidx.navigation.NavArgsLazy;
import kotlin.jvm.internal.Reflection;
import kotlin.Unit;
import unnamed.ViewUtils;

public final class ChatFragment extends BaseFragment<ChatBinding> {
    /**
     * Builds ChatArgs from the fragment's arguments bundle on first access and keeps the result;
     * ArgumentsProvider throws if the bundle is null.
     */
    public final NavArgsLazy argsLazy = new NavArgsLazy<>(Reflection.getOrCreateKotlinClass(ChatArgs.class), new ArgumentsProvider(this));
    /**
     * Created in onInitialize. Each read checks it and throws UninitializedPropertyAccessException
     * while it is still null.
     */
    public ChatFragment.ChatAdapter adapter;
    public final Lazy viewModel;
    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    public ChatFragment() {
        // One owner producer, returning this fragment, is shared by the store and factory
        // providers, so both come from the same owner. Creation extras come from the fragment's
        // defaults.
        FragmentProvider ownerProducer = new FragmentProvider(this);
        viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(ChatViewModel.class), new ViewModelStoreProvider(ownerProducer), () -> getDefaultViewModelCreationExtras(), new ViewModelFactoryProvider(ownerProducer, this));
    }

    /**
     * Static bridge for the back-button listener; it closes the chat by navigating back.
     */
    public static final void onBackClick(ChatFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.navigateBack();
    }

    /**
     * Static bridge for the send-button listener; it validates and sends the field's text.
     */
    public static final void onSendClick(ChatFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        fragment.sendMessage();
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils keyboard = KeyboardUtils.INSTANCE;
        Context context = this.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
        EditText etText = this.getBinding().etText;
        Intrinsics.checkNotNullExpressionValue(etText, "binding.etText");
        keyboard.showKeyboard(context, etText);
        // "Adjust nothing" input mode, so the layout does not move while the
        // keyboard shown above is open.
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity hostActivity = this.getActivity();
        MainActivity activity = null;
        if (hostActivity instanceof MainActivity) {
            activity = (MainActivity) hostActivity;
        }

        // Only a MainActivity host is checked. Any other host, or no host, leaves the chat open; a
        // pending number closes it on every resume.
        if (activity != null && activity.hasPendingNumber()) {
            this.navigateBack();
        }
    }

    @Override
    public void onInitialize() {
        // The adapter must exist before the observer below is registered, since every emitted list
        // is passed to it.
        this.adapter = new ChatFragment.ChatAdapter();
        // Observes with the fragment as lifecycle owner, so delivery follows the fragment's
        // lifecycle and stops once it is destroyed.
        this.getViewModel().getMessages().observe(this, list -> onListChanged(this, list));
    }

    @Override
    public void setupViews() {
        ChatBinding binding = this.getBinding();
        binding.btnBack.setOnClickListener(view -> onBackClick(this, view));
        RecyclerView rvChat = binding.rvChat;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        // Reverse layout puts position 0 at the bottom, so the list fills from the bottom edge
        // upward.
        layoutManager.setReverseLayout(true);
        rvChat.setLayoutManager(layoutManager);
        RecyclerView list = binding.rvChat;
        ChatFragment.ChatAdapter chatAdapter = this.adapter;
        // Stays null when no contact matches the number
        Unit result = null;
        // Throws if onInitialize has not created the adapter. The null assignment after it is
        // never reached.
        if (chatAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            chatAdapter = null;
        }

        list.setAdapter(chatAdapter);
        ChatFragment.ChatAdapter scrollAdapter = this.adapter;
        if (scrollAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            scrollAdapter = null;
        }

        // The RecyclerView is passed as a provider that reads binding.rvChat, not as the view
        // itself.
        ViewUtils.enableAutoScroll(scrollAdapter, new ChatRecyclerProvider(binding));
        ChatViewModel chatViewModel = this.getViewModel();
        String number = this.getArgs().getNumber();
        Intrinsics.checkNotNullExpressionValue(number, "args.number");
        // A non-null contact fills the header from its name and photo. A null contact leaves
        // result unset, and the block below then falls back to the raw number.
        Contact contact = chatViewModel.selectContact(number);
        if (contact != null) {
            binding.tvName.setText(contact.getName());
            // With a photo, the avatar text is cleared and the image arrives later through
            // AvatarLoader. Without one, a fixed drawable is shown with the name's initials over
            // it.
            if (contact.getPhoto() != null) {
                ContactsManager contactsManager = ContactsManager.Companion.getInstance();
                String photo = contact.getPhoto();
                Intrinsics.checkNotNull(photo);
                contactsManager.loadImage(photo, new AvatarLoader(binding));
                binding.tvAvatarText.setText("");
            } else {
                binding.ivAvatar.setImageResource(2131165438);
                binding.tvAvatarText.setText(FormatUtils.INSTANCE.getInitials(contact.getName()));
            }

            result = Unit.INSTANCE;
        }

        // Fallback for a number with no contact: the name line shows the number as passed, and the
        // avatar text shows it formatted.
        if (result == null) {
            binding.tvName.setText(this.getArgs().getNumber());
            TextView tvAvatarText = binding.tvAvatarText;
            FormatUtils formatUtils = FormatUtils.INSTANCE;
            String fallbackNumber = this.getArgs().getNumber();
            Intrinsics.checkNotNullExpressionValue(fallbackNumber, "args.number");
            tvAvatarText.setText(formatUtils.formatNumber(fallbackNumber));
        }

        // Starts a banner load through the shared AdsManager each time the views are set up.
        AdsManager.instance.getBannerLoader().load();
        binding.btnSend.setOnClickListener(view -> onSendClick(this, view));
    }

    @Override
    public ChatBinding inflateBinding(LayoutInflater inflater, ViewGroup container) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        ChatBinding binding = ChatBinding.inflate(inflater, container, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(inflater, container, false)");
        return binding;
    }

    /**
     * Checks the field text before sending. Empty text shows one toast, and text of 1000 or more
     * characters shows another; both leave the text in place. For example, 999 characters is sent
     * and 1000 is refused. After a send, the keyboard is hidden; this method does not clear the
     * field.
     */
    public final void sendMessage() {
        EditText etText = this.getBinding().etText;
        Intrinsics.checkNotNullExpressionValue(etText, "binding.etText");
        String text = ViewUtils.getText(etText);
        if (text.length() == 0) {
            ViewUtils.showToast(this, 2131820650);
        } else {
            if (text.length() >= 1000) {
                ViewUtils.showToast(this, 2131820727);
            } else {
                this.getViewModel().sendMessage(text);
                EditText input = this.getBinding().etText;
                Intrinsics.checkNotNullExpressionValue(input, "binding.etText");
                ViewUtils.hideKeyboard(input);
            }
        }
    }

    /**
     * Observer callback for the message list. ListAdapter.submitList compares the new list with
     * the current one and updates only the rows that changed.
     */
    public static final void onListChanged(ChatFragment fragment, List list) {
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        ListAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            adapter = null;
        }

        adapter.submitList(list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "Adjust resize" input mode. onPause later switches to "adjust nothing".
        this.requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Parsed once by argsLazy and cached after that.
     */
    public final ChatArgs getArgs() {
        return (ChatArgs) this.argsLazy.getValue();
    }

    /**
     * The first call creates the view model in this fragment's store; later calls return the same
     * instance.
     */
    public final ChatViewModel getViewModel() {
        return (ChatViewModel) this.viewModel.getValue();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super so that cached views tied to the destroyed view hierarchy are dropped.
        this.clearViewCache();
    }

    /**
     * Message list adapter built from four shared stateless singletons: the id comparison, the
     * content comparison, the row inflater and the row binder.
     */
    public static final class ChatAdapter extends BindingListAdapter<MessageItem, ItemMessageBinding> {
        public ChatAdapter() {
            super(ItemIdCallback.instance, ItemContentCallback.instance, MessageBindingInflater.instance, MessageBinder.instance);
        }
    }
}
