/*
 * Checks the first-launch consent flow of WelcomeActivity. The dialog fragment tagged
 * PRIVACY_DIALOG must be showing. Its OK button must finish the welcome screen and start
 * LoginActivity, whose username, password and login button are visible. Its cancel button must
 * finish the welcome screen and start nothing. Each step idles the main looper so that posted
 * work, such as committing the dialog and starting the next activity, has run before the asserts.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.DialogFragment;
import com.td.ispirit_hw.R;
import com.tencent.mmkv.MMKV;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J1: the first start asks for privacy consent; agreeing leads to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Each test starts as a first run: nothing stored by the one before. */
    @Before
    public void firstRun() {
        // The store is cleared before every test rather than after, so state left by a failed test
        // cannot reach the next one.
        MMKV.defaultMMKV().clear();
    }

    @Test
    public void firstStartAsksConsentThenShowsLogin() {
        // A launcher intent, as from the home screen; the decline test builds the activity without
        // one.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // Idling the main looper runs the posted fragment transaction, so the dialog can be found
        // by its tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment privacy = (DialogFragment) welcome.get().getSupportFragmentManager().findFragmentByTag("PRIVACY_DIALOG");
        assertNotNull(privacy);
        assertTrue(privacy.getDialog().isShowing());

        privacy.getDialog().findViewById(R.id.dialog_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent is reused below to build the login screen, so that screen gets
        // whatever extras the welcome screen set.
        Intent next = shadowOf(welcome.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.get().isFinishing());

        // The login screen is built separately because Robolectric only records the start and does
        // not create the next activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_username).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_password).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_btn_login).getVisibility());
    }

    @Test
    public void declinedConsentClosesTheApp() {
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment privacy = (DialogFragment) welcome.get().getSupportFragmentManager().findFragmentByTag("PRIVACY_DIALOG");
        privacy.getDialog().findViewById(R.id.dialog_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(welcome.get().isFinishing());
        // A null intent here means the cancel path started no activity at all.
        assertEquals(null, shadowOf(welcome.get()).getNextStartedActivity());
    }
}
