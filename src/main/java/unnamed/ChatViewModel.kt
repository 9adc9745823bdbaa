/*
 * Holds the messages of one selected conversation and reloads them from ChatManager after
 * selectContact, shortly after a send, and whenever the shared chat list changes.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ChatViewModel : ViewModel() {
    /**
     * Removed in onCleared, so the ChatManager singleton does not keep this ViewModel alive after
     * it is cleared.
     */
    private val chatsObserver = Observer<List<ChatItem>> { updateMessages() }
    private val messagesLiveData = MutableLiveData<List<MessageItem>>();
    private lateinit var number: String

    override fun onCleared() {
        super.onCleared()
        ChatManager.instance.chats.removeObserver(chatsObserver)
    }

    init {
        ChatManager.instance.chats.observeForever(chatsObserver)
    }

    val messages: LiveData<List<MessageItem>>
    get() = messagesLiveData

    /**
     * Must run before sendMessage, which reads number; until then updateMessages returns early.
     */
    fun selectContact(number: String): Contact? {
        this.number = number
        updateMessages()
        return ContactsManager.instance.findByNumber(number)
    }

    fun sendMessage(msg: String) {
        ChatManager.instance.sendMessage(number, msg)
        viewModelScope.launch {
            // Cancelled with viewModelScope if the ViewModel is cleared within the 200 ms.
            delay(200)
            updateMessages()
        }
    }

    fun updateMessages() {
        if (!::number.isInitialized) return
        // IO dispatcher because getMessagesForNumber queries the provider and marks messages read.
        viewModelScope.launch(Dispatchers.IO) {
            messagesLiveData.postValue(ChatManager.instance.getMessagesForNumber(number))
        }
    }
}
