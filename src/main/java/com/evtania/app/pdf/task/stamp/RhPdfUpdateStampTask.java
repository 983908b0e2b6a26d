/*
 * Replaces the content of one stamp in a PDF on a background thread. Only the first
 * V8StampModification is used. Its PDFStampData is serialized, the native writer is opened on
 * mFilePath, and updateStampContent writes the bytes for the stamp id on the given page. The
 * native code becomes the task result, and onPostExecute reports the page, id, modified data,
 * output file and status to the callback.
 */
package com.evtania.app.pdf.task.stamp;

import android.os.AsyncTask;

import com.evtania.app.docsign.params.NativeStampOpResult;
import com.evtania.app.jni.DocsignAndroidApi;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.task.RhPdfTaskParameters;

import java.io.File;
import java.io.IOException;

/**
 * 对当前 PDF 文档修改一个印章（stamp）的内容。
 */
public class RhPdfUpdateStampTask extends AsyncTask<RhPdfTaskParameters.V8StampModification, Void, Integer> {

    private final DocsignAndroidApi mNatives;
    private String mFilePath;
    private String mFilePassword;
    private final RhPdfUpdateStampTask.Callback mCallback;
    private NativeStampOpResult mResult;
    private String mStampId;
    private int mPage;
    private PDFStampData stampDataModified;

    public RhPdfUpdateStampTask(DocsignAndroidApi natives, String filePath, String filePassword, RhPdfUpdateStampTask.Callback callback) {
        this.mNatives = natives;
        this.mFilePath = filePath;
        this.mFilePassword = filePassword;
        this.mCallback = callback;
    }

    @Override
    protected Integer doInBackground(RhPdfTaskParameters.V8StampModification[] v8StampArgs) {
        // -2 means bad input, empty serialized data or missing natives, and -1 means the writer
        // did not open.
        if (mCallback == null || v8StampArgs == null || v8StampArgs.length <= 0) {
            return -2;
        }
        RhPdfTaskParameters.V8StampModification stampModifyArg = v8StampArgs[0];

        if (mNatives != null) {
            // Kept so onPostExecute can return the same data object that was written.
            stampDataModified = stampModifyArg.getStamp();

            // An IOException during serialization gives an empty array, which stops the task with
            // -2 before the writer is opened.
            byte[] stampData = safeGetStampBytes(stampModifyArg.getStamp());
            if (stampData.length == 0) {
                return -2;
            }

            boolean ok = mNatives.openPDFDocumentWriter(mFilePath, mFilePassword);
            if (!ok) {
                return -1;
            }

            mPage = stampModifyArg.getPageIndex();
            mStampId = stampModifyArg.getStampId();

            mResult = mNatives.updateStampContent(
                    new File(mFilePath),
                    mStampId,
                    stampData,
                    mPage
            );
            return mResult.getCode();

        } else {
            return -2;
        }
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mCallback != null) {
            // mResult is set only when the native call ran. Every early return comes before the
            // page and id are assigned, so in those cases the callback gets page 0, a null id,
            // null data and a null file.
            if (mResult != null) {
                mCallback.onStampDataModified(mPage, mStampId, stampDataModified, mResult.getFilePath(), status);
            } else {
                mCallback.onStampDataModified(mPage, mStampId, null, null, status);
            }
        }
    }

    private byte[] safeGetStampBytes(PDFStampData data) {
        byte[] stampBytes;
        try {
            stampBytes = data.toByteArray();
        } catch (IOException e) {
            stampBytes = new byte[0];
        }
        return stampBytes;
    }

    @SuppressWarnings("WeakerAccess")
    public interface Callback {

        void onStampDataModified(int page, String stampId, PDFStampData stampModifyArg, File stampedFile, int status);

    }

}
