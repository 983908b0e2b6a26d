/*
 * Opens the module settings from the me tab and hides Email, then shows it again. After each
 * toggle it checks the user's hideIcon list on the server and whether the home grid shows Email,
 * and it confirms that Notices is left alone.
 */
package com.td.ispirit_hw.compose;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import androidx.compose.ui.semantics.SemanticsNode;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J17: the me tab's module settings hide an app from the home grid and show it again, on the server too. */
@RunWith(RobolectricTestRunner.class)
public class ModuleSettingScreenTest {

    /** The switch in the app's row: 隐藏 (hide) while shown, 显示 (show) while hidden. */
    private static SemanticsNode toggle(View root, String app, String label) {
        // row turns true at the first sibling that contains the app's name. The first later
        // sibling that contains the label is returned, or null if there is none.
        boolean row = false;
        for (SemanticsNode n : AppSession.node(root, app).getParent().getChildren()) {
            if (row && AppSession.node(n, label) != null) return AppSession.node(n, label);
            row |= AppSession.node(n, app) != null;
        }
        return null;
    }

    /** Whether the home grid shows the app, at the display's next frame. */
    private static boolean shows(View home, String app) {
        // A frame is run before the lookup so the grid has recomposed from the latest state.
        AppSession.frame(home);
        return AppSession.node(home, app) != null;
    }

    @Test
    public void hidingAnAppTakesItOffTheHomeGridUntilShownAgain() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            View home = main.getWindow().getDecorView();
            assertTrue(AppSession.waitUntil(8000, () -> shows(home, "Email")));
            main.findViewById(R.id.main_btn_me).performClick();
            // The me tab's content may not exist right after the click, so the wait comes before
            // the lookup.
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.my_module_setting) != null);
            main.findViewById(R.id.my_module_setting).performClick();
            View settings = AppSession.next(main).getWindow().getDecorView();

            AppSession.click(toggle(settings, "Email", "隐藏"));
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.user(1).hideIcon.contains("email")));
            // Only the main screen switches back to the home tab. The settings root stays valid
            // and is used again for the second toggle.
            main.findViewById(R.id.main_btn_home).performClick();
            assertTrue(AppSession.waitUntil(3000, () -> !shows(home, "Email")));
            assertTrue(shows(home, "Notices"));

            AppSession.click(toggle(settings, "Email", "显示"));
            assertTrue(AppSession.waitUntil(5000, () -> !s.oa.user(1).hideIcon.contains("email")));
            assertTrue(AppSession.waitUntil(3000, () -> shows(home, "Email")));
            // Server keys are lower-case module names; hiding and showing Email must never add
            // notify.
            assertFalse(s.oa.user(1).hideIcon.contains("notify"));
        }
    }
}
