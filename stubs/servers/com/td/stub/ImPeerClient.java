/*
 * Stand-in for another user's IM client (a second phone, which this machine lacks): it logs in to the
 * OA server over HTTP as a user of the stand-in's data, then speaks the IM server's wire as the app does
 * (the Mars framing, X25519 key exchange, AES-GCM bodies; see ImServerStub): IM login, send text,
 * @mention and quote to a session, read receipts, recall, and it keeps every message pushed to it; as a group's
 * manager it asks the OA server for the group's changes as the app does, and the IM server pushes them to the members.
 * Voice calls as the app signals them (2122 MsgAudio, data {"channel","token"}): it calls with a token from
 * get_token.php, rings back on an invite (1) as the app does, answers, refuses, hangs up; as the caller it
 * leaves the call's record in the chat ("[ao]status|time[/ao]", type 13), as the app's caller does.
 * Sessions are named as that user sees them: "<other uid>_p2p", "<group>_imgroup", "<group>_lsgroup".
 */
package com.td.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

public class ImPeerClient implements Closeable {

    /** MsgType values of src/main/proto/imtype.proto. */
    public static final int MT_TEXT = 1, MT_AT = 10, MT_CALL = 13;
    /** 2122 MsgAudio types, as the app's MessageHandler reads them. */
    public static final List<String> CALL_TYPES = List.of("invite", "ring", "2", "busy", "refuse", "answer", "hangup", "cancel");

    /** What the client saw: a message (2100, or 2108 at login), a read receipt (2104), a recall (2107), a logout (2004), a file receipt (2120). */
    public static final class Received {
        public final int cmd;
        public final String session;
        /** message id; for 2104 the highest read id; for 2107 the recalled id */
        public final long id;
        /** sender; for 2104 the reader, for 2120 who fetched the file */
        public final int talker;
        public final long refId;
        public final int type;
        public final String text;

        Received(int cmd, String session, long id, int talker, long refId, int type, String text) {
            this.cmd = cmd;
            this.session = session;
            this.id = id;
            this.talker = talker;
            this.refId = refId;
            this.type = type;
            this.text = text;
        }

        @Override
        public String toString() {
            switch (cmd) {
                case ImServerStub.CMD_MSG_READ:
                    return "read " + session + " by " + talker + " up to #" + id;
                case ImServerStub.CMD_MSG_RECALL:
                    return "recall " + session + " #" + id + " by " + talker;
                case ImServerStub.CMD_LOGIN_EXIT:
                    return "logged out (2004)";
                case ImServerStub.CMD_FILE_RECV:
                    return "file " + session + " #" + id + " fetched by " + talker;
                case ImServerStub.CMD_GROUP_OPTION:
                    return "group " + session + " changed (2210, option " + id + ": 0 add, 1 update, 2 delete)";
                case ImServerStub.CMD_AUDIO:
                    return "call " + session + " " + CALL_TYPES.get(type) + " from " + talker + ": " + text;
                case ImServerStub.CMD_GROUP_FORBID:
                case ImServerStub.CMD_GROUP_LIFT_BAN:
                    return "bans " + (cmd == ImServerStub.CMD_GROUP_FORBID ? "set (2211)" : "lifted (2212)");
                default:
                    return "msg " + session + " #" + id + " from " + talker + " type " + type
                            + (refId != 0 ? " quoting #" + refId : "") + ": " + text;
            }
        }
    }

    private final String oaBaseUrl;
    private final String imHost;
    private final int imPort;
    private final List<Received> received = new ArrayList<>();
    private final List<Received> sent = new ArrayList<>();
    private final Map<Integer, CompletableFuture<byte[]>> pending = new ConcurrentHashMap<>();
    private final AtomicInteger nextSeq = new AtomicInteger(1);
    private Socket socket;
    private DataOutputStream out;
    private volatile byte[] key;
    private int uid;
    private String oaSession = "";
    /** A session's call: its data ({"channel","token"}), and when it was answered where this client called. */
    private final Map<String, String> callData = new ConcurrentHashMap<>();
    private final Map<String, Long> calling = new ConcurrentHashMap<>();

    public ImPeerClient(String oaBaseUrl, String imHost, int imPort) {
        this.oaBaseUrl = oaBaseUrl;
        this.imHost = imHost;
        this.imPort = imPort;
    }

    public ImPeerClient(OaServerStub oa, ImServerStub im) {
        this(oa.baseUrl(), im.host(), im.port());
    }

