package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's SMS resend callback (not served). */
public interface SFRegetSmsListener {
    void onRegetSmsCode(boolean success, SFSmsMessage message);
}
