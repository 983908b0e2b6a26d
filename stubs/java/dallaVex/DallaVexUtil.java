// Stand-in for the signing SDK's native document engine (dallaVex.DallaVexUtil): the JNI wrapper of
// the vendor's PDF/OFD/AIP library, which is not in the tree and is not rebuilt. Without the engine no
// document opens, so every call reports failure the way the engine's callers expect it: open and
// edit calls return ENGINE_MISSING (negative), string queries return "errorcode", data queries
// return null. objID therefore stays 0. Licence checks and logins are refused.
package dallaVex;

import android.graphics.Bitmap;

public class DallaVexUtil {
    /** Result of every call: the native engine is not available. */
    public static final int ENGINE_MISSING = -1;
    private static final String ERROR = "errorcode";

    public int objID;
    public int numPages;
    public float pageWidth;
    public float pageHeight;

    public DallaVexUtil() {
    }

    public int openFile() {
        return ENGINE_MISSING;
    }

    public int openFile(String path) {
        return ENGINE_MISSING;
    }

    public int openFile(byte[] data) {
        return ENGINE_MISSING;
    }

    public int openTempFile(String path) {
        return ENGINE_MISSING;
    }

    public int openTempFile(byte[] data) {
        return ENGINE_MISSING;
    }

    public int openSegmentFile(String url, int segmentSize) {
        return ENGINE_MISSING;
    }

    public int insertEmptyPage(int width, int height, int pos) {
        return ENGINE_MISSING;
    }

    public int saveFile(int objID, String path) {
        return ENGINE_MISSING;
    }

    public int saveFileEx(int objID, String path, int flag) {
        return ENGINE_MISSING;
    }

    public int saveFile2(int objID, String path, int closeFlag, String name, String value) {
        return ENGINE_MISSING;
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
        return null;
    }

    public byte[] getAIPData(int objID) {
        return null;
    }

    public int getPageCount(int objID) {
        return ENGINE_MISSING;
    }

    public int gotoPage(int page) {
        return ENGINE_MISSING;
    }

    public int gotoPageNew(int page) {
        return ENGINE_MISSING;
    }

    public float getPageWidth(int objID) {
        return 0f;
    }

    public float getPageHeight(int objID) {
        return 0f;
    }

    public int setAndroidPageInfo(int objID, float sx, float sy, int x, int y, int w, int h) {
        return ENGINE_MISSING;
    }

    public int setAndroidPageInfoEx(int objID, float sx, float sy, int orix, int oriy, int w, int h, int x, int y) {
        return ENGINE_MISSING;
    }

    public int attachPageBmp(Bitmap bitmap, int objID) {
        return ENGINE_MISSING;
    }

    public int detachPageBmp(Bitmap bitmap, int objID) {
        return ENGINE_MISSING;
    }

    public int drawAndroidPage(int objID) {
        return ENGINE_MISSING;
    }

    public int prepareDraftPage(int objID, int page) {
        return ENGINE_MISSING;
    }

    public int getDraftPageState(int objID, int page) {
        return ENGINE_MISSING;
    }

    public int drawDraftPageEx(int objID, int x, int y) {
        return ENGINE_MISSING;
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
        return ENGINE_MISSING;
    }

    public int[] drawPen(int objID, int action, float x, float y, int pressure) {
        return null;
    }

    public int undo(int objID) {
        return ENGINE_MISSING;
    }

    public int undoAll(int objID) {
        return ENGINE_MISSING;
    }

    public int redo(int objID) {
        return ENGINE_MISSING;
    }

    public int redoAll(int objID) {
        return ENGINE_MISSING;
    }

    public int setValue(int objID, String name, String value) {
        return ENGINE_MISSING;
    }

    public String getValue(int objID, String name) {
        return ERROR;
    }

    public int setValueEx(int objID, String name, int type, int lParam, String sParam) {
        return ENGINE_MISSING;
    }

    public String getValueEx(int objID, String name, int type, String sParam, int lParam, String sParam2) {
        return ERROR;
    }

    public String hitTest(int objID, int x, int y) {
        return ERROR;
    }

    public String hitTestContents(int objID, int x, int y) {
        return ERROR;
    }

    public int insertNote(int objID, String name, int type, int page, int x, int y, int w, int h) {
        return ENGINE_MISSING;
    }

    public int setNotePos(int objID, String name, int left, int top, int right, int bottom) {
        return ENGINE_MISSING;
    }

    public int setNotePosEx(int objID, String name, int left, int top, int right, int bottom, int flag) {
        return ENGINE_MISSING;
    }

    public int delNode(int objID, String name) {
        return ENGINE_MISSING;
    }

    public String getNextNote(int objID, String user, int flag, String prev) {
        return ERROR;
    }

    public String getNextUser(int objID, String prev, int flag) {
        return ERROR;
    }

    public String getNoteByIndex(int objID, int page, int index) {
        return ERROR;
    }

    public int getNoteNum(int objID, int page, int type) {
        return ENGINE_MISSING;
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

    public int insertPicture(int objID, String file, int x, int y, int w, int h) {
        return ENGINE_MISSING;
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
        return ENGINE_MISSING;
    }

    public int login(int objID, String user, int userType, String pwd) {
        return ENGINE_MISSING;
    }

    public int setUserInfoEx(int objID, String user, int idInfo, int len, String data) {
        return ENGINE_MISSING;
    }

    public int setSealMode(int objID, int mode) {
        return ENGINE_MISSING;
    }

    public int setSealBmpData(int objID, String data, int zoom) {
        return ENGINE_MISSING;
    }

    public int addSeal(int objID, String params, String pfxPath, String cmd) {
        return ENGINE_MISSING;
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
        return null;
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
