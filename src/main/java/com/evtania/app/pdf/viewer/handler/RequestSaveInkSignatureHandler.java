/*
 * Turns the answer to the "save annotations?" prompt into a call on the reader, running on the
 * main looper so the reader is always called from the UI thread.
 */
package com.evtania.app.pdf.viewer.handler;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;

/**
 * “是否保存批注”提示框的结果：确定则保存批注，否则取消保存
 */
public class RequestSaveInkSignatureHandler extends Handler {

    private final RhPDFReaderApi reader;

    public RequestSaveInkSignatureHandler(RhPDFReaderApi reader) {
        super(Looper.getMainLooper());
        this.reader = reader;
    }

    @Override
    public void handleMessage(Message msg) {
        if (reader == null) {
            return;
        }
        // Only the positive button saves; every other button value, including negative and
        // neutral, cancels the save and passes null.
        if (msg.what == DialogInterface.BUTTON_POSITIVE) {
            reader.saveInkSignature();
        } else {
            reader.cancelSaveInkSignature(null);
        }
    }
}
