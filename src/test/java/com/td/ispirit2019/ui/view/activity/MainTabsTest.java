/*
 * Clicks each bottom button of the main screen in turn and finds the fragment shown in the frame
 * container. Two parallel arrays pair each button with the fragment class it must show, and the
 * loop ends back on home.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import com.td.ispirit2019.ui.view.fragment.MessageFragment;
import com.td.ispirit2019.ui.view.fragment.MyFragment;
import com.td.ispirit2019.ui.view.fragment.OrgFragment;
import com.td.ispirit2019.ui.view.fragment.TodoFragment;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.compose.HomeScreen;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J15: the main screen's bottom buttons each show their tab's fragment. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /**
     * A fragment counts as shown when it sits in frame_container, is added and is not hidden. The
     * first such fragment is returned, or null if there is none.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.frame_container && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    @Test
    public void eachTabShowsItsFragment() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // Home is the tab shown right after login, before any button is clicked.
            AppSession.waitUntil(3000, () -> shown(main) instanceof HomeScreen);
            assertTrue(shown(main) instanceof HomeScreen);

            int[] buttons = {R.id.main_btn_msg, R.id.main_btn_todo, R.id.main_btn_userlist, R.id.main_btn_me, R.id.main_btn_home};
            Class<?>[] expected = {MessageFragment.class, TodoFragment.class, OrgFragment.class, MyFragment.class, HomeScreen.class};
            for (int i = 0; i < buttons.length; i++) {
                main.findViewById(buttons[i]).performClick();
                // Copied to a local because the lambda below needs an effectively final value.
                Class<?> want = expected[i];
                AppSession.waitUntil(3000, () -> want.isInstance(shown(main)));
                assertTrue(want.getSimpleName() + " shown", want.isInstance(shown(main)));
                // The clicked button must also be marked selected, not only have its fragment
                // shown.
                assertTrue(main.findViewById(buttons[i]).isSelected());
            }
        }
    }
}
