package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.widget.TextView;
import com.td.ispirit2019.ui.view.dialog.FingerLoginDialog;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.compose.SafeActivity;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/** J6: with fingerprint login chosen under Safety, the login screen asks for a finger; a wrong one is told, the right one logs in. */
@RunWith(RobolectricTestRunner.class)
public class FingerLoginTest {

    @Test
    public void fingerprintLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_me).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.my_safety).performClick();
            SafeActivity safe = AppSession.next(main);
            assertTrue(AppSession.tap(safe.getWindow().getDecorView(), safe.getString(R.string.use_finger)));

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent().putExtra("login_state", "relogin")).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            FingerLoginDialog dialog = (FingerLoginDialog) login.getSupportFragmentManager().findFragmentByTag("FINGER");
            assertNotNull(dialog);

            sensor.authenticationFails();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(login.getString(R.string.tip_finger_print_error),
                    ((TextView) dialog.requireView().findViewById(R.id.tv_finger_login)).getText().toString());

            sensor.authenticationSucceeds();
            assertTrue(AppSession.waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
