// Stand-in for the signing SDK's signature result (com.caltemex.showpdf.SealEntityRes), which is not
// in the tree: written from its callers. code 0 = signed; signRes and cert are Base64.
package com.caltemex.showpdf;

public class SealEntityRes {
    private int code;
    private String msg;
    private String signRes;
    private String cert;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSignRes() {
        return signRes;
    }

    public void setSignRes(String signRes) {
        this.signRes = signRes;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
