/*
 * Stand-in for Tencent Mars STN's Java API (com.tencent.mars.stn.StnLogic). Mars is not served by any
 * registry and its network engine is native, so this is a small long-link client of its own:
 * - one TCP connection to the address given with setLonglinkSvrAddr (ports tried in order);
 * - every frame is a 20-byte header of five big-endian ints (header length 20, client version set with
 *   setClientVersion, cmd id, seq, body length) followed by the body;
 * - a task goes out with seq = its task id, and the frame coming back with that seq is its response;
 *   a frame with seq 0 is a server push (onPush); cmd id 6 with an empty body is the heartbeat;
 * - tasks that need auth wait until ICallBack.makesureAuthed() says yes; send-only tasks end once
 *   written; others end on their response or after TASK_TIMEOUT_MS;
 * - a lost or failed connection is retried after 3 s, doubling up to 60 s, while Mars is created.
 * Every callback runs on the link's own thread ("mars-stn"), one at a time.
 */
package com.tencent.mars.stn;

import com.tencent.mars.xlog.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class StnLogic {

    private static final String TAG = "mars.StnLogic";

    // buf2Resp results
    public static final int RESP_FAIL_HANDLE_NORMAL = 0;
    public static final int RESP_FAIL_HANDLE_TASK_END = -14;

    // getLongLinkIdentifyCheckBuffer result: no identify step
    public static final int ECHECK_NEVER = 2;

    // connection states given to reportConnectInfo
    public static final int NETWORK_UNAVAILABLE = 0;
    public static final int SERVER_FAILED = 2;
    public static final int CONNECTTING = 3;
    public static final int CONNECTED = 4;

    // errType given to onTaskEnd
    public static final int ECTOK = 0;
    /** the request could not be packed, or Mars was destroyed first */
    public static final int ECTLOCAL = 1;
    /** the connection failed or broke, or no response came in time */
    public static final int ECTNETWORK = 2;
    /** buf2Resp did not accept the response; errCode is its result */
    public static final int ECTSERVER = 3;

    public static final int NOOP_CMDID = 6;
    private static final int HEADER_LENGTH = 20;
    private static final int MAX_BODY_LENGTH = 16 * 1024 * 1024;
    private static final int CONNECT_TIMEOUT_MS = 10_000;
    private static final long TASK_TIMEOUT_MS = 30_000;
    /**
     * The heartbeat is a fixed 60-second noop frame, whereas the Mars engine adapts its heartbeat
     * interval to the network.
     */
    private static final long HEARTBEAT_MS = 60_000;
    private static final long RECONNECT_MIN_MS = 3_000;
    private static final long RECONNECT_MAX_MS = 60_000;

    /**
     * This stub never calls trafficData, onLongLinkIdentifyResp, requestDoSync,
     * requestNetCheckShortLinkHosts, isLogoned or reportTaskProfile, so code that relies on them
     * gets nothing here, unlike the Mars engine, which reports traffic and task profiles through
     * them.
     */
    public interface ICallBack {
        boolean makesureAuthed();

        String[] onNewDns(String host);

        void onPush(int cmdid, byte[] data);

        boolean req2Buf(int taskID, Object userContext, ByteArrayOutputStream reqBuffer, int[] errCode, int channelSelect);

        int buf2Resp(int taskID, Object userContext, byte[] respBuffer, int[] errCode, int channelSelect);

        int onTaskEnd(int taskID, Object userContext, int errType, int errCode);

        void trafficData(int send, int recv);

        void reportConnectInfo(int status, int longlinkstatus);

        int getLongLinkIdentifyCheckBuffer(ByteArrayOutputStream identifyReqBuf, ByteArrayOutputStream hashCodeBuffer, int[] reqRespCmdID);

        boolean onLongLinkIdentifyResp(byte[] buffer, byte[] hashCodeBuffer);

        void requestDoSync();

        String[] requestNetCheckShortLinkHosts();

        boolean isLogoned();

        void reportTaskProfile(String taskString);
    }

    /**
     * Every task goes over the one long link and is tried once. cgi, shortLinkHostList and
     * retryCount are never read, and channelSelect is only handed back to req2Buf and buf2Resp,
     * whereas Mars can send a task over a short link and retries it.
     */
    public static class Task {
        private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

        public final int taskID = NEXT_ID.getAndIncrement();
        public int channelSelect;
        public int cmdID;
        public String cgi;
        public ArrayList<String> shortLinkHostList;
        public boolean sendOnly;
        public boolean needAuthed;
        public int retryCount = -1;
        public Object userContext;

        public Task(int channelSelect, int cmdID, String cgi, ArrayList<String> shortLinkHostList) {
            this.channelSelect = channelSelect;
            this.cmdID = cmdID;
            this.cgi = cgi;
            this.shortLinkHostList = shortLinkHostList;
        }
    }

    private static final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "mars-stn");
        t.setDaemon(true);
        return t;
    });

    // all of the state below is read and written on the loop thread only
    private static volatile ICallBack callBack;
    private static String host;
    private static int[] ports;
    private static int clientVersion;
    private static boolean alive;
    private static boolean connecting;
    private static Link link;
    private static long reconnectDelay;
    private static ScheduledFuture<?> reconnect;
    private static ScheduledFuture<?> heartbeat;
    private static final LinkedHashMap<Integer, Task> waiting = new LinkedHashMap<>();
    private static final Map<Integer, Task> inFlight = new HashMap<>();

    public static void setCallBack(ICallBack cb) {
        callBack = cb;
    }

    public static void setLonglinkSvrAddr(String svrHost, int[] svrPorts) {
        loop.execute(() -> {
            host = svrHost;
            ports = svrPorts == null ? null : svrPorts.clone();
        });
    }

    public static void setClientVersion(int version) {
        loop.execute(() -> clientVersion = version);
    }

    public static void makesureLongLinkConnected() {
        loop.execute(StnLogic::connect);
    }

    public static void startTask(Task task) {
        loop.execute(() -> {
            if (!alive) {
                end(task, ECTLOCAL, 0);
                return;
            }
            waiting.put(task.taskID, task);
            trySend();
        });
    }

    /**
     * Forgets the task; its onTaskEnd is not called.
     */
    public static void stopTask(int taskID) {
        loop.execute(() -> {
            waiting.remove(taskID);
            inFlight.remove(taskID);
        });
    }

    /** Used by this stand-in's Mars.onCreate. */
    public static void linkStart() {
        loop.execute(() -> alive = true);
    }

    /** Used by this stand-in's Mars.onDestroy. */
    public static void linkStop() {
        loop.execute(() -> {
            alive = false;
            if (reconnect != null) {
                reconnect.cancel(false);
                reconnect = null;
            }
            if (link != null) {
                Link l = link;
                link = null;
                stopHeartbeat();
                l.close();
                report(NETWORK_UNAVAILABLE);
            }
            endAll(waiting, ECTLOCAL);
            endAll(inFlight, ECTLOCAL);
        });
    }

    // ---- on the loop thread ----

    private static void connect() {
        if (!alive || link != null || connecting || host == null || host.isEmpty() || ports == null || ports.length == 0) {
            return;
        }
        if (reconnect != null) {
            reconnect.cancel(false);
            reconnect = null;
        }
        connecting = true;
        report(CONNECTTING);
        final String h = host;
        final int[] ps = ports.clone();
        final int version = clientVersion;
        final ICallBack cb = callBack;
        Thread t = new Thread(() -> {
            String[] ips = null;
            try {
                ips = cb == null ? null : cb.onNewDns(h);
            } catch (Throwable e) {
                Log.w(TAG, "onNewDns failed: %s", e);
            }
            if (ips == null || ips.length == 0) {
                ips = new String[]{h};
            }
            Socket socket = null;
            for (String ip : ips) {
                for (int port : ps) {
                    Socket s = new Socket();
                    try {
                        s.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                        s.setTcpNoDelay(true);
                        socket = s;
                        Log.i(TAG, "long link connected to %s:%d", ip, port);
                        break;
                    } catch (IOException e) {
                        Log.w(TAG, "long link connect %s:%d failed: %s", ip, port, e);
                        closeQuietly(s);
                    }
                }
                if (socket != null) {
                    break;
                }
            }
            final Socket connected = socket;
            loop.execute(() -> onConnectResult(connected, version));
        }, "mars-connect");
        t.setDaemon(true);
        t.start();
    }

    private static void onConnectResult(Socket socket, int version) {
        connecting = false;
        if (socket == null) {
            report(SERVER_FAILED);
            endAll(waiting, ECTNETWORK);
            scheduleReconnect();
            return;
        }
        if (!alive) {
            closeQuietly(socket);
            return;
        }
        try {
            link = new Link(socket, version);
        } catch (IOException e) {
            closeQuietly(socket);
            report(SERVER_FAILED);
            scheduleReconnect();
            return;
        }
        reconnectDelay = 0;
        report(CONNECTED);
        ICallBack cb = callBack;
        if (cb != null) {
            try {
                // The identify step never runs here. A result other than ECHECK_NEVER is only
                // logged, and onLongLinkIdentifyResp is never called, while Mars would send the
                // identify buffer and wait for its response before sending tasks.
                int check = cb.getLongLinkIdentifyCheckBuffer(new ByteArrayOutputStream(), new ByteArrayOutputStream(), new int[1]);
                if (check != ECHECK_NEVER) {
                    Log.w(TAG, "identify check %d asked for, this long link has no identify step", check);
                }
            } catch (Throwable e) {
                Log.e(TAG, "getLongLinkIdentifyCheckBuffer failed: %s", e);
            }
        }
        startHeartbeat();
        trySend();
    }

    private static void trySend() {
        if (waiting.isEmpty()) {
            return;
        }
        if (link == null) {
            connect();
            return;
        }
        ICallBack cb = callBack;
        Boolean authed = null;
        Iterator<Task> it = waiting.values().iterator();
        while (it.hasNext() && link != null) {
            Task task = it.next();
            if (task.needAuthed) {
                if (authed == null) {
                    authed = cb != null && cb.makesureAuthed();
                }
                if (!authed) {
                    continue;
                }
            }
            it.remove();
            send(task);
        }
    }

    private static void send(Task task) {
        ICallBack cb = callBack;
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int[] errCode = new int[1];
        boolean packed;
        try {
            packed = cb != null && cb.req2Buf(task.taskID, task.userContext, body, errCode, task.channelSelect);
        } catch (Throwable e) {
            Log.e(TAG, "req2Buf of task %d failed: %s", task.taskID, e);
            packed = false;
        }
        if (!packed) {
            end(task, ECTLOCAL, errCode[0]);
            return;
        }
        Link l = link;
        try {
            l.write(task.cmdID, task.taskID, body.toByteArray());
        } catch (IOException e) {
            end(task, ECTNETWORK, 0);
            linkBroken(l, e);
            return;
        }
        if (task.sendOnly) {
            end(task, ECTOK, 0);
            return;
        }
        inFlight.put(task.taskID, task);
        loop.schedule(() -> {
            if (inFlight.get(task.taskID) == task) {
                inFlight.remove(task.taskID);
                Log.w(TAG, "task %d (cmd %d) got no response", task.taskID, task.cmdID);
                end(task, ECTNETWORK, 0);
            }
        }, TASK_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    private static void onFrame(Link from, int cmdId, int seq, byte[] body) {
        if (from != link) {
            return;
        }
        ICallBack cb = callBack;
        if (seq != 0) {
            Task task = inFlight.remove(seq);
            if (task == null) {
                Log.w(TAG, "response cmd %d seq %d matches no waiting task, dropped", cmdId, seq);
            } else {
                int ret;
                try {
                    ret = cb == null ? RESP_FAIL_HANDLE_TASK_END : cb.buf2Resp(task.taskID, task.userContext, body, new int[1], task.channelSelect);
                } catch (Throwable e) {
                    Log.e(TAG, "buf2Resp of task %d failed: %s", task.taskID, e);
                    ret = RESP_FAIL_HANDLE_TASK_END;
                }
                if (ret == RESP_FAIL_HANDLE_NORMAL) {
                    end(task, ECTOK, 0);
                } else {
                    end(task, ECTSERVER, ret);
                }
            }
        } else if (cmdId != NOOP_CMDID && cb != null) {
            try {
                cb.onPush(cmdId, body);
            } catch (Throwable e) {
                Log.e(TAG, "onPush %d failed: %s", cmdId, e);
            }
        }
        trySend();
    }

    private static void linkBroken(Link l, Exception reason) {
        if (l != link) {
            return;
        }
        Log.w(TAG, "long link lost: %s", reason);
        link = null;
        l.close();
        stopHeartbeat();
        report(SERVER_FAILED);
        endAll(inFlight, ECTNETWORK);
        scheduleReconnect();
    }

    private static void scheduleReconnect() {
        if (!alive || reconnect != null) {
            return;
        }
        reconnectDelay = reconnectDelay == 0 ? RECONNECT_MIN_MS : Math.min(reconnectDelay * 2, RECONNECT_MAX_MS);
        reconnect = loop.schedule(() -> {
            reconnect = null;
            connect();
        }, reconnectDelay, TimeUnit.MILLISECONDS);
    }

    private static void startHeartbeat() {
        stopHeartbeat();
        heartbeat = loop.scheduleWithFixedDelay(() -> {
            Link l = link;
            if (l == null) {
                return;
            }
            try {
                l.write(NOOP_CMDID, 0, new byte[0]);
            } catch (IOException e) {
                linkBroken(l, e);
            }
        }, HEARTBEAT_MS, HEARTBEAT_MS, TimeUnit.MILLISECONDS);
    }

    private static void stopHeartbeat() {
        if (heartbeat != null) {
            heartbeat.cancel(false);
            heartbeat = null;
        }
    }

    private static void report(int status) {
        ICallBack cb = callBack;
        if (cb == null) {
            return;
        }
        try {
            // Both arguments get the same value, so the long-link state also stands for the
            // overall network state, which Mars reports separately.
            cb.reportConnectInfo(status, status);
        } catch (Throwable e) {
            Log.e(TAG, "reportConnectInfo failed: %s", e);
        }
    }

    private static void end(Task task, int errType, int errCode) {
        ICallBack cb = callBack;
        if (cb == null) {
            return;
        }
        try {
            cb.onTaskEnd(task.taskID, task.userContext, errType, errCode);
        } catch (Throwable e) {
            Log.e(TAG, "onTaskEnd of task %d failed: %s", task.taskID, e);
        }
    }

    private static void endAll(Map<Integer, Task> tasks, int errType) {
        ArrayList<Task> list = new ArrayList<>(tasks.values());
        tasks.clear();
        for (Task task : list) {
            end(task, errType, 0);
        }
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * One TCP connection: frames are written by the loop thread and read by a reader thread of
     * its own, which hands each one to the loop.
     */
    private static final class Link {
        private final Socket socket;
        private final DataOutputStream out;
        private final int version;

        Link(Socket socket, int version) throws IOException {
            this.socket = socket;
            this.version = version;
            this.out = new DataOutputStream(socket.getOutputStream());
            final DataInputStream in = new DataInputStream(socket.getInputStream());
            Thread reader = new Thread(() -> read(in), "mars-longlink-read");
            reader.setDaemon(true);
            reader.start();
        }

        void write(int cmdId, int seq, byte[] body) throws IOException {
            out.writeInt(HEADER_LENGTH);
            out.writeInt(version);
            out.writeInt(cmdId);
            out.writeInt(seq);
            out.writeInt(body.length);
            out.write(body);
            out.flush();
        }

        private void read(DataInputStream in) {
            try {
                while (true) {
                    int headLength = in.readInt();
                    in.readInt(); // the server's client version field
                    int cmdId = in.readInt();
                    int seq = in.readInt();
                    int bodyLength = in.readInt();
                    if (headLength < HEADER_LENGTH || headLength > 1024 || bodyLength < 0 || bodyLength > MAX_BODY_LENGTH) {
                        throw new IOException("bad frame header: head " + headLength + ", body " + bodyLength);
                    }
                    in.readFully(new byte[headLength - HEADER_LENGTH]);
                    byte[] body = new byte[bodyLength];
                    in.readFully(body);
                    loop.execute(() -> onFrame(this, cmdId, seq, body));
                }
            } catch (IOException e) {
                loop.execute(() -> linkBroken(this, e));
            }
        }

        void close() {
            closeQuietly(socket);
        }
    }
}
