/*
 * Result of one sign-server login attempt. On success it receives the credentials together with
 * the server's response headers, which may carry cookies.
 */
package com.evtania.app.signserver;

import com.evtania.app.support.appcompat.NtkoSignServerCredentials;

import java.util.List;
import java.util.Map;

/**
 * 签章服务器登录的结果
 */
public interface NtkoSignServerLoginCallback {

    void onLoginFailed(Throwable e);

    /**
     * @param serverResponseHeaders 服务器应答的头（含 Cookie）
     */
    void onLoginSucceed(NtkoSignServerCredentials credentials, Map<String, List<String>> serverResponseHeaders);
}
