/*
 * Reads the current account's text messages from the message content provider and turns them into
 * chat and conversation items for the UI. updateChats loads every message of the account on a
 * background coroutine, keeps one ChatItem per remote number and posts the list to chatsLiveData.
 * getMessagesForNumber queries one conversation and marks its unread messages read while
 * converting them. The single lazily built instance sets up the message URI authority in init,
 * before any query can use it.
 */
package unnamed

import android.database.Cursor
import android.os.RemoteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.net.teltatix.vono_phone.App
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.welrivel.api.SipMessage
import org.welrivel.sdk.AbtoPhone
import org.welrivel.utils.Log
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedList

open class ChatManager {
    companion object {
        private val instanceLazy = lazy { ChatManager() }
        val instance: ChatManager
        get() = instanceLazy.value
    }

    /**
     * Written with postValue from updateChats' background coroutine; chats exposes it read-only,
     * and ChatViewModel observes it.
     */
    val chatsLiveData = MutableLiveData<List<ChatItem>>()
    val chats: LiveData<List<ChatItem>>
    get() = chatsLiveData

    init {
        // Both queries pass SipMessage.MESSAGE_URI to the provider, so it is set here, when
        // instance is first accessed.
        if (SipMessage.MESSAGE_URI == null) {
            SipMessage.initializeSipManagerAuthority(App.app)
        }
    }

    private fun loadAllMessages(): List<SipMessage> {
        val app = App.app
        val phone: AbtoPhone = app.abtoPhone
        val cursor: Cursor? 
        val selection = "full_sender LIKE ? OR receiver LIKE ?"
        var messages: MutableList<SipMessage> = LinkedList<SipMessage>()
        val account = phone.config.getAccount(phone.getCurrentAccountId()) ?: return messages
        val selectionArgs = arrayOf(account.acc_id, account.username)
        cursor = app.getContentProvider()
                .query(SipMessage.MESSAGE_URI, null, selection, selectionArgs, null)
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    do {
                        val message = SipMessage(cursor)
                        messages.add(message)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                // An exception keeps the messages read so far, and finally closes the cursor on
                // both paths.
                Log.e("Login Screen", "Error on getting messages", e)
            } finally {
                cursor.close()
            }
        }
        return messages
    }

    private fun queryMessages(number: String): List<SipMessage> {
        val app = App.app
        val phone = app.abtoPhone
        // With no current account the conversation is empty and no query runs.
        val account = phone.config.getAccount(phone.getCurrentAccountId()) ?: return emptyList()
        val cursor: Cursor?

        val newRemote = number.replace("@", "%40")
        val id = account.acc_id
        val username = account.username
        // First group: sent by this account id to the remote; second: received by this account's
        // username from the remote.
        val selection =
                "(full_sender LIKE ? AND receiver LIKE ?) OR (receiver LIKE ? AND sender LIKE ?)"
        var messages: MutableList<SipMessage> = LinkedList<SipMessage>()
        val selectionArgs = arrayOf(id, newRemote, username, newRemote)
        cursor = app.getContentProvider()
                .query(SipMessage.MESSAGE_URI, null, selection, selectionArgs, null)
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst()
                    do {
                        val message = SipMessage(cursor)
                        messages.add(message)
                    } while (cursor.moveToNext())
                }
            } catch (e: Exception) {
                Log.e(
                        "Login Screen",
                        "Error on getting messages",
                        e)
            } finally {
                cursor.close()
            }
        }
        return messages
    }

    open fun getMessagesForNumber(number: String): List<MessageItem> {
        val messages = queryMessages(number)
        val messageItems = ArrayList<MessageItem>()
        val phone = App.app.abtoPhone
        for (message in messages) {
            // Loading a conversation has the side effect of marking each of its unread messages
            // read through the phone object.
            if (!message.isRead) {
                phone.setMessageRead(message, true)
            }
            messageItems.add(
                    MessageItem(
                            message.id, message.isOutgoing, message.bodyContent,
                            FormatUtils.formatMessageDate(message.date),
                    ))
        }

        return messageItems
    }

    /**
     * Only RemoteException is caught and printed; other exceptions reach the caller, and neither
     * chat list is refreshed here.
     */
    fun sendMessage(number: String, text: String) {
        try {
            val app = App.app
            val accountId = app.abtoPhone.getCurrentAccountId()

            val newRemote = number.replace("@", "%40")
            app.abtoPhone.sendTextMessage(accountId, text, newRemote)
        } catch (ex: RemoteException) {
            ex.printStackTrace()
        }
    }

    open fun updateChats() {
        val contactRepository = ContactsManager.instance
        GlobalScope.launch main@ {
            val messages = loadAllMessages()
            val insertedNumbers = HashSet<String>()
            val chatItems = ArrayList<ChatItem>()
            messages.forEach loop@ {
                var number = FormatUtils.formatNumber(it.remoteNumber)
                // Only the first message per formatted number makes a chat, so its body, date and
                // read flag come from whichever row the provider returned first; e.g. rows from A,
                // B, A give two chats, A then B.
                if (number in insertedNumbers) {
                    return@loop
                }
                insertedNumbers.add(number)
                var name = number
                var photoUri: String? = null
                val contact = contactRepository.findByNumber(number)
                if (contact != null) {
                    name = contact.name
                    photoUri = contact.photo
                }
                val date = FormatUtils.formatMessageDate(it.date)
                chatItems.add(
                        ChatItem(number, name, photoUri, it.body, date, it.isRead))
            }

            chatsLiveData.postValue(chatItems)
        }
    }
}
