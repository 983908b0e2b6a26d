package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's work modes (com.garsadex.sdk, not served). */
public enum SFSDKMode {
    MODE_VPN, MODE_SUPPORT_MUTABLE, MODE_VPN_SANDBOX, MODE_SANDBOX
}
