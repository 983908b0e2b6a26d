package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's authentication callbacks (not served). */
public interface SFAuthResultListener {
    void onAuthSuccess(SFBaseMessage message);

    void onAuthFailed(SFBaseMessage message);

    void onAuthProgress(SFAuthType nextAuthType, SFBaseMessage message);
}
