/*
 * Empty implementation of every LifecycleListener method, so a subclass overrides only the events
 * it needs. Because each overload is its own empty method, overriding one form of an event does
 * nothing for the other forms. For example, overriding onUploadSucceed(UploadResponse) leaves
 * onUploadSucceed(String, String) silent.
 */
package com.evtania.app.support.callback;

import com.evtania.app.pdf.params.PDFStampAddResult;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.UploadResponse;

/**
 * LifecycleListener 的空实现，只需覆盖关心的回调
 */
public class SimpleLifecycleListener implements LifecycleListener {

    @Override
    public void onStartOpenDocument(String filePath, boolean isEncrypted) {
    }

    /**
     * Separate from the path-less overload below; each must be overridden on its own if both are
     * delivered.
     */
    @Override
    public void onDocumentOpened(String filePath, int docType, Params.RawFileType fileType) {
    }

    @Override
    public void onDocumentOpened(int docType, Params.RawFileType fileType) {
    }

    @Override
    public void onDocumentOpenFailed(String filePath, Throwable e) {
    }

    @Override
    public void onDocumentClosed(String filePath, boolean isModified) {
    }

    @Override
    public void onSaveDocument(String filePath) {
    }

    @Override
    public void onSaveDocumentFailed(String filePath) {
    }

    @Override
    public void onDocServiceAttached(String filePath) {
    }

    @Override
    public void onDocServiceDetached(String filePath) {
    }

    @Override
    public void onWPSClientServiceStopped() {
    }

    @Override
    public void onDownloadStart(String downloadURL) {
    }

    /**
     * Overriding only one of the two download progress forms leaves the other one a no-op.
     */
    @Override
    public void onDownloadProgress(ProgressiveData progressiveData) {
    }

    @Override
    public void onDownloadProgress(long total, long proceed) {
    }

    @Override
    public void onDownloadComplete(String filePath) {
    }

    /**
     * Both completion forms are empty; override the one carrying the detail you need.
     */
    @Override
    public void onDownloadComplete(DownloadResponse response) {
    }

    @Override
    public void onDownloadFailed(int errorCode, String errorMessage, Throwable exception) {
    }

    @Override
    public void onDownloadCanceled(String downloadURL, Throwable e) {
    }

    @Override
    public void onStartUpload(String documentId, String filePath, String documentTitle, String uploadURL) {
    }

    /**
     * Three upload progress forms (ProgressiveData, float with percentage, long); each does
     * nothing unless overridden.
     */
    @Override
    public void onUploadProgress(ProgressiveData progressiveData) {
    }

    @Override
    public void onUploadProgress(float bytes, float total, float percentage) {
    }

    @Override
    public void onUploadProgress(long bytes, long total) {
    }

    @Override
    public void onUploadFailed(String filePath, String uploadURL, String reason, int statusCode, Throwable e) {
    }

    /**
     * The failure form with the response text is independent of the one above.
     */
    @Override
    public void onUploadFailed(String filePath, String uploadURL, String reason, int statusCode, String response, Throwable e) {
    }

    @Override
    public void onUploadCanceled(String filePath, String uploadURL, String reason) {
    }

    @Override
    public void onUploadSucceed(UploadResponse response) {
    }

    /**
     * The string form does nothing even when the UploadResponse form is overridden.
     */
    @Override
    public void onUploadSucceed(String filePath, String response) {
    }

    @Override
    public void onLoginSignServerSucceed(String username, String serverAddress) {
    }

    @Override
    public void onLoginSignServerFailed(String username, String serverAddress, Throwable e) {
    }

    @Override
    public void onAddStampToPdfDocument(PDFStampAddResult result) {
    }

    /**
     * Stamp callbacks are empty too, so stamp events are ignored unless overridden.
     */
    @Override
    public void onDeleteStamp(String stampKey, PDFStampData data, int pageIndex) {
    }
}
