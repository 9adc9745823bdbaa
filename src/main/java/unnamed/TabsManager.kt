package unnamed

import androidx.fragment.app.Fragment
import br.net.teltatix.vono_phone.R
import br.net.teltatix.vono_phone.ui.main.MainFragment
import br.net.teltatix.vono_phone.ui.main.tabs.KeyPadFragment
import br.net.teltatix.vono_phone.ui.main.tabs.chats.ChatsFragment
import br.net.teltatix.vono_phone.ui.main.tabs.contacts.ContactsFragment
import br.net.teltatix.vono_phone.ui.main.tabs.recents.RecentsFragment

/**
 * Drives MainFragment's bottom navigation: each menu id shows its tab as a child fragment of
 * MainFragment (menu_chats the keypad, menu_recents the recents, menu_contacts the contacts,
 * menu_call_logs the chats list). Made before the view exists; it reads the binding when used.
 */
class TabsManager(private val fragment: MainFragment) {

    // fromNav: called by the bar's own listener, which selects the item itself once it returns.
    @JvmOverloads fun selectTab(menuId: Int, fromNav: Boolean = false) {
        val binding = fragment.binding
        val nav = binding.bottomNav
        // The tag marks this bar as wired, so the listener is set once per view; a recreated view
        // starts with a null tag and is wired again.
        if (nav.tag == null) {
            nav.tag = this
            nav.setOnItemSelectedListener { selectTab(it.itemId, true); true }
        }
        // Selecting the item runs the listener, which shows the tab.
        if (!fromNav && nav.selectedItemId != menuId) { nav.selectedItemId = menuId; return }
        // Each tab is added once and then shown or hidden, so the keypad (the first tab shown)
        // keeps observing the registration state whichever tab is on screen.
        val fm = fragment.childFragmentManager
        // The menu id as text tags the fragment, so a hidden tab is found again and reused.
        val tag = menuId.toString()
        val shown = fm.findFragmentByTag(tag)
        // A visible tab for this id is already on screen, so nothing changes.
        if (shown == null || shown.isHidden) {
            val transaction = fm.beginTransaction()
            // Hides every visible fragment in the tab container, not only the previous tab.
            fm.fragments.filter { it.id == binding.tabContainer.id && !it.isHidden }.forEach { transaction.hide(it) }
            if (shown != null) {
                transaction.show(shown)
            } else {
                // Any other id, menu_chats included, gets the keypad.
                val tab: Fragment = when (menuId) {
                    R.id.menu_recents -> RecentsFragment()
                    R.id.menu_contacts -> ContactsFragment()
                    R.id.menu_call_logs -> ChatsFragment()
                    else -> KeyPadFragment()
                }
                transaction.add(binding.tabContainer.id, tab, tag)
            }
            // commit() runs later on the main thread, and throws if the state was already saved.
            transaction.commit()
        }
    }
}
