/*
 * Callbacks for each stage of a document's life: opening, saving and closing, attaching to and
 * detaching from the document service, download and upload progress and results, sign-server login
 * and stamp changes. Several events have more than one overload carrying different detail, and
 * each overload is a separate method that implementers must handle on its own.
 */
package com.evtania.app.support.callback;

import com.evtania.app.pdf.params.PDFStampAddResult;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.UploadResponse;

/**
 * 文档生命周期的回调：打开、保存、关闭、下载、上传以及签章服务器登录
 */
public interface LifecycleListener {

    void onStartOpenDocument(String filePath, boolean isEncrypted);

    /**
     * Two overloads report the same event, with and without the file path.
     */
    void onDocumentOpened(String filePath, int docType, Params.RawFileType fileType);

    void onDocumentOpened(int docType, Params.RawFileType fileType);

    void onDocumentOpenFailed(String filePath, Throwable e);

    void onDocumentClosed(String filePath, boolean isModified);

    void onSaveDocument(String filePath);

    void onSaveDocumentFailed(String filePath);

    void onDocServiceAttached(String filePath);

    void onDocServiceDetached(String filePath);

    void onWPSClientServiceStopped();

    void onDownloadStart(String downloadURL);

    void onDownloadProgress(ProgressiveData progressiveData);

    /**
     * Parameter order is total first, then proceed; the long upload progress overload puts bytes
     * before total.
     */
    void onDownloadProgress(long total, long proceed);

    void onDownloadComplete(String filePath);

    /**
     * Alternative to the path-only completion callback, carrying the whole download response.
     */
    void onDownloadComplete(DownloadResponse response);

    void onDownloadFailed(int errorCode, String errorMessage, Throwable exception);

    void onDownloadCanceled(String downloadURL, Throwable e);

    void onStartUpload(String documentId, String filePath, String documentTitle, String uploadURL);

    void onUploadProgress(ProgressiveData progressiveData);

    /**
     * Float form of upload progress with a precomputed percentage, next to the ProgressiveData and
     * long forms.
     */
    void onUploadProgress(float bytes, float total, float percentage);

    void onUploadProgress(long bytes, long total);

    void onUploadFailed(String filePath, String uploadURL, String reason, int statusCode, Throwable e);

    /**
     * Same as the overload above, plus the server's response text.
     */
    void onUploadFailed(String filePath, String uploadURL, String reason, int statusCode, String response, Throwable e);

    void onUploadCanceled(String filePath, String uploadURL, String reason);

    /**
     * Carries the full UploadResponse (status, headers, body). The overload below carries only the
     * file path and the response as a string.
     */
    void onUploadSucceed(UploadResponse response);

    void onUploadSucceed(String filePath, String response);

    void onLoginSignServerSucceed(String username, String serverAddress);

    void onLoginSignServerFailed(String username, String serverAddress, Throwable e);

    void onAddStampToPdfDocument(PDFStampAddResult result);

    void onDeleteStamp(String stampKey, PDFStampData data, int pageIndex);
}
