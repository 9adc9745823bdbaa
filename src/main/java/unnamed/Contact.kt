package unnamed

/**
 * One address-book contact with all its numbers; built by ContactsManager, which merges the
 * numbers of contacts that share a name.
 */
class Contact(val id: Long, val name: String, var photo: String?, phoneType: Int, number: String) {
    val phones: MutableList<Phone> = mutableListOf(Phone(phoneType, number))

    /**
     * Section letter of the contacts list ('#' for names not starting with a letter).
     */
    var letter: String = ""

    fun addPhone(phoneType: Int, number: String) {
        val phone = Phone(phoneType, number)
        // Phone is a data class, so a duplicate has the same type and number. The same number
        // under another type is still added.
        if (!phones.contains(phone)) {
            phones.add(phone)
        }
    }

    /**
     * A number with its ContactsContract phone type.
     */
    data class Phone(val type: Int, val number: String)
}
