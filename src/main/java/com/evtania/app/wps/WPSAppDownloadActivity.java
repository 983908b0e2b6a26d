/*
 * Downloads the WPS installer behind a closable loading screen, then hands the file to the system
 * package installer. beforeTaskInternal reads the launch arguments, and performTaskInternal starts
 * a FileDownloadTask that reports back through the DownloadCallback methods. Each stage posts an
 * InternalEvent.WPSAppDownload message to the named context. The canceled flag is set on cancel or
 * close. After that, later progress and completion callbacks are dropped and a late failure is
 * only logged.
 */
package com.evtania.app.wps;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.FileProvider;
import androidx.core.os.OperationCanceledException;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.loading.TaskLoadingActivity;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.session.SerializableSessionId;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.wps.params.WPSWordParameters;

import java.io.File;

/**
 * 设备上没有 WPS 应用时下载 WPS 安装程序，下载完成后打开系统的安装界面。
 * 下载过程以 InternalEvent.WPSAppDownload* 消息通知 SDK 实例
 */
public class WPSAppDownloadActivity extends TaskLoadingActivity implements FileDownloadTask.DownloadCallback {
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private String downloadUrl;
    private Params params;
    private CustomFields customHeaders;
    private SerializableSessionId sessionId;
    private String contextName;
    private InternalMessagePoster poster;
    private FileDownloadTask task;
    /**
     * Set before the task is canceled, so callbacks that still arrive afterwards send no second
     * event.
     */
    private boolean canceled;

    @Override
    protected boolean hasTitleView() {
        return false;
    }

    @Override
    protected String getMessageOnRunning() {
        return "正在下载 WPS 应用安装程序";
    }

    @Override
    protected String getWarningMessageOnCancel() {
        return "取消下载以后文档将不会被打开";
    }

    @Override
    protected boolean closable() {
        return true;
    }

    @Override
    protected boolean beforeTaskInternal(Bundle args) {
        // Returns false when there are no arguments or when ContextName is not valid. An invalid
        // or absent download URL falls back to the WPSWordParameters default instead of failing.
        if (args == null) {
            return false;
        }
        downloadUrl = args.getString("WPSAppDownloadUrl");
        if (!StringUtils.validUrl(downloadUrl)) {
            downloadUrl = new WPSWordParameters().getWpsAppDownloadURL();
        }
        params = args.getParcelable("params");
        customHeaders = args.getParcelable("CustomHeaders");
        sessionId = args.getParcelable("sessionId");
        contextName = args.getString("ContextName");
        poster = new InternalMessagePoster(args.getString("events.prefix"));
        return StringUtils.valid(contextName);
    }

    @Override
    protected void performTaskInternal() {
        // The installer is saved as wps_office.apk, with the custom headers applied to the
        // request, and this activity receives the callbacks.
        task = new FileDownloadTask("wps_office.apk", downloadUrl, customHeaders, null, false, false, this);
        task.start();
    }

    @Override
    protected void cancelTaskInternal(Throwable reason) {
        canceled = true;
        if (task != null) {
            task.cancel();
        }
        notifyTaskCanceled();
        Bundle data = eventData();
        data.putSerializable("Throwable", reason);
        poster.sendContextMessage(this, contextName, "InternalEvent.WPSAppDownloadCanceled", data);
    }

    @Override
    protected void closeInternal() {
        // Closing the screen counts as a cancel, with an OperationCanceledException as the reason.
        cancelTaskInternal(new OperationCanceledException());
    }

    @Override
    public void onDownloadStart() {
        // The start event is sent even after a cancel, because only the progress, completion and
        // failure callbacks check the flag.
        poster.sendContextMessage(this, contextName, "InternalEvent.WPSAppDownloadStart", eventData());
    }

    @Override
    public void onDownloadProgress(long currentSize, long totalSize, NetworkMetrics metrics, boolean indeterminate) {
        if (canceled) {
            return;
        }
        notifyTaskProgress(currentSize, totalSize);
        Bundle data = eventData();
        data.putParcelable("Progressive", new ProgressiveData("WPS 应用安装程序下载", currentSize, totalSize, metrics, indeterminate));
        poster.sendContextMessage(this, contextName, "InternalEvent.WPSAppDownloadProgress", data);
    }

    @Override
    public void onDownloadComplete(boolean offDisk, File file, byte[] bytes, String responseHeaders) {
        if (canceled) {
            return;
        }
        notifyTaskComplete();
        Bundle data = eventData();
        data.putString("DocumentFile", file.getAbsolutePath());
        // The complete event is posted before the installer is opened, so listeners learn of the
        // file even if no installer can be started.
        poster.sendContextMessage(this, contextName, "InternalEvent.WPSAppDownloadComplete", data);
        installPackage(file);
    }

    @Override
    public void onDownloadFailed(Throwable error) {
        if (canceled) {
            // After a cancel the failure is only logged, because the canceled event has already
            // been sent.
            RhLogger.e("WPS 应用安装程序的下载已经取消", error);
            return;
        }
        Bundle data = eventData();
        data.putSerializable("Throwable", error);
        data.putString("MessageText", error.getMessage());
        poster.sendContextMessage(this, contextName, "InternalEvent.WPSAppDownloadFailed", data);
        notifyTaskCanceled("WPS 应用安装程序下载失败：" + error.getMessage(), 2000L);
    }

    private void installPackage(File apk) {
        String authority = getApplicationInfo().packageName + ".OfficeFileProvider";
        // FileProvider.getUriForFile needs an authority declared for this app, here the package
        // name plus .OfficeFileProvider. The file must also lie under one of that provider's
        // configured paths, or the call throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, authority, apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME_TYPE);
        // The read grant lets the installer open the content URI; the new-task flag starts it in
        // its own task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app can install the package, the failure is only logged; the complete event
            // has already gone out.
            RhLogger.e("无法打开安装界面", e);
        }
    }

    private Bundle eventData() {
        // Every event carries the session id and document params, so the receiver can tell which
        // open request it concerns.
        Bundle data = new Bundle();
        data.putParcelable("SessionId", sessionId);
        data.putParcelable("Params", params);
        return data;
    }
}
