package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's forced password change message (not served): the gateway's password policy. */
public class SFChangePswMessage extends SFBaseMessage {

    private final String policyMsg;

    public SFChangePswMessage(String policyMsg) {
        super("");
        this.policyMsg = policyMsg;
    }

    public String getPolicyMsg() {
        return policyMsg;
    }
}
