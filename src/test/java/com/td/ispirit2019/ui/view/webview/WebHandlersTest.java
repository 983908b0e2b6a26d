package com.td.ispirit2019.ui.view.webview;

import static com.td.ispirit2019.ui.view.webview.WebBridgeTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import com.td.host.HostCamera;
import com.td.host.HostSurfaceView;
import com.td.ispirit2019.ui.view.activity.CaptureActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J19: a module page calls the app's other bridge handlers: pages, toasts, dialogs, menus, the phone's dial and SMS, its location, the scan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebHandlersTest {

    @Test
    public void pageCallsOtherHandlers() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(15000, () -> AppSession.tap(main, "Workflow") && shadowOf(main).peekNextStartedActivity() != null));
            WebViewActivity web = AppSession.next(main);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            TextView title = web.findViewById(R.id.webview_title);
            assertTrue(AppSession.waitUntil(5000, () -> "Workflow".equals(title.getText().toString())));

            page.call("openUrl", "{\"url\":\"http://127.0.0.1/general/workflow/list.php\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            assertEquals("http://127.0.0.1/general/workflow/list.php", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

            page.call("showToast", "{\"text\":\"Saved ok\"}");
            assertTrue(AppSession.waitUntil(3000, () -> "Saved ok".equals(ShadowToast.getTextOfLatestToast())));
            page.call("showDialog", "{\"title\":\"Confirm\",\"msg\":\"Submit it?\",\"buttons\":[\"Yes\",\"No\"]}");
            AppSession.waitUntil(3000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            assertTrue(AppSession.waitUntil(3000, () -> answer("showDialog").contains("\"data\":2")));

            page.call("setRight", "{\"text\":\"More\",\"show\":true}");
            AppSession.waitUntil(3000, () -> AppSession.tap(web, "More"));
            assertTrue(AppSession.waitUntil(3000, () -> answer("setRight").contains("\"data\":\"clicked\"")));
            page.call("actionSheet", "{\"otherButtons\":[\"Copy\",\"Delete\"]}");
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete")));
            assertTrue(AppSession.waitUntil(3000, () -> answer("actionSheet").contains("\"data\":1")));

            page.call("callPhone", "{\"phoneNum\":\"13800000000\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            assertEquals("tel:13800000000", shadowOf(web).getNextStartedActivity().getDataString());
            page.call("sendMessage", "{\"phoneNums\":[\"13800000000\",\"13900000000\"],\"content\":\"hello\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Intent sms = shadowOf(web).getNextStartedActivity();
            assertEquals("smsto:13800000000;13900000000 hello", sms.getDataString() + " " + sms.getStringExtra("sms_body"));

            page.call("getMacAddress", "{}");
            assertTrue(AppSession.waitUntil(3000, () -> answer("getMacAddress").contains("\"macAddress\"")));

            page.call("getLocation", "{}");
            LocationManager lm = web.getSystemService(LocationManager.class);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.231);
            fix.setLongitude(121.474);
            AppSession.waitUntil(500, () -> false);
            shadowOf(lm).simulateLocation(fix);
            assertTrue(AppSession.waitUntil(3000, () -> answer("getLocation").contains("\"latitude\":31.231")));

            File picture = File.createTempFile("qrcode", ".png");
            HostCamera.writeQr(s.oa.newLoginQr("pc"), picture);
            System.setProperty("host.camera", picture.getAbsolutePath());
            page.call("richScan", "{}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
            Activity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
            assertTrue(AppSession.waitUntil(10000, () -> { HostSurfaceView.show(capture.getWindow().getDecorView()); return capture.isFinishing(); }));
            shadowOf(web).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
            assertTrue(AppSession.waitUntil(3000, () -> answer("richScan").contains("\\\"source\\\":\\\"pc\\\"")));
        }
    }
}
