/*
 * Copies one file over another on a background thread and reports the outcome to a callback on the
 * main thread. doInBackground returns destination then source, and onPostExecute turns that into a
 * success call with the destination path or a failure call.
 */
package com.evtania.app.pdf.task;

import android.os.AsyncTask;

import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RhPdfDocumentReplaceTask extends AsyncTask<File, Void, File[]> {

    private DocumentFileUpdateCallback callback;

    public RhPdfDocumentReplaceTask(DocumentFileUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    protected File[] doInBackground(File... arguments) {
        // Exactly two files are expected, source first and destination second; any other count
        // yields null, which reaches the callback as a failure with a null path.
        if (arguments != null && arguments.length == 2) {
            File src = arguments[0];
            File dest = arguments[1];
            try {
                if (src.exists()) {
                    IOUtils.copy(src, new FileOutputStream(dest));
                    return new File[]{dest, src};
                } else {
                    RhLogger.e("[REP] - 文档IO错误: " + src);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached when the source is missing or the copy throws; the null first slot marks
            // failure while keeping the source path for the callback.
            return new File[]{null, src};
        }
        return null;
    }

    @Override
    protected void onPostExecute(File[] files) {
        if (callback != null) {
            if (files != null) {
                File file = files[0];
                if (file == null) {
                    callback.onOriginalFileUpdateFailed(files[1].getAbsolutePath());
                } else {
                    callback.onOriginalFileUpdated(file.getAbsolutePath());
                }
            } else {
                callback.onOriginalFileUpdateFailed(null);
            }

        }
    }

    public interface DocumentFileUpdateCallback {

        void onOriginalFileUpdated(String newFilePath);

        void onOriginalFileUpdateFailed(String newFilePath);

    }

}
