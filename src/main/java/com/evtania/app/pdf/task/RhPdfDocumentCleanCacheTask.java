/*
 * Clears the reader's cache directory on a background thread and then calls the optional callback
 * on the main thread.
 */
package com.evtania.app.pdf.task;

import android.os.AsyncTask;

import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.IOUtils;

/**
 * 在后台清空阅读器的缓存目录，完成后通知回调。
 */
public class RhPdfDocumentCleanCacheTask extends AsyncTask<Void, Void, Void> {

    private Callback mCallback;

    /**
     * Returns this, so the callback can be set in the same expression that starts the task.
     */
    public RhPdfDocumentCleanCacheTask setCallback(Callback callback) {
        this.mCallback = callback;
        return this;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // A failure is only logged, so onPostExecute still runs and the callback fires whether or
        // not clearing succeeded.
        try {
            IOUtils.clearCaches();
        } catch (Throwable e) {
            RhLogger.e("清除缓存失败", e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        if (mCallback != null) {
            mCallback.onCacheCleared();
        }
    }

    public interface Callback {

        void onCacheCleared();
    }
}
