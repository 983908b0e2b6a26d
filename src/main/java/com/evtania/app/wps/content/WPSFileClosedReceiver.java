/*
 * Relays a document-closed broadcast into the app's internal event channel: onReceive logs the
 * close, takes the path from the CurrentPath extra and posts InternalEvent.WPSOnCloseEvent to all
 * WPS contexts with that path under DocumentFile.
 */
package com.evtania.app.wps.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.support.RhLogger;

/**
 * 文档关闭时的消息接收器
 */
@SuppressWarnings("PMD.MissingSerialVersionUID")
public class WPSFileClosedReceiver extends BroadcastReceiver {

    private InternalMessagePoster messagePoster = new InternalMessagePoster();

    public WPSFileClosedReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        RhLogger.i("文档已关闭！");
        Bundle callbackParams = intent.getExtras();
        // Stays null when the intent has no extras, and the event is still posted with a null
        // DocumentFile.
        String documentPath = null;
        if (callbackParams != null) {
            documentPath = callbackParams.getString("CurrentPath");
        }

        Bundle eventParams = new Bundle();
        eventParams.putString("DocumentFile", documentPath);

        messagePoster.sendAllWPSContextMessage(context, "InternalEvent.WPSOnCloseEvent", eventParams);
    }
}
