/*
 * Loads stamps from a PDF on a background thread and reports either the result or a failure code
 * to the callback on the main thread. doInBackground sets mResultCode on each null path, and
 * onPostExecute reads it only when the result is null. The document is opened for writing before
 * stamps are loaded, with the same password passed to both calls.
 */
package com.evtania.app.pdf.task.stamp;

import android.os.AsyncTask;

import com.evtania.app.docsign.jni.DocsignApi;
import com.evtania.app.docsign.params.NativeLoadStampResult;
import com.evtania.app.pdf.task.RhPdfTaskParameters;

import java.io.File;

/**
 * 读取 PDF 文档中的印章（批注）。-2：参数无效，-1：文档无法打开，-3：读取失败。
 */
public class RhPdfRetrieveStampTask extends AsyncTask<RhPdfTaskParameters.Simple, Void, NativeLoadStampResult> {

    private final StampRetrieveCallback mCallback;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask makes the background write
     * visible on the main thread.
     */
    private int mResultCode = 0;

    public RhPdfRetrieveStampTask(StampRetrieveCallback callback) {
        this.mCallback = callback;
    }

    @Override
    protected NativeLoadStampResult doInBackground(RhPdfTaskParameters.Simple... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            mResultCode = -2;
            return null;
        }
        RhPdfTaskParameters.Simple simple = params[0];
        DocsignApi natives = simple.getDocsignApi();
        String filePath = simple.getFilePath();
        if (natives == null || filePath == null) {
            mResultCode = -2;
            return null;
        }
        // A document that cannot be opened gives -1 before any stamp reading is tried.
        if (!natives.openPDFDocumentWriter(filePath, simple.getFilePassword())) {
            mResultCode = -1;
            return null;
        }
        NativeLoadStampResult result = natives.loadStamps(new File(filePath), simple.getFilePassword());
        // Only a null from the loader sets -3; a non-null result keeps the code at 0 and goes to
        // onStampRetrieveResult.
        if (result == null) {
            mResultCode = -3;
        }
        return result;
    }

    @Override
    protected void onPostExecute(NativeLoadStampResult result) {
        if (mCallback == null) {
            return;
        }
        // Without a callback nothing is reported; with one, a null result always goes to
        // onStampRetrieveFailed with the stored code.
        if (result == null) {
            mCallback.onStampRetrieveFailed(mResultCode);
        } else {
            mCallback.onStampRetrieveResult(result);
        }
    }

    public interface StampRetrieveCallback {

        void onStampRetrieveFailed(int retrieveResultCode);

        void onStampRetrieveResult(NativeLoadStampResult result);
    }
}
