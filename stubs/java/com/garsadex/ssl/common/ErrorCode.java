package com.garsadex.ssl.common;

/** Stand-in for the older VPN SDK's error codes (not served). */
public enum ErrorCode {
    SF_ERROR_CONNECT_VPN_FAILED, SF_ERROR_AUTH_FAILED, SF_ERROR_AUTH_TYPE_UNSUPPORTED
}
