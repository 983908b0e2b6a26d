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
 *    set_mobile_sort, set_hide_icon, set_my_status, up_fontsize, attend_clocking_mobile (kept per user), set_upload (a chat's file, kept as an attachment; /ispirit/im/down.php gives it back), disc_group_new,
 *    check_forbidden, get_msg_by_id (a forwarded bundle's messages), get_group_info, update_not_disturb,
 *    update_disable_private_messaging, delete_group (a group's management);
 *  - /mobile/login.php (USERNAME, PASSWORD base64 when encode_type=1, DEVICE_NUMBER, verify_code_sms):
 *    status "1" logged in, "2" device must be bound (data.uid), "3" can't bind, "4" password must be
 *    changed first, otherwise 0 with msg; data holds session_id, uid and the user's settings;
 *  - /mobile/binding.php, /ispirit/org.php (zip of the organisation XML), /mobile/relogin.php
 *    (LOG_OFF / destroy), /mobile/push.php, /mobile/ls_group/data.php, /ispirit/im/message.php
 *    (get_recall_message; a group's members and bans: add_group_user, del_discuss_group, forbid_all...), /ispirit/im/del_file.php, /pda/document/getFont.php,
 *    the document SDK's font server /api/fonts/,
 *    /mobile/services_count.php, the home modules' web pages under /general/, the todo page /pda/todo/ and
 *    the workbench picker /pda/workbench/ with each workbench's page, and the plain pages (PAGES) that the app opens by their address;
 *  - QR codes scanned by the phone: /general/login_code_scan.php (a web client's login, scanned then confirmed)
 *    and /general/appbuilder/web/meeting/meetingapply/meetingcodescan (a meeting's check-in);
 *  - the client policy (/config/policy/settings.txt, the vendor's policy server in the app): the block lists as
 *    JSON, encrypted block by block with this stand-in's RSA private key (its public half is native-lib's).
 *  - /mobile/address/data.php (the public address book); /mobile/api/chat.php (the AI assistant's dialogue).
 *  - /mobile/address/data.php (the public address book).
 *  - voice calls: /inc/push/voip/get_token.php (a channel's token, plain here), /mobile/audiocall_remind.php.
 * SMS codes go to smsSender (the phone's part; the host prints them).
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
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import javax.crypto.Cipher;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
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
        /** attendance: the app signs in by location when the user logs in */
        public String mobileDuty = "0";
        /** the watermark over the app's screens (JSON of watermark_txt, _color, _angle, _alpha, _width, _height), or "" */
        public String watermark = "";
        /** the app's font size: small, medium or large */
        public String fontSize = "medium";
        /** attendance sign-ins by location: M_LAT, M_LNG, M_LOCATION and the time */
        public final List<Map<String, String>> clockIns = new ArrayList<>();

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
        /** all members banned from speaking; members banned until a time (uid to end time in seconds); private messages off */
        public boolean forbiddenAll;
        public final Map<Integer, Integer> banned = new LinkedHashMap<>();
        public int disablePrivate;
        /** the members who turned do-not-disturb on */
        public final Set<Integer> notDisturb = new LinkedHashSet<>();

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
        /** "system" (an OA web page), "custom" (a page of another system) */
        public String type = "system";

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
    /** Personal custom groups (get_allgroup's "my") by their owner's uid: each one's name and members' uids. */
    public final Map<Integer, Map<String, List<Integer>>> personalGroups = new LinkedHashMap<>();
    private final Map<String, Module> modules = new LinkedHashMap<>();
    private final List<WorkItem> workItems = new ArrayList<>();
    /** The workbenches the picker page /pda/workbench/ offers, id to title; each one's page is /pda/workbench/view.php?id=ID. */
    public final Map<String, String> workbenches = new LinkedHashMap<>();
    private final Map<Integer, Contact> contacts = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Integer, SmsCode> smsCodes = new LinkedHashMap<>();
    private final Map<Integer, String> smsOutbox = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextWorkItem = 1;
    /** Notes by id (NOTE_ID, UID, CONTENT, COLOR, SHOW_FLAG, CREATE_TIME, EDIT_TIME). */
    public final Map<Integer, JSONObject> notes = new LinkedHashMap<>();
    private int nextNote = 1;
    /** Attachments by AID: uploads, saved signatures and the sample file. */
    public final Map<Integer, Attachment> attachments = new LinkedHashMap<>();
    /** "uid:aid" of files users marked as favourites, "aid>uid" of files forwarded. */
    public final List<String> favourites = new ArrayList<>(), forwards = new ArrayList<>();
    /** The phone calendar's event ids that users' OA agendas were copied to, by uid. */
    public final Map<Integer, String> calendarSynced = new LinkedHashMap<>();
    /** Requests to edit documents on the phone (apply_log): device ids, by uid. */
    public final Map<Integer, String> officeApplications = new LinkedHashMap<>();
    /** Users the administrator let edit documents on the phone (admin): their login gives ntko_state 2. */
    public final Set<Integer> officeEditors = new LinkedHashSet<>(List.of(1));

    /** Where each SMS that the server sends goes: the phone number and the text (the phone's part; the host prints it). */
    public volatile BiConsumer<String, String> smsSender;

    /** A code that a QR shows: a web client's login (source pc, web or mac) or a meeting's check-in (source meeting). */
    public static class ScanCode {
        public final String codeuid;
        public final String source;
        public final int meetingId;
        /** seconds */
        public final long time = System.currentTimeMillis() / 1000;
        /** new, scanned or confirmed (a login) */
        public String state = "new";
        public int uid;

        ScanCode(String codeuid, String source, int meetingId) {
            this.codeuid = codeuid;
            this.source = source;
            this.meetingId = meetingId;
        }
    }

    public static class Meeting {
        public final int id;
        public final String name;
        public final Set<Integer> checkedIn = new LinkedHashSet<>();

        Meeting(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** How long a QR code stays valid, in seconds. */
    public static final long SCAN_CODE_TTL_S = 300;
    private final Map<String, ScanCode> scanCodes = new LinkedHashMap<>();
    private final Map<Integer, Meeting> meetings = new LinkedHashMap<>();

    /** The client policy's block lists (domains of OA servers, unit tokens) and chat keywords. */
    public final Set<String> policyDomains = new LinkedHashSet<>();
    public final Set<String> policyTokens = new LinkedHashSet<>();
    public final Set<String> policyKeywords = new LinkedHashSet<>();
    /** The policy's signing salt, as the app has it. */
    private static final String POLICY_AUTH_KEY = "AUTH_KEY_PLACEHOLDER";
    /** The private half of the policy key pair (PKCS#8); native-lib holds the public half. */
    private static final String POLICY_PRIVATE_KEY = ""
            + "MIIEvQIBADANBgkqhkiG9w0BAQEFAASCBKcwggSjAgEAAoIBAQDnNnt3avbo5dC0A3G3Av/vjQ8sFTjwT/npO49GFYkozqkk3zdt"
            + "hIghKQc5Pm06Rec9rhPUXU9TmpdiG1r6gpghUuXYY6uAn5nZWG+PqNgWnlRmoRFGyfeN70LlsIGDjc8tai4ycyRIVk7R91XozPJZ"
            + "xwlEgERsP7R4i9cVsuQYbhxslqEH885cq6COeDvUrHUIXhv601LKClVI7vfUdzgwuy6HBZJf5V9Fv9rPFTv7CxnPcgd1LyRrtJx9"
            + "KTJq5z15lBxypkTAb5EaTBfy9qc5amDI14IvJ5j91uZTVPNMzZ/3Ovc69LHwWIbl55QlcYjDK+6/7zhFAVYQVietlyvFAgMBAAEC"
            + "ggEAHl2CY5GRsc6U1T9qjM2BDVXqOzDiVHU8bgwbaenkJI7XmfcS0XhJZIl94F+5eqC5mNkm04oZo/I2lXTgQuwpzJ6VfxC/8lmD"
            + "nA7IQAa9smLC1OOsYC6gK2zTzVSb/cn+/ojmXkvO5Q0ottyT1Motveqs5ekuk0Tej8JV0gy3dhmoB4bsYFWXopnkXxPLp0JCe2yN"
            + "/b797pfNLMSx2ZFzN1Ni1oH8UWIbJAMae/y1zIcRJ8+7Hry4iJqe/kjbbSymUHY2klF3FSIKJa9Bo3xFmMGD4lDQk/Sc+uH3YaJL"
            + "8p5navUBXECcFFDH1x+OTcYd4K4VswXBSLi3B5U3OENWNQKBgQD5aeI10KNam6XtEwNhrR46CL5tMLVzBj29P830L5/g2arXwER/"
            + "30O3DeHP6KQIyZ8CNZcyOv2yTLrb5yXstpRCKR6AJRgpjz1SPcz2o2PB2Pl6cy7dRhiZkehZ5o+lo5yiXkQPQZPp+cFEHMnYXB9t"
            + "E/7saqN0hcaPNb1Cai6HSwKBgQDtUY4znklI8p5I4ielkR3tf0A5cYq20h0WAtPITGA512rulsiaPVb0zbTc+VLHbR7ymqGrIHCz"
            + "mx6G4w1dJCBu8+H+cJdvBUMKygOYzA1Jdj1OUmz7f/C4lpXRDe3bF61Q9QHXm5GcEIBanOBNEoGeUpYUpt49rhj3U5XeHFbfLwKB"
            + "gQCRSy9uLiabSAT3AJZ9tj3fjOxx62goo8AfmSW/VGcMs4Ckwuqkm0l1P+8GEP5N6DZrMRDtQBQ+ZBiOti8PoKTpjc6o0/MpcrpE"
            + "SKA4JaKdcGqU/LiWSplWDPuQM5IG6jL7G3MGeCtUqBwAM80Z70CXaIie7NhfrvamwqWIJRcJ1QKBgFp/31qP4iKPYw0oMTZSQLdw"
            + "72z4f414Ut8x9NFNTuS/4Wda2OT4v1Bbob0i1w517ndVwJEhrdjQLrQBofcC79tf5a7CAP21Y/uZTgXWyrpY/MgBZs4B3CqIQlmW"
            + "lj4WqWFWDX3LNZvuLwRfDqpVhFh75f+6IsYiviKTHXO2GurBAoGAb+t1sWPNBA/gkgE7f3eUWhAX0gaMw6Lk7s7D9/BXPKGGyk+b"
            + "Czeq0PrwgfSgC94KmfMfa6aEUEAIRBP0MnL9FcZ3OxndDQ2GFSzQaKvOQIKYwo+9Zpe/WXaQPZqobCchxvYIJh4X5pWKcCpv5Knx"
            + "5X37le8sRQ/MAxvvSbPwyV4=";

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
     * 6 sunqi / sun123 (must change the password at the next login); lisi signs in for attendance by location
     * and has a watermark over the app's screens.
     * Groups: 1 "All staff" (im, everyone), 2 "Project talk" (disc, users 1-3); admin's own custom group
     * "Release team" (users 2, 3).
     * Modules: workflow, notify, email, report (web pages), weather (a custom app's page), address and note
     * (the app's own contacts and notes screens), with a few open items each. Meeting 1 "Weekly project
     * meeting". The client policy blocks the domain localhost.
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
        li.mobileDuty = "1";
        li.watermark = "{\"watermark_txt\":\"Li Si 13800000003\",\"watermark_color\":\"#FF3030\",\"watermark_angle\":\"-20\","
                + "\"watermark_alpha\":\"0.5\",\"watermark_width\":\"200\",\"watermark_height\":\"60\"}";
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
        personalGroups.put(1, Map.of("Release team", List.of(2, 3)));
        addModule("workflow", "Workflow", "/general/workflow/list.php");
        addModule("notify", "Notices", "/general/notify/list.php");
        addModule("email", "Email", "/general/email/list.php");
        addModule("address", "Contacts", "/general/address/list.php");
        addModule("note", "Notes", "/general/ipanel/note/");
        addAttachment(1, "Budget 2026.txt", "Budget 2026: travel 1200, office 800\n".getBytes(StandardCharsets.UTF_8));
        addModule("report", "Reports", "/general/report/list.php");
        addModule("weather", "Weather", "/general/weather/index.php").type = "custom";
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
        attachments.put(1001, new Attachment(1001, 1, "contract.pdf", samplePdf(2)));
        attachments.put(1002, new Attachment(1002, 1, "report.docx", "report".getBytes(StandardCharsets.UTF_8)));
        attachments.put(1003, new Attachment(1003, 1, "budget.xlsx", "budget".getBytes(StandardCharsets.UTF_8)));
        attachments.put(1004, new Attachment(1004, 1, "slides.pptx", "slides".getBytes(StandardCharsets.UTF_8)));
        meetings.put(1, new Meeting(1, "Weekly project meeting"));
        policyDomains.add("localhost");
        workbenches.put("1", "Sales desk");
        workbenches.put("2", "Office desk");
    }

    // ---- documents: attachments, Office upload, the signing server (hand-writing and seals) ----

    private final List<String> uploads = new ArrayList<>();
    private java.security.KeyPair signKeys;

    public synchronized byte[] attachment(String id, String name) {
        Attachment a = id.matches("\\d+") ? attachments.get(Integer.valueOf(id)) : null;
        return a != null && a.name.equals(name) ? a.data : null;
    }

    /** "id/name" of each file that /pda/office/upload.php took, in order. */
    public synchronized List<String> uploads() {
        return new ArrayList<>(uploads);
    }

    /** A plain PDF of the given number of A4 pages, each with one line of text. */
    public static byte[] samplePdf(int pages) {
        List<String> objs = new ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (Page " + (i + 1) + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents " + (5 + 2 * i) + " 0 R >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objs.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * A saved document (file field fileUpload from WPS, ATTACHMENT from hand-writing) replaces the
     * attachment ATTACHMENT_ID / ATTACHMENT_NAME.
     */
    private synchronized Reply officeUpload(Request req) {
        if (sessionOf(req) == null) {
            return notLoggedIn();
        }
        Object[] file = req.files.containsKey("fileUpload") ? req.files.get("fileUpload") : req.files.get("ATTACHMENT");
        String id = req.p("ATTACHMENT_ID");
        String name = req.p("ATTACHMENT_NAME");
        if (file == null || id.isEmpty() || name.isEmpty() || attachment(id, name) == null) {
            return Reply.json(status("0", "No document to replace"));
        }
        attachments.put(Integer.valueOf(id), new Attachment(Integer.parseInt(id), attachments.get(Integer.valueOf(id)).uid, name, (byte[]) file[1]));
        uploads.add(id + "/" + name);
        return Reply.json(status("1", "Saved"));
    }

    /** The signing server's login: the OA account and password; no licence code is given out (none exists here). */
    private synchronized Reply signLogin(Request req) {
        JSONObject in = JSON.parseObject(new String(req.body, StandardCharsets.UTF_8));
        User u = in == null ? null : user(in.getString("username"));
        JSONObject out = new JSONObject(true);
        if (u == null || !u.password.equals(in.getString("password"))) {
            out.put("code", 1);
            out.put("msg", "Wrong user name or password");
            return Reply.json(out);
        }
        JSONObject data = new JSONObject(true);
        data.put("publicKey", java.util.Base64.getEncoder().encodeToString(signKeys().getPublic().getEncoded()));
        data.put("writeSign", true);
        data.put("stamp", true);
        data.put("license", "");
        out.put("code", 0);
        out.put("data", data);
        return Reply.json(out);
    }

    /**
     * The signing server's login of the ESS form: userId and the SHA-256 (hex) of the OA password; the
     * user has the hand-writing and seal rights (authority 2 | 4); no licence code is given out.
     */
    private synchronized Reply essLogin(Request req) throws IOException {
        JSONObject in = JSON.parseObject(new String(req.body, StandardCharsets.UTF_8));
        User u = in == null ? null : user(in.getString("userId"));
        JSONObject out = new JSONObject(true);
        if (u == null || !sha256Hex(u.password).equals(in.getString("userPassword"))) {
            out.put("code", 0);
            out.put("message", "Wrong user name or password");
            return Reply.json(out);
        }
        JSONObject data = new JSONObject(true);
        data.put("authority", 6);
        data.put("certificateType", "0");
        data.put("serverTime", String.valueOf(System.currentTimeMillis() / 1000));
        data.put("userName", u.name);
        data.put("authentication", "");
        out.put("code", 1);
        out.put("message", "");
        out.put("data", data);
        return Reply.json(out);
    }

    private static String sha256Hex(String text) throws IOException {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** The signing server's public key (X.509, Base64), which its login gives to the signing SDK. */
    public synchronized String signPublicKey() {
        return java.util.Base64.getEncoder().encodeToString(signKeys().getPublic().getEncoded());
    }

    /** Signs the Base64 data (oridata) for userId with the server's RSA key (SHA256withRSA). */
    private synchronized Reply userSign(Request req) throws IOException {
        JSONObject in = JSON.parseObject(new String(req.body, StandardCharsets.UTF_8));
        JSONObject out = new JSONObject(true);
        if (in == null || user(in.getString("userId")) == null) {
            out.put("code", 0);
            out.put("message", "Unknown user");
            return Reply.json(out);
        }
        try {
            java.security.Signature sig = java.security.Signature.getInstance("SHA256withRSA");
            sig.initSign(signKeys().getPrivate());
            sig.update(java.util.Base64.getMimeDecoder().decode(in.getString("oridata")));
            JSONObject data = new JSONObject(true);
            data.put("publickey", java.util.Base64.getEncoder().encodeToString(signKeys().getPublic().getEncoded()));
            data.put("sign", java.util.Base64.getEncoder().encodeToString(sig.sign()));
            out.put("code", 1);
            out.put("data", data.toJSONString());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
        return Reply.json(out);
    }

    private java.security.KeyPair signKeys() {
        if (signKeys == null) {
            try {
                signKeys = java.security.KeyPairGenerator.getInstance("RSA").generateKeyPair();
            } catch (java.security.GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
        return signKeys;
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

    /** A web client's login page shows a new code as a QR: its text, {"codeuid", "source"}. */
    public synchronized String newLoginQr(String source) {
        ScanCode c = newScanCode(source, 0);
        JSONObject o = new JSONObject(true);
        o.put("codeuid", c.codeuid);
        o.put("source", source);
        return o.toJSONString();
    }

    /** A meeting room shows a new check-in code as a QR: its text, {"m_id", "codeuid", "codetime"}. */
    public synchronized String meetingQr(int meetingId) {
        ScanCode c = newScanCode("meeting", meetingId);
        JSONObject o = new JSONObject(true);
        o.put("m_id", String.valueOf(meetingId));
        o.put("codeuid", c.codeuid);
        o.put("codetime", String.valueOf(c.time));
        return o.toJSONString();
    }

    public synchronized ScanCode scanCode(String codeuid) {
        return scanCodes.get(codeuid);
    }

    public synchronized Meeting meeting(int id) {
        return meetings.get(id);
    }

    private ScanCode newScanCode(String source, int meetingId) {
        byte[] raw = new byte[16];
        random.nextBytes(raw);
        ScanCode c = new ScanCode(new java.math.BigInteger(1, raw).toString(16), source, meetingId);
        scanCodes.put(c.codeuid, c);
        return c;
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
     * 1188): the strings baseurl, imUrl, imPortLocal, policy_server (this server serves the client policy) and address_list (the JSON list the login screen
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
        out.put("policy_server", baseUrl());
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
        /** multipart file parts: field name -> {file name, bytes} */
        final Map<String, Object[]> files = new LinkedHashMap<>();
        String cookieSession;
        byte[] body = new byte[0];

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            // as a web server does, repeated slashes count as one ("//inc/attach.php", which URI reads as a host)
            this.path = java.net.URI.create(exchange.getRequestURI().toString().replaceAll("/{2,}", "/")).getPath();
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
            } else if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(req, contentType, body);
            } else {
                req.body = body;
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
            case "/pda/office/upload.php":
                return officeUpload(req);
            case "/prod-api/admin-api/writeSign/Authentication":
                return signLogin(req);
            case "/ESS/api/serviceForMobile/Authentication":
                return essLogin(req);
            case "/ESS/api/serviceForMobile/UserSign":
                return userSign(req);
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
            case "/ispirit/im/down.php":
                return attachment(req);
            case "/ispirit/im/del_file.php":
                return delFile(req);
            case "/pda/document/getFont.php":
                return sessionOf(req) == null ? notLoggedIn() : Reply.json(ok(new JSONArray()));
            case "/mobile/services_count.php":
                return servicesCount(req);
            case "/general/ipanel/note/action.php":
                return note(req);
            case "/module/upload/upload.php":
                return upload(req);
            case "/inc/attach.php":
                return attachment(req);
            case "/pda/office/apply_log.php":
                return applyLog(req);
            case "/mobile/work_flow/write_sign_save.php":
                return writeSign(req);
            case "/general/appbuilder/web/calendar/calendarnew/oatomobile":
                return calendarSynced(req);
            case "/ai/chat/share":
                return sessionOf(req) == null ? notLoggedIn()
                        : Reply.text("<html><head><title>AI assistant</title></head><body><p>Ask me about your work.</p></body></html>");
            case "/mobile/api/chat.php":
                return aiDialogue(req);
            case "/general/login_code_scan.php":
                return loginCodeScan(req);
            case "/general/appbuilder/web/meeting/meetingapply/meetingcodescan":
                return meetingCheckIn(req);
            case "/config/policy/settings.txt":
                return policySettings(req);
            case "/pda/todo/":
            case "/pda/workbench/view.php":
                return todoPage(req);
            case "/pda/workbench/":
                return workbenchPicker(req);
            case "/mobile/address/data.php":
                return addressBook(req);
            case "/inc/push/voip/get_token.php":
                return callToken(req);
            case "/mobile/audiocall_remind.php":
                return sessionOf(req) == null ? notLoggedIn() : Reply.json(ok(""));
            default:
                if (req.path.startsWith("/api/fonts/")) {
                    return font(req.path.substring("/api/fonts/".length()));
                }
                for (Module m : modulesCopy()) {
                    if (m.url.equals(req.path)) {
                        return modulePage(req, m);
                    }
                }
                if (PAGES.containsKey(req.path)) {
                    return plainPage(req);
                }
                return new Reply(404, "text/html; charset=UTF-8", ("Not found: " + req.path).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * The document SDK's font server (its resource server's /api/fonts/NAME): the phone's font file of that name
     * (Robolectric's fonts/ on the class path) or, for "default" or a name it lacks, its CJK fallback, with the file's
     * MD5 in FontCheckSum and in FontFuzzyExact whether the name was found.
     */
    private Reply font(String name) throws IOException {
        InputStream in = name.matches("[\\w.-]+") ? OaServerStub.class.getResourceAsStream("/fonts/" + name + ".ttf") : null;
        boolean exact = in != null;
        if (in == null) in = OaServerStub.class.getResourceAsStream("/fonts/DroidSansFallback.ttf");
        byte[] data;
        try (InputStream font = in) {
            data = readAll(font);
        }
        Reply reply = new Reply(200, "font/ttf", data);
        reply.headers.put("FontCheckSum", md5(data));
        reply.headers.put("FontFuzzyExact", exact ? "exact" : "fuzzy");
        return reply;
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
                return Reply.json(ok(customGroups(s.uid)));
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
            case "set_file_collect":
            case "forward_file":
                return Reply.json(fileAction(s, action, req));
            case "up_fontsize":
                synchronized (this) {
                    users.get(s.uid).fontSize = req.p("fontsize");
                }
                return Reply.json(ok(null));
            case "attend_clocking_mobile": {
                Map<String, String> clockIn = new LinkedHashMap<>();
                for (String k : new String[]{"M_LAT", "M_LNG", "M_LOCATION"}) {
                    clockIn.put(k, req.p(k));
                }
                clockIn.put("time", String.valueOf(System.currentTimeMillis()));
                synchronized (this) {
                    users.get(s.uid).clockIns.add(clockIn);
                    System.out.println("OA stand-in: attendance sign-in of " + users.get(s.uid).userId + " " + clockIn);
                }
                return Reply.json(ok(null));
            }
            case "set_upload":
                return Reply.json(chatUpload(s, req));
            case "disc_group_new":
                return Reply.json(newDiscussion(s, req));
            case "get_msg_by_id":
                return Reply.json(ok(messagesById(req)));
            case "get_group_info":
            case "update_not_disturb":
            case "update_disable_private_messaging":
            case "delete_group":
                return Reply.json(groupAction(s, action, req));
            case "check_forbidden":
                // Before a forward: msg names the groups that ban the user; this server bans no one (forbidden_all "0").
                return Reply.json(status("1", ""));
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
        BiConsumer<String, String> phone = smsSender;
        if (phone != null) {
            phone.accept(u.mobile, "Your login verification code is " + code + ", valid for 5 minutes.");
        }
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
        d.put("mobile_modules", u.watermark.isEmpty() ? "0" : "1");
        d.put("mobile_sms", "1");
        d.put("mobile_duty", u.mobileDuty);
        if (!u.watermark.isEmpty()) {
            d.put("watermark_str_new", JSON.parseObject(u.watermark));
        }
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
            app.put("APP_TYPE", m.type);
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
        d.put("im_range", "1"); // may send IM: the chat input sends only with "1"
        d.put("retain_download_file", "1");
        d.put("person_display_field", "1");
        d.put("revokeMsgTime", String.valueOf(REVOKE_MINUTES));
        d.put("manager_revoke", "0");
        d.put("secrecy_text", "");
        d.put("upload_settings", "0");
        d.put("ntko_android", "0");
        d.put("wps_android", "0");
        // document editing on the phone: 2 allowed, 1 asked for (apply_log), 0 not asked
        d.put("ntko_state", officeEditors.contains(u.uid) ? "2" : officeApplications.containsKey(u.uid) ? "1" : "0");
        d.put("isHideOrg", "0");
        d.put("homeToMove", "1");
        d.put("use_finger", "0");
        d.put("unread_count", "0");
        d.put("has_newversion", "0");
        d.put("notify_text", "");
        d.put("debug_func", "voice"); // the chat's voice-call button
        d.put("audio_appid", "stand-in-app");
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

    /** The contact groups of the address book: the user's own ones, and one public group per department with users. */
    private synchronized JSONObject customGroups(int owner) {
        JSONObject data = new JSONObject(true);
        JSONArray my = new JSONArray();
        for (Map.Entry<String, List<Integer>> e : personalGroups.getOrDefault(owner, Map.of()).entrySet()) {
            my.add(customGroup("my" + owner + "_" + my.size(), e.getKey(), e.getValue(), "my"));
        }
        data.put("my", my);
        JSONArray pub = new JSONArray();
        for (Dept d : depts.values()) {
            List<Integer> members = deptMembers(d.id);
            if (members.isEmpty()) {
                continue;
            }
            pub.add(customGroup("dept" + d.id, d.name, members, "public"));
        }
        data.put("public", pub);
        return data;
    }

    private static JSONObject customGroup(String id, String name, List<Integer> members, String type) {
        JSONObject g = new JSONObject(true);
        g.put("group_id", id);
        g.put("name", name);
        StringBuilder ids = new StringBuilder();
        for (int uid : members) {
            ids.append(uid).append(',');
        }
        g.put("users", ids.toString());
        g.put("type", type);
        return g;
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
            return Reply.json(groupAction(s, req.p("action"), req));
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

    /** The messages of a forwarded bundle (ids with commas in p2p, imgroup, lsgroup, dpgroup), as the IM server keeps them. */
    private JSONArray messagesById(Request req) {
        JSONArray data = new JSONArray();
        ImServerStub link = im;
        for (String kind : new String[]{"p2p", "imgroup", "lsgroup", "dpgroup"}) {
            for (String id : req.p(kind).split(",")) {
                ImServerStub.Msg m;
                try {
                    m = link == null ? null : link.message(Long.parseLong(id.trim()));
                } catch (NumberFormatException e) {
                    continue;
                }
                if (m != null && !m.recalled) {
                    JSONObject o = new JSONObject(true);
                    o.put("id", m.id);
                    o.put("type", m.type);
                    o.put("text", m.text());
                    o.put("talker_id", String.valueOf(m.talker));
                    o.put("time", m.time);
                    data.add(o);
                }
            }
        }
        return data;
    }

    /** Minutes after sending within which a message may be recalled (the login's revokeMsgTime). */
    private static final int REVOKE_MINUTES = 2;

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
        if (link == null || !link.canRecall(s.uid, msgId)
                || System.currentTimeMillis() / 1000 - link.message(msgId).time > REVOKE_MINUTES * 60) {
            return Reply.json(status(0, "The message can't be recalled"));
        }
        return Reply.json(status(1, ""));
    }

    // ---- QR codes ----

    private synchronized ScanCode liveCode(String codeuid, String source) {
        ScanCode c = scanCodes.get(codeuid);
        if (c == null || !c.source.equals(source) || System.currentTimeMillis() / 1000 - c.time > SCAN_CODE_TTL_S) {
            return null;
        }
        return c;
    }

    /** A web client's login code: type scan (the phone has read it), then confirm (the user agreed on the phone). */
    private Reply loginCodeScan(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        synchronized (this) {
            ScanCode c = liveCode(req.p("codeuid"), req.p("source"));
            String type = req.p("type");
            if (c != null && "scan".equals(type) && "new".equals(c.state)) {
                c.state = "scanned";
                c.uid = s.uid;
                return Reply.json(status("1", ""));
            }
            if (c != null && "confirm".equals(type) && "scanned".equals(c.state) && c.uid == s.uid) {
                c.state = "confirmed";
                return Reply.json(status("1", "The web client is logged in as " + users.get(s.uid).name));
            }
            return Reply.json(status("0", "The code is not valid or has expired"));
        }
    }

    private Reply meetingCheckIn(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        synchronized (this) {
            ScanCode c = liveCode(req.p("codeuid"), "meeting");
            Meeting m = c == null ? null : meetings.get(c.meetingId);
            if (m == null || !String.valueOf(m.id).equals(req.p("m_id")) || !String.valueOf(c.time).equals(req.p("codetime"))) {
                return Reply.json(status("0", "The check-in code is not valid or has expired"));
            }
            if (!m.checkedIn.add(s.uid)) {
                return Reply.json(status("0", "You have already checked in to " + m.name));
            }
            return Reply.json(status("1", "Checked in to " + m.name));
        }
    }

    // ---- client policy ----

    /** The policy as JSON, encrypted with the private key in RSA blocks; auth_key is T-0-0-md5(path-T-0-0-salt). */
    private Reply policySettings(Request req) throws IOException {
        String[] auth = req.p("auth_key").split("-", 4);
        if (auth.length != 4 || !auth[3].equals(md5(req.path + "-" + auth[0] + "-0-0-" + POLICY_AUTH_KEY))) {
            return new Reply(403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject policy = new JSONObject(true);
        policy.put("check_interval", 0);
        synchronized (this) {
            policy.put("domains", policyList(policyDomains));
            policy.put("tokens", policyList(policyTokens));
            policy.put("keywords", policyList(policyKeywords));
        }
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(POLICY_PRIVATE_KEY))));
            byte[] plain = policy.toJSONString().getBytes(StandardCharsets.UTF_8);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int off = 0; off < plain.length; off += 245) {
                out.write(rsa.doFinal(plain, off, Math.min(245, plain.length - off)));
            }
            return new Reply(200, "application/octet-stream", out.toByteArray());
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static JSONObject policyList(Set<String> entries) {
        JSONObject o = new JSONObject(true);
        o.put("enable", !entries.isEmpty());
        o.put("data", new JSONArray(new ArrayList<>(entries)));
        return o;
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- home modules ----

    /**
     * The notes of the web panel (app=mobile): action add (content, color), update (note_id, content, color),
     * delete (note_id_str, comma-separated), get_multi and get_one (note_id), each the caller's own notes;
     * answers carry code "1" (done) or "0".
     */
    private synchronized Reply note(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        JSONObject out = new JSONObject(true);
        out.put("code", "1");
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        JSONObject n = notes.get(Integer.valueOf(req.p("note_id").matches("\\d+") ? req.p("note_id") : "0"));
        if (n != null && n.getIntValue("UID") != s.uid) {
            n = null;
        }
        switch (req.p("action")) {
            case "add":
                n = new JSONObject(true);
                n.put("NOTE_ID", String.valueOf(nextNote));
                n.put("UID", String.valueOf(s.uid));
                n.put("SHOW_FLAG", "1");
                n.put("CREATE_TIME", now);
                notes.put(nextNote++, n);
                // fall through: the new note takes the content and colour
            case "update":
                if (n == null) {
                    out.put("code", "0");
                    break;
                }
                n.put("CONTENT", req.p("content"));
                n.put("COLOR", req.p("color"));
                n.put("EDIT_TIME", now);
                out.put("data", n);
                break;
            case "get_one":
                out.put("code", n == null ? "0" : "1");
                out.put("data", n);
                break;
            case "get_multi": {
                JSONArray list = new JSONArray();
                for (JSONObject o : notes.values()) {
                    if (o.getIntValue("UID") == s.uid) {
                        list.add(0, o);
                    }
                }
                out.put("data", list);
                break;
            }
            case "delete":
                for (String id : req.p("note_id_str").split(",")) {
                    JSONObject o = id.matches("\\d+") ? notes.get(Integer.valueOf(id)) : null;
                    if (o != null && o.getIntValue("UID") == s.uid) {
                        notes.remove(Integer.valueOf(id));
                    }
                }
                break;
            default:
                out.put("code", "0");
        }
        return Reply.json(out);
    }

    public static class Attachment {
        public final int aid;
        public final int uid;
        public final String name;
        public final byte[] data;

        Attachment(int aid, int uid, String name, byte[] data) {
            this.aid = aid;
            this.uid = uid;
            this.name = name;
            this.data = data;
        }

        /** The address pages give for it (showAttachment, showImage), with the download right. */
        public String url() {
            String n = java.net.URLEncoder.encode(name, StandardCharsets.UTF_8);
            return "/inc/attach.php?AID=" + aid + "&ATTACHMENT_ID=" + aid + "&ATTACHMENT_NAME=" + n + "&ORG_ATTACHMENT_NAME=" + n + "&DOWN_PRIV=1";
        }
    }

    public synchronized Attachment addAttachment(int uid, String name, byte[] data) {
        Attachment a = new Attachment(attachments.isEmpty() ? 1 : java.util.Collections.max(attachments.keySet()) + 1, uid, name, data);
        attachments.put(a.aid, a);
        return a;
    }

    /** Multipart form: text parts go to params, file parts to files. */
    private static void parseMultipart(Request req, String contentType, byte[] body) {
        String boundary = "--" + contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            String value = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                req.files.put(name.group(1), new Object[]{new String(file.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), bytes});
            } else {
                req.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    /** upload.php: each file part becomes an attachment; answers state SUCCESS with its link, or the reason. */
    private Reply upload(Request req) {
        Session s = sessionOf(req);
        JSONObject out = new JSONObject(true);
        if (s == null || req.files.isEmpty()) {
            out.put("state", s == null ? "Not logged in" : "No file");
            return Reply.json(out);
        }
        Object[] f = req.files.values().iterator().next();
        Attachment a = addAttachment(s.uid, (String) f[0], (byte[]) f[1]);
        out.put("state", "SUCCESS");
        out.put("aid", a.aid);
        out.put("title", a.name);
        out.put("original", a.name);
        out.put("module", req.p("module"));
        out.put("size", a.data.length);
        out.put("url", a.url());
        out.put("link", "<a href='" + a.url() + "'>" + esc(a.name) + "</a>");
        return Reply.json(out);
    }

    /**
     * set_upload: a chat's file (MESSAGE_TYPE 2), picture (3) or voice (4, with its DURATION) becomes an attachment;
     * data.content is the message's UBB text, whose first two fields are the attachment's id and name for down.php.
     */
    private JSONObject chatUpload(Session s, Request req) {
        Object[] f = req.files.get("ATTACHMENT");
        if (f == null) {
            return status("0", "No file");
        }
        Attachment a = addAttachment(s.uid, (String) f[0], (byte[]) f[1]);
        String tag = "3".equals(req.p("MESSAGE_TYPE")) ? "im" : "4".equals(req.p("MESSAGE_TYPE")) ? "vm" : "fm";
        String last = "vm".equals(tag) ? req.p("DURATION") : String.valueOf(a.data.length);
        JSONObject data = new JSONObject(true);
        data.put("content", "[" + tag + "]" + a.aid + "|" + a.name + "|" + last + "[/" + tag + "]");
        return ok(data);
    }

    /**
     * A group's management: get_group_info, update_not_disturb, update_disable_private_messaging (key: the session),
     * delete_group (GROUP_ID, its creator only); message.php's add_group_user (disc_group_id, to_id "3,4,"),
     * del_discuss_group (the caller leaves), forbid_all, lift_forbid_all, get_all_forbidden, set_to_lift and
     * set_to_forbid (time in minutes), set_to_remove (group_id, uid).
     */
    private JSONObject groupAction(Session s, String action, Request req) {
        Set<Integer> before;
        String session;
        synchronized (this) {
            String id = req.p("key").isEmpty() ? req.p("GROUP_ID") + req.p("disc_group_id") + req.p("group_id") : req.p("key").split("_")[0];
            Group g = groups.get(id.matches("\\d+") ? Integer.valueOf(id) : 0);
            before = g == null ? new LinkedHashSet<>() : new LinkedHashSet<>(g.members);
            session = g == null ? "" : g.id + ("im".equals(g.type) ? "_imgroup" : "_lsgroup");
        }
        JSONObject o = groupActionOf(s, action, req);
        ImServerStub link = im;
        if (link != null && "1".equals(o.getString("status"))) {
            // The IM server tells the members' clients (those who were in the group): 2210 for members, 2211/2212 for bans.
            int cmd = action.matches("add_group_user|del_discuss_group|delete_group|set_to_remove") ? ImServerStub.CMD_GROUP_OPTION
                    : action.matches("forbid_all|set_to_forbid") ? ImServerStub.CMD_GROUP_FORBID
                    : action.matches("lift_forbid_all|set_to_lift") ? ImServerStub.CMD_GROUP_LIFT_BAN : 0;
            if (cmd == ImServerStub.CMD_GROUP_OPTION) {
                // Those added get OPTION_ADD, those gone (the group deleted) OPTION_DEL, the others OPTION_UPD.
                Set<Integer> after = new LinkedHashSet<>();
                synchronized (this) {
                    Group g = groups.get(Integer.valueOf(session.split("_")[0]));
                    if (g != null) {
                        after.addAll(g.members);
                    }
                }
                Set<Integer> stay = new LinkedHashSet<>(before);
                stay.retainAll(after);
                link.pushGroupChange(stay, session, cmd, 1);
                after.removeAll(before);
                link.pushGroupChange(after, session, cmd, 0);
                before.removeAll(stay);
                link.pushGroupChange(before, session, cmd, 2);
            } else if (cmd != 0) {
                link.pushGroupChange(before, session, cmd, 0);
            }
        }
        return o;
    }

    private synchronized JSONObject groupActionOf(Session s, String action, Request req) {
        String id = req.p("key").isEmpty() ? req.p("GROUP_ID") + req.p("disc_group_id") + req.p("group_id") : req.p("key").split("_")[0];
        Group g = groups.get(id.matches("\\d+") ? Integer.valueOf(id) : 0);
        if (g == null || !g.members.contains(s.uid)) {
            return status("0", "No such group");
        }
        boolean manager = g.creator == s.uid;
        int uid = req.p("uid").matches("\\d+") ? Integer.parseInt(req.p("uid")) : 0;
        JSONObject o = status(1, "");
        switch (action) {
            case "get_group_info": {
                JSONObject d = new JSONObject(true);
                d.put("group_name", g.name);
                StringBuilder ids = new StringBuilder();
                for (int m : g.members) {
                    ids.append(m).append(',');
                }
                d.put("group_uid", ids.toString());
                d.put("group_managers", "");
                d.put("group_creator", g.creator);
                d.put("forbidden_all", g.forbiddenAll ? "1" : "0");
                d.put("disable_private_messaging", g.disablePrivate);
                d.put("is_not_disturb", g.notDisturb.contains(s.uid) ? "1" : "0");
                d.put("banned_arr", bannedInfo(g));
                o.put("data", d);
                return o;
            }
            case "get_all_forbidden":
                o.put("forbidden_all", g.forbiddenAll ? "1" : "0");
                o.put("group_creator", g.creator);
                o.put("banned_info", bannedInfo(g));
                return o;
            case "update_not_disturb":
                if ("1".equals(req.p("enable"))) {
                    g.notDisturb.add(s.uid);
                } else {
                    g.notDisturb.remove(s.uid);
                }
                return o;
            case "add_group_user":
                for (String m : req.p("to_id").split(",")) {
                    if (m.trim().matches("\\d+") && users.containsKey(Integer.valueOf(m.trim()))) {
                        g.members.add(Integer.valueOf(m.trim()));
                    }
                }
                StringBuilder ids = new StringBuilder();
                for (int m : g.members) {
                    ids.append(m).append(',');
                }
                o.put("uidstr", ids.toString());
                return o;
            case "del_discuss_group":
                g.members.remove(s.uid);
                return o;
            default:
                break;
        }
        if (!manager) {
            return status(0, "Only the group's creator can do that");
        }
        switch (action) {
            case "update_disable_private_messaging":
                g.disablePrivate = "1".equals(req.p("enable")) ? 1 : 0;
                return o;
            case "delete_group":
                groups.remove(g.id);
                return o;
            case "forbid_all":
            case "lift_forbid_all":
                g.forbiddenAll = "forbid_all".equals(action);
                return o;
            case "set_to_forbid":
                g.banned.put(uid, (int) (System.currentTimeMillis() / 1000) + 60 * Integer.parseInt(req.p("time").matches("\\d+") ? req.p("time") : "0"));
                return o;
            case "set_to_lift":
                g.banned.remove(uid);
                return o;
            case "set_to_remove":
                g.members.remove(uid);
                return o;
            default:
                return status(0, "Unknown action " + action);
        }
    }

    private static JSONArray bannedInfo(Group g) {
        JSONArray a = new JSONArray();
        g.banned.forEach((uid, end) -> {
            JSONObject b = new JSONObject(true);
            b.put("uid", uid);
            b.put("end_time", end);
            a.add(b);
        });
        return a;
    }

    /** disc_group_new: a discussion of the users DISC_GROUP_UID names ("1,2,3,"), with the caller in it. */
    private synchronized JSONObject newDiscussion(Session s, Request req) {
        List<Integer> members = new ArrayList<>();
        for (String id : req.p("DISC_GROUP_UID").split(",")) {
            if (id.trim().matches("\\d+") && users.containsKey(Integer.valueOf(id.trim()))) {
                members.add(Integer.valueOf(id.trim()));
            }
        }
        if (members.size() < 2 || req.p("DISC_GROUP_NAME").trim().isEmpty()) {
            return status("0", "A discussion needs a name and two members or more");
        }
        Group g = addGroup(java.util.Collections.max(groups.keySet()) + 1, "disc", req.p("DISC_GROUP_NAME").trim(), s.uid,
                members.stream().mapToInt(Integer::intValue).toArray());
        g.members.add(s.uid);
        JSONObject data = new JSONObject(true);
        data.put("groupId", g.id);
        return ok(data);
    }

    /** The attachment's bytes, to a logged-in caller. */
    private Reply attachment(Request req) {
        Attachment a;
        synchronized (this) {
            String aid = req.p("AID").isEmpty() ? req.p("ATTACHMENT_ID") : req.p("AID");
            a = attachments.get(aid.matches("\\d+") ? Integer.valueOf(aid) : 0);
        }
        if (sessionOf(req) == null || a == null) {
            return new Reply(404, "text/plain", ("No such attachment").getBytes(StandardCharsets.UTF_8));
        }
        Reply r = new Reply(200, java.net.URLConnection.guessContentTypeFromName(a.name) == null ? "application/octet-stream"
                : java.net.URLConnection.guessContentTypeFromName(a.name), a.data);
        r.headers.put("Content-Disposition", "attachment; filename=\"" + a.aid + "\"");
        return r;
    }

    private synchronized JSONObject fileAction(Session s, String action, Request req) {
        Attachment a = attachments.get(req.p("aid").matches("\\d+") ? Integer.valueOf(req.p("aid")) : 0);
        if (a == null) {
            JSONObject o = status("0", "No such file");
            o.put("message", "No such file");
            return o;
        }
        if (action.equals("set_file_collect")) {
            favourites.add(s.uid + ":" + a.aid);
        } else {
            for (String uid : req.p("to_uid").split(",")) {
                if (uid.matches("\\d+") && users.containsKey(Integer.valueOf(uid))) {
                    forwards.add(a.aid + ">" + uid);
                }
            }
        }
        return ok(a.aid);
    }

    /** apply_log.php: the user asks to edit documents on this device; the request is kept for the administrator. */
    private synchronized Reply applyLog(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        officeApplications.put(s.uid, req.p("mobile_device"));
        return Reply.json(status("ok", "The request was sent to the administrator"));
    }

    /** oatomobile: the OA agenda ids (syncEventId, comma-separated) now also held by the user's phone calendar. */
    private synchronized Reply calendarSynced(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        calendarSynced.put(s.uid, req.p("syncEventId"));
        return Reply.json(status(1, ""));
    }

    /** write_sign_save.php: the workflow step's hand-written signature (SIGNATURE file) is kept as an attachment. */
    private Reply writeSign(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return Reply.text("RELOGIN");
        }
        Object[] f = req.files.get("SIGNATURE");
        if (f == null || req.p("run_id").isEmpty()) {
            return Reply.json(ok("No signature was sent"));
        }
        addAttachment(s.uid, "sign_" + req.p("run_id") + "_" + req.p("ITEM_ID") + ".png", (byte[]) f[1]);
        return Reply.text("OK");
    }

    /**
     * The AI assistant's dialogue (ACTION=dialogue, inputText, session_id of the conversation): words that name a home
     * module open its page (status 1, url), anything else gets the modules it can open (status 2); nothing heard, status 0.
     */
    private Reply aiDialogue(Request req) {
        if (sessionOf(req) == null) {
            return notLoggedIn();
        }
        String text = req.p("inputText").toLowerCase();
        JSONObject reply = new JSONObject(true);
        reply.put("session_id", req.p("session_id").isEmpty() ? "ai" + System.nanoTime() : req.p("session_id"));
        List<String> names = new ArrayList<>();
        for (Module m : modulesCopy()) {
            names.add(m.name);
            if (!text.isEmpty() && text.contains(m.name.toLowerCase())) {
                reply.put("status", 1);
                reply.put("say", "Opening " + m.name);
                reply.put("url", m.url);
                return Reply.json(reply);
            }
        }
        reply.put("status", text.isEmpty() ? 0 : 2);
        reply.put("say", "I can open " + String.join(", ", names));
        return Reply.json(reply);
    }

    /** get_token.php: the voice-call channel's token ({"token"}), signed for the channel; plain here. */
    private Reply callToken(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return notLoggedIn();
        }
        JSONObject o = status("1", "");
        o.put("token", "token-" + req.p("channel_id") + "-" + s.uid);
        return Reply.json(o);
    }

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

    /** Plain pages that the app opens by their address, by title. */
    private static final Map<String, String> PAGES = Map.of("/pda/retrieve_password/index.php", "Find your password",
            "/pda/email/create.php", "New e-mail", "/pda/person_info/", "Personal information", "/pda/portrait/", "Face photo",
            "/mobile/settings/mobile_seal", "Mobile seal", "/pda/todo/setting.php", "To-do settings");

    /** A page of PAGES: its title, and the user it is for (the lost password's user_id, the e-mail's addressee); the others need a session. */
    private synchronized Reply plainPage(Request req) {
        if (sessionOf(req) == null && !req.path.startsWith("/pda/retrieve_password/")) {
            return Reply.text("<html><body><p>Not logged in or the session has expired.</p></body></html>");
        }
        User to = users.get(req.p("user").matches("\\d+") ? Integer.valueOf(req.p("user")) : 0);
        String title = PAGES.get(req.path);
        return Reply.text("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1><p>"
                + esc(to != null ? "To: " + to.name : req.p("user_id")) + "</p></body></html>");
    }

    /** The todo page (and a workbench's page, ?id=ID): the user's open items of all modules. */
    private Reply todoPage(Request req) {
        Session s = sessionOf(req);
        if (s == null) {
            return Reply.text("<html><body><p>Not logged in or the session has expired.</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h1>");
        synchronized (this) {
            String title = workbenches.get(req.p("id"));
            html.append(esc(title == null ? "To do" : title)).append("</h1><ul>");
            for (WorkItem w : workItems) {
                Module m = modules.get(w.module);
                if (w.uid == s.uid && !w.done && m != null) {
                    html.append("<li><a href=\"").append(m.url).append("?done=").append(w.id).append("\">")
                            .append(esc(m.name)).append(": ").append(esc(w.title)).append("</a></li>");
                }
            }
        }
        return Reply.text(html.append("</ul></body></html>").toString());
    }

    /** The workbench picker: a tap hands the workbench to the app's selectedWorkbench handler. */
    private Reply workbenchPicker(Request req) {
        if (sessionOf(req) == null) {
            return Reply.text("<html><body><p>Not logged in or the session has expired.</p></body></html>");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
        synchronized (this) {
            for (Map.Entry<String, String> w : workbenches.entrySet()) {
                JSONObject pick = new JSONObject(true);
                pick.put("workBenchId", w.getKey());
                pick.put("workBenchUrl", "pda/workbench/view.php?id=" + w.getKey());
                pick.put("workBenchTitle", w.getValue());
                html.append("<li onclick='WebViewJavascriptBridge.callHandler(\"selectedWorkbench\", JSON.stringify(")
                        .append(esc(pick.toJSONString()).replace("&quot;", "\"")).append("))'>").append(esc(w.getValue())).append("</li>");
            }
        }
        return Reply.text(html.append("</ul></body></html>").toString());
    }
}
