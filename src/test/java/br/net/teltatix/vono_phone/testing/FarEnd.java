package br.net.teltatix.vono_phone.testing;

import static br.net.teltatix.vono_phone.testing.FarEnd.State.*;

import gov.nist.javax.sip.SipStackExt;
import gov.nist.javax.sip.clientauthutils.*;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import javax.sip.*;
import javax.sip.address.AddressFactory;
import javax.sip.header.*;
import javax.sip.message.*;

/**
 * The far end of a call or chat: a second SIP user on kamailio, a small JAIN-SIP user agent with one call at a time.
 * An INVITE rings (180) until answer(); re-INVITE (hold), REFER (202 + NOTIFY 200), INFO (DTMF), MESSAGE are recorded.
 */
public final class FarEnd implements SipListener, AccountManager, UserCredentials, AutoCloseable {
    /** States of the far end's call. */
    public enum State { IDLE, CALLING, RINGING, INCOMING, CONFIRMED, ENDED }

    public final String user;
    /** Received: MESSAGE bodies, REFER Refer-To values, INFO (dtmf-relay) digits. */
    public final List<String> messages = new Vector<>(), referTo = new Vector<>();
    /**
     * Written on JAIN-SIP threads and read by the test, hence the synchronized Vector and
     * StringBuffer.
     */
    public final StringBuffer dtmf = new StringBuffer();
    /** The session description of the last call offered to this end. */
    public volatile String offer = "";
    private final SipStack stack;
    private final SipProvider provider;
    private final AddressFactory af = new gov.nist.javax.sip.address.AddressFactoryImpl();
    private final HeaderFactory hf = new gov.nist.javax.sip.header.HeaderFactoryImpl();
    private final MessageFactory mf = new gov.nist.javax.sip.message.MessageFactoryImpl();
    private final AuthenticationHelper auth;
    /**
     * Taken once. It is also the base of the SDP audio port (port + 2), which is only announced;
     * nothing here sends or receives media.
     */
    private final int port = SipHost.freePort();
    /**
     * Final codes of non-INVITE requests, keyed by Call-ID. They are filled by processResponse and
     * taken by transact.
     */
    private final Map<String, Integer> finals = new ConcurrentHashMap<>();
    private volatile State state = IDLE;
    private volatile boolean held;
    private volatile int lastCode;
    private Dialog dialog;
    private ServerTransaction invite;
    private ClientTransaction outInvite;
    /**
     * Rises with each request built. Every request also gets a new Call-ID.
     */
    private long cseq = 1;

    /** Creates user's agent (password secret&lt;user&gt;) and registers it, dropping the user's stale contacts first. */
    public FarEnd(String user) throws Exception {
        SipHost.startKamailio();
        this.user = user;
        Properties p = new Properties();
        p.put("javax.sip.STACK_NAME", "farend-" + port);
        stack = new gov.nist.javax.sip.SipStackImpl(p);
        provider = stack.createSipProvider(stack.createListeningPoint("127.0.0.1", port, "udp"));
        provider.addSipListener(this);
        auth = ((SipStackExt) stack).getAuthenticationHelper(this, hf);
        // Clears the user's old bindings, then binds this agent for 300 s. Anything other than 200
        // fails the test.
        register(-1);
        org.junit.Assert.assertEquals("REGISTER " + user, 200, register(300));
    }

    /** This user's address of record, sip:user@127.0.0.1. */
    public String uri() { return aor(user); }

    private static String aor(String user) { return "sip:" + user + "@" + SipHost.DOMAIN; }

    /** Sends REGISTER (expires -1: Contact * with 0, dropping every binding) and returns the final code. */
    public int register(int expires) throws Exception {
        Request r = request("REGISTER", "sip:" + SipHost.DOMAIN, uri());
        // For example, -1 sends "Contact: *" with Expires 0, and 300 sends this agent's contact
        // with Expires 300.
        r.setHeader(expires < 0 ? hf.createHeader("Contact", "*") : contact());
        r.setHeader(hf.createExpiresHeader(Math.max(expires, 0)));
        return transact(r);
    }

    /** Sends a MESSAGE to user toUser and returns the final code. */
    public int sendMessage(String toUser, String text) throws Exception {
        Request r = request("MESSAGE", aor(toUser), null);
        r.setContent(text, type("text/plain"));
        return transact(r);
    }

    /** Calls toUser (INVITE with an audio offer); follow with {@link #awaitState}. */
    public synchronized void call(String toUser) throws Exception {
        Request r = request("INVITE", aor(toUser), null);
        r.setHeader(contact());
        r.setContent(sdp("sendrecv"), type("application/sdp"));
        outInvite = provider.getNewClientTransaction(r);
        // processResponse takes the same lock, so it can only move this state on after the INVITE
        // is sent.
        state = CALLING;
        outInvite.sendRequest();
    }

