/*
 * Checks what happens when the same account logs in from another client while the app is running.
 * The IM stub must lead MainActivity to show a fragment tagged "loginexit". Clicking that
 * fragment's exit button must start LoginActivity and finish the main screen.
 */
package com.td.ispirit2019.ui.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13: the same user logging in from another client sends the app off: LoginExitDialog, then the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginExitTest {

    @Test
    public void otherClientLoginShowsExitDialogThenLogin() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient other = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            // A second client using the admin's own credentials is what triggers the dialog on the
            // running app.
            other.login("admin", "admin123");
            // The dialog arrives through the IM connection, so the test waits for the fragment by
            // its tag.
            assertTrue(AppSession.waitUntil(5000, () -> main.getSupportFragmentManager().findFragmentByTag("loginexit") != null));
            Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("loginexit");
            dialog.requireView().findViewById(R.id.login_exit).performClick();
            // This wait only gives the exit time to run; the class check on the next lines decides
            // the outcome.
            AppSession.waitUntil(2000, () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            // The main screen must also close, not just start the login screen on top of it.
            assertTrue(main.isFinishing());
        }
    }
}
