/*
 * Runs a document download as a loading task. beforeTaskInternal reads and checks the argument
 * bundle, and performTaskInternal starts a FileDownloadTask with this activity as its callback.
 * The download callbacks update the task's progress and post internal events for the named context
 * through an InternalMessagePoster. On completion it verifies an MD5 checksum from the response
 * headers when one is present, decrypts encrypted documents through the first matching
 * DocumentDataProvider, and reports success half a second later on the main thread. The canceled
 * flag suppresses progress and completion handling, and every event carries the session id and
 * params built by eventData.
 */
package com.evtania.app.base.view.loading;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.os.OperationCanceledException;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.DocumentsLibrary;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.DocumentDataProvider;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.session.SerializableSessionId;
import com.evtania.app.utils.DocumentDataProviderUtils;
import com.evtania.app.utils.MD5Utils;
import com.evtania.app.utils.SimpleHttpHeadersParser;
import com.evtania.app.utils.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class FileDownloadActivity extends TaskLoadingActivity implements FileDownloadTask.DownloadCallback {

    protected SerializableSessionId sessionId;
    protected CustomFields customFields;
    protected CustomFields customHeaders;
    protected CustomFields customQueries;
    protected Params callbackParams;
    protected String contextName;
    protected String eventPrefix;

    /**
     * When false, or when the title is too long, the file is saved under the MD5 of the document
     * title rather than the title itself.
     */
    protected boolean keepOriginalName;
    private boolean encodeUriComponent;

    protected String fileSuffix;
    protected String originalFileName;

    protected FileDownloadTask task;
    /**
     * Set only by cancelTaskInternal and read by the download callbacks, which may still arrive
     * after cancellation.
     */
    protected boolean canceled;
    protected InternalMessagePoster mPoster;

    @Override
    protected boolean hasTitleView() {
        return false;
    }

    @Override
    protected String getMessageOnRunning() {
        return getString(R.string.mosdk_loading_downloading);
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
        // Returns true only when params is present, the context name is one of
        // RhPDFEvents.CONTEXTS, and the URL and file name derived from params are valid; a null
        // bundle yields false.
        setSecondaryMessageVisibility(View.GONE);
        if (args != null) {
            this.keepOriginalName = args.getBoolean("keepOriginalName", false);
            this.encodeUriComponent = args.getBoolean("encodeUriComponent", false);

            // 以下需要强制类型检查
            this.sessionId = args.getParcelable("sessionId");
            this.customFields = args.getParcelable("customFields");
            this.customHeaders = args.getParcelable("customHeaders");
            this.customQueries = args.getParcelable("customQueries");

            this.callbackParams = args.getParcelable("params");
            this.contextName = args.getString("ContextName");
            this.eventPrefix = args.getString("events.prefix");

            // Computed only for validation here; calling getDownloadFileName also fills fileSuffix
            // and originalFileName as a side effect.
            String url = callbackParams != null ? getDownloadUrl() : null;
            String fileName = callbackParams != null ? getDownloadFileName() : null;

            // The poster is created before the validation result is known, so it exists even when
            // this method returns false.
            mPoster = new InternalMessagePoster(eventPrefix);

            // 附加参数必须存在
            boolean parameterValid = callbackParams != null;

            // 下载文件及事件通信必须正常
            return parameterValid
                    && StringUtils.valid(contextName, url, fileName)
                    && RhPDFEvents.CONTEXTS.contains(contextName);
        }
        return false;
    }

    @Override
    protected void performTaskInternal() {
        setMessage(getString(R.string.mosdk_loading_downloading));
        String fileName = getDownloadFileName();
        String downloadUrl = getDownloadUrl();
        // Passing this activity as the DownloadCallback routes the task's start, progress, failure
        // and completion into the onDownload methods below.
        task = new FileDownloadTask(fileName, downloadUrl, customHeaders, customQueries, encodeUriComponent, false, this);
        task.start();
    }

    /**
     * 在线文档原始地址
     *
     * @return 在线文档原始地址
     */
    protected String getDownloadUrl() {
        return callbackParams.getDocumentRemoteAddress();
    }

    /**
     * 简单获取转化为 MD5 的文件名
     *
     * @return String
     */
    protected String getDownloadFileName() {
        fileSuffix = callbackParams.getRawFileType().getSuffix();
        String fileName = callbackParams.getDocumentTitle();

        String fileNameWithSuffix;

        // The limit is measured in bytes of the default charset, which is UTF-8 on Android. For
        // example, a title of 50 Chinese characters is 150 bytes, which is over 127, so the MD5
        // name is used even when keepOriginalName is true.
        boolean outOfLengthLimit = (fileName + fileSuffix).getBytes().length > 127;
        if (outOfLengthLimit || !keepOriginalName) {
            // originalFileName holds the base name without the suffix; onDownloadComplete reuses
            // it to name the decrypted copy.
            originalFileName = MD5Utils.encodeToString(fileName);
            fileNameWithSuffix = originalFileName + fileSuffix;
        } else {
            originalFileName = fileName;
            fileNameWithSuffix = fileName + fileSuffix;
        }
        return fileNameWithSuffix;
    }

    @Override
    public void onDownloadStart() {
        sendDownloadStartMessage();
    }

    @Override
    public void onDownloadProgress(long currentSize, long totalSize, NetworkMetrics metrics, boolean indeterminate) {
        // After cancellation, progress is neither shown nor posted.
        if (!canceled) {
            notifyTaskProgress(currentSize, totalSize);
            sendDownloadProgressMessage(currentSize, totalSize, metrics, indeterminate);
        }
    }

    @Override
    public void onDownloadFailed(Throwable err) {
        if (canceled) {
            RhLogger.e("下载任务已经取消", err);
        } else {
            sendDownloadFailedMessage(err);
        }
        // The task is ended with the error text and a 2000 ms delay in both branches; only the
        // failure event is skipped after a cancel.
        notifyTaskCanceled("文档下载失败：" + err.getMessage(), 2000L);
    }

    @Override
    protected void cancelTaskInternal(Throwable reason) {
        // The flag is set before the task is cancelled, so callbacks that arrive during or after
        // cancellation see it and stop.
        canceled = true;
        if (task != null) {
            task.cancel();
        }
        notifyTaskCanceled();
        sendDownloadCanceledMessage(reason);
    }

    @Override
    protected void closeInternal() {
        // Closing the screen is handled as a cancel, with an OperationCanceledException as the
        // reason.
        cancelTaskInternal(new OperationCanceledException());
    }

    @Override
    public void onDownloadComplete(boolean cached, File file, byte[] bytes, String responseHeaders) {

        if (canceled) {
            RhLogger.e("下载任务已经取消");
            return;
        }
        // The local path is stored before verification, so params carries the downloaded file's
        // path even if the checksum or decryption later fails.
        callbackParams.setDocumentLocalAddress(file.getAbsolutePath());

        Map<String, List<String>> responseHeadersMap = SimpleHttpHeadersParser.parseText(responseHeaders);

        /* 校验下载文件完整性 */
        if (responseHeadersMap != null && !responseHeadersMap.isEmpty()) {
            // Headers are tried in the order Content-Checksum, Content-Hash, Hash, and only the
            // first value of the first non-empty one is checked. Verification is skipped when no
            // headers were parsed or none of these headers is present.
            List<String> checksum = responseHeadersMap.get("Content-Checksum");
            if (checksum == null || checksum.isEmpty()) {
                checksum = responseHeadersMap.get("Content-Hash");
                if (checksum == null || checksum.isEmpty()) {
                    checksum = responseHeadersMap.get("Hash");
                }
            }
            if (checksum != null && !checksum.isEmpty()) {
                RhLogger.d("Downloaded file checksum: " + checksum);
                boolean valid = MD5Utils.checkMD5(checksum.get(0), file);
                if (!valid) {
                    RhLogger.e("文件完整性校验失败");
                    // Sets the inherited cancel delay to 2000 ms before reporting the integrity
                    // failure.
                    CANCEL_DELAY_MILLIS = 2000L;
                    onDownloadFailed(new SecurityException(getString(R.string.mosdk_loading_download_checksum_failed)));
                    return;
                }
            }
        }

        /* 处理加密文档 */
        if (isEncryptedFile()) {
            List<Class<? extends DocumentDataProvider>> providers;
            boolean decodeFailed = false;
            DocumentDataProvider cryptoProvider = null;
            Exception exception = null;
            File destFile = null;
            try {
                // Each provider class is created through its no-arg constructor, and the first one
                // whose isAssignableFor returns true is used. Non-matching instances are reset to
                // null, so a loop with no match leaves cryptoProvider null and decryption counts
                // as failed.
                providers = DocumentsLibrary.getInstance().queryEncryptedDocumentProviders(this);
                if (providers != null && !providers.isEmpty()) {
                    for (Class<? extends DocumentDataProvider> clazz : providers) {
                        cryptoProvider = clazz.newInstance();

                        // 此处通过 CustomFields 构建查询参数
                        boolean assignableFor = cryptoProvider.isAssignableFor(
                                callbackParams.getDocumentRemoteAddress(),
                                customFields != null ? customFields.toQueryParams() : null,
                                responseHeadersMap,
                                Params.DataType.ENCRYPTED_FILE,
                                DocumentDataProvider.CallbackType.DOWNLOAD);
                        if (assignableFor) {
                            break;
                        } else {
                            cryptoProvider = null;
                        }
                    }

                    if (cryptoProvider != null) {
                        // The decrypted copy sits beside the download. For example, base "abc" and
                        // suffix ".pdf" give "abc_decrypted.pdf"; any earlier copy with that name
                        // is deleted first.
                        destFile = new File(file.getParent(), originalFileName + "_decrypted" + fileSuffix);

                        if (destFile.exists()) {
                            destFile.delete();
                        }
                        // try-with-resources closes both streams; any exception from here or from
                        // newInstance is caught below and reported as a failed download.
                        try (FileInputStream fis = new FileInputStream(file);
                             FileOutputStream fos = new FileOutputStream(destFile)) {
                            DocumentDataProviderUtils.decode(cryptoProvider, fis, fos);

                            fos.flush();
                        }
                    } else {
                        decodeFailed = true;
                    }
                } else {
                    decodeFailed = true;
                }
            } catch (Exception err) {
                exception = err;
                decodeFailed = true;
            }

            if (decodeFailed) {
                CANCEL_DELAY_MILLIS = 2000L;
                // If decryption failed without an exception, meaning there was no provider list or
                // no match, an IllegalStateException is reported instead.
                onDownloadFailed(exception != null ? exception
                        : new IllegalStateException("No document data provider available for encrypted file"));
                return;
            } else {
                RhLogger.d("文档已解密");
                // From here on, file refers to the decrypted copy, so the response path points to
                // it rather than to the encrypted download.
                file = destFile;
            }
        }

        notifyTaskComplete();
        String filePath = file.getAbsolutePath();

        // The success event is posted 500 ms after notifyTaskComplete, on the main thread,
        // regardless of which thread delivered the completion.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DownloadResponse response = new DownloadResponse(filePath, responseHeadersMap, ResponseType.BINARY, null, null);
                sendDownloadCompleteMessage(response);
            }
        }, 500L);
    }

    protected boolean isEncryptedFile() {
        return callbackParams.isEncryptedFile();
    }

    protected void sendDownloadProgressMessage(long currentSize, long totalSize, NetworkMetrics metrics, boolean indeterminate) {
        Bundle data = eventData();
        // Progress is wrapped in a ProgressiveData under the key "Progressive", alongside the
        // session id and params.
        data.putParcelable("Progressive", new ProgressiveData("文档下载", currentSize, totalSize, metrics, indeterminate));

        mPoster.sendContextMessage(this, contextName, "InternalEvent.DownloadTaskProgress", data);
    }

    protected void sendDownloadStartMessage() {
        Bundle data = eventData();
        mPoster.sendContextMessage(this, contextName, "InternalEvent.DownloadTaskStart", data);
    }

    protected void sendDownloadFailedMessage(Throwable err) {
        Bundle data = eventData();
        data.putSerializable("Throwable", err);
        data.putString("MessageText", err.getMessage());
        mPoster.sendContextMessage(this, contextName, "InternalEvent.DownloadTaskFailed", data);
    }

    protected void sendDownloadCanceledMessage(Throwable err) {
        Bundle data = eventData();
        data.putSerializable("Throwable", err);
        mPoster.sendContextMessage(this, contextName, "InternalEvent.DownloadTaskCanceled", data);
    }

    protected void sendDownloadCompleteMessage(DownloadResponse finalResponse) {
        Bundle data = eventData();
        data.putParcelable("InternalEvent.DownloadTaskResponse", finalResponse);
        mPoster.sendContextMessage(this, contextName, "InternalEvent.DownloadTaskSucceed", data);
    }

    /**
     * A new Bundle is built for each event, so the extras added by one sender never leak into
     * another.
     */
    protected Bundle eventData() {
        Bundle data = new Bundle();
        data.putParcelable("SessionId", this.sessionId);
        data.putParcelable("Params", this.callbackParams);
        return data;
    }
}
