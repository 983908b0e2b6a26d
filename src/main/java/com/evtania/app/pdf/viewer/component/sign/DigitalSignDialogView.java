/*
 * Carries the stamping flow through dialogs on top of the sign-server login and stamp loading. A
 * progress dialog covers loading, login and download. Each failure path dismisses it and returns
 * the page to VIEW, while a non-empty stamp list goes straight to the selection dialog. A chosen
 * stamp is set on the page context as the pending stamp, and its .esp file is downloaded with the
 * login token and the last cookie. A password dialog then decodes the file: a decode error
 * re-opens the dialog, and a success leaves the view type as it is and prompts the user.
 */
package com.evtania.app.pdf.viewer.component.sign;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

import androidx.appcompat.app.AlertDialog;

import com.evtania.app.R;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.docsign.params.NtkoEspFile;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.signserver.StampPasswordHandler;
import com.evtania.app.support.CustomFieldKeyPair;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.SignServer;
import com.evtania.app.support.appcompat.Credentials;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.NtkoSignServerCredentials;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;
import com.evtania.app.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class DigitalSignDialogView extends BaseDigitalSignView
    implements FileDownloadTask.DownloadCallback {
    /**
     * The stamp picked in the selection dialog. Its SN names the temp file and it supplies the
     * download URL.
     */
    private SignServerRegisteredStamp mSelectedStamp;
    /**
     * The download target. Later steps judge success by whether this file exists.
     */
    private File mStampFile;
    /**
     * The result of decoding the downloaded file with the user's password.
     */
    private NtkoEspFile mEspFile;
    /**
     * The most recently shown progress dialog. isVisible and dismissProgressDialog act only on
     * this one.
     */
    private AlertDialog mProgressDialog;

    public DigitalSignDialogView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.DIGITAL_SIGN_DIALOG;
    }

    @Override
    protected void createInternal() {
        super.createInternal();
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void hide() {
        // The base cancels the tasks and this also closes the progress dialog. Because the base
        // failure paths call hide(), they close the dialog too.
        super.hide();
        dismissProgressDialog();
    }

    @Override
    public boolean isVisible() {
        // The view counts as visible only while the progress dialog is showing, so it reports
        // false while the selection or password dialog is open.
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    @Override
    public void show() {
        // The dialog is requested before the base starts the login check, so it covers the check.
        showProgressDialog(reader.getString(R.string.mosdk_sign_server_loading_stamps));
        super.show();
    }

    @Override
    public void onLoginSignServerCanceled() {
        super.onLoginSignServerCanceled();
        resetViewType();
    }

    @Override
    public void doLoginSignServer(Activity activity, Credentials credentials) {
        showProgressDialog(reader.getString(R.string.mosdk_sign_server_login_title));
        super.doLoginSignServer(activity, credentials);
    }

    @Override
    public void onLoginSignServerFailed(
            Activity activity,
            String signServerAddress,
            Credentials credentials,
            Throwable e) {
        super.onLoginSignServerFailed(activity, signServerAddress, credentials, e);
        dismissProgressDialog();
        resetViewType();
    }

    @Override
    public void onLoginSignServerSucceed(Activity activity, NtkoSignServerCredentials credentials) {
        // The progress dialog closes before the base starts the stamp load, which then runs with
        // no dialog shown.
        dismissProgressDialog();
        super.onLoginSignServerSucceed(activity, credentials);
    }

    @Override
    public void onLoadStamps(List<SignServerRegisteredStamp> stamps, Map<String, List<String>> serverResponseHeaders) {
        super.onLoadStamps(stamps, serverResponseHeaders);
        // After super the list is never null. An empty list ends the flow, and a non-empty one
        // opens the selection dialog through onStampListRequest.
        dismissProgressDialog();
        if (mSignServerStampList.isEmpty()) {
            resetViewType();
        } else {
            String userName = mSignServerCredentials.getUserName();
            RhLogger.d("已成功加载用户<" + userName + ">" +
                "的" + mSignServerStampList.size() + "个印章");
            onStampListRequest();
        }
    }

    @Override
    public void onLoadStampsFailed(Throwable e) {
        reader.toast(R.string.mosdk_sign_server_load_stamps_failed);
        dismissProgressDialog();
        resetViewType();
    }

    @Override
    public void handleMessage(Message msg) {
        // This is the reply from the stamp selection dialog, which was given this view as its
        // Handler. Only what 0 with a StampSelected parcelable moves on. A missing bundle or stamp
        // shows a toast, and any other what value only resets the view type.
        if (msg.what == 0) {
            Bundle data = msg.getData();
            if (data != null) {
                mSelectedStamp = data.getParcelable("StampSelected");
                if (mSelectedStamp != null) {
                    RhLogger.d("选择的印章：" + mSelectedStamp.getSignSN());
                    Bitmap stampBitmap = mSelectedStamp.decodeSignImage();
                    RhPDFPageContext pageContext = reader.getPageContext();
                    // The decoded image and the stamp data become the page context's pending stamp
                    // before the download starts.
                    pageContext.setPendingStamp(stampBitmap);
                    pageContext.setPendingStampData(mSelectedStamp);
                    downloadStampFromServer();
                    return;
                }
            }
            reader.toast(R.string.mosdk_sign_server_select_stamp_failed);
        }
        resetViewType();
    }

    private void downloadStampFromServer() {
        // The target file comes from IOUtils.safeCreateTempFile with the stamp SN and an .esp
        // suffix.
        mStampFile = IOUtils.safeCreateTempFile(mSelectedStamp.getSignSN(), ".esp");
        SignServer signServer = getSettings().getSignServer();
        String signServerAddr = mSelectedStamp.getSignURL(signServer);
        String sToken = mSignServerCredentials.getToken();
        // The token is sent twice: appended to the URL as ntkoToken and added as a form field of
        // the same name.
        signServerAddr += "&ntkoToken=" + sToken;
        FileDownloadTask downloadTask = FileDownloadTask.simple(mStampFile, signServerAddr, this);
        CustomFieldKeyPair param = new CustomFieldKeyPair("ntkoToken", sToken);
        downloadTask.addFormField(param);
        if (mLastServerResponseHeaders != null) {
            // Only the first SetCookie value from the last login or load response is forwarded,
            // under the same header name.
            List<String> cookies = mLastServerResponseHeaders.get("SetCookie");
            if (cookies != null && !cookies.isEmpty()) {
                downloadTask.addHeader(new CustomFieldKeyPair("SetCookie", cookies.get(0)));
            }
        }
        downloadTask.start();
    }

    @Override
    public void onDownloadStart() {
        showProgressDialog(reader.getString(R.string.mosdk_sign_server_downloading_stamp));
    }

    @Override
    public void onDownloadFailed(Throwable e) {
        reader.toast(R.string.mosdk_sign_server_download_stamp_failed);
        dismissProgressDialog();
        resetViewType();
    }

    @Override
    public void onDownloadProgress(
        long doneBytes, long totalBytes, NetworkMetrics metrics, boolean finished) {
        RhLogger.d("下载电子印章: " + metrics.getStatus());
    }

    @Override
    public void onDownloadComplete(
        boolean succeed, File stampFile, byte[] data, String filePath) {
        // The succeed flag and data are not read; the outcome depends on mStampFile existing. A
        // missing file goes through onDownloadFailed with an IOException.
        if (mStampFile != null && mStampFile.exists()) {
            RhLogger.d("电子印章文件已下载到: " + mStampFile.getAbsolutePath());
            dismissProgressDialog();
            showStampPasswordDialog();
        } else {
            onDownloadFailed(new IOException("下载的印章文件不存在"));
        }
    }

    /**
     * The dialog opens on the UI thread with a StampPasswordHandler that holds this view as its
     * callback, so the answer arrives in onStampPasswordSet or onStampPasswordCanceled.
     */
    private void showStampPasswordDialog() {
        StampPasswordHandler.Callback passwordSetCallback = this;
        reader.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    AppCompatAlertDialog.showPasswordAlert(
                        reader.getActivity(),
                        reader.getString(R.string.mosdk_sign_server_stamp_password_hint),
                        reader.getString(R.string.mosdk_sign_server_stamp_choose_hint),
                        new StampPasswordHandler(passwordSetCallback));
                }
            });
    }

    @Override
    public void onStampPasswordSet(String password) {
        if (mStampFile != null && mStampFile.exists()) {
            mEspFile = NtkoEspFile.decode(mStampFile, password);
            if (mEspFile != null) {
                // A decode error shows its message and re-opens the password dialog. The user can
                // retry until a decode succeeds or they cancel.
                if (mEspFile.hasError()) {
                    reader.toast(mEspFile.getError());
                    showStampPasswordDialog();
                } else {
                    // On success the view type is not reset, so the page stays in its current mode
                    // with the pending stamp set.
                    reader.toast(R.string.mosdk_annotation_click_to_add);
                }
                return;
            }
        }
        // Reached when the file is missing or decode returns null. The view type is reset here.
        reader.toast(R.string.mosdk_sign_server_decode_stamps_failed);
        resetViewType();
    }

    @Override
    public void onStampPasswordCanceled() {
        reader.toast(R.string.mosdk_sign_canceled);
        resetViewType();
    }

    private void showProgressDialog(String message) {
        reader.runOnUiThread(
            new Runnable() {
                @Override
                public void run() {
                    // This runs on the UI thread. Each call builds a new dialog and overwrites the
                    // field.
                    mProgressDialog = AppCompatAlertDialog.showProgressDialog(
                        getViewer().getActivity(),
                        reader.getString(R.string.mosdk_loading_label_wait),
                        message,
                        false);
                }
            });
    }

    private void dismissProgressDialog() {
        // The null check runs on the calling thread and the dismiss runs on the UI thread. The
        // field is not cleared, so isVisible relies on isShowing.
        if (mProgressDialog != null) {
            reader.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss();
                    }
                });
        }
    }
}
