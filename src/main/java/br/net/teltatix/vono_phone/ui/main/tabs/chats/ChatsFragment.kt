package br.net.teltatix.vono_phone.ui.main.tabs.chats

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.ui.MainActivity
import unnamed.BaseFragment
import unnamed.BindingListAdapter
import unnamed.ChatItem
import unnamed.ChatManager
import unnamed.ContactsManager
import unnamed.FormatUtils
import unnamed.FragmentChatsBinding
import unnamed.ItemChatBinding

/**
 * The chats tab: one row per conversation of ChatManager.chats (name or number, avatar or
 * initials, last message, date, a mark while unread), in the order ChatManager gives (newest
 * first). A row opens its chat; the floating button opens the compose screen.
 */
class ChatsFragment : BaseFragment<FragmentChatsBinding>() {
    /**
     * Set in onInitialize. setupViews and showChats use it, so onInitialize must run before them.
     */
    private lateinit var adapter: BindingListAdapter<ChatItem, ItemChatBinding>

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentChatsBinding =
        FragmentChatsBinding.inflate(inflater, container, false)

    override fun onInitialize() {
        // Two rows are the same item when their numbers match, so each number should appear once
        // in the list.
        adapter = BindingListAdapter({ old, new -> old.number == new.number },
            { inflater, parent -> ItemChatBinding.inflate(inflater, parent, false) }, ::bindRow)
        adapter.setOnItemClick {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_mainFragment_to_chatFragment, bundleOf("number" to it.number))
        }
        // Observed with the fragment's lifecycle, not the view's, so the adapter keeps getting
        // lists while the view is gone. showChats then skips the view part.
        ChatManager.instance.chats.observe(this) { showChats(it) }
    }

    override fun setupViews() {
        binding.rvChats.adapter = adapter
        binding.fabNewChat.setOnClickListener { navigate(R.id.action_mainFragment_to_composeChatFragment) }
        binding.menuButton.setOnClickListener { (activity as? MainActivity)?.openDrawer() }
        // Shows the current list at once, since the observer may have delivered it before this
        // view existed. A null value is shown as an empty list.
        showChats(ChatManager.instance.chats.value ?: emptyList())
    }

    override fun onResume() {
        super.onResume()
        // Refreshed on every resume, so the list is current whenever the tab comes back.
        ChatManager.instance.updateChats()
    }

    private fun showChats(chats: List<ChatItem>) {
        adapter.submitList(chats)
        // The observer can fire with no view. The adapter is still updated, and only the
        // visibility switch is skipped.
        val binding = bindingOrNull ?: return
        binding.rvChats.visibility = if (chats.isEmpty()) View.GONE else View.VISIBLE
        binding.lEmptyList.lEmptyList.visibility = if (chats.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindRow(item: ChatItem, row: ItemChatBinding) {
        row.tvName.text = item.name
        row.tvMessage.text = item.lastMessage
        row.tvDate.text = item.date
        row.tvUnread.visibility = if (item.isRead) View.GONE else View.VISIBLE
        // As the other lists do: the photo when there is one, else a placeholder with the initials.
        // A load started for an earlier chat of this recycled row is not shown.
        val photo = item.photoUri
        row.ivAvatar.tag = photo
        if (photo != null) {
            // Cleared first so the previous chat's picture of this recycled row is not shown while
            // the new one loads.
            row.ivAvatar.setImageDrawable(null)
            ContactsManager.instance.loadImage(photo) { if (row.ivAvatar.tag == photo) row.ivAvatar.setImageBitmap(it) }
            row.tvInitials.text = ""
        } else {
            row.ivAvatar.setImageResource(R.drawable.avatar_placeholder)
            // With no photo the placeholder carries the initials. With a photo the initials are
            // blanked so they do not cover it.
            row.tvInitials.text = FormatUtils.getInitials(item.name)
        }
    }
}
