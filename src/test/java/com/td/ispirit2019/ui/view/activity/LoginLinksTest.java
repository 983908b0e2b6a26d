/*
 * Checks each login-screen link by clicking it, building the activity that its intent names, and
 * reading the URL that activity's WebView last loaded. PageWebView is installed as the shadow for
 * these WebViews. opened keeps the built activity in page, so the test can also read that screen's
 * title.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J9: the login screen's links open the lost-password page of the OA server for the typed user, the privacy and the anti-fraud pages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class LoginLinksTest {

    /**
     * Holds the activity built by the latest opened call; it is overwritten by each call.
     */
    private static Activity page;

    private static String opened(LoginActivity login, int link, int webView) throws Exception {
        login.findViewById(link).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Robolectric does not start the next activity by itself, so it is built from the intent's
        // component class name, with the intent passed along for its extras.
        page = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Each page uses its own WebView id, which is why the caller passes it.
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void linksOpenTheirPages() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            ((EditText) login.findViewById(R.id.login_username)).setText("lisi");
            // The lost-password URL carries the name typed in the user field, so the text is set
            // before the click; lisi gives user_id=lisi.
            assertEquals(s.oa.baseUrl() + "/pda/retrieve_password/index.php?user_id=lisi", opened(login, R.id.find_password, R.id.webview_container));
            assertEquals("Find your password", ((TextView) page.findViewById(R.id.webview_title)).getText().toString());
            // The privacy and anti-fraud links both load into privacy_webview and must open fixed
            // addresses that do not depend on the OA server.
            assertEquals("https://www.vendor.example/company/privacy/", opened(login, R.id.about_privacy, R.id.privacy_webview));
            assertEquals("https://vendor.example/company/privacy/notice.php", opened(login, R.id.zapian, R.id.privacy_webview));
        }
    }
}
