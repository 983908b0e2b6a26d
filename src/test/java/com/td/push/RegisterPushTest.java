/*
 * Covers three push cases. Registration picks a push type from the device maker, "2" for one and
 * "1" for the other, and stores a token that differs between them. A tapped push handled by
 * EmptyActivity with no running task starts the app and passes the push's extras as JSON in a
 * bundle. With a main screen running, a push stub posts chat notifications and counts badges, and
 * tapping one opens the chat and also starts the main screen again.
 */
package com.td.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.fastjson.JSON;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit2019.pushreceiver.EmptyActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.HuaweiPushStub;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;

/**
 * J41: registering with the phone maker's push service stores the token and type; a tapped push opens the app, or the chat
 * over the running main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPushTest {

    @Test
    public void registerStoresTokenAndTypeOfTheMaker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ShadowBuild sets Build.MANUFACTURER, which the register call reads to pick a push type.
        ShadowBuild.setManufacturer("Xiaomi");
        RegisterPush.INSTANCE.registerPush(activity);
        // Registration may finish off the calling thread, so the test waits for the type. The
        // first token is kept for comparison later.
        AppSession.waitUntil(3000, () -> "2".equals(RegisterPush.INSTANCE.getPushType()));
        assertEquals("2", RegisterPush.INSTANCE.getPushType());
        String xiaomiToken = RegisterPush.INSTANCE.getPushToken();
        assertFalse(xiaomiToken.isEmpty());

        ShadowBuild.setManufacturer("HUAWEI");
        RegisterPush.INSTANCE.registerPush(activity);
        AppSession.waitUntil(3000, () -> "1".equals(RegisterPush.INSTANCE.getPushType()));
        assertEquals("1", RegisterPush.INSTANCE.getPushType());
        assertFalse(RegisterPush.INSTANCE.getPushToken().isEmpty());
        // Registering again under the other maker replaces both the type and the token.
        assertFalse(xiaomiToken.equals(RegisterPush.INSTANCE.getPushToken()));
    }

    @Test
    public void tappedPushWhileNotRunningStartsTheAppWithThePush() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("remind_url", "/general/workflow/list.php").putExtra("sms_type", "7");
        Activity empty = Robolectric.buildActivity(EmptyActivity.class, tap).setup().get();
        // EmptyActivity finishes at once. Idling the main looper runs its posted work before the
        // started intent is read.
        assertTrue(empty.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        Bundle push = launch.getBundleExtra("pushBundle");
        // The bundle's openPush string holds the push extras as JSON, with remind_url copied
        // unchanged.
        assertEquals("/general/workflow/list.php", JSON.parseObject(push.getString("openPush")).getString("remind_url"));
    }

    @Test
    public void tappedChatPushWhileRunningOpensTheChat() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        try (AppSession s = new AppSession()) {
            AppSession.bindImService();
            Application app = RuntimeEnvironment.getApplication();
            RegisterPush.INSTANCE.registerPush(Robolectric.buildActivity(Activity.class).setup().get());
            ActivityController<MainActivity> running = AppSession.open(s.login("admin", "admin123"));
            MainActivity main = running.get();
            // The server records push type "1" for admin once the logged-in app has uploaded its
            // registration.
            assertTrue(AppSession.waitUntil(5000, () -> "1".equals(s.oa.user("admin").pushType)));
            // A fake running task with the main screen as both base and top makes the app look as
            // if it is already running.
            ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
            task.baseActivity = task.topActivity = main.getComponentName();
            shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

            HuaweiPushStub push = new HuaweiPushStub(s.oa, app);
            // push returns true once a notification is posted. The badge counts pushes for the
            // session, 1 after this one and 2 after the next.
            assertTrue(push.push("{\"title\":\"Zhang San\",\"content\":\"Hello\",\"sms_type\":\"im\",\"sessionId\":\"2_p2p\"}"));
            Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
            assertEquals("Hello", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(1, push.badge());
            assertTrue(push.push("{\"title\":\"Zhang San\",\"content\":\"Again\",\"sms_type\":\"im\",\"sessionId\":\"2_p2p\"}"));
            assertEquals(2, push.badge());

            // Drains every queued started intent, so the next one read comes from the notification
            // tap.
            while (shadowOf(app).getNextStartedActivity() != null) { }
            // send fires the notification's PendingIntent, and the EmptyActivity it targets is
            // then built from the started intent.
            shown.contentIntent.send();
            Robolectric.buildActivity(EmptyActivity.class, shadowOf(app).getNextStartedActivity()).setup();
            // the receiver starts the main screen, then the chat above it, from the session sync's thread
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(app).peekNextStartedActivity() != null
                    && ChatActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName())));
            // The chat, started last, is taken first, and the main screen's intent is next in the
            // queue.
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("2_p2p", chat.getStringExtra("sessionId"));
            // the main screen's intent goes where its launch mode sends it, as Android does; there the me tab opens
            Intent again = shadowOf(app).getNextStartedActivity();
            // With singleTask the intent goes to the running screen through newIntent; otherwise a
            // new MainActivity is built from it.
            ActivityController<MainActivity> front = app.getPackageManager().getActivityInfo(again.getComponent(), 0).launchMode
                    == ActivityInfo.LAUNCH_SINGLE_TASK ? running.newIntent(again) : Robolectric.buildActivity(MainActivity.class, again).setup();
            front.get().findViewById(R.id.main_btn_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // my_exit only exists once the me tab has opened, which shows that the front main
            // screen responds.
            assertNotNull(front.get().findViewById(R.id.my_exit));
        }
    }
}
