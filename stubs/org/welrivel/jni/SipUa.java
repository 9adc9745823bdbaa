/*
 * STAND-IN for the SDK's native pjsua engine (org.welrivel.jni, a SWIG binding of pjsip that cannot be had).
 * The SIP signalling is done by the JAIN-SIP stack (javax.sip:jain-sip-ri); media is a plain stand-in without sound.
 * This class is the user agent behind the static pjsua facade: REGISTER with digest and un-REGISTER, INVITE in and out
 * (180/200/ACK), CANCEL, BYE, re-INVITE hold/unhold, REFER (blind and with Replaces), MESSAGE in and out, DTMF by INFO.
 * Every state change runs on one engine thread; the callbacks are called on it.
 */
package org.welrivel.jni;

import static org.welrivel.jni.pjsip_inv_state.*;
import static org.welrivel.jni.pjsua_call_media_status.*;

import gov.nist.javax.sip.ListeningPointImpl;
import gov.nist.javax.sip.SipStackExt;
import gov.nist.javax.sip.clientauthutils.AccountManager;
import gov.nist.javax.sip.clientauthutils.AuthenticationHelper;
import gov.nist.javax.sip.clientauthutils.UserCredentials;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sip.ClientTransaction;
import javax.sip.Dialog;
import javax.sip.DialogTerminatedEvent;
import javax.sip.IOExceptionEvent;
import javax.sip.ListeningPoint;
import javax.sip.RequestEvent;
import javax.sip.ResponseEvent;
import javax.sip.ServerTransaction;
import javax.sip.SipListener;
import javax.sip.SipProvider;
import javax.sip.SipStack;
import javax.sip.TimeoutEvent;
import javax.sip.TransactionTerminatedEvent;
import javax.sip.address.Address;
import javax.sip.address.AddressFactory;
import javax.sip.address.SipURI;
import javax.sip.header.CSeqHeader;
import javax.sip.header.ContactHeader;
import javax.sip.header.ContentTypeHeader;
import javax.sip.header.ExpiresHeader;
import javax.sip.header.ViaHeader;
import javax.sip.header.CallIdHeader;
import javax.sip.header.ReferToHeader;
import javax.sip.header.FromHeader;
import javax.sip.header.Header;
import javax.sip.header.HeaderFactory;
import javax.sip.header.ToHeader;
import javax.sip.message.Message;
import javax.sip.message.MessageFactory;
import javax.sip.message.Request;
import javax.sip.message.Response;

final class SipUa implements SipListener, AccountManager, pjsuaConstants {

    static final int MAX_CALLS = 8;
    private static int stacks = 0;

    /** One address of record: its REGISTER Call-ID and CSeq, one REGISTER in flight at a time. */
    static final class Reg {
        pjsua_acc_config cfg;
        Acc acc;
        String callId;
        long cseq;
        ClientTransaction tx;
        Acc owner;
        int sent;
        int queued = -1;
        ScheduledFuture<?> refresh;
    }

    static final class Acc {
        int id;
        pjsua_acc_config cfg;
        Reg reg;
        String user;
        int status;
        String statusText = "";
        int expires = -1;
    }

    static final class Call {
        int id;
        Acc acc;
        boolean incoming, video, localHold, remoteHold, provisional, hungUp, cancelSent;
        pjsip_inv_state state = PJSIP_INV_STATE_NULL;
        int lastStatus;
        String lastText = "";
        String remoteInfo = "", remoteContact = "", callId, localTag;
        Dialog dialog;
        ClientTransaction ct;
        ServerTransaction st;
        Call referrer;
        Call replaces;
        long connectTime;
    }

    final ScheduledExecutorService loop;
    private volatile Thread loopThread;
    Callback cb = new Callback();
    String userAgent = "pjsua stand-in";
    int regTimeoutMs = 32000;
    int inviteTimeoutMs = 32000;
    private SipStack stack;
    private SipProvider provider;
    private ListeningPoint lp;
    private AddressFactory af;
    private HeaderFactory hf;
    private MessageFactory mf;
    private AuthenticationHelper auth;
    private String ip = "127.0.0.1";
    private int port;
    final Map<Integer, Acc> accs = new HashMap<>();
    final Map<Integer, Call> calls = new HashMap<>();
    private final Map<String, Reg> regs = new HashMap<>();
    final Map<String, Short> audioCodecs = new HashMap<>();
    final Map<String, Short> videoCodecs = new HashMap<>();
    private final Random random = new Random();
    private int lastCallId = -1;

