package com.td.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import org.robolectric.RuntimeEnvironment;
import com.alibaba.fastjson.JSON;
import com.td.ispirit2019.pushreceiver.EmptyActivity;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/** J41: registering with the phone maker's push service stores the token and type; a tapped push opens the app. */
@RunWith(RobolectricTestRunner.class)
public class RegisterPushTest {

    @Test
    public void registerStoresTokenAndTypeOfTheMaker() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowBuild.setManufacturer("Xiaomi");
        RegisterPush.INSTANCE.registerPush(activity);
        AppSession.waitUntil(3000, () -> "2".equals(RegisterPush.INSTANCE.getPushType()));
        assertEquals("2", RegisterPush.INSTANCE.getPushType());
        String xiaomiToken = RegisterPush.INSTANCE.getPushToken();
        assertFalse(xiaomiToken.isEmpty());

        ShadowBuild.setManufacturer("HUAWEI");
        RegisterPush.INSTANCE.registerPush(activity);
        AppSession.waitUntil(3000, () -> "1".equals(RegisterPush.INSTANCE.getPushType()));
        assertEquals("1", RegisterPush.INSTANCE.getPushType());
        assertFalse(RegisterPush.INSTANCE.getPushToken().isEmpty());
        assertFalse(xiaomiToken.equals(RegisterPush.INSTANCE.getPushToken()));
    }

    @Test
    public void tappedPushWhileNotRunningStartsTheAppWithThePush() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), EmptyActivity.class)
                .putExtra("remind_url", "/general/workflow/list.php").putExtra("sms_type", "7");
        Activity empty = Robolectric.buildActivity(EmptyActivity.class, tap).setup().get();
        assertTrue(empty.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertNotNull(launch);
        Bundle push = launch.getBundleExtra("pushBundle");
        assertEquals("/general/workflow/list.php", JSON.parseObject(push.getString("openPush")).getString("remind_url"));
    }
}
