package com.caltemex.showpdf;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import com.caltemex.showpdf.apps.ShowPageInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dallaVex.DallaVexUtil;

public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {

    private boolean isopened = false;
    private float pageOriWMax = 0f;
    private List<ShowPageInfo> showpages = new ArrayList<ShowPageInfo>();

    private List<PageInfo> pagesinfo;
    private DallaVexUtil core;
    private int pageNum;
    private float x;
    private float y;
    private int currPageNum = 0;

    private String certPath, certPwd;

    private int temphasHeight = 0;

    private boolean isUseFingerWrite = true;

    private int cancle = 0;

    private Handler myhandler = null;

    private String currUserName = "";
    private List<String> editNodes = new ArrayList<String>();
    private int viewType = 0;
    private int authority = 7;
    private boolean fileBusy = false;
    private String LOG_UUID = "";

    public String getNodeText(String nodeName, int index) {
        String creator = core.getValueEx(core.objID, nodeName, 21, "", 0, "");
        if (!TextUtils.isEmpty(creator) && !creator.startsWith("errorcode")) {
            String text;
            if ("sys_admin".equals(creator)) {
                text = core.getValueEx(core.objID, nodeName, 2, currUserName, 0, "");
            } else if (isSuperUser()) {
                text = core.getValueEx(core.objID, nodeName, 2, creator, index, "");
            } else {
                text = core.getValueEx(core.objID, nodeName, 2, currUserName, index, "");
            }
            return TextUtils.isEmpty(text) || text.startsWith("errorcode") ? "" : text;
        }
        return null;
    }

    public String getNodeText(String nodeName) {
        if (getValueEx(nodeName, 20, "", 0, "").startsWith("errorcode")) {
            return "";
        }
        if (getNodeType(nodeName) == 102) {
            String creator = getValueEx(nodeName, 21, "", 0, "");
            if ("sys_admin".equals(creator)) {
                return getValueEx(nodeName, 2, "", 0, "");
            }
            String text = getValueEx(nodeName, 2, creator, 0, "");
            return !TextUtils.isEmpty(text) && !text.startsWith("errorcode") ? text : "";
        }
        return getValueEx(nodeName, 2, "", 0, "");
    }

    public String getNodeCreateTime(String nodeName) {
        String createTime = core.getValueEx(core.objID, nodeName, 27, "", 0, "");
        if (!TextUtils.isEmpty(createTime) && !createTime.startsWith("errorcode")) {
            return createTime;
        }
        return "";
    }

    public String getNextNote(String userName, String prevNote) {
        return core.getNextNote(core.objID, userName, 0, prevNote);
    }

    public String getNextUser(String prevUser) {
        return core.getNextUser(core.objID, prevUser, 0);
    }

    public List<String> getBjNode(String userName) {
        if ("sys_admin".equals(userName)) {
            return null;
        }
        List<String> users = new ArrayList<String>();
        List<String> nodes = new ArrayList<String>();
        String user = getNextUser("");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        for (; !TextUtils.isEmpty(user) && !user.startsWith("errorcode"); user = getNextUser(user)) {
            if (!"sys_admin".equals(user)) {
                if (TextUtils.isEmpty(userName)) {
                    users.add(user);
                    for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                            && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                        if (getNodeType(note) == 501) {
                            nodes.add(note);
                        }
                    }
                } else if (userName.equals(user)) {
                    users.add(user);
                    for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                            && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                        if (getNodeType(note) == 501) {
                            nodes.add(note);
                        }
                    }
                }
            }
        }
        return nodes;
    }

    public List<String> getAllNodeInfo() {
        List<String> users = new ArrayList<String>();
        List<String> nodes = new ArrayList<String>();
        String user = getNextUser("");
        if (TextUtils.isEmpty(user)) {
            return null;
        }
        for (; !TextUtils.isEmpty(user) && !user.startsWith("errorcode"); user = getNextUser(user)) {
            users.add(user);
            for (String note = getNextNote(user, ""); !TextUtils.isEmpty(note)
                    && !note.startsWith("errorcode"); note = getNextNote(user, note)) {
                nodes.add(note);
            }
        }
        return nodes;
    }

    public List<String> getUserNodes(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return getAllNodeInfo();
        }
        String note = core.getNextNote(core.objID, userName, 0, "");
        if (TextUtils.isEmpty(note)) {
            return null;
        }
        List<String> nodes = new ArrayList<String>();
        for (; !TextUtils.isEmpty(note) && !note.startsWith("errorcode");
             note = core.getNextNote(core.objID, userName, 0, note)) {
            nodes.add(note);
        }
        return nodes;
    }

    public List<String> getUserFSHandNodes(String userName) {
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        List<String> nodes = new ArrayList<String>();
        String note = "NOT_INIT";
        int index = 0;
        while (!TextUtils.isEmpty(note) && !note.startsWith("errorcode")) {
            index++;
            note = getNoteByIndex(index, 1);
            if (!TextUtils.isEmpty(note) && !note.startsWith("errorcode")) {
                if (userName.equals(core.getValueEx(core.objID, note, 21, "", 0, ""))) {
                    String attr = core.getValueEx(core.objID, note, 22, "", 0, "");
                    // skip notes that report a value for attribute 22
                    if (!TextUtils.isEmpty(attr) && !attr.startsWith("error")) {
                        continue;
                    }
                    nodes.add(note);
                }
            }
        }
        return nodes;
    }

    public String getNodes() {
        synchronized (SYN_SIGNAL) {
            if (!isopened) {
                return null;
            }
            if (fileBusy) {
                return null;
            }
            return core.copyNodes(core.objID);
        }
    }

    public String getNodesEx(int type, String param) {
        return core.copyNodesEx(core.objID, type, param);
    }

    public int pasteNodesEx(String nodesData, int pageIndex, int offsetX, int offsetY, int width, int height) {
        return core.pasteNodesEx(core.objID, nodesData, pageIndex, offsetX, offsetY, width, height);
    }

    public int pasteNodesEx(String nodesData, String verifyCode) {
        // paste under the built-in code and user, then restore the caller's verify code
        verifyUc("ameZCcJeZg3P6K7IsySDw4NdDKRjRLEJ+ZocTzUD2A4=");
        login("sample_user", 4, "");
        int result = pasteNodes(nodesData);
        verifyUc(verifyCode);
        return result;
    }

    public int pasteNodes(String nodesData) {
        if (viewType == 1) {
            return core.pasteNodes(core.objID, nodesData);
        }
        if (cancle == 1) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes_cancle=1");
            return -999;
        }
        if (!isopened) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes_isopened=" + isopened);
            return -998;
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(), "pasteNodes调用一次");
        return core.pasteNodes(core.objID, nodesData);
    }

    public int login(String currUserName, int userType, String password) {
        int result = core.login(core.objID, currUserName, userType, password);
        if (result == 1) {
            this.currUserName = currUserName;
            certPath = "";
            certPwd = "";
            dispose_SET_CURR_TEXTEDITUSER();
        }
        DJLog.printLog(LOG_UUID, getCurrUserName(),
                "登录login_RES=" + result + "userId : " + currUserName + ",userType : " + userType);
        return result;
    }

    public int mergeFile(String path, int pageIndex) {
        int result = -1;

        pageIndex = (pageIndex < 0) ? 0 : pageIndex;
        pageIndex = (pageIndex > core.numPages) ? core.numPages : pageIndex;

        result = core.mergeFile(core.objID, path, pageIndex);

        core.numPages = core.getPageCount(core.objID);

        int pagenumsOffset = core.numPages - pageNum;
        pageNum = core.numPages;

        reComput(pageIndex, pagenumsOffset);

        if (showpages != null && showpages.size() > 0) {
            float ofx = showpages.get(0).orix;
            float ofy = showpages.get(0).oriy;
            float vofx = showpages.get(0).x;
            float vofy = showpages.get(0).y;
            int vofPageIndex = showpages.get(0).pageIndex;

            showpages.clear();

            temphasHeight = 0;

            computeShowPageInfo(ofx, ofy, vofx, vofy, vofPageIndex);
        }
        return result;
    }

    private void reComput(int currPageID, int pagenumsOffset) {
        PageInfo pageInfo;
        int ratioPageID = currPageID;
        for (int i = 0; i < pagenumsOffset; i++) {
            core.gotoPage(ratioPageID);
            pageInfo = new PageInfo();
            pageInfo.pageOriW = core.getPageWidth(core.objID);
            pageInfo.pageOriH = core.getPageHeight(core.objID);

            pagesinfo.add(ratioPageID, pageInfo);
            ratioPageID++;

            float w = pageInfo.pageOriW;
            if (pageOriWMax < w)
                pageOriWMax = w;
        }
        core.gotoPage(this.currPageNum);
        computeTotalHeight();
    }

    public int setUserInfoEx(String UserName, int UserIdInfo, int Len, String bytData) {
        return core.setUserInfoEx(core.objID, UserName, UserIdInfo, Len, bytData);
    }


    public List<String> getSealList(String UserName) {
        List<String> sealsinfo = new ArrayList<String>();
        String key = "";
        String info;
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }

            if (TextUtils.isEmpty(UserName)) {
                sealsinfo.add(key);
            } else {
                info = getValueEx(key, 21, "", 0, "");
                if (UserName.equals(info)) {
                    sealsinfo.add(key);
                }
            }
        }
        return sealsinfo;
    }

    public String verifySeals() {
        JSONArray mJsonArray = new JSONArray();
        String key = "";
        String verifyRes = "";
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }
            JSONObject verifyReq = new JSONObject();
            verifyRes = core.verifySeal(core.objID, key);
            try {
                verifyReq.put("SealId", key);
                verifyRes = verifyRes.substring(2, verifyRes.length() - 4);
                String[] temp1 = verifyRes.split("/;");
                for (String tp : temp1) {
                    String[] o = tp.split("=");
                    if (o.length == 2) {
                        verifyReq.put(o[0], o[1]);
                    } else {
                        verifyReq.put(o[0], "");
                    }
                }
            } catch (JSONException e) {
                return "fail_JSONException";
            }

            mJsonArray.put(verifyReq);
        }
        if (mJsonArray.length() <= 0)
            return null;
        return mJsonArray.toString();
    }

    public void setEditNodes(List datas) {
        editNodes = datas;
    }

    public void setUseFingerWrite(boolean b) {
        isUseFingerWrite = b;
    }

    private int penWidth = 10;
    private int penColor = Color.BLACK;
    private String SYN_SIGNAL = "SYN_SIGNAL";
    // penColor keeps the colour with red and blue swapped
    public int setPenProp(int width, int rgbColor) {
        int blue = Color.blue(rgbColor);
        int red = Color.red(rgbColor);
        int green = Color.green(rgbColor);
        penColor = Color.rgb(blue, green, red);
        penWidth = width;
        return core.setPenProp(width, rgbColor);
    }

    public int setPenAttr(int PenAttr, int col) {
        int blue = Color.blue(col);
        int red = Color.red(col);
        int green = Color.green(col);
        penColor = Color.rgb(blue, green, red);
        penWidth = PenAttr;
        return setPenProp(PenAttr, penColor);
    }

    public void setMyhandler(Handler myhandler) {
        this.myhandler = myhandler;
    }

    public void setOfdnodeAsNote() {
        setValue("SET_OFDSEAL_PROTMODE", "0");
        setValue("ADD_FORCETYPE_VALUE7", "67108864");
        setValue("ADD_FORCETYPE_VALUE8", "262144");
        setValue("ADD_FORCETYPE_VALUE9", "64");
    }

    public void optimizeOfdSpeed() {
        setValue("ADD_FORCETYPE_VALUE9", "64");
        setValue("ADD_FORCETYPE_VALUE6", "65536");
    }

    public void setNewNodeAsSeal(boolean isSealMode) {
        if (isSealMode)
            setValue("ADD_FORCETYPE_VALUE3", "4096");
        else
            setValue("DEL_FORCETYPE_VALUE3", "4096");
    }

    public String getSummary(String certIdentify) {
        int res = 1;
        res = core.setSealMode(core.objID, -1);
        Log.d("caltemex", "设置印章模式=" + res);

        core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", certIdentify);
        res = setValue("SET_CONVERT_NOTES_TOSEAL", "");
        Log.d("caltemex", "转换为印章的结果节点个数=" + res);
        String summaryInfo = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
        Log.d("caltemex", "summary=" + summaryInfo);
        return summaryInfo;
    }

    public int writeInP1(String summarys, String sealData) {
        int res = -1;
        res = setValueEx("SET_AIPSIGN_ORIDATA:" + summarys, 2, 2, sealData);
        return res;
    }

    public String getVerifyData() throws JSONException {
        JSONArray sealObjectArr = new JSONArray();
        String key = "", signInfo = "";
        byte[] sealSignInfo;
        byte[] signOriData;
        while (true) {
            key = core.getNextSeal(core.objID, key);
            if (key.equals("")) {
                break;
            }

            JSONObject sealObjectEntity = new JSONObject();
            if (key.equals("") || key == null) {
                sealObjectEntity.put("code", 0);
                sealObjectEntity.put("msg", "无可验数据");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
                continue;
            }
            signInfo = core.getSealInfo(core.objID, key, 0);
            if (signInfo.equals("1")) {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "此盖章中有非印章的元素");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
                continue;
            }

            sealSignInfo = core.getSealP7(core.objID, key);
            signOriData = core.getSealSignOriData(core.objID, key);

            if (sealSignInfo.length == 0 || signOriData.length == 0) {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "签名数据为空");
                sealObjectEntity.put("sealP1", sealSignInfo.length);
                sealObjectEntity.put("data", signOriData.length);
                sealObjectEntity.put("cert", signOriData.length);
                sealObjectArr.put(sealObjectEntity);
                continue;
            }
            // "OFD-" header, then a 4-byte little-endian certificate length, the certificate and the signature
            if (sealSignInfo[0] == 'O' && sealSignInfo[1] == 'F'
                    && sealSignInfo[2] == 'D' && sealSignInfo[3] == '-') {
                int start = 8;
                int CLen = ((int) (sealSignInfo[4] & 0xff))
                        + ((int) (sealSignInfo[5] & 0xff)) * 0x100
                        + ((int) (sealSignInfo[6] & 0xff)) * 0x10000
                        + ((int) (sealSignInfo[7] & 0xff)) * 0x1000000;
                byte[] sealSignInfoC = Arrays.copyOfRange(sealSignInfo, start,
                        CLen + start);
                byte[] sealSignInfoOri = Arrays.copyOfRange(sealSignInfo,
                        CLen + start, sealSignInfo.length);

                String signOriDatab64Info = Base64.encodeToString(signOriData,
                        Base64.DEFAULT);
                String sealSignCertb64Info = Base64.encodeToString(
                        sealSignInfoC, Base64.DEFAULT);
                signOriDatab64Info = signOriDatab64Info.replaceAll("\r\n", "");
                signOriDatab64Info = signOriDatab64Info.replaceAll("\n", "");
                signOriDatab64Info = signOriDatab64Info.replaceAll("\r", "");

                String sealSignInfoOri1 = Base64.encodeToString(
                        sealSignInfoOri, Base64.DEFAULT);
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\r\n", "");
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\n", "");
                sealSignInfoOri1 = sealSignInfoOri1.replaceAll("\r", "");

                sealObjectEntity.put("code", 1);
                sealObjectEntity.put("msg", "success");
                sealObjectEntity.put("sealP1", sealSignInfoOri1);
                sealObjectEntity.put("data", signOriDatab64Info);
                sealObjectEntity.put("cert", sealSignCertb64Info);
                sealObjectArr.put(sealObjectEntity);
            } else {
                sealObjectEntity.put("code", -1);
                sealObjectEntity.put("msg", "签名数据错误");
                sealObjectEntity.put("sealP1", "");
                sealObjectEntity.put("data", "");
                sealObjectEntity.put("cert", "");
                sealObjectArr.put(sealObjectEntity);
            }
        }
        String res = sealObjectArr.toString();
        return res;

    }

    public int addSealQF(final String KeyId, String DockType, String PicData,
                         int Width, int Height, int sPagePos,
                         int sealOffsetX, int sealOffsetY, int sType) {
        if (!sealAuthority(authority)) {
            DJLog.printLog(LOG_UUID,getCurrUserName(),"盖章失败,无盖章权限");
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(DockType)
                && (sType == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealQF(KeyId, DockType, PicData, Width, Height,
                    sPagePos, sealOffsetX, sealOffsetY, sType);
            if (ret == 1) {
                freshClearReadyPDF();
                DJLog.printLog(LOG_UUID,getCurrUserName (),"盖章成功");
            } else {
                DJLog.printLog(LOG_UUID,getCurrUserName (),"盖章失败res="+ret);
            }
            return ret;
        }
    }

    public int addSealByKey(String keyID, String pin, String keyType,
                            String infoJson, int signInfolen, int offsetX, int offsetY) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(pin)
                && (offsetY == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealByKey(keyID, pin, keyType, infoJson,
                    signInfolen, offsetX, offsetY);
            if (ret == 1)
                freshClearReadyPDF();

            return ret;
        }
    }

    public int addSealEX(String keyId, String pin, String sealData,
                         int sType, int sPagePos, int offsetX,
                         int offsetY) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        if ((getDownloadState() == 1) && !TextUtils.isEmpty(pin)
                && (sType == 2))
            return -998;

        synchronized (this) {
            int ret = core.addSealNew(sPagePos, offsetX, offsetY, keyId,
                    pin, sealData, "", sType);
            if (ret == 1) {
                freshClearReadyPDF();
            }

            return ret;
        }
    }

}
