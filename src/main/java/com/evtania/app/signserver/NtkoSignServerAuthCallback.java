/*
 * Callbacks for the sign-server login flow: the dialog is cancelled, entered credentials are
 * submitted, or the login fails or succeeds. NtkoSignServerLoginDialogHandler calls the first two.
 */
package com.evtania.app.signserver;

import android.app.Activity;

import com.evtania.app.support.appcompat.Credentials;
import com.evtania.app.support.appcompat.NtkoSignServerCredentials;

/**
 * 登录签章服务器的流程：登录对话框取消、提交登录信息、登录成功或失败
 */
public interface NtkoSignServerAuthCallback {

    void onLoginSignServerCanceled();

    void doLoginSignServer(Activity activity, Credentials credentials);

    void onLoginSignServerFailed(Activity activity, String signServerAddress, Credentials credentials, Throwable e);

    void onLoginSignServerSucceed(Activity activity, NtkoSignServerCredentials credentials);
}
