/*
 * Stand-in for Huawei's push, for running the app here: the push server, which takes a message for the devices
 * whose HMS tokens the OA server holds (the token each user's app uploaded to /mobile/push.php), and HMS Core on
 * this phone, which starts the app's HmsMessageService with the message and shows it in the notification bar.
 * A tap on the notification opens the push's click action, as HMS Core does: the app's EmptyActivity with the
 * message's fields (remind_url, sms_type, work_id, sessionId...) as extras.
 * Also the Huawei launcher's badge provider (content://com.huawei.android.launcher.settings/badge/, change_badge),
 * which keeps the count that the app sets.
 */
package com.td.stub;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

public class HuaweiPushStub {

    /** The click action that the OA server's pushes name: the app's activity for a tapped push. */
    static final String CLICK_ACTIVITY = "com.td.ispirit2019.pushreceiver.EmptyActivity";

    private final OaServerStub oa;
    private final Context app;
    private final Launcher launcher = new Launcher();
    private int sent;

    public HuaweiPushStub(OaServerStub oa, Context app) {
        this.oa = oa;
        this.app = app;
        ShadowContentResolver.registerProviderInternal("com.huawei.android.launcher.settings", launcher);
    }

    /**
     * Sends a message ({"title", "content", and the fields of its click action}) to this phone if a user's HMS
     * token at the OA server is the one HMS Core gave this phone's app; returns whether it was delivered.
     */
    public boolean push(String json) throws Exception {
        String token = app.getSharedPreferences("hms_push", Context.MODE_PRIVATE).getString("token", null);
        boolean addressed = false;
        for (OaServerStub.User u : oa.users()) {
            addressed |= "1".equals(u.pushType) && u.pushToken.equals(token);
        }
        if (!addressed) return false;
        JSONObject msg = JSON.parseObject(json);
        sent++;
        Intent event = new Intent("com.huawei.push.action.MESSAGING_EVENT").setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentServices(event, 0)) {
            Class<? extends Service> cls = Class.forName(info.serviceInfo.name).asSubclass(Service.class);
            Intent start = new Intent(event).setClassName(app, cls.getName()).putExtra("message_body", json);
            Robolectric.buildService(cls, start).create().startCommand(0, sent).destroy();
        }
        Intent click = new Intent().setClassName(app, CLICK_ACTIVITY).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (String key : msg.keySet()) {
            if (!key.equals("title") && !key.equals("content")) click.putExtra(key, msg.getString(key));
        }
        Notification n = new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(msg.getString("title")).setContentText(msg.getString("content")).setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(app, sent, click, PendingIntent.FLAG_IMMUTABLE)).build();
        app.getSystemService(NotificationManager.class).notify(sent, n);
        return true;
    }

    /** The count on the app's launcher icon, or -1 while the app has set none. */
    public int badge() {
        return launcher.badge;
    }

    static class Launcher extends ContentProvider {
        volatile int badge = -1;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            if ("change_badge".equals(method) && extras != null) badge = extras.getInt("badgenumber");
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
