/*
 * Covers a forced password change. Logging in as sunqi starts UpdatePwdActivity instead of the
 * main screen. The test fills the old, new and confirmation fields and submits. It then expects
 * LoginActivity to start with login_state "relogin", the update screen to finish, and the OA stub
 * to hold the new password. A second login with the new password must lead to MainActivity.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J8: a user who must change the password is sent to the password screen; the new password then logs in. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {

    @Test
    public void forcedChangeThenLoginWithNewPassword() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = s.login("sunqi", "sun123");
            // peekNextStartedActivity leaves the intent queued, so AppSession.next on the next
            // line can still take it.
            assertEquals(UpdatePwdActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
            UpdatePwdActivity upd = AppSession.next(login);
            ((EditText) upd.findViewById(R.id.update_pwd_old_pwd)).setText("sun123");
            ((EditText) upd.findViewById(R.id.update_pwd_new_pwd)).setText("newpass99");
            ((EditText) upd.findViewById(R.id.update_pwd_confim_pwd)).setText("newpass99");
            upd.findViewById(R.id.update_pwd_submit).performClick();
            // The submit completes asynchronously, so the test waits for a started intent before
            // consuming it.
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(upd).peekNextStartedActivity() != null));
            Intent back = shadowOf(upd).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
            assertEquals("relogin", back.getStringExtra("login_state"));
            assertTrue(upd.isFinishing());
            // Reading the password from the OA stub checks that the change reached the server
            // side, not only the screen flow.
            assertEquals("newpass99", s.oa.user("sunqi").password);

            LoginActivity again = s.login("sunqi", "newpass99");
            // With the new password, the next screen is MainActivity, not the password screen
            // again.
            assertEquals(MainActivity.class.getName(), shadowOf(again).peekNextStartedActivity().getComponent().getClassName());
        }
    }
}
