/*
 * STAND-IN for the SDK's native pjsua engine (the SWIG class org.welrivel.jni.pjsua, which cannot be had).
 * The SIP functions hand the signalling to the JAIN-SIP user agent SipUa. Media is a plain stand-in without sound:
 * the conference bridge only keeps its slots and links, a player reads a WAV file's length and reports the end
 * of playback after it, a recorder writes a silent WAV file, video has no device (frames are 0x0).
 * Only the functions the SDK's Java layer calls are here.
 */
package org.welrivel.jni;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class pjsua implements pjsuaConstants {

    private static volatile SipUa ua;
    private static Callback callback = new Callback();
    private static final Set<Long> links = ConcurrentHashMap.newKeySet();
    private static final Map<Integer, ScheduledFuture<?>> players = new ConcurrentHashMap<>();
    private static final Map<Integer, Object[]> recorders = new ConcurrentHashMap<>();
    private static final java.util.concurrent.atomic.AtomicInteger nextMediaId = new java.util.concurrent.atomic.AtomicInteger(SipUa.MAX_CALLS + 1);
    private static volatile boolean soundDevice = true;

    // ---- library ----

    public static synchronized int create() {
        if (ua != null) {
            return PJ_EINVALIDOP;
        }
        ua = new SipUa();
        ua.cb = callback;
        return PJ_SUCCESS;
    }

    public static synchronized void setCallbackObject(Callback cb) {
        callback = cb == null ? new Callback() : cb;
        if (ua != null) {
            ua.cb = callback;
        }
    }

    /** User-Agent header and the REGISTER / INVITE response timeouts in milliseconds. */
    public static synchronized int init(String userAgent, int regTimeoutMs, int inviteTimeoutMs) {
        if (ua == null) {
            return PJ_EINVALIDOP;
        }
        ua.userAgent = userAgent == null || userAgent.isEmpty() ? ua.userAgent : userAgent;
        ua.regTimeoutMs = regTimeoutMs > 0 ? regTimeoutMs : ua.regTimeoutMs;
        ua.inviteTimeoutMs = inviteTimeoutMs > 0 ? inviteTimeoutMs : ua.inviteTimeoutMs;
        return PJ_SUCCESS;
    }

    /** Only UDP: type is ignored; port 0 picks a free port. */
    public static int transport_create(int type, int port, int[] transportId) {
        SipUa u = ua;
        if (u == null) {
            return PJ_EINVALIDOP;
        }
        int status = u.on(() -> u.listen(port), PJ_EUNKNOWN);
        if (status == PJ_SUCCESS && transportId != null && transportId.length > 0) {
            transportId[0] = 0;
        }
        return status;
    }

    public static int start() {
        return ua == null ? PJ_EINVALIDOP : PJ_SUCCESS;
    }

    public static int destroy() {
        SipUa u;
        synchronized (pjsua.class) {
            u = ua;
            ua = null;
            for (ScheduledFuture<?> f : players.values()) {
                f.cancel(false);
            }
            players.clear();
            links.clear();
        }
        if (u != null) {
            u.shutdown();
        }
        return PJ_SUCCESS;
    }

    /**
     * Only five statuses get a text in this stub. Any other status, even one pjlib describes such
     * as a timeout, becomes "Unknown error" followed by the number. pjsua's pj_strerror gives a
     * message for each PJ status.
     */
    public static String strerror(String prefix, int status) {
        String text;
        switch (status) {
            case PJ_SUCCESS:
                text = "Success";
                break;
            case PJ_EINVAL:
                text = "Invalid argument";
                break;
            case PJ_ENOTFOUND:
                text = "Not found";
                break;
            case PJ_ETOOMANY:
                text = "Too many objects of the specified type";
                break;
            case PJ_EINVALIDOP:
                text = "Invalid operation";
                break;
            default:
                text = "Unknown error " + status;
        }
        return (prefix == null || prefix.isEmpty() ? "" : prefix + ": ") + text;
    }

    /** As an engine without the multiple-calls licence: not the value that allows a second outgoing call. */
    public static int get_mc_val() {
        return 0;
    }

    public static boolean get_tk_val() {
        return true;
    }

    // ---- accounts ----

    private interface AccOp {
        int run(SipUa u, SipUa.Acc a) throws Exception;
    }

    private static int withAcc(int accId, AccOp op) {
        SipUa u = ua;
        if (u == null) {
            return PJ_EINVALIDOP;
        }
        return u.on(() -> {
            SipUa.Acc a = u.accs.get(accId);
            return a == null ? PJ_EINVAL : op.run(u, a);
        }, PJ_EUNKNOWN);
    }

    /**
     * isDefault is ignored in this stub. pjsua_acc_add makes the new account the default one when
     * that flag is nonzero.
     */
    public static int acc_add(pjsua_acc_config cfg, int isDefault, int[] accId) {
        SipUa u = ua;
        return u == null ? PJ_EINVALIDOP : u.on(() -> u.accAdd(cfg, accId), PJ_EINVAL);
    }

    /** New settings for an account; it registers again when it has a registrar. */
    public static int acc_modify(int accId, pjsua_acc_config cfg) {
        return withAcc(accId, (u, a) -> {
            u.accModify(a, cfg);
            return cfg.getReg_uri().isEmpty() || cfg.getReg_timeout() <= 0 ? PJ_SUCCESS : u.setRegistration(a, true);
        });
    }

    public static int acc_del(int accId) {
        SipUa u = ua;
        return u == null ? PJ_EINVALIDOP : u.on(() -> u.accDel(accId), PJ_EINVAL);
    }

    public static int acc_is_valid(int accId) {
        SipUa u = ua;
        return u != null && u.on(() -> u.accs.containsKey(accId), false) ? PJ_TRUE : PJ_FALSE;
    }

    public static int acc_set_registration(int accId, int renew) {
        return withAcc(accId, (u, a) -> u.setRegistration(a, renew != 0));
    }

    public static int acc_get_info(int accId, pjsua_acc_info info) {
        return withAcc(accId, (u, a) -> {
            info.status = a.status;
            info.statusText = a.statusText;
            info.expires = a.expires;
            return PJ_SUCCESS;
        });
    }

    // ---- calls ----

    private interface CallOp {
        int run(SipUa u, SipUa.Call c) throws Exception;
    }

    private static int withCall(int callId, CallOp op) {
        SipUa u = ua;
        if (u == null) {
            return PJ_EINVALIDOP;
        }
        return u.on(() -> {
            SipUa.Call c = u.calls.get(callId);
            return c == null ? PJ_EINVAL : op.run(u, c);
        }, PJ_EUNKNOWN);
    }

    public static int call_make_call(int accId, String uri, int video, int[] callId) {
        return withAcc(accId, (u, a) -> u.makeCall(a, uri, video != 0, callId));
    }

    public static int call_answer(int callId, int code, int video) {
        return withCall(callId, (u, c) -> u.answer(c, code, video != 0));
    }

    /** code 0: CANCEL or BYE as the call's state asks, 603 for an unanswered incoming call. */
    public static int call_hangup(int callId, int code) {
        return withCall(callId, (u, c) -> u.hangup(c, code));
    }

    public static int call_set_hold(int callId) {
        return withCall(callId, (u, c) -> {
            c.localHold = true;
            return u.reinvite(c);
        });
    }

    public static int call_reinvite(int callId, int unhold) {
        return withCall(callId, (u, c) -> {
            c.localHold = c.localHold && unhold == 0;
            return u.reinvite(c);
        });
    }

    public static int call_update(int callId, int video) {
        return withCall(callId, (u, c) -> {
            c.video = video != 0;
            return u.reinvite(c);
        });
    }

    public static int call_xfer(int callId, String dest) {
        return withCall(callId, (u, c) -> u.xfer(c, dest));
    }

    /**
     * options is ignored here, unlike pjsua_call_xfer_replaces, which reads transfer flags from
     * it.
     */
    public static int call_xfer_replaces(int callId, int destCallId, int options) {
        return withCall(callId, (u, c) -> {
            SipUa.Call d = u.calls.get(destCallId);
            return d == null ? PJ_EINVAL : u.xferReplaces(c, d);
        });
    }

    public static int call_dial_dtmf(int callId, String digits) {
        return withCall(callId, (u, c) -> u.dtmf(c, digits));
    }

    public static int call_get_info(int callId, pjsua_call_info info) {
        return withCall(callId, (u, c) -> {
            info.id = c.id;
            info.accId = c.acc.id;
            info.role = c.incoming ? 1 : 0;
            info.state = c.state;
            info.lastStatus = c.lastStatus;
            info.lastStatusText = c.lastText;
            info.remoteInfo = c.remoteInfo;
            info.remoteContact = c.remoteContact;
            info.mediaStatus = u.mediaStatus(c);
            info.confSlot = info.mediaStatus == pjsua_call_media_status.PJSUA_CALL_MEDIA_NONE ? -1 : c.id + 1;
            info.connectDuration = c.connectTime == 0 ? 0 : (System.currentTimeMillis() - c.connectTime) / 1000;
            info.remVidCnt = c.video ? 1 : 0;
            return PJ_SUCCESS;
        });
    }

    public static int call_get_conf_port(int callId) {
        pjsua_call_info info = new pjsua_call_info();
        return call_get_info(callId, info) == PJ_SUCCESS ? info.confSlot : PJSUA_INVALID_ID;
    }

    public static boolean call_media_is_accessible(pjsua_call_info info, int index, pjmedia_type type) {
        return info.confSlot >= 0 && (type == pjmedia_type.PJMEDIA_TYPE_AUDIO ? index == 0
                : type == pjmedia_type.PJMEDIA_TYPE_VIDEO && index == 1 && info.remVidCnt > 0);
    }

    /**
     * index is ignored and stat is never written, so its counters stay zero.
     * pjsua_call_get_stream_stat fills in RTCP and jitter-buffer figures for the given media
     * index.
     */
    public static int call_get_stream_stat(int callId, int index, pjsua_stream_stat stat) {
        return call_get_conf_port(callId) >= 0 ? PJ_SUCCESS : PJ_EINVALIDOP;
    }

    public static long pj_math_stat_get_min(pjsua_stream_stat.pj_math_stat s) {
        return s.min;
    }

    public static long pj_math_stat_get_max(pjsua_stream_stat.pj_math_stat s) {
        return s.max;
    }

    public static long pj_math_stat_get_avg(pjsua_stream_stat.pj_math_stat s) {
        return s.mean;
    }

    public static int im_send(int accId, String to, String mimeType, String body) {
        return withAcc(accId, (u, a) -> u.message(a, to, mimeType, body));
    }

    /** codecId is "payload-type name/clock-rate", e.g. "0 PCMU/8000"; priority 0 disables the codec. */
    public static int codec_set_priority(String codecId, short priority) {
        SipUa u = ua;
        return u == null ? PJ_EINVALIDOP : u.on(() -> {
            u.audioCodecs.put(codecId, priority);
            return PJ_SUCCESS;
        }, PJ_EUNKNOWN);
    }

    public static int vid_codec_set_priority(String codecId, short priority) {
        SipUa u = ua;
        return u == null ? PJ_EINVALIDOP : u.on(() -> {
            u.videoCodecs.put(codecId, priority);
            return PJ_SUCCESS;
        }, PJ_EUNKNOWN);
    }

    // ---- conference bridge and sound device (no sound) ----

    private static boolean slotExists(int slot) {
        return (slot == 0 && soundDevice) || players.containsKey(slot) || recorders.containsKey(slot)
                || (slot > 0 && slot <= SipUa.MAX_CALLS && call_get_conf_port(slot - 1) == slot);
    }

    public static int conf_connect(int source, int sink) {
        if (!slotExists(source) || !slotExists(sink)) {
            return PJ_EINVAL;
        }
        links.add(((long) source << 32) | sink);
        return PJ_SUCCESS;
    }

    public static int conf_disconnect(int source, int sink) {
        return links.remove(((long) source << 32) | sink) ? PJ_SUCCESS : PJ_ENOTFOUND;
    }

    /** No sound to scale: only the slot is checked. */
    public static int conf_adjust_tx_level(int slot, float level) {
        return slotExists(slot) ? PJ_SUCCESS : PJ_EINVAL;
    }

    public static int conf_adjust_rx_level(int slot, float level) {
        return slotExists(slot) ? PJ_SUCCESS : PJ_EINVAL;
    }

    /** Signal levels 0..255; silence here. */
    public static int conf_get_signal_level(int slot, long[] txLevel, long[] rxLevel) {
        txLevel[0] = 0;
        rxLevel[0] = 0;
        return slotExists(slot) ? PJ_SUCCESS : PJ_EINVAL;
    }

    /**
     * Both arguments are ignored and no echo canceller exists in this stub. pjsua_set_ec sets up
     * the canceller with this tail length and these options.
     */
    public static int set_ec(int tailMs, int options) {
        return PJ_SUCCESS;
    }

    public static int set_no_snd_dev() {
        soundDevice = false;
        return PJ_SUCCESS;
    }

    /**
     * The device ids are ignored. The only effect is to set the flag that makes slot 0 count as
     * present in slotExists. pjsua_set_snd_dev opens the given capture and playback devices.
     */
    public static int set_snd_dev(int captureDev, int playbackDev) {
        soundDevice = true;
        return PJ_SUCCESS;
    }

    /** Plays nothing: on_play_finished comes after the file's duration (options 0), or never for a looping player. */
    public static int player_create(String path, int options, int[] playerId) {
        SipUa u = ua;
        long ms = wavDurationMs(path);
        if (u == null || ms < 0) {
            return u == null ? PJ_EINVALIDOP : PJ_ENOTFOUND;
        }
        int id = nextMediaId.getAndIncrement();
        players.put(id, u.loop.schedule(() -> {
            if (options == 0) {
                callback.on_play_finished(id);
            }
        }, ms, TimeUnit.MILLISECONDS));
        playerId[0] = id;
        return PJ_SUCCESS;
    }

    public static int player_destroy(int playerId) {
        ScheduledFuture<?> f = players.remove(playerId);
        if (f != null) {
            f.cancel(false);
        }
        links.removeIf(l -> (int) (l >> 32) == playerId || l.intValue() == playerId);
        return f == null ? PJ_EINVAL : PJ_SUCCESS;
    }

    /** Starts a WAV file (8 kHz, 16 bit, mono) that gets silence for the time it records. */
    public static int recorder_create(String path, int[] recorderId) {
        try (RandomAccessFile f = new RandomAccessFile(path, "rw")) {
            f.setLength(0);
            writeWavHeader(f, 0);
        } catch (IOException e) {
            return PJ_ENOTFOUND;
        }
        int id = nextMediaId.getAndIncrement();
        recorders.put(id, new Object[]{path, System.currentTimeMillis()});
        recorderId[0] = id;
        return PJ_SUCCESS;
    }

    public static int recorder_destroy(int recorderId) {
        Object[] r = recorders.remove(recorderId);
        if (r == null) {
            return PJ_EINVAL;
        }
        links.removeIf(l -> (int) (l >> 32) == recorderId || l.intValue() == recorderId);
        int bytes = (int) Math.min((System.currentTimeMillis() - (Long) r[1]) * 16, Integer.MAX_VALUE - 44);
        try (RandomAccessFile f = new RandomAccessFile((String) r[0], "rw")) {
            f.setLength(44L + bytes);
            writeWavHeader(f, bytes);
        } catch (IOException e) {
            return PJ_EUNKNOWN;
        }
        return PJ_SUCCESS;
    }

    private static void writeWavHeader(RandomAccessFile f, int dataBytes) throws IOException {
        f.seek(0);
        f.writeBytes("RIFF");
        f.writeInt(Integer.reverseBytes(36 + dataBytes));
        f.writeBytes("WAVEfmt ");
        f.writeInt(Integer.reverseBytes(16));
        f.writeShort(Short.reverseBytes((short) 1));
        f.writeShort(Short.reverseBytes((short) 1));
        f.writeInt(Integer.reverseBytes(8000));
        f.writeInt(Integer.reverseBytes(16000));
        f.writeShort(Short.reverseBytes((short) 2));
        f.writeShort(Short.reverseBytes((short) 16));
        f.writeBytes("data");
        f.writeInt(Integer.reverseBytes(dataBytes));
    }

    /** The playing time of a RIFF/WAVE file, -1 when it is not one. */
    private static long wavDurationMs(String path) {
        if (path == null || !new File(path).isFile()) {
            return -1;
        }
        try (RandomAccessFile f = new RandomAccessFile(path, "r")) {
            byte[] id = new byte[4];
            f.readFully(id);
            if (!new String(id).equals("RIFF")) {
                return -1;
            }
            f.seek(12);
            long byteRate = 0;
            while (f.getFilePointer() + 8 <= f.length()) {
                f.readFully(id);
                long size = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                String chunk = new String(id);
                if (chunk.equals("fmt ")) {
                    f.skipBytes(8);
                    byteRate = Integer.reverseBytes(f.readInt()) & 0xffffffffL;
                    f.seek(f.getFilePointer() + size - 12);
                } else if (chunk.equals("data")) {
                    return byteRate == 0 ? -1 : Math.min(size, f.length() - f.getFilePointer()) * 1000 / byteRate;
                } else {
                    f.seek(f.getFilePointer() + size + (size & 1));
                }
            }
        } catch (IOException e) {
            return -1;
        }
        return -1;
    }

    // ---- video (no camera, no renderer) ----

    public static int refresh_video_devices() {
        return PJ_SUCCESS;
    }

    public static int stop_sending_audio(int callId, int stop) {
        return withCall(callId, (u, c) -> PJ_SUCCESS);
    }

    public static int call_get_vid_stream_local_wnd_id(int callId) {
        return PJSUA_INVALID_ID;
    }

    public static boolean switch_video_camera(int callId, boolean front) {
        return false;
    }

    /**
     * op and param are ignored, and the result only tells whether the call has video.
     * pjsua_call_set_vid_strm starts or stops transmitting as op asks.
     */
    public static int call_set_vid_strm(int callId, pjsua_call_vid_strm_op op, Object param) {
        return withCall(callId, (u, c) -> c.video ? PJ_SUCCESS : PJ_EINVALIDOP);
    }

    public static int vid_set_video_rotation(int callId, int remote, int degrees) {
        return PJ_SUCCESS;
    }

    public static int vid_set_capturer_rotation(int callId, int degrees) {
        return PJ_SUCCESS;
    }

    public static pjmedia_rect_size get_raw_video_frame(int callId, boolean capturer, long pointer, int size) {
        return new pjmedia_rect_size(0, 0);
    }

    public static pjmedia_rect_size get_raw_video_frame_size(int callId, boolean capturer) {
        return new pjmedia_rect_size(0, 0);
    }

    public static int set_video_window(int callId, Object window) {
        return PJ_SUCCESS;
    }

    public static int start_video_preview(int cameraId, boolean front, Object window) {
        return PJ_ENOTFOUND;
    }

    public static int vid_set_android_capturer(Object window) {
        return PJ_SUCCESS;
    }

    public static int vid_set_android_renderer(int callId, Object window) {
        return PJ_SUCCESS;
    }
}
