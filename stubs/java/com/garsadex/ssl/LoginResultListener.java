package com.garsadex.ssl;

import com.garsadex.ssl.common.ErrorCode;

/** Stand-in for the older VPN SDK's login callbacks (not served). */
public interface LoginResultListener {
    void onLoginSuccess();

    void onLoginProcess(int progress, BaseMessage msg);

    void onLoginFailed(ErrorCode errorCode, String message);
}
