package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.td.host.HostGeocoder;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** J24 location: the other user's place opens on the map; a place picked near the phone reaches that user. */
@RunWith(RobolectricTestRunner.class)
public class ChatLocationTest {

    @Test
    public void receivedLocationOpensAndPickedPlaceReachesPeer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HostGeocoder.add(39.9087, 116.3975, "天安门", "北京市东城区长安街");
        HostGeocoder.add(31.2397, 121.4998, "东方明珠", "上海市浦东新区世纪大道1号");
        LocationManager lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.909);
        here.setLongitude(116.397);
        shadowOf(lm).simulateLocation(here);
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            peer.send("1_p2p", 5, "[lm]31.2397|121.4998|上海市浦东新区世纪大道1号[/lm]", 0);
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            assertTrue(AppSession.waitUntil(5000, () -> AppSession.tap(chat, "上海市浦东新区世纪大道1号")));
            assertEquals("上海市浦东新区世纪大道1号", ((TextView) AppSession.next(chat).findViewById(R.id.testInfo)).getText().toString());

            chat.findViewById(R.id.btn_icon_function).performClick();
            assertTrue(AppSession.tap(chat, "位置"));
            ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
            MapActivity map = Robolectric.buildActivity(MapActivity.class, started.intent).setup().get();
            RecyclerView places = map.findViewById(R.id.map_address_list);
            assertTrue(AppSession.waitUntil(5000, () -> places.getAdapter() != null && places.getAdapter().getItemCount() == 1));
            map.findViewById(R.id.map_send).performClick();
            shadowOf(chat).receiveResult(started.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            assertNotNull(peer.await(8000, r -> r.talker == 1 && r.type == 5 && "[lm]39.9087|116.3975|北京市东城区长安街[/lm]".equals(r.text)));
        }
    }
}
