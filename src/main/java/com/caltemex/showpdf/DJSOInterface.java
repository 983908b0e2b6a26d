/*
 * Wraps one native document-engine object (sealUtil) so callers can open PDF, AIP or OFD files,
 * log in, write field values, merge files, add seals and notes, read or render pages, and save.
 * Nearly every method acts on whichever document is currently held under sealUtil.objID, so
 * callers open first, log in where the engine requires it, edit, then call saveFile with a path to
 * write and with an empty string to release the document. Saving with a path runs a write, audit
 * and retry chain through auditFile and addSave. A second group of methods derives a device
 * identifier, caches it through AppCache, and checks license strings stored by InternalUtil or
 * fetches new ones from a license server over HTTP.
 */
package com.caltemex.showpdf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.caltemex.bean.NameValue;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import com.caltemex.showpdf.apps.InternalUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallaVex.DallaVexUtil;

/**
 * Each instance owns its own engine object, so a document opened through one instance is not
 * affected by calls on another; setData, saveFile and addSave create separate instances so their
 * open and close cycles leave this instance's document alone.
 */
public class DJSOInterface {
    /**
     * Tag passed as the first argument to every DJLog.printLog call in this class.
     */
    private String LOG_UUID = "DJSOInterface";
    /**
     * Resolved once at construction; in the shown code only main builds paths from it.
     */
    private String sdcardPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath();
    /**
     * Engine handle: objID identifies the open document and numPages caches its page count, which
     * getBitmap uses as its page bound.
     */
    private DallaVexUtil sealUtil = new DallaVexUtil();

    /**
     * Keys such as SET_FONTFILES_PATH and SET_AIP_OPENPWD act as engine settings; callers set them
     * before opening so that the open uses them. The engine's return code is passed back
     * unchanged.
     */
    public int setValue(String key, String value) {
        return sealUtil.setValue(sealUtil.objID, key, value);
    }

    public int openTempFile(String filepath) {

        // Requests a garbage collection before the engine loads a new document; the open result is
        // returned unchanged, with a positive value meaning success as the callers test it.
        System.gc();
        return sealUtil.openTempFile(filepath);
    }

    public int openTempFile(byte[] aipdata) {
        System.gc();
        return sealUtil.openTempFile(aipdata);
    }

    /**
     * The callers use openFile for PDF input in getPageCount(String) and for non-AIP input in
     * getPageWH, while auditFile and the merge methods use openTempFile for every type.
     */
    public int openFile(String filepath) {
        System.gc();
        return sealUtil.openFile(filepath);
    }

    public int openFile(byte[] filedata) {
        System.gc();
        return sealUtil.openFile(filedata);
    }

    public int checkAipFile(String path) {
        // Opens and then immediately closes with saveFile(objID, ""), so the only result is
        // whether the data could be opened; the close return code is ignored and the open code is
        // returned.
        int t = sealUtil.openTempFile(path);
        sealUtil.saveFile(sealUtil.objID, "");
        return t;
    }

    public int checkAipFile(byte[] aipdata) {
        int t = sealUtil.openTempFile(aipdata);
        sealUtil.saveFile(sealUtil.objID, "");
        return t;
    }

    public int checkFile(String path) {
        // Same open-then-close probe as checkAipFile, but through openFile.
        int t = sealUtil.openFile(path);
        sealUtil.saveFile(sealUtil.objID, "");
        return t;
    }

    public int checkFile(byte[] filedata) {
        int t = sealUtil.openFile(filedata);
        sealUtil.saveFile(sealUtil.objID, "");
        return t;
    }

    /**
     * 检查文件是否可用 -999-文件不存在；-998-文件不是本地文件；-997-文件大小小于等于0;-1000-文件类型不正确;-990-打开后错误码不为0
     */
    public int auditFile(String tempFilePath) {
        // The three file-system checks run before any engine call, so a missing path, a directory
        // or an empty file gets its negative code without opening anything.
        File file = new File(tempFilePath);
        if (!file.exists()) {
            return -999;
        }
        if (!file.isFile()) {
            return -998;
        }
        if (file.length() <= 0) {
            return -997;
        }

        // Extensions are matched only in all-lowercase or all-uppercase form, so "a.Pdf" matches
        // no branch, never reaches the engine and keeps -1000. Each of the three branches makes
        // the same openTempFile call.
        int t = -1000;
        if (tempFilePath.endsWith(".pdf") || tempFilePath.endsWith(".PDF")) {
            t = this.sealUtil.openTempFile(tempFilePath);
        } else if (tempFilePath.endsWith(".aip") || tempFilePath.endsWith(".AIP")) {
            t = this.sealUtil.openTempFile(tempFilePath);
        } else if (tempFilePath.endsWith(".ofd") || tempFilePath.endsWith(".OFD")) {
            t = this.sealUtil.openTempFile(tempFilePath);
        }
        // A positive open result alone is not enough: the engine's GET_LAST_ERRCODE must equal "0"
        // exactly, otherwise the code becomes -990. Example: open returns 1 and the last error
        // reads "7", so auditFile returns -990. The document is closed in both cases, so an audit
        // leaves nothing open.
        if (t > 0) {
            String verifyRes = this.sealUtil.getValue(sealUtil.objID, "GET_LAST_ERRCODE");
            if (!("0".equals(verifyRes))) {
                t = -990;
            }
            sealUtil.saveFile(sealUtil.objID, "");
        }
        return t;
    }

    /**
     * 验证授权
     */
    public int login(String keyno, int authtype, String authpwd) {
        // Callers in this class treat a return of exactly 1 as a successful login; merge and
        // setData log in with type 4, paste and the private getBitmap with type 2.
        return sealUtil.login(sealUtil.objID, keyno, authtype, authpwd);
    }

    public int setModelData(Map<String, String> datamap) {

        // datamap must be non-null. Each entry's engine result is only printed, so the return
        // value is 1 even when individual writes fail; an empty map writes nothing and also
        // returns 1.
        if (!datamap.isEmpty()) {
            for (String key : datamap.keySet()) {
                String value = datamap.get(key);
                int res = sealUtil.setValue(sealUtil.objID, key, value);
                System.out.println("obj.res:" + res);
            }
        }
        return 1;
    }

    public boolean setData(String PdfOrAipPath, Map<String, String> datamap, String saveFilePath, String fontFolderPath) {

        // Returns false before touching the engine when the source file is missing or the map is
        // null or empty. The engine works on a separate instance, so this instance's own open
        // document is left as it was.
        if (!new File(PdfOrAipPath).exists()) {
            return false;
        }
        if (datamap == null || datamap.size() <= 0) {
            return false;
        }

        DJSOInterface djsoi = new DJSOInterface();
        if (!TextUtils.isEmpty(fontFolderPath)) {
            djsoi.setValue("SET_FONTFILES_PATH", fontFolderPath);//设置内置字体路径
        }
        int aipres = djsoi.openTempFile(PdfOrAipPath);
        if (aipres > 0) {
            // Fields are written only after a login result of exactly 1; any other result falls
            // through to false.
            int obj_res = djsoi.login("HWSEALDEMO", 4, "");
            if (obj_res == 1) {
                for (String key : datamap.keySet()) {
                    String value = datamap.get(key);
                    djsoi.setValue(key, value);
                }

                // The return code of saveFile is not consulted, so true here means the open, login
                // and field writes were reached, not that the output passed the audit.
                djsoi.saveFile(saveFilePath);
                return true;
            }
        }
        return false;
    }

    public int mergeFile(String f, int pagenumber) {

        // Refreshes the cached numPages after the merge, so later getBitmap calls accept the newly
        // added pages as valid indexes.
        int res = sealUtil.mergeFile(sealUtil.objID, f, pagenumber);
        sealUtil.numPages = sealUtil.getPageCount(sealUtil.objID);
        return res;
    }

