package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * J21: after login the main screen connects to IM: key exchange and IM login succeed, and the messages tab shows no
 * connecting bar; so again after the app is closed and the user logs in once more.
 */
@RunWith(RobolectricTestRunner.class)
public class ImConnectTest {

    @Test
    public void mainScreenLogsInToIm() throws Exception {
        try (AppSession s = new AppSession()) {
            AppSession.bindImService();
            for (int run = 0; run < 2; run++) {
                ActivityController<MainActivity> main = AppSession.open(s.login("admin", "admin123"));
                assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
                AppSession.waitUntil(5000, () -> false); // the app exchanges IM keys at most once in 5 s
                main.get().findViewById(R.id.main_btn_msg).performClick();
                AppSession.waitUntil(1000, () -> false);
                assertEquals(View.GONE, main.get().findViewById(R.id.message_im_type).getVisibility());
                main.pause().stop().destroy();
            }
        }
    }
}