    public int uid() {
        return uid;
    }

    /** Logs in to OA (/mobile/login.php), then to IM with that session; returns the uid. Throws if refused. */
    public synchronized int login(String user, String password) throws IOException {
        HttpURLConnection http = (HttpURLConnection) URI.create(oaBaseUrl + "/mobile/login.php?USERNAME="
                + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&PASSWORD="
                + URLEncoder.encode(password, StandardCharsets.UTF_8)).toURL().openConnection();
        JSONObject reply;
        try (InputStream in = http.getInputStream()) {
            reply = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        JSONObject data = reply.getJSONObject("data");
        if (!"1".equals(reply.getString("status")) || data == null) {
            throw new IOException("OA login refused: " + reply.getString("msg"));
        }
        close();
        socket = new Socket(imHost, imPort);
        socket.setTcpNoDelay(true);
        out = new DataOutputStream(socket.getOutputStream());
        Thread reader = new Thread(this::readLoop, "im-peer-" + user);
        reader.setDaemon(true);
        reader.start();
        try {
            KeyPair own = ImServerStub.newX25519KeyPair();
            ProtoWire.Fields rsp = ProtoWire.parse(request(ImServerStub.CMD_SECRET_REQ, new ProtoWire.Writer()
                    .string(1, user).bytes(2, ImServerStub.rawPublicKey(own.getPublic())).toByteArray(), false));
            if (rsp.varint(1) != 1) {
                throw new IOException("key exchange refused");
            }
            key = ImServerStub.sessionKey(own.getPrivate(), rsp.bytes(2));
            int id = data.getIntValue("uid");
            rsp = ProtoWire.parse(request(ImServerStub.CMD_LOGIN_REQ, new ProtoWire.Writer().varint(1, id)
                    .string(2, data.getString("session_id")).dbl(3, 1.0).varint(4, 6).toByteArray(), true));
            if (rsp.varint(1) != 1) {
                throw new IOException("IM login refused: " + rsp.string(2));
            }
            uid = id;
            oaSession = data.getString("session_id");
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // the recent sessions, as the app asks for them after its login
        ProtoWire.Fields recent = ProtoWire.parse(request(ImServerStub.CMD_SYN_PUSH,
                new ProtoWire.Writer().varint(1, uid).varint(2, 0).toByteArray(), true));
        for (byte[] s : recent.bytesList(1)) {
            ProtoWire.Fields info = ProtoWire.parse(s);
            for (byte[] m : info.bytesList(2)) {
                keep(ImServerStub.CMD_SYN_PUSH, info.string(1), ProtoWire.parse(m));
            }
        }
        return uid;
    }

    /** Sends a message of any type to the session; returns the id the server gave it. */
    public long send(String session, int type, String text, long refId) throws IOException {
        ProtoWire.Fields ack = ProtoWire.parse(request(ImServerStub.CMD_MSG, new ProtoWire.Writer()
                .string(1, session).string(2, text).varint(3, refId).varint(4, type)
                .varint(5, System.currentTimeMillis()).toByteArray(), true));
        long id = ack.varint(1);
        if (id == 0) {
            throw new IOException("message refused");
        }
        synchronized (sent) {
            sent.add(new Received(ImServerStub.CMD_MSG, session, id, uid, refId, type, text));
        }
        return id;
    }

    public long send(String session, String text) throws IOException {
        return send(session, MT_TEXT, text, 0);
    }

    /** An @mention as the app writes it: the text, then "[@uid] " for each user (0 for everyone: "[@all] "). */
    public long sendAt(String session, String text, int... uids) throws IOException {
        StringBuilder b = new StringBuilder(text);
        for (int u : uids) {
            b.append(u == 0 ? "[@all] " : "[@" + u + "] ");
        }
        return send(session, MT_AT, b.toString(), 0);
    }

    /** A reply quoting the message refId. */
    public long quote(String session, long refId, String text) throws IOException {
        return send(session, MT_TEXT, text, refId);
    }

    /** Marks the session read up to the message id. */
    public void read(String session, long maxMsgId) throws IOException {
        push(ImServerStub.CMD_MSG_READ, new ProtoWire.Writer().varint(1, uid).string(2, session).varint(3, maxMsgId).toByteArray());
    }

    /** Takes back one of its own messages. */
    public void recall(String session, long msgId) throws IOException {
        push(ImServerStub.CMD_MSG_RECALL, new ProtoWire.Writer().string(1, session).varint(2, uid).varint(3, msgId).bool(4, false).toByteArray());
    }

    /**
     * A group's management, posted to the OA server as the app's ChatRequest and ChatDisableTimeActivity post it: ACTION
     * on SESSION ("2_lsgroup"); arg is the member's uid (set_to_forbid, set_to_lift, set_to_remove), the uids to add
     * ("3,4,") or 1/0 (update_disable_private_messaging, update_not_disturb); minutes for set_to_forbid. The server's answer.
     */
    public String group(String action, String session, String arg, String minutes) throws IOException {
        String id = session.split("_")[0];
        String path = "/ispirit/im/message.php";
        String form;
        switch (action) {
            case "add_group_user":
            case "del_discuss_group":
                path += "?action=" + action;
                form = "disc_group_id=" + id + ("add_group_user".equals(action) ? "&to_id=" + URLEncoder.encode(arg, StandardCharsets.UTF_8) : "&uid=" + uid);
                break;
            case "delete_group":
                path = "/ispirit/interface/interface.php?ACTION=delete_group";
                form = "GROUP_ID=" + id;
                break;
            case "update_disable_private_messaging":
            case "update_not_disturb":
                path = "/ispirit/interface/interface.php?ACTION=" + action;
                form = "key=" + session + "&enable=" + arg;
                break;
            default:
                form = "action=" + action + "&type=" + (session.endsWith("imgroup") ? 2 : session.endsWith("lsgroup") ? 3 : 4) + "&group_id=" + id
                        + (arg.isEmpty() ? "" : "&uid=" + arg) + (minutes.isEmpty() ? "" : "&time=" + minutes);
        }
        HttpURLConnection http = (HttpURLConnection) URI.create(oaBaseUrl + path).toURL().openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write((form + "&PHPSESSID=" + oaSession).getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Calls the session's other user as the app does: the channel is the session, its token from get_token.php. */
    public void call(String session) throws IOException {
        HttpURLConnection http = (HttpURLConnection) URI.create(oaBaseUrl + "/inc/push/voip/get_token.php?channel_id="
                + URLEncoder.encode(session, StandardCharsets.UTF_8) + "&PHPSESSID=" + oaSession).toURL().openConnection();
        JSONObject data = new JSONObject(true);
        data.put("channel", session);
        try (InputStream in = http.getInputStream()) {
            data.put("token", JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("token"));
        }
        callData.put(session, data.toJSONString());
        calling.put(session, 0L);
        signal(session, "invite");
    }

    /**
     * Sends the call signal (a name of CALL_TYPES) with the session's call data. The caller's hang-up (6), cancel
     * and the callee's refusal or hang-up (both 4, as the app sends them) end the call; the caller leaves its record.
     */
    public void signal(String session, String type) throws IOException {
        String data = callData.getOrDefault(session, "{}");
        type = type.equals("hangup") && !calling.containsKey(session) ? "refuse" : type;
        push(ImServerStub.CMD_AUDIO, new ProtoWire.Writer().string(1, session).varint(2, uid).varint(3, CALL_TYPES.indexOf(type))
                .bytes(4, data.getBytes(StandardCharsets.UTF_8)).toByteArray());
        synchronized (sent) {
            sent.add(new Received(ImServerStub.CMD_AUDIO, session, 0, uid, 0, CALL_TYPES.indexOf(type), data));
        }
        Long answered = type.equals("hangup") || type.equals("cancel") ? calling.remove(session) : null;
        if (answered != null) {
            send(session, MT_CALL, answered == 0 ? "[ao]cancel|0[/ao]" : "[ao]connected|" + callTime(answered) + "[/ao]", 0);
        }
    }

    private static String callTime(long since) {
        long s = (System.currentTimeMillis() - since) / 1000;
        return String.format("%02d:%02d", s / 60, s % 60);
    }

    /** Everything received so far, oldest first. */
    public List<Received> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Its own messages sent so far, oldest first. */
    public List<Received> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /** Waits up to timeoutMs for a received item that matches; null if none came. */
    public Received await(long timeoutMs, Predicate<Received> match) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (received) {
            while (true) {
                for (Received r : received) {
                    if (match.test(r)) {
                        return r;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    @Override
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
        key = null;
        uid = 0;
    }

    // ---- the link ----

    private byte[] request(int cmd, byte[] plain, boolean sealed) throws IOException {
        int seq = nextSeq.getAndIncrement();
        CompletableFuture<byte[]> answer = new CompletableFuture<>();
        pending.put(seq, answer);
        write(cmd, seq, plain, sealed);
        try {
            byte[] body = answer.get(10, TimeUnit.SECONDS);
            return sealed && body.length > 0 ? ImServerStub.open(key, body) : body;
        } catch (Exception e) {
            throw new IOException("no answer to " + cmd + ": " + e, e);
        } finally {
            pending.remove(seq);
        }
    }

    private void push(int cmd, byte[] plain) throws IOException {
        write(cmd, 0, plain, true);
    }

    private void write(int cmd, int seq, byte[] plain, boolean sealed) throws IOException {
        byte[] body;
        try {
            body = sealed ? ImServerStub.seal(key, plain) : plain;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        synchronized (out) {
            out.writeInt(ImServerStub.HEADER_LENGTH);
            out.writeInt(1);
            out.writeInt(cmd);
            out.writeInt(seq);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }
    }

    private void readLoop() {
        Socket s = socket;
        try {
            DataInputStream in = new DataInputStream(s.getInputStream());
            while (true) {
                int head = in.readInt();
                in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                byte[] body = new byte[in.readInt()];
                in.skipNBytes(head - ImServerStub.HEADER_LENGTH);
                in.readFully(body);
                CompletableFuture<byte[]> answer = seq == 0 ? null : pending.get(seq);
                if (answer != null) {
                    answer.complete(body);
                } else if (seq == 0) {
                    pushed(cmd, body);
                }
            }
        } catch (IOException | GeneralSecurityException ignored) {
            // link closed
        }
    }

    private void pushed(int cmd, byte[] body) throws IOException, GeneralSecurityException {
        ProtoWire.Fields f = body.length == 0 ? ProtoWire.parse(body) : ProtoWire.parse(ImServerStub.open(key, body));
        switch (cmd) {
            case ImServerStub.CMD_MSG:
                keep(cmd, f.string(1), f.message(2));
                break;
            case ImServerStub.CMD_MSG_READ:
                add(new Received(cmd, f.string(2), f.varint(3), f.int32(1), 0, 0, ""));
                break;
            case ImServerStub.CMD_MSG_RECALL:
                add(new Received(cmd, f.string(1), f.varint(3), f.int32(2), 0, 0, ""));
                break;
            case ImServerStub.CMD_LOGIN_EXIT:
                add(new Received(cmd, "", 0, 0, 0, 0, ""));
                break;
            case ImServerStub.CMD_FILE_RECV:
                add(new Received(cmd, f.string(1), f.varint(2), f.int32(3), 0, 0, ""));
                break;
            case ImServerStub.CMD_AUDIO: {
                String session = f.string(1), data = f.string(4);
                int type = f.int32(3);
                add(new Received(cmd, session, 0, f.int32(2), 0, type, data));
                Long answered = calling.get(session);
                if (type == 0) {
                    // an invite rings this phone, which tells the caller so (1), as the app does
                    callData.put(session, data);
                    signal(session, "ring");
                } else if (type == 5 && answered != null) {
                    calling.put(session, System.currentTimeMillis());
                } else if ((type == 4 || type == 6) && calling.remove(session) != null) {
                    // the record goes out off this reader thread, which must read the send's answer
                    String record = answered == 0 ? "[ao]refuse|0[/ao]" : "[ao]connected|" + callTime(answered) + "[/ao]";
                    new Thread(() -> {
                        try {
                            send(session, MT_CALL, record, 0);
                        } catch (IOException ignored) {
                            // link closed
                        }
                    }).start();
                }
                break;
            }
            case ImServerStub.CMD_GROUP_OPTION:
                add(new Received(cmd, f.string(1), f.varint(2), 0, 0, 0, ""));
                break;
            case ImServerStub.CMD_GROUP_FORBID:
            case ImServerStub.CMD_GROUP_LIFT_BAN:
                add(new Received(cmd, "", 0, 0, 0, 0, ""));
                break;
            default:
        }
    }

    private void keep(int cmd, String session, ProtoWire.Fields m) {
        add(new Received(cmd, session, m.varint(1), m.int32(2), m.varint(4), m.int32(5), m.string(6)));
    }

    private void add(Received r) {
        synchronized (received) {
            received.add(r);
            received.notifyAll();
        }
    }
}
