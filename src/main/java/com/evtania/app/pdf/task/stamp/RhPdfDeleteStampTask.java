/*
 * Removes one stamp, found by its id and page, from a PDF through the native writer on a
 * background thread. Only the first V8StampRemove argument is used, and any further ones are
 * ignored. The deleteStamp code becomes the task result. onPostExecute forwards the output file,
 * the stamp id and whether the removal succeeded.
 */
package com.evtania.app.pdf.task.stamp;

import android.os.AsyncTask;

import com.evtania.app.docsign.params.NativeStampOpResult;
import com.evtania.app.jni.DocsignAndroidApi;
import com.evtania.app.pdf.task.RhPdfTaskParameters;

import java.io.File;

/**
 * 从当前 PDF 文档删除一个印章（stamp）。
 */
public class RhPdfDeleteStampTask extends AsyncTask<RhPdfTaskParameters.V8StampRemove, Void, Integer> {

    private final DocsignAndroidApi mNatives;
    private final RhPdfDeleteStampTask.Callback mCallback;
    private String mFilePath;
    private String mFilePassword;
    private NativeStampOpResult mResult;
    private String stampIdToRemove;

    public RhPdfDeleteStampTask(DocsignAndroidApi natives, String filePath, String filePassword, RhPdfDeleteStampTask.Callback callback) {
        this.mNatives = natives;
        this.mFilePath = filePath;
        this.mCallback = callback;
        this.mFilePassword = filePassword;
    }

    @Override
    protected Integer doInBackground(RhPdfTaskParameters.V8StampRemove[] v8StampRemoveArgs) {
        // -2 means a missing callback, missing arguments or missing natives, and -1 means the
        // writer did not open.
        if (mCallback == null || v8StampRemoveArgs == null || v8StampRemoveArgs.length <= 0) {
            return -2;
        }
        RhPdfTaskParameters.V8StampRemove stampRemoveArg = v8StampRemoveArgs[0];

        if (mNatives != null) {
            // The id is stored before the writer is opened, so the callback can name the stamp
            // even when the open fails.
            stampIdToRemove = stampRemoveArg.getStampId();

            boolean ok = mNatives.openPDFDocumentWriter(mFilePath, mFilePassword);

            if (!ok) {
                return -1;
            }
            mResult = mNatives.deleteStamp(mFilePath, stampRemoveArg.getStampId(), stampRemoveArg.getPageIndex());
        } else {
            return -2;
        }

        // The native result code is returned as the task result; 0 is success.
        return mResult.getCode();
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mCallback != null) {
            // removed is true only for status 0. When the writer failed to open, mResult is null
            // and no file is passed.
            mCallback.onStampRemoved(mResult == null ? null : mResult.getFilePath(), stampIdToRemove, status == 0);
        }
    }

    public interface Callback {

        void onStampRemoved(File stampedFile, String stampId, boolean removed);

    }

}
