package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import com.td.ispirit2019.base.BaseApplication;
import com.td.test.AppSession;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J42: on start, an account on attendance signs in by the phone's location, and the server's watermark covers the screen. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundWorkTest {

    @Test
    public void signsInByLocationAndShowsTheWatermark() throws Exception {
        try (AppSession s = new AppSession()) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(31.2304);
            here.setLongitude(121.4737);
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

            MainActivity main = AppSession.next(s.login("lisi", "lisi123"));
            shadowOf(lm).simulateLocation(here);
            assertTrue(AppSession.waitUntil(8000, () -> !s.oa.user(3).clockIns.isEmpty()));
            Map<String, String> clockIn = s.oa.user(3).clockIns.get(0);
            assertEquals("31.2304", clockIn.get("M_LAT"));
            assertEquals("121.4737", clockIn.get("M_LNG"));

            assertNotNull(BaseApplication.Companion.getMDrawable());
            ViewGroup content = main.findViewById(android.R.id.content);
            View mark = content.getChildAt(content.getChildCount() - 1);
            assertEquals(BaseApplication.Companion.getMDrawable(), mark.getBackground());
            assertEquals(View.VISIBLE, mark.getVisibility());
        }
    }
}
