package com.td.ispirit_hw.ui.networksetting;

import static com.td.ispirit_hw.ui.networksetting.NetworkSettingTest.shows;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J3: a server deleted in the network settings is removed from the saved ones, while a row added and not
 * submitted stays unsaved. (A class of its own: under the host, Compose screens recompose only in the first test that a JVM runs.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkSettingDeleteTest {

    /** The login screen's network settings, shown. */
    private static View settings(LoginActivity login) throws Exception {
        login.findViewById(R.id.login_btn_setting).performClick();
        View root = AppSession.<NetworkSettingScreen>next(login).getWindow().getDecorView();
        assertTrue(AppSession.waitUntil(3000, () -> shows(root, "添加")));
        return root;
    }

    @Test
    public void deletingAServerSavesNoRowLeftUnsubmitted() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            View root = settings(login);
            AppSession.click(AppSession.node(root, "添加"));
            assertTrue(AppSession.waitUntil(3000, () -> shows(root, "网络名称:")));
            AppSession.click(AppSession.node(root, "更多"));
            AppSession.click(AppSession.node(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除"));
            assertTrue(AppSession.waitUntil(3000, () -> !shows(root, "OA stand-in")));

            assertFalse(shows(settings(login), "网络名称:"));
        }
    }
}
