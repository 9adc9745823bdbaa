/*
 * Runs incoming calls end to end against the SIP server that the sign-in helper starts. Before
 * each test the app signs in as 1021, and scripted far ends then call it. Each test acts through
 * the call screen, the Telecom connection or the posted notifications. The calling helper waits
 * for two things: the far end must hear ringing, and the call manager must hold an inactive slot,
 * so later steps can look up the ringing call id. Every far end is kept in a list and closed after
 * sign-out.
 */
package br.net.teltatix.vono_phone.ui.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;
import br.net.teltatix.vono_phone.ui.call.views.AudioCallView;
import br.net.teltatix.vono_phone.ui.call.views.IncomingCallView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import unnamed.AppConnection;
import unnamed.CallManager;
import unnamed.CallSlot;
import unnamed.TelecomCallManager;

/** Incoming calls and their notifications: far ends 1022-1024 call user 1021; the screen or the notification, answer, decline, missed calls. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    /**
     * Every far end that called in during the test, closed in the after-hook.
     */
    private final List<FarEnd> farEnds = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        CallHost.signIn("1021");
    }

    @After
    public void signOut() {
        CallHost.signOut();
        // These run after CallHost.signOut, which has already hung up the app's calls and
        // unregistered.
        farEnds.forEach(FarEnd::close);
    }

    private FarEnd calling(String user) throws Exception {
        FarEnd f = new FarEnd(user);
        farEnds.add(f);
        f.call("1021");
        f.awaitState(FarEnd.State.RINGING);
        // A slot that is not active is taken as the ringing incoming call. Waiting for it ensures
        // the app has built its side before the test looks for the screen or the notification.
        SipHost.await("incoming call at the app", () -> CallManager.getInstance().getSlots().values().stream().anyMatch(s -> !s.isActive()));
        return f;
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    /**
     * Returns the id of the first inactive slot. The tests derive the incoming notification id
     * from it as 1000 plus this id; for example, call id 3 gives notification 1003. Throws if no
     * call is ringing.
     */
    private static int ringingCallId() {
        for (CallSlot s : CallManager.getInstance().getSlots().values()) {
            if (!s.isActive()) {
                return s.getCallId();
            }
        }
        throw new AssertionError("no incoming call");
    }

    /** The far end calls: the call screen opens on the incoming view; answer connects. */
    private CallActivity answered(FarEnd bob) {
        CallActivity screen = CallHost.started(CallActivity.class);
        IncomingCallView incoming = CallHost.view(screen, IncomingCallView.class);
        assertEquals(View.VISIBLE, incoming.getVisibility());
        // The incoming view shows the caller's user as the number, for example 1022.
        assertEquals(bob.user, incoming.binding.tvNumber.getText().toString());
        incoming.binding.ibPickupAudio.performClick();
        bob.awaitState(FarEnd.State.CONFIRMED);
        // The view is awaited gone so that the screen is handed back in its connected layout.
        SipHost.await("incoming view gone", () -> incoming.getVisibility() == View.GONE);
        return screen;
    }

    @Test
    public void incomingCallOpensTheScreenAndAnswerConnects() throws Exception {
        FarEnd bob = calling("1022");
        CallActivity screen = answered(bob);
        // The hold button is visible only once the call is connected, so its visibility shows that
        // the audio view switched to in-call controls.
        assertEquals(View.VISIBLE, CallHost.view(screen, AudioCallView.class).binding.ibHold.getVisibility());
        bob.hangUp();
        SipHost.await("call screen closed", screen::isFinishing);
    }

    @Test
    public void declineRejectsTheCallAtTheFarEnd() throws Exception {
        FarEnd bob = calling("1022");
        CallActivity screen = CallHost.started(CallActivity.class);
        CallHost.view(screen, IncomingCallView.class).binding.ibReject.performClick();
        bob.awaitState(FarEnd.State.ENDED);
        // 486 is the SIP Busy Here response; declining on the screen rejects the call with it.
        assertEquals(486, bob.lastCode());
        SipHost.await("call screen closed", screen::isFinishing);
    }

    @Test
    public void holdAndAnswerHoldsTheFirstCallAndConnectsTheSecond() throws Exception {
        FarEnd bob = calling("1022");
        CallActivity screen = answered(bob);
        FarEnd carol = calling("1023");
        IncomingCallView incoming = CallHost.view(screen, IncomingCallView.class);
        SipHost.await("second call shown", () -> incoming.getVisibility() == View.VISIBLE);
        // With a call already up, the plain answer button is hidden, and only the hold-and-answer
        // and end-and-answer choices are offered.
        assertEquals(View.GONE, incoming.binding.ibPickupAudio.getVisibility());
        incoming.binding.flHoldAndAnswerAudio.performClick();
        carol.awaitState(FarEnd.State.CONFIRMED);
        SipHost.await("first call held", bob::isHeld);
        // The first call is held, not ended, so its dialog is still CONFIRMED.
        assertEquals(FarEnd.State.CONFIRMED, bob.state());
    }

    @Test
    public void endAndAnswerEndsTheFirstCallAndConnectsTheSecond() throws Exception {
        FarEnd bob = calling("1022");
        CallActivity screen = answered(bob);
        FarEnd carol = calling("1023");
        IncomingCallView incoming = CallHost.view(screen, IncomingCallView.class);
        SipHost.await("second call shown", () -> incoming.getVisibility() == View.VISIBLE);
        incoming.binding.flEndAndAnswerAudio.performClick();
        bob.awaitState(FarEnd.State.ENDED);
        carol.awaitState(FarEnd.State.CONFIRMED);
    }

    @Test
    public void withTelecomOnTheIncomingCallIsAConnectionThatAnswersOrRejects() throws Exception {
        // Enables Telecom with the app's phone account turned on, so the incoming call is handed
        // to the connection service.
        CallHost.telecomOn(true);
        FarEnd bob = calling("1022");
        // The manager's connection field is read again for the second call below rather than
        // reused.
        AppConnection connection = TelecomCallManager.Companion.getInstance().connection;
        assertEquals("1022", connection.getAddress().toString());
        connection.onAnswer();
        bob.awaitState(FarEnd.State.CONFIRMED);
        bob.hangUp();
        // Waiting for an empty slot map ensures the first call is fully gone before the second one
        // arrives.
        SipHost.await("first call ended", () -> CallManager.getInstance().getSlots().isEmpty());
        FarEnd carol = calling("1023");
        TelecomCallManager.Companion.getInstance().connection.onReject();
        carol.awaitState(FarEnd.State.ENDED);
        assertEquals(486, carol.lastCode());
    }

    @Test
    public void inTheBackgroundTheNotificationAnswersTheCall() throws Exception {
        // Pausing and stopping the main screen, then letting the lifecycle delay pass, puts the
        // app in the background. There the test expects a notification for the incoming call.
        CallHost.leaveApp();
        FarEnd bob = calling("1022");
        int callId = ringingCallId();
        SipHost.await("incoming notification", () -> notifications().getNotification(1000 + callId) != null);
        Notification n = notifications().getNotification(1000 + callId);
        // A full-screen intent lets the system show the call on top of the lock screen or other
        // apps.
        assertNotNull(n.fullScreenIntent);
        assertEquals("Atender", n.actions[0].title.toString());
        // The first action is the answer. Its saved intent builds the call screen the way the
        // system would when that action is tapped.
        Intent answer = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, answer).setup().get();
        bob.awaitState(FarEnd.State.CONFIRMED);
        // Answering removes the incoming-call notification.
        assertNull(notifications().getNotification(1000 + callId));
        SipHost.await("answered on screen", () -> CallHost.view(screen, IncomingCallView.class).getVisibility() == View.GONE);
    }

    @Test
    public void inTheBackgroundTheNotificationDeclinesTheCall() throws Exception {
        CallHost.leaveApp();
        FarEnd bob = calling("1022");
        int callId = ringingCallId();
        SipHost.await("incoming notification", () -> notifications().getNotification(1000 + callId) != null);
        Notification n = notifications().getNotification(1000 + callId);
        // The decline action is the last one. Sending its pending intent rejects the call with
        // 486.
        assertEquals("Recusar", n.actions[n.actions.length - 1].title.toString());
        n.actions[n.actions.length - 1].actionIntent.send();
        bob.awaitState(FarEnd.State.ENDED);
        assertEquals(486, bob.lastCode());
        assertNull(notifications().getNotification(1000 + callId));
    }

    @Test
    public void aCallEndedUnansweredShowsTheMissedCallNotification() throws Exception {
        CallHost.leaveApp();
        FarEnd bob = calling("1024");
        int callId = ringingCallId();
        SipHost.await("incoming notification", () -> notifications().getNotification(1000 + callId) != null);
        bob.hangUp();
        // Notification id 2 is the missed-call summary; its title counts the missed calls, here
        // one.
        SipHost.await("missed call notification", () -> notifications().getNotification(2) != null);
        assertEquals("1 chamada perdida", notifications().getNotification(2).extras.getString(Notification.EXTRA_TITLE));
        // The ringing notification for this call is removed once the caller hangs up.
        SipHost.await("incoming notification gone", () -> notifications().getNotification(1000 + callId) == null);
    }
}
