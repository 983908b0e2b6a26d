/*
 * Logs in, notes the PHPSESSID, and checks that the stub server maps it to user 1. It then taps
 * the me tab's exit row and confirms the EXIT dialog. The result must be a LoginActivity intent
 * with login_state relogin, the main screen finishing, and the session unknown to the server.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J40: the me tab's 退出登录 row, confirmed, ends the session on the server and returns to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class MainLogoutTest {

    @Test
    public void logOutReturnsToLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            String session = MMKV.defaultMMKV().decodeString("PHPSESSID");
            // Uid 1 before logout makes the uid 0 at the end a proof that the server ended this
            // session.
            assertEquals(1, s.oa.sessionUid(session));
            main.findViewById(R.id.main_btn_me).performClick();
            // The me tab's rows exist only once the tab is built, so the exit row is polled for.
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.my_exit) != null);
            main.findViewById(R.id.my_exit).performClick();
            AppSession.dialog(main, "EXIT").findViewById(R.id.dialog_ok).performClick();
            // Polling uses peek so the intent stays queued; getNextStartedActivity then takes it
            // for the checks below.
            AppSession.waitUntil(5000, () -> {
                Intent i = shadowOf(main).peekNextStartedActivity();
                return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
            });
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // relogin is the login_state extra the login screen receives after a logout.
            assertEquals("relogin", next.getStringExtra("login_state"));
            assertTrue(main.isFinishing());
            assertEquals(0, s.oa.sessionUid(session));
        }
    }
}
