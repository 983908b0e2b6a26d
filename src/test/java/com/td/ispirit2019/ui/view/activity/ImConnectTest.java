package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertTrue;

import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: after login the main screen connects to IM: key exchange and IM login succeed. */
@RunWith(RobolectricTestRunner.class)
public class ImConnectTest {

    @Test
    public void mainScreenLogsInToIm() throws Exception {
        try (AppSession s = new AppSession()) {
            AppSession.bindImService();
            AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
        }
    }
}
