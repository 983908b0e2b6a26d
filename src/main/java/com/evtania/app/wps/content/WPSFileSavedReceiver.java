/*
 * Relays a document-saved broadcast into the app's internal event channel as
 * InternalEvent.WPSOnSaveEvent, carrying the saved path and two flags: whether the save was a
 * save-as export and whether the path lies in a recovery folder.
 */
package com.evtania.app.wps.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.support.RhLogger;

/**
 * 文档保存时的消息接收器
 */
@SuppressWarnings("PMD.MissingSerialVersionUID")
public class WPSFileSavedReceiver extends BroadcastReceiver {

    private InternalMessagePoster messagePoster = new InternalMessagePoster();

    public WPSFileSavedReceiver() {
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        RhLogger.i("文件保存成功！");
        Bundle callbackParams = intent.getExtras();
        String documentPath = null;
        // Both flags default to false, so a broadcast without extras still yields an event with a
        // null path and two false flags.
        boolean isExportAction = false;
        boolean isRecoveryAction = false;
        if (callbackParams != null) {
            documentPath = callbackParams.getString("CurrentPath");
            isExportAction = callbackParams.getBoolean("SaveAs", false);
            // A path containing /file/.recovery/ marks the save as a recovery, e.g.
            // /x/file/.recovery/a.doc sets WPSFileRecovered while /x/file/a.doc does not.
            if (documentPath != null && documentPath.contains("/file/.recovery/")) { //NON-NLS
                isRecoveryAction = true;
            }
        }

        Bundle eventParams = new Bundle();
        eventParams.putString("DocumentFile", documentPath);
        eventParams.putBoolean("WPSFileExported", isExportAction);
        eventParams.putBoolean("WPSFileRecovered", isRecoveryAction);

        messagePoster.sendAllWPSContextMessage(context, "InternalEvent.WPSOnSaveEvent", eventParams);
    }
}