    SipUa() {
        loop = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "pjsua-standin");
            t.setDaemon(true);
            loopThread = t;
            return t;
        });
    }

    interface Op<T> {
        T run() throws Exception;
    }

    /** Runs op on the engine thread and waits for it; errors become onError. */
    <T> T on(Op<T> op, T onError) {
        // Unlike pjsua, whose API runs on the calling thread under its own lock, every call here
        // is handed to the single engine thread and waited for. A call made from that thread runs
        // inline, because waiting on its own queue would never return.
        Callable<T> c = () -> {
            try {
                return op.run();
            } catch (Exception e) {
                System.err.println("pjsua stand-in: " + e);
                return onError;
            }
        };
        try {
            return Thread.currentThread() == loopThread ? c.call() : loop.submit(c).get();
        } catch (Exception e) {
            return onError;
        }
    }

    private void later(Op<?> op) {
        loop.execute(() -> on(op, null));
    }

    // ---- transport ----

    int listen(int localPort) throws Exception {
        Properties p = new Properties();
        p.setProperty("javax.sip.STACK_NAME", "pjsua-standin-" + (++stacks));
        String log = System.getProperty("pjsua.siplog");
        p.setProperty("gov.nist.javax.sip.TRACE_LEVEL", log != null ? "32" : "0");
        if (log != null) {
            p.setProperty("gov.nist.javax.sip.SERVER_LOG", log);
        }
        p.setProperty("gov.nist.javax.sip.DELIVER_UNSOLICITED_NOTIFY", "true");
        // Created directly (not through SipFactory) so that the stack's classes come from this class's loader.
        stack = new gov.nist.javax.sip.SipStackImpl(p);
        af = new gov.nist.javax.sip.address.AddressFactoryImpl();
        hf = new gov.nist.javax.sip.header.HeaderFactoryImpl();
        mf = new gov.nist.javax.sip.message.MessageFactoryImpl();
        lp = stack.createListeningPoint("0.0.0.0", localPort, ListeningPoint.UDP);
        port = lp.getPort();
        ((ListeningPointImpl) lp).setSentBy(ip + ":" + port);
        provider = stack.createSipProvider(lp);
        provider.addSipListener(this);
        auth = ((SipStackExt) stack).getAuthenticationHelper(this, hf);
        return PJ_SUCCESS;
    }

    /** Unregisters what is registered (waiting up to 2 s), ends the calls, stops the stack. */
    void shutdown() {
        on(() -> {
            for (Call c : new ArrayList<>(calls.values())) {
                hangup(c, 0);
            }
            for (Reg r : regs.values()) {
                if (r.acc != null && r.acc.expires > 0) {
                    register(r, 0);
                }
                r.acc = null;
            }
            return null;
        }, null);
        long end = System.currentTimeMillis() + 2000;
        while (Thread.currentThread() != loopThread && System.currentTimeMillis() < end
                && on(() -> regs.values().stream().anyMatch(r -> r.tx != null), false)) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        on(() -> {
            for (Reg r : regs.values()) {
                if (r.refresh != null) {
                    r.refresh.cancel(false);
                }
            }
            if (stack != null) {
                stack.stop();
            }
            stack = null;
            return null;
        }, null);
        loop.shutdown();
    }

    // ---- accounts ----

    int accAdd(pjsua_acc_config cfg, int[] accId) throws Exception {
        int id = 0;
        while (accs.containsKey(id)) {
            id++;
        }
        Acc a = new Acc();
        a.id = id;
        accs.put(id, a);
        accModify(a, cfg);
        if (accId != null && accId.length > 0) {
            accId[0] = id;
        }
        if (!cfg.getReg_uri().isEmpty() && cfg.getReg_timeout() > 0) {
            register(a.reg, cfg.getReg_timeout());
        }
        return PJ_SUCCESS;
    }

    void accModify(Acc a, pjsua_acc_config cfg) throws Exception {
        a.cfg = cfg;
        a.user = ((SipURI) address(cfg.getId()).getURI()).getUser();
        String aor = address(cfg.getId()).getURI().toString();
        Reg r = regs.get(aor);
        if (r == null) {
            r = new Reg();
            r.callId = tag() + "@" + ip;
            regs.put(aor, r);
        }
        if (a.reg != null && a.reg != r && a.reg.acc == a) {
            a.reg.acc = null;
            if (a.expires > 0) {
                register(a.reg, 0);
            }
        }
        r.cfg = cfg;
        r.acc = a;
        a.reg = r;
        String host = cfg.getProxy().isEmpty() ? cfg.getReg_uri() : cfg.getProxy();
        if (!host.isEmpty()) {
            ip = localIpFor(((SipURI) af.createURI(host.startsWith("sip") ? host : "sip:" + host)).getHost());
            ((ListeningPointImpl) lp).setSentBy(ip + ":" + port);
        }
    }

    int accDel(int id) throws Exception {
        Acc a = accs.remove(id);
        if (a == null) {
            return PJ_EINVAL;
        }
        if (a.reg.acc == a) {
            a.reg.acc = null;
            if (a.expires > 0) {
                register(a.reg, 0);
            } else if (a.reg.refresh != null) {
                a.reg.refresh.cancel(false);
            }
        }
        return PJ_SUCCESS;
    }

    int setRegistration(Acc a, boolean renew) throws Exception {
        if (a.cfg.getReg_uri().isEmpty()) {
            return PJ_EINVALIDOP;
        }
        register(a.reg, renew ? Math.max(a.cfg.getReg_timeout(), 1) : 0);
        return PJ_SUCCESS;
    }

    private void register(Reg r, int expires) throws Exception {
        if (r.tx != null) {
            r.queued = expires;
            return;
        }
        r.queued = -1;
        if (r.refresh != null) {
            r.refresh.cancel(false);
        }
        Address self = address(r.cfg.getId());
        Request req = request(Request.REGISTER, r.cfg.getReg_uri(), self, self, r.callId, ++r.cseq, r.cfg);
        req.setHeader(contact(r.cfg, self));
        req.addHeader(hf.createExpiresHeader(expires));
        r.sent = expires;
        r.owner = r.acc;
        ClientTransaction ct = provider.getNewClientTransaction(req);
        ct.setApplicationData(r);
        r.tx = ct;
        ct.sendRequest();
        loop.schedule(() -> on(() -> {
            if (r.tx == ct) {
                registered(r, 408, "Request Timeout", -1);
            }
            return null;
        }, null), regTimeoutMs, TimeUnit.MILLISECONDS);
    }

    private void registered(Reg r, int code, String text, int expires) throws Exception {
        r.tx = null;
        Acc a = r.owner == r.acc ? r.acc : null;
        if (code / 100 == 2 && expires > 0) {
            r.refresh = loop.schedule(() -> on(() -> {
                if (r.acc != null) {
                    register(r, r.cfg.getReg_timeout());
                }
                return null;
            }, null), Math.max(expires - 10, expires / 2), TimeUnit.SECONDS);
        }
        if (a != null) {
            a.status = code;
            a.statusText = text;
            a.expires = code / 100 == 2 ? expires : -1;
            cb.on_reg_state(a.id);
        }
        if (r.queued >= 0) {
            register(r, r.queued);
        }
    }

    private int grantedExpires(Response resp, int asked) {
        if (asked == 0) {
            return 0;
        }
        int exp = asked;
        ExpiresHeader eh = (ExpiresHeader) resp.getHeader(ExpiresHeader.NAME);
        if (eh != null) {
            exp = eh.getExpires();
        }
        for (Header h : list(resp, ContactHeader.NAME)) {
            ContactHeader c = (ContactHeader) h;
            SipURI u = (SipURI) c.getAddress().getURI();
            if (port == u.getPort() && ip.equals(u.getHost()) && c.getExpires() >= 0) {
                exp = c.getExpires();
            }
        }
        return exp;
    }

    // ---- calls ----

    int makeCall(Acc a, String uri, boolean video, int[] callId) throws Exception {
        Call c = newCall(a);
        if (c == null) {
            return PJ_ETOOMANY;
        }
        c.video = video;
        Address to = address(uri);
        c.remoteInfo = to.toString();
        Request req = request(Request.INVITE, to.getURI().toString(), address(a.cfg.getId()), to,
                tag() + "@" + ip, 1, a.cfg);
        sendInvite(c, req);
        if (callId != null && callId.length > 0) {
            callId[0] = c.id;
        }
        return PJ_SUCCESS;
    }

    private void sendInvite(Call c, Request req) throws Exception {
        req.setHeader(contact(c.acc.cfg, address(c.acc.cfg.getId())));
        req.setContent(sdp(c, c.localHold ? "sendonly" : "sendrecv", c.video), contentType("application/sdp"));
        c.callId = callId(req);
        c.ct = provider.getNewClientTransaction(req);
        c.ct.setApplicationData(c);
        c.dialog = c.ct.getDialog();
        c.dialog.setApplicationData(c);
        c.ct.sendRequest();
        setState(c, PJSIP_INV_STATE_CALLING, 0, "");
        ClientTransaction ct = c.ct;
        loop.schedule(() -> on(() -> {
            if (c.ct == ct && !c.provisional && c.state == PJSIP_INV_STATE_CALLING) {
                disconnect(c, 408, "Request Timeout");
            }
            return null;
        }, null), inviteTimeoutMs, TimeUnit.MILLISECONDS);
    }

    /** Call ids go round (as far as MAX_CALLS) so that an id is not used again at once. */
    private Call newCall(Acc a) {
        if (calls.size() >= MAX_CALLS) {
            return null;
        }
        int id = (lastCallId + 1) % MAX_CALLS;
        while (calls.containsKey(id)) {
            id = (id + 1) % MAX_CALLS;
        }
        lastCallId = id;
        Call c = new Call();
        c.id = id;
        c.acc = a;
        calls.put(id, c);
        return c;
    }

    int answer(Call c, int code, boolean video) throws Exception {
        if (!c.incoming || c.state.swigValue() >= PJSIP_INV_STATE_CONNECTING.swigValue()) {
            return PJ_EINVALIDOP;
        }
        Request inv = c.st.getRequest();
        Response r = mf.createResponse(code, inv);
        ((ToHeader) r.getHeader(ToHeader.NAME)).setTag(c.localTag);
        if (code < 300) {
            r.setHeader(contact(c.acc.cfg, address(c.acc.cfg.getId())));
        }
        if (code / 100 == 2) {
            c.video = c.video && video;
            r.setContent(sdpAnswer(c, body(inv)), contentType("application/sdp"));
        }
        c.st.sendResponse(r);
        if (code >= 300) {
            disconnect(c, code, r.getReasonPhrase());
        } else if (code / 100 == 2) {
            setState(c, PJSIP_INV_STATE_CONNECTING, code, r.getReasonPhrase());
        } else if (code > 100) {
            setState(c, PJSIP_INV_STATE_EARLY, code, r.getReasonPhrase());
        }
        return PJ_SUCCESS;
    }

    int hangup(Call c, int code) throws Exception {
        switch (c.state) {
            case PJSIP_INV_STATE_CONFIRMED:
            case PJSIP_INV_STATE_CONNECTING:
                if (c.dialog != null && c.dialog.getRemoteTag() != null) {
                    send(c, c.dialog.createRequest(Request.BYE));
                }
                disconnect(c, 200, "Normal call clearing");
                break;
            case PJSIP_INV_STATE_DISCONNECTED:
                return PJ_EINVALIDOP;
            default:
                if (c.incoming) {
                    return answer(c, code >= 300 ? code : 603, false);
                }
                c.hungUp = true;
                if (c.provisional && !c.cancelSent) {
                    c.cancelSent = true;
                    provider.getNewClientTransaction(c.ct.createCancel()).sendRequest();
                }
        }
        return PJ_SUCCESS;
    }

    /** A re-INVITE with the call's current hold and video state. */
    int reinvite(Call c) throws Exception {
        if (c.state != PJSIP_INV_STATE_CONFIRMED) {
            return PJ_EINVALIDOP;
        }
        Request req = c.dialog.createRequest(Request.INVITE);
        req.setHeader(contact(c.acc.cfg, address(c.acc.cfg.getId())));
        req.setContent(sdp(c, c.localHold ? "sendonly" : "sendrecv", c.video), contentType("application/sdp"));
        send(c, req);
        return PJ_SUCCESS;
    }

    int xfer(Call c, String dest) throws Exception {
        if (c.state != PJSIP_INV_STATE_CONFIRMED) {
            return PJ_EINVALIDOP;
        }
        Request req = c.dialog.createRequest(Request.REFER);
        req.addHeader(hf.createHeader("Refer-To", dest.startsWith("<") ? dest : "<" + dest + ">"));
        req.addHeader(hf.createHeader("Referred-By", "<" + address(c.acc.cfg.getId()).getURI() + ">"));
        send(c, req);
        return PJ_SUCCESS;
    }

    int xferReplaces(Call c, Call dest) throws Exception {
        if (dest.state != PJSIP_INV_STATE_CONFIRMED) {
            return PJ_EINVALIDOP;
        }
        String replaces = dest.callId + ";to-tag=" + dest.dialog.getRemoteTag() + ";from-tag=" + dest.dialog.getLocalTag();
        StringBuilder esc = new StringBuilder();
        for (char ch : replaces.toCharArray()) {
            esc.append(Character.isLetterOrDigit(ch) || "-_.!~*'()".indexOf(ch) >= 0 ? String.valueOf(ch)
                    : String.format("%%%02X", (int) ch));
        }
        return xfer(c, "<" + dest.dialog.getRemoteParty().getURI() + "?Replaces=" + esc + ">");
    }

    int dtmf(Call c, String digits) throws Exception {
        if (c.state != PJSIP_INV_STATE_CONFIRMED) {
            return PJ_EINVALIDOP;
        }
        for (char d : digits.toCharArray()) {
            Request req = c.dialog.createRequest(Request.INFO);
            req.setContent("Signal=" + d + "\r\nDuration=160\r\n", contentType("application/dtmf-relay"));
            send(c, req);
        }
        return PJ_SUCCESS;
    }

    int message(Acc a, String to, String mime, String text) throws Exception {
        Address dest = address(to);
        Request req = request(Request.MESSAGE, dest.getURI().toString(), address(a.cfg.getId()), dest,
                tag() + "@" + ip, 1, a.cfg);
        req.setContent(text, contentType(mime));
        ClientTransaction ct = provider.getNewClientTransaction(req);
        ct.setApplicationData(a);
        ct.sendRequest();
        return PJ_SUCCESS;
    }

    /** Sends an in-dialog request; a Contact the dialog put in (its listening address) becomes the account's. */
    private void send(Call c, Request req) throws Exception {
        if (req.getHeader(ContactHeader.NAME) != null) {
            req.setHeader(contact(c.acc.cfg, address(c.acc.cfg.getId())));
        }
        ClientTransaction ct = provider.getNewClientTransaction(req);
        ct.setApplicationData(c);
        c.dialog.sendRequest(ct);
    }

    private void setState(Call c, pjsip_inv_state s, int code, String text) {
        c.state = s;
        c.lastStatus = code;
        c.lastText = text == null ? "" : text;
        if (s == PJSIP_INV_STATE_CONFIRMED) {
            c.connectTime = System.currentTimeMillis();
        }
        cb.on_call_state(c.id);
    }

    private void disconnect(Call c, int code, String text) throws Exception {
        if (c.state == PJSIP_INV_STATE_DISCONNECTED) {
            return;
        }
        setState(c, PJSIP_INV_STATE_DISCONNECTED, code, text);
        calls.remove(c.id);
        if (c.referrer != null) {
            notifyReferrer(c.referrer, code, text, true);
        }
    }

    private void mediaUpdated(Call c) {
        if (c.state == PJSIP_INV_STATE_CONFIRMED) {
            cb.on_call_media_state(c.id);
        }
    }

    private void notifyReferrer(Call x, int code, String text, boolean last) throws Exception {
        if (x.state != PJSIP_INV_STATE_CONFIRMED) {
            return;
        }
        Request n = x.dialog.createRequest(Request.NOTIFY);
        n.addHeader(hf.createHeader("Event", "refer"));
        n.addHeader(hf.createHeader("Subscription-State", last ? "terminated;reason=noresource" : "active;expires=60"));
        n.setContent("SIP/2.0 " + code + " " + text + "\r\n", contentType("message/sipfrag;version=2.0"));
        send(x, n);
    }

    pjsua_call_media_status mediaStatus(Call c) {
        if (c.state != PJSIP_INV_STATE_CONFIRMED) {
            return PJSUA_CALL_MEDIA_NONE;
        }
        return c.localHold ? PJSUA_CALL_MEDIA_LOCAL_HOLD
                : c.remoteHold ? PJSUA_CALL_MEDIA_REMOTE_HOLD
                : PJSUA_CALL_MEDIA_ACTIVE;
    }

    // ---- JAIN-SIP events (handed to the engine thread) ----

    @Override
    public void processRequest(RequestEvent e) {
        later(() -> {
            request(e);
            return null;
        });
    }

    @Override
    public void processResponse(ResponseEvent e) {
        later(() -> {
            response(e);
            return null;
        });
    }

    @Override
    public void processTimeout(TimeoutEvent e) {
        later(() -> {
            if (!e.isServerTransaction()) {
                failed(e.getClientTransaction(), 408, "Request Timeout");
            }
            return null;
        });
    }

    @Override
    public void processIOException(IOExceptionEvent e) {
    }

    @Override
    public void processTransactionTerminated(TransactionTerminatedEvent e) {
    }

    @Override
    public void processDialogTerminated(DialogTerminatedEvent e) {
    }

    private void request(RequestEvent e) throws Exception {
        Request req = e.getRequest();
        String m = req.getMethod();
        if (m.equals(Request.ACK)) {
            Call c = callOf(e.getDialog(), req);
            if (c != null && c.state == PJSIP_INV_STATE_CONNECTING) {
                setState(c, PJSIP_INV_STATE_CONFIRMED, 200, "OK");
                mediaUpdated(c);
                if (c.replaces != null) {
                    hangup(c.replaces, 0);
                }
            }
            return;
        }
        ServerTransaction st = e.getServerTransaction() != null ? e.getServerTransaction() : provider.getNewServerTransaction(req);
        String toTag = ((ToHeader) req.getHeader(ToHeader.NAME)).getTag();
        if (m.equals(Request.CANCEL)) {
            st.sendResponse(mf.createResponse(200, req));
            for (Call c : new ArrayList<>(calls.values())) {
                if (c.incoming && c.callId.equals(callId(req)) && c.state.swigValue() < PJSIP_INV_STATE_CONNECTING.swigValue()) {
                    Response r = mf.createResponse(487, c.st.getRequest());
                    c.st.sendResponse(r);
                    disconnect(c, 487, r.getReasonPhrase());
                }
            }
            return;
        }
        if (toTag == null) {
            outOfDialog(st, req, m);
            return;
        }
        Call c = callOf(e.getDialog(), req);
        if (c == null) {
            st.sendResponse(mf.createResponse(481, req));
            return;
        }
        if (m.equals(Request.BYE)) {
            st.sendResponse(mf.createResponse(200, req));
            disconnect(c, 200, "Normal call clearing");
        } else if (m.equals(Request.INVITE)) {
            String dir = direction(body(req));
            c.remoteHold = dir.equals("sendonly") || dir.equals("inactive");
            Response r = mf.createResponse(200, req);
            r.setHeader(contact(c.acc.cfg, address(c.acc.cfg.getId())));
            r.setContent(sdpAnswer(c, body(req)), contentType("application/sdp"));
            st.sendResponse(r);
            mediaUpdated(c);
        } else if (m.equals(Request.INFO)) {
            st.sendResponse(mf.createResponse(200, req));
            Matcher d = Pattern.compile("(?:Signal\\s*=\\s*)?([0-9A-Da-d*#])").matcher(body(req).trim());
            if (d.lookingAt()) {
                cb.on_dtmf_digit(c.id, d.group(1).charAt(0));
            }
        } else if (m.equals(Request.REFER)) {
            referred(st, req, c);
        } else if (m.equals(Request.NOTIFY)) {
            st.sendResponse(mf.createResponse(200, req));
            Matcher f = Pattern.compile("SIP/2\\.0\\s+(\\d{3})\\s*([^\\r\\n]*)").matcher(body(req));
            if (f.find()) {
                Header ss = req.getHeader("Subscription-State");
                cb.on_call_transfer_status(c.id, Integer.parseInt(f.group(1)), f.group(2),
                        ss != null && value(ss).startsWith("terminated") ? 1 : 0);
            }
        } else if (m.equals(Request.MESSAGE)) {
            st.sendResponse(mf.createResponse(200, req));
            pager(c.acc, req);
        } else {
            st.sendResponse(mf.createResponse(m.equals(Request.OPTIONS) ? 200 : 501, req));
        }
    }

    private void outOfDialog(ServerTransaction st, Request req, String m) throws Exception {
        Acc a = accountFor(req);
        if (a == null && !m.equals(Request.OPTIONS)) {
            st.sendResponse(mf.createResponse(404, req));
        } else if (m.equals(Request.INVITE)) {
            incoming(st, req, a);
        } else if (m.equals(Request.MESSAGE)) {
            st.sendResponse(mf.createResponse(200, req));
            pager(a, req);
        } else if (m.equals(Request.NOTIFY)) {
            st.sendResponse(mf.createResponse(200, req));
            cb.on_notify(a.id, body(req));
        } else {
            st.sendResponse(mf.createResponse(m.equals(Request.OPTIONS) ? 200 : 501, req));
        }
    }

    private void incoming(ServerTransaction st, Request req, Acc a) throws Exception {
        Call old = null;
        Header rh = req.getHeader("Replaces");
        if (rh != null) {
            String[] p = value(rh).split(";");
            for (Call x : calls.values()) {
                if (x.dialog != null && p[0].trim().equals(x.callId) && value(rh).contains("to-tag=" + x.dialog.getLocalTag())
                        && value(rh).contains("from-tag=" + x.dialog.getRemoteTag())) {
                    old = x;
                }
            }
            if (old == null) {
                st.sendResponse(mf.createResponse(481, req));
                return;
            }
        }
        Call c = newCall(a);
        if (c == null) {
            st.sendResponse(mf.createResponse(486, req));
            return;
        }
        c.incoming = true;
        c.st = st;
        c.callId = callId(req);
        c.dialog = st.getDialog();
        c.dialog.setApplicationData(c);
        c.remoteInfo = ((FromHeader) req.getHeader("From")).getAddress().toString();
        ContactHeader ch = (ContactHeader) req.getHeader(ContactHeader.NAME);
        c.remoteContact = ch == null ? "" : ch.getAddress().toString();
        String sdp = body(req);
        c.video = Pattern.compile("^m=video [1-9]", Pattern.MULTILINE).matcher(sdp).find();
        c.remoteHold = direction(sdp).matches("sendonly|inactive");
        st.sendResponse(mf.createResponse(100, req));
        c.state = PJSIP_INV_STATE_INCOMING;
        c.localTag = tag();
        if (old != null) {
            c.replaces = old;
            answer(c, 200, c.video);
        } else {
            cb.on_incoming_call(a.id, c.id, c.remoteInfo);
        }
    }

    private void referred(ServerTransaction st, Request req, Call x) throws Exception {
        Header rt = req.getHeader("Refer-To");
        if (rt == null) {
            st.sendResponse(mf.createResponse(400, req));
            return;
        }
        st.sendResponse(mf.createResponse(202, req));
        SipURI target = (SipURI) ((ReferToHeader) rt).getAddress().getURI().clone();
        String replaces = target.getHeader("Replaces");
        ((gov.nist.javax.sip.address.SipUri) target).removeHeaders();
        cb.on_call_transfer_request(x.id, target.toString());
        notifyReferrer(x, 100, "Trying", false);
        Call c = newCall(x.acc);
        if (c == null) {
            notifyReferrer(x, 486, "Busy Here", true);
            return;
        }
        c.referrer = x;
        c.remoteInfo = "<" + target + ">";
        Request inv = request(Request.INVITE, target.toString(), address(x.acc.cfg.getId()), af.createAddress(target),
                tag() + "@" + ip, 1, x.acc.cfg);
        if (replaces != null) {
            inv.addHeader(hf.createHeader("Replaces", URLDecoder.decode(replaces, "UTF-8")));
        }
        sendInvite(c, inv);
    }

    private void pager(Acc a, Request req) {
        ContactHeader ch = (ContactHeader) req.getHeader(ContactHeader.NAME);
        ContentTypeHeader ct = (ContentTypeHeader) req.getHeader(ContentTypeHeader.NAME);
        cb.on_pager(a.id, ((FromHeader) req.getHeader("From")).getAddress().getURI().toString(),
                ((ToHeader) req.getHeader(ToHeader.NAME)).getAddress().getURI().toString(),
                ch == null ? "" : ch.getAddress().toString(),
                ct == null ? "text/plain" : ct.getContentType() + "/" + ct.getContentSubType(), body(req));
    }

    private void response(ResponseEvent e) throws Exception {
        Response resp = e.getResponse();
        ClientTransaction ct = e.getClientTransaction();
        if (ct == null) {
            return;
        }
        int code = resp.getStatusCode();
        Object owner = ct.getApplicationData();
        String method = ((CSeqHeader) resp.getHeader(CSeqHeader.NAME)).getMethod();
        if ((code == 401 || code == 407) && ct.getRequest().getHeader("Authorization") == null
                && ct.getRequest().getHeader("Proxy-Authorization") == null) {
            ClientTransaction retry = auth.handleChallenge(resp, ct, provider, 5);
            retry.setApplicationData(owner);
            if (owner instanceof Reg) {
                ((Reg) owner).tx = retry;
                ((Reg) owner).cseq = ((CSeqHeader) retry.getRequest().getHeader(CSeqHeader.NAME)).getSeqNumber();
            } else if (owner instanceof Call && method.equals(Request.INVITE)) {
                Call c = (Call) owner;
                c.ct = retry;
                c.dialog = retry.getDialog();
                c.dialog.setApplicationData(c);
            }
            retry.sendRequest();
            return;
        }
        if (owner instanceof Reg) {
            Reg r = (Reg) owner;
            if (r.tx == ct && code >= 200) {
                registered(r, code, resp.getReasonPhrase(), code / 100 == 2 ? grantedExpires(resp, r.sent) : -1);
            }
        } else if (owner instanceof Call && method.equals(Request.INVITE)) {
            Call c = (Call) owner;
            if (c.state == PJSIP_INV_STATE_CONFIRMED || c.state == PJSIP_INV_STATE_DISCONNECTED) {
                if (code / 100 == 2) {
                    e.getDialog().sendAck(e.getDialog().createAck(((CSeqHeader) resp.getHeader(CSeqHeader.NAME)).getSeqNumber()));
                    mediaUpdated(c);
                }
                return;
            }
            if (c.ct != ct) {
                return;
            }
            if (code < 200) {
                c.provisional = true;
                if (c.hungUp && !c.cancelSent) {
                    c.cancelSent = true;
                    provider.getNewClientTransaction(ct.createCancel()).sendRequest();
                } else if (code > 100) {
                    setState(c, PJSIP_INV_STATE_EARLY, code, resp.getReasonPhrase());
                }
            } else if (code < 300) {
                c.dialog = e.getDialog();
                c.dialog.setApplicationData(c);
                c.dialog.sendAck(c.dialog.createAck(((CSeqHeader) resp.getHeader(CSeqHeader.NAME)).getSeqNumber()));
                ContactHeader ch = (ContactHeader) resp.getHeader(ContactHeader.NAME);
                c.remoteContact = ch == null ? "" : ch.getAddress().toString();
                c.remoteInfo = c.dialog.getRemoteParty().toString();
                c.remoteHold = direction(body(resp)).matches("sendonly|inactive");
                if (c.hungUp) {
                    send(c, c.dialog.createRequest(Request.BYE));
                    disconnect(c, 487, "Request Terminated");
                    return;
                }
                setState(c, PJSIP_INV_STATE_CONFIRMED, code, resp.getReasonPhrase());
                mediaUpdated(c);
                if (c.referrer != null) {
                    notifyReferrer(c.referrer, code, resp.getReasonPhrase(), true);
                    c.referrer = null;
                }
            } else {
                disconnect(c, code, resp.getReasonPhrase());
            }
        } else if (owner instanceof Call && method.equals(Request.REFER) && code >= 300) {
            cb.on_call_transfer_status(((Call) owner).id, code, resp.getReasonPhrase(), 1);
        }
    }

    private void failed(ClientTransaction ct, int code, String text) throws Exception {
        Object owner = ct == null ? null : ct.getApplicationData();
        if (owner instanceof Reg && ((Reg) owner).tx == ct) {
            registered((Reg) owner, code, text, -1);
        } else if (owner instanceof Call && ((Call) owner).ct == ct
                && ((Call) owner).state != PJSIP_INV_STATE_CONFIRMED) {
            disconnect((Call) owner, code, text);
        }
    }

    // ---- helpers ----

    private Call callOf(Dialog d, Request req) {
        if (d != null && d.getApplicationData() instanceof Call) {
            return (Call) d.getApplicationData();
        }
        String toTag = ((ToHeader) req.getHeader(ToHeader.NAME)).getTag();
        for (Call c : calls.values()) {
            if (c.callId != null && c.callId.equals(callId(req)) && c.dialog != null && toTag != null
                    && toTag.equals(c.dialog.getLocalTag())) {
                return c;
            }
        }
        return null;
    }

    private Acc accountFor(Request req) {
        String user = ((SipURI) req.getRequestURI()).getUser();
        String toUser = ((SipURI) ((ToHeader) req.getHeader(ToHeader.NAME)).getAddress().getURI()).getUser();
        Acc byTo = null;
        for (Acc a : accs.values()) {
            if (a.user != null && a.user.equals(user)) {
                return a;
            }
            if (a.user != null && a.user.equals(toUser)) {
                byTo = a;
            }
        }
        return byTo;
    }

    private Request request(String method, String target, Address from, Address to, String callId, long cseq,
                            pjsua_acc_config cfg) throws Exception {
        List<ViaHeader> via = new ArrayList<>();
        via.add(hf.createViaHeader(ip, port, ListeningPoint.UDP, null));
        via.get(0).setRPort();
        Request req = mf.createRequest(af.createURI(target), method, (CallIdHeader) hf.createHeader("Call-ID", callId),
                hf.createCSeqHeader(cseq, method), hf.createFromHeader(from, tag()), hf.createToHeader(to, null), via,
                hf.createMaxForwardsHeader(70));
        if (!cfg.getProxy().isEmpty()) {
            String p = cfg.getProxy().startsWith("sip") ? cfg.getProxy() : "sip:" + cfg.getProxy();
            req.addHeader(hf.createHeader("Route", "<" + (p.contains(";lr") ? p : p + ";lr") + ">"));
        }
        req.addHeader(hf.createHeader("User-Agent", userAgent));
        return req;
    }

    private Header contact(pjsua_acc_config cfg, Address self) throws Exception {
        String user = ((SipURI) self.getURI()).getUser();
        return hf.createHeader("Contact", "<sip:" + (user == null ? "" : user + "@") + ip + ":" + port
                + params(cfg.getContact_uri_params()) + ">" + params(cfg.getContact_params()));
    }

    private static String params(String p) {
        return p == null || p.isEmpty() || p.startsWith(";") ? (p == null ? "" : p) : ";" + p;
    }

    private Address address(String uri) throws Exception {
        return af.createAddress(uri.trim());
    }

    private ContentTypeHeader contentType(String mime) throws Exception {
        return (ContentTypeHeader) hf.createHeader("Content-Type", mime);
    }

    private String tag() {
        return Integer.toHexString(random.nextInt()) + Integer.toHexString(random.nextInt());
    }

    private static String callId(Message m) {
        return ((CallIdHeader) m.getHeader("Call-ID")).getCallId();
    }

    private static String body(Message m) {
        return m.getRawContent() == null ? "" : new String(m.getRawContent());
    }

    private static String value(Header h) {
        String s = h.toString();
        return s.substring(s.indexOf(':') + 1).trim();
    }

    private static List<Header> list(Message m, String name) {
        List<Header> l = new ArrayList<>();
        m.getHeaders(name).forEachRemaining(h -> l.add((Header) h));
        return l;
    }

    private static String direction(String sdp) {
        Matcher d = Pattern.compile("^a=(sendrecv|sendonly|recvonly|inactive)", Pattern.MULTILINE).matcher(sdp);
        return d.find() ? d.group(1) : "sendrecv";
    }

    private String sdpAnswer(Call c, String offer) {
        String dir = direction(offer);
        String mine = c.localHold ? (dir.matches("sendonly|inactive") ? "inactive" : "sendonly")
                : dir.equals("sendonly") ? "recvonly" : dir.equals("recvonly") ? "sendonly" : dir;
        boolean offeredVideo = offer.contains("m=video");
        String s = sdp(c, mine, c.video && offeredVideo);
        return offeredVideo && !c.video ? s + "m=video 0 RTP/AVP 96\r\n" : s;
    }

    /** The session description of a call; nothing listens on these ports (no media in the stand-in). */
    private String sdp(Call c, String dir, boolean video) {
        StringBuilder s = new StringBuilder("v=0\r\no=- " + (1000 + c.id) + " " + System.currentTimeMillis() / 1000
                + " IN IP4 " + ip + "\r\ns=pjsua stand-in\r\nc=IN IP4 " + ip + "\r\nt=0 0\r\n");
        media(s, "audio", 4000 + 4 * c.id, audioCodecs, "0 PCMU/8000", dir);
        s.append("a=rtpmap:101 telephone-event/8000\r\n");
        if (video) {
            media(s, "video", 4002 + 4 * c.id, videoCodecs, "96 H264/90000", dir);
        }
        return s.toString();
    }

    private static void media(StringBuilder s, String type, int port, Map<String, Short> prio, String def, String dir) {
        List<String> codecs = new ArrayList<>();
        prio.entrySet().stream().filter(e -> e.getValue() > 0).sorted((a, b) -> b.getValue() - a.getValue())
                .forEach(e -> codecs.add(e.getKey()));
        if (codecs.isEmpty()) {
            codecs.add(def);
        }
        s.append("m=").append(type).append(' ').append(port).append(" RTP/AVP");
        for (String c : codecs) {
            s.append(' ').append(c.split(" ")[0]);
        }
        if (type.equals("audio")) {
            s.append(" 101");
        }
        s.append("\r\na=").append(dir).append("\r\n");
        for (String c : codecs) {
            s.append("a=rtpmap:").append(c).append("\r\n");
        }
    }

    /** The local address the system would use to reach host (no packet is sent). */
    private static String localIpFor(String host) {
        try (DatagramSocket s = new DatagramSocket()) {
            s.connect(new InetSocketAddress(InetAddress.getByName(host), 5060));
            InetAddress a = s.getLocalAddress();
            return a == null || a.isAnyLocalAddress() ? "127.0.0.1" : a.getHostAddress();
        } catch (Exception e) {
            return "127.0.0.1";
        }
    }

    @Override
    public UserCredentials getCredentials(ClientTransaction challenged, String realm) {
        Object o = challenged.getApplicationData();
        pjsua_acc_config cfg = o instanceof Reg ? ((Reg) o).cfg : o instanceof Call ? ((Call) o).acc.cfg : ((Acc) o).cfg;
        return new UserCredentials() {
            public String getUserName() {
                return cfg.getUsername();
            }

            public String getPassword() {
                return cfg.getPassword();
            }

            public String getSipDomain() {
                return realm;
            }
        };
    }
}
