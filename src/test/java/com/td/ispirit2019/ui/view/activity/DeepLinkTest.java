package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.net.URLEncoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J2: a launchapp:// link opened in the browser is kept through the first start and the login; then its page opens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void linkedPageOpensAfterLogin() throws Exception {
        try (AppSession s = new AppSession()) {
            String page = s.oa.baseUrl() + "/general/notify/list.php?id=1";
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("launchapp://app-vendor.example?weburl=" + URLEncoder.encode(page, "UTF-8")))
                    .addCategory(Intent.CATEGORY_BROWSABLE);
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            ((DialogFragment) welcome.getSupportFragmentManager().findFragmentByTag("PRIVACY_DIALOG")).getDialog()
                    .findViewById(R.id.dialog_ok).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            LoginActivity login = AppSession.next(welcome);

            ((EditText) login.findViewById(R.id.login_username)).setText("admin");
            ((EditText) login.findViewById(R.id.login_password)).setText("admin123");
            ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);
            login.findViewById(R.id.login_btn_login).performClick();
            assertTrue(AppSession.waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null));
            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals(WebViewOpenOtherActivity.class.getName(), next.getComponent().getClassName());
            WebViewOpenOtherActivity web = Robolectric.buildActivity(WebViewOpenOtherActivity.class, next).setup().get();
            assertEquals(page, shadowOf(web.webviewContainer).getLastLoadedUrl());
        }
    }
}
