package unnamed

/**
 * One conversation of the chats list: the last message with a number.
 */
data class ChatItem(
    val number: String,
    val name: String,
    val photoUri: String?,
    val lastMessage: String,
    val date: String,
    val isRead: Boolean
)
