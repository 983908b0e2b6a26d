package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J40: confirming log out on the main screen ends the session on the server and returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainLogoutTest {

    @Test
    public void logOutReturnsToLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.onOk("LOGOUT");
            AppSession.waitUntil(5000, () -> {
                Intent i = shadowOf(main).peekNextStartedActivity();
                return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
            });
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("relogin", next.getStringExtra("login_state"));
            assertTrue(main.isFinishing());
        }
    }
}
