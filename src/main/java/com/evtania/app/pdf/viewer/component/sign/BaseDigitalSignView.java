/*
 * Drives the sign-server part of stamping: checking a login, loading the user's registered stamps
 * and offering them for selection, with what happens after a choice left to subclasses. show()
 * validates the configured server and runs a login check with the default user name and password.
 * A successful check stores the credentials and response headers, then leads through
 * onLoginSignServerSucceed to a stamp-load task whose results come back through onLoadStamps or
 * onLoadStampsFailed. A failed check opens a login dialog whose handler is built with this view,
 * and doLoginSignServer runs an explicit login. hide() cancels all three background tasks and is
 * called by several failure paths.
 */
package com.evtania.app.pdf.viewer.component.sign;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.webkit.URLUtil;

import com.evtania.app.R;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SignServerDialogApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.signserver.NtkoSignServerAuthCallback;
import com.evtania.app.signserver.NtkoSignServerCheckLoginTask;
import com.evtania.app.signserver.NtkoSignServerLoadStampsTask;
import com.evtania.app.signserver.NtkoSignServerLoginCallbackImpl;
import com.evtania.app.signserver.NtkoSignServerLoginDialogHandler;
import com.evtania.app.signserver.NtkoSignServerLoginTask;
import com.evtania.app.signserver.NtkoSignServerStampsLoadCallback;
import com.evtania.app.signserver.StampPasswordHandler;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.SignServer;
import com.evtania.app.support.appcompat.Credentials;
import com.evtania.app.support.appcompat.NtkoSignServerCredentials;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class BaseDigitalSignView extends SubView implements SignServerDialogApi, NtkoSignServerStampsLoadCallback,
    StampPasswordHandler.Callback, NtkoSignServerAuthCallback {

    /**
     * Stamps from the last load. It starts empty and is replaced by onLoadStamps, which turns a
     * null input into an empty list, and by onLoadStampsFailed. Assignments here never set it to
     * null, and onStampListRequest branches on whether it is empty.
     */
    List<SignServerRegisteredStamp> mSignServerStampList = new ArrayList<>();
    /**
     * Set by each successful login and cleared when a login fails. onStampListRequest reuses its
     * user name to log in again, and DigitalSignDialogView reads its token for the download.
     */
    NtkoSignServerCredentials mSignServerCredentials;
    /**
     * Headers from the latest successful login or stamp load. DigitalSignDialogView forwards the
     * first SetCookie value from them on its stamp download.
     */
    Map<String, List<String>> mLastServerResponseHeaders;

    /**
     * These references let hide() cancel the running tasks with interruption and then drop them.
     */
    private NtkoSignServerLoadStampsTask mSignServerLoadStampsTask;
    private NtkoSignServerCheckLoginTask mSignServerCheckLoginTask;
    private NtkoSignServerLoginTask mSignServerLoginTask;

    BaseDigitalSignView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    protected void createInternal() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void hide() {
        if (mSignServerLoginTask != null) {
            mSignServerLoginTask.cancel(true);
            mSignServerLoginTask = null;
        }
        if (mSignServerCheckLoginTask != null) {
            mSignServerCheckLoginTask.cancel(true);
            mSignServerCheckLoginTask = null;
        }
        if (mSignServerLoadStampsTask != null) {
            mSignServerLoadStampsTask.cancel(true);
            mSignServerLoadStampsTask = null;
        }
    }

    @Override
    public void show() {
        // Settings are read on every show. A missing server, or an address that URLUtil rejects,
        // stops the flow here with a status message.
        SignServer signServer = getSettings().getSignServer();
        if (signServer == null || !URLUtil.isValidUrl(signServer.getServerAddress())) {
            hide();
            reader.popupBottomStatusMessage("无效的电子印章服务器设定");
            return;
        }

        // The check runs on the thread-pool executor, so it does not queue behind other AsyncTasks
        // on the default serial executor. Its two parameters are the default user name and
        // password from settings.
        mSignServerCheckLoginTask =
            new NtkoSignServerCheckLoginTask(
                signServer.getServerAddress(),
                new NtkoSignServerLoginCallbackImpl() {
                    @Override
                    public void onLoginFailed(Throwable e) {
                        // Credentials are cleared before the dialog opens, so onStampListRequest
                        // passes null if it is reached before a new login succeeds. The dialog
                        // handler is given this view as its target.
                        super.onLoginFailed(e);
                        hide();
                        reader.popupBottomStatusMessage(e.getMessage());
                        mSignServerCredentials = null;
                        Activity activity = getViewer().getActivity();
                        String title = activity.getString(
                            R.string.mosdk_sign_server_login_dialog_title);
                        NtkoSignServerLoginDialogHandler handler =
                            new NtkoSignServerLoginDialogHandler(activity, BaseDigitalSignView.this);
                        AppCompatAlertDialog.showLoginDialog(activity, title, signServer, handler);
                    }

                    @Override
                    public void onLoginSucceed(
                        NtkoSignServerCredentials credentials,
                        Map<String, List<String>> serverResponseHeaders) {
                        // The credentials and headers are stored before continuing, because later
                        // steps read them from the fields.
                        super.onLoginSucceed(credentials, serverResponseHeaders);
                        mSignServerCredentials = credentials;
                        mLastServerResponseHeaders = serverResponseHeaders;
                        onLoginSignServerSucceed(getViewer().getActivity(), credentials);
                    }
                });
        mSignServerCheckLoginTask.executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR,
            signServer.getDefaultUserName(),
            signServer.getDefaultPassword());
    }

    @Override
    public void onLoginSignServerCanceled() {

    }

    /**
     * Invalid input is reported through onLoginSignServerFailed with its own exception, so that
     * exception's text is shown. The page then returns to VIEW without hide() being called.
     */
    @Override
    public void doLoginSignServer(Activity activity, Credentials credentials) {
        if (credentials == null || !credentials.isValid()) {
            onLoginSignServerFailed(activity, null, credentials,
                new IllegalArgumentException("输入的登录信息无效"));
            reader.setPageViewType(RhPDFPageViewType.VIEW);
            return;
        }
        if (mSignServerLoginTask != null) {
            mSignServerLoginTask.cancel(true);
        }
        // The address is read again from settings rather than taken from the caller, and it must
        // pass URLUtil.isValidUrl.
        String signServerAddress = getSettings().getSignServer().getServerAddress();
        if (URLUtil.isValidUrl(signServerAddress)) {
            mSignServerLoginTask =
                new NtkoSignServerLoginTask(
                    signServerAddress,
                    new NtkoSignServerLoginCallbackImpl() {
                        @Override
                        public void onLoginFailed(Throwable e) {
                            super.onLoginFailed(e);
                            // The failure handling is posted to the main looper, so the hide, the
                            // view-type change and the message all run on the UI thread. The
                            // exception is dropped and null is passed on, so
                            // onLoginSignServerFailed shows its fallback text.
                            new Handler(Looper.getMainLooper()).post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        mSignServerCredentials = null;
                                        hide();
                                        reader.setPageViewType(RhPDFPageViewType.VIEW);
                                        onLoginSignServerFailed(activity, signServerAddress, credentials, null);
                                    }
                                });
                        }

                        @Override
                        public void onLoginSucceed(
                            NtkoSignServerCredentials credentials,
                            Map<String, List<String>> serverResponseHeaders) {
                            super.onLoginSucceed(credentials, serverResponseHeaders);
                            mSignServerCredentials = credentials;
                            mLastServerResponseHeaders = serverResponseHeaders;
                            onLoginSignServerSucceed(activity, mSignServerCredentials);
                        }
                    });
            // execute() uses the default AsyncTask executor, unlike the check in show(). The
            // credentials are the task's single parameter.
            mSignServerLoginTask.execute(credentials);
        } else {
            onLoginSignServerFailed(
                activity,
                signServerAddress,
                credentials,
                new IllegalArgumentException("设定的印章服务器地址无效"));
        }
    }

    @Override
    public void onLoginSignServerFailed(
        Activity activity,
        String signServerAddress,
        Credentials credentials,
        Throwable e) {
        // When e is null, as on the posted login failure, the fixed fallback text is shown;
        // otherwise the exception's message is shown.
        String message = e != null ? e.getMessage() : "登录到印章服务器失败";
        reader.popupBottomStatusMessage(message);
    }

    @Override
    public void onLoginSignServerSucceed(Activity activity, NtkoSignServerCredentials credentials) {
        if (mSignServerLoadStampsTask != null) {
            mSignServerLoadStampsTask.cancel(true);
        }
        SignServer signServer = getSettings().getSignServer();
        if (signServer == null || !URLUtil.isValidUrl(signServer.getServerAddress())) {
            hide();
            reader.setPageViewType(RhPDFPageViewType.VIEW);
            reader.popupBottomStatusMessage("无效的印章服务器设定");
            return;
        }
        // The load is keyed by the credentials' login value and reports back to this view. Any
        // earlier load was cancelled above before this one replaces it in the field.
        mSignServerLoadStampsTask =
            new NtkoSignServerLoadStampsTask(
                signServer.getServerAddress(), credentials.getLogin(), this);
        mSignServerLoadStampsTask.execute();
    }

    /**
     * A loaded list opens the selection dialog on the UI thread. This view is its Handler, so the
     * choice arrives in handleMessage. With no list, the user logs in again under the stored user
     * name with a null password; without stored credentials, null is passed and the login fails
     * at once.
     */
    @Override
    public void onStampListRequest() {
        if (mSignServerStampList != null && !mSignServerStampList.isEmpty()) {
            Handler selectionHandler = this;
            reader.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        AppCompatAlertDialog.showDigitalStampListDialog(
                            reader.getActivity(),
                            mSignServerStampList,
                            "确定",
                            "取消签批",
                            selectionHandler);
                    }
                });
        } else {
            // 没有印章列表时重新登录印章服务器
            Credentials userCredentials = mSignServerCredentials == null ? null
                : new Credentials(mSignServerCredentials.getUserName(), null);
            doLoginSignServer(reader.getActivity(), userCredentials);
        }
    }

    /**
     * Returns the page to VIEW mode. Subclasses call this to end the signing flow on cancel,
     * failure or error.
     */
    protected void resetViewType() {
        reader.setPageViewType(RhPDFPageViewType.VIEW);
    }

    @Override
    public void onLoadStamps(List<SignServerRegisteredStamp> stamps, Map<String, List<String>> serverResponseHeaders) {
        // Example: a null stamps argument becomes an empty list, which hides the view, returns to
        // VIEW and reports that no stamps were assigned.
        mSignServerStampList = stamps != null ? stamps : new ArrayList<>();
        mLastServerResponseHeaders = serverResponseHeaders;
        if (mSignServerStampList.isEmpty()) {
            hide();
            reader.setPageViewType(RhPDFPageViewType.VIEW);
            reader.popupBottomStatusMessage("没有找到分配的电子印章");
        }
    }

    @Override
    public void onLoadStampsFailed(Throwable e) {
        // The list is emptied so that a later onStampListRequest takes the re-login branch instead
        // of offering old stamps.
        mSignServerStampList = new ArrayList<>();
        hide();
        reader.setPageViewType(RhPDFPageViewType.VIEW);
        reader.popupBottomStatusMessage("加载电子印章列表失败");
        RhLogger.e("加载电子印章列表失败", e);
    }

    protected PDFSettings getSettings() {
        return reader.getSettings();
    }

    /**
     * The base has no view type of its own; DigitalSignDialogView returns DIGITAL_SIGN_DIALOG.
     */
    @Override
    public SubViewType getViewType() {
        return null;
    }
}
