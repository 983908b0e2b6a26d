/*
 * Keeps a discussion chat open while another client, logged in as the discussion's manager, sends
 * group commands. The test checks the chat's ban overlay and text after each command. The client
 * logs in only after uid 1 is online, so every push reaches the open chat. The commands run in
 * sequence, because each assertion depends on the state the previous one left: a timed ban, a
 * lift, a ban on everyone, then removal.
 */
package com.td.ispirit2019.chat;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27, the other side: the discussion's manager on the other phone bans the app's user, lifts it, bans all, removes them; the open chat follows (2211, 2212, 2210). */
@RunWith(RobolectricTestRunner.class)
public class GroupPushTest {

    @Test
    public void openChatFollowsTheOtherManager() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient zhang = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_userlist).performClick();
            tap(main.getWindow().getDecorView(), main.getString(R.string.my_group));
            Activity groups = AppSession.next(main);
            tap(groups.getWindow().getDecorView(), groups.getString(R.string.disc_group));
            tap(groups.getWindow().getDecorView(), "Project talk");
            ChatActivity chat = AppSession.next(groups);
            // tuceng is the overlay whose visibility shows a ban; jinyan holds the text that
            // explains it.
            View banned = chat.findViewById(R.id.tuceng);
            TextView why = chat.findViewById(R.id.jinyan);
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            zhang.login("zhangsan", "zhang123");

            zhang.group("set_to_forbid", "2_lsgroup", "1", "10");
            // ten minutes left, or the eleventh begun when the ban was set within the same second
            assertTrue(AppSession.waitUntil(5000, () -> banned.isShown() && java.util.List.of(chat.getString(R.string.tip_ban_minute_format, 10),
                    chat.getString(R.string.tip_ban_minute_format, 11)).contains(why.getText().toString())));
            // After the lift, the overlay must hide again before the ban on everyone is tested.
            zhang.group("set_to_lift", "2_lsgroup", "1", "");
            assertTrue(AppSession.waitUntil(5000, () -> !banned.isShown()));
            zhang.group("forbid_all", "2_lsgroup", "", "");
            // A ban on everyone shows the ban_all text instead of a minute count.
            assertTrue(AppSession.waitUntil(5000, () -> banned.isShown() && why.getText().toString().equals(chat.getString(R.string.ban_all))));
            zhang.group("set_to_remove", "2_lsgroup", "1", "");
            // Removal of the app's user must close the chat itself.
            assertTrue(AppSession.waitUntil(5000, chat::isFinishing));
        }
    }
}
