/*
 * Stand-in for the IM server: the long TCP link the app reaches through Tencent Mars STN, carrying
 * protobuf messages. It listens on 127.0.0.1 only (port 0 = a free port) and keeps real state:
 * connections with their keys and logins, conversations, stored messages, read positions, recalls.
 *
 * Framing (as the app's Mars stand-in, stubs/java/com/tencent/mars/stn/StnLogic.java): every frame is a
 * 20-byte header of five big-endian ints (header length 20, client version, cmd id, seq, body length),
 * then the body. A response carries the request's seq; a push has seq 0; cmd 6 is the heartbeat.
 *
 * Crypto (as src/main/cpp/native-lib.c): cmd 2000 carries the client's X25519 public key in clear and
 * the answer (2001) the server's; the session key is SHA-256 of the X25519 shared secret; every later
 * body, both ways, is AES-256-GCM sealed as 12-byte nonce || ciphertext || 16-byte tag.
 *
 * Commands (fields as in src/main/proto and com.td.ispirit2019.proto.Group):
 *  2000 SecretReq -> 2001 SecretRsp          2002 LoginReq (uid + OA session id) -> 2003 LoginRsp
 *  2108 PushReq (recent sessions) -> 2108 PushRsp      2109 SynReq (history) -> 2110 SynRsp
 *  2100 MsgSend -> 2101 MsgAck, and push 2100 MsgRecv to the other members' links
 *  2104 MsgRead (read receipt, relayed)    2107 MsgRecall (relayed)    2120 MsgFileRecv (relayed)
 *  2116 MsgTransSend (one text to several sessions, pushed to all their members' links, the sender's too)    2122 MsgAudio (call signalling, relayed)
 *  2207 GroupReq -> 2208 GroupInfo
 *  pushes: 2004 (the OA session was logged off, or the user logged in from another client), 797 (new OA notice),
 *  2210 OptionRsp{1 session, 2 option: 0 add, 1 update, 2 delete} (a group's members changed), 2211 / 2212 (bans set / lifted).
 * Sessions are named as the app names them: "<peer uid>_p2p", "<group>_imgroup", "<group>_lsgroup",
 * "<dept>_dpgroup"; groups, departments, users and sessions come from the OaServerStub given.
 */
