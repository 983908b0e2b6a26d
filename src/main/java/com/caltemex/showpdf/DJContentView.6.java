package com.caltemex.showpdf;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import com.caltemex.log.DJLog;
import java.util.List;

import dallaVex.Base64;
import dallaVex.DallaVexUtil;

/**
 * Surface view that places seals through the core object. Sealing methods report through their
 * return string, which always starts with "success_" or "fail_".
 */
public class DJContentView extends SurfaceView implements SurfaceHolder.Callback {
    private DallaVexUtil core;
    private String movePicNodeName;
    private SealEntity sealEntity;
    private Handler myhandler = null;
    private int authority = 7;
    private String LOG_UUID = "";

    /**
     * 盖印章到文件上
     * sealParam、x、y 组成 AUTO_ADD 参数，印章数据取自 sealEntity
     */
    public String addSealByKeyEx(SealEntity sealEntity, String sealParam, int x, int y) {
        // Checks run before the document is touched, so an early failure leaves nothing to undo.
        if (!sealAuthority(authority)) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,无盖章权限");
            return "fail_没有盖章权限";
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,当前无用户登录");
            return "fail_用户未登陆";
        }
        // Data prefixed "STRDATA:" is passed inline with type 5, and anything else is passed as a
        // path with type 9.
        String fullPathOrData = sealEntity.getSealData();
        if (TextUtils.isEmpty(fullPathOrData)) {
            return "fail_印章数据为空";
        }
        String valueEx;
        if (fullPathOrData.startsWith("STRDATA:")) {
            String sealData = fullPathOrData.replace("STRDATA:", "");
            // The ")|(" splits the position group from the seal group. For example x=100, y=200,
            // sealParam "p", data "abc" gives "AUTO_ADD:100,200,0,0,255,p)|(5,abc".
            valueEx = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", x, y, 0, 0, 255, sealParam, 5, sealData);
        } else {
            valueEx = String.format("AUTO_ADD:%d,%d,%d,%d,%d,%s)|(%d,%s", x, y, 0, 0, 255, sealParam, 9, fullPathOrData);
        }

        // Snapshot of this user's nodes before sealing. Comparing it with the list after sealing
        // finds exactly the nodes this call added, so a failure can delete only those.
        List<String> beforeNodes = getUserNodes(getCurrUserName());

        //设置盖章模式
        int modeRes = core.setSealMode(core.objID, 1);
        if(modeRes!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,设置盖章模式错误res="+modeRes);
            return "fail_设置盖章模式错误res="+modeRes;
        }
        //盖章前设置公钥
        String pubKey = sealEntity.getCertPubKey();
        if(TextUtils.isEmpty(pubKey)){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pubKey为null");
            return "fail_pubKey为null";
        }
        if(!pubKey.startsWith("success_")){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pubKey="+pubKey);
            return "fail_pubKey="+pubKey;
        }

        // The key arrives as "success_<key>". For example "success_ABC" is passed on as "ABC".
        pubKey = pubKey.substring("success_".length());
        if(TextUtils.isEmpty(pubKey)){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,pk为null");
            return "fail_pk为null";
        }

