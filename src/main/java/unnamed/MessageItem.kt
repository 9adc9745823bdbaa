package unnamed

/**
 * One message of a conversation.
 */
data class MessageItem(val id: Long, val isOutgoing: Boolean, val text: String, val time: String)
