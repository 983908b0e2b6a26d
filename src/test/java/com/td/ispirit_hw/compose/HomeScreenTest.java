package com.td.ispirit_hw.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.webview.WebViewActivity;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: tapping an app on the home grid opens its module page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void tappingAnAppOpensItsPage() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            View root = main.getWindow().getDecorView();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(root, "Notices")));
            AppSession.waitUntil(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull(next);
            assertEquals(s.oa.baseUrl() + "/general/notify/list.php", next.getStringExtra("url"));
        }
    }
}
