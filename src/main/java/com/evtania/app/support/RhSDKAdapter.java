/*
 * Bridges a document API's internal message bus to its registered lifecycle listeners, and holds
 * an Activity reference plus license-check helpers. Messages arrive in onReceiveInternalMessage,
 * which unpacks fixed Bundle keys, routes known upload and download events to the matching notify
 * method, and then passes every accepted message to the subclass's handleInternalMessage. Each
 * notify method loops over getDocumentApi().getLifecycleListeners() and often calls several
 * overloads of the same callback. The notify methods share lastSeenDocumentFilePath as a fallback
 * path and mLastProgressEvtTime as one 500 ms progress throttle. destroy clears the context and
 * provision and unregisters the API from DocumentsLibrary, after which getContext returns null.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.evtania.app.activation.Provision;
import com.evtania.app.base.event.InternalMessageListener;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.exceptions.FloatingNumberExceedException;
import com.evtania.app.exceptions.InvalidLicenseException;
import com.evtania.app.exceptions.LicenseExpiredException;
import com.evtania.app.exceptions.LicenseFailedException;
import com.evtania.app.exceptions.LicenseLockedException;
import com.evtania.app.exceptions.LicenseNotFoundException;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.SDKInitParams;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.utils.UIHelper;

import java.util.Calendar;
import java.util.Date;

abstract class RhSDKAdapter implements InternalMessageListener {

    /**
     * Time in epoch milliseconds of the last progress event passed on; 0 means none has passed
     * yet, so the first event always goes through. Upload and download progress share this value,
     * so an event of either kind can hold back the other for 500 ms.
     */
    protected long mLastProgressEvtTime = 0;
    protected final InternalMessagePoster mEvtMessagePoster;
    protected Activity contextRef;
    protected RhDocumentApi documentApi;
    /**
     * Most recent non-null document path seen by the open, opened and save notifications, and any
     * path given to notifyOnUploadStart; it fills in the path when a close or upload-success
     * notification has none.
     */
    protected String lastSeenDocumentFilePath;
    protected Provision mProvision;
    protected boolean initialized;

    /**
     * The poster comes from the API, and the adapter starts initialized until destroy is called.
     */
    RhSDKAdapter(Activity context, RhDocumentApi api) {
        mEvtMessagePoster = api.createMessagePoster();
        contextRef = context;
        documentApi = api;
        initialized = true;
    }

    /**
     * Clearing initialized makes getContext return null even if updateContext later sets a new
     * activity, so toast and run no longer use an activity after this.
     */
    public void destroy() {
        mProvision = null;
        initialized = false;
        if (contextRef != null) {
            contextRef = null;
        }
        DocumentsLibrary.getInstance().removeReader(documentApi);
    }

    public Activity getContext() {
        // Returns null once destroy has run or no activity is set; callers such as toast and
        // checkAndToastLicenseInfo skip their work in that case.
        return initialized && contextRef != null ? contextRef : null;
    }

    public void updateContext(Activity context) {
        contextRef = context;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    @Override
    public void onReceiveInternalMessage(String from, String to, String event, Bundle bundle) {
        boolean hasBundle = bundle != null;

        // contextAccepted returns true here, so every message is handled unless a subclass
        // overrides it.
        if (contextAccepted(event, to)) {

            // Each value is read up front under a fixed key. With no bundle, params is null, so
            // start and failure uploads send nothing, the download start and cancel callbacks get
            // a null address, and statusCode is 0.
            Params params = hasBundle ? bundle.getParcelable("Params") : null;
            UploadResponse uploadResponse = hasBundle ? bundle.getParcelable("UploadResponseData") : null;
            String msgtext = hasBundle ? bundle.getString("MessageText") : null;
            String filepath = hasBundle ? bundle.getString("DocumentFile") : null;
            String responseText = hasBundle ? bundle.getString("UploadResponseText") : null;
            int statusCode = hasBundle ? bundle.getInt("UploadResponseStatusCode") : 0;
            Throwable throwable = hasBundle ? (Throwable) bundle.getSerializable("Throwable") : null;

            // Events not listed here are not notified directly; they still reach
            // handleInternalMessage below.
            switch (event) {
                case "InternalEvent.UploadTaskStart":
                    if (null != params) {
                        notifyOnUploadStart(params.getDocumentId(),
                                filepath,
                                params.getDocumentTitle(),
                                params.getDocumentRemoteAddress());
                    }
                    break;
                case "InternalEvent.UploadTaskProgress":
                    // Progress values are read under their own keys, and the call is throttled
                    // inside notifyOnUploadProgress.
                    if (bundle != null) {
                        float bytes = bundle.getFloat("bytesUploaded");
                        float total = bundle.getFloat("totalBytes");
                        float percentage = bundle.getFloat("progress");
                        NetworkMetrics metrics = bundle.getParcelable("metrics");
                        notifyOnUploadProgress(bytes, total, percentage, metrics);
                    }
                    break;
                case "InternalEvent.UploadTaskComplete":
                    // Called even if the bundle lacked the response, so listeners can receive
                    // null.
                    notifyOnUploadComplete(uploadResponse);
                    break;
                case "InternalEvent.UploadTaskFailed":
                    if (params != null) {
                        notifyOUploadFailed(filepath,
                                params.getDocumentRemoteAddress(),
                                msgtext,
                                statusCode,
                                responseText,
                                throwable);
                    }
                    break;

                case "InternalEvent.DownloadTaskStart":
                    notifyOnDownloadStart(params != null ? params.getDocumentRemoteAddress() : null);
                    break;

                case "InternalEvent.DownloadTaskProgress":
                    if (hasBundle) {
                        notifyOnDocumentDownloadProgress(bundle.getParcelable("Progressive"));
                    }

                    break;
                case "InternalEvent.DownloadTaskFailed":
                    notifyOnDocumentDownloadFailed(msgtext, throwable);
                    break;
                case "InternalEvent.DownloadTaskSucceed":
                    if (hasBundle) {
                        // The response is stored under the event-style key, not a plain field
                        // name; a missing response sends no notification.
                        DownloadResponse downloadResponse = bundle.getParcelable("InternalEvent.DownloadTaskResponse");
                        if (null != downloadResponse) {
                            notifyOnDownloadComplete(downloadResponse);
                        }
                    }
                    break;

                case "InternalEvent.DownloadTaskCanceled":
                    notifyOnDownloadCanceled(params != null ? params.getDocumentRemoteAddress() : null, throwable);
                    break;
            }

            // Runs after the built-in dispatch for every accepted event, known or not, so a
            // subclass sees each message after the listeners have been told.
            handleInternalMessage(from, event, bundle);
        }
    }

    protected boolean contextAccepted(String eventName, String contextName) {
        return true;
    }

    @Override
    public boolean accept(String contextName, String eventName) {
        return true;
    }

    protected abstract void handleInternalMessage(String from, String event, Bundle bundle);

    protected boolean isProgressEventTimePass() {
        // Passes when no event has passed yet or at least 500 ms have gone by. Example: last pass
        // at 10000, an event at 10400 is dropped, one at 10500 passes.
        return mLastProgressEvtTime == 0 || System.currentTimeMillis() - mLastProgressEvtTime >= 500;
    }

    protected void notifyOnLoginSignSererFailed(String username, String address, Throwable throwable) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onLoginSignServerFailed(username, address, throwable);
        }
    }

    protected void notifyOnLoginSignSererSucceed(String username, String address) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onLoginSignServerSucceed(username, address);
        }
    }

    protected void notifyOnOpenFile(String path, boolean readonly) {
        if (path != null)
            lastSeenDocumentFilePath = path;

        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onStartOpenDocument(path, readonly);
        }
    }

    /**
     * The path is stored before listeners run, so a later close with a null path reports this
     * file. Each listener gets both the path-aware and the count-only callback.
     */
    protected void notifyOnDocumentOpened(final String file, final int pageCount, Params.RawFileType dataType, Throwable throwable) {
        documentApi.setupAfterDocumentOpened();
        if (file != null) {
            lastSeenDocumentFilePath = file;
        }

        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDocumentOpened(file, pageCount, dataType);
            listener.onDocumentOpened(pageCount, dataType);
        }
        documentApi.setupAfterDocumentOpened();
    }

    protected void notifyOnOpenFileFailed(String path, Throwable throwable) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDocumentOpenFailed(path, throwable);
        }
    }

    protected void notifyOnSaveDocument(String path) {
        if (path != null)
            lastSeenDocumentFilePath = path;

        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onSaveDocument(path);
        }
    }

    protected void notifyOnSaveDocumentFailed(String path) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onSaveDocumentFailed(path);
        }
    }

    protected void notifyOnDocumentClosed(String filePath, boolean isModified) {
        // API cleanup runs before listeners are told, and a null path is replaced by the last path
        // seen.
        documentApi.setupAfterDocumentClosed();

        if (filePath == null)
            filePath = lastSeenDocumentFilePath;

        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDocumentClosed(filePath, isModified);
        }
    }

    protected void notifyOnDownloadStart(String address) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDownloadStart(address);
        }
    }

    protected void notifyOnDownloadCanceled(String remoteAddresss, Throwable throwable) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDownloadCanceled(remoteAddresss, throwable);
        }
    }

    /**
     * Both overloads are called per listener; response must be non-null because getFilePath is
     * called on it, and the only caller in this class checks that.
     */
    protected void notifyOnDownloadComplete(DownloadResponse response) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onDownloadComplete(response.getFilePath());
            listener.onDownloadComplete(response);
        }
    }

    protected void notifyOnDocumentDownloadFailed(String message, Throwable throwable) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            // The status code is always 0 here, as download failures carry only a message and a
            // throwable.
            listener.onDownloadFailed(0, message, throwable);
        }
    }

    protected void notifyOnDocumentDownloadProgress(ProgressiveData progressiveData) {
        if (progressiveData != null && isProgressEventTimePass()) {
            // Only a passed event moves the timestamp, so a steady stream passes one per 500 ms.
            mLastProgressEvtTime = System.currentTimeMillis();
            for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
                listener.onDownloadProgress(progressiveData);
                listener.onDownloadProgress(progressiveData.getTotal(), progressiveData.getProceed());
            }
        }
    }

    /**
     * Passes the response text in the slot that notifyOUploadFailed gives to the message, using
     * the five-argument listener overload.
     */
    protected void notifyOnDocumentUploadFailed(String filePath, String remoteAddress, String response,
                                                int statusCode, Throwable error) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onUploadFailed(filePath, remoteAddress, response, statusCode, error);
        }
    }

    protected void notifyOUploadFailed(String filePath,
                                       String remoteAddress,
                                       String message,
                                       int statusCode,
                                       String response,
                                       Throwable error) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onUploadFailed(filePath, remoteAddress, message, statusCode, response, error);
        }
    }

    /**
     * Unlike the download path, the timestamp moves after all listeners have been called.
     * completed is true only for exactly 100f; 99.99f counts as unfinished. Casting to long
     * truncates, so 1536.7 bytes reports as 1536.
     */
    protected void notifyOnUploadProgress(float bytes, float total, float percentage, NetworkMetrics metrics) {
        if (isProgressEventTimePass()) {
            for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
                listener.onUploadProgress(bytes, total, percentage);
                boolean completed = percentage == 100f;
                ProgressiveData progressiveData = new ProgressiveData(
                        "文档上传",
                        (long) bytes, (long) total, metrics, completed);
                listener.onUploadProgress(progressiveData);
                listener.onUploadProgress((long) bytes, (long) total);
            }
            mLastProgressEvtTime = System.currentTimeMillis();
        }
    }

    protected void notifyOnUploadStart(String documentId, String filePath, String documentTitle, String remoteAddress) {
        // Set even when filePath is null, which then clears the fallback used by later close and
        // upload-success notifications.
        lastSeenDocumentFilePath = filePath;
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            listener.onStartUpload(documentId, filePath, documentTitle, remoteAddress);
        }
    }

    protected void notifyOnUploadComplete(UploadResponse uploadResponse) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            // The generic callback runs for every listener, even with a null response; the typed
            // callbacks below follow only for a non-null response.
            listener.onUploadSucceed(uploadResponse);

            if (uploadResponse != null) {
                ResponseType type = uploadResponse.type();

                // The path comes from the current PDF view context, then from the last seen path;
                // with no view context it stays null.
                PDFViewContext pdfViewContext = RhSDKAdapter.this.getDocumentApi().getPDFViewContext();
                String filePath = null;
                if (null != pdfViewContext) {
                    filePath = pdfViewContext.getFilePath();
                    if (null == filePath)
                        filePath = this.lastSeenDocumentFilePath;
                }

                // Only TEXT and JSON produce a path-and-body callback; a JSON body is sent as its
                // toString text.
                switch (type) {
                    case TEXT:
                        listener.onUploadSucceed(filePath, uploadResponse.string());
                        break;
                    case JSON:
                        listener.onUploadSucceed(filePath, uploadResponse.json().toString());
                        break;
                }
            }
        }
    }

    /**
     * Checks in order and returns the first match: 1 if the provision is fulfilled, 5 if the
     * license type is named EVALUATE, 2 if there is no expiration date, 3 if that date is before
     * now, otherwise 0. Example: an unfulfilled non-evaluation license that expired yesterday
     * returns 3.
     */
    int licenseRequired() {
        Provision p = Provision.getInstance();
        if (p.isFulfilled())
            return 1;

        if (null != p.getLicenseType() && "EVALUATE".equals(p.getLicenseType().name()))
            return 5;

        Date date = p.getExpirationDate();
        if (null == date)
            return 2;

        Calendar expiration = Calendar.getInstance();
        expiration.setTime(date);

        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        if (expiration.before(now))
            return 3;

        return 0;
    }

    void checkLicense() {
        // Init params are read on the calling thread before the task starts.
        final SDKInitParams mInitParams = getDocumentApi().getInitParams();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Provision.invoke runs on the AsyncTask background thread. Any Throwable is
                // caught and only logged with a message chosen by exception type, so nothing
                // reaches the caller and the task always returns null.
                try {
                    Provision.getInstance().invoke(mInitParams.getApplicationContext(),
                            mInitParams.getProductName(),
                            mInitParams.getApplicationKey());
                } catch (Throwable thr) {
                    if (thr instanceof InvalidLicenseException) {
                        RhLogger.d("无效的授权");
                    } else if (thr instanceof FloatingNumberExceedException) {
                        RhLogger.d("序列号授权数余量不足，无法在新设备上激活");
                    } else if (thr instanceof LicenseFailedException) {
                        RhLogger.d("在新设备上激活失败, 可能原因为: " + thr.getMessage());
                    } else if (thr instanceof LicenseExpiredException) {
                        RhLogger.d("授权已过期");
                    } else if (thr instanceof LicenseLockedException) {
                        RhLogger.d("授权已锁定");
                    } else if (thr instanceof LicenseNotFoundException) {
                        RhLogger.d("授权不存在");
                    } else {
                        RhLogger.d("授权状态异常" + " - " + thr.getMessage());
                    }
                }

                return null;
            }
        }.execute();
    }

    void checkAndToastLicenseInfo() {
        Activity cxt = getContext();
        if (cxt != null) {
            // Per-app private preferences hold a counter under "round".
            SharedPreferences preferences = cxt.getSharedPreferences("LicenseCheckData", Context.MODE_PRIVATE);

            int state = licenseRequired();
            // For the listed states the counter grows by one per call and stops at 10: a stored 9
            // becomes 10, and 10 stays 10. Any other state, such as 0 or 5, clears the whole
            // preferences file, resetting the counter.
            if (state == 1 ||
                    state == 2 ||
                    state == 4 ||
                    state == 3) {
                int round = preferences.getInt("round", 0);
                if (round < 10) {
                    preferences.edit().putInt("round", round + 1).apply();
                }
            } else {
                preferences.edit().clear().apply();
            }
        }
    }

    /**
     * Does nothing once the adapter is destroyed or has no activity.
     */
    protected void toast(String msg) {
        Activity cxt = getContext();
        if (cxt != null) {
            UIHelper.toast(cxt, msg, true);
        }
    }

    RhDocumentApi getDocumentApi() {
        return documentApi;
    }


    /**
     * Posts to the UI thread through the activity when it is an AppCompatActivity; otherwise,
     * including when the context is null, a main-looper Handler is used, so the runnable still
     * runs after destroy.
     */
    protected void run(Runnable r) {
        Activity ctx = getContext();
        if (ctx instanceof AppCompatActivity) {
            ((AppCompatActivity) ctx).runOnUiThread(r);
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }

}