    /** Ends the call: BYE when confirmed, CANCEL while calling. */
    public synchronized void hangUp() throws Exception {
        // When IDLE, INCOMING or ENDED, nothing is sent.
        if (state == CONFIRMED) {
            dialog.sendRequest(provider.getNewClientTransaction(dialog.createRequest("BYE")));
            state = ENDED;
        } else if (state == CALLING || state == RINGING) {
            // The state is left as is. The INVITE's final response (487 or any code of 300 or
            // more) moves it to ENDED.
            provider.getNewClientTransaction(outInvite.createCancel()).sendRequest();
        }
    }

    /** The state of the current call. */
    public State state() { return state; }

    /** The final status code of the last INVITE this end sent (0 before any). */
    public int lastCode() { return lastCode; }

    /** True when the app's last offer put this end on hold (a=sendonly or a=inactive). */
    public boolean isHeld() { return held; }

    /** Waits (running the main looper) until the call is in state s. */
    public void awaitState(State s) { SipHost.await(user + " " + s, () -> state == s); }

    /** Hangs up, unregisters and stops the stack. */
    public void close() {
        // Errors are swallowed, including the AssertionError that transact's timeout throws, so
        // the stack is always stopped.
        try {
            hangUp();
            register(0);
        } catch (Exception | AssertionError ignored) {
        }
        stack.stop();
    }

    /** JAIN-SIP: answers and records a request. */
    public synchronized void processRequest(RequestEvent e) {
        Request r = e.getRequest();
        // Without content the body is "", so offer and the regexes never see null.
        String body = r.getRawContent() == null ? "" : new String(r.getRawContent());
        try {
            // ACK has no server transaction. Any other request reuses the stack's transaction or
            // gets a new one. ok is null only for ACK, which returns before ok is used.
            ServerTransaction st = r.getMethod().equals("ACK") ? null
                    : e.getServerTransaction() != null ? e.getServerTransaction() : provider.getNewServerTransaction(r);
            Response ok = st == null ? null : mf.createResponse(200, r);
            switch (r.getMethod()) {
                case "ACK":
                    state = CONFIRMED;
                    return;
                case "INVITE":
                    // A re-INVITE on the confirmed dialog is a hold change. The answer mirrors it:
                    // sendonly or inactive is answered with recvonly, anything else with sendrecv.
                    if (state == CONFIRMED && e.getDialog() == dialog) {
                        held = body.matches("(?s).*a=(sendonly|inactive).*");
                        ok.setHeader(contact());
                        ok.setContent(sdp(held ? "recvonly" : "sendrecv"), type("application/sdp"));
                    } else if (state == INCOMING || state == CONFIRMED) {
                        // A second call while this end is busy gets 486.
                        ok = mf.createResponse(486, r);
                    } else {
                        offer = body;
                        invite = st;
                        dialog = st.getDialog();
                        state = INCOMING;
                        // Rings with a tagged 180. answer() and reject() later send their final
                        // response with the dialog's local tag.
                        ok = mf.createResponse(180, r);
                        ((ToHeader) ok.getHeader(ToHeader.NAME)).setTag(Long.toHexString(System.nanoTime()));
                        ok.setHeader(contact());
                    }
                    break;
                case "BYE":
                case "CANCEL":
                    if (state == INCOMING) {
                        // A BYE or CANCEL before the call is answered ends the pending INVITE with
                        // 487. The BYE or CANCEL itself still gets 200 below.
                        invite.sendResponse(mf.createResponse(487, invite.getRequest()));
                    }
                    state = ENDED;
                    break;
                case "REFER":
                    referTo.add(((ReferToHeader) r.getHeader(ReferToHeader.NAME)).getAddress().toString());
                    st.sendResponse(mf.createResponse(202, r));
                    // One NOTIFY reports the transfer as done and ends the implied subscription.
                    // The method returns because 202 was already sent.
                    Request n = e.getDialog().createRequest("NOTIFY");
                    n.addHeader(hf.createHeader("Event", "refer"));
                    n.addHeader(hf.createHeader("Subscription-State", "terminated;reason=noresource"));
                    n.setContent("SIP/2.0 200 OK\r\n", type("message/sipfrag;version=2.0"));
                    e.getDialog().sendRequest(provider.getNewClientTransaction(n));
                    return;
                case "MESSAGE":
                    messages.add(body);
                    break;
                case "INFO":
                    // The last "Signal=" value is kept. For example, "Signal=5\r\nDuration=160"
                    // appends "5".
                    dtmf.append(body.replaceAll("(?s).*Signal=(\\S).*", "$1"));
            }
            st.sendResponse(ok);
        } catch (Exception x) {
            // A listener must not throw into the stack, so failures are only printed.
            x.printStackTrace();
        }
    }

