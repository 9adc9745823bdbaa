package unnamed

/**
 * Login sync with the operator's back end. Only reached when AppPreferences.isLoginSyncEnabled()
 * (off unless set); the back end is not part of this app, so the sync only logs the login.
 */
object LoginSync {
    /**
     * Returns the object itself, for callers that expect getInstance().
     */
    fun getInstance(): LoginSync = this

    fun syncLogin(login: String) {
        AppLogger.debug("LoginSync: syncLogin: $login")
    }
}
