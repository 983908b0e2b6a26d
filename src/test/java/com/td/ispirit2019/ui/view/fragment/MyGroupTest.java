/*
 * Walks the group lists reached from the organisation tab. The My Group screen must open a
 * discussion as session 2_lsgroup and a group as a chat titled All staff. The Custom Group screen
 * must list Zhang San under a personal group and Zhao Liu under a public group. Section labels
 * come from string resources, so the taps work whatever language those resources hold.
 */
package com.td.ispirit2019.ui.view.fragment;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit2019.manager.DaoManager;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J33: my groups and discussions open their chats; personal and public custom groups list their members. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyGroupTest {

    @Test
    public void groupsOpenChatsAndCustomGroupsListMembers() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // Waits for the local database to hold the user's custom groups before the entries are
            // opened; the result is not asserted.
            AppSession.waitUntil(10000, () -> !DaoManager.getInstance().getMyCustomGroup().isEmpty());
            main.findViewById(R.id.main_btn_userlist).performClick();
            tap(main.getWindow().getDecorView(), main.getString(R.string.my_group));
            Activity groups = AppSession.next(main);
            View root = groups.getWindow().getDecorView();
            tap(root, groups.getString(R.string.disc_group));
            tap(root, "Project talk");
            // The discussion's intent is only taken from the queue and checked, while the group
            // row below is followed into a real ChatActivity.
            assertEquals("2_lsgroup", shadowOf(groups).getNextStartedActivity().getStringExtra("sessionId"));
            tap(root, groups.getString(R.string.group));
            tap(root, "All staff");
            ChatActivity chat = AppSession.next(groups);
            assertNotNull(text(chat.getWindow().getDecorView(), "All staff"));

            // The earlier screens were never destroyed, so the organisation tab in main can still
            // be tapped for the custom group entry.
            tap(main.getWindow().getDecorView(), main.getString(R.string.custom_group));
            Activity custom = AppSession.next(main);
            root = custom.getWindow().getDecorView();
            tap(root, "Release team");
            assertNotNull(text(root, "Zhang San"));
            // This opens the public section, where the Development group is listed.
            tap(root, custom.getString(R.string.public_custom_group));
            tap(root, "Development");
            assertNotNull(text(root, "Zhao Liu"));
        }
    }
}
