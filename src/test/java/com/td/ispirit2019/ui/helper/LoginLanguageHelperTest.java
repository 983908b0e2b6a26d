package com.td.ispirit2019.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.WelcomeActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10: the server offers languages; picking English on the login screen switches the UI texts. */
@RunWith(RobolectricTestRunner.class)
public class LoginLanguageHelperTest {

    @Test
    public void switchToEnglish() throws Exception {
        try (AppSession s = new AppSession()) {
            MMKV.defaultMMKV().encode("privacy_status", true);
            MMKV.defaultMMKV().encode("login_privacy_agree", true);
            MMKV.defaultMMKV().encode("login_username", "admin");
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(welcome).peekNextStartedActivity() != null));
            ActivityController<LoginActivity> screen = AppSession.open(welcome);
            LoginActivity login = screen.get();
            assertEquals("登录失败", login.getString(R.string.login_error));
            assertEquals(View.VISIBLE, login.findViewById(R.id.login_language_c).getVisibility());

            // A list left open when the screen is recreated (a rotation) closes, having no listener.
            login.findViewById(R.id.login_language_c).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            login = screen.recreate().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(login.getSupportFragmentManager().findFragmentByTag("LANGUAGE_DIALOG"));

            login.findViewById(R.id.login_language_c).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment languages = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LANGUAGE_DIALOG");
            RecyclerView rows = languages.getDialog().findViewById(R.id.dialog_list);
            rows.measure(0, 0);
            rows.layout(0, 0, 800, 1200);
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals("en-US", MMKV.defaultMMKV().decodeString("currentLanguage"));
            assertEquals("Login failed", login.getString(R.string.login_error));
        }
    }
}
