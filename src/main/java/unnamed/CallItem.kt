package unnamed

/**
 * One row of the recents list; formattedNumber is the number formatted by FormatUtils.
 */
data class CallItem(
    val id: Int,
    val name: String,
    val formattedNumber: String,
    val info: String,
    val callDate: String,
    val photoUri: String? = null,
    val iconRes: Int,
    val contactId: Long = -1
)
