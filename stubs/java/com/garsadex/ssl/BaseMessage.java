package com.garsadex.ssl;

/** Stand-in for the older VPN SDK's progress message (not served). */
public class BaseMessage {

    public String mErrStr;

    public BaseMessage(String errStr) {
        mErrStr = errStr;
    }
}
