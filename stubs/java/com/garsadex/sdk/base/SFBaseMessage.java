package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's result message (com.garsadex.sdk, not served): the gateway's error text. */
public class SFBaseMessage {

    public String mErrStr;

    public SFBaseMessage(String errStr) {
        mErrStr = errStr;
    }
}
