/*
 * Logs in an account whose server asks for a device binding. The first login is held on the login
 * screen with the BIND_DEVICE dialog showing. Confirming it records a device for the user on the
 * server, and a second login then reaches the main activity.
 */
package com.td.ispirit2019.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.fragment.app.DialogFragment;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J7: when the server asks, the login screen offers to bind this device; once bound, the login goes through. */
@RunWith(RobolectricTestRunner.class)
public class LoginDeviceBindHelperTest {

    @Test
    public void bindDeviceThenLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = s.login("zhaoliu", "zhao123");
            // No activity has been started, so the first login did not get through.
            assertNull(shadowOf(login).peekNextStartedActivity());
            DialogFragment bind = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("BIND_DEVICE");
            assertTrue(bind.getDialog().isShowing());
            assertTrue(s.oa.user("zhaoliu").devices.isEmpty());

            // OK on the dialog registers this device; the wait polls the server until its device
            // list is not empty.
            bind.getDialog().findViewById(R.id.dialog_ok).performClick();
            assertTrue(AppSession.waitUntil(5000, () -> !s.oa.user("zhaoliu").devices.isEmpty()));
            // Binding alone does not close the login screen.
            assertFalse(login.isFinishing());

            LoginActivity again = s.login("zhaoliu", "zhao123");
            // With the device bound, the same credentials now start the main activity.
            assertEquals(MainActivity.class.getName(), shadowOf(again).peekNextStartedActivity().getComponent().getClassName());
        }
    }
}
