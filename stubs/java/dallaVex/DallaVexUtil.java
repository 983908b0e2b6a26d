// Stand-in for the signing SDK's native document engine (dallaVex.DallaVexUtil): the JNI wrapper of
// the vendor's PDF/OFD/AIP library, which is not in the tree and is not rebuilt. This plain engine lets
// the project's code run: it opens a PDF that exists (its pages and MediaBox sizes, in points), draws
// plain white pages into the bitmap it is given, keeps the strokes, notes and seals that the view places
// (with undo, redo and erasing), and saves the document: the original bytes followed by PDF comment
// lines that hold what was placed, read back when the saved file is opened again. It renders no PDF
// content. Licence checks (verifyLic) and engine logins always refuse: no licence is valid here.
// Calls this engine has no counterpart for report failure as before: ENGINE_MISSING, "errorcode", null.
package dallaVex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Base64;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DallaVexUtil {
    /** Result of the calls this engine has no counterpart for. */
    public static final int ENGINE_MISSING = -1;
    /** Result of licence checks and engine logins: no licence is valid here. */
    public static final int LICENCE_REFUSED = -2;
    private static final String ERROR = "errorcode";
    private static final String MARK = "%DJ-";
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern BOX = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]");
    private static int nextId = 1;

    public int objID;
    public int numPages;
    public float pageWidth;
    public float pageHeight;

    /** What the view placed: a stroke, a seal or a note, in page points. */
    static final class Item {
        String kind;
        String name;
        int page;
        int color;
        float width;
        final List<float[]> points = new ArrayList<>();
        float x, y, w, h;
        String data = "";
        String sign = "";

        String line() {
            StringBuilder b = new StringBuilder(MARK).append(kind).append(' ').append(name).append(' ').append(page);
            if ("STROKE".equals(kind)) {
                b.append(' ').append(color).append(' ').append(width).append(' ');
                for (float[] p : points) b.append(p[0]).append(',').append(p[1]).append(';');
            } else {
                b.append(' ').append(x).append(' ').append(y).append(' ').append(w).append(' ').append(h)
                        .append(' ').append(data.isEmpty() ? "-" : data).append(' ').append(sign.isEmpty() ? "-" : sign);
            }
            return b.append('\n').toString();
        }

        static Item parse(String line) {
            String[] f = line.substring(MARK.length()).trim().split(" ");
            Item it = new Item();
            it.kind = f[0];
            it.name = f[1];
            it.page = Integer.parseInt(f[2]);
            if ("STROKE".equals(it.kind)) {
                it.color = Integer.parseInt(f[3]);
                it.width = Float.parseFloat(f[4]);
                for (String p : f.length > 5 ? f[5].split(";") : new String[0]) {
                    String[] xy = p.split(",");
                    if (xy.length == 2) it.points.add(new float[] {Float.parseFloat(xy[0]), Float.parseFloat(xy[1])});
                }
            } else {
                it.x = Float.parseFloat(f[3]);
                it.y = Float.parseFloat(f[4]);
                it.w = Float.parseFloat(f[5]);
                it.h = Float.parseFloat(f[6]);
                it.data = "-".equals(f[7]) ? "" : f[7];
                it.sign = "-".equals(f[8]) ? "" : f[8];
            }
            return it;
        }
    }

    /** One step of undo: what it added and what it removed. */
    private static final class Op {
        final List<Item> added = new ArrayList<>();
        final List<Item> removed = new ArrayList<>();
    }

    private byte[] original;
    private final List<float[]> pages = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();
    private final Deque<Op> undoOps = new ArrayDeque<>();
    private final Deque<Op> redoOps = new ArrayDeque<>();
    private final Map<String, String> values = new HashMap<>();
    private int current;
    private float scale = 1f;
    private int orix, oriy, viewW, viewH, viewX, viewY;
    private Bitmap bitmap;
    private int penWidth = 10;
    private int penColor = Color.RED;
    private Item stroke;
    private Op erasing;
    private String sealImage = "";
    private int names;

    public DallaVexUtil() {
    }

    private int open(byte[] data) {
        String text = data == null ? "" : new String(data, StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF")) {
            return ENGINE_MISSING;
        }
        int cut = text.indexOf("\n" + MARK);
        String body = cut >= 0 ? text.substring(0, cut + 1) : text;
        float[] whole = box(body, 0, body.length(), new float[] {595f, 842f});
        pages.clear();
        Matcher m = PAGE.matcher(body);
        while (m.find()) {
            int end = body.indexOf("endobj", m.end());
            int start = body.lastIndexOf(" obj", m.start());
            pages.add(box(body, Math.max(start, 0), end < 0 ? body.length() : end, whole));
        }
        if (pages.isEmpty()) {
            return ENGINE_MISSING;
        }
        original = body.getBytes(StandardCharsets.ISO_8859_1);
        items.clear();
        undoOps.clear();
        redoOps.clear();
        if (cut >= 0) {
            for (String line : text.substring(cut + 1).split("\n")) {
                if (line.startsWith(MARK)) items.add(Item.parse(line));
            }
        }
        names = items.size();
        objID = nextId++;
        numPages = pages.size();
        gotoPage(0);
        return objID;
    }

    private static float[] box(String body, int from, int to, float[] fallback) {
        Matcher b = BOX.matcher(body).region(from, to);
        if (!b.find()) {
            return fallback;
        }
        return new float[] {Math.abs(Float.parseFloat(b.group(3)) - Float.parseFloat(b.group(1))),
                Math.abs(Float.parseFloat(b.group(4)) - Float.parseFloat(b.group(2)))};
    }

    private static byte[] read(String path) {
        try {
            return path == null ? null : Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return null;
        }
    }

    /** The document as it would be saved. */
    private byte[] document() {
        StringBuilder b = new StringBuilder(new String(original, StandardCharsets.ISO_8859_1));
        for (Item it : items) b.append(it.line());
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private int save(String path) {
        if (objID <= 0) {
            return ENGINE_MISSING;
        }
        if (path == null || path.isEmpty()) {
            return 1;
        }
        File file = new File(path);
        if (file.getParentFile() != null) file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(document());
            return 1;
        } catch (IOException e) {
            return ENGINE_MISSING;
        }
    }

    private void apply(Op op, boolean forward) {
        items.removeAll(forward ? op.removed : op.added);
        items.addAll(forward ? op.added : op.removed);
    }

    private void done(Op op) {
        undoOps.push(op);
        redoOps.clear();
    }

    private void draw(int x, int y) {
        if (bitmap == null || objID <= 0) {
            return;
        }
        Canvas c = new Canvas(bitmap);
        c.save();
        c.clipRect(x, y, x + viewW, y + viewH);
        c.translate(x - orix, y - oriy);
        c.scale(scale, scale);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.WHITE);
        c.drawRect(0, 0, pageWidth, pageHeight, p);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.LTGRAY);
        c.drawRect(0, 0, pageWidth, pageHeight, p);
        for (Item it : items) {
            if (it.page != current) continue;
            if ("STROKE".equals(it.kind)) {
                Path path = new Path();
                for (int i = 0; i < it.points.size(); i++) {
                    float[] pt = it.points.get(i);
                    if (i == 0) path.moveTo(pt[0], pt[1]); else path.lineTo(pt[0], pt[1]);
                }
                p.setColor(Color.rgb(it.color & 0xff, (it.color >> 8) & 0xff, (it.color >> 16) & 0xff));
                p.setStrokeWidth(Math.max(1f, it.width / 4f));
                c.drawPath(path, p);
            } else {
                RectF r = new RectF(it.x, it.y, it.x + it.w, it.y + it.h);
                byte[] img = it.data.isEmpty() ? null : Base64.decode(it.data, Base64.DEFAULT);
                Bitmap b = img == null ? null : BitmapFactory.decodeByteArray(img, 0, img.length);
                if (b != null) {
                    c.drawBitmap(b, null, r, null);
                } else {
                    p.setColor("SEAL".equals(it.kind) ? Color.RED : Color.BLUE);
                    p.setStrokeWidth(2f);
                    c.drawOval(r, p);
                }
            }
        }
        c.restore();
    }

    private Item placed(String kind, int page, float x, float y, float w, float h, String data) {
        Item it = new Item();
        it.kind = kind;
        it.name = kind.toLowerCase() + "_" + (++names);
        it.page = page;
        it.x = x;
        it.y = y;
        it.w = w;
        it.h = h;
        it.data = data == null ? "" : data.replace("STRDATA:", "");
        Op op = new Op();
        op.added.add(it);
        apply(op, true);
        done(op);
        return it;
    }

    public int openFile() {
        return ENGINE_MISSING;
    }

    public int openFile(String path) {
        return open(read(path));
    }

    public int openFile(byte[] data) {
        return open(data);
    }

    public int openTempFile(String path) {
        return open(read(path));
    }

    public int openTempFile(byte[] data) {
        return open(data);
    }

    public int openSegmentFile(String url, int segmentSize) {
        return ENGINE_MISSING;
    }

    public int insertEmptyPage(int width, int height, int pos) {
        return ENGINE_MISSING;
    }

    public int saveFile(int objID, String path) {
        return save(path);
    }

    public int saveFileEx(int objID, String path, int flag) {
        return save(path);
    }

    public int saveFile2(int objID, String path, int closeFlag, String name, String value) {
        return save(path);
    }

    public int isSaved(int objID) {
        return ENGINE_MISSING;
    }

    public int mergeFile(int objID, String path, int page) {
        return ENGINE_MISSING;
    }

    public int delPage(int objID, int page) {
        return ENGINE_MISSING;
    }

    public byte[] getData(int objID) {
        return this.objID > 0 ? document() : null;
    }

    public byte[] getAIPData(int objID) {
        return null;
    }

    public int getPageCount(int objID) {
        return this.objID > 0 ? numPages : ENGINE_MISSING;
    }

    public int gotoPage(int page) {
        if (page < 0 || page >= pages.size()) {
            return ENGINE_MISSING;
        }
        current = page;
        pageWidth = pages.get(page)[0];
        pageHeight = pages.get(page)[1];
        return 1;
    }

    public int gotoPageNew(int page) {
        return gotoPage(page);
    }

    public float getPageWidth(int objID) {
        return this.objID > 0 ? pageWidth : 0f;
    }

    public float getPageHeight(int objID) {
        return this.objID > 0 ? pageHeight : 0f;
    }

    public int setAndroidPageInfo(int objID, float sx, float sy, int x, int y, int w, int h) {
        scale = sx;
        orix = x;
        oriy = y;
        viewW = w;
        viewH = h;
        return 1;
    }

    public int setAndroidPageInfoEx(int objID, float sx, float sy, int orix, int oriy, int w, int h, int x, int y) {
        setAndroidPageInfo(objID, sx, sy, orix, oriy, w, h);
        viewX = x;
        viewY = y;
        return 1;
    }

    public int attachPageBmp(Bitmap bitmap, int objID) {
        this.bitmap = bitmap;
        return 1;
    }

    public int detachPageBmp(Bitmap bitmap, int objID) {
        if (this.bitmap == bitmap) this.bitmap = null;
        return 1;
    }

    public int drawAndroidPage(int objID) {
        draw(0, 0);
        return this.objID > 0 ? 1 : ENGINE_MISSING;
    }

    public int prepareDraftPage(int objID, int page) {
        return this.objID > 0 ? 1 : ENGINE_MISSING;
    }

    public int getDraftPageState(int objID, int page) {
        return this.objID > 0 && page >= 0 && page < numPages ? 2 : ENGINE_MISSING;
    }

    public int drawDraftPageEx(int objID, int x, int y) {
        draw(x, y);
        return this.objID > 0 ? 1 : ENGINE_MISSING;
    }

    public int cancelDrawPage(int objID) {
        return ENGINE_MISSING;
    }

    public byte[] getPageImgData(int objID, int page, int mode, String note) {
        return null;
    }

    public byte[] getNotesImgData(int objID, int page, int x, int y, String nodeDes, int w, int h, String note) {
        return null;
    }

    public int checkNotesImg(int objID, int page, int x, int y, String prop) {
        return ENGINE_MISSING;
    }

    public int setPenProp(int width, int color) {
        penWidth = width;
        penColor = color;
        return 1;
    }

    /**
     * A pen point at screen x, y of the page set by setAndroidPageInfoEx (colour BGR). A stroke whose
     * first point has no pressure erases the strokes it passes over; ACTION_UP (1) ends the stroke.
     */
    public int[] drawPen(int objID, int action, float x, float y, int pressure) {
        if (this.objID <= 0) {
            return null;
        }
        float px = (x - viewX + orix) / scale;
        float py = (y - viewY + oriy) / scale;
        if (action == 1) {
            if (stroke != null && stroke.points.size() > 0) {
                Op op = new Op();
                op.added.add(stroke);
                done(op);
            } else if (stroke != null) {
                items.remove(stroke);
            } else if (erasing != null && !erasing.removed.isEmpty()) {
                done(erasing);
            }
            stroke = null;
            erasing = null;
        } else if (stroke == null && erasing == null && pressure <= 0) {
            erasing = new Op();
        } else if (stroke == null && erasing == null) {
            stroke = new Item();
            stroke.kind = "STROKE";
            stroke.name = "hand_" + (++names);
            stroke.page = current;
            stroke.color = penColor;
            stroke.width = penWidth;
            items.add(stroke);
        }
        if (stroke != null) {
            stroke.points.add(new float[] {px, py});
        } else if (erasing != null) {
            float reach = 6f / scale;
            for (Item it : new ArrayList<>(items)) {
                if (!"STROKE".equals(it.kind) || it.page != current) continue;
                for (float[] p : it.points) {
                    if (Math.abs(p[0] - px) <= reach && Math.abs(p[1] - py) <= reach) {
                        items.remove(it);
                        erasing.removed.add(it);
                        break;
                    }
                }
            }
        }
        return new int[] {(int) x - 20, (int) y - 20, (int) x + 20, (int) y + 20};
    }

    public int undo(int objID) {
        if (undoOps.isEmpty()) {
            return 0;
        }
        Op op = undoOps.pop();
        apply(op, false);
        redoOps.push(op);
        return 1;
    }

    public int undoAll(int objID) {
        while (undo(objID) == 1) {
        }
        return 1;
    }

    public int redo(int objID) {
        if (redoOps.isEmpty()) {
            return 0;
        }
        Op op = redoOps.pop();
        apply(op, true);
        undoOps.push(op);
        return 1;
    }

    public int redoAll(int objID) {
        while (redo(objID) == 1) {
        }
        return 1;
    }

    public int setValue(int objID, String name, String value) {
        values.put(name, value);
        return 1;
    }

    public String getValue(int objID, String name) {
        String v = values.get(name);
        return v == null ? ERROR : v;
    }

    /** SET_AIPSIGN_ORIDATA[:key] puts the signature into the last seal placed. */
    public int setValueEx(int objID, String name, int type, int lParam, String sParam) {
        if (name != null && name.startsWith("SET_AIPSIGN_ORIDATA")) {
            for (int i = items.size() - 1; i >= 0; i--) {
                if ("SEAL".equals(items.get(i).kind) && items.get(i).sign.isEmpty()) {
                    items.get(i).sign = sParam == null ? "" : sParam.replaceAll("\\s", "");
                    return items.get(i).sign.isEmpty() ? ENGINE_MISSING : 1;
                }
            }
            return ENGINE_MISSING;
        }
        values.put(name, sParam);
        return 1;
    }

    /** GET_AIPSIGN_ORIDATA: the data a seal signs, the SHA-256 of the document, in Base64. */
    public String getValueEx(int objID, String name, int type, String sParam, int lParam, String sParam2) {
        if ("GET_AIPSIGN_ORIDATA".equals(name)) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(document());
                return Base64.encodeToString(digest, Base64.NO_WRAP);
            } catch (Exception e) {
                return ERROR;
            }
        }
        String v = values.get(name);
        return v == null ? ERROR : v;
    }

    public String hitTest(int objID, int x, int y) {
        return ERROR;
    }

    public String hitTestContents(int objID, int x, int y) {
        return ERROR;
    }

    public int insertNote(int objID, String name, int type, int page, int x, int y, int w, int h) {
        if (this.objID <= 0 || page < 0 || page >= numPages) {
            return ENGINE_MISSING;
        }
        placed("NOTE", page, x, y, w, h, "").name = name;
        return 1;
    }

    public int setNotePos(int objID, String name, int left, int top, int right, int bottom) {
        return ENGINE_MISSING;
    }

    public int setNotePosEx(int objID, String name, int left, int top, int right, int bottom, int flag) {
        return ENGINE_MISSING;
    }

    public int delNode(int objID, String name) {
        Op op = new Op();
        for (Item it : items) {
            if (it.name.equals(name)) op.removed.add(it);
        }
        if (op.removed.isEmpty()) {
            return 0;
        }
        apply(op, true);
        done(op);
        return 1;
    }

    /** The name of the next note or seal after prev ("" for the first); "" after the last. */
    public String getNextNote(int objID, String user, int flag, String prev) {
        boolean found = prev == null || prev.isEmpty();
        for (Item it : items) {
            if ("STROKE".equals(it.kind)) continue;
            if (found) return it.name;
            found = it.name.equals(prev);
        }
        return "";
    }

    public String getNextUser(int objID, String prev, int flag) {
        return ERROR;
    }

    public String getNoteByIndex(int objID, int page, int index) {
        return ERROR;
    }

    public int getNoteNum(int objID, int page, int type) {
        int n = 0;
        for (Item it : items) {
            if (page < 0 || it.page == page) n++;
        }
        return n;
    }

    public String copyNodes(int objID) {
        return ERROR;
    }

    public String copyNodesEx(int objID, int type, String param) {
        return ERROR;
    }

    public int pasteNodes(int objID, String data) {
        return ENGINE_MISSING;
    }

    public int pasteNodesEx(int objID, String data, int page, int x, int y, int w, int h) {
        return ENGINE_MISSING;
    }

    public int pasteNodesToArea(int objID, String src, String dst) {
        return ENGINE_MISSING;
    }

    /** A picture as its callers pass it: page, then x and y (0..50000 of the page) and zoom. */
    public int insertPicture(int objID, String file, int page, int x, int y, int zoom) {
        return seal(page, x, y, zoom, file);
    }

    private int seal(int page, int x, int y, int zoom, String data) {
        if (this.objID <= 0 || page < 0 || page >= numPages || data == null || data.isEmpty()) {
            return ENGINE_MISSING;
        }
        float size = 120f * (zoom > 0 ? zoom : 100) / 100f;
        float[] p = pages.get(page);
        placed("SEAL", page, x / 50000f * p[0] - size / 2, y / 50000f * p[1] - size / 2, size, size, data);
        return 1;
    }

    public int insertPictureArea(int objID, String file, int x, int y, int w, int h, String area) {
        return ENGINE_MISSING;
    }

    public int insertEmbFile(int objID, String name, String path, int type, int checkMode, int unEditPriv) {
        return ENGINE_MISSING;
    }

    public byte[] getAttachData(int objID, int index) {
        return null;
    }

    public byte[] getAttachDataByName(int objID, String name) {
        return null;
    }

    public String getDocProperty(int objID, String key) {
        return ERROR;
    }

    public int setDocProperty(int objID, String key, String value) {
        return ENGINE_MISSING;
    }

    public int protectDoc(int objID, int mode, String pwd, int flag) {
        return ENGINE_MISSING;
    }

    public int protectObject(int objID, int type, int flag, String name, String pwd) {
        return ENGINE_MISSING;
    }

    public String findText(int objID, String text, int page, int flag, int start, int count) {
        return ERROR;
    }

    public String findTextEx(int objID, String text, int page, int flag, int start, int count, int mode) {
        return ERROR;
    }

    public int verifyLic(String label, String lic) {
        return LICENCE_REFUSED;
    }

    public int login(int objID, String user, int userType, String pwd) {
        return LICENCE_REFUSED;
    }

    public int setUserInfoEx(int objID, String user, int idInfo, int len, String data) {
        return ENGINE_MISSING;
    }

    public int setSealMode(int objID, int mode) {
        return this.objID > 0 ? 1 : ENGINE_MISSING;
    }

    public int setSealBmpData(int objID, String data, int zoom) {
        sealImage = data == null ? "" : data;
        return sealImage.isEmpty() ? ENGINE_MISSING : 1;
    }

    /** params "page,x,type,y,data" (x, y in 0..50000 of the page); type 0 takes the image of setSealBmpData. */
    public int addSeal(int objID, String params, String pfxPath, String cmd) {
        String[] f = params == null ? new String[0] : params.split(",", 5);
        try {
            return seal(Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), Integer.parseInt(f[3].trim()),
                    100, "0".equals(f[2].trim()) ? sealImage : f[4]);
        } catch (RuntimeException e) {
            return ENGINE_MISSING;
        }
    }

    public int addSealNew(int page, int x, int y, String a, String b, String c, String d, int mode) {
        return ENGINE_MISSING;
    }

    public int addSealByKey(String keyId, String pin, String keyType, String info, int len, int x, int y) {
        return ENGINE_MISSING;
    }

    public int addSealQF(String keyId, String dockType, String picData, int w, int h, int page, int x, int y, int type) {
        return ENGINE_MISSING;
    }

    public String createSeal(String user, int mode, String name, String color, String bkUrl, int dispMode, int doDraw) {
        return ERROR;
    }

    public byte[] getSignSHAData(int objID) {
        try {
            return this.objID > 0 ? MessageDigest.getInstance("SHA-256").digest(document()) : null;
        } catch (Exception e) {
            return null;
        }
    }

    public int getSignPos(int objID) {
        return ENGINE_MISSING;
    }

    public String getNextSeal(int objID, String prev) {
        return ERROR;
    }

    public String verifySeal(int objID, String key) {
        return ERROR;
    }

    public String getSealInfo(int objID, String key, int index) {
        return ERROR;
    }

    public byte[] getSealP7(int objID, String key) {
        return null;
    }

    public byte[] getSealSignOriData(int objID, String key) {
        return null;
    }

}
