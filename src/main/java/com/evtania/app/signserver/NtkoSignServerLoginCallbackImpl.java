/*
 * Default login result handler that only logs. Failures are logged with their throwable, and a
 * success logs the login name. Subclasses override whichever method needs real handling.
 */
package com.evtania.app.signserver;

import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.NtkoSignServerCredentials;

import java.util.List;
import java.util.Map;

/**
 * 只记录日志的登录回调，使用者覆盖需要的方法
 */
public class NtkoSignServerLoginCallbackImpl implements NtkoSignServerLoginCallback {

    @Override
    public void onLoginFailed(Throwable e) {
        RhLogger.e("登录签章服务器失败", e);
    }

    @Override
    public void onLoginSucceed(NtkoSignServerCredentials credentials, Map<String, List<String>> serverResponseHeaders) {
        // Null credentials log "null" instead of throwing.
        RhLogger.d("登录签章服务器成功: " + (credentials == null ? null : credentials.getLogin()));
    }
}
