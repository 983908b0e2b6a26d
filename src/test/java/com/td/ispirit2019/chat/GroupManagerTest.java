/*
 * Opens a discussion's manager screen from its chat. The test adds a user through the picker, then
 * reopens the manager and leaves the discussion. The fixed screen qualifiers keep the Compose
 * layout bounds stable for the geometric tap helper. The server's group 2 is checked after each
 * change, and each manager screen must finish once its action is done.
 */
package com.td.ispirit2019.chat;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** J27: a discussion's manager screen from its chat shows the members, adds one picked user, and leaves the discussion. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GroupManagerTest {

    /** Taps the picture above a label of the members' grid (a member's avatar, the add button). */
    public static void tapPictureAbove(View root, String label) {
        // Takes the label's bounds, then clicks every clickable sibling whose horizontal span
        // contains the label's centre and whose bottom is at or above the label's top. For
        // example, a label spanning 100 to 160 has its centre at 130, so a sibling spanning 110 to
        // 150 and ending at y 90, above a label top of 100, gets clicked. Every such sibling is
        // clicked, not only the nearest.
        Rect add = AppSession.node(root, label).getBoundsInRoot();
        for (SemanticsNode n : AppSession.node(root, label).getParent().getChildren()) {
            Rect b = n.getBoundsInRoot();
            if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && b.getLeft() < (add.getLeft() + add.getRight()) / 2 && b.getRight() > (add.getLeft() + add.getRight()) / 2
                    && b.getBottom() <= add.getTop()) AppSession.click(n);
        }
    }

    @Test
    public void managerShowsMembersAddsOneAndLeaves() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_userlist).performClick();
            tap(main.getWindow().getDecorView(), main.getString(R.string.my_group));
            Activity groups = AppSession.next(main);
            tap(groups.getWindow().getDecorView(), groups.getString(R.string.disc_group));
            tap(groups.getWindow().getDecorView(), "Project talk");
            ChatActivity chat = AppSession.next(groups);
            chat.findViewById(R.id.header_right_tv_menu).performClick();
            Activity manager = AppSession.next(chat);
            View root = manager.getWindow().getDecorView();
            // Member nodes appear only once the screen has loaded the group, so the test waits for
            // them.
            assertTrue(AppSession.waitUntil(10000, () -> AppSession.node(root, "Zhang San") != null && AppSession.node(root, "Li Si") != null));

            tapPictureAbove(root, manager.getString(R.string.add));
            Activity pick = AppSession.next(manager);
            tap(pick.getWindow().getDecorView(), "Sales");
            tap(pick.getWindow().getDecorView(), "Wang Wu");
            // The picker's result is returned to the manager by hand, using the intent that the
            // manager started for a result.
            shadowOf(manager).receiveResult(shadowOf(manager).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
                    shadowOf(pick).getResultIntent());
            // Uid 4 must be in group 2 on the server, and the manager screen must have closed.
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.group(2).members.contains(4) && manager.isFinishing()));

            chat.findViewById(R.id.header_right_tv_menu).performClick();
            Activity again = AppSession.next(chat);
            assertTrue(AppSession.waitUntil(10000, () -> AppSession.node(again.getWindow().getDecorView(), "Wang Wu") != null));
            AppSession.click(AppSession.node(again.getWindow().getDecorView(), again.getString(R.string.exit_disc)));
            // The leave action asks for confirmation, so the OK node is found in the newest
            // dialog's window.
            AppSession.click(AppSession.node(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.ok)));
            // Leaving takes uid 1 out of group 2 and closes the second manager screen.
            assertTrue(AppSession.waitUntil(5000, () -> !s.oa.group(2).members.contains(1) && again.isFinishing()));
        }
    }
}
