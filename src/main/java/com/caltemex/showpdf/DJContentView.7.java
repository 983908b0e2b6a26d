package com.caltemex.showpdf;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

/**
 * A surface view that holds the state of a pending seal (path, certificate, mode, zoom, action)
 * and passes stamping and signing to core. The public methods report failure through return values
 * rather than exceptions: "fail_" or "success_" strings, or negative codes.
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
    private int currAction = 0;
    private String sealPath;
    private String pfxPath;
    private int sealMode;
    private int sealZoom = 100;
    /**
     * Bit 8 decides whether the seal methods arm a placement action. The default 12 includes it,
     * since 12 & 8 = 8.
     */
    private int seal_handwriting = 12;
    private String pfxPwd;
    private int authority = 7;
    private SealEntity sealEntity;
    private String LOG_UUID = "";
    private DallaVexUtil core;

    /**
     * 加盖印章api
     *
     * @param sealEntity 印章需要信息
     * @param offx       横向坐标x
     * @param offy       纵向坐标y
     * @param sealzoom   印章比例缩放
     * @return 返回成功失败信息
     */
    public String addSealEx(SealEntity sealEntity, int offx, int offy, int sealzoom) {
        // Permission is checked before anything else, so a denied call changes nothing.
        if (!sealAuthority(authority)) {
            return "fail_没有盖章权限";
        }
        String userName = getCurrUserName();
        if (TextUtils.isEmpty(userName)) {
            return "fail_用户未登陆";
        }
        String fileType = sealEntity.getFileType();
        String sealData = sealEntity.getSealData();
        // Snapshot of the user's nodes taken before any seal is added. After a successful addSeal
        // it is compared with userNodes1 so that delSealNodesFresh removes only the nodes this
        // call created. It must be captured before addSeal for that difference to work.
        List<String> userNodes = getUserNodes(getCurrUserName());
        if ("FILETYPE_PDF".equals(fileType)) { //-----------------PDF类型-----------------------------
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, 1);//设置印章模式
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);//设置印章模式
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
            }
            String pfxStr;
            if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                sealData.startsWith("STRDATA:");
                // PNG seals leave the data field empty and set the third field to 0, because the
                // image goes in through setSealBmpData with the entity's own zoom. Example:
                // offx=100, offy=200, sealzoom=80 gives "100,200,0,80,".
                pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, 0, sealzoom, "");
                int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                if (sealRes != 1) {
                    return "fail_设置印章数据错误:sealRes=" + sealRes;
                }
            } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                // SEL seals put their data into the fifth field of the format string. The third
                // field is 8 by default and 4 when the data starts with "STRDATA:", which is then
                // stripped. Example: "STRDATA:abc" at 10,20 with zoom 100 gives "10,20,4,100,abc".
                // replace removes every occurrence of the prefix, not only the leading one.
                int beStrData = 2 * 4;
                if (sealData.startsWith("STRDATA:")) {
                    beStrData = 4;
                    sealData = sealData.replace("STRDATA:", "");
                }
                pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, beStrData, sealzoom, sealData);//设置印章数据
            } else {
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
            int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//调用加盖印章方法
            if (sealRes != 1) {
                return "fail_加盖图片错误:sealRes=" + sealRes;
            }
            // Taken right after addSeal succeeds. Every failure from here on calls
            // delSealNodesFresh, so a failed signature never leaves a seal in the document.
            // Failures before this point return without cleanup.
            List<String> userNodes1 = getUserNodes(getCurrUserName());//--------新增印章节点--------------------------------------------
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {//-----------RSA签名业务---------------------------------------
                // The file bytes, hash and signature position are all read from the current
                // document before signing. chgBs later places the decoded signature into fileData
                // at signPos.
                byte[] fileData = core.getData(core.objID);//原始文件数据
                byte[] signShaData = core.getSignSHAData(core.objID);//计算原文HASH值
                int signPos = core.getSignPos(core.objID);//获取签名位置
                SealEntityRes signres = sealEntity.sign(signShaData);//调用签名方法，获取签名结果
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名过程报错
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_" + signres.getMsg();//返回错误码及错误信息
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                } else {
                    byte[] base64sign = Base64.decode(signres.getSignRes());
                    DJLog.printLog(LOG_UUID, getCurrUserName(), base64sign.length + "");
                    /** 根据签名值长度，修改字节数组大小 */
                    byte[] signBs = chgBs(fileData, signPos, base64sign);
                    // The document is saved and disposed before the signed bytes are opened, so
                    // the view then shows the signed file.
                    saveFile("");//保存文件
                    disposeResource();//清除PDF
                    openFile(signBs);//加载签名后的PDF
                    return "success_盖章成功";
                }
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {//---SM2签名业务---------------------------------------
                // The original text comes back as Base64, or as a string starting with "errorcode"
                // on failure. Both that case and an empty result are treated as failure.
                String summary = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");//获取原文
                if (TextUtils.isEmpty(summary) || summary.startsWith("errorcode")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + summary;//获取原文失败情况
                }
                byte[] oridata = Base64.decode(summary);//原文Base64解码
                SealEntityRes signres = sealEntity.sign(oridata);//签名
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);//删除新增的印章节点
                    return "fail_" + signres.getMsg();
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                }
                if (TextUtils.isEmpty(signres.getCert())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_证书公钥值为null";
                }
                // The certificate is appended to the key name and the signature passed as the
                // value. Only a return of 1 counts as success.
                int res = setValueEx("SET_AIPSIGN_ORIDATA:" + signres.getCert(), 3, 2, signres.getSignRes());//设置签名值
                if (res != 1) {//签名合成失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + res;
                }
                freshClearPDF();//签名合成，刷新界面
                return "success_盖章成功";
            } else {//----------------其他算法-----------------------------------
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
        } else if ("FILETYPE_AIP".equals(fileType)) { //------------AIP类型------------------------------
            // AIP accepts only SM2. RSA and unknown types return before the document is touched.
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);//设置印章模式
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
            }
            String pfxStr;
            if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {//png区分
                sealData.startsWith("STRDATA:");
                pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, 0, sealzoom, "");
                int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                if (sealRes != 1) {
                    return "fail_设置印章数据错误:sealRes=" + sealRes;
                }
            } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {//SEL格式
                int beStrData = 2 * 4;
                if (sealData.startsWith("STRDATA:")) {
                    beStrData = 4;
                    sealData = sealData.replace("STRDATA:", "");
                }
                pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, beStrData, sealzoom, sealData);//设置印章数据
            } else {
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
            int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//加盖印章
            if (sealRes != 1) {
                return "fail_加盖图片错误:sealRes=" + sealRes;
            }
            //----------------------新增印章节点---------------------------------------
            List<String> userNodes1 = getUserNodes(getCurrUserName());
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {//----------国密签名----------------------------------
                String summary = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                if (TextUtils.isEmpty(summary) || summary.startsWith("errorcode")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + summary;//获取原文失败情况
                }
                byte[] oridata = Base64.decode(summary);//数据Base64解码
                SealEntityRes signres = sealEntity.sign(oridata);//签名
                if (signres == null) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名方法返回null数据结果";
                } else if (signres.getCode() != 0) {//签名失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_" + signres.getMsg();
                }
                if (TextUtils.isEmpty(signres.getSignRes())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名值为null";
                }
                if (TextUtils.isEmpty(signres.getCert())) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_证书公钥值为null";
                }
                int res = setValueEx("SET_AIPSIGN_ORIDATA:" + signres.getCert(), 3, 2, signres.getSignRes());
                if (res != 1) {//签名合成失败情况
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + res;
                }
                freshClearPDF();//签名合成，刷新界面
                return "success_盖章成功";
            } else {
                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
        } else if ("FILETYPE_OFD".equals(fileType)) {
            // Notes branch: the seal is inserted as a picture while newNodeAsSeal is on, and the
            // flag is turned off again before the result is checked.
            if (sealEntity.isSealAsNotes()) {//结果节点转印章
                //----------------------新增印章节点---------------------------------------------
                setNewNodeAsSeal(true);
                int insertRes = insertPicture(sealEntity.getSealData(), offx, offy, sealzoom, 100);
                setNewNodeAsSeal(false);
                if (insertRes != 1) {
                    return "fail_加盖图片错误:sealRes=" + insertRes;
                }
                List<String> userNodes1 = getUserNodes(getCurrUserName());
                //----------------------修改印章模式-----------------------------------------------
                int yulan = core.setSealMode(core.objID, 1);
                Log.d("caltemex", "设置印章模式=" + yulan);
                String pubrlt = sealEntity.getCertPubKey();
                if (TextUtils.isEmpty(pubrlt)) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pubKey为null";
                } else if (!pubrlt.startsWith("success_")) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pubKey=" + pubrlt;
                }
                // Strips the 8-character "success_" prefix checked above. Example: "success_ABC"
                // gives "ABC". A key of exactly "success_" leaves an empty string, which is
                // rejected next.
                String pk = pubrlt.substring(8);
                if (TextUtils.isEmpty(pk)) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_pk为null";
                }
                // The public key is set on core before the notes are converted and before the
                // original text is fetched.
                int res = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (res != 1) {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_设置公钥失败res=" + res;
                }
                //---------------------结果节点转印章-----------------------------------------------
                int setRes = setValue("SET_CONVERT_NOTES_TOSEAL", "");
                Log.d("caltemex", "转换为印章的结果节点个数=" + setRes);
                // The second argument pairs with the matching setValueEx call: 1 here and at the
                // write-back, 2 in the plain OFD branch, 3 in the PDF and AIP SM2 branches. Keep
                // each pair in step.
                String htext = getValueEx("GET_AIPSIGN_ORIDATA", 1, "", 0, "");//失败时以errorcode开头
                //------------------------实现客户签名--------------------------------------------
                if (!TextUtils.isEmpty(htext) && !htext.startsWith("errorcode")) {
                    byte[] fileData = Base64.decode(htext);//base64解码
                    SealEntityRes signres = sealEntity.sign(fileData);//调用签名方法，获取签名结果
                    if (signres == null) {
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_签名方法返回null数据结果";
                    } else if (signres.getCode() != 0) {//签名过程报错
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + signres.getMsg();
                    } else {
                        String signResult = signres.getSignRes();//获取签名结果
                        setValueEx("SET_AIPSIGN_ORIDATA:" + pk, 1, 0, signResult);
                        freshClearReadyPDF();
                        return "success_盖章成功";
                    }
                } else {//获取签名原文失败
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_summary=" + htext;
                }
            } else {
                // For OFD without notes, both RSA and SM2 use seal mode 1. The key checks below
                // come before addSeal, so their failures have no nodes to remove.
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);//设置印章模式
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);//设置印章模式
                } else {
                    return "fail_未支持的签名类型" + sealEntity.getSignType();//直接返回错误信息
                }
                String pubrlt = sealEntity.getCertPubKey();
                if (TextUtils.isEmpty(pubrlt)) {
                    return "fail_pubKey为null";
                } else if (!pubrlt.startsWith("success_")) {
                    return "fail_pubKey=" + pubrlt;
                }
                String pk = pubrlt.substring(8);
                if (TextUtils.isEmpty(pk)) {
                    return "fail_pk为null";
                }
                int res = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (res != 1) {
                    return "fail_设置公钥失败res=" + res;
                }
                String pfxStr;
                if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                    sealData.startsWith("STRDATA:");
                    pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, 0, sealzoom, "");
                    int sealRes = core.setSealBmpData(core.objID, sealData, sealEntity.getSealzoom());
                    if (sealRes != 1) {
                        return "fail_设置印章数据错误:sealRes=" + sealRes;
                    }
                } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                    int beStrData = 2 * 4;
                    if (sealData.startsWith("STRDATA:")) {
                        beStrData = 4;
                        sealData = sealData.replace("STRDATA:", "");
                    }
                    pfxStr = String.format("%d,%d,%d,%d,%s", offx, offy, beStrData, sealzoom, sealData);//设置印章数据
                } else {
                    return "fail_不存在的印章类型" + sealEntity.getSealType();
                }
                int sealRes = core.addSeal(core.objID, pfxStr, "", "AUTO_ADD_SEAL_FROM_PATH");//调用加盖印章方法
                if (sealRes != 1) {
                    return "fail_加盖图片错误:sealRes=" + sealRes;
                }
                //----------------------新增印章节点---------------------------------------
                List<String> userNodes1 = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType()) || "SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    String htext = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
                    //------------------------实现客户签名--------------------------------------------
                    if (!TextUtils.isEmpty(htext) && !htext.startsWith("errorcode")) {
                        byte[] fileData = Base64.decode(htext);//base64解码
                        SealEntityRes signres = sealEntity.sign(fileData);//调用签名方法，获取签名结果
                        if (signres == null) {
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_签名方法返回null数据结果";
                        } else if (signres.getCode() != 0) {//签名过程报错
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_" + signres.getMsg();
                        }
                        if (TextUtils.isEmpty(signres.getSignRes())) {
                            DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                            return "fail_签名值为null";
                        } else {
                            String signResult = signres.getSignRes();//获取签名结果
                            // Unlike the SM2 branches, the key name carries no certificate suffix.
                            int setval = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, signResult);
                            if (setval != 1) {
                                DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                                return "fail_签名合成失败SET_AIPSIGN_ORIDATA=" + setval;
                            }
                            freshClearPDF();//签名合成，刷新界面
                            return "success_盖章成功";
                        }
                    } else {
                        DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                        return "fail_summary=" + htext;
                    }
                } else {
                    DJUtil.delSealNodesFresh(this, userNodes, userNodes1);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }
            }
        } else {
            // Unknown file types return before any core call.
            return "fail_未定义的FILETYPE=" + fileType;
        }
    }

    /**
     * 私有 加盖印章方法（添加印章，修改印章所属模式）
     *
     * @param sealData 印章数据
     * @param offx     横向坐标x
     * @param offy     纵向坐标y
     * @param zoom     印章比例缩放
     * @param sealMode 印章加盖模式
     * @return 成功返回加盖结果，失败返回-101
     */
    private int addSealExternal(String sealData, int offx, int offy, int zoom, int sealMode) {
        int sealRes = 0;
        // The seal string uses the same layout as the SEL branch of addSealExternal: 4 when the
        // data has the "STRDATA:" prefix (stripped), 8 otherwise. Example: "STRDATA:xy" at 5,6
        // with zoom 100 gives "5,6,4,100,xy".
        String mode = offx + "," + offy + ",0," + zoom + ",";
        String sealPath;
        core.setSealMode(core.objID, sealMode);
        if (sealData.startsWith("STRDATA:")) {
            sealData = sealData.replace("STRDATA:", "");
            sealPath = String.format("%d,%d,4,%d,%s", offx, offy, zoom, sealData);
        } else {
            sealPath = String.format("%d,%d,8,%d,%s", offx, offy, zoom, sealData);
        }
        sealRes = core.addSeal(core.objID, sealPath, "", "AUTO_ADD_SEAL_FROM_PATH");
        // Any result other than 1 is reported as -101, so the caller loses the original code.
        if (sealRes != 1) {
            return -101;
        }
        return sealRes;
    }

    /**
     * 移动盖章（使用印章实体）
     *
     * @param sealEntity 印章需要信息
     * @return 返回成功失败信息
     */
    public int addSeal(SealEntity sealEntity) {
        // Nothing is stamped here. The entity is stored with sealMode -2, and the view is armed
        // with action 5 when bit 8 of seal_handwriting is set. Returns 1 when armed, 0 when not,
        // and -999 without permission.
        if (!sealAuthority(authority)) {
            return -999;
        }
        this.sealEntity = sealEntity;
        sealMode = -2;
        if ((seal_handwriting & 8) == 8) {
            currAction = 5;
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 移动盖章
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @return 返回成功失败信息
     */
    public int addSeal(String sealPath, String pfxPath, String pfxPwd, int sealMode) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        // Returns -998 only when all three hold: downloadState is 1, a certificate path is given,
        // and sealMode is 2. The check comes before any state is stored.
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        // These fields are kept for the placement action armed below; no seal is added here.
        this.sealPath = sealPath;
        this.pfxPath = pfxPath;
        this.pfxPwd = pfxPwd;
        this.sealMode = sealMode;
        if ((seal_handwriting & 8) == 8) {
            currAction = 5;
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 原地盖章Ex
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @param x        横向坐标x
     * @param y        纵向坐标y
     * @param type     印章类型
     * @param zoom     印章缩放
     * @return 返回成功失败信息
     */
    public int addHandSealEx(String sealPath, String pfxPath, String pfxPwd, int sealMode, int x, int y, int type, int zoom) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        // type fills the fourth field of the string, and zoom goes to setSealBmpData instead.
        // Example: x=50, y=60, type=1 gives "50,60,0,1,".
        String mode = String.format("%d,%d,0,%d,", x, y, type);
        //设置证书
        if (!pfxPwd.equals("")) {
            pfxPath = pfxPath + ";PWD:=" + pfxPwd;
        }
        // The image is set and the mode applied before addSeal, whose raw result is returned
        // unchanged.
        core.setSealBmpData(core.objID, sealPath, zoom);
        //加盖印章
        core.setSealMode(core.objID, sealMode);
        int res = core.addSeal(core.objID, mode, pfxPath, "AUTO_ADD_SEAL_FROM_PATH:");
        return res;
    }


    /**
     * 原地盖章
     *
     * @param sealPath 图片路径，内置图片请使用STRDATA:
     * @param pfxPath  证书路径
     * @param pfxPwd   证书密码
     * @param sealMode 印章模式
     * @param zoom     印章缩放
     * @return 返回成功失败信息
     */
    public int addHandSeal(String sealPath, String pfxPath, String pfxPwd, int sealMode, int zoom) {
        if (!sealAuthority(authority)) {
            return -999;
        }
        int downloadState = getDownloadState();
        if (downloadState == 1 && !TextUtils.isEmpty(pfxPath) && sealMode == 2) {
            return -998;
        }
        this.sealZoom = zoom;
        this.sealPath = sealPath;
        this.pfxPath = pfxPath;
        this.pfxPwd = pfxPwd;
        this.sealMode = sealMode;
        if ((seal_handwriting & 8) == 8) {
            // Same as addSeal except that the action is 501 and the zoom is stored for it.
            currAction = 501;
            return 1;
        } else {
            return 0;
        }
    }
}
