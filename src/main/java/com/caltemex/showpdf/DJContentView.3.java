package com.caltemex.showpdf;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Environment;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.bean.SetValueEx;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
    private DallaVexUtil core;
    private SurfaceHolder holder;
    private String TEMP_SET_CURR_TEXTEDITUSER = ""; // 设置当前输入的用户
    private float scale = -1;

    private int currPageNum = 0;
    private float minzoom;
    private float maxzoom = 4f;
    private float temphastotalHeight;

    private List<SetValueEx> setvalueex = new ArrayList<SetValueEx>();

    public String xukuangnode;
    private String LOG_UUID = "";

    private List<PageInfo> pagesinfo;
    private float x;
    private float y;
    private boolean isopened = false;
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();
    private int temphasHeight = 0;
    private boolean isHttpFile = false;
    private boolean allowGesture = true;
    private int cancle = 0;
    public String currNodeName = "";
    private int xukuangDraw = 0;
    private boolean superUser = false;
    private PageMode pageMode = PageMode.MultiPage;
    private int pageNum;

    public int preSetValueEx(String pName, int type, int pLong, String pstr, int draw) {
        boolean singleLic = draw == 1;
        if ("SET_DRAW_LICMODE".equals(pName)) {
            return -999;
        }
        setvalueex.add(new SetValueEx(pName, type, pLong, pstr, singleLic ? 1 : 0));
        return 1;
    }

    public int preSetValueEx(String pName, int type, int pLong, String pstr) {
        setvalueex.add(new SetValueEx(pName, type, pLong, pstr, 1));
        return 1;
    }

    private void dispose_SET_CURR_TEXTEDITUSER() {
        if (!TextUtils.isEmpty(TEMP_SET_CURR_TEXTEDITUSER)) {
            core.setValue(core.objID, "SET_CURR_TEXTEDITUSER", "");
            TEMP_SET_CURR_TEXTEDITUSER = "";
        }
    }

    public int setValue(String pName, String pValue) {
        DJLog.printLog(LOG_UUID, getCurrUserName(),
                "setValue_name=" + pName + ",value=" + pValue);
        if ("SET_DRAW_LICMODE".equals(pName)) {
            return -999;
        }

        if (!TextUtils.isEmpty(pValue) && pValue.startsWith(":PROP:FRONTCOLOR:")) {// 前景色
            int color = Integer.parseInt(pValue.substring(17));
            return core.setValue(core.objID, pName, ":PROP:FRONTCOLOR:"
                    + DJUtil.getClolor(color));
        } else if ("SET_WATERMARK_TEXTCOLOR".equals(pName)) {
            int color = Integer.parseInt(pValue);
            return core.setValue(core.objID, pName, "" + DJUtil.getClolor(color));
        } else if ("PREDEF_PEN_COLOR".equals(pName)) {
            int color = Integer.parseInt(pValue);
            return core.setValue(core.objID, pName, "" + DJUtil.getClolor(color));
        } else if ("SET_CURR_TEXTEDITUSER".equals(pName)) {
            TEMP_SET_CURR_TEXTEDITUSER = pValue;
        }

        int res = -999;
        String errobj = "";

        if ("FORM_DATA_TXT_FORMAT".equals(pName)) {// 特殊处理
            res = core.setValue(core.objID, pName, pValue);
            if (res == 1) {
                int len = core.getPageCount(core.objID);
                if (len > pageNum) {
                    core.numPages = len;
                    pageNum = len;
                    for (int i = 0; i < pageNum; i++) {
                        core.gotoPage(i);
                        PageInfo pi = new PageInfo();
                        pi.pageOriW = core.getPageWidth(core.objID);
                        pi.pageOriH = core.getPageHeight(core.objID);
                        pagesinfo.add(pi);
                    }
                    core.gotoPage(currPageNum);
                    computeTotalHeight();
                }
            }
        } else {
            errobj =
                    core.getValueEx(core.objID, pName, 20, "", 0, "");
            if (!errobj.startsWith("errorcode") && TextUtils.isEmpty(pValue)) {// 值为空时，类型为2或3的节点改为重置
                int t = getNodeType(pName);
                if (t == 2 || t == 3) {
                    res =
                            core.setValueEx(core.objID, pName, 3, 0, "");
                    return res;
                }
            }
            res = core.setValue(core.objID, pName, pValue);
            if (res == 1) {
                int len = core.getPageCount(core.objID);
                if (len > pageNum) {// 说明有增加页
                    int lastpage = Integer.parseInt(errobj);
                    int addpage = len - pageNum;
                    core.numPages = len;
                    pageNum = len;
                    reComput(lastpage + 1, addpage);
                    if (showpages != null && showpages.size() > 0) {
                        float orix = showpages.get(0).orix;
                        float oriy = showpages.get(0).oriy;
                        float x = showpages.get(0).x;
                        float y = showpages.get(0).y;
                        int pageIndex = showpages.get(0).pageIndex;
                        showpages.clear();
                        temphasHeight = 0;
                        computeShowPageInfo(orix, oriy, x, y, pageIndex);
                    }
                }
            }

        }
        return res;
    }

    public int setModelData(Map<String, String> modeldata) {//设置数据，参数为"节点名"，"值"对
        if(modeldata.isEmpty()||core.objID<=0)return 1;
        for (String key : modeldata.keySet()) {
            setValue(key, modeldata.get(key));
        }
        return 1;
    }

    public int setValueEx(String pName, int lType, int pLong, String pstr) {
        DJLog.printLog(LOG_UUID, getCurrUserName(), "setValue name = " + pName + " value = "
                + pLong + " lType = " + lType + " pParam = " + pstr);
        int res = -999;
        res = core.setValueEx(core.objID, pName, lType, pLong, pstr);
        if (res == 1 && this.core.objID > 0 && isopened) {
            // 设置扩展页后重新计算页面尺寸
            if ("SET_EXTEND_PAGE".equals(pName)) {
                recomputPageSize();
            }
        }
        return res;
    }

    public int getComboxIndex(String comBoxName) {
        if (TextUtils.isEmpty(comBoxName)) {
            return -1;
        }
        return Integer.parseInt(getValueEx(comBoxName, 3, "", 0, ""));
    }

    public String getComboxText(String comBoxName) {
        if (TextUtils.isEmpty(comBoxName)) {
            return "";
        }
        return getValueEx(comBoxName, 2, "", 0, "");
    }

    public List<String> getComboxTexts(String comBoxName) {
        List<String> texts = new ArrayList<String>();
        if (TextUtils.isEmpty(comBoxName)) {
            return texts;
        }
        String str = getValueEx(comBoxName, 2, "", 1, "");
        if (str.equals("errorcode=1")) {
            str = "";
        }
        int i = 2;
        while (!str.startsWith("errorcode")) {
            texts.add(str);
            str = getValueEx(comBoxName, 2, "", i, "");
            if (str.equals("errorcode=1")) {
                str = "";
            }
            i++;
        }
        return texts;
    }

    public int setComboxIndex(String comBoxName, int index) {
        return setValueEx(comBoxName, 3, index, "");
    }

    public void setMaxZoom(float max) {
        if (max > 7) {
            this.maxzoom = 7;
        } else {
            this.maxzoom = max;
        }
    }

    public float getMaxZoom() {
        return this.maxzoom;
    }

    public float getMinZoom() {
        return this.minzoom;
    }

    public void setZoom(float scale) {
        if (scale > maxzoom && this.scale > maxzoom) {
            return;
        } else if (scale < minzoom && this.scale < minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }
        this.scale = scale;
        computeTotalHeight();
        freshPDF();
    }

    public void setZoomByCenter(float scale) {
        if (scale >= maxzoom && this.scale >= maxzoom) {
            return;
        }

        if (scale <= minzoom && this.scale <= minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }

        PointF p = new PointF(getWidth() / 2, getHeight() / 2);

        if (pageMode == PageMode.MultiPage) {
            float[] ps = inverseCompute(p, scale);
            currPageNum = (int) (ps[4]);
            this.scale = scale;
            computeTotalHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }

            temphastotalHeight = 0;
            temphasHeight = 0;
            computeShowPageInfo(ps[0], ps[1], ps[2], ps[3], (int) (ps[4]));
            computeHasHeight();
        } else {
            float[] ps = inverseComputeSinglePDF(p, scale);
            if (ps != null) {
                this.scale = scale;
                computeTotalHeight();
            } else {
                return;
            }
            computeHasHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }
            ShowPageInfo s = new ShowPageInfo();
            s.orix = ps[0];
            s.oriy = ps[1];
            s.x = ps[2];
            s.y = ps[3];
            s.pageIndex = currPageNum;
            s.w = ps[5];
            s.h = ps[6];
            showpages.add(s);
        }
        freshClearPDF();
    }


    public void setZoomEx(float scale, PointF p) {
        if (scale >= maxzoom && this.scale >= maxzoom) {
            return;
        }

        if (scale <= minzoom && this.scale <= minzoom) {
            return;
        }

        if (scale >= maxzoom && this.scale < maxzoom) {
            scale = maxzoom;
        }

        if (scale <= minzoom && this.scale > minzoom) {
            scale = minzoom;
        }

        if (pageMode == PageMode.MultiPage) {
            float[] ps = inverseCompute(p, scale);
            currPageNum = (int) (ps[4]);
            this.scale = scale;
            computeTotalHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }

            temphastotalHeight = 0;
            temphasHeight = 0;
            computeShowPageInfo(ps[0], ps[1], ps[2], ps[3], (int) (ps[4]));
            computeHasHeight();
        } else {
            float[] ps = inverseComputeSinglePDF(p, scale);
            if (ps != null) {
                this.scale = scale;
                computeTotalHeight();
            } else {
                return;
            }
            computeHasHeight();
            if (showpages == null) {
                showpages = new ArrayList<ShowPageInfo>();
            } else {
                showpages.clear();
            }
            ShowPageInfo s = new ShowPageInfo();
            s.orix = ps[0];
            s.oriy = ps[1];
            s.x = ps[2];
            s.y = ps[3];
            s.pageIndex = currPageNum;
            s.w = ps[5];
            s.h = ps[6];
            showpages.add(s);
        }
        freshClearPDF();
    }

    public float getCurrZoom() {
        return this.scale;
    }

    public int pasteNodesToArea(String srcRange, String destRange) {
        return core.pasteNodesToArea(core.objID, srcRange, destRange);
    }

    /**
     * 下载http文件，保存到本地
     **/
    public int downLoadFile(String strurl, String path) throws IOException {// 下载http文件
        int res = -999;
        URL url = new URL(strurl);
        URLConnection connection = url.openConnection();
        connection.connect();
        // 下载文件
        InputStream in = connection.getInputStream();
        if (in == null) {
            return -1;
        }
        BufferedInputStream bin = new BufferedInputStream(in);
        FileOutputStream fos = new FileOutputStream(path);
        BufferedOutputStream bous = new BufferedOutputStream(fos);
        int len = -1;
        byte[] buffer = new byte[1024 * 10];
        while ((len = bin.read(buffer)) != -1) {
            bous.write(buffer, 0, len);
        }
        bous.close();
        res = 1;
        return res;
    }

    public void setAllowGesture(boolean allow) {
        this.allowGesture = allow;
    }

    public int openHttpFile(String strurl, String suffer) throws IOException {
        int res = -999;
        isHttpFile = false;
        String sdpath = Environment.getExternalStorageDirectory() + File.separator + "djFile"
                + File.separator;
        File sdfile = new File(sdpath);
        if (!sdfile.exists())
            sdfile.mkdirs();
        String filepath = sdpath + System.currentTimeMillis() + "." + suffer;
        res = downLoadFile(strurl, filepath);
        if (res != 1) {
            drawText("文档下载失败！", holder);
            return -999;
        }
        File file = new File(filepath);// 文件存在并且文件大小不为空
        if (file.exists() && file.length() > 0) {
            superUser = false;// 是否为超级用户
            if ("".equalsIgnoreCase(suffer) || "".equalsIgnoreCase(suffer)) {
                res = openTempFile(filepath);
            } else if ("pdf".equalsIgnoreCase(suffer)) {
                res = openFile(filepath);
            }
        } else {
            drawText("文档下载失败！", holder);
            return -998;
        }
        return res;
    }

    // 以小端序写入4个字节
    private void writeLong(FileOutputStream fo, long value) throws IOException {
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        fo.write(b);
    }

    // 以小端序写入2个字节
    private void writeWord(FileOutputStream fo, int value) throws IOException {
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        fo.write(b);
    }

    // 以小端序写入4个字节
    private void writeDword(FileOutputStream fo, long value) throws IOException {
        byte[] b = new byte[4];
        b[0] = (byte) (value & 0xFF);
        b[1] = (byte) ((value >> 8) & 0xFF);
        b[2] = (byte) ((value >> 16) & 0xFF);
        b[3] = (byte) ((value >> 24) & 0xFF);
        fo.write(b);
    }

    public void savePng(Bitmap bitmap, String path) {
        File fil = new File(path);
        if (!fil.exists()) {
            try {
                fil.createNewFile();
                FileOutputStream fos = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    public void saveBmp(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return;
        }
        int nBmpWidth = bitmap.getWidth();
        int nBmpHeight = bitmap.getHeight();
        // 图像数据大小
        int bufferSize = nBmpHeight * (nBmpWidth * 3 + nBmpWidth % 4);

        try {
            // 先将文件打开
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(path);

            // 位图第一部分，文件信息
            // bfType 图像文件类型
            writeWord(fos, 0x4D42);
            // bfSize 图像文件大小
            writeDword(fos, 54 + bufferSize);

            // bfReserved1 保留，设置为0
            writeWord(fos, 0);
            // bfReserved2 同上
            writeWord(fos, 0);
            // 文件头大小
            writeDword(fos, 54);

            // 位图信息头
            // biSize 该结构大小
            writeDword(fos, 40);
            // biWidth 图像宽度
            writeLong(fos, nBmpWidth);
            // biHeight 图像高度
            writeLong(fos, nBmpHeight);
            // biPlanes 为1，不用改
            writeWord(fos, 1);
            // nBitCount 图像模式，这里是24表示真彩色
            writeWord(fos, 24);
            // bics说明图像数据压缩类型，这里没有压缩
            writeDword(fos, 0);
            // bfSizeImage说明图像大小
            writeDword(fos, 0);
            writeLong(fos, 0);
            writeLong(fos, 0);
            // biClrUsed说明位图实际使用的彩色表中的颜色索引数(设为0的话，则说明使用所有调色板项)。
            writeDword(fos, 0);
            // 说明对图象显示有重要影响的颜色索引的数目，如果是0，表示都重要。
            writeDword(fos, 0);

            // 接下来就是要写文件数据了，要分行处理。。一行扫描
            byte[] scanBuffer = new byte[bufferSize];
            // 每行字节数：nBmpWidth*3+nBmpWidth%4
            int len = nBmpWidth * 3 + nBmpWidth % 4;
            int offset = 0;
            // 位图数据按自下而上的行序存储
            for (int y = nBmpHeight - 1; y >= 0; y--) {
                for (int x = 0; x < nBmpWidth; x++) {
                    // 获取位图的颜色值
                    int pixel = bitmap.getPixel(x, y);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset] = (byte) Color.blue(pixel);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset + 1] = (byte) Color.green(pixel);
                    scanBuffer[(nBmpHeight - 1 - y) * len + offset + 2] = (byte) Color.red(pixel);
                    offset += 3;
                }
                offset = 0;
            }
            fos.write(scanBuffer);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void bmpToSeal(Bitmap bmp, String sealpath) {
        String path = sealpath + "/temp.bmp";
        saveBmp(bmp, path);
    }

    /**
     * 根据node 删除当前节点
     * 
     * @param nodeName 要删除的节点名
     **/
    public int delNode(String nodeName) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_cancle=" + cancle);
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_isopened=" + isopened);
            return -998;
        }
        if (TextUtils.isEmpty(nodeName)) {
            return -999;
        }
        setValue(nodeName, "");
        int res = core.delNode(core.objID, nodeName);
        if (res == 0 || res == 1) {
            if (nodeName.equals(xukuangnode)) {
                xukuangDraw = 0;
                xukuangnode = "";
                currNodeName = "";
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "delNode_res=" + res);
        return res;
    }

    /**
     * 强制根据node 删除节点
     * 
     * @param nodeName 要删除的节点名
     **/
    public int forceDelNode(String nodeName) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_cancle=" + cancle);
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_isopened=" + isopened);
            return -998;
        }
        if (TextUtils.isEmpty(nodeName)) {
            return -997;
        }
        setValue(nodeName, "");
        int res = core.delNode(core.objID, "FORCEDEL:" + nodeName);
        if (res == 0 || res == 1) {
            if (nodeName.equals(xukuangnode)) {
                xukuangDraw = 0;
                xukuangnode = "";
                currNodeName = "";
            }
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNode_RES=" + res);
        return res;
    }

    /**
     * @param userID 要删除其节点的用户ID
     **/
    public void delNodes(String userID) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_cancle=" + cancle
                    + ",userID=" + userID);
            return;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_isopened=" + isopened
                    + ",userID=" + userID);
            return;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "delNodes_userID=" + userID);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        List<String> nodes = getUserNodes(userID);
        if (nodes != null && nodes.size() > 0) {
            for (String str : nodes) {
                delNode(str);
            }
        }
    }

    /**
     * @param userID 要删除其节点的用户ID
     **/
    public void forceDelNodes(String userID) {
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_cancle=" + cancle
                    + ",userID=" + userID);
            return;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_isopened=" + isopened
                    + ",userID=" + userID);
            return;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "forceDelNodes_userID=" + userID);
        if (TextUtils.isEmpty(userID)) {
            return;
        }
        List<String> nodes = getUserNodes(userID);
        if (nodes != null && nodes.size() > 0) {
            for (String str : nodes) {
                forceDelNode(str);
            }
        }
    }

    /**
     * 取消选中
     * */
    public void uncheck() {
        if (!TextUtils.isEmpty(xukuangnode)) {
            xukuangDraw = 0;
            xukuangnode = "";
            currNodeName = "";
        }
    }



}
