package com.garsadex.sdk.base;

/** Stand-in for the VPN SDK's authentication steps (com.garsadex.sdk, not served). */
public enum SFAuthType {
    AUTH_TYPE_PASSWORD, AUTH_TYPE_SMS, AUTH_TYPE_RENEW_PASSWORD
}