        final int setpk = core.setValue(core.objID,"SET_JMJSERVER_GMCERTDATA",pubKey);
        if(setpk!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "盖章失败,设置公钥失败res="+setpk);
            return "fail_设置公钥失败res="+setpk;
        }

        // From here on the seal is in the document, so every later failure must call
        // delSealNodesFresh to remove it.
        final int sealAddratoe = core.addSeal(core.objID, valueEx, "", "AUTO_ADD_SEAL_FROM_PATH");
        if(sealAddratoe!=1){
            DJLog.printLog(LOG_UUID, getCurrUserName(), "加盖印章错误:sealRes=" + sealAddratoe);
            return "fail_加盖印章错误:sealRes=" + sealAddratoe;
        }

        List<String> afterNodes = getUserNodes(getCurrUserName());

        // The summary to sign comes back Base64 encoded. An empty value or an "errorcode" prefix
        // means it could not be produced.
        String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
        if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
            return "fail_summary="+signResult;
        } else {
            Log.d("caltemex", "summary=" + signResult);
            // The signer reports success only with code 0 and a non-empty signature. Anything else
            // rolls back the new nodes.
            SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
            if (sealEntityRes == null) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名方法返回null数据结果";
            }
            if (sealEntityRes.getCode() != 0) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_"+sealEntityRes.getMsg();
            }

            if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名值为null";
            }
            // The signature is written back with the same 2 used to read the summary. Only a
            // result of 1 counts as success.
            int sethash = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, sealEntityRes.getSignRes());
            if (sethash != 1) {
                DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+sethash;
            } else {
                // The view is refreshed only once the signature has been merged.
                freshClearPDF();
                return "success_盖章成功";
            }
        }

    }

    /**
     * 骑缝章
     * startPage起始页
     * endPage结束页
     */
    public String addSealQFEx(SealEntity sealEntity,int startPage, int endPage,int space,int rate,int sealType) {
        // Unlike addSealByKeyEx, these early failures are not logged.
        if (!sealAuthority(authority)) {
            return "fail_没有盖章权限";
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            return "fail_用户未登陆";
        }

        if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
            return "fail_暂不支持图片类型盖骑缝章";
        }

        // At least two pages are needed, so startPage must be below endPage.
        if(startPage>=endPage){
            return "fail_startPage>=endPage";
        }

        String fullPathOrData = sealEntity.getSealData();

        if(TextUtils.isEmpty(fullPathOrData)){
            return "fail_印章数据为空";
        }

        // Layout is startPage,rate,5|9,space,sealType,1..count,data. For example startPage=2,
        // endPage=5, rate=50, space=10, sealType=1 and path "p" give "2,50,9,10,1,1,2,3,p".
        StringBuffer dataBuf = new StringBuffer();
        dataBuf.append(startPage).append(",").append(rate).append(",");
        if(fullPathOrData.startsWith("STRDATA:")){
            fullPathOrData = fullPathOrData.replace("STRDATA:","");
            dataBuf.append(5);
        }else{
            dataBuf.append(9);
        }
        dataBuf.append(",").append(space).append(",").append(sealType).append(",");
        int count = endPage - startPage;
        for (int i = 1; i <= count ; i++) {
            dataBuf.append(i).append(",");
        }
        dataBuf.append(fullPathOrData);

        String pagesData = dataBuf.toString();
        Log.d("caltemex","pagesData="+pagesData);

        final String FILETYPE = sealEntity.getFileType();
        // Taken before any branch adds a seal, so that rollback removes only nodes added by this
        // call.
        final List<String> beforeNodes = getUserNodes(getCurrUserName());

        // The file type picks the seal mode, the sign flow and the key used to write the signature
        // back.
        if("FILETYPE_PDF".equals(FILETYPE)){
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                // For PDF, RSA uses mode 1 and SM2 uses mode -1. The result of setSealMode is not
                // checked here.
                core.setSealMode(core.objID, 1);
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
            if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
                return "fail_暂不支持图片类型盖骑缝章";
            }else if("SEALTYPE_SEL".equals(sealEntity.getSealType())){
                final int sealAddratoe = core.addSeal(core.objID, pagesData, "", "AUTO_ADD_SEAL_FROM_PATH");  //盖印章
                if(sealAddratoe!=1){
                    return "fail_加盖图片错误:sealRes=" + sealAddratoe;
                }
                List<String> afterNodes = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    // The document bytes and the signature position are read before
                    // disposeResource releases the document. The reopened document is built from
                    // the patched bytes.
                    byte[] bs = core.getData(core.objID);
                    byte[] sign = core.getSignSHAData(core.objID);
                    int signPos = core.getSignPos(core.objID);
                    SealEntityRes sealEntityRes = sealEntity.sign(sign);
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    byte[] signRes = Base64.decode(sealEntityRes.getSignRes());
                    // chgBs puts the decoded signature into bs at signPos. The result is then
                    // saved, the old resource is released and the view reopens from the new bytes,
                    // so no freshClearPDF call is needed.
                    byte[] bytes = chgBs(bs, signPos, signRes);
                    saveFile("");
                    disposeResource();  //释放资源
                    openFile(bytes);
                    return "success_盖章成功";
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    // SM2 reads the summary with 3, not the 2 used by the other flows.
                    String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                    if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_summary="+signResult;
                    }
                    SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    if(TextUtils.isEmpty(sealEntityRes.getCert())){
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_证书公钥值为null";
                    }
                    // The certificate is sent inside the key, as "SET_AIPSIGN_ORIDATA:<cert>",
                    // together with flags 3 and 2.
                    String GMCert = "SET_AIPSIGN_ORIDATA:" + sealEntityRes.getCert();
                    int setValueEx = setValueEx(GMCert, 3, 2, sealEntityRes.getSignRes()); //设置签名值
                    if (setValueEx != 1) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                    }
                    freshClearPDF();    //刷新显示
                    return "success_盖章成功";
                } else {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }
            }else{
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
        }else if("FILETYPE_AIP".equals(FILETYPE)){
            // For AIP, RSA is refused before anything is added, so no rollback is needed.
            if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                return "fail_AIP签章暂未支持RSA证书！";
            } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                core.setSealMode(core.objID, -1);
            } else {
                return "fail_未支持的签名类型" + sealEntity.getSignType();
            }
            if("SEALTYPE_PNG".equals(sealEntity.getSealType())){
                return "fail_暂不支持图片类型盖骑缝章";
            }else if("SEALTYPE_SEL".equals(sealEntity.getSealType())){
                final int sealAddratoe = core.addSeal(core.objID, pagesData,"", "AUTO_ADD_SEAL_FROM_PATH"); //盖印章
                if (sealAddratoe != 1) {
                    return "fail_加盖图片错误:sealRes=" + sealAddratoe;
                }
                List<String> afterNodes = getUserNodes(getCurrUserName());
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_AIP签章暂未支持RSA证书！";
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 3, "", 0, "");
                    if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_summary="+signResult;
                    }
                    SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                    if (sealEntityRes == null) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名方法返回null数据结果";
                    }
                    if (sealEntityRes.getCode() != 0) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_"+sealEntityRes.getMsg();
                    }

                    if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名值为null";
                    }
                    if(TextUtils.isEmpty(sealEntityRes.getCert())){
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_证书公钥值为null";
                    }
                    String GMCert = "SET_AIPSIGN_ORIDATA:" + sealEntityRes.getCert();
                    int setValueEx = setValueEx(GMCert, 3, 2, sealEntityRes.getSignRes());
                    if (setValueEx != 1) {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                    }
                    freshClearPDF();    //刷新显示
                    return "success_盖章成功";
                } else {
                    DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }

            }else{
                return "fail_不存在的印章类型" + sealEntity.getSealType();
            }
        }else if("FILETYPE_OFD".equals(FILETYPE)){
            // OFD cross-page seals cannot be added as notes.
            if(sealEntity.isSealAsNotes()){
                return "fail_骑缝章暂不支持注释方式";
            }else {
                // For OFD, both RSA and SM2 use mode 1 and then follow the same public-key and
                // summary flow as addSealByKeyEx.
                if ("SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);
                } else if ("SIGNTYPE_SM2".equals(sealEntity.getSignType())) {
                    core.setSealMode(core.objID, 1);
                } else {
                    return "fail_未支持的签名类型" + sealEntity.getSignType();
                }

                // The same "success_" prefix rule applies as in addSealByKeyEx. These failures
                // come before addSeal, so they return without rollback.
                String pk = sealEntity.getCertPubKey();
                if(TextUtils.isEmpty(pk)){
                    return "fail_pubKey为null";
                }
                if(!pk.startsWith("success_")){
                    return "fail_pubKey="+pk;
                }
                pk = pk.substring("success_".length());
                if(TextUtils.isEmpty(pk)){
                    return "fail_pk为null";
                }
                final int setpk = core.setValue(core.objID, "SET_JMJSERVER_GMCERTDATA", pk);
                if (setpk != 1) {
                    return "fail_设置公钥失败res=" + setpk;
                }
                if ("SEALTYPE_PNG".equals(sealEntity.getSealType())) {
                    return "fail_暂不支持图片类型盖骑缝章";
                } else if ("SEALTYPE_SEL".equals(sealEntity.getSealType())) {
                    final int sealAddratoe = core.addSeal(core.objID, pagesData, "", "AUTO_ADD_SEAL_FROM_PATH");  //盖印章
                    if (sealAddratoe != 1) {
                        return "fail_加盖图片错误:sealRes=" + sealAddratoe;
                    }
                    List<String> afterNodes = getUserNodes(getCurrUserName());
                    if ("SIGNTYPE_SM2".equals(sealEntity.getSignType()) || "SIGNTYPE_RSA".equals(sealEntity.getSignType())) {
                        String signResult = getValueEx("GET_AIPSIGN_ORIDATA", 2, "", 0, "");
                        if (TextUtils.isEmpty(signResult) || signResult.startsWith("errorcode")) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_summary="+signResult;
                        }
                        SealEntityRes sealEntityRes = sealEntity.sign(Base64.decode(signResult));
                        if (sealEntityRes == null) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名方法返回null数据结果";
                        }
                        if (sealEntityRes.getCode() != 0) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_"+sealEntityRes.getMsg();
                        }

                        if (TextUtils.isEmpty(sealEntityRes.getSignRes())) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名值为null";
                        }
                        int setValueEx = setValueEx("SET_AIPSIGN_ORIDATA", 2, 0, sealEntityRes.getSignRes());
                        if (setValueEx != 1) {
                            DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                            return "fail_签名合成失败SET_AIPSIGN_ORIDATA="+setValueEx;
                        } else {
                            freshClearPDF();
                            return "success_盖章成功";
                        }
                    } else {
                        DJUtil.delSealNodesFresh(this, beforeNodes, afterNodes);
                        return "fail_未支持的签名类型" + sealEntity.getSignType();
                    }
                } else {
                    return "fail_不存在的印章类型" + sealEntity.getSealType();
                }
            }
        }else{
            // An unknown file type returns before any seal is added.
            return "fail_未定义的FILETYPE="+FILETYPE;
        }

    }

    /**
     * Adds a movable seal picture and reports problems through handler message 10010 with codes
     * -999, -998 and -997. Nothing is returned.
     */
    public void addMoveSealEx(SealEntity sealEntity,int page,int x,int y){
        if (!sealAuthority(authority)) {
            DJUtil.sendMessage(myhandler,10010,-999,"无盖章权限");
            return;
        }
        if (TextUtils.isEmpty(getCurrUserName())) {
            DJUtil.sendMessage(myhandler,10010,-998,"用户未登录");
            return;
        }
        // The entity is kept in the field, and movePicNodeName is cleared so that a failed call
        // does not leave a stale node name.
        this.sealEntity = sealEntity;
        movePicNodeName = "";
        List<String> beforeNodes = getUserNodes(getCurrUserName());
        // Only a result of 1 continues. Any other result ends without a message.
        int res = insertPicture(sealEntity.getSealData(), page, x, y, 100);
        if(res==1){
            List<String> afterNodes = getUserNodes(getCurrUserName());
            // The first node that appears after the insert is taken as the picture to move.
            List<String> nodes = DJUtil.getSealNodes(beforeNodes, afterNodes);
            if(nodes!=null&&nodes.size()>0){
                movePicNodeName = nodes.get(0);
            }else{
                movePicNodeName = "";
            }
            if(TextUtils.isEmpty(movePicNodeName)){
                DJUtil.sendMessage(myhandler,10010,-997,"空的印章节点movePicNodeName");
                return;
            }
            // That node is selected before the view refreshes.
            onlyCheckNode(movePicNodeName);
            freshClearReadyPDF();
        }

    }
}
