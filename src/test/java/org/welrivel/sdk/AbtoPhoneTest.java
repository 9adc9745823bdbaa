package org.welrivel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.RemoteException;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.welrivel.api.SipMessage;
import org.welrivel.service.ABTOSipService;
import org.welrivel.utils.CallLog;

import br.net.teltatix.vono_phone.testing.FarEnd;
import br.net.teltatix.vono_phone.testing.SipHost;

/**
 * The SDK as the app drives it: AbtoPhone -> ABTOSipService -> SipService -> pjsua stand-in -> kamailio on 127.0.0.1,
 * with a second SIP user (FarEnd) at the other end. The application is a bare AbtoApplication, so that only the SDK's
 * listeners (set here) hear the events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AbtoPhoneTest.SdkApp.class)
public class AbtoPhoneTest {
    /** The SDK's application and nothing of the app's. */
    public static class SdkApp extends AbtoApplication {
    }

    private static final String ME = "1001";
    private static final String PEER = "1002";
    /**
     * Written by the listener callbacks and consumed by await; each entry is an event kind
     * followed by its ids or codes, such as "alerting 0 180".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Every FarEnd made through farEnd, so that tearDown can close it even when the test fails.
     */
    private final List<FarEnd> farEnds = new ArrayList<>();
    private AbtoApplication app;
    private AbtoPhone phone;
    private ABTOSipService service;

    @Before
    public void setUp() throws Exception {
        // A stack stopped after a failed REGISTER cannot take its binding back: drop ME's bindings at kamailio.
        new FarEnd(ME).close();
        app = (AbtoApplication) RuntimeEnvironment.getApplication();
        // Grants USE_SIP on the Robolectric shadow of the application, so that checks for that
        // permission pass.
        shadowOf(app).grantPermissions("android.permission.USE_SIP");
        service = SipHost.bindSdkService();
        phone = app.getAbtoPhone();
        AbtoPhoneCfg cfg = phone.getConfig();
        // callsNeedTheBoundServiceAndAStartedStack reads this port back and occupies it to make
        // initialize fail.
        cfg.setSipPort(SipHost.freePort());
        // Both values are in milliseconds and bound how long a REGISTER or an INVITE may go
        // unanswered.
        cfg.setRegisterTimeout(5000);
        cfg.setInviteTimeout(5000);
        phone.setInitializeListener((state, message) -> events.add("init " + state));
        phone.setRegistrationStateListener(new OnRegistrationListener() {
            public void onRegistered(long accId) {
                events.add("registered " + accId);
            }

            public void onRegistrationFailed(long accId, int code, String text) {
                events.add("failed " + accId + " " + code);
            }

            public void onUnRegistered(long accId) {
                events.add("unregistered " + accId);
            }
        });
        phone.setRemoteAlertingListener((callId, code, accId) -> events.add("alerting " + callId + " " + code));
        phone.setCallConnectedListener((callId, remote) -> events.add("connected " + callId));
        // The remote number is kept in the line so that the last test can check which number a
        // refused call was meant for.
        phone.setCallDisconnectedListener((callId, remote, code, text) -> events.add("disconnected " + callId + " " + code + " " + remote));
        phone.setOnCallHeldListener((callId, state) -> events.add("held " + callId + " " + state));
        // "calllog " is 8 characters, which is why the id is later cut out with substring(8).
        phone.setCallLogAddedListener(id -> events.add("calllog " + id));
        phone.setInMessageListener((text, remote, local) -> events.add("message " + text + " " + remote));
    }

    @After
    public void tearDown() throws RemoteException {
        phone.destroy();
        farEnds.forEach(FarEnd::close);
    }

    /** Waits for the first event that starts with prefix and was not taken yet; takes it. */
    private String await(String prefix) {
        // A one-slot array lets the lambda hand back the event it removed.
        String[] found = new String[1];
        try {
            SipHost.await(prefix, () -> {
                // Scans in arrival order and removes only the first match, so two waits on the
                // same prefix take two separate events.
                for (int i = 0; i < events.size(); i++) {
                    if (events.get(i).startsWith(prefix)) {
                        found[0] = events.remove(i);
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            // Adds the events still not taken to the failure message, to show what did arrive
            // instead.
            throw new AssertionError(e.getMessage() + "; events not taken: " + events);
        }
        return found[0];
    }

    private FarEnd farEnd(String user) throws Exception {
        FarEnd f = new FarEnd(user);
        farEnds.add(f);
        return f;
    }

    private long register(String user, String password) throws RemoteException {
        // The account id returned here is the one the registration events carry, so callers wait
        // for "registered " plus this id.
        long acc = phone.getConfig().addAccount(SipHost.DOMAIN, "", user, password, "", "", 300, false, true, "", "", "");
        phone.register();
        return acc;
    }

    /** Starts the stack and registers ME with the right password. */
    private long signIn() throws RemoteException {
        phone.initialize(true);
        await("init SUCCESS");
        long acc = register(ME, SipHost.password(ME));
        await("registered " + acc);
        return acc;
    }

    /** ME calls PEER, PEER rings and answers: the call's id. */
    private int connectedCall(long acc, FarEnd peer) throws Exception {
        // A non-negative id means the INVITE went out; the later tests show -1 for a refused call.
        int call = phone.startCall(PEER, acc);
        assertTrue(call >= 0);
        // The far end must see the INVITE before the SDK reports 180 ringing for the same call id.
        peer.awaitState(FarEnd.State.INCOMING);
        await("alerting " + call + " 180");
        peer.answer();
        // After the answer the SDK reports the call connected and then a hold state of ACTIVE,
        // both checked before the far end's CONFIRMED.
        await("connected " + call);
        await("held " + call + " ACTIVE");
        peer.awaitState(FarEnd.State.CONFIRMED);
        return call;
    }

    @Test
    public void rightPasswordRegistersAtKamailioAndUnregisters() throws Exception {
        FarEnd peer = farEnd(PEER);
        long acc = signIn();
        assertTrue(phone.isActive());
        // A MESSAGE to ME gets 200 only while the server holds ME's contact; after unregister the
        // same send gets 404.
        assertEquals("kamailio routes to the registered contact", 200, peer.sendMessage(ME, "hello"));
        await("message hello");

        phone.unregister();
        await("unregistered " + acc);
        assertEquals("kamailio dropped the contact", 404, peer.sendMessage(ME, "anyone?"));
    }

    @Test
    public void messageGoesOutAndComesInAndIsStored() throws Exception {
        FarEnd peer = farEnd(PEER);
        long acc = signIn();
        phone.sendTextMessage(acc, "ping", PEER);
        // Polls the far end's received texts until "ping" shows up.
        SipHost.await("MESSAGE at the far end", () -> peer.messages.contains("ping"));
        assertEquals(200, peer.sendMessage(ME, "pong"));
        assertEquals("message pong sip:" + PEER + "@127.0.0.1", await("message pong"));

        List<String> stored = new ArrayList<>();
        // Reads every stored message through the app's content provider; each row becomes "out" or
        // "in", the number and the body, so direction, number and text are checked together.
        try (Cursor c = app.getContentProvider().query(SipMessage.MESSAGE_URI, null, null, null, null)) {
            while (c.moveToNext()) {
                SipMessage m = new SipMessage(c);
                stored.add((m.isOutgoing() ? "out " : "in ") + m.getRemoteNumber() + " " + m.getBody());
            }
        }
        assertTrue(stored.toString(), stored.contains("out " + PEER + " ping"));
        assertTrue(stored.toString(), stored.contains("in " + PEER + " pong"));
    }

    @Test
    public void outgoingCallRingsConnectsRefusesASecondAndEndsWithALogRow() throws Exception {
        FarEnd peer = farEnd(PEER);
        long acc = signIn();
        int call = connectedCall(acc, peer);
        assertEquals("without the multiple-calls licence a second outgoing call is refused", -1, phone.startCall("1003", acc));
        // Just over one second, so that the logged duration, checked below to be at least 1,
        // cannot round to zero.
        Thread.sleep(1100);
        phone.hangUp(call);
        peer.awaitState(FarEnd.State.ENDED);
        await("disconnected " + call + " 200");
        // The calllog event follows the disconnect; its id, taken after the 8-character prefix,
        // loads the row that is checked.
        CallLog log = phone.getCallLogById(Long.parseLong(await("calllog ").substring(8)));
        assertEquals(PEER, log.getNumber());
        assertFalse(log.isIncoming());
        // The phone, not the far end, sent the hang-up.
        assertTrue(log.isLocalHangUp());
        assertTrue("duration " + log.getDuration(), log.getDuration() >= 1);
    }

    /** Work that throws on the service thread still answers the binder call waiting for it; with no valid network a stop ends. */
    @Test
    public void serviceFailuresAnswerTheWaitingCallerAndStopWithoutNetworkEnds() throws Exception {
        ABTOSipService.ReturnRunnable work = new ABTOSipService.ReturnRunnable() {
            @Override
            public Object runWithReturn() {
                // The work fails on the service thread; the check below is that the thread waiting
                // in getResult still gets an answer.
                throw new IllegalStateException("no SIP stack");
            }
        };
        service.getExecutor().execute(work);
        Thread caller = new Thread(work::getResult);
        caller.setDaemon(true);
        caller.start();
        // Waits at most 5 s; a caller still blocked in getResult after that fails the assertion.
        caller.join(5000);
        assertFalse("the caller is answered", caller.isAlive());

        // No active network: unregisterForOutgoing must then return instead of blocking the test.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        service.unregisterForOutgoing(new ComponentName(app, ABTOSipService.class));
    }

    @Test
    public void callsNeedTheBoundServiceAndAStartedStack() throws Exception {
        try {
            // Before initialize the call must end in a RemoteException.
            phone.startCall(PEER, 1);
            fail("startCall before initialize must throw");
        } catch (RemoteException expected) {
        }
        int port = phone.getConfig().getSipPort();
        // Holding the configured port makes the stack fail to bind, which the SDK reports as "init
        // FAIL".
        try (DatagramSocket taken = new DatagramSocket(port)) {
            phone.initialize(true);
            await("init FAIL");
            long acc = phone.getConfig().addAccount(SipHost.DOMAIN, "", ME, SipHost.password(ME), "", "", 300, false, true, "", "", "");
            assertFalse(phone.isActive());
            // With the stack not started, startCall gives -1 and reports a disconnect with call id
            // -1, code 500 and the dialled number.
            assertEquals(-1, phone.startCall(PEER, acc));
            assertEquals("CALL_ERROR", "disconnected -1 500 " + PEER, await("disconnected -1"));
        }
    }
}