    public boolean mergeFile(List<String> filelists, String savePathFile, String injectFiles) throws IOException {
        // A null or empty list gives false. A single file is copied byte for byte without the
        // engine. Two or more are merged by opening the first and appending each later one at the
        // current end. Example: three 2-page files give pages 0-1, then append at 2 giving 4, then
        // append at 4 giving 6. The result is true only when the final saveFileEx returns 1.
        boolean isMerge = false;
        if (filelists != null && filelists.size() > 0) {
            if (filelists.size() == 1) {
                File f = new File(filelists.get(0));
                if (!f.exists()) { //目标文件不存在
                    return false;
                }

                InputStream is = new FileInputStream(f);// 根据目标文件创建一个输入流
                try {
                    FileOutputStream fos = new FileOutputStream(savePathFile);// 根据存放路径及文件名创建一个输出流
                    try {
                        // Any positive buffer size works, because each write uses the count that
                        // read actually returned.
                        byte[] buffer = new byte[1444];// 创建一个缓冲区
                        while (true) {
                            int temp = is.read(buffer);// 从输入流读取到缓冲区
                            if (temp == -1) {// 判断输入流是否读取到文件末尾
                                break;
                            }
                            fos.write(buffer, 0, temp);// 向目标文件输出
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();// 关闭输入流
                }
                return true;
            }

            if (!TextUtils.isEmpty(injectFiles)) {
                setValue("SET_FONTFILES_PATH", injectFiles);//设置内置字体路径
            }
            // The license check runs before opening; its result is not examined here.
            verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");//验证授权
            int aipres = openTempFile(filelists.get(0));
            DJLog.printLog(LOG_UUID, "", "DJSOInterface_mergeFile_openTempFile_res=" + aipres + "_" + filelists.get(0));
            if (aipres > 0) {
                int obj_res = login("HWSEALDEMO", 4, "");
                if (obj_res == 1) {
                    for (int i = 1; i < filelists.size(); i++) {
                        // Set before each append with the same fixed value, so every appended file
                        // is opened with that one password setting.
                        setValue("SET_AIP_OPENPWD", "8d6141");

                        // getPageCount() refreshes the count before each call, so each file is
                        // appended after all the pages merged so far.
                        int mergres = this.mergeFile(filelists.get(i), this.getPageCount());
                        // The first failed append closes the document without writing the output,
                        // discarding any files already merged.
                        if (mergres != 1) {
                            this.saveFile("");
                            DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_mergeRes=" + mergres + "_" + filelists.get(0));
                            return false;
                        }
                    }
                    // Writes with mode 1, whereas saveFile writes with mode 0 and follows up with
                    // an audit; this path performs no audit or retry.
                    int saveres = sealUtil.saveFileEx(sealUtil.objID, savePathFile, 1);
                    DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_over=" + saveres + "_" + filelists.get(0));
                    isMerge = saveres == 1;
                } else {
                    this.saveFile("");
                    DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_loginRes=" + obj_res + "_" + filelists.get(0));
                }
            }
        }

        return isMerge;
    }

    /**
     *
     * @param filelists 待合并的文件
     * @param savePathFile 保存路径（包含文件名）
     * @param injectFiles 字体文件路径
     * @param topwd 加密文件验证密码
     * @throws IOException
     */
    public boolean mergeFile(List<String> filelists, String savePathFile, String injectFiles,List<String> topwd) throws IOException {
        // Same flow as the three-argument overload, except that passwords come from topwd by
        // position. Entry 0 is set before the first file opens and entry i before file i is
        // appended. A missing or empty entry sets nothing, so the previous password setting stays
        // in effect. Example: topwd ["a", "", "c"] opens file 0 with "a", file 1 still with "a",
        // and file 2 with "c".
        boolean isMerge = false;
        if (filelists != null && filelists.size() > 0) {
            if (filelists.size() == 1) {
                File f = new File(filelists.get(0));
                if (!f.exists()) { //目标文件不存在
                    return false;
                }

                InputStream is = new FileInputStream(f);// 根据目标文件创建一个输入流
                try {
                    FileOutputStream fos = new FileOutputStream(savePathFile);// 根据存放路径及文件名创建一个输出流
                    try {
                        byte[] buffer = new byte[1444];// 创建一个缓冲区
                        while (true) {
                            int temp = is.read(buffer);// 从输入流读取到缓冲区
                            if (temp == -1) {// 判断输入流是否读取到文件末尾
                                break;
                            }
                            fos.write(buffer, 0, temp);// 向目标文件输出
                        }
                    } finally {
                        fos.close();
                    }
                } finally {
                    is.close();// 关闭输入流
                }
                return true;
            }

            if (!TextUtils.isEmpty(injectFiles)) {
                setValue("SET_FONTFILES_PATH", injectFiles);//设置内置字体路径
            }
            verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");//验证授权
            if(topwd!=null && topwd.size() > 0 && !TextUtils.isEmpty(topwd.get(0))){
                setValue("SET_AIP_OPENPWD", topwd.get(0));
            }
            int aipres = openTempFile(filelists.get(0));
            DJLog.printLog(LOG_UUID, "", "DJSOInterface_mergeFile_openTempFile_res=" + aipres + "_" + filelists.get(0));
            if (aipres > 0) {
                int obj_res = login("HWSEALDEMO", 4, "");
                if (obj_res == 1) {
                    for (int i = 1; i < filelists.size(); i++) {
                        if(topwd!=null && topwd.size() > i && !TextUtils.isEmpty(topwd.get(i))){
                            setValue("SET_AIP_OPENPWD", topwd.get(i));
                        }

                        int mergres = this.mergeFile(filelists.get(i), this.getPageCount());
                        if (mergres != 1) {
                            this.saveFile("");
                            DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_mergeRes=" + mergres + "_" + filelists.get(0));
                            return false;
                        }
                    }
                    int saveres = sealUtil.saveFileEx(sealUtil.objID, savePathFile, 1);
                    DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_over=" + saveres + "_" + filelists.get(0));
                    isMerge = saveres == 1;
                } else {
                    this.saveFile("");
                    DJLog.printLog(LOG_UUID, "HWSEALDEMO", "DJSOInterface_mergeFile_saveFile_loginRes=" + obj_res + "_" + filelists.get(0));
                }
            }
        }

        return isMerge;
    }

    public int saveFile(String filepath) {
        // An empty path only closes the current document and returns that close result. A
        // non-empty path is written, waited on, and audited; if the audit fails, addSave's code
        // replaces the write result.
        if (!TextUtils.isEmpty(filepath)) {
            int t = sealUtil.saveFileEx(sealUtil.objID, filepath, 0);
            DJLog.printLog(LOG_UUID, "", "DJSOInterface_saveFile_res="+t);
            if (t == 1) {
                scanFileAsync(filepath);

                // The audit runs on a separate instance because auditFile opens and closes its own
                // document; running it here would close this document before the final close and
                // before addSave re-saves from it.
                int t1 = new DJSOInterface().auditFile(filepath);
                if (t1 > 0) {
                    DJLog.printLog(LOG_UUID, "saveFile_auditFile", "saveFile_auditFile_第1次检查文件正常通过");
                } else {
                    DJLog.printLog(LOG_UUID, "saveFile_auditFile", "saveFile_auditFile_第1次检查文件损坏_t=" + t1);
                    t = addSave(filepath);
                }
            }
            // The document is closed whether the write or audit succeeded or not, so after any
            // saveFile call with a path this instance no longer has an open document.
            this.sealUtil.saveFile(this.sealUtil.objID, "");
            return t;
        } else {
            return sealUtil.saveFile(this.sealUtil.objID, "");
        }
    }

    // 文件存在时等待300毫秒
    private void scanFileAsync(String filePath) {
        // Runs on the calling thread and blocks it; interruption is only printed and is not
        // re-raised.
        if (new File(filePath).exists()) {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            DJLog.printLog(LOG_UUID, "scanFileAsync", "scanFileAsync_文件不存在_" + filePath);
        }
    }

    /**
     * 重新保存文件并检查
     */
    private int addSave(String filepath) {
        // Stage one deletes the file and saves again through the engine, returning the engine code
        // if that write fails. Stage two audits; a pass returns 1. Non-AIP files stop here with
        // the negative audit code. AIP files get a third attempt that writes the engine's
        // in-memory AIP bytes directly: 1 on a passing audit, the audit code on failure, -905 when
        // the write fails, and -902 when no bytes are available.
        delFile(filepath);
        int t1 = sealUtil.saveFileEx(sealUtil.objID, filepath, 0);
        if (t1 != 1) {
            DJLog.printLog(LOG_UUID, "DJSO", "addSave_saveFileEx_res=" + t1);
            return t1;
        } else {
            scanFileAsync(filepath);

            // The same auditor serves the second and third audits; each auditFile call opens and
            // closes its own document, so reuse carries no state between them.
            DJSOInterface auditor = new DJSOInterface();
            int t2 = auditor.auditFile(filepath);
            if (t2 > 0) {
                DJLog.printLog(LOG_UUID, "DJSO", "addSave_auditFile_第2次检查文件正常通过");
                return 1;
            }

            DJLog.printLog(LOG_UUID, "DJSO", "addSave_auditFile_第2次检查文件损坏_t=" + t2);
            if (filepath.endsWith(".aip") || filepath.endsWith(".AIP")) {
                DJLog.printLog(LOG_UUID, "DJSO", "addSave_是AIP，采用数据流再存储一次");
                // Must run while this instance's document is still open, which holds because
                // saveFile only closes after addSave returns.
                byte[] aipdata = this.getTempFile();
                if (aipdata != null && aipdata.length > 0) {

                    delFile(filepath);
                    boolean save_b = this.saveTo(aipdata, filepath);
                    if (save_b) {
                        scanFileAsync(filepath);
                        int t3 = auditor.auditFile(filepath);
                        if (t3 > 0) {
                            DJLog.printLog(LOG_UUID, "DJSO", "addSave_第3次检查文件正常");
                            return 1;
                        }
                        DJLog.printLog(LOG_UUID, "DJSO", "addSave_第3次检查文件不正确t=" + t3 + "_" + filepath);
                        return t3;
                    } else {
                        DJLog.printLog(LOG_UUID, "DJSO", "addSave_saveTo写文件异常");
                        return -905;
                    }
                } else {
                    DJLog.printLog(LOG_UUID, "DJSO", "addSave_aipdata=null");
                    return -902;
                }
            } else {
                DJLog.printLog(LOG_UUID, "DJSO", "addSave_非AIP文件，保存结束t=" + t2);
            }
            return t2;
        }
    }

    /**
     * A missing file is a no-op; the result of delete is ignored, so a failed delete is not
     * reported.
     */
    private void delFile(String filepath) {
        File saveFile = new File(filepath);
        if (saveFile.exists()) {
            saveFile.delete();
        }
    }

    private boolean saveTo(byte[] bytes, String filename) {
        // Overwrites the file with the whole array; any exception is printed and reported as
        // false.
        boolean res = false;
        try {
            File file = new File(filename);
            FileOutputStream fos;
            fos = new FileOutputStream(file);
            fos.write(bytes);
            fos.flush();
            fos.close();
            res = true;
        } catch (Exception e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }

    public int setValueEx(String key, int ichar, int ival, String type) {
        return sealUtil.setValueEx(sealUtil.objID, key, ichar, ival, type);
    }

    public int insertEmbFile(String nodeKey, String filepath, int textReg, int poschar, int nSubObj) {
        return sealUtil.insertEmbFile(sealUtil.objID, nodeKey, filepath, textReg, poschar, nSubObj);
    }

    /**
     * Returns the open document's data through getAIPData; addSave uses this as the source for its
     * AIP fallback write.
     */
    public byte[] getTempFile() {
        return sealUtil.getAIPData(sealUtil.objID);
    }

    /**
     * 获取当前文件流
     */
    public byte[] getFile() {
        // Reads through getData, while getTempFile reads through getAIPData; both act on the
        // document under objID.
        return sealUtil.getData(sealUtil.objID);
    }

    /**
     * 获取当前文件总页数
     */
    public int getPageCount() {
        // Also stores the count in numPages, which is the bound getBitmap checks pages against.
        sealUtil.numPages = sealUtil.getPageCount(sealUtil.objID);
        return sealUtil.numPages;
    }

    /**
     * 获取文件的总页数
     */
    public int getPageCount(String filepath) {
        // Unrecognized extensions return -999 without opening, and a failed open returns its own
        // code, which is 0 or negative. On success the count is read and the document closed. This
        // replaces and closes whatever document this instance had open. Example: "x.txt" gives
        // -999, and "a.PDF" goes through openFile.
        int t = -999;
        if (filepath.endsWith(".aip") || filepath.endsWith(".AIP")) {
            t = this.openTempFile(filepath);
        } else if (filepath.endsWith(".pdf") || filepath.endsWith(".PDF")) {
            t = this.openFile(filepath);
        } else if (filepath.endsWith(".ofd") || filepath.endsWith(".OFD")) {
            t = this.openTempFile(filepath);
        }
        if (t > 0) {
            int pagecount = this.getPageCount();
            this.saveFile("");
            return pagecount;
        }
        return t;
    }

    /**
     * 取消pdf页绘制
     */
    public int cancelDrawPage() {
        // Passes the engine's cancel result back unchanged.
        return sealUtil.cancelDrawPage(sealUtil.objID);
    }

    /**
     * 获取设备ID
     */
    public String getserialnoEx(Context context) {

        // Caches under AppCache's NO entry: once a non-empty id is stored, later calls return it
        // without re-reading the hardware. Empty results are not cached, so they are derived again
        // next time. getserialno keeps its own separate SERIAL_NO entry, so the two methods can
        // return different ids.
        AppCache appCache = new AppCache(context);
        String machineidEx = appCache.getNO();
        System.out.println("getserialnoEx1_" + machineidEx);
        if (!TextUtils.isEmpty(machineidEx)) {
            return machineidEx;
        }

        machineidEx = getSerialId(context);
        System.out.println("getserialnoEx2_" + machineidEx);
        if (!TextUtils.isEmpty(machineidEx)) {
            appCache.putNO(machineidEx);
        }
        return machineidEx;
    }

    /**
     * 获取设备ID
     */
    public String getserialno(Context context) {
        // Same read-through cache as getserialnoEx, but through AppCache's SP storage under the
        // key SERIAL_NO.
        AppCache appCache = new AppCache(context);
        ApplicationInfo ai = context.getApplicationInfo();
        String packageName = ai.packageName;
        String label = context.getResources().getString(ai.labelRes);

        String serial_no = appCache.getSP("SERIAL_NO");
        DJLog.printLog(LOG_UUID, "getserialno", "m1=" + serial_no);
        if (!TextUtils.isEmpty(serial_no)) {
            return serial_no;
        }
        serial_no = getSerialId(context);
        DJLog.printLog(LOG_UUID, "getserialno", "m2=" + serial_no);
        if (!TextUtils.isEmpty(serial_no)) {
            appCache.putSP("SERIAL_NO", serial_no);
        }
        return serial_no;
    }

    /**
     * 根据历史H值获取所有设备ID
     */
    public List<String> getAllSerialno(Context context,String H){
        // Returns null when the current id is empty; otherwise the current id comes first,
        // followed by the history ids from H. List.remove(Object) drops only the first matching
        // entry. Example: current "A" and history ["B", "A", "C"] give ["A", "B", "C"].
        String mo = getserialno(context);
        List<String> all = new ArrayList<>();
        if(TextUtils.isEmpty(mo)){
            DJLog.printLog(LOG_UUID, "getAllSerialno", "获取当前设备号空");
            return null;
        }
        all.add(mo);
        List<String> dellist = InternalUtil.getHistorySerialno(H);
        if(dellist!=null && dellist.size() > 0) {
            if(dellist.contains(mo)){
                dellist.remove(mo);
            }

            if(dellist.size() > 0){
                all.addAll(dellist);
            }
        }
        return all;
    }

    /**
     * Tries sources in order: getImei(0) looked up by reflection, then getDeviceId, then the wlan0
     * MAC, then ANDROID_ID, then Build.SERIAL. Each later source is used only when the earlier
     * result is empty.
     */
    private String getSerialId(Context context) {
        String serial_no = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            Class<?> cls = telephonyManager.getClass();
            try {
                // getDeclaredMethod searches only the runtime class itself; a missing method or a
                // failed call, including a SecurityException wrapped in InvocationTargetException,
                // falls back to getDeviceId.
                Method method = cls.getDeclaredMethod("getImei", int.class);
                String imei1 = (String) method.invoke(telephonyManager, 0);
                serial_no = imei1;
            } catch (IllegalAccessException | IllegalArgumentException
                     | InvocationTargetException | NoSuchMethodException e) {
                serial_no = getDeviceId(context);
            }
        }
        // Also reached when no TelephonyManager is available, so getDeviceId and then the MAC are
        // tried; getDeviceId may run twice when the reflective call already fell back to it.
        if (serial_no == null || serial_no.equals("")) {
            serial_no = getDeviceId(context);
            if (serial_no == null || serial_no.equals("")) {
                serial_no = getMacAddress();
            }
        }

        //若设备号为空，则通过androidId获取
        if(TextUtils.isEmpty(serial_no) || "null".equals(serial_no) || "02:00:00:00:00:00".equals(serial_no)) {
            serial_no = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        //若设备号为空，则使用Build.SERIAL
        if(TextUtils.isEmpty(serial_no) || "null".equals(serial_no)) {
            serial_no = Build.SERIAL;
        }
        return serial_no;
    }

    // 根据mac方式获取唯一标识
    private String getMacAddress() {
        // Only the interface named wlan0 (case-insensitive) is read. Each byte becomes two
        // uppercase hex digits followed by a colon, and the trailing colon is removed. Formatter
        // treats a negative byte as unsigned, so bytes {0x0A, 0xFF} give "0A:FF". A null hardware
        // address, no wlan0, or a SocketException gives "".
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02X:", b));
                }

                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }


        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    // 根据IMEI号方式获取唯一标识
    private String getDeviceId(Context context) {
        // Returns "" when the service is missing and null on SecurityException; getSerialId treats
        // both as empty.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.getDeviceId();
            } else
                return "";
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * 根据设备号验证授权
     *
     * @return -1-设备id号为空; 其他为验证结果
     */
    public int verifyLic(Context context, String serial_lic) {
        // The stored license string is prefixed with "STR:" before the engine check, the same form
        // used by verifyUc, verifyLicById and getLicOnline.
        int res = -1;
        String serial_no = this.getserialno(context);

        if(serial_no != null){
            res = sealUtil.verifyLic(serial_no, "STR:" + serial_lic);
        }
        DJLog.printLog(LOG_UUID, "verifyLic", "_verifyLic=" + res + "_" + serial_no);
        return res;
    }

    /**
     * 验证通用授权
     *
     * @param useruc -- "ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4="
     */
    public int verifyUc(String useruc) {
        // Checks under the fixed id "Universal code" instead of a device id.
        int res = sealUtil.verifyLic("Universal code", "STR:" + useruc);
        DJLog.printLog(LOG_UUID, "verifyUc", "_verifyUc=" + res + "_Universal code");
        return res;
    }

    /**
     * 查看pdf文件指定页
     *
     * @param currentViewPage 当前页(必选)
     * @param newWidth        宽(推荐)
     * @param newHeight       高(推荐)
     * @param newScale        宽和高都没有赋值的情况下生效的比例
     * @param flag            2-使用drawAndroidPage绘制; 其他-使用drawDraftPageEx绘制
     */
    public Bitmap getBitmap(int currentViewPage, int newWidth, int newHeight, float newScale, int flag) {

        // Requires an open document and a page within [0, numPages - 1]. numPages is refreshed
        // only by getPageCount() and mergeFile, so after opening one of them must run before pages
        // are accepted.
        if (this.sealUtil.objID > 0 && currentViewPage >= 0 && currentViewPage <= this.sealUtil.numPages - 1) {

            this.sealUtil.gotoPageNew(currentViewPage);
            float orientDpiX = sealUtil.getPageWidth(sealUtil.objID);
            float orientDpiY = sealUtil.getPageHeight(sealUtil.objID);

            // Width and height share one scale so the page keeps its aspect ratio. Example: a
            // 600x800 page with a 300x300 box gives 0.5 and 0.375; the smaller, 0.375, yields a
            // 225x300 bitmap. With only width 300, the scale is 0.5 and the bitmap 300x400.
            float smallestScale = 1;// 宽高缩放一致
            if (newWidth > 0 && newHeight > 0) {// 宽高缩放都要求
                // The int is promoted to float, so this is a fractional scale, not integer
                // division.
                smallestScale = newWidth / orientDpiX;
                float tmp_scale = newHeight / orientDpiY;
                if (tmp_scale < smallestScale) {// 用宽高缩小比例中最小值,在宽高框按长边自适应
                    smallestScale = tmp_scale;
                }

            } else if (newWidth > 0 && newHeight <= 0) {// 宽缩放要求
                smallestScale = newWidth / orientDpiX;
            } else if (newWidth <= 0 && newHeight > 0) {// 高缩放要求
                smallestScale = newHeight / orientDpiY;
            } else if (newScale > 0) {// 没有任何要求
                smallestScale = newScale;
            } else {//异常
                return null;
            }

            // The products are truncated; both must come out at least 1, since Bitmap.createBitmap
            // rejects a zero width or height.
            int w = (int) (orientDpiX * smallestScale);
            int h = (int) (orientDpiY * smallestScale);


            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

            bitmap.setHasAlpha(false);
            // Fills the bitmap with opaque white so areas the engine leaves undrawn show as white.
            bitmap.eraseColor(Color.parseColor("#ffffff"));

            // The engine is given the scale and target size before the bitmap is attached; drawing
            // happens only between attach and detach, and the bitmap is detached before it is
            // returned.
            sealUtil.setAndroidPageInfo(sealUtil.objID, smallestScale, smallestScale, 0, 0, w, h);
            sealUtil.attachPageBmp(bitmap, sealUtil.objID);
            if (flag == 2) {
                sealUtil.drawAndroidPage(sealUtil.objID);
            } else {
                sealUtil.drawDraftPageEx(sealUtil.objID, 0, 0);
            }

            sealUtil.detachPageBmp(bitmap, sealUtil.objID);
            return bitmap;
        } else {
            return null;
        }
    }

    /**
     * 在线获取授权信息
     *
     * @param url         授权服务器地址
     * @param mngId       mng_id
     * @param machineInfo 设备信息
     */
    public String getLicStrOnline(String url, String mngId, String machineInfo) throws IOException {

        // Any empty argument returns an error string without a network call. A response is
        // classified as follows: empty gives null, a body starting "android:x-" or "android:X-"
        // becomes "error-" plus the body, any other "android:" body is returned whole with the
        // prefix kept, and anything else becomes "error-" plus the body. Network failures
        // propagate as IOException.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mngId) || TextUtils.isEmpty(machineInfo)) {
            return "error-未能生成返回信息,参数有空值";
        }

        url = url + "/KeyAuth/manage/getLicAndriod.jsp";

        // Replaces the calling thread's StrictMode policy with one that permits everything, so
        // this blocking request can run even on the main thread; the policy stays changed
        // afterward.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setRequestMethod("POST");
        String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id=" + URLEncoder.encode(mngId, "UTF-8");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // URLEncoder output is ASCII, so the character count equals the byte count written below.
        conn.setRequestProperty("Content-Length", data.length() + "");
        conn.setDoOutput(true);
        OutputStream outStream = conn.getOutputStream();
        outStream.write(data.getBytes());
        outStream.flush();
        outStream.close();
        if (conn.getResponseCode() == 200) {
            InputStream inStream = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            while ((len = inStream.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            inStream.close();
            bos.close();


            byte[] res_data = bos.toByteArray();
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String res = new String(res_data);

            if (TextUtils.isEmpty(res)) {
                res = null;
            } else if (res.startsWith("android:")) {
                if (res.startsWith("android:x-") || res.startsWith("android:X-")) {
                    res = "error-" + res;
                }
            } else {
                res = "error-" + res;
            }
            return res;
        }
        // A non-200 status returns an error string carrying the server code instead of throwing.
        return "error-未能生成返回信息,服务器返回code=" + conn.getResponseCode();
    }

    public String getNodesEx(int type, String nodekey) {
        // Passes the engine's node string through unchanged; getNodes does the same through
        // copyNodes.
        return sealUtil.copyNodesEx(sealUtil.objID, type, nodekey);
    }

    public String getNodes() {
        return sealUtil.copyNodes(sealUtil.objID);
    }

    /**
     * 删除节点
     *
     * @param nodeid node key
     */
    public int delNode(String nodeid) {
        // The node's value is cleared before the node is deleted.
        this.setValue(nodeid, "");
        return sealUtil.delNode(sealUtil.objID, nodeid);
    }

    public static void main(String[] args) {
        // Shows the call order the rest of the class follows: set the font path, open, log in,
        // write fields, then save to a path.
        DJSOInterface djsoi = new DJSOInterface();

        djsoi.setValue("SET_FONTFILES_PATH", djsoi.sdcardPath + "/caltemex/fonts/");//设置内置字体路径
        djsoi.openTempFile(djsoi.sdcardPath + "/caltemex/test.aip");
        djsoi.login("HWSEALDEMO", 4, "");
        Map<String, String> datamap = new HashMap<String, String>();
        datamap.put("biztype", "1111");
        datamap.put("custname", "22222");
        djsoi.setModelData(datamap);

        djsoi.saveFile(djsoi.sdcardPath + "/caltemex/test.pdf");
    }

    /**
     * @return null-文件打开失败; 宽高
     */
    public List<Float> getPageWH(String path, int pagei) {
        // Only a lowercase ".aip" suffix uses openTempFile; every other path, including ".AIP",
        // goes through openFile. Returns null when the open fails; otherwise the list is [width,
        // height] for page pagei, and the document is closed, replacing whatever this instance had
        // open.
        int t = path.endsWith(".aip") ? this.openTempFile(path) : this.openFile(path);
        if (t <= 0) {
            return null;
        } else {
            List<Float> orientDpi = new ArrayList<>();
            // Uses gotoPage, while getBitmap uses gotoPageNew.
            this.sealUtil.gotoPage(pagei);
            float orientDpiX = sealUtil.getPageWidth(sealUtil.objID);
            float orientDpiY = sealUtil.getPageHeight(sealUtil.objID);
            orientDpi.add(orientDpiX);
            orientDpi.add(orientDpiY);
            this.saveFile("");
            return orientDpi;
        }
    }

    // 更新证书
    private String updateLic(Context context, String url, String oldMBSerial, String authRes, String cbbid) {
        // Sends a JSON body built by DJUtil.getJsonString with the old id, the current id from
        // getserialno, the previous authorization code, and the user id. Every failure path
        // returns a string starting with "fail", which getLicOnline tests. A successful "android:"
        // body has its prefix stripped and the remainder returned as the new license.
        url += "/KeyAuth/manage/updateLic";
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        String ms = getserialno(context);
        List<NameValue> attr = new ArrayList<>();
        attr.add(new NameValue("oldId", oldMBSerial));
        attr.add(new NameValue("newId", ms));
        attr.add(new NameValue("authCode", authRes));
        attr.add(new NameValue("mngId", cbbid));
        String data = DJUtil.getJsonString(attr);
        DJLog.printLog(LOG_UUID, "", "updateLic_data=oldId:" + oldMBSerial + ",newId:" + ms + ",mngId:" + cbbid);
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);

            OutputStream outStream = conn.getOutputStream();
            outStream.write(data.getBytes());
            outStream.flush();
            outStream.close();
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                inStream.close();
                bos.close();

                byte[] res_data = bos.toByteArray();
                String res = new String(res_data);

                if (TextUtils.isEmpty(res)) {
                    DJLog.printLog(LOG_UUID, "", "updateLic_RES=" + code);
                    res = "fail-x-更新授权未能生成授权null";
                } else if (res.startsWith("android:")) {
                    if (res.startsWith("android:x-") || res.startsWith("android:X-")) {
                        res = "fail-" + res;
                        DJLog.printLog(LOG_UUID, "", "updateLic_RES=" + code);
                    } else {
                        // Strips only the leading "android:" marker; the remainder is the license
                        // string getLicOnline verifies and stores.
                        res = res.substring("android:".length());
                    }
                } else {
                    DJLog.printLog(LOG_UUID, "", "updateLic_RES" + res);
                    res = "fail-" + res;
                }
                return res;
            } else {
                String resp = "fail-更新服务器错误 返回码 code = " + code;
                return resp;
            }
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
            String stack = e1.toString();
            DJLog.printLog(LOG_UUID, "", "updateLic_RES=" + stack);
            return "fail-" + stack;
        } catch (ProtocolException e2) {
            e2.printStackTrace();
            String stack = e2.toString();
            DJLog.printLog(LOG_UUID, "", "updateLic_RES=" + stack);
            return "fail-" + stack;
        } catch (IOException e) {
            e.printStackTrace();
            String stack = e.toString();
            DJLog.printLog(LOG_UUID, "", "updateLic_RES=" + stack);
            return "fail-" + stack;
        }
    }

