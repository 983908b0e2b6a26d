/*
 * Starts from the launcher WelcomeActivity, which learns from the stub OA server that it wants SMS
 * codes, then moves on to the login screen. There the test requests a code, reads it back from the
 * stub, and submits it with the password. The run must end with the main screen started and a
 * session id stored.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J5, SMS branch: the start learns that the server wants SMS codes; the login screen asks for one, sends it and logs in with it. */
@RunWith(RobolectricTestRunner.class)
public class LoginSmsTest {

    @Test
    public void smsCodeLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            // Both privacy flags are stored as already agreed in MMKV before any screen is built.
            MMKV.defaultMMKV().encode("privacy_status", true);
            MMKV.defaultMMKV().encode("login_privacy_agree", true);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            // The welcome screen moves on asynchronously. peek leaves the intent queued so that
            // AppSession.next can still take it.
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(welcome).peekNextStartedActivity() != null));
            LoginActivity login = AppSession.next(welcome);

            ((EditText) login.findViewById(R.id.login_username)).setText("wangwu");
            // The code field must be visible here, which shows the SMS mode learned at the start
            // reached the login screen.
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_verify_code).getVisibility());
            ((EditText) login.findViewById(R.id.login_password)).setText("wang123");
            ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);

            login.findViewById(R.id.login_verify_code_submit).performClick();
            // The stub keeps the last code it sent for each user, so a non-null value proves the
            // request reached the server.
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.lastSmsCode("wangwu") != null));
            // After a successful request the send button must turn disabled.
            assertTrue(AppSession.waitUntil(2000, () -> !login.findViewById(R.id.login_verify_code_submit).isEnabled()));

            ((EditText) login.findViewById(R.id.login_verify_code_text)).setText(s.oa.lastSmsCode("wangwu"));
            login.findViewById(R.id.login_btn_login).performClick();
            // The SMS login runs asynchronously, so up to 10 s is allowed for the next screen to
            // be started.
            assertTrue(AppSession.waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
            // A stored PHPSESSID shows the login finished on the server side as well.
            assertNotNull(MMKV.defaultMMKV().decodeString("PHPSESSID"));
        }
    }
}