    /** JAIN-SIP: digest retry, call states, final codes of REGISTER and MESSAGE. */
    public synchronized void processResponse(ResponseEvent e) {
        Response r = e.getResponse();
        ClientTransaction ct = e.getClientTransaction();
        int code = r.getStatusCode();
        CSeqHeader cs = (CSeqHeader) r.getHeader(CSeqHeader.NAME);
        boolean inv = cs.getMethod().equals("INVITE");
        try {
            Request q = ct == null ? null : ct.getRequest();
            // A challenge is answered only once. A request that already carries credentials is not
            // retried, so a wrong password ends with its 401 or 407 code.
            if (q != null && (code == 401 || code == 407) && q.getHeader("Authorization") == null
                    && q.getHeader("Proxy-Authorization") == null) {
                ClientTransaction retry = auth.handleChallenge(r, ct, provider, 5);
                // Later responses and CANCEL must follow the authenticated INVITE, not the
                // challenged one.
                outInvite = ct == outInvite ? retry : outInvite;
                retry.sendRequest();
            } else if (inv && code / 100 == 2) {
                // Every 2xx to an INVITE is ACKed. Only this end's own outgoing call becomes
                // CONFIRMED.
                e.getDialog().sendAck(e.getDialog().createAck(cs.getSeqNumber()));
                if (ct != null && ct == outInvite) {
                    dialog = e.getDialog();
                    state = CONFIRMED;
                    lastCode = code;
                }
            } else if (inv && ct != null && ct == outInvite) {
                // For example, 180 gives RINGING, 100 leaves the state alone, and 486 gives ENDED
                // with lastCode 486.
                state = code >= 300 ? ENDED : code > 100 ? RINGING : state;
                lastCode = code >= 300 ? code : lastCode;
            } else if (q != null && code >= 200) {
                // Provisional codes are skipped, so transact only wakes on a final one.
                finals.put(((CallIdHeader) q.getHeader(CallIdHeader.NAME)).getCallId(), code);
            }
        } catch (Exception x) {
            x.printStackTrace();
        }
    }

    // JAIN-SIP events not needed here; the credentials for digest.
    public void processTimeout(TimeoutEvent e) { }
    public void processIOException(IOExceptionEvent e) { }
    public void processTransactionTerminated(TransactionTerminatedEvent e) { }
    public void processDialogTerminated(DialogTerminatedEvent e) { }
    /**
     * The same user and password answer every realm.
     */
    public UserCredentials getCredentials(ClientTransaction challenged, String realm) { return this; }
    public String getUserName() { return user; }
    public String getPassword() { return SipHost.password(user); }
    public String getSipDomain() { return SipHost.DOMAIN; }

    /** Answers the incoming call with 200 OK. */
    public void answer() throws Exception { reject(200); }

    /** Answers the incoming call with a final code: an error (486, 603 ...) or 200. */
    public synchronized void reject(int code) throws Exception {
        // Needs a pending incoming INVITE. A 200 carries an SDP answer and the state becomes
        // CONFIRMED only with the app's ACK. Any other code ends the call at once.
        Response r = mf.createResponse(code, invite.getRequest());
        ((ToHeader) r.getHeader(ToHeader.NAME)).setTag(dialog.getLocalTag());
        if (code == 200) {
            r.setHeader(contact());
            r.setContent(sdp("sendrecv"), type("application/sdp"));
        } else {
            state = ENDED;
        }
        invite.sendResponse(r);
    }

    private int transact(Request r) throws Exception {
        // Waits up to SipHost.await's 15 s for the final code, then removes it so the map only
        // holds codes not yet read.
        String id = ((CallIdHeader) r.getHeader(CallIdHeader.NAME)).getCallId();
        provider.getNewClientTransaction(r).sendRequest();
        SipHost.await(r.getMethod() + " from " + user, () -> finals.containsKey(id));
        return finals.remove(id);
    }

    private synchronized Request request(String method, String target, String to) throws Exception {
        // The From tag is fresh for each request and the To header has no tag. A null "to"
        // addresses the target itself.
        return mf.createRequest(af.createURI(target), method, provider.getNewCallId(), hf.createCSeqHeader(cseq++, method),
                hf.createFromHeader(af.createAddress(uri()), Long.toHexString(System.nanoTime())),
                hf.createToHeader(af.createAddress(to == null ? target : to), null),
                new ArrayList<>(List.of(hf.createViaHeader("127.0.0.1", port, "udp", null))), hf.createMaxForwardsHeader(70));
    }

    private Header contact() throws Exception {
        return hf.createContactHeader(af.createAddress("sip:" + user + "@127.0.0.1:" + port));
    }

    private ContentTypeHeader type(String mime) throws Exception {
        return (ContentTypeHeader) hf.createHeader("Content-Type", mime);
    }

    private String sdp(String dir) {
        // The offer holds only PCMU on payload 0, with dir as the media direction.
        return "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nc=IN IP4 127.0.0.1\r\nt=0 0\r\nm=audio " + (port + 2)
                + " RTP/AVP 0\r\na=rtpmap:0 PCMU/8000\r\na=" + dir + "\r\n";
    }
}
