package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J1 auto-login: after a login (login way auto_login), reopening the app goes from the welcome screen
 * straight to the main screen; more than 15 days after the last login, or when the server wants SMS codes, it
 * goes to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    private static String reopen() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        assertTrue(AppSession.waitUntil(10000, () -> shadowOf(welcome).peekNextStartedActivity() != null));
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void reopeningLogsInUnlessFifteenDaysHavePassedOrSmsIsOn() throws Exception {
        try (AppSession s = new AppSession()) {
            s.oa.user("wangwu").needSms = false;
            MMKV.defaultMMKV().encode("privacy_status", true);
            shadowOf(s.login("admin", "admin123")).getNextStartedActivity();
            String session = MMKV.defaultMMKV().decodeString("PHPSESSID");

            assertEquals(MainActivity.class.getName(), reopen());
            assertTrue(!session.equals(MMKV.defaultMMKV().decodeString("PHPSESSID")));

            MMKV.defaultMMKV().encode("last_login_time", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(16));
            assertEquals(LoginActivity.class.getName(), reopen());

            // a server that wants SMS codes gets no automatic login either
            MMKV.defaultMMKV().encode("last_login_time", System.currentTimeMillis());
            s.oa.user("wangwu").needSms = true;
            assertEquals(LoginActivity.class.getName(), reopen());
        }
    }
}