package com.td.stub;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.interfaces.XECPublicKey;
import java.security.spec.NamedParameterSpec;
import java.security.spec.XECPublicKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ImServerStub implements Closeable {

    public static final int HEADER_LENGTH = 20;
    public static final int CMD_NOOP = 6;
    public static final int CMD_SECRET_REQ = 2000, CMD_SECRET_RSP = 2001, CMD_LOGIN_REQ = 2002, CMD_LOGIN_RSP = 2003,
            CMD_LOGIN_EXIT = 2004;
    public static final int CMD_MSG = 2100, CMD_MSG_ACK = 2101, CMD_MSG_READ = 2104, CMD_MSG_RECALL = 2107,
            CMD_SYN_PUSH = 2108, CMD_SYN_REQ = 2109, CMD_SYN_RSP = 2110, CMD_TRANS_SEND = 2116, CMD_FILE_RECV = 2120,
            CMD_AUDIO = 2122;
    public static final int CMD_GROUP_INFO_REQ = 2207, CMD_GROUP_INFO_RSP = 2208;
    public static final int CMD_OA_NOTICE = 797;
    public static final int CMD_GROUP_OPTION = 2210, CMD_GROUP_FORBID = 2211, CMD_GROUP_LIFT_BAN = 2212;
    /** Messages per session in a recent-sessions answer; older ones come with history requests. */
    public static final int RECENT_MSG_LIMIT = 50;
    private static final int MAX_BODY = 16 * 1024 * 1024;
    private static final int NONCE_LEN = 12, TAG_BITS = 128;
    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- state ----

    /** A stored message. */
    public static final class Msg {
        public final long id;
        public final String conv;
        public final int talker;
        public final int time;
        public final long refId;
        public final int type;
        public final byte[] text;
        /** recipients that haven't fetched the file yet (file messages) */
        public final Set<Integer> fileUnrecv = new LinkedHashSet<>();
        public volatile boolean recalled;
        public volatile long recalledAt;

        Msg(long id, String conv, int talker, int time, long refId, int type, byte[] text) {
            this.id = id;
            this.conv = conv;
            this.talker = talker;
            this.time = time;
            this.refId = refId;
            this.type = type;
            this.text = text;
        }

        public String text() {
            return new String(text, StandardCharsets.UTF_8);
        }
    }

    /** A conversation: "p2p:<a>:<b>" (a <= b) or the group/department session name. */
    private static final class Conv {
        final String key;
        final List<Msg> msgs = new ArrayList<>();
        final Map<Integer, Long> read = new LinkedHashMap<>();

        Conv(String key) {
            this.key = key;
        }
    }

    private final class Conn {
        final Socket socket;
        final DataOutputStream out;
        volatile byte[] key;
        volatile int uid;
        volatile String sessionId;
        volatile int clientVersion = 1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        synchronized void write(int cmd, int seq, byte[] body) throws IOException {
            out.writeInt(HEADER_LENGTH);
            out.writeInt(clientVersion);
            out.writeInt(cmd);
            out.writeInt(seq);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        /** Seals and sends; a broken link is closed. */
        void send(int cmd, int seq, byte[] plain) {
            byte[] k = key;
            if (k == null) {
                return;
            }
            try {
                write(cmd, seq, seal(k, plain));
            } catch (IOException | GeneralSecurityException e) {
                close();
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private final OaServerStub oa;
    private final Map<String, Conv> convs = new LinkedHashMap<>();
    private final Map<Long, Msg> msgsById = new LinkedHashMap<>();
    private final AtomicLong nextMsgId = new AtomicLong(1);
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    private ServerSocket serverSocket;
    private Thread acceptor;
    private volatile boolean closed;

    public ImServerStub(OaServerStub oa) {
        this.oa = oa;
        oa.attachIm(this);
    }

    public synchronized ImServerStub start() throws IOException {
        if (serverSocket != null) {
            return this;
        }
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        acceptor = new Thread(this::acceptLoop, "im-stub-accept");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public String host() {
        return "127.0.0.1";
    }

    public synchronized int port() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() {
        closed = true;
        ServerSocket s;
        Thread a;
        synchronized (this) {
            s = serverSocket;
            a = acceptor;
        }
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        for (Conn c : conns) {
            c.close();
        }
        conns.clear();
        if (a != null) {
            try {
                a.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Users with a logged-in IM link. */
    public Set<Integer> onlineUids() {
        Set<Integer> out = new LinkedHashSet<>();
        for (Conn c : conns) {
            if (c.uid != 0) {
                out.add(c.uid);
            }
        }
        return out;
    }

    /** Every stored message of the session as the user names it (recalled ones included), oldest first. */
    public synchronized List<Msg> messages(int uid, String sessionId) {
        String key = convKey(uid, sessionId);
        Conv c = key == null ? null : convs.get(key);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.msgs);
    }

    /** How far the user has read in the session (a message id, 0 for nothing). */
    public synchronized long readPosition(int uid, String sessionId) {
        String key = convKey(uid, sessionId);
        Conv c = key == null ? null : convs.get(key);
        Long r = c == null ? null : c.read.get(uid);
        return r == null ? 0 : r;
    }

    // ---- called by the OA server ----

    /** The OA session was logged off: its IM links get 2004 and lose their login. */
    void sessionEnded(String sessionId) {
        for (Conn c : conns) {
            if (sessionId.equals(c.sessionId)) {
                c.send(CMD_LOGIN_EXIT, 0, new byte[0]);
                c.uid = 0;
                c.sessionId = null;
            }
        }
    }

    /** A new OA notice for the user (push 797 to the user's links). */
    void pushOaNotice(int uid) {
        for (Conn c : conns) {
            if (c.uid == uid) {
                c.send(CMD_OA_NOTICE, 0, new byte[0]);
            }
        }
    }

    /** A group's change, from its management: cmd 2210 (with the option), 2211 or 2212 to the users' links. */
    void pushGroupChange(java.util.Collection<Integer> uids, String session, int cmd, int option) {
        byte[] body = cmd == CMD_GROUP_OPTION ? new ProtoWire.Writer().string(1, session).varint(2, option).toByteArray() : new byte[0];
        for (Conn c : conns) {
            if (c.uid != 0 && uids.contains(c.uid)) {
                c.send(cmd, 0, body);
            }
        }
    }

    /** The stored message of that id (recalled ones included), or null. */
    synchronized Msg message(long msgId) {
        return msgsById.get(msgId);
    }

    /** Whether the user may recall the message: the user sent it and it isn't recalled yet. */
    synchronized boolean canRecall(int uid, long msgId) {
        Msg m = msgsById.get(msgId);
        return m != null && m.talker == uid && !m.recalled;
    }

    /** Ids of messages recalled since the time (seconds) in the user's conversations. */
    synchronized List<Long> recalledSince(int uid, long sinceSeconds) {
        List<Long> out = new ArrayList<>();
        for (Msg m : msgsById.values()) {
            if (m.recalled && m.recalledAt / 1000 >= sinceSeconds && members(m.conv).contains(uid)) {
                out.add(m.id);
            }
        }
        return out;
    }

    // ---- sessions and conversations ----

    /** The conversation key of a session name as the user uses it, or null if the user isn't in it. */
    private synchronized String convKey(int uid, String sessionId) {
        int cut = sessionId.indexOf('_');
        if (cut <= 0) {
            return null;
        }
        int id;
        try {
            id = Integer.parseInt(sessionId.substring(0, cut));
        } catch (NumberFormatException e) {
            return null;
        }
        String kind = sessionId.substring(cut + 1);
        switch (kind) {
            case "p2p":
                if (oa.user(id) == null) {
                    return null;
                }
                return "p2p:" + Math.min(uid, id) + ":" + Math.max(uid, id);
            case "imgroup":
            case "lsgroup":
            case "dpgroup":
                return members(sessionId).contains(uid) ? sessionId : null;
            default:
                return null;
        }
    }

    /** The members of a conversation, now. */
    private Set<Integer> members(String conv) {
        Set<Integer> out = new LinkedHashSet<>();
        if (conv.startsWith("p2p:")) {
            String[] p = conv.split(":");
            out.add(Integer.parseInt(p[1]));
            out.add(Integer.parseInt(p[2]));
            return out;
        }
        int cut = conv.indexOf('_');
        int id = Integer.parseInt(conv.substring(0, cut));
        String kind = conv.substring(cut + 1);
        if (kind.equals("dpgroup")) {
            out.addAll(oa.deptMembers(id));
        } else {
            OaServerStub.Group g = oa.group(id);
            if (g != null && g.type.equals(kind.equals("imgroup") ? "im" : "disc")) {
                synchronized (oa) {
                    out.addAll(g.members);
                }
            }
        }
        return out;
    }

    /** The session name of a conversation as the user sees it. */
    private static String sessionFor(String conv, int uid) {
        if (conv.startsWith("p2p:")) {
            String[] p = conv.split(":");
            int a = Integer.parseInt(p[1]);
            int b = Integer.parseInt(p[2]);
            return (a == uid ? b : a) + "_p2p";
        }
        return conv;
    }

    private Conv conv(String key) {
        return convs.computeIfAbsent(key, Conv::new);
    }

    // ---- the link ----

    private void acceptLoop() {
        while (!closed) {
            Socket s;
            try {
                s = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            try {
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                conns.add(c);
                Thread t = new Thread(() -> readLoop(c), "im-stub-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                try {
                    s.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void readLoop(Conn c) {
        try {
            DataInputStream in = new DataInputStream(c.socket.getInputStream());
            while (!closed) {
                int headLength = in.readInt();
                int version = in.readInt();
                int cmd = in.readInt();
                int seq = in.readInt();
                int bodyLength = in.readInt();
                if (headLength < HEADER_LENGTH || headLength > 1024 || bodyLength < 0 || bodyLength > MAX_BODY) {
                    break;
                }
                in.skipNBytes(headLength - HEADER_LENGTH);
                byte[] body = new byte[bodyLength];
                in.readFully(body);
                c.clientVersion = version;
                handle(c, cmd, seq, body);
            }
        } catch (IOException ignored) {
            // link closed
        } finally {
            conns.remove(c);
            c.close();
        }
    }

    private void handle(Conn c, int cmd, int seq, byte[] body) throws IOException {
        if (cmd == CMD_NOOP) {
            c.write(CMD_NOOP, seq, new byte[0]);
            return;
        }
        if (cmd == CMD_SECRET_REQ) {
            c.write(CMD_SECRET_RSP, seq, keyExchange(c, body));
            return;
        }
        byte[] key = c.key;
        if (key == null) {
            // nothing can be read before the key exchange: an empty answer makes the task fail
            c.write(cmd, seq, new byte[0]);
            return;
        }
        ProtoWire.Fields req;
        try {
            req = ProtoWire.parse(open(key, body));
        } catch (GeneralSecurityException | IOException e) {
            c.write(cmd, seq, new byte[0]);
            return;
        }
        if (cmd == CMD_LOGIN_REQ) {
            c.send(CMD_LOGIN_RSP, seq, login(c, req));
            return;
        }
        int uid = c.uid;
        if (uid == 0) {
            c.write(cmd, seq, new byte[0]);
            return;
        }
        switch (cmd) {
            case CMD_SYN_PUSH:
                c.send(CMD_SYN_PUSH, seq, recent(uid, req));
                break;
            case CMD_SYN_REQ: {
                byte[] rsp = history(uid, req);
                if (rsp == null) {
                    c.write(CMD_SYN_RSP, seq, new byte[0]);
                } else {
                    c.send(CMD_SYN_RSP, seq, rsp);
                }
                break;
            }
            case CMD_MSG: {
                Msg m = receive(c, uid, req.string(1), req.bytes(2), req.varint(3), req.int32(4));
                if (m == null) {
                    c.write(CMD_MSG_ACK, seq, new byte[0]);
                } else {
                    c.send(CMD_MSG_ACK, seq, new ProtoWire.Writer().varint(1, m.id).toByteArray());
                }
                break;
            }
            case CMD_TRANS_SEND:
                // no answer carries the new messages, so the sender's link gets them pushed too
                for (byte[] session : req.bytesList(1)) {
                    receive(null, uid, new String(session, StandardCharsets.UTF_8), req.bytes(3), 0, req.int32(2));
                }
                break;
            case CMD_MSG_READ:
                read(c, uid, req.string(2), req.varint(3));
                break;
            case CMD_MSG_RECALL:
                recall(c, uid, req.string(1), req.varint(3), req.bool(4));
                break;
            case CMD_FILE_RECV:
                fileReceived(c, uid, req.string(1), req.varint(2));
                break;
            case CMD_AUDIO:
                audio(c, uid, req.string(1), req.int32(3), req.bytes(4));
                break;
            case CMD_GROUP_INFO_REQ: {
                byte[] rsp = groupInfo(uid, req.string(1));
                if (rsp == null) {
                    c.write(CMD_GROUP_INFO_RSP, seq, new byte[0]);
                } else {
                    c.send(CMD_GROUP_INFO_RSP, seq, rsp);
                }
                break;
            }
            default:
                // unknown: answered empty so that a task waiting for it fails instead of timing out
                if (seq != 0) {
                    c.write(cmd, seq, new byte[0]);
                }
        }
    }

    /** 2000: SecretReq{1 name, 2 pubkey} -> SecretRsp{1 status, 2 pubkey}. */
    private byte[] keyExchange(Conn c, byte[] body) {
        try {
            ProtoWire.Fields req = ProtoWire.parse(body);
            String name = req.string(1);
            byte[] clientKey = req.bytes(2);
            if (clientKey.length != 32 || (!name.isEmpty() && oa.user(name) == null)) {
                return new ProtoWire.Writer().varint(1, 0).toByteArray();
            }
            KeyPair own = newX25519KeyPair();
            c.key = sessionKey(own.getPrivate(), clientKey);
            c.uid = 0;
            c.sessionId = null;
            return new ProtoWire.Writer().varint(1, 1).bytes(2, rawPublicKey(own.getPublic())).toByteArray();
        } catch (IOException | GeneralSecurityException e) {
            return new ProtoWire.Writer().varint(1, 0).toByteArray();
        }
    }

    /** 2002: LoginReq{1 uid, 2 session_id, 3 version, 4 client} -> LoginRsp{1 type, 2 message}. */
    private byte[] login(Conn c, ProtoWire.Fields req) {
        int uid = req.int32(1);
        String sessionId = req.string(2);
        OaServerStub.Session s = oa.session(sessionId);
        if (uid == 0 || s == null || s.uid != uid) {
            c.uid = 0;
            c.sessionId = null;
            return new ProtoWire.Writer().varint(1, 0).string(2, "The OA session is not valid").toByteArray();
        }
        OaServerStub.User u = oa.user(uid);
        if (u == null || u.mustChangePassword) {
            c.uid = 0;
            c.sessionId = null;
            return new ProtoWire.Writer().varint(1, 0).string(2, "The password must be changed first").toByteArray();
        }
        // the same user logged in from another client: the older login is sent off
        for (Conn o : conns) {
            if (o != c && o.uid == uid && !sessionId.equals(o.sessionId)) {
                o.send(CMD_LOGIN_EXIT, 0, new byte[0]);
                o.uid = 0;
                o.sessionId = null;
            }
        }
        c.uid = uid;
        c.sessionId = sessionId;
        return new ProtoWire.Writer().varint(1, 1).toByteArray();
    }

    private ProtoWire.Writer msgWire(Msg m) {
        List<Integer> unrecv;
        synchronized (this) {
            unrecv = new ArrayList<>(m.fileUnrecv);
        }
        return new ProtoWire.Writer()
                .varint(1, m.id)
                .varint(2, m.talker & 0xffffffffL)
                .varint(3, m.time & 0xffffffffL)
                .varint(4, m.refId)
                .varint(5, m.type)
                .bytes(6, m.text)
                .packed(7, unrecv);
    }

    /** SessionInfo{1 session, 2 msg_list, 3 unread, 4 max_read_list{1 user_id, 2 msg_id}}. Call locked. */
    private ProtoWire.Writer sessionInfo(Conv conv, int uid, List<Msg> list) {
        ProtoWire.Writer w = new ProtoWire.Writer().string(1, sessionFor(conv.key, uid));
        for (Msg m : list) {
            w.message(2, msgWire(m));
        }
        long myRead = conv.read.getOrDefault(uid, 0L);
        int unread = 0;
        for (Msg m : conv.msgs) {
            if (!m.recalled && m.talker != uid && m.id > myRead) {
                unread++;
            }
        }
        w.varint(3, unread);
        for (Map.Entry<Integer, Long> r : conv.read.entrySet()) {
            w.message(4, new ProtoWire.Writer().varint(1, r.getKey()).varint(2, r.getValue()));
        }
        return w;
    }

    /** 2108: PushReq{1 user_id, 2 time} -> PushRsp{1 session_list, 2 time}: sessions with messages since time. */
    private synchronized byte[] recent(int uid, ProtoWire.Fields req) {
        long since = req.varint(2);
        int now = (int) (System.currentTimeMillis() / 1000);
        ProtoWire.Writer rsp = new ProtoWire.Writer();
        for (Conv conv : convs.values()) {
            if (!members(conv.key).contains(uid)) {
                continue;
            }
            List<Msg> list = new ArrayList<>();
            for (Msg m : conv.msgs) {
                if (!m.recalled && m.time >= since) {
                    list.add(m);
                }
            }
            if (list.isEmpty()) {
                continue;
            }
            if (list.size() > RECENT_MSG_LIMIT) {
                list = list.subList(list.size() - RECENT_MSG_LIMIT, list.size());
            }
            rsp.message(1, sessionInfo(conv, uid, list));
        }
        return rsp.varint(2, now).toByteArray();
    }

    /** 2109: SynReq{1 session, 2 syn_type, 3 user_id, 4 msg_id, 5 count} -> SynRsp{1 session}. */
    private synchronized byte[] history(int uid, ProtoWire.Fields req) {
        String key = convKey(uid, req.string(1));
        if (key == null) {
            return null;
        }
        Conv conv = conv(key);
        boolean forward = req.varint(2) == 0;
        long from = req.varint(4);
        int count = req.int32(5);
        if (count <= 0 || count > 100) {
            count = 100;
        }
        List<Msg> list = new ArrayList<>();
        for (Msg m : conv.msgs) {
            if (m.recalled) {
                continue;
            }
            if (forward ? m.id > from : (from == 0 || m.id < from)) {
                list.add(m);
            }
        }
        if (forward) {
            list = list.subList(0, Math.min(count, list.size()));
        } else if (list.size() > count) {
            list = list.subList(list.size() - count, list.size());
        }
        return new ProtoWire.Writer().message(1, sessionInfo(conv, uid, list)).toByteArray();
    }

    /** Stores a message sent by uid and pushes it (2100 MsgRecv{1 session, 2 msg}) to the other links. */
    private Msg receive(Conn from, int uid, String sessionId, byte[] text, long refId, int type) {
        Msg m;
        Set<Integer> members;
        synchronized (this) {
            String key = convKey(uid, sessionId);
            if (key == null) {
                return null;
            }
            members = members(key);
            m = new Msg(nextMsgId.getAndIncrement(), key, uid, (int) (System.currentTimeMillis() / 1000), refId, type, text);
            if (type == 2) {
                for (int member : members) {
                    if (member != uid) {
                        m.fileUnrecv.add(member);
                    }
                }
            }
            Conv conv = conv(key);
            conv.msgs.add(m);
            conv.read.put(uid, m.id);
            msgsById.put(m.id, m);
        }
        for (Conn c : conns) {
            if (c != from && c.uid != 0 && members.contains(c.uid)) {
                c.send(CMD_MSG, 0, new ProtoWire.Writer()
                        .string(1, sessionFor(m.conv, c.uid))
                        .message(2, msgWire(m)).toByteArray());
            }
        }
        return m;
    }

    /** 2104 MsgRead{1 reader_id, 2 session, 3 max_msg_id}: stores and relays the read position. */
    private void read(Conn from, int uid, String sessionId, long maxMsgId) {
        String key;
        Set<Integer> members;
        synchronized (this) {
            key = convKey(uid, sessionId);
            if (key == null) {
                return;
            }
            Conv conv = conv(key);
            long top = conv.msgs.isEmpty() ? 0 : conv.msgs.get(conv.msgs.size() - 1).id;
            long pos = Math.min(maxMsgId, top);
            if (pos <= conv.read.getOrDefault(uid, 0L)) {
                return;
            }
            conv.read.put(uid, pos);
            maxMsgId = pos;
            members = members(key);
        }
        for (Conn c : conns) {
            if (c != from && c.uid != 0 && members.contains(c.uid)) {
                c.send(CMD_MSG_READ, 0, new ProtoWire.Writer()
                        .varint(1, uid)
                        .string(2, sessionFor(key, c.uid))
                        .varint(3, maxMsgId).toByteArray());
            }
        }
    }

    /** 2107 MsgRecall{1 session, 2 talker_id, 3 msg_id, 4 is_file}: the sender takes a message back. */
    private void recall(Conn from, int uid, String sessionId, long msgId, boolean isFile) {
        String key;
        Set<Integer> members;
        synchronized (this) {
            key = convKey(uid, sessionId);
            Msg m = msgsById.get(msgId);
            if (key == null || m == null || !m.conv.equals(key) || m.talker != uid || m.recalled) {
                return;
            }
            m.recalled = true;
            m.recalledAt = System.currentTimeMillis();
            members = members(key);
        }
        for (Conn c : conns) {
            if (c != from && c.uid != 0 && members.contains(c.uid)) {
                c.send(CMD_MSG_RECALL, 0, new ProtoWire.Writer()
                        .string(1, sessionFor(key, c.uid))
                        .varint(2, uid)
                        .varint(3, msgId)
                        .bool(4, isFile).toByteArray());
            }
        }
    }

    /** 2120 MsgFileRecv{1 session, 2 msg_id, 3 recv_id, 4 sender_id}: uid fetched the file; tells the sender. */
    private void fileReceived(Conn from, int uid, String sessionId, long msgId) {
        Msg m;
        synchronized (this) {
            String key = convKey(uid, sessionId);
            m = msgsById.get(msgId);
            if (key == null || m == null || !m.conv.equals(key) || !m.fileUnrecv.remove(uid)) {
                return;
            }
        }
        for (Conn c : conns) {
            if (c != from && c.uid == m.talker) {
                c.send(CMD_FILE_RECV, 0, new ProtoWire.Writer()
                        .string(1, sessionFor(m.conv, c.uid))
                        .varint(2, msgId)
                        .varint(3, uid)
                        .varint(4, m.talker).toByteArray());
            }
        }
    }

    /** 2122 MsgAudio{1 session, 2 sender_id, 3 type, 4 data}: call signalling, relayed to the others. */
    private void audio(Conn from, int uid, String sessionId, int type, byte[] data) {
        String key;
        Set<Integer> members;
        synchronized (this) {
            key = convKey(uid, sessionId);
            if (key == null) {
                return;
            }
            members = members(key);
        }
        for (Conn c : conns) {
            if (c != from && c.uid != 0 && members.contains(c.uid)) {
                c.send(CMD_AUDIO, 0, new ProtoWire.Writer()
                        .string(1, sessionFor(key, c.uid))
                        .varint(2, uid)
                        .varint(3, type)
                        .bytes(4, data).toByteArray());
            }
        }
    }

    /** 2207 GroupReq{1 session} -> GroupInfo{1 session, 2 creator_id, 3 name, 4 remark, 6 subject, 9 member}. */
    private byte[] groupInfo(int uid, String sessionId) {
        String key = convKey(uid, sessionId);
        if (key == null || key.startsWith("p2p:")) {
            return null;
        }
        List<Integer> members = new ArrayList<>(members(key));
        int cut = key.indexOf('_');
        int id = Integer.parseInt(key.substring(0, cut));
        ProtoWire.Writer w = new ProtoWire.Writer().string(1, key);
        if (key.endsWith("_dpgroup")) {
            OaServerStub.Dept d = oa.dept(id);
            w.string(3, d == null ? "" : d.name);
        } else {
            OaServerStub.Group g = oa.group(id);
            synchronized (oa) {
                w.varint(2, g.creator).string(3, g.name).string(4, g.remark).string(6, g.subject);
            }
        }
        return w.packed(9, members).toByteArray();
    }

    // ---- crypto (the same as the app's native-lib) ----

    public static KeyPair newX25519KeyPair() throws GeneralSecurityException {
        return KeyPairGenerator.getInstance("X25519").generateKeyPair();
    }

    /** The 32-byte little-endian u-coordinate of an X25519 public key. */
    public static byte[] rawPublicKey(PublicKey key) {
        BigInteger u = ((XECPublicKey) key).getU();
        byte[] be = u.toByteArray();
        byte[] le = new byte[32];
        for (int i = 0; i < 32 && i < be.length; i++) {
            le[i] = be[be.length - 1 - i];
        }
        return le;
    }

    /** SHA-256 of the X25519 shared secret of our private key and the peer's raw public key. */
    public static byte[] sessionKey(PrivateKey own, byte[] peerRaw) throws GeneralSecurityException {
        byte[] be = new byte[32];
        for (int i = 0; i < 32; i++) {
            be[i] = peerRaw[31 - i];
        }
        be[0] &= 0x7f; // RFC 7748: the top bit of the u-coordinate is ignored
        PublicKey peer = KeyFactory.getInstance("X25519")
                .generatePublic(new XECPublicKeySpec(NamedParameterSpec.X25519, new BigInteger(1, be)));
        KeyAgreement ka = KeyAgreement.getInstance("X25519");
        ka.init(own);
        ka.doPhase(peer, true);
        byte[] shared = ka.generateSecret();
        byte[] key = MessageDigest.getInstance("SHA-256").digest(shared);
        Arrays.fill(shared, (byte) 0);
        return key;
    }

    /** AES-256-GCM: 12-byte random nonce || ciphertext || 16-byte tag. */
    public static byte[] seal(byte[] key, byte[] plain) throws GeneralSecurityException {
        byte[] nonce = new byte[NONCE_LEN];
        RANDOM.nextBytes(nonce);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(TAG_BITS, nonce));
        byte[] sealed = cipher.doFinal(plain);
        byte[] out = new byte[NONCE_LEN + sealed.length];
        System.arraycopy(nonce, 0, out, 0, NONCE_LEN);
        System.arraycopy(sealed, 0, out, NONCE_LEN, sealed.length);
        return out;
    }

    public static byte[] open(byte[] key, byte[] sealed) throws GeneralSecurityException {
        if (sealed.length < NONCE_LEN + TAG_BITS / 8) {
            throw new GeneralSecurityException("shorter than nonce and tag");
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                new GCMParameterSpec(TAG_BITS, sealed, 0, NONCE_LEN));
        return cipher.doFinal(sealed, NONCE_LEN, sealed.length - NONCE_LEN);
    }
}
