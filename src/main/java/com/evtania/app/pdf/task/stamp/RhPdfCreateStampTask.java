/*
 * Adds a stamp image to a PDF on a background thread for each V8StampAdd argument, chaining each
 * addition on the file left by the previous success. For each argument it checks the stamp data
 * and serializes the PDFStampData, then reopens the native writer on mFilePath. It then calls
 * addStamp with the page, the position and the truncated rectangle size. A code of 0 moves
 * mFilePath to the result file, and onAddStampData reports each attempt from the worker thread.
 * onPostExecute passes the task result and the last path to onAddStampComplete.
 */
package com.evtania.app.pdf.task.stamp;

import android.graphics.RectF;
import android.os.AsyncTask;

import com.evtania.app.docsign.params.NativeStampOpResult;
import com.evtania.app.jni.DocsignAndroidApi;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfTaskParameters;

import java.io.File;
import java.io.IOException;

/**
 * 对当前 PDF 文档添加一个印章（stamp）。
 */
public class RhPdfCreateStampTask extends AsyncTask<RhPdfTaskParameters.V8StampAdd, Void, Integer> {

    private final DocsignAndroidApi mNatives;
    private final RhPdfCreateStampTask.Callback mCallback;
    private File mStampImgFile;
    private String mFileId;
    private String mFilePath;
    private String mFilePassword;
    private V8Stamp mData;
    private NativeStampOpResult mResult;

    public RhPdfCreateStampTask(DocsignAndroidApi natives, String filePath, String filePassword, RhPdfCreateStampTask.Callback callback) {
        this.mNatives = natives;
        this.mFilePath = filePath;
        this.mFilePassword = filePassword;
        this.mCallback = callback;
    }

    @Override
    protected Integer doInBackground(RhPdfTaskParameters.V8StampAdd[] v8StampAdds) {
        if (mCallback == null || v8StampAdds == null || v8StampAdds.length == 0) {
            return -3;
        }
        for (RhPdfTaskParameters.V8StampAdd addArgs : v8StampAdds) {
            // An invalid argument ends the whole loop with -3, or with -2 for empty bytes, and
            // later arguments are skipped. Files written by earlier arguments remain in mFilePath.
            mData = addArgs.getStampData();
            if (mData == null) {
                return -3;
            }
            PDFStampData pdfData = mData.getData();
            if (pdfData == null) {
                return -3;
            }
            // An IOException during serialization gives an empty array, which is reported as -2.
            byte[] stampData = safeGetStampBytes(pdfData);
            if (stampData.length == 0) {
                return -2;
            }

            String stampId = mData.getImageId();
            RectF rectF = mData.getRectF();

            int pageIndex = pdfData.getPage();

            mFileId = addArgs.getFileId();
            mStampImgFile = addArgs.getStampImage();
            if (mStampImgFile == null || !mStampImgFile.exists()) {
                return -3;
            }

            // Any open writer is closed before it is reopened on mFilePath, which may already
            // point to the previous argument's output.
            mNatives.closeDocumentWriter();

            boolean ok = mNatives.openPDFDocumentWriter(mFilePath, mFilePassword);

            int status;
            // If the writer does not open, the argument is skipped without a callback or an error
            // code.
            if (ok) {
                // The width and height are truncated toward zero, so a width of 120.8 becomes 120.
                mResult = mNatives.addStamp(
                        new File(mFilePath),
                        mStampImgFile.getAbsolutePath(),
                        addArgs.getImageMask(),
                        stampId,
                        stampData,
                        pageIndex,
                        pdfData.getX(),
                        pdfData.getY(),
                        (int) rectF.width(),
                        (int) rectF.height()
                );
                // On a failure code mFilePath is left unchanged, so the next argument stamps the
                // last good file.
                status = mResult.getCode();
                if (status == 0) {
                    File stampResultFile = mResult.getFilePath();
                    if (stampResultFile != null) {
                        mFilePath = stampResultFile.getAbsolutePath();
                    }
                }

                mCallback.onAddStampData(status, mFileId, mResult.getFilePath(), mStampImgFile, mData);
            }
        }

        // Returns the number of arguments even when some were skipped or failed; the per-argument
        // codes arrive through onAddStampData.
        return v8StampAdds.length;
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mCallback != null) {
            mCallback.onAddStampComplete(status, mFilePath);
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

    public interface Callback {

        void onAddStampData(int status, String fileId, File resultFile, File imgFile, V8Stamp v8Stamp);

        void onAddStampComplete(int status, String filePath);

    }

}
