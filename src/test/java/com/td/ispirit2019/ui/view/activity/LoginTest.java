/*
 * Runs two password logins through AppSession.login. Correct credentials must start MainActivity
 * and store the user name in MMKV. A wrong password must start nothing and leave the login screen
 * open.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J5: logging in with user name and password opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void passwordLoginOpensMainScreen() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = s.login("admin", "admin123");
            // peek reads the queued intent without taking it, so AppSession.next can still open
            // the main screen from it.
            assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
            assertEquals("admin", MMKV.defaultMMKV().decodeString("login_username"));
            Activity main = AppSession.next(login);
            assertTrue(main instanceof MainActivity);
        }
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = s.login("admin", "wrong");
            // A null peek means no activity was started after the rejected login.
            assertEquals(null, shadowOf(login).peekNextStartedActivity());
            assertTrue(!login.isFinishing());
        }
    }
}
