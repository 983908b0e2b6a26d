package com.evtania.app.pdf.viewer.fragments.v8stamps;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.V8Stamp;

/**
 * 批注（印章）的属性：批注人、时间和所在页。文档不是只读时可以删除该批注，删除请求以内部事件交给阅读器
 */
public class RhV8StampPropertiesDialog {

    private final Activity activity;
    private final Bundle extras;
    private final boolean nightMode;
    private AlertDialog dialog;

    public RhV8StampPropertiesDialog(Activity activity, Bundle extras, boolean nightMode) {
        this.activity = activity;
        this.extras = extras == null ? new Bundle() : extras;
        this.nightMode = nightMode;
    }

    public void show() {
        final V8Stamp stamp = extras.getParcelable("StampData");
        final int pageIndex = extras.getInt("PageIndex", -1);
        final String imageId = extras.getString("ImageId");
        boolean readOnly = extras.getBoolean("DocumentReadOnly", false);
        final PDFStampData data = stamp == null ? null : stamp.getData();

        StringBuilder message = new StringBuilder();
        message.append("批注人：").append(stamp == null ? "" : stamp.safeGetUserName()).append('\n');
        String date = data == null ? null : data.getDateOrNull();
        if (date != null) {
            message.append("时间：").append(date).append('\n');
        }
        message.append("页码：").append(pageIndex + 1);

        int theme = nightMode ? androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert
                : androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog_Alert;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, theme)
                .setTitle("批注属性")
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null);
        if (!readOnly) {
            builder.setNegativeButton("删除", (d, which) -> {
                Bundle args = new Bundle();
                args.putInt("InternalEvent.PageIndex", pageIndex);
                args.putParcelable("StampData", data);
                args.putString("StampKey", imageId);
                new InternalMessagePoster(extras.getString("events.prefix", "all"))
                        .sendPDFContextMessage(activity, "InternalEvent.StampDelete", args);
            });
        }
        dialog = builder.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
