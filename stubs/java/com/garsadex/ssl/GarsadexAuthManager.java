/*
 * Each login runs on its own new thread with its own `GatewayLink`, which the `finally` block
 * closes after the single AUTH exchange, on success as well. An OK reply tells every status
 * listener VPNONLINE and then tells the login listener. FAIL becomes `SF_ERROR_AUTH_FAILED`, any
 * other reply word becomes `SF_ERROR_AUTH_TYPE_UNSUPPORTED`, and an I/O error becomes
 * `SF_ERROR_CONNECT_VPN_FAILED`. The login listener is captured when the login starts.
 */
package com.garsadex.ssl;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.sdk.GatewayLink;
import com.garsadex.ssl.common.ErrorCode;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the older VPN SDK's login manager (com.garsadex.ssl, not served). A password login is one
 * exchange with the gateway (GatewayLink); this older API has no second step, so a gateway that asks for one
 * fails the login. Results and status changes come on the main thread.
 */
public class GarsadexAuthManager {

    public interface StatusChangedListener {
        void onStatusCallback(IConstants.VPNStatus status, StatusChangedReason reason);
    }

    private static final GarsadexAuthManager INSTANCE = new GarsadexAuthManager();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<StatusChangedListener> statusListeners = new ArrayList<>();
    private LoginResultListener loginListener;
    private int timeoutSeconds = 10;

    public static GarsadexAuthManager getInstance() {
        return INSTANCE;
    }

    public void setLoginResultListener(LoginResultListener listener) throws SFException {
        if (listener == null) throw new SFException("listener is null");
        loginListener = listener;
    }

    public void setAuthConnectTimeOut(int seconds) {
        timeoutSeconds = seconds;
    }

    public void addStatusChangedListener(StatusChangedListener listener) {
        statusListeners.add(listener);
    }

    public void startPasswordAuthLogin(Application application, Activity activity, IConstants.VPNMode mode, URL url,
                                       String user, String password) throws SFException {
        if (url == null) throw new SFException("no VPN address");
        LoginResultListener l = loginListener;
        new Thread(() -> {
            ErrorCode code;
            String message;
            GatewayLink link = null;
            try {
                link = new GatewayLink(url.toString(), timeoutSeconds);
                String[] reply = link.request("AUTH " + user + "\t" + password);
                if ("OK".equals(reply[0])) {
                    main.post(() -> {
                        for (StatusChangedListener s : statusListeners) s.onStatusCallback(IConstants.VPNStatus.VPNONLINE, StatusChangedReason.USER_LOGIN);
                        if (l != null) l.onLoginSuccess();
                    });
                    return;
                }
                code = "FAIL".equals(reply[0]) ? ErrorCode.SF_ERROR_AUTH_FAILED : ErrorCode.SF_ERROR_AUTH_TYPE_UNSUPPORTED;
                message = reply.length > 1 ? reply[1] : reply[0];
            } catch (IOException e) {
                code = ErrorCode.SF_ERROR_CONNECT_VPN_FAILED;
                message = e.getMessage();
            } finally {
                if (link != null) link.close();
            }
            ErrorCode c = code;
            String m = message;
            main.post(() -> {
                if (l != null) l.onLoginFailed(c, m);
            });
        }).start();
    }

    public void onActivityResult(int requestCode, int resultCode) {
    }
}
