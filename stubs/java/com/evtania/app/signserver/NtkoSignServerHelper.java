/*
 * Stand-in for the NTKO sign-server client (login, stamp list). The sign server's protocol is not
 * in this tree, so no request is made: every login reports failure through the callback, on the
 * main thread, as a real client facing an unreachable server would.
 */
package com.evtania.app.signserver;

import android.os.Handler;
import android.os.Looper;

public class NtkoSignServerHelper {

    static final String UNAVAILABLE = "无法连接签章服务器";

    private final String serverAddress;
    private final String userName;

    public NtkoSignServerHelper(String serverAddress, String userName) {
        this.serverAddress = serverAddress;
        this.userName = userName;
    }

    public void login(String password, final NtkoSignServerLoginCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginFailed(new java.io.IOException(UNAVAILABLE + ": " + serverAddress));
            }
        });
    }

    public String getServerAddress() {
        return serverAddress;
    }

    public String getUserName() {
        return userName;
    }
}
