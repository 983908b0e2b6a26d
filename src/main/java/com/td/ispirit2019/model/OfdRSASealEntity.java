/*
 * Adapts the seal signing hook to a remote signing service. sign Base64-encodes the bytes it gets,
 * strips line breaks, sends them with the stored user id through PlatformAPI.sign, and turns the
 * JSON reply into a SealEntityRes. The constructor fixes the file, sign and seal types and the
 * zoom. setUser should be called before sign so the request carries an id.
 */
package com.td.ispirit2019.model;

import android.content.Context;
import android.util.Base64;

import com.caltemex.showpdf.SealEntity;
import com.caltemex.showpdf.SealEntityRes;

import org.json.JSONException;
import org.json.JSONObject;

public class OfdRSASealEntity extends SealEntity {

    private Context context;
    private String signRCon = null;
    private String userId;
    private String pubKey;
    public OfdRSASealEntity(Context context, String pubKey){
        this.context = context;
        this.setFileType("FILETYPE_OFD");
        this.setSignType("SIGNTYPE_RSA");
        this.setSealType("SEALTYPE_SEL");
        this.setSealzoom(67);
        this.pubKey=pubKey;
    }

    public void setUser(String userId){
        this.userId = userId;
    }

    @Override
    public SealEntityRes sign(byte[] tSrc) {
        signRCon = null;
        String oriData = Base64.encodeToString(tSrc, Base64.DEFAULT);
        // Base64.DEFAULT breaks its output into lines every 76 characters, so all CR/LF forms are
        // removed to send one continuous string.
        oriData = oriData.replaceAll("\r\n","").replaceAll("\n","").replaceAll("\r","");
        signRCon = PlatformAPI.sign(userId, oriData);
        try {
            JSONObject signResult = new JSONObject(signRCon);
            int code  = signResult.getInt("code");
            SealEntityRes signRes = new SealEntityRes();
            // The service reports success as code 1, but SealEntityRes expects 0 for success, so
            // the code is remapped; any other code is turned into -1.
            if(1==code){//签名成功
                String data = signResult.getString("data");
                JSONObject dataJSON = new JSONObject(data);
                String publickey = dataJSON.optString("publickey");
                String sign = dataJSON.optString("sign");
                signRes.setCode(0);//设置签名成功code
                signRes.setSignRes(sign);
                signRes.setCert(publickey);
            }else{//签名失败
                String message = signResult.getString("message");
                signRes.setCode(-1);//设置签名失败code
                signRes.setMsg("签名失败，message=" + message);
            }
            return signRes;

        } catch (JSONException e) {
            e.printStackTrace();
            SealEntityRes signRes = new SealEntityRes();
            signRes.setCode(-1);//设置签名失败code
            signRes.setMsg("签名失败，exception=" + e.getMessage());
            return signRes;
        }

    }

    @Override
    public String getCertPubKey() {
        // A null key yields just "success_".
        return "success_" + (pubKey == null ? "" : pubKey);
    }
}
