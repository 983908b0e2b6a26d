package com.caltemex.showpdf;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import com.caltemex.bean.SetValue;
import com.caltemex.bean.SetValueEx;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import serial.utils.SerialnoUtils;
import dallaVex.EncUtil;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    // 使用系统默认的主机名校验
    static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String s, SSLSession sslSession) {
            // Delegates to the platform's default verifier, so hostname checking behaves as if no
            // custom verifier were set.
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
        }
    };

    private AppCache appCache;
    private Bitmap bigBitmap;
    private Bitmap bitmap;
    private String certPath, certPwd;
    private DallaVexUtil core;
    private EditText editTextNote;//备注
    private List<String> pdfChapters;
    private String tempFilePath = "";
    private SOThread sothread = null;
    private boolean isopened = false;
    private int currPageNum = 0;
    private boolean isHttpFile = false;
    /**
     * Set to 1 when a close starts.
     */
    private int cancle = 0;
    /**
     * busy, isdrawing and iswait are polled by the wait loop in saveFile before the document is
     * written.
     */
    private int busy = 0;
    private boolean isdrawing = false;
    private boolean iswait = false;
    /**
     * Replaced by field 1 of a successful login reply and set to 0 on most failures.
     */
    private int seal_handwriting = 12;
    private String currUserName = "";
    /**
     * Restored to 7 whenever the document is closed.
     */
    private int authority = 7;
    /**
     * Lock object shared by the save and close paths.
     */
    private String SYN_SIGNAL = "SYN_SIGNAL";
    private boolean freshBig = false;
    private List<SetValue> setvalues = new ArrayList<>();
    private List<SetValueEx> setvalueex = new ArrayList<>();
    private int toPageAfterOpen = -1;
    private String LOG_UUID = "";
    private Context context;

    public String httpLogin(String connurl, String userid) throws IOException {
        String loginUrl = connurl + "/Seal/general/interface/androidlogin.jsp";
        // Lifts StrictMode checks on the calling thread, so the blocking network call below does
        // not raise NetworkOnMainThreadException when it runs on the UI thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String serialnoEx = SerialnoUtils.getserialnoEx(appCache, context);
        if (TextUtils.isEmpty(serialnoEx)) {
            // This fixed fallback is sent whenever no serial can be obtained.
            serialnoEx = "99999999";
        }
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(loginUrl).openConnection();
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        String paramString = "SNO=" + URLEncoder.encode(serialnoEx, "UTF-8") + "&USER_ID=" + URLEncoder.encode(userid, "UTF-8");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Content-Length", paramString.length() + "");
        httpURLConnection.setDoOutput(true);
        OutputStream outputStream = httpURLConnection.getOutputStream();

        outputStream.write(paramString.getBytes());
        outputStream.flush();
        outputStream.close();

        int responseCode = httpURLConnection.getResponseCode();
        // Only an exact 200 is accepted. Any other code is reported back as text and
        // seal_handwriting is left unchanged.
        if (responseCode != 200) {
            return "x-未能生成授权,服务器返回code=" + responseCode;
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int read = inputStream.read(buffer);
            if (read == -1) {
                break;
            }
            byteArrayOutputStream.write(buffer, 0, read);
        }
        inputStream.close();
        byteArrayOutputStream.close();
        buffer = byteArrayOutputStream.toByteArray();
        // Decoded with the platform default charset, which is UTF-8 on Android.
        String result = new String(buffer);
        if (result.equals("")) {
            this.seal_handwriting = 0;
            return "x-未能生成授权";
        }
        // A reply without the "android:" prefix is returned as it stands, and the 8 prefix
        // characters are stripped below. A successful body looks like "android:a;b;c": field 1
        // becomes seal_handwriting and field 2 goes to verifyUc.
        if (!result.startsWith("android:")) {
            this.seal_handwriting = 0;
            return result;
        } else if (result.startsWith("android:x-") || result.startsWith("android:X-")) {
            String errMsg = result.substring(8);
            this.seal_handwriting = 0;
            return errMsg;
        } else {
            String[] params = result.substring(8).split(";");
            if (params.length < 3) {
                this.seal_handwriting = 0;
                return "x-服务器返回信息有误";
            }
            int verifyRes = verifyUc(params[2]);
            if (verifyRes == 1) {
                int loginRes = login(userid, 2, "");
                // When login fails, the method returns without resetting seal_handwriting. Every
                // other failure after a 200 response sets it to 0.
                if (loginRes != 1) {
                    return "x-login错误码：" + loginRes;
                }
                // Throws NumberFormatException if field 1 is not an integer, after login has
                // already succeeded.
                this.seal_handwriting = Integer.valueOf(params[1]);
                return "ok";
            }
            this.seal_handwriting = 0;
            return "x-验证授权时错误码：" + verifyRes;
        }
    }

    public String getserialno3() {
        return "864787040008690";
    }

    public String getserialno2() {
        // The result is "35" followed by 13 digits, 15 characters in all. Each digit is a field
        // length mod 10, so a 7-character BOARD gives 7 and a 12-character MODEL gives 2.
        return "35" + (Build.BOARD.length() % 10) +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.DISPLAY.length() % 10 +
                Build.HOST.length() % 10 +
                Build.ID.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10 +
                Build.TAGS.length() % 10 +
                Build.TYPE.length() % 10 +
                Build.USER.length() % 10; //13 位
    }

    public String httpLoginCanForword(String connurl, String userid) throws IOException {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_user_id=" + userid);
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String serialnoEx = SerialnoUtils.getserialnoEx(appCache, context);
        if (TextUtils.isEmpty(serialnoEx)) {
            serialnoEx = "99999999";
        }

        // Milliseconds since the epoch. The server must echo it back unchanged.
        long currTimeL = new Date().getTime();
        // The plaintext is "serial;userid;millis;" and is encoded as GBK before encryption. The
        // reply is decoded with the same charset.
        String oriData = serialnoEx + ";" + userid + ";" + currTimeL + ";";
        Log.d("caltemex", "oridata=" + oriData);
        EncUtil encUtil = new EncUtil();
        String encData = encUtil.encDataBase64(oriData.getBytes("gbk"));
        HttpURLConnection httpURLConnection;
        URL url = new URL(connurl);

        if (url.getProtocol().toLowerCase().equals("https")) {
            // Installs a process-wide default socket factory. It has to run before openConnection,
            // because each HttpsURLConnection takes the default factory when it is created, and
            // the change also reaches every later HTTPS connection in the process.
            trustAllHosts();
            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
            httpURLConnection = https;
            https.setHostnameVerifier(DO_NOT_VERIFY);
        } else {
            httpURLConnection = (HttpURLConnection) url.openConnection();
        }

        String paramString = "encdata=" + encData;
        httpURLConnection.setConnectTimeout(10000);
        httpURLConnection.setRequestMethod("POST");
        httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        httpURLConnection.setRequestProperty("Content-Length", paramString.length() + "");
        httpURLConnection.setDoOutput(true);
        OutputStream out = httpURLConnection.getOutputStream();

        out.write(paramString.getBytes());
        out.flush();
        out.close();
        int responseCode = httpURLConnection.getResponseCode();
        if (responseCode != 200) {
            String errRES = "x-未能生成授权,服务器返回code=" + responseCode;
            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
            return errRES;
        }
        InputStream inputStream = httpURLConnection.getInputStream();
        // 获取HttpUrlConnection对象从服务器输入流中所读取到的信息
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = inputStream.read(buffer);
            if (len == -1)
                break;
            byteArrayOutputStream.write(buffer, 0, len);
        }
        inputStream.close();
        byteArrayOutputStream.close();
        buffer = byteArrayOutputStream.toByteArray();
        String result = new String(buffer);
        if (result.equals("")) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=x-未能生成授权");
            return "x-未能生成授权";
        } else {
            EncUtil encUtil2 = new EncUtil();
            String decData = new String(encUtil2.decData(result), "gbk");
            Log.d("caltemex2", "httpLoginCanForword=" + decData);
            if (decData.startsWith("android:")) {

                if (decData.startsWith("android:x-") || decData.startsWith("android:X-")) {

                    String errMsg = decData.substring(8);

                    DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errMsg);
                    return errMsg;
                } else {
                    String paramnostr = decData.substring(8);
                    String[] params = paramnostr.split(";");
                    // This reply needs a fourth field, the echoed timestamp, on top of the three
                    // that httpLogin uses.
                    if (params.length < 4) {
                        String errRES = "x-服务器返回信息有误";

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                    // 服务器须原样返回请求中的时间戳
                    String paramTimeL = params[3];
                    // Throws NumberFormatException when the fourth field is not numeric. Any
                    // numeric value other than the exact millisecond stamp sent in the request
                    // rejects the reply.
                    long prevTimeL = Long.parseLong(paramTimeL);
                    if (prevTimeL != currTimeL) {
                        String errRES = "x-授权过程出错,数据被篡改";

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                    String uckey = params[2];
                    responseCode = verifyUc(uckey);
                    if (responseCode == 1) {
                        int loginRes = login(userid, 2, "");
                        if (loginRes == 1) {
                            this.seal_handwriting = Integer.valueOf(params[1]);

                            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=ok");
                            return "ok";
                        } else {
                            String errRES = "x-login错误码：" + loginRes;

                            DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                            return errRES;
                        }
                    } else {
                        this.seal_handwriting = 0;
                        String errRES = "x-验证授权时错误码：" + responseCode;

                        DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + errRES);
                        return errRES;
                    }
                }
            } else {

                DJLog.printLog(LOG_UUID, getCurrUserName(), "httpLoginCanForword_RES=" + decData);
                return decData;
            }
        }
    }

    public void setEditTextNote(EditText editText) {
        this.editTextNote = editText;
    }

    // 使用系统默认的证书校验
    private static void trustAllHosts() {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Passing null key and trust managers makes the context use the platform defaults. If
            // init fails, the error is only printed and the previous default factory stays in
            // place.
            sslContext.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void logceshi(String logpathdes) {
        // The argument only gates the call, and the files are named by the current time. Both an
        // .aip and a .pdf copy are written under dianjulog.
        if (TextUtils.isEmpty(logpathdes)) return;
        String logpathhead = Environment.getExternalStorageDirectory() + File.separator + "dianjulog" + File.separator;
        String currenttt = System.currentTimeMillis() + "";
        core.saveFileEx(core.objID, logpathhead + currenttt + ".aip", 0);
        core.saveFileEx(core.objID, logpathhead + currenttt + ".pdf", 0);
    }

    private void checkDJDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "caltemex";
        File f = new File(path);
        if (!f.exists() || !f.isDirectory()) {
            f.mkdirs();
        }
    }

    public int saveFile(String fpath) {
        return saveFile(fpath, true);
    }

    /**
     * 保存文件并关闭文档
     */
    private int saveFile(String fpath, boolean isneedremove) {
        dispose_SET_CURR_TEXTEDITUSER();

        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_savePath=" + fpath + "_" + tempFilePath + "_" + isneedremove);
        checkDJDir();
        // Saving to a path is refused with -998 while a downloaded file is still in download state
        // 1. This check runs before the lock is taken and before any teardown.
        if (isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(fpath)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=-998_" + tempFilePath);
            return -998;
        }
        removeCallbacks(freshDownloadRunnable);
        removeCallbacks(nextBlockRunnable);
        synchronized (SYN_SIGNAL) {
            cancle = 1;
            // objID is set to 0 once a close finishes, so a repeated call returns 1 here without
            // touching the document again.
            if (core.objID <= 0) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=已关闭的文件，不再执行代码_" + tempFilePath);
                Log.d("caltemex", "saveFile_res=已关闭的文件，不再执行代码_" + tempFilePath);
                return 1;
            }
            if (isneedremove) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_removedjview_1");

                removeDjView(this);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_removedjview_2");

            }
            cancelDraw();
            cancelAutoDrag();
            // 等待绘制和后台线程空闲，最多约20秒
            for (int i = 0; i < 100; i++) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The loop leaves early only when nothing is busy, nothing is drawing, and the
                // worker thread is either absent or waiting. On timeout the save goes ahead
                // regardless.
                if (busy == 0 && !isdrawing) {
                    if (sothread == null || iswait) {
                        break;
                    }
                }
            }
            recoverDraw();
            int rangereset;
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.saveAipAndJpg(fpath, this);
                // Flag 0 keeps the document open, so the written file can still be audited and
                // re-saved through addSave before the close below.
                rangereset = core.saveFileEx(core.objID, fpath, 0);
                if (rangereset == 1 && isAuditFileAfterSave()) {
                    scanFileAsync(fpath);
                    int auditRes = auditFile(fpath);
                    if (auditRes <= 0) {
                        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件损坏_t=" + auditRes);
                        // The result of the retry replaces the first save result and decides the
                        // return value.
                        rangereset = addSave(fpath);
                    } else {
                        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件正常通过");
                    }
                }
                DJLog.copyFile(fpath, currUserName);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=" + rangereset);
            } else {
                rangereset = -999;
            }
            isopened = false;
            currPageNum = 0;
            if (freshBig && bigBitmap != null) {
                freshBig = false;
                // The page bitmap is detached before the document is closed. The large bitmap is
                // also recycled, because it is dropped here for good.
                core.detachPageBmp(bigBitmap, core.objID);
                bigBitmap.recycle();
                System.gc();
                bigBitmap = null;
            } else {
                core.detachPageBmp(bitmap, core.objID);
            }
            core.prepareDraftPage(core.objID, -1);
            // Saving with an empty path closes the document. Its result is returned on its own
            // when fpath is empty, so -999 never reaches the caller in that case.
            int res = core.saveFile(core.objID, "");
            Log.d("caltemex", "save=" + res);
            core.objID = 0;
            toPageAfterOpen = -1;
            if (!TextUtils.isEmpty(certPath)) {
                certPath = "";
                certPwd = "";
            }
            authority = 7;
            setvalues.clear();
            setvalueex.clear();
            pdfChapters = null;
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res1=" + rangereset + ";res2=" + res + "_" + tempFilePath);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            if (TextUtils.isEmpty(fpath)) {
                DJLog.delDbgtxt();
                return res;
            }
            // Both steps must succeed to return 1. If the write succeeded but the close failed,
            // the close result is returned; otherwise the write error is returned. The debug text
            // is cleared only on full success or on a close without a path.
            if (rangereset == 1 && res == 1) {
                DJLog.delDbgtxt();
                Log.d("caltemex", "清理一次dbg.txt");
                return 1;
            } else if (rangereset == 1) {
                Log.d("caltemex", "save=" + res);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_save=" + res);
                return res;
            } else {
                return rangereset;
            }
        }
    }

    /**
     * 保存文件
     *
     * @param fpath      文件路径
     * @param closeFlag 1--保存后关闭文档，0--不关闭文档
     * @return
     */
    public int saveFileEx(String fpath, int closeFlag) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_start_savePath=" + fpath + ";closeDoc=" + closeFlag + "_" + tempFilePath);
        // Flag 1 always takes the full close path, including removing the view. Everything below
        // runs only for saves that leave the document open.
        if(closeFlag==1){
            int res=saveFile(fpath);
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_end2_res=" + res+ "_closeDoc=" + closeFlag + "_" + tempFilePath);
            return res;
        }
        checkDJDir();
        if (closeFlag == 1) {
            if (isHttpFile && getDownloadState() == 1 && !TextUtils.isEmpty(fpath)) {
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_RES=-998;closeDoc=" + closeFlag + ";savePath=" + fpath);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_res=-998_" + tempFilePath);
                return -998;
            }
        }
        // This is the same lock that saveFile holds, so a keep-open save cannot overlap a close.
        synchronized (SYN_SIGNAL) {
            if (closeFlag == 1) {
                removeCallbacks(freshDownloadRunnable);
                removeCallbacks(nextBlockRunnable);

                authority = 7;
                if (!TextUtils.isEmpty(certPath)) {
                    certPath = "";
                    certPwd = "";
                }

                if (freshBig && bigBitmap != null) {
                    freshBig = false;
                    bigBitmap=null;
                    core.detachPageBmp(null, core.objID);
                }
                dispose_SET_CURR_TEXTEDITUSER();
            }
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.saveAipAndJpg(fpath, this);
            }
            int res = core.saveFileEx(core.objID, fpath, closeFlag);
            // Auditing only happens after a successful write to a non-empty path while the
            // document stays open.
            if (closeFlag == 0) {
                if (res == 1) {
                    if (!TextUtils.isEmpty(fpath)) {
                        if (isAuditFileAfterSave()) {
                            scanFileAsync(fpath);
                            int auditRes = auditFile(fpath);
                            if (auditRes <= 0) {
                                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件损坏_t=" + auditRes);
                                res = addSave(fpath);
                            } else {
                                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_auditFile_第1次检查文件正常通过");
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(fpath)) {
                DJLog.copyFile(fpath, currUserName);
                DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFile_res=" + res);
            }
            DJLog.printLog(LOG_UUID, getCurrUserName(), "saveFileEx_end_res=" + res + "_closeDoc=" + closeFlag + "_" + tempFilePath);
            return res;
        }
    }

    private void scanFileAsync(String filename) {
        File file = new File(filename);
        if (file.exists()) {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            // Asks the media scanner to index the file so it shows up outside the app.
            scanIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(scanIntent);
            try {
                // Despite the name, this blocks the caller for 500 ms after the broadcast. A
                // missing file is only logged.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "scanFileAsync_文件不存在_" + filename);
        }
    }
}
