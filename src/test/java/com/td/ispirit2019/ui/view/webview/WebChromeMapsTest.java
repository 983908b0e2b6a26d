/*
 * Runs the workflow page through the title-bar and zoom handlers, then the two map handlers and
 * startApp, all in one session. Location permissions are granted before the session starts. A
 * geocoder entry and a simulated GPS fix give the map picker exactly one place to list. The
 * results of the map picker and of the outside map are handed back by hand.
 */
package com.td.ispirit2019.ui.view.webview;

import static com.td.ispirit2019.ui.view.webview.WebBridgeTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.td.host.HostApps;
import com.td.host.HostGeocoder;
import com.td.ispirit2019.ui.view.activity.MapActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/**
 * J19: a module page takes the back and close buttons and turns zoom on (after bad JSON), selectRecipient answers nothing;
 * the map pickers (AMap stand-ins: a place near the phone picked, the outside map answering on closing) and another
 * app (WPS) started from the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebChromeMapsTest {

    @Test
    public void pageChromeMapsAndApps() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (AppSession s = new AppSession()) {
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            TextView title = web.findViewById(R.id.webview_title);
            assertTrue(AppSession.waitUntil(5000, () -> "Workflow".equals(title.getText().toString())));
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            // The first enableZoom payload breaks off mid-object; the later zoom check shows that
            // the valid call after the pause still works.
            page.call("enableZoom", "{\"state\":");
            AppSession.waitUntil(300, () -> false);
            page.call("enableZoom", "{\"state\":true}");
            // setLeft and setClose give the back and close buttons to the page, so tapping them
            // answers clicked; the later isFinishing check shows that close did not end the
            // activity.
            page.call("setLeft", "{}");
            page.call("setClose", "{}");
            page.call("selectRecipient", "{\"ids\":\"2\"}");
            AppSession.waitUntil(500, () -> false);
            web.findViewById(R.id.webview_back).performClick();
            web.findViewById(R.id.webview_close).performClick();
            assertTrue(AppSession.waitUntil(3000, () -> answer("setLeft").contains("clicked") && answer("setClose").contains("clicked")));
            // Built-in zoom controls being on is the visible effect of enableZoom with state true.
            assertTrue(web.getWebviewContainer().getSettings().getBuiltInZoomControls());
            assertEquals("", answer("selectRecipient"));
            assertFalse(web.isFinishing());

            // One geocoder place at 31.2397, 121.4998, which is 0.0003 and 0.0002 degrees from the
            // fix of 31.24, 121.5 given below.
            HostGeocoder.add(31.2397, 121.4998, "Oriental Pearl", "1 Century Avenue");
            LocationManager lm = web.getSystemService(LocationManager.class);
            // The provider is enabled before the fix is simulated, so the fix is delivered through
            // GPS.
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.24);
            fix.setLongitude(121.5);
            shadowOf(lm).simulateLocation(fix);
            page.call("getLocationByMap", "{}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            MapActivity map = AppSession.next(web);
            RecyclerView places = map.findViewById(R.id.map_address_list);
            // The place list fills asynchronously; it must end up with exactly the one geocoded
            // place.
            assertTrue(AppSession.waitUntil(5000, () -> places.getAdapter() != null && places.getAdapter().getItemCount() == 1));
            map.findViewById(R.id.map_send).performClick();
            // The map's result goes to the handler's for-result intent, and the answer must name
            // the place.
            shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            assertTrue(AppSession.waitUntil(3000, () -> answer("getLocationByMap").contains("\"name\":\"Oriental Pearl\"")));

            page.call("getLocationOutside", "{}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Activity info = AppSession.next(web);
            // The outside map is closed with its back button, and its result is passed on without
            // an intent.
            info.findViewById(R.id.go_back).performClick();
            shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, shadowOf(info).getResultCode(), null);
            // Even with no result intent, the answer must carry status "1".
            assertTrue(AppSession.waitUntil(3000, () -> answer("getLocationOutside").contains("\"status\":\"1\"")));

            // The app is installed first, so startApp has a package to launch.
            HostApps.installWps();
            page.call("startApp", "{\"app\":\"" + HostApps.WPS + "\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            // The started activity must belong to the requested app's package.
            assertEquals(HostApps.WPS, shadowOf(web).getNextStartedActivity().getComponent().getPackageName());
        }
    }
}