    // 注册证书
    private String registLic(Context context, String url, String cbbid) {

        // Posts the same form fields as getLicStrOnline, but every failure returns a string
        // starting with "fail", and success returns the body without its "android:" prefix. An
        // empty device id returns before any network call.
        String machineInfo = getserialno(context);
        if (TextUtils.isEmpty(machineInfo)) {
            DJLog.printLog(LOG_UUID, "", "registLic=" + "fail_空的设备号");
            return "fail_空的设备号";
        }
        try {
            // Appended with no leading slash; getLicOnline adds a trailing "/" to url before
            // calling, so the two join with a single slash.
            url += "KeyAuth/manage/getLicAndriod.jsp";

            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setRequestMethod("POST");
            String data = "machineInfo=" + URLEncoder.encode(machineInfo, "UTF-8") + "&mng_id=" + URLEncoder.encode(cbbid, "UTF-8");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", data.length() + "");
            conn.setDoOutput(true);

            OutputStream outStream = conn.getOutputStream();
            outStream.write(data.getBytes());
            outStream.flush();
            outStream.close();
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream inStream = conn.getInputStream();
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                inStream.close();
                bos.close();


                byte[] res_data = bos.toByteArray();
                String res = new String(res_data);

                if (TextUtils.isEmpty(res)) {
                    res = "fail-x-未能生成授权null";
                    DJLog.printLog(LOG_UUID, "", "registLic=" + "fail-x-未能生成授权null");
                } else if (res.startsWith("android:")) {
                    if (res.startsWith("android:x-") || res.startsWith("android:X-")) {
                        DJLog.printLog(LOG_UUID, "", "registLic=" + res);
                        res = "fail-" + res;
                    } else {
                        res = res.substring("android:".length());
                    }
                } else {
                    DJLog.printLog(LOG_UUID, "", "registLic=" + res);
                    res = "fail-" + res;
                }
                return res;
            }
            String resp = "fail-x-未能生成授权,服务器返回code=" + code;
            DJLog.printLog(LOG_UUID, "", "registLic=" + resp);
            return resp;
        } catch (IOException e) {
            String stack = "fail-IOException:" + e.getMessage();
            DJLog.printLog(LOG_UUID, "", "registLic=" + stack);
            return stack;
        }
    }

    /**
     * 获取注册授权串
     *
     * @param url     授权服务器地址
     * @param userId  cbbId
     * @return ok-无须授权; fail-xxxx,x-错误,xx-授权错误
     */
    public String getLicOnline(Context context, String url, String userId) {
        // Returns "ok" without any network call when the locally stored license verifies.
        // Otherwise, with a non-empty url, it reads the stored info for the user. If the stored
        // device id is non-empty and differs from the current one, it calls updateLic; otherwise
        // it calls registLic. The returned string is then verified locally and stored only when
        // verification gives 1. Example: stored id "A" and current id "B" take the update path.
        DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_userId=" + userId);
        String machineInfo = getserialno(context);
        if (TextUtils.isEmpty(machineInfo)) {
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=fail_空的设备号");
            return "fail_空的设备号";
        }
        if (TextUtils.isEmpty(userId)) {
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=x-参数userId不能为空值");
            // This error starts with "x-" rather than "fail", unlike the other failure results.
            return "x-参数userId不能为空值";
        }
        //本地校验已经注册的证书,通过不联网,否则尝试重新授权
        int t = verifyLicByUserId(context, userId);
        if (t == 1) {
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=ok");
            return "ok";
        }
        if (TextUtils.isEmpty(url)) {
            String resp = "fail-本地校验授权失败--- code = " + t;
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=" + resp);
            return resp;
        }
        String[] info;
        try {
            // info[0] is compared with the current device id and info[2] is sent to updateLic as
            // authCode, so getLicInfo must return at least three entries.
            info = InternalUtil.getLicInfo(userId);
        } catch (IOException e) {
            String msg = "fail-getLicInfo_IOException=" + e.getMessage();
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=" + msg);
            return msg;
        }
        String MBSerial = info[0];
        // 联网
        String oldMBSerial = InternalUtil.getOldDeviceIds(userId);
        if (!url.endsWith("/")) {
            url += "/";
        }
        String authRes;
        DJLog.printLog(LOG_UUID, "", "getLicOnline_RES= info = " + info.toString() + " machineInfo = " + machineInfo);
        if (!TextUtils.isEmpty(MBSerial) && !MBSerial.equals(machineInfo)) {
            authRes = updateLic(context, url, oldMBSerial, info[2], userId);
        } else {
            authRes = registLic(context, url, userId);
        }
        if (authRes.startsWith("fail")) {
            return authRes;
        }
        t = sealUtil.verifyLic(machineInfo, "STR:" + authRes);
        if (t == 1) {
            // 保存
            InternalUtil.update(InternalUtil.createKey(machineInfo, userId), authRes);
            DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=ok");
            return "ok";
        }
        String resp = "fail-xx-验证授权时错误码：" + t;
        DJLog.printLog(LOG_UUID, "DJSOInterface", "getLicOnline_res=");
        return resp;
    }

    /**
     * 通过 userId 验证证书
     *
     * @return -998: Lic 文件不存在
     * -997:io 读写异常
     * -996:授权不正确
     */
    private int verifyLicByUserId(Context context, String userId) {
        // Uses getserialno for the key and verifyLic for the check. The checks run in order
        // (license file exists, key non-empty, value readable, value non-empty), and each failure
        // returns its documented code before the engine is called.
        if (!InternalUtil.existsFile()) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-998");
            return -998;
        }
        String k = InternalUtil.createKey(getserialno(context), userId);
        if (TextUtils.isEmpty(k)) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-996");
            return -996;
        }
        String s;
        try {
            s = InternalUtil.getLicValueC(k);
        } catch (IOException e) {
            e.printStackTrace();
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-997");
            return -997;
        }
        if (TextUtils.isEmpty(s)) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-996");
            return -996;
        }
        int t = verifyLic(context, s);
        DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=" + t);
        return t;
    }

    /**
     * 校验证书Ex
     *
     * @return -998: Lic 文件不存在
     * -997:io 读写异常
     * -996:授权不正确
     * -999 getserialno空
     */
    public int verifyLicById(Context context, String userId) {
        // Same sequence as verifyLicByUserId, but the id comes from getserialnoEx, whose AppCache
        // entry is separate from getserialno's. An empty id returns -999 only after the file, key
        // and value checks have passed.
        String deviceId = getserialnoEx(context);
        if (!InternalUtil.existsFile()) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-998");
            return -998;
        }
        String k = InternalUtil.createKey(deviceId, userId);
        if (TextUtils.isEmpty(k)) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-996");
            return -996;
        }
        String s;
        try {
            s = InternalUtil.getLicValueC(k);
        } catch (IOException e) {
            e.printStackTrace();
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-997");
            return -997;
        }
        if (TextUtils.isEmpty(s)) {
            DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=-996");
            return -996;
        }
        int t;
        if (!TextUtils.isEmpty(deviceId)) {
            t = sealUtil.verifyLic(deviceId, "STR:" + s);
        } else {
            t = -999;
        }
        DJLog.printLog(LOG_UUID, "", "verifyLicById_RES=" + t);
        return t;
    }

    /**
     * 设置 盖章的 type
     *
     * @param type 4、8-data写入盖章信息; 其他-data作为印章图片数据设置
     * @param data 印章数据
     */
    public boolean setSealData(int type, String data, int x, int y, int w, int h) {

        // Seal mode 1 must be set first; any result other than 1 aborts. The seal string is
        // "x,y,type,w,data": type 4 with x=100, y=200, w=50 and data "abc" gives
        // "100,200,4,50,abc". Other types leave the data field empty and hand data and h to
        // setSealBmpData, so h only matters for those types.
        int res_sealmode = this.sealUtil.setSealMode(sealUtil.objID, 1);
        if (res_sealmode != 1) {
            DJLog.printLog(LOG_UUID, "", "设置盖章模式错误:res=" + res_sealmode);
            return false;
        }
        String sealinfo;
        if (type == 4 || type == 8) {
            sealinfo = String.format("%d,%d,%d,%d,%s", x, y, type, w, data);
        } else {
            sealinfo = String.format("%d,%d,%d,%d,%s", x, y, type, w, "");
            int res_bmp = sealUtil.setSealBmpData(sealUtil.objID, data, h);
            if (res_bmp != 1) {
                DJLog.printLog(LOG_UUID, "", "设置印章数据错误:res=" + res_bmp);
                return false;
            }
        }


        // Any result other than 1 from the engine is logged and reported as false.
        int res = sealUtil.addSeal(sealUtil.objID, sealinfo, "", "AUTO_ADD_SEAL_FROM_PATH");
        if (res != 1) {
            DJLog.printLog(LOG_UUID, "", "加盖图片错误:res=" + res);
            return false;
        }
        return true;
    }

    public byte[] getSignData() {
        // getSignData and getSignPos read from the open document; compose then writes the
        // externally produced cipher back at that position.
        return sealUtil.getSignSHAData(sealUtil.objID);
    }

    public int getSignPos() {
        return sealUtil.getSignPos(sealUtil.objID);
    }

    /**
     * Modifies plainText in place and returns the same array.
     */
    public byte[] compose(byte[] plainText, int signPos, byte[] cipher) {
        return chgBs(plainText, signPos, cipher);
    }

    /**
     * Each cipher byte becomes two lowercase hex ASCII characters, written into plainText starting
     * at signPos, covering 2 * cipher.length bytes. Example: cipher {0x3A} with signPos 10 sets
     * plainText[10] to '3' and plainText[11] to 'a'. An exception such as an index past the end is
     * printed, and the array is returned with whatever was written before it.
     */
    private static byte[] chgBs(byte[] plainText, int signPos, byte[] cipher) {
        int len = cipher.length;
        byte[] cipher2 = new byte[len * 2];
        try {
            for (int i = 0; i < cipher.length; i++) {
                byte[] bp = bt2bt(cipher[i]);
                cipher2[2 * i] = bp[0];
                cipher2[2 * i + 1] = bp[1];
            }

            for (int i = signPos; i < signPos + cipher2.length; i++) {
                plainText[i] = cipher2[i - signPos];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    private static byte[] bt2bt(byte bp) throws Exception {
        byte[] ba = new byte[2];
        // The byte is promoted to int before masking, so the high nibble is 0 to 15 even for
        // negative bytes. Example: 0xC5 gives 12 and 5, which become 'c' and '5'.
        int i = (bp & 0xf0) >> 4;
        ba[0] = toByte(i);
        ba[1] = toByte(bp & 0x0F);
        return ba;
    }


    /**
     * 返回所查找节点的所有钥匙
     *
     * @param nodeKey 查找的节点关键词
     * @return 找到的节点钥匙列表; 首次查找为空时返回null
     */
    public List<String> getUserNodes(String nodeKey) {
        // Each call passes the previous result as the cursor, starting from an empty key. An empty
        // first result returns null. A first result starting with "errorcode" passes that check
        // and yields an empty list. Collection stops at the first empty or "errorcode" result.
        String tagetNodekey = "";
        String res = sealUtil.getNextNote(sealUtil.objID, nodeKey, 0, tagetNodekey);
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        List<String> nodelist = new ArrayList<String>();
        while (!TextUtils.isEmpty(res) && !res.startsWith("errorcode")) {
            nodelist.add(res);
            tagetNodekey = res;
            res = sealUtil.getNextNote(sealUtil.objID, nodeKey, 0, tagetNodekey);
        }
        return nodelist;
    }

    /**
     * 判断签批节点的类型
     *
     * @return 节点类型编码; -1-节点为空; -2-节点属性无效; -4-非语音的书写节点; -999-其他类型
     */
    public int getNodeType(String nodeKey) {
        // Attribute 20 only decides validity. Attribute 12 is parsed as an integer and mapped to
        // the return codes. For type 10, attribute 25 is read as a bit mask; when bit 0x800000 is
        // set, attribute 50 bit 0x1000 gives 103, and otherwise attribute 51 masked with
        // 0x70000000 picks the code. Every parsed attribute must hold a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        if (TextUtils.isEmpty(nodeKey)) {
            return -1;
        }
        String documentid_annoedittype_name = "20";
        String documentid_annoedittype_value = sealUtil.getValueEx(sealUtil.objID, nodeKey, Integer.parseInt(documentid_annoedittype_name), "", 0, "");
        if (TextUtils.isEmpty(documentid_annoedittype_value) || documentid_annoedittype_value.startsWith("errorcode")) {
            return -2;
        } else {
            String documentid_anotype_name = "12";
            String documentid_anotype_value = sealUtil.getValueEx(sealUtil.objID, nodeKey, Integer.parseInt(documentid_anotype_name), "", 0, "");
            int anotype = Integer.parseInt(documentid_anotype_value);
            if (anotype == 1) {
                return 201;
            } else if (anotype == 2) {
                return 1;
            } else if (anotype == 240) {
                return 2;
            } else if (anotype == 241) {
                return 3;
            } else if (anotype == 242) {
                return 4;
            } else if (anotype == 4) {
                if (isVoiceNode(nodeKey)) {
                    return 5;
                } else {
                    return -4;
                }
            } else if (anotype == 10) {
                String mask_name = "25";
                String mask_value = sealUtil.getValueEx(sealUtil.objID, nodeKey, Integer.parseInt(mask_name), "", 0, "");
                int mask_res = Integer.parseInt(mask_value);
                if ((mask_res & 0x800000) == 0x800000) {
                    String mask_name2 = "50";
                    String mask_value2 = sealUtil.getValueEx(sealUtil.objID, nodeKey, Integer.parseInt(mask_name2), "", 0, "");
                    int mask_res2 = Integer.parseInt(mask_value2);
                    if ((mask_res2 & 0x1000) == 0x1000) {
                        return 103;
                    }

                    String sealtype_name = "51";
                    String sealtype_value = sealUtil.getValueEx(sealUtil.objID, nodeKey, Integer.parseInt(sealtype_name), "", 0, "");
                    // Only bits 28 to 30 are kept. Example: 0x30000005 masks to 0x30000000 and
                    // gives 106, while 0x00000005 masks to 0 and falls to the default, which
                    // checks bit 0x10 of attribute 25.
                    int sealtype_res = Integer.parseInt(sealtype_value) & 0x70000000;

                    switch (sealtype_res) {
                        case 0x10000000:
                            return 104;
                        case 0x70000000:
                            return 105;
                        case 0x30000000:
                            return 106;
                        case 0x20000000:
                            return 107;
                        case 0x40000000:
                            return 108;
                        default:
                            if ((mask_res & 0x10) == 0x10) {
                                return 102;
                            }
                            return 101;
                    }
                } else if ((mask_res & 0x8000) == 0x8000) {
                    return -1;
                } else {
                    return 201;
                }
            } else {
                return -999;
            }
        }
    }

    //是否为录音节点
    private boolean isVoiceNode(String nodekey) {
        // Requires attribute 12 to equal "4" and attribute 54 to hold a path whose last segment
        // ends in exactly "amr" or "mp3". The match is case-sensitive, so "rec.MP3" gives false,
        // while "/a/rec.mp3" gives true and "rec" with no dot gives false.
        if (TextUtils.isEmpty(nodekey) || nodekey.startsWith("errorcode")) {
            return false;
        }
        String value = sealUtil.getValueEx(sealUtil.objID, nodekey, 12, "", 0, "");
        if ("4".equals(value)) {//是否录音节点
            String VOICE_SRC = sealUtil.getValueEx(sealUtil.objID, nodekey, 54, "", 0, "");//录音文件路径
            if (TextUtils.isEmpty(VOICE_SRC)) {
                return false;
            }
            // File.separator is used as a regular expression; on Android it is "/", which has no
            // special meaning in regex.
            String[] suffixs_path = VOICE_SRC.split(File.separator);
            String[] suffixs_name = suffixs_path[suffixs_path.length - 1].split("\\.");
            if (suffixs_name.length <= 1) {
                return false;
            } else {
                String suffix = suffixs_name[suffixs_name.length - 1];
                if ("amr".equals(suffix) || "mp3".equals(suffix)) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 插入批注
     *
     * @param nodekey 节点名
     * @param displayTypeChar 类型
     * @param ico 颜色
     * @param w 宽，限制在[10,49980]
     * @param h 高，限制在[10,49980]
     * @param x 横向位置，x+w不小于49990时取49990-w
     * @param y 纵向位置，y+h不小于49990时取49990-h
     */
    public int insertNoteByWH(String nodekey, int displayTypeChar, int ico, int w, int h, int x, int y) {
        // Width and height are clamped before the positions are adjusted, so the position rule
        // uses the clamped size. Example: x=49985 and w=5 make w 10, then x 49980. Negative x or y
        // are passed through unchanged.
        if (w < 10) {
            w = 10;
        }
        if (w > 49980) {
            w = 49980;
        }

        if (h < 10) {
            h = 10;
        }
        if (h > 49980) {
            h = 49980;
        }

        if (x + w >= 49990) {
            x = 49990 - w;
        }
        if (y + h >= 49990) {
            y = 49990 - h;
        }
        return sealUtil.insertNote(sealUtil.objID, nodekey, displayTypeChar, ico, w, h, x, y);
    }

    /**
     * 印章验证.
     *
     * @return 各印章验证结果的JSON数组字符串; 没有印章时为null
     */
    public String verifySeals() {
        // Walks seals with getNextSeal from an empty id until it returns "". Each verification
        // string loses 2 leading and 4 trailing characters, so it must be at least 6 characters
        // long. The rest is split on "/;" into pairs and each pair on "="; a pair that does not
        // split into exactly two parts stores an empty value, so "a=b=c" stores key "a" with "".
        // No seals returns null, and a JSONException abandons all results.
        JSONArray array = new JSONArray();
        String sealId = "";
        while (true) {
            sealId = sealUtil.getNextSeal(sealUtil.objID, sealId);
            if (sealId.equals("")) {
                break;
            }
            JSONObject object = new JSONObject();
            String verifyRes = sealUtil.verifySeal(sealUtil.objID, sealId);
            try {
                object.put("SealId", sealId);
                verifyRes = verifyRes.substring(2, verifyRes.length() - 4);
                String[] items = verifyRes.split("/;");
                for (String c : items) {
                    String[] keyValue = c.split("=");
                    if (keyValue.length == 2) {
                        object.put(keyValue[0], keyValue[1]);
                    } else {
                        object.put(keyValue[0], "");
                    }
                }

            } catch (JSONException e) {
                return "fail_JSONException";
            }
            array.put(object);
        }

        int len = array.length();
        if (len <= 0) {
            return null;
        }
        return array.toString();
    }

    /**
     * 为pdf页粘贴节点
     *
     * @param nodeKeys
     */
    public int pasteNodes(String nodeKeys) {
        // Passes the engine's result back; pasteNodesAndSaveFile treats only negative values as
        // failure.
        return sealUtil.pasteNodes(sealUtil.objID, nodeKeys);
    }

    /**
     * 在pdf页上批量粘贴节点，并保存至指定路径。
     *
     * @param pdfpath      待处理的文件路径
     * @param loginName    登录名
     * @param fontFolder   字体文件夹路径
     * @param nodeKeys     待粘贴的批注节点
     * @param savePathFile 保存的路径文件名
     * @return true-成功; false-失败
     */
    public boolean pasteNodesAndSaveFile(String pdfpath, String loginName, String fontFolder, String nodeKeys, String savePathFile) {
        // Logs in with the caller's name and type 2, unlike the fixed name and type 4 used by the
        // merge methods. nodeKeys must be non-null. When it starts with "errorcode", the paste is
        // skipped and the file is still saved, so the output has no pasted nodes. True requires
        // saveFile to return 1, which includes its audit and retry.
        if (!TextUtils.isEmpty(fontFolder)) {
            this.setValue("SET_FONTFILES_PATH", fontFolder);//设置内置字体路径
        }
        this.verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");//验证授权
        int openRes = this.openTempFile(pdfpath);//打开pdf文件
        DJLog.printLog(LOG_UUID, "", "pageNodesAndSaveFile openres = " + openRes);
        // Early returns after a successful open close the document first.
        if (openRes <= 0) {
            return false;
        }

        int loginRes = this.login(loginName, 2, "");
        DJLog.printLog(LOG_UUID, "", "pageNodesAndSaveFile loginRes = " + loginRes);
        if (loginRes != 1) {
            this.saveFile("");//关闭文件
            return false;
        }
        if (!nodeKeys.startsWith("errorcode")) {
            // Set before pasting so the paste runs with this setting; a paste result of 0 is not
            // treated as a failure.
            this.setValue("ADD_FORCETYPE_VALUE6", "2048");
            int pasteRes = this.pasteNodes(nodeKeys);// 执行粘贴批注
            DJLog.printLog(LOG_UUID, "", "pageNodesAndSaveFile pasteRes = " + pasteRes);
            if (pasteRes < 0) {
                this.saveFile("");//关闭文件
                return false;
            }
        }

        int saveRes = this.saveFile(savePathFile);
        DJLog.printLog(LOG_UUID, "", "pageNodesAndSaveFile saveRes = " + saveRes);
        this.saveFile("");//关闭文件
        if (saveRes == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 查找屏幕批注
     *
     * @param searchType
     * sys_admin-不查找，返回null；
     * 空：编辑人不是sys_admin的批注；
     * 其他：该编辑人的批注
     * @param pdfpath
     */
    public List<String> getFSHWNodes(String searchType, String pdfpath) {

        // A searchType of "sys_admin" returns null before anything is opened. The loop passes i as
        // getNoteByIndex's pageNum with index fixed at 1, so it takes one note per page number
        // from 1 upward. Because continue jumps back to the while test, an empty or "errorcode"
        // result ends the scan instead of skipping that page.
        if (!TextUtils.isEmpty(searchType) && "sys_admin".equals(searchType)) {
            return null;
        }
        this.verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");//验证授权
        int openRes = this.openTempFile(pdfpath);//打开pdf文件
        DJLog.printLog(LOG_UUID, "", "pageNodesAndSaveFile openres = " + openRes);

        List<String> tempNodelist = new ArrayList<String>();
        // 按序号遍历节点
        int i = 0;
        // A non-empty placeholder so the loop's first test passes before any note is read.
        String notekey = "NOT_INIT";
        while (!TextUtils.isEmpty(notekey)) {
            if (notekey.startsWith("errorcode")) {
                break;
            }
            i++;
            notekey = this.getNoteByIndex(i, 1);
            if (TextUtils.isEmpty(notekey) || notekey.startsWith("errorcode")) {
                continue;
            }

            String prairie_annoeditor_name = "21";
            String prairie_annoeditor_value = sealUtil.getValueEx(sealUtil.objID, notekey, Integer.parseInt(prairie_annoeditor_name), "", 0, "");
            // With no searchType, notes whose attribute 21 is "sys_admin" are skipped, and the
            // rest are kept only when reading attribute 2 returns an errorcode string.
            if (TextUtils.isEmpty(searchType)) {
                if ("sys_admin".equals(prairie_annoeditor_value)) {
                    continue;
                } else {
                    prairie_annoeditor_name = "2";
                    prairie_annoeditor_value = sealUtil.getValueEx(sealUtil.objID, notekey, Integer.parseInt(prairie_annoeditor_name), "", 0, "");
                    if (prairie_annoeditor_value.startsWith("errorcode")) {
                        tempNodelist.add(notekey);
                    }
                }
            } else {
                // With a searchType, a note must have attribute 21 equal to it, an errorcode from
                // attribute 2, and attribute 22 empty or starting with "error" to be kept.
                if (searchType.equals(prairie_annoeditor_value)) {
                    prairie_annoeditor_name = "2";
                    prairie_annoeditor_value = sealUtil.getValueEx(sealUtil.objID, notekey, Integer.parseInt(prairie_annoeditor_name), "", 0, "");
                    if (prairie_annoeditor_value.startsWith("errorcode")) {
                        prairie_annoeditor_name = "22";
                        prairie_annoeditor_value = sealUtil.getValueEx(sealUtil.objID, notekey, Integer.parseInt(prairie_annoeditor_name), "", 0, "");
                        if (!TextUtils.isEmpty(prairie_annoeditor_value) && !prairie_annoeditor_value.startsWith("error")) {
                            continue;
                        }
                        tempNodelist.add(notekey);
                    }
                }
            }
        }
        // Closes the document this method opened; the list holds only keys that passed the filters
        // and may be empty.
        this.saveFile("");//关闭文件
        return tempNodelist;
    }

    public String getNoteByIndex(int pageNum, int index) {
        return sealUtil.getNoteByIndex(sealUtil.objID, pageNum, index);
    }

    /**
     * 删除pdf文件一页
     *
     * @param pageNum 页码
     */
    public int delPage(int pageNum) {
        return sealUtil.delPage(sealUtil.objID, pageNum);
    }

    /**
     * 获取节点属性，错误码为errorcode=-3时返回空串
     */
    public String getValueEx(String nodekey, int AttriChar, String type, int AttriLeft, String AttriRigh) {
        // Only errorcode=-3 becomes ""; other errorcode strings are returned unchanged, so callers
        // still need to check for that prefix.
        String prairie_annoeditor_value = sealUtil.getValueEx(sealUtil.objID, nodekey, AttriChar, type, AttriLeft, AttriRigh);
        if (!TextUtils.isEmpty(prairie_annoeditor_value)) {
            if (prairie_annoeditor_value.startsWith("errorcode=-3")) {
                return "";
            }
        }
        return prairie_annoeditor_value;
    }

    /**
     * 新建文档并插入空白页(x、y乘以1.33作为页宽高)，粘贴节点后保存，始终返回null
     *
     * @param pdfpath 待粘贴的节点
     */
    private Bitmap getBitmap(String pdfpath, float x, float y, float w, float h) {
        // Opens a new empty document and inserts one page sized from x and y scaled by 1.33 and
        // truncated, so 100 gives 133. It checks the license without the "STR:" prefix used
        // elsewhere, logs in with type 2, pastes the given node string at fixed coordinates, and
        // saves to a fixed file under external storage. The login, paste and save results are not
        // examined.
        int openRes = sealUtil.openFile();
        if (openRes <= 0) {
            return null;
        }
        int insertRes = sealUtil.insertEmptyPage((int) (x * 1.33), (int) (y * 1.33), 0);
        if (insertRes != 1) {
            return null;
        }

        String cbbid = "abc";
        String useruc = "ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=";
        sealUtil.verifyLic(cbbid, useruc);

        String pwd = "testuser";
        int loginRes = sealUtil.login(sealUtil.objID, pwd, 2, "");

        String srcNoteKeys = pdfpath;
        int pasteRes = sealUtil.pasteNodesEx(sealUtil.objID, srcNoteKeys, 0, 40000, 40000, 5000, 5000);

        String path = Environment.getExternalStorageDirectory() + "/caltemex/tttt.aip";
        int sres = sealUtil.saveFile(sealUtil.objID, path);

        return null;
    }

    /**
     * 获取 value，错误码为errorcode=-3时返回空串
     */
    public String getValue(String key) {
        // Applies the same errorcode=-3 rule as getValueEx; other error strings pass through.
        String res = sealUtil.getValue(sealUtil.objID, key);
        if (!TextUtils.isEmpty(res)) {
            if (res.startsWith("errorcode=-3")) {
                return "";
            }
        }
        return res;
    }

    public int m1(Context context, String serialno) {
        // Same check as verifyLic, but the id comes from getserialnoEx's cache instead of
        // getserialno's.
        int res = -1;
        String serial_no = this.getserialnoEx(context);
        if(serial_no != null){
            res = sealUtil.verifyLic(serial_no, "STR:" + serialno);
        }
        return res;
    }

    /**
     * Maps 0 to 15 to the lowercase hex digits '0' to 'f'; the default branch yields 'f' for 15
     * and for any out-of-range value, although bt2bt only passes values from 0 to 15.
     */
    private static byte toByte(int c) throws Exception {
        byte b = 0;
        switch (c) {
            case 0:
                b = '0';
                break;
            case 1:
                b = '1';
                break;
            case 2:
                b = '2';
                break;
            case 3:
                b = '3';
                break;
            case 4:
                b = '4';
                break;
            case 5:
                b = '5';
                break;
            case 6:
                b = '6';
                break;
            case 7:
                b = '7';
                break;
            case 8:
                b = '8';
                break;
            case 9:
                b = '9';
                break;
            case 10:
                b = 'a';
                break;
            case 11:
                b = 'b';
                break;
            case 12:
                b = 'c';
                break;
            case 13:
                b = 'd';
                break;
            case 14:
                b = 'e';
                break;
            default:
                b = 'f';
                break;
        }
        return b;
    }
}
