/*
 * Every gateway exchange runs on one single-threaded worker, so `link` is opened, used and closed
 * only on that thread, in the order of the calls. `startPasswordAuth` always opens a fresh link.
 * `doSecondaryAuth` and the SMS resend reuse that link, and they fail until it exists. An I/O
 * error during the password step or a second step closes the link, and so does any reply word
 * other than OK, SMS or RENEW.
 */
package com.garsadex.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garsadex.sdk.base.SFAuthResultListener;
import com.garsadex.sdk.base.SFAuthType;
import com.garsadex.sdk.base.SFBaseMessage;
import com.garsadex.sdk.base.SFChangePswMessage;
import com.garsadex.sdk.base.SFRegetSmsListener;
import com.garsadex.sdk.base.SFSDKMode;
import com.garsadex.sdk.base.SFSmsMessage;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the VPN SDK's entry point (com.garsadex.sdk, which no registry serves). It authenticates with
 * the gateway for real (GatewayLink), step by step as the gateway asks (password, SMS code, new password), and
 * reports each step on the main thread to the listener; no tunnel is built.
 */
public class SFUemSDK {

    private static final SFUemSDK INSTANCE = new SFUemSDK();
    private static final int TIMEOUT_SECONDS = 10;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final SFAuth sfAuth = new SFAuth();
    private SFAuthResultListener listener;
    private GatewayLink link;

    public static SFUemSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, SFSDKMode mode, int options, Map<String, String> extra) {
    }

    public void setAuthResultListener(SFAuthResultListener listener) {
        this.listener = listener;
    }

    public SFAuth getSfAuth() {
        return sfAuth;
    }

    public void startPasswordAuth(String server, String user, String password) {
        worker.execute(() -> {
            logoutNow();
            try {
                link = new GatewayLink(server, TIMEOUT_SECONDS);
                report(link.request("AUTH " + user + "\t" + password));
            } catch (IOException e) {
                logoutNow();
                fail("cannot reach the VPN gateway: " + e.getMessage());
            }
        });
    }

    public void doSecondaryAuth(SFAuthType type, Map<String, String> params) {
        worker.execute(() -> {
            if (link == null) {
                fail("no authentication in progress");
                return;
            }
            try {
                if (type == SFAuthType.AUTH_TYPE_SMS) {
                    report(link.request("SMS " + params.get("svpn_inputsms")));
                } else if (type == SFAuthType.AUTH_TYPE_RENEW_PASSWORD) {
                    report(link.request("RENEW " + params.get("pripsw") + "\t" + params.get("newpsw")));
                } else {
                    fail("unsupported authentication step " + type);
                }
            } catch (IOException e) {
                logoutNow();
                fail(e.getMessage());
            }
        });
    }

    public void logout() {
        worker.execute(this::logoutNow);
    }

    private void logoutNow() {
        if (link != null) link.close();
        link = null;
    }

    private void report(String[] reply) {
        SFAuthResultListener l = listener;
        if (l == null) return;
        switch (reply[0]) {
            case "OK":
                main.post(() -> l.onAuthSuccess(new SFBaseMessage("")));
                break;
            case "SMS":
                SFSmsMessage sms = sms(reply);
                main.post(() -> l.onAuthProgress(SFAuthType.AUTH_TYPE_SMS, sms));
                break;
            case "RENEW":
                SFChangePswMessage renew = new SFChangePswMessage(reply.length > 1 ? reply[1] : "");
                main.post(() -> l.onAuthProgress(SFAuthType.AUTH_TYPE_RENEW_PASSWORD, renew));
                break;
            default:
                logoutNow();
                fail(reply.length > 1 ? reply[1] : reply[0]);
        }
    }

    /**
     * The fields follow the reply word. For example, `["SMS","p","60","true"]` gives phone `p`, a
     * countdown of 60 and `stillValid` true. A reply of just `"SMS"` gives an empty phone, a
     * countdown of -1 and false.
     */
    private static SFSmsMessage sms(String[] reply) {
        return new SFSmsMessage(reply.length > 1 ? reply[1] : "", reply.length > 2 ? Integer.parseInt(reply[2]) : -1,
                reply.length > 3 && Boolean.parseBoolean(reply[3]));
    }

    private void fail(String message) {
        SFAuthResultListener l = listener;
        if (l != null) main.post(() -> l.onAuthFailed(new SFBaseMessage(message)));
    }

    /** The SMS step's own requests. */
    public class SFAuth {

        public void regetSmsCode(SFRegetSmsListener smsListener) {
            regetSmsCodeWidthAuthId("", smsListener);
        }

        public void regetSmsCodeWidthAuthId(String authId, SFRegetSmsListener smsListener) {
            worker.execute(() -> {
                try {
                    String[] reply = link == null ? new String[]{"FAIL"} : link.request("RESEND");
                    boolean sent = "SENT".equals(reply[0]);
                    SFSmsMessage sms = sent ? sms(reply) : null;
                    main.post(() -> smsListener.onRegetSmsCode(sent, sms));
                } catch (IOException e) {
                    main.post(() -> smsListener.onRegetSmsCode(false, null));
                }
            });
        }
    }
}
