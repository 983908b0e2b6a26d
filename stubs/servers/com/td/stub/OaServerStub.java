/*
 * Stand-in for the organisation's OA server (the PHP web server the app logs in to), for tests and for
 * running the app here. It listens on 127.0.0.1 only (port 0 = a free port), on the JDK's
 * com.sun.net.httpserver, and keeps real state: accounts with passwords, an organisation (company,
 * departments, users, chat groups), sessions (PHPSESSID), SMS codes, bound devices, per-user
 * settings and work items of the home modules.
 *
 * It answers what the app's start path calls, in the shapes the app parses:
 *  - /ispirit/interface/interface.php, ACTION = get_verify_code_mode, get_login_info, send_verify_code,
 *    check_login, keep_online, get_userinfo, get_allgroup, get_moile_portal, up_pass, get_passinfo,
 *    set_mobile_sort, set_hide_icon, set_my_status;
 *  - /mobile/login.php (USERNAME, PASSWORD base64 when encode_type=1, DEVICE_NUMBER, verify_code_sms):
 *    status "1" logged in, "2" device must be bound (data.uid), "3" can't bind, "4" password must be
 *    changed first, otherwise 0 with msg; data holds session_id, uid and the user's settings;
 *  - /mobile/binding.php, /ispirit/org.php (zip of the organisation XML), /mobile/relogin.php
 *    (LOG_OFF / destroy), /mobile/push.php, /mobile/ls_group/data.php, /ispirit/im/message.php
 *    (get_recall_message), /ispirit/im/del_file.php, /pda/document/getFont.php,
 *    /mobile/services_count.php, /mobile/address/data.php (the public address book), and the home modules' web pages under /general/.
 * Parameters are read PHP $_REQUEST style (query and form alike); the session comes from the cookie
 * PHPSESSID, else the PHPSESSID or session_id parameter.
 *
 * The IM server stand-in (ImServerStub) attaches itself to this one: it checks IM logins against these
 * sessions, and this server asks it about messages (recall) and tells it about logouts.
 */
