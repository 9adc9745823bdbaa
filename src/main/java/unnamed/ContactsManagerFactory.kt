/*
 * Supplies the lazy initializer that builds the ContactsManager singleton.
 */
package unnamed

object ContactsManagerFactory : () -> ContactsManager {

    override fun invoke(): ContactsManager {
        return ContactsManager()
    }
}
