/*
 * Listener notified of call lifecycle changes; each callback gets the affected Call.
 */
package unnamed;

public interface SessionListener extends BaseListener {
    void onCallStarted(Call session);

    void onCallEnded(Call session);

    void onCallHeld(Call session);

    void onCallResumed(Call session);

    void onCallFailed(Call session);

    void onCallRinging(Call session);
}