package com.td.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OaServerStub implements Closeable {

    /** The OA version the server reports (x.y.yymmdd; the app reads the org XML as UTF-8 from 210111 on). */
    public static final String OA_VERSION = "13.3.250601";
    /** How many devices one account may have bound. */
    public static final int MAX_DEVICES = 2;
    /** How long an SMS code stays valid. */
    public static final long SMS_CODE_TTL_MS = 5 * 60_000L;
    /** Sessions seen within this time count as online. */
    public static final long ONLINE_MS = 5 * 60_000L;

    // ---- the organisation ----

    public static class Dept {
        public final int id;
        public String name;
        public int parentId;

        Dept(int id, String name, int parentId) {
            this.id = id;
            this.name = name;
            this.parentId = parentId;
        }
    }

    public static class User {
        public final int uid;
        /** login name (USER_ID) */
        public final String userId;
        public String name;
        public String password;
        public int deptId;
        public int roleId = 2;
        public String roleName = "Staff";
        public int sex; // 0 male, 1 female
        public String job = "";
        public String mobile = "";
        public String tel = "";
        public String email = "";
        public String qq = "";
        public String avatar = "1";
        public String sign = "";
        /** the login needs an SMS code */
        public boolean needSms;
        /** the login is only allowed from a bound device */
        public boolean bindDevice;
        /** the next login must change the password first */
        public boolean mustChangePassword;
        public final Set<String> devices = new LinkedHashSet<>();
        public String mobileSort = "";
        public String hideIcon = "";
        public String pushToken = "";
        public String pushType = "";

        User(int uid, String userId, String name, String password, int deptId) {
            this.uid = uid;
            this.userId = userId;
            this.name = name;
            this.password = password;
            this.deptId = deptId;
        }
    }

    public static class Group {
        public final int id;
        /** "im" (a group, session <id>_imgroup) or "disc" (a discussion, session <id>_lsgroup) */
        public final String type;
        public String name;
        public int creator;
        public String subject = "";
        public String remark = "";
        public final Set<Integer> members = new LinkedHashSet<>();

        Group(int id, String type, String name, int creator) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.creator = creator;
        }
    }

    /** A card of the public address book (people outside the organisation as well). */
    public static class Contact {
        public final int id;
        public final String name;
        public String mobile = "";
        public String email = "";
        public String company = "";
        public String job = "";
        public String workPhone = "";
        public String group = "";

        Contact(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** One entry of a home module (a workflow step to do, a notice, a mail) for one user. */
    public static class WorkItem {
        public final int id;
        public final String module;
        public final int uid;
        public final String title;
        public boolean done;

        WorkItem(int id, String module, int uid, String title) {
            this.id = id;
            this.module = module;
            this.uid = uid;
            this.title = title;
        }
    }

    /** A home module: shown in the home grid, its page lists the user's items. */
    public static class Module {
        public final String id;
        public final String name;
        public final String url;

        Module(String id, String name, String url) {
            this.id = id;
            this.name = name;
            this.url = url;
        }
    }

    public static class Session {
        public final String id;
        public final int uid;
        public final long created = System.currentTimeMillis();
        public volatile long lastSeen = created;

        Session(String id, int uid) {
            this.id = id;
            this.uid = uid;
        }
    }

    private static class SmsCode {
        final String code;
        final long expires;

        SmsCode(String code, long expires) {
            this.code = code;
            this.expires = expires;
        }
    }

    public String companyName = "Example Co.";
    /** The company is the root of the tree: the app reads its id as the top departments' parent, 0. */
    public final int companyId = 0;
    private final Map<Integer, Dept> depts = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<Integer, Group> groups = new LinkedHashMap<>();
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final List<WorkItem> workItems = new ArrayList<>();
    private final Map<Integer, Contact> contacts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Integer, SmsCode> smsCodes = new LinkedHashMap<>();
    private final Map<Integer, String> smsOutbox = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextWorkItem = 1;

    private HttpServer server;
    private ExecutorService executor;
    private volatile ImServerStub im;

    /** A server holding the sample organisation (see {@link #seedSampleData()}). */
    public OaServerStub() {
        this(true);
    }

    public OaServerStub(boolean sampleData) {
        if (sampleData) {
            seedSampleData();
        }
    }

    /**
     * The sample organisation: company "Example Co."; departments 1 Administration, 2 Sales,
     * 3 Development (under Administration); users (login / password):
     * 1 admin / admin123, 2 zhangsan / zhang123, 3 lisi / lisi123 (plain logins);
     * 4 wangwu / wang123 (needs an SMS code); 5 zhaoliu / zhao123 (needs a bound device);
     * 6 sunqi / sun123 (must change the password at the next login).
     * Groups: 1 "All staff" (im, everyone), 2 "Project talk" (disc, users 1-3).
     * Modules: workflow, notify, email (web pages) and address (the app's own contacts screen),
     * with a few open items each.
     */
    public synchronized void seedSampleData() {
        addDept(1, "Administration", 0);
        addDept(2, "Sales", 0);
        addDept(3, "Development", 1);
        User admin = addUser(1, "admin", "System Admin", "admin123", 1);
        admin.roleId = 1;
        admin.roleName = "OA Administrator";
        admin.job = "Administrator";
        admin.mobile = "13800000001";
        admin.email = "admin@example.invalid";
        User zhang = addUser(2, "zhangsan", "Zhang San", "zhang123", 2);
        zhang.job = "Sales manager";
        zhang.mobile = "13800000002";
        User li = addUser(3, "lisi", "Li Si", "lisi123", 3);
        li.sex = 1;
        li.job = "Developer";
        li.mobile = "13800000003";
        li.tel = "010-5550003";
        User wang = addUser(4, "wangwu", "Wang Wu", "wang123", 2);
        wang.needSms = true;
        wang.mobile = "13800000004";
        User zhao = addUser(5, "zhaoliu", "Zhao Liu", "zhao123", 3);
        zhao.bindDevice = true;
        User sun = addUser(6, "sunqi", "Sun Qi", "sun123", 1);
        sun.mustChangePassword = true;
        addGroup(1, "im", "All staff", 1, 1, 2, 3, 4, 5, 6).subject = "Everyone in the company";
        addGroup(2, "disc", "Project talk", 2, 1, 2, 3);
        addModule("workflow", "Workflow", "/general/workflow/list.php");
        addModule("notify", "Notices", "/general/notify/list.php");
        addModule("email", "Email", "/general/email/list.php");
        addModule("address", "Contacts", "/general/address/list.php");
        Contact c = addContact(1, "Chen Jie");
        c.mobile = "13900000011";
        c.workPhone = "010-5550101";
        c.email = "chen@supplier.invalid";
        c.company = "Supplier Ltd.";
        c.job = "Account manager";
        c.group = "Suppliers";
        c = addContact(2, "Zhou Min");
        c.mobile = "13900000012";
        c.company = "Bank of Examples";
        c.group = "Banks";
        addWorkItem("workflow", 1, "Leave request of Zhang San");
        addWorkItem("workflow", 1, "Purchase order 2026-118");
        addWorkItem("workflow", 2, "Travel expenses, March");
        addWorkItem("notify", 1, "Office closed on Friday");
        addWorkItem("notify", 2, "Office closed on Friday");
        addWorkItem("notify", 3, "Office closed on Friday");
        addWorkItem("email", 3, "Code review for release 2.4");
    }

    // ---- configuring the state (tests) ----

    public synchronized Dept addDept(int id, String name, int parentId) {
        Dept d = new Dept(id, name, parentId);
        depts.put(id, d);
        return d;
    }

    public synchronized User addUser(int uid, String userId, String name, String password, int deptId) {
        User u = new User(uid, userId, name, password, deptId);
        users.put(uid, u);
        return u;
    }

    public synchronized Group addGroup(int id, String type, String name, int creator, int... members) {
        Group g = new Group(id, type, name, creator);
        for (int m : members) {
            g.members.add(m);
        }
        groups.put(id, g);
        return g;
    }

    public synchronized Contact addContact(int id, String name) {
        Contact c = new Contact(id, name);
        contacts.put(id, c);
        return c;
    }

    public synchronized Module addModule(String id, String name, String url) {
        Module m = new Module(id, name, url);
        modules.put(id, m);
        return m;
    }

    /** Adds an open item to a module for a user, and tells the user's IM link (push 797). */
    public WorkItem addWorkItem(String module, int uid, String title) {
        WorkItem item;
        synchronized (this) {
            item = new WorkItem(nextWorkItem++, module, uid, title);
            workItems.add(item);
        }
        ImServerStub link = im;
        if (link != null) {
            link.pushOaNotice(uid);
        }
        return item;
    }

    public synchronized User user(int uid) {
        return users.get(uid);
    }

    /** The user with this login name (case-insensitive), or null. */
    public synchronized User user(String loginName) {
        for (User u : users.values()) {
            if (u.userId.equalsIgnoreCase(loginName)) {
                return u;
            }
        }
        return null;
    }

    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    public synchronized Dept dept(int id) {
        return depts.get(id);
    }

    public synchronized Group group(int id) {
        return groups.get(id);
    }

    /** The users of a department (not of its sub-departments). */
    public synchronized List<Integer> deptMembers(int deptId) {
        List<Integer> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.deptId == deptId) {
                out.add(u.uid);
            }
        }
        return out;
    }

    /** The last SMS code "sent" to this user's phone (the stand-in's outbox), or null. */
    public synchronized String lastSmsCode(String loginName) {
        User u = user(loginName);
        return u == null ? null : smsOutbox.get(u.uid);
    }

    /** The user id of a live session, or 0. */
    public synchronized int sessionUid(String sessionId) {
        Session s = sessionId == null ? null : sessions.get(sessionId);
        return s == null ? 0 : s.uid;
    }

    /** Opens a session for the user as a successful login would (for tests that need one without HTTP). */
    public synchronized String openSession(int uid) {
        if (!users.containsKey(uid)) {
            throw new IllegalArgumentException("no user " + uid);
        }
        return newSession(uid).id;
    }

    public synchronized Session session(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    void attachIm(ImServerStub imServer) {
        this.im = imServer;
    }

    // ---- running ----

    public synchronized OaServerStub start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "oa-stub-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public synchronized int port() {
        return server.getAddress().getPort();
    }

    /** The address the app takes as baseurl, e.g. http://127.0.0.1:41234 */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    public void close() {
        HttpServer s;
        ExecutorService e;
        synchronized (this) {
            s = server;
            e = executor;
            server = null;
            executor = null;
        }
        if (s != null) {
            s.stop(0);
        }
        if (e != null) {
            e.shutdownNow();
            try {
                e.awaitTermination(5, TimeUnit.SECONDS);
            } catch (InterruptedException ie) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * The MMKV entries that point the app at this server and at the IM server (null: the OA host, port
     * 1188): the strings baseurl, imUrl, imPortLocal and address_list (the JSON list the login screen
     * shows, in the shape of NetworkAddress and NetworkAddressItem, which both read it, with its footer entry), and the int address_index.
     */
    public Map<String, Object> appSettings(ImServerStub imServer) {
        Map<String, Object> out = new LinkedHashMap<>();
        String imHost = imServer == null ? "127.0.0.1" : imServer.host();
        String imPort = imServer == null ? "1188" : String.valueOf(imServer.port());
        out.put("baseurl", baseUrl());
        out.put("imUrl", imHost);
        out.put("imPortLocal", imPort);
        out.put("address_index", 0);
        JSONArray list = new JSONArray();
        JSONObject entry = new JSONObject(true);
        entry.put("id", 1);
        entry.put("ip", baseUrl());
        entry.put("imIp", imHost);
        entry.put("imPort", imPort);
        entry.put("name", "OA stand-in");
        entry.put("isEdit", false);
        entry.put("type", 0);
        entry.put("index", 0);
        list.add(entry);
        JSONObject footer = new JSONObject(true);
        footer.put("id", 0);
        footer.put("ip", "");
        footer.put("imIp", "");
        footer.put("imPort", "");
        footer.put("name", "");
        footer.put("isEdit", true);
        footer.put("type", 1);
        footer.put("index", 0);
        list.add(footer);
        out.put("address_list", list.toJSONString());
        return out;
    }

    /** A setting.json (the app's default server list asset) naming this server and the IM server. */
    public String settingJson(ImServerStub imServer) {
        Map<String, Object> s = appSettings(imServer);
        JSONObject url = new JSONObject(true);
        url.put("name", "OA stand-in");
        url.put("ip", s.get("baseurl"));
        url.put("imIp", s.get("imUrl"));
        url.put("imPort", s.get("imPortLocal"));
        url.put("selected", true);
        JSONObject root = new JSONObject(true);
        root.put("showDefault", true);
        JSONArray urls = new JSONArray();
        urls.add(url);
        root.put("urls", urls);
        return root.toJSONString();
    }

    /** Runs both stand-ins until killed and prints where they listen and the MMKV entries for the app. */
    public static void main(String[] args) throws Exception {
        OaServerStub oa = new OaServerStub().start();
        ImServerStub im = new ImServerStub(oa).start();
        System.out.println("OA server: " + oa.baseUrl());
        System.out.println("IM server: " + im.host() + ":" + im.port());
        for (Map.Entry<String, Object> e : oa.appSettings(im).entrySet()) {
            System.out.println(e.getKey() + "=" + e.getValue());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            im.close();
            oa.close();
        }));
        Thread.currentThread().join();
    }

    // ---- HTTP ----

    private static final class Request {
        final HttpExchange exchange;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        String cookieSession;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.path = exchange.getRequestURI().getPath();
        }

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }
    }

    private static final class Reply {
        final int code;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int code, String contentType, byte[] body) {
            this.code = code;
            this.contentType = contentType;
            this.body = body;
        }

        static Reply json(Object json) {
            return new Reply(200, "application/json; charset=UTF-8", JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply text(String text) {
            return new Reply(200, "text/html; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request req = new Request(exchange);
            parseParams(req.params, exchange.getRequestURI().getRawQuery());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = readAll(exchange.getRequestBody());
            if (contentType != null && contentType.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
                parseParams(req.params, new String(body, StandardCharsets.UTF_8));
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("PHPSESSID") && !kv[1].isEmpty()) {
                        req.cookieSession = kv[1];
                    }
                }
            }
            Reply reply = route(req);
            for (Map.Entry<String, String> h : reply.headers.entrySet()) {
                exchange.getResponseHeaders().add(h.getKey(), h.getValue());
            }
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
            exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        } catch (Throwable t) {
            byte[] msg = ("{\"status\":0,\"msg\":\"server error: " + t.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, msg.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseParams(Map<String, String> into, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            String k = URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            String v = kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "";
            into.put(k, v);
        }
    }

    /** The caller's live session (cookie first, then the PHPSESSID / session_id parameters), touched; or null. */
    private synchronized Session sessionOf(Request req) {
        for (String id : new String[]{req.cookieSession, req.params.get("PHPSESSID"), req.params.get("session_id")}) {
            if (id != null && !id.isEmpty()) {
                Session s = sessions.get(id);
                if (s != null) {
                    s.lastSeen = System.currentTimeMillis();
                    return s;
                }
            }
        }
        return null;
    }

    private static JSONObject status(Object status, String msg) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        return o;
    }

    private static JSONObject ok(Object data) {
        JSONObject o = status("1", "");
        o.put("data", data);
        return o;
    }

    private static Reply notLoggedIn() {
        return Reply.json(status("0", "Not logged in or the session has expired"));
    }

    private Reply route(Request req) throws IOException {
        switch (req.path) {
            case "/ispirit/interface/interface.php":
                return interfaceAction(req);
            case "/mobile/login.php":
                return Reply.json(login(req));
            case "/mobile/binding.php":
                return Reply.json(bind(req));
            case "/ispirit/org.php":
                return orgZip(req);
            case "/mobile/relogin.php":
                return relogin(req);
            case "/mobile/push.php":
                return pushToken(req);
            case "/mobile/ls_group/data.php":
                return groupList(req);
            case "/ispirit/im/message.php":
                return imMessage(req);
            case "/ispirit/im/del_file.php":
                return delFile(req);
            case "/pda/document/getFont.php":
                return sessionOf(req) == null ? notLoggedIn() : Reply.json(ok(new JSONArray()));
            case "/mobile/services_count.php":
                return servicesCount(req);
            case "/mobile/address/data.php":
                return addressBook(req);
            default:
                for (Module m : modulesCopy()) {
                    if (m.url.equals(req.path)) {
                        return modulePage(req, m);
                    }
                }
                return new Reply(404, "text/html; charset=UTF-8", ("Not found: " + req.path).getBytes(StandardCharsets.UTF_8));
        }
    }

    private synchronized List<Module> modulesCopy() {
        return new ArrayList<>(modules.values());
    }

    private Reply interfaceAction(Request req) {
        String action = req.p("ACTION");
        switch (action) {
            case "get_verify_code_mode":
                return Reply.json(verifyCodeMode());
            case "get_login_info": {
                JSONObject data = new JSONObject(true);
                data.put("international", "1");
                data.put("languageList", JSON.parseArray("[\"zh-CN\",\"en-US\"]"));
                data.put("unit_name", companyName);
                return Reply.json(ok(data));
            }
            case "send_verify_code":
                return Reply.json(sendVerifyCode(req));
            case "check_login":
                return Reply.json(checkLogin(req));
            case "get_passinfo":
                return Reply.json(status(1, "The password must have 6 to 20 characters with letters and digits."));
            default:
                break;
        }
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        switch (action) {
            case "keep_online":
                return Reply.json(ok(onlineUsers()));
            case "get_userinfo":
                return Reply.json(userInfo(req));
            case "get_allgroup":
                return Reply.json(ok(customGroups()));
            case "get_moile_portal": {
                JSONObject data = new JSONObject(true);
                data.put("id", "0");
                data.put("url", "");
                data.put("name", "");
                return Reply.json(ok(data));
            }
            case "up_pass":
                return Reply.json(updatePassword(s, req));
            case "set_mobile_sort":
                synchronized (this) {
                    users.get(s.uid).mobileSort = req.p("mobile_sort");
                }
                return Reply.json(ok(null));
            case "set_hide_icon":
                synchronized (this) {
                    users.get(s.uid).hideIcon = req.p("hide_icon");
                }
                return Reply.json(ok(null));
            case "set_my_status":
                synchronized (this) {
                    users.get(s.uid).sign = req.p("my_status");
                }
                return Reply.json(ok(null));
            default:
                return Reply.json(status("0", "Unknown ACTION " + action));
        }
    }

    // ---- login ----

    private synchronized JSONObject verifyCodeMode() {
        List<String> smsUsers = new ArrayList<>();
        for (User u : users.values()) {
            if (u.needSms) {
                smsUsers.add(u.userId);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("sms", smsUsers.isEmpty() ? "0" : "1");
        data.put("smsShowUser", String.join(",", smsUsers));
        JSONObject reply = ok(data);
        reply.put("status", 1);
        return reply;
    }

    private synchronized JSONObject sendVerifyCode(Request req) {
        User u = user(req.p("name"));
        if (u == null) {
            return status("0", "No such user");
        }
        String pass = req.p("pass");
        if (!pass.isEmpty() && !pass.equals(u.password)) {
            return status("0", "Wrong user name or password");
        }
        if (!u.needSms) {
            return status("0", "This account does not use SMS codes");
        }
        if (u.mobile.isEmpty()) {
            return status("0", "No mobile phone number on the account");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(u.uid, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_TTL_MS));
        smsOutbox.put(u.uid, code);
        return status("1", "The code was sent to " + u.mobile.substring(0, 3) + "****" + u.mobile.substring(u.mobile.length() - 4));
    }

    private synchronized JSONObject login(Request req) {
        String loginName = req.p("USERNAME").trim();
        String password = req.p("PASSWORD");
        if ("1".equals(req.p("encode_type")) && !password.isEmpty()) {
            try {
                password = new String(Base64.getMimeDecoder().decode(password), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                return status(0, "Wrong user name or password");
            }
        }
        User u = user(loginName);
        if (u == null || !u.password.equals(password)) {
            return status(0, "Wrong user name or password");
        }
        if (u.needSms) {
            SmsCode code = smsCodes.get(u.uid);
            String given = req.p("verify_code_sms").trim();
            if (given.isEmpty()) {
                return status(0, "Please enter the SMS verification code");
            }
            if (code == null || code.expires < System.currentTimeMillis() || !code.code.equals(given)) {
                return status(0, "The SMS verification code is wrong or has expired");
            }
            smsCodes.remove(u.uid);
        }
        String device = req.p("DEVICE_NUMBER");
        if (u.bindDevice && !u.devices.contains(device)) {
            if (device.isEmpty()) {
                return status("3", "The device can't be identified, so it can't be bound");
            }
            JSONObject reply = status("2", "This device must be bound to the account first");
            JSONObject data = new JSONObject(true);
            data.put("uid", String.valueOf(u.uid));
            reply.put("data", data);
            return reply;
        }
        Session s = newSession(u.uid);
        JSONObject reply = status(u.mustChangePassword ? "4" : "1",
                u.mustChangePassword ? "The password must be changed before going on" : "");
        reply.put("data", loginData(u, s));
        return reply;
    }

    private Session newSession(int uid) {
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        StringBuilder id = new StringBuilder();
        for (byte b : raw) {
            id.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        Session s = new Session(id.toString(), uid);
        sessions.put(s.id, s);
        return s;
    }

    /** What the app keeps from a login (LoginViewModel copies data's fields into MMKV by name). */
    private JSONObject loginData(User u, Session s) {
        JSONObject d = new JSONObject(true);
        d.put("session_id", s.id);
        d.put("uid", String.valueOf(u.uid));
        d.put("user_id", u.userId);
        d.put("login_user_name", u.name);
        d.put("username", u.name);
        d.put("avatar", u.avatar);
        d.put("td_myoa_version", OA_VERSION);
        d.put("oa_domestic", "1");
        d.put("myoa_is_group", "0");
        d.put("unit_name", companyName);
        d.put("app_title", companyName);
        d.put("unit_token", "");
        d.put("sn", "");
        d.put("dept_id_str", String.valueOf(u.deptId));
        d.put("dept_id_str_all", deptPathIds(u.deptId));
        d.put("group_priv_str", "");
        // the users one may see (all, and online); empty: everyone
        d.put("see_user_all", "");
        d.put("see_user_online", "");
        d.put("white_list_user", "");
        d.put("mobile_modules", "0");
        d.put("mobile_sms", "1");
        d.put("mobile_duty", "0");
        d.put("mobile_sort", u.mobileSort);
        d.put("hide_icon", u.hideIcon);
        StringBuilder appList = new StringBuilder();
        JSONObject appStore = new JSONObject(true);
        for (Module m : modules.values()) {
            if (appList.length() > 0) {
                appList.append(',');
            }
            appList.append(m.id);
            JSONObject app = new JSONObject(true);
            app.put("APP_NAME", m.name);
            app.put("APP_URL", m.url);
            app.put("APP_TYPE", "system");
            app.put("APP_CUSTOM_ICON", "");
            app.put("IS_ADD_WEB", 1);
            appStore.put(m.id, app);
        }
        d.put("my_app_list", appList.toString());
        d.put("myoa_appstore", appStore);
        d.put("logo_url", "");
        d.put("screen_url", "");
        d.put("im_limit", "0");
        d.put("im_limit_search", "0");
        d.put("im_limit_private_messaging", "0");
        d.put("im_limit_create_discuss", "0");
        d.put("im_limit_group_only_manager_check_unread", "0");
        d.put("im_range", "");
        d.put("retain_download_file", "1");
        d.put("person_display_field", "1");
        d.put("revokeMsgTime", "2");
        d.put("manager_revoke", "0");
        d.put("secrecy_text", "");
        d.put("upload_settings", "0");
        d.put("ntko_android", "0");
        d.put("wps_android", "0");
        d.put("isHideOrg", "0");
        d.put("homeToMove", "0");
        d.put("use_finger", "0");
        d.put("unread_count", "0");
        d.put("has_newversion", "0");
        d.put("notify_text", "");
        return d;
    }

    /** The ids of a department and the departments above it, comma-separated. */
    private String deptPathIds(int deptId) {
        List<String> ids = new ArrayList<>();
        Dept d = depts.get(deptId);
        while (d != null && ids.size() < 32) {
            ids.add(0, String.valueOf(d.id));
            d = depts.get(d.parentId);
        }
        return String.join(",", ids);
    }

    private synchronized JSONObject bind(Request req) {
        int uid;
        try {
            uid = Integer.parseInt(req.p("UID").trim());
        } catch (NumberFormatException e) {
            return status("error", "No such user");
        }
        User u = users.get(uid);
        String device = req.p("DEVICE_NUMBER");
        if (u == null || device.isEmpty()) {
            return status("error", "No such user or device");
        }
        if (u.devices.contains(device)) {
            return status("1", "Bound");
        }
        for (User other : users.values()) {
            if (other != u && other.devices.contains(device)) {
                JSONObject r = status("error", "The device is bound to another user");
                r.put("type", "2");
                return r;
            }
        }
        if (u.devices.size() >= MAX_DEVICES) {
            JSONObject r = status("error", "The account has too many bound devices");
            r.put("type", "3");
            return r;
        }
        u.devices.add(device);
        return status("1", "Bound");
    }

    private synchronized JSONObject checkLogin(Request req) {
        String sid = req.p("session_id");
        Session s = sid.isEmpty() ? null : sessions.get(sid);
        User named = user(req.p("name"));
        if (s != null && named != null && s.uid == named.uid) {
            s.lastSeen = System.currentTimeMillis();
            JSONObject data = new JSONObject(true);
            data.put("session_id", s.id);
            JSONObject r = ok(data);
            r.put("status", 1);
            return r;
        }
        String pass;
        try {
            pass = new String(Base64.getMimeDecoder().decode(req.p("pass")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return status(0, "Wrong user name or password");
        }
        if (named == null || !named.password.equals(pass)) {
            return status(0, "Wrong user name or password");
        }
        if (named.needSms || named.bindDevice || named.mustChangePassword) {
            return status(0, "Please log in again");
        }
        Session fresh = newSession(named.uid);
        JSONObject data = new JSONObject(true);
        data.put("session_id", fresh.id);
        JSONObject r = ok(data);
        r.put("status", 1);
        return r;
    }

    private synchronized JSONObject updatePassword(Session s, Request req) {
        User u = users.get(s.uid);
        String uid = req.p("uid");
        if (!uid.isEmpty() && !uid.equals(String.valueOf(u.uid))) {
            return status("0", "You can only change your own password");
        }
        if (!u.password.equals(req.p("pass0"))) {
            return status("0", "The old password is wrong");
        }
        String pass = req.p("pass");
        if (pass.length() < 6 || pass.length() > 20 || !pass.matches(".*[A-Za-z].*") || !pass.matches(".*[0-9].*")) {
            return status("0", "The password must have 6 to 20 characters with letters and digits");
        }
        if (pass.equals(u.password)) {
            return status("0", "The new password must differ from the old one");
        }
        u.password = pass;
        u.mustChangePassword = false;
        return status("1", "The password was changed");
    }

    private Reply relogin(Request req) {
        Session s = sessionOf(req);
        String type = req.p("ATYPE");
        if (!"LOG_OFF".equals(type) && !"destroy".equals(type)) {
            return Reply.text("-ERR unknown ATYPE");
        }
        if (s == null) {
            return Reply.text("-ERR not logged in");
        }
        synchronized (this) {
            sessions.remove(s.id);
        }
        ImServerStub link = im;
        if (link != null) {
            link.sessionEnded(s.id);
        }
        return Reply.text("+OK");
    }

    private Reply pushToken(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        synchronized (this) {
            User u = users.get(s.uid);
            u.pushToken = req.p("device_token");
            u.pushType = req.p("push_type");
        }
        return Reply.json(ok(null));
    }

    // ---- organisation ----

    private Reply orgZip(Request req) throws IOException {
        if (sessionOf(req) == null) {
            return notLoggedIn();
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("org.xml"));
            out.write(orgXml().getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        Reply r = new Reply(200, "application/zip", zip.toByteArray());
        r.headers.put("Content-Disposition", "attachment; filename=org.zip");
        return r;
    }

    /**
     * The organisation as the app's PullOrgXML reads it: &lt;org a=companyId c=name&gt;, nested &lt;d&gt;
     * (id, name as the first two attributes), &lt;u&gt; per user inside its department (no "o": none is an
     * auxiliary-department row).
     */
    public synchronized String orgXml() {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
        xml.append("<org a=\"").append(companyId).append("\" c=\"").append(esc(companyName)).append("\">\n");
        for (Dept d : depts.values()) {
            if (!depts.containsKey(d.parentId)) {
                deptXml(xml, d, 1);
            }
        }
        xml.append("</org>\n");
        return xml.toString();
    }

    private void deptXml(StringBuilder xml, Dept d, int depth) {
        String indent = "  ".repeat(depth);
        xml.append(indent).append("<d a=\"").append(d.id).append("\" b=\"").append(esc(d.name)).append("\">\n");
        for (User u : users.values()) {
            if (u.deptId == d.id) {
                xml.append(indent).append("  <u user_id=\"").append(esc(u.userId))
                        .append("\" a=\"").append(u.uid)
                        .append("\" a1=\"").append(u.uid)
                        .append("\" b=\"").append(esc(u.name))
                        .append("\" c=\"").append(u.roleId)
                        .append("\" c2=\"").append(u.roleId)
                        .append("\" cn=\"").append(esc(u.roleName))
                        .append("\" d=\"").append(u.sex)
                        .append("\" job=\"").append(esc(u.job))
                        .append("\" h=\"").append(esc(u.userId))
                        .append("\" i=\"").append(u.deptId)
                        .append("\" j=\"").append(esc(u.mobile))
                        .append("\" k=\"").append(esc(u.tel))
                        .append("\" l=\"").append(esc(u.email))
                        .append("\" m=\"").append(esc(u.qq))
                        .append("\" AVATAR=\"").append(esc(u.avatar))
                        .append("\" avatar_time=\"0\" mobile_is_hidden=\"0\" c1=\"\"/>\n");
            }
        }
        for (Dept child : depts.values()) {
            if (child.parentId == d.id && child != d) {
                deptXml(xml, child, depth + 1);
            }
        }
        xml.append(indent).append("</d>\n");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private synchronized JSONObject onlineUsers() {
        JSONObject data = new JSONObject(true);
        long now = System.currentTimeMillis();
        Set<Integer> online = new LinkedHashSet<>();
        for (Session s : sessions.values()) {
            if (now - s.lastSeen < ONLINE_MS) {
                online.add(s.uid);
            }
        }
        ImServerStub link = im;
        if (link != null) {
            online.addAll(link.onlineUids());
        }
        for (int uid : online) {
            data.put(uid + "_p2p", "1");
        }
        return data;
    }

    private synchronized JSONObject userInfo(Request req) {
        User u;
        try {
            u = users.get(Integer.parseInt(req.p("uid").trim()));
        } catch (NumberFormatException e) {
            u = null;
        }
        if (u == null) {
            return status(0, "No such user");
        }
        JSONObject d = new JSONObject(true);
        JSONArray info = new JSONArray();
        info.add(item("Mobile", "mobile", u.mobile));
        info.add(item("Telephone", "tel", u.tel));
        info.add(item("Email", "email", u.email));
        info.add(item("QQ", "qq", u.qq));
        d.put("info_list", info);
        d.put("qq", u.qq);
        d.put("tel", u.mobile);
        d.put("phone", u.tel);
        d.put("mail", u.email);
        d.put("sex", String.valueOf(u.sex));
        d.put("person_display_field", "1");
        d.put("privName", u.roleName);
        d.put("job_position", u.job);
        d.put("userName", u.name);
        Dept dept = depts.get(u.deptId);
        d.put("deptName", dept == null ? "" : dept.name);
        d.put("sign", u.sign);
        d.put("avatar", u.avatar);
        JSONObject r = ok(d);
        r.put("status", 1);
        return r;
    }

    private static JSONObject item(String name, String id, String value) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("id", id);
        o.put("value", value);
        return o;
    }

    /** The contact groups of the address book: one public group per department with users. */
    private synchronized JSONObject customGroups() {
        JSONObject data = new JSONObject(true);
        data.put("my", new JSONArray());
        JSONArray pub = new JSONArray();
        for (Dept d : depts.values()) {
            List<Integer> members = deptMembers(d.id);
            if (members.isEmpty()) {
                continue;
            }
            JSONObject g = new JSONObject(true);
            g.put("group_id", "dept" + d.id);
            g.put("name", d.name);
            StringBuilder ids = new StringBuilder();
            for (int uid : members) {
                ids.append(uid).append(',');
            }
            g.put("users", ids.toString());
            g.put("type", "public");
            pub.add(g);
        }
        data.put("public", pub);
        return data;
    }

    private Reply groupList(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        if (!"group_list".equals(req.p("ATYPE"))) {
            return Reply.json(status("0", "Unknown ATYPE"));
        }
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (Group g : groups.values()) {
                if (!g.members.contains(s.uid)) {
                    continue;
                }
                JSONObject o = new JSONObject(true);
                o.put("group_id", g.id);
                o.put("group_name", g.name);
                o.put("group_creator", String.valueOf(g.creator));
                o.put("remark", g.remark);
                StringBuilder ids = new StringBuilder();
                for (int m : g.members) {
                    ids.append(m).append(',');
                }
                o.put("group_uid", ids.toString());
                o.put("group_num", g.members.size());
                o.put("group_subject", g.subject);
                o.put("type", g.type);
                o.put("image_ext", "");
                o.put("image_time", "0");
                o.put("forbidden_all", "0");
                o.put("groupDisableUser", "");
                list.add(o);
            }
        }
        return Reply.json(ok(list));
    }

    /** The public address book: ATYPE getPsnList (KWORD filters names and numbers) or getDetail (Q_ID). */
    private Reply addressBook(Request req) {
        if (sessionOf(req) == null) {
            return notLoggedIn();
        }
        synchronized (this) {
            if ("getDetail".equals(req.p("ATYPE"))) {
                Contact c = null;
                for (Contact each : contacts.values()) {
                    if (String.valueOf(each.id).equals(req.p("Q_ID").trim())) {
                        c = each;
                    }
                }
                if (c == null) {
                    return Reply.json(status("0", "No such contact"));
                }
                JSONObject d = new JSONObject(true);
                d.put("psn_name", c.name);
                d.put("avatar", "");
                d.put("group_name", c.group);
                d.put("dept_name", c.company);
                d.put("ministration", c.job);
                d.put("mobil_no", c.mobile);
                d.put("email", c.email);
                d.put("tel_no_dept", c.workPhone);
                d.put("tel_no_home", "");
                return Reply.json(d);
            }
            String key = req.p("KWORD").toLowerCase();
            JSONArray list = new JSONArray();
            for (Contact c : contacts.values()) {
                if (c.name.toLowerCase().contains(key) || c.mobile.contains(key)) {
                    JSONObject o = new JSONObject(true);
                    o.put("q_id", String.valueOf(c.id));
                    o.put("psn_name", c.name);
                    o.put("phone_no", c.mobile);
                    o.put("avatar", "");
                    list.add(o);
                }
            }
            return Reply.json(list);
        }
    }

    // ---- messages (with the IM server) ----

    private Reply imMessage(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        if (!"get_recall_message".equals(req.p("action"))) {
            return Reply.json(status("0", "Unknown action"));
        }
        long since;
        try {
            since = Long.parseLong(req.p("timestamp").trim());
        } catch (NumberFormatException e) {
            since = 0;
        }
        JSONArray data = new JSONArray();
        ImServerStub link = im;
        if (link != null) {
            for (long id : link.recalledSince(s.uid, since)) {
                JSONObject o = new JSONObject(true);
                o.put("msgId", id);
                data.add(o);
            }
        }
        return Reply.json(ok(data));
    }

    /** Asks whether a message may be recalled (the app calls this before sending the IM recall). */
    private Reply delFile(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        long msgId;
        try {
            msgId = Long.parseLong(req.p("MSG_ID").trim());
        } catch (NumberFormatException e) {
            return Reply.json(status(0, "No such message"));
        }
        ImServerStub link = im;
        if (link == null || !link.canRecall(s.uid, msgId)) {
            return Reply.json(status(0, "The message can't be recalled"));
        }
        return Reply.json(status(1, ""));
    }

    // ---- home modules ----

    private Reply servicesCount(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        JSONObject counts = new JSONObject(true);
        synchronized (this) {
            for (Module m : modules.values()) {
                int n = 0;
                for (WorkItem w : workItems) {
                    if (w.uid == s.uid && w.module.equals(m.id) && !w.done) {
                        n++;
                    }
                }
                counts.put(m.id, n);
            }
        }
        JSONObject reply = new JSONObject(true);
        JSONArray module = new JSONArray();
        module.add(counts);
        reply.put("module", module);
        return Reply.json(reply);
    }

    /** A module's page: the user's open items; ?done=ID closes one. */
    private Reply modulePage(Request req, Module m) {
        Session s = sessionOf(req);
        if (s == null) {
            return Reply.text("<html><body><p>Not logged in or the session has expired.</p></body></html>");
        }
        StringBuilder html = new StringBuilder();
        synchronized (this) {
            String done = req.p("done");
            for (WorkItem w : workItems) {
                if (w.uid == s.uid && w.module.equals(m.id) && String.valueOf(w.id).equals(done)) {
                    w.done = true;
                }
            }
            User u = users.get(s.uid);
            html.append("<html><head><meta charset=\"utf-8\"><title>").append(esc(m.name)).append("</title></head><body>");
            html.append("<h1>").append(esc(m.name)).append("</h1><p>").append(esc(u.name)).append("</p><ul>");
            if ("address".equals(m.id)) {
                for (User other : users.values()) {
                    html.append("<li>").append(esc(other.name)).append(" ").append(esc(other.mobile)).append("</li>");
                }
            } else {
                for (WorkItem w : workItems) {
                    if (w.uid == s.uid && w.module.equals(m.id) && !w.done) {
                        html.append("<li><a href=\"").append(m.url).append("?done=").append(w.id).append("\">")
                                .append(esc(w.title)).append("</a></li>");
                    }
                }
            }
            html.append("</ul></body></html>");
        }
        return Reply.text(html.toString());
    }
}
