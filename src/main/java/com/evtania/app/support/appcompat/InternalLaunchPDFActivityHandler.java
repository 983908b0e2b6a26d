/*
 * Delivers a prepared launch Intent on the main thread once a message with what 1 arrives. If an
 * embedded reader is available, the Intent goes to that reader; if no detached-reader holder was
 * given, an activity is started. After cancel, every later message is ignored.
 */
package com.evtania.app.support.appcompat;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.support.DocumentsLibrary;

/**
 * 打开 PDF 阅读器：收到 what 为 1 的消息（签章服务器登录完成或不需要登录）时，把启动参数交给嵌入的阅读器，
 * 没有嵌入的阅读器时启动阅读器界面。取消后不再打开
 */
public class InternalLaunchPDFActivityHandler extends Handler {

    private final Context context;
    private final DocumentsLibrary.DetachedReader detachedReader;
    private final Intent intent;
    /**
     * Only cancel sets this flag, and nothing clears it, so cancellation is permanent for this
     * handler.
     */
    private boolean canceled;

    public InternalLaunchPDFActivityHandler(Context context, DocumentsLibrary.DetachedReader detachedReader,
                                            Intent intent) {
        // Binding to the main looper makes handleMessage run on the UI thread, whichever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.context = context;
        this.detachedReader = detachedReader;
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void cancel() {
        canceled = true;
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled || msg.what != 1) {
            return;
        }
        // The embedded reader is looked up when the message arrives, not at construction.
        RhPDFReaderApi reader = detachedReader == null ? null : detachedReader.getReader();
        if (reader != null) {
            reader.handleIntent(intent);
        } else if (detachedReader == null && context != null) {
            context.startActivity(intent);
        }
    }
}
