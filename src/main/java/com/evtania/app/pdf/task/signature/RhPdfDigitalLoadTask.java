/*
 * Loads every digital signature in a PDF on a background thread and hands the result to the
 * callback on the main thread. The API handle, path and password all come from the first task
 * parameter. A null result means the parameters were missing or the document could not be opened
 * for writing; otherwise the loader's own result is passed on.
 */
package com.evtania.app.pdf.task.signature;

import android.os.AsyncTask;

import com.evtania.app.docsign.jni.DocsignApi;
import com.evtania.app.docsign.params.NativeSignatureRetrieveFilter;
import com.evtania.app.docsign.params.NativeSignatureRetrieveResult;
import com.evtania.app.pdf.task.RhPdfTaskParameters;

import java.io.File;

/**
 * 读取 PDF 文档中的全部数字签名，结果为 null 表示参数无效或文档无法打开。
 */
public class RhPdfDigitalLoadTask extends AsyncTask<RhPdfTaskParameters.Simple, Void, NativeSignatureRetrieveResult> {

    private final Callback mCallback;

    public RhPdfDigitalLoadTask(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    protected NativeSignatureRetrieveResult doInBackground(RhPdfTaskParameters.Simple... params) {
        // Only the first parameter is read; a missing or null one gives a null result.
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        RhPdfTaskParameters.Simple simple = params[0];
        DocsignApi natives = simple.getDocsignApi();
        String filePath = simple.getFilePath();
        if (natives == null || filePath == null) {
            return null;
        }
        // The document has to be opened through the same API before its signatures can be loaded.
        if (!natives.openPDFDocumentWriter(filePath, simple.getFilePassword())) {
            return null;
        }
        // The filter accepts every signature, so nothing is dropped by page, signer or position.
        return natives.loadDigitalSignatures(new File(filePath), new NativeSignatureRetrieveFilter() {
            @Override
            public boolean accept(int pageIndex, String identifier, String signer, String reason, String location,
                                  String timeText, double left, double top, double right, double bottom,
                                  double width, double height) {
                return true;
            }
        });
    }

    @Override
    protected void onPostExecute(NativeSignatureRetrieveResult result) {
        if (mCallback != null) {
            // Runs on the main thread with whatever doInBackground returned, null included, so
            // callers must handle a null result.
            mCallback.onDocumentSignaturesRetrieved(result);
        }
    }

    public interface Callback {

        void onDocumentSignaturesRetrieved(NativeSignatureRetrieveResult result);
    }
}
