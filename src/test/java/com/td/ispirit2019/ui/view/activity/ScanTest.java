/*
 * Feeds QR codes to the capture screen through a host camera that reads the picture file named by
 * the host.camera system property, then passes the capture result back to the main screen. There
 * are three scans. A PC login code must be confirmed through SCAN_LOGIN_DIALOG, and a meeting code
 * must check user 1 in and show a toast. Plain text with a stray percent sign must end with the
 * scan error toast.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.td.host.HostCamera;
import com.td.host.HostSurfaceView;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J38: the me tab's 扫一扫 reads a QR code through the camera: a web client's login is confirmed, a meeting is checked in. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    /** Taps 扫一扫 with the camera showing text as a QR code; the scan screen's result goes back to main. */
    private static void scan(MainActivity main, String text) throws Exception {
        // Each scan writes a new picture. The property is process-wide, so the camera reads
        // whatever the latest scan set.
        File picture = File.createTempFile("qrcode", ".png");
        HostCamera.writeQr(text, picture);
        System.setProperty("host.camera", picture.getAbsolutePath());
        main.findViewById(R.id.my_scan).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Robolectric does not launch the capture screen, so it is built from the intent the main
        // screen started for a result.
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        assertTrue(AppSession.waitUntil(10000, () -> {
            // Each poll calls HostSurfaceView.show on the capture window again, until the screen
            // finishes by itself after reading a code.
            HostSurfaceView.show(capture.getWindow().getDecorView());
            return capture.isFinishing();
        }));
        // Hands the capture screen's result code and intent to the main screen, as a real result
        // delivery would.
        shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    @Test
    public void scanConfirmsPcLoginAndChecksInToMeeting() throws Exception {
        // The camera permission is granted before anything opens the scan screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_me).performClick();
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.my_scan) != null);

            String qr = s.oa.newLoginQr("pc");
            scan(main, qr);
            AppSession.dialog(main, "SCAN_LOGIN_DIALOG").findViewById(R.id.btn_scan_login).performClick();
            // The login QR text is JSON, and its codeuid names the stub's scan record, whose state
            // must become confirmed.
            String codeuid = JSON.parseObject(qr).getString("codeuid");
            assertTrue(AppSession.waitUntil(5000, () -> "confirmed".equals(s.oa.scanCode(codeuid).state)));

            scan(main, s.oa.meetingQr(1));
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.meeting(1).checkedIn.contains(1)));
            // The toast must name the meeting that user 1 was checked in to.
            assertTrue(AppSession.waitUntil(2000, () -> "Checked in to Weekly project meeting".equals(ShadowToast.getTextOfLatestToast())));

            // a code's text with a percent sign that starts no escape
            scan(main, "Room 5 is 100% booked");
            // The app must answer with the scan_error toast and take no action on the text.
            assertEquals(main.getString(R.string.scan_error), ShadowToast.getTextOfLatestToast());
        }
    }
}
