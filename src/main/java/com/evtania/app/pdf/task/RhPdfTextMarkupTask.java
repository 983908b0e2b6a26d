/*
 * Writes one text markup into a PDF on a background thread, then reports the source file to the
 * callback on success or null otherwise.
 */
package com.evtania.app.pdf.task;

import android.os.AsyncTask;

import com.evtania.app.docsign.jni.DocsignApi;

import java.io.File;

/**
 * 把文本标记（高亮、删除线、波浪线）写入 PDF 文档。-2：参数无效，-1：文档无法打开，
 * 否则为本地调用的结果码（0 为成功）。
 */
public class RhPdfTextMarkupTask extends AsyncTask<RhPdfTaskParameters.TextMarkup, Void, Integer> {

    private final DocsignApi mNatives;
    private final Callback mCallback;
    private File mSourceFile;

    public RhPdfTextMarkupTask(DocsignApi natives, Callback callback) {
        this.mNatives = natives;
        this.mCallback = callback;
    }

    @Override
    protected Integer doInBackground(RhPdfTaskParameters.TextMarkup... markups) {
        // Only the first parameter is used; any further markups passed to execute are ignored.
        if (mNatives == null || markups == null || markups.length == 0 || markups[0] == null) {
            return -2;
        }
        RhPdfTaskParameters.TextMarkup markup = markups[0];
        String filePath = markup.getFilePath();
        if (filePath == null || markup.getMarkupData() == null) {
            return -2;
        }
        // The document must be open for writing before markupText runs; a wrong password or path
        // ends here with -1.
        if (!mNatives.openPDFDocumentWriter(filePath, markup.getFilePassword())) {
            return -1;
        }
        // Set only after a successful open, so failed runs leave it null and the callback receives
        // null.
        mSourceFile = new File(filePath);
        return mNatives.markupText(mSourceFile, markup.getPageIndex(), markup.toByteArray());
    }

    @Override
    protected void onPostExecute(Integer status) {
        if (mCallback != null) {
            // Only status 0 passes the file; -1, -2 or any other native result code reports null.
            mCallback.onTextMarkupDone(status != null && status == 0 ? mSourceFile : null);
        }
    }

    public interface Callback {

        void onTextMarkupDone(File sourcePdfFile);
    }
}
