package unnamed

/**
 * One row per contact number (compose-chat contact picker).
 */
data class ContactItem(val id: Long, val name: String, val number: String, val photoUri: String?)
