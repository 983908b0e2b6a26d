package com.garsadex.ssl;

/** Stand-in for the older VPN SDK's reasons for a status change (not served). */
public enum StatusChangedReason {
    USER_LOGIN, USER_LOGOUT, AUTH_FAILED
}
