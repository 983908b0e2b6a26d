package com.caltemex.showpdf;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.editutil.DJMusicPlayer;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.AppCache;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import serial.utils.SerialnoUtils;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    private int pageNum;
    private AppCache appCache;
    private Context context;

    private DallaVexUtil core;

    private String sumData;
    private int penColor = Color.BLACK;
    public boolean isCleanFile = false;
    private String LOG_UUID = "";

    //########################盖章相关######################################
    /**
     * 获取摘要数据
     *
     * @return
     */
    public String getSummaryData() {
        sumData = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
        if (!sumData.startsWith("error")) {
            return sumData;
        }
        return sumData + ",请先盖章！";
    }

    /**
     * 返回摘要结果
     *
     * @param sig          摘要结果的base64编码或者签名结果的base64编码
     * @param certBase64cr 签名证书的base64编码
     * @return
     */
    public int aipExternalSign(String sig, String certBase64cr) {
        return setValueEx("SET_AIPSIGN_ORIDATA:" + sig, 3, 2, certBase64cr);
    }

    /**
     * 骑缝章
     *
     * @param imagePath
     * @param sealCompass 0代表西南顺小指，1代表东南逆小指，2代表东北顺小指，3代表西北逆小指
     * @param sealWidth
     * @param sealHeight
     * @param url
     * @return
     */
    public byte[] toSign(String imagePath, int sealCompass, int sealWidth,
                         int sealHeight, String url) {
        byte[] pdf = null;
        byte[] newpdf = null;
        byte[] signshadata = null;
        byte[] stampImageData = null;
        try {
            String _params = sealCompass + "," + sealWidth + ",0,"
                    + sealHeight + ",";
            core.setSealMode(core.objID, 1);
            int res_setSeal = core.setSealBmpData(core.objID, imagePath, 20);
            if (res_setSeal != 1) {
                return null;
            } else {
                int res_adds_boolean1 = core.addSeal(core.objID, _params, "",
                        "AUTO_ADD_SEAL_FROM_PATH");
                if (res_adds_boolean1 != 1) {
                    return null;
                } else {
                    pdf = core.getData(core.objID);
                    signshadata = core.getSignSHAData(core.objID);
                    int _postion = core.getSignPos(core.objID);

                    String path = url + "/Paperless/servlet/TestSign";
                    String tempUrl = path + "?oridata="
                            + Base64.encodeToString(signshadata);
                    URL url2 = new URL(tempUrl);
                    HttpURLConnection conn2 = (HttpURLConnection) url2
                            .openConnection();
                    conn2.setConnectTimeout(10000); // 设置连接服务器超时时间
                    int code2 = conn2.getResponseCode(); // 获取服务器状态返回编码
                    if (code2 == 200) {// 200 代表执行成功
                        InputStream id_inputStream = conn2.getInputStream();
                        ByteArrayOutputStream id_baos = new ByteArrayOutputStream();
                        byte[] buffer2 = new byte[1024];
                        int len2 = 0;
                        while ((len2 = id_inputStream.read(buffer2)) != -1) {
                            id_baos.write(buffer2, 0, len2);
                        }
                        id_inputStream.close();
                        id_baos.close();
                        stampImageData = id_baos.toByteArray();
                        stampImageData = Base64.decode(stampImageData);
                        newpdf = chgBs(pdf, _postion, stampImageData);
                        return newpdf;
                    } else {
                        Log.d("caltemex", "info-addHandSeal-fail:服务器返回错误,code="
                                + code2);
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    /**
     * 简单加章
     *
     * @param type:0代表坐标签署,4代表屏幕像素坐标电子签名,8屏幕毫米坐标电子签名
     * @param sealData     type为0时，可以取图片(SET_SERVERSEAL_BMP:gfsseal03/00004698/seal.png,2)，可以取盖章参数(page,x,sealCompass,y,imgpath)，type为4或8时，取盖章数据(DJSignView.getLoc())
     * @param cp_pagenum   页码
     * @param cp_x         坐标
     * @param cp_y         坐标
     * @param cp_imgheight 右下角坐标（height）
     * @return
     */
    public boolean setSealData(int type, String sealData, int cp_pagenum,
                               int cp_x, int cp_y, int cp_imgheight) {
        int imgwidth = 1;
        int res_canAdd = core.setSealMode(core.objID, imgwidth);
        if (res_canAdd != 1) {
            Log.d("caltemex", "设置盖章模式错误:res=" + res_canAdd);
            return false;
        } else {
            String _params;
            if (type == 4 || type == 8) {
                _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x, type,
                        cp_y, sealData);
            } else {
                _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x, type,
                        cp_y, "");
                int res_setSeal = core.setSealBmpData(core.objID, sealData,
                        cp_imgheight);
                if (res_setSeal != 1) {
                    Log.d("caltemex", "设置印章数据错误:res=" + res_setSeal);
                    return false;
                }
            }

            int res_adds_boolean1 = core.addSeal(core.objID, _params, "",
                    "AUTO_ADD_SEAL_FROM_PATH");
            if (res_adds_boolean1 != 1) {
                Log.d("caltemex", "加盖图片错误:res=" + res_adds_boolean1);
                return false;
            } else {
                return true;
            }

        }
    }

    public byte[] getSignData() {
        return core.getSignSHAData(core.objID);
    }

    public int getSignPos() {
        return core.getSignPos(core.objID);
    }

    public byte[] compose(byte[] file, int pos, byte[] sigre) {
        return chgBs(file, pos, sigre);
    }

    /**
     * 旧版本接口封装（纯图盖章）
     *
     * @param type         0 盖图片印章,4 坐标签署,8毫米坐标签署
     * @param cp_service   地址,取到X86的service路径，如 http://ip:port/Seal/general/gfsseal03/00004698/
     * @param sealData     印章图片id,根据type分别对应不同的值，type=0，盖印章图片，则印章图片id为图片uuid
     *                     type=4或8，盖手写签名，则印章图片id传Base64编码的笔迹字符串
     * @param cp_identitys 证书、签名验证所需信息
     * @param cp_devpwd    证书、签名验证所需信息
     * @param cp_pagenum   盖章页码
     * @param cp_x         印章横向坐标
     * @param cp_y         印章纵向坐标
     * @param cp_imgheight 图片高度（盖0类型印章时，设置印章的大小）
     * @param hasDraw      盖完签名、印章，是否恢复
     * @return 签好名、印章后的pdf文件数据
     */
    public byte[] toOldSign(String cp_service, String sealData, int type,
                            String cp_identitys, String cp_devpwd, int cp_pagenum, int cp_x,
                            int cp_y, int cp_imgheight, boolean hasDraw) {
        if (TextUtils.isEmpty(cp_service) || TextUtils.isEmpty(sealData)) {
            Log.d("caltemex", "toOldSign()错误的入参：ip或者sealData为空");
            return null;
        } else if (type != 0 && type != 4 && type != 8) {
            Log.d("caltemex", "toOldSign()错误的入参：不识别的sealType类型");
            return null;
        } else if (cp_pagenum < 0 || cp_pagenum >= pageNum) {
            Log.d("caltemex", "toOldSign()错误的入参：pageNo页码超出范围");
            return null;
        } else if (cp_x < 0 || cp_x > 50000 || cp_y < 0 || cp_y > 50000) {
            Log.d("caltemex", "toOldSign()错误的入参：x,y坐标超出0-50000范围");
            return null;
        } else if (cp_imgheight <= 0) {
            Log.d("caltemex", "toOldSign()错误的入参：sealZoom必须大于0");
            return null;
        } else {
            byte[] source;
            if (hasDraw == true) {
                source = getFile();
                saveFile("");
                //重新加载PDF
                int re = core.openFile(source);
                if (re < 1) {
                    Log.d("caltemex", "toSign():转换pdf文档时重载失败");
                    return null;
                }
            }
            try {
                String _params;
                if (type == 0) {
                    _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x,
                            type, cp_y, "");
                    core.setSealMode(core.objID, 1);
                    int res_setSeal = core.setSealBmpData(core.objID, sealData,
                            cp_imgheight);
                    if (res_setSeal != 1) {
                        Log.d("caltemex", "toOldSign():设置印章错误res=" + res_setSeal);
                        return null;
                    }
                } else {
                    core.setSealMode(core.objID, 1);
                    _params = String.format("%d,%d,%d,%d,%s", cp_pagenum, cp_x,
                            type, cp_y, sealData);
                }
                int res_adds_boolean1 = core.addSeal(core.objID, _params, "",
                        "AUTO_ADD_SEAL_FROM_PATH");
                if (res_adds_boolean1 != 1) {
                    Log.d("caltemex", "toOldSign():盖章错误res=" + res_adds_boolean1);
                    return null;
                } else {
                    source = core.getData(core.objID);
                    byte[] signshadata = core.getSignSHAData(core.objID);
                    int _postion = core.getSignPos(core.objID);

                    String oridata = Base64.encodeToString(signshadata);

                    String path = cp_service;
                    if (cp_service.endsWith("/")) {
                        path = path + "Seal/general/interface/UserSign.jsp";
                    } else {
                        path = path + "/Seal/general/interface/UserSign.jsp";
                    }

                    StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);

                    URL url2 = new URL(path);
                    HttpURLConnection conn2 = (HttpURLConnection) url2
                            .openConnection();
                    conn2.setConnectTimeout(10000); // 设置连接服务器超时时间

                    conn2.setRequestMethod("POST");

                    StringBuffer buffer = new StringBuffer();
                    buffer.append("SIGN_MODE=2");
                    buffer.append("&KEY_SN=").append(
                            (URLEncoder.encode(cp_identitys, "gb2312")));
                    buffer.append("&SRC_DATA=").append(oridata);
                    buffer.append("&PWD=").append(cp_devpwd);
                    String data = buffer.toString();

                    conn2.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    conn2.setRequestProperty("Content-Length", "" + data.getBytes().length);
                    conn2.setDoOutput(true);
                    OutputStream outStream = conn2.getOutputStream();
                    outStream.write(data.getBytes());
                    outStream.flush();
                    outStream.close();

                    int code2 = conn2.getResponseCode(); // 获取服务器状态返回编码
                    Log.d("caltemex", "code=" + code2);
                    if (code2 == 200) {// 200 代表执行成功
                        InputStream id_inputStream = conn2.getInputStream();
                        ByteArrayOutputStream id_baos = new ByteArrayOutputStream();
                        byte[] buffer2 = new byte[1024];
                        int len2 = 0;
                        while ((len2 = id_inputStream.read(buffer2)) != -1) {
                            id_baos.write(buffer2, 0, len2);
                        }
                        id_inputStream.close();
                        id_baos.close();
                        byte[] stampImageData = id_baos.toByteArray();

                        // 返回数据以"::"分隔，共4段，第2段为"0"时第3段为签名数据的Base64编码
                        String dataStr = new String(stampImageData, "gb2312");
                        if (TextUtils.isEmpty(dataStr)) {
                            Log.d("caltemex", "toOldSign():服务器返回数据空!");
                            return null;
                        }
                        String[] arr = dataStr.split("::");
                        if (arr != null && arr.length == 4) {
                            if ("0".equals(arr[1])) {
                                stampImageData = Base64.decode(arr[2]);
                                source = chgBs(source, _postion, stampImageData);
                                return source;
                            } else if ("1".equals(arr[1])) {
                                Log.d("caltemex", "toOldSign():error-" + arr[2]);
                                return null;
                            } else {
                                Log.d("caltemex", "toOldSign():error-" + dataStr);
                                return null;
                            }
                        } else {
                            Log.d("caltemex", "toOldSign():error-" + dataStr);
                            return null;
                        }
                    } else {
                        Log.d("caltemex", "toOldSign():服务器返回错误,code=" + code2);
                        return null;
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("caltemex", "exception=" + e.getMessage());
                return null;
            }

        }
    }

    private static byte[] chgBs(byte[] src, int pos, byte[] append) {
        if (src == null || append == null || pos < 0
                || (long) append.length * 2 > (long) src.length - pos) {
            Log.d("caltemex", "chgBs():签名数据长度超出文档范围");
            return null;
        }
        int byLen = append.length * 2;
        byte[] newBy = new byte[byLen];
        byte[] rbyte = null;
        try {
            for (int i = 0; i < append.length; i++) {
                rbyte = bt2bt(append[i]);
                newBy[2 * i] = rbyte[0];
                newBy[2 * i + 1] = rbyte[1];
            }
            int index = 0;
            for (int i = pos; i < byLen + pos; i++) {
                src[i] = newBy[index++];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    private static byte[] bt2bt(byte src) throws Exception {
        byte[] newBy = new byte[2];
        newBy[0] = toByte((src & 0xf0) >> 4);
        newBy[1] = toByte(src & 0x0f);
        return newBy;
    }

    //#############################################################################

    public void setRecordSignData(boolean recordSignData) {
        this.isRecordSignData = recordSignData;
        if (this.isRecordSignData) {
            if (signData == null) {
                signData = new ArrayList<String>();
            }
        }
    }

    private void clearSignDatas() {
        if (signData != null) {
            signData.clear();
        }
        signDatas.clear();
    }

    private void clearLastSignDatas() {
        if (signData != null) {
            signData.clear();
        }
        if (signDatas.size() > 1) {
            signDatas.remove(signDatas.size() - 1);
        }
    }

    private SOThread sothread = null;

    private static int licMode = 0;
    private int busy = 0;

    public void disposeResource() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "disposeResource1");
        if (sothread != null) {
            sothread.interrupt();
            sothread = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            int i = 0;
            while (busy != 0) {
                if (i >= 10) {
                    break;
                }
                i++;
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            bitmap.recycle();
            bitmap = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.releaseRes();
            mediaPlayer = null;
        }
        if (isCleanFile) {
            String path = Environment.getExternalStorageDirectory()
                    + File.separator + "djFile" + File.separator;
            File file = new File(path);
            if (file.listFiles() != null && file.listFiles().length > 0) {
                for (File child : file.listFiles()) {
                    if (child != null) {
                        child.delete();
                    }
                }
            }
        }
        System.gc();
        DJLog.printLog(LOG_UUID, getCurrUserName(), "disposeResource2");
    }

    private Bitmap bitmap;
    private DJMusicPlayer mediaPlayer;

    private boolean isRecordSignData = false;
    private List<String> signData;
    private List<List<String>> signDatas = new ArrayList<List<String>>();
    /****处理手写签名的数据值*******/

    public List<List<String>> getSignDatas() {
        if (signDatas != null) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
        }
        return signDatas;
    }

    public String getHandleSignData() {
        if (signDatas != null && signDatas.size() > 0) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
            String height = getHeight()
                    + ",";
            String width = getWidth()
                    + ",";
            StringBuilder bd = new StringBuilder();

            StringBuilder bd_1 = new StringBuilder();
            StringBuilder bd_2 = new StringBuilder();
            for (List<String> list : signDatas) {
                bd_1.setLength(0);
                bd_2.setLength(0);
                for (int i = list.size() - 1; i >= 0; i--) {
                    String[] arr = list.get(i).split(",");
                    if (i == 0) {// 抬笔
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(arr[2]).append(";");
                        bd_1.insert(0, bd_2.toString());
                    } else {
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(arr[2]).append(";");
                        bd_1.insert(0, bd_2.toString());
                    }
                }
                bd_1.append(")");
                bd_1.insert(0, "(");
                bd.append(bd_1);
            }
            if (penColor != Color.BLACK) {
                bd.insert(0, "," + getColorStr(penColor));
            }
            bd.insert(0, "P1024");
            bd.insert(0, height);
            bd.insert(0, width);
            return bd.toString();
        } else {
            return "";
        }

    }

    /**
     * 手写签名
     *
     * @return P2048笔迹幅度,格式：宽,高,P2048[,颜色(#RRGGBB，黑色时省略)],点数据
     */
    public String getHandleSignData2048() {
        if (signDatas != null && signDatas.size() > 0) {
            if (signData != null && signData.size() > 2) {// 处理上一笔
                signDatas.add(signData);
                signData = new ArrayList<String>();
            }
            StringBuilder bd = new StringBuilder();

            StringBuilder bd_1 = new StringBuilder();
            StringBuilder bd_2 = new StringBuilder();
            for (List<String> list : signDatas) {
                bd_1.setLength(0);
                bd_2.setLength(0);
                for (int i = list.size() - 1; i >= 0; i--) {
                    String[] arr = list.get(i).split(",");
                    int temp = Integer.parseInt(arr[2]) * 2;
                    if (i == 0) {// 抬笔
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(temp)
                                .append(";");
                        bd_1.insert(0, bd_2.toString());
                    } else {
                        bd_2.setLength(0);
                        bd_2.append(arr[0]).append(",").append(arr[1])
                                .append(",").append(temp)
                                .append(";");
                        bd_1.insert(0, bd_2.toString());
                    }
                }
                bd_1.append(")");
                bd_1.insert(0, "(");
                bd.append(bd_1);
            }
            if (penColor != Color.BLACK) {
                bd.insert(0, "," + getColorStr(penColor));
            }
            bd.insert(0, "P2048");
            bd.insert(0, getHeight() + ",");
            bd.insert(0, getWidth() + ",");
            return bd.toString();
        } else {
            return "";
        }
    }

    private String getColorStr(int color) {
        int R = Color.red(color);
        int G = Color.green(color);
        int B = Color.blue(color);
        String r = Integer.toHexString(R);
        String g = Integer.toHexString(G);
        String b = Integer.toHexString(B);
        r = (r.length() == 1 ? "0" + r : r);
        g = (g.length() == 1 ? "0" + g : g);
        b = (b.length() == 1 ? "0" + b : b);

        return "#" + r + g + b;
    }

    // 撤销功能
    public void undoAll(boolean isundoAll) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "undoAll=" + isundoAll);
        if (isundoAll) {
            core.undoAll(core.objID);
            if (isRecordSignData) {
                clearSignDatas();
            }
        } else {
            core.undo(core.objID);
            if (isRecordSignData) {
                clearLastSignDatas();
            }
        }
        freshClearPDF();
        return;
    }

    // 重做功能
    public void redoAll(boolean isRedoAll) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "redoAll=" + isRedoAll);
        if (isRedoAll) {
            core.redoAll(core.objID);
        } else {
            core.redo(core.objID);
        }
        freshClearPDF();
    }

    public int getPageCount() {
        return pageNum;
    }

    public float getPageWidth() {
        return core.getPageWidth(core.objID);
    }

    public float getPageHight() {
        return core.getPageHeight(core.objID);
    }

    /**
     * 判断文件是否处于已保存状态（保存后没有修改过文件）
     */
    public int isSaved() {
        int re = core.isSaved(core.objID);
        DJLog.printLog(LOG_UUID, getCurrUserName(), "isSaved=" + re);
        return re;
    }

    public String findText(String text, int matchCase, int matchWholeWord,
                           int matchWildcards, int findDirection) {
        return core.findText(core.objID, text, matchCase, matchWholeWord, matchWildcards, findDirection);
    }

    public String findTextEx(String text, int matchCase, int matchWholeWord,
                             int matchWildcards, int findDirection, int canHiLightAll) {
        return core.findTextEx(core.objID, text, matchCase, matchWholeWord, matchWildcards, findDirection, canHiLightAll);
    }

    /**
     * 获取文件
     *
     * @return
     */
    public byte[] getFile() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getFile");
        return core.getData(core.objID);
    }

    /**
     * 获取临时文件
     * @return
     */
    public byte[] getTempFile() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getTempFile");
        return core.getAIPData(core.objID);
    }

    /**
     * 获取文件Base64编码数据
     *
     * @return
     */
    public String getFileBase64() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getFileBase64");
        byte[] fileData = core.getData(core.objID);
        return Base64.encodeToString(fileData).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
    }


    /**
     * 获取临时文件Base64编码数据
     *
     * @return
     */
    public String getTempFileBase64() {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "save-----getTempFileBase64");
        byte[] fileData = core.getAIPData(core.objID);
        return Base64.encodeToString(fileData).replaceAll("\r\n", "").replaceAll("\n", "").replaceAll("\r", "");
    }

    /**
     * 获取内核取值结果，没有取到返回值时返回空字符串
     */
    public String getValueEx(String operation, int type, String str,
                             int pagenum, String identitys) {
        String re = core
                .getValueEx(core.objID, operation, type, str, pagenum, identitys);
        if (!TextUtils.isEmpty(re) && re.startsWith("errorcode=-3")) {// 没有取到返回值
            return "";
        } else {
            return re;
        }
    }

    /**
     * 获取内核取值结果，没有取到返回值时返回空字符串
     */
    public String getValue(String str) {
        String re = core.getValue(core.objID, str);
        if (!TextUtils.isEmpty(re) && re.startsWith("errorcode=-3")) {// 没有取到返回值
            return "";
        } else {
            return re;
        }
    }

    /**
     * 校验license
     * @param licSerial 序列号
     * @param str         密钥字符串
     * @return
     */
    private int verifyLic(String licSerial, String str) {
        int re = -999;
        if (null != licSerial && !"".equals(licSerial)) {
            re = core.verifyLic(licSerial, "STR:" + str);
        }
        if (re == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLic2_RES=" + re
                + "_" + licSerial);
        return re;
    }

    /**
     * 校验license
     * @param str  密钥字符串
     * @return 校验license
     */
    public int verifyLic(String str) {
        int re = -999;
        String licSerial = SerialnoUtils.getserialno(appCache, context);
        if (null != licSerial && !"".equals(licSerial)) {
            re = core.verifyLic(licSerial, "STR:" + str);
        }
        if (re == 1) {
            if (licMode == -1) {
                core.setValue(core.objID, "SET_DRAW_LICMODE", "0");
            }
        }

        DJLog.printLog(LOG_UUID, getCurrUserName(), "_verifyLic1_RES=" + re
                + "_" + licSerial);

        return re;
    }



}
