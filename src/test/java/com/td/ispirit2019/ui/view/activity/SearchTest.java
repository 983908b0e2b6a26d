/*
 * Drives the messages-tab search from start to finish. The admin logs in, and a second client logs
 * in as zhangsan and sends a message. The test then types three queries into one search field and
 * taps one hit for each. The person hit is checked by the profile intent it starts, the group hit
 * by the chat screen it opens, and the message hit by the session id and message id in its intent.
 * Clearing the field must leave the result list empty.
 */
package com.td.ispirit2019.ui.view.activity;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.compose.UserInfoScreen;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J32: the messages tab's search finds a person, a group and a chat record, each opening its target. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SearchTest {

    @Test
    public void searchFindsPeopleGroupsAndMessages() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient zhang = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // Waits until the IM stub lists uid 1 as online before the peer sends to the 1_p2p
            // session.
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            zhang.login("zhangsan", "zhang123");
            // The returned id is kept so the message hit can be checked for this exact message.
            long msgId = zhang.send("1_p2p", "The budget is ready");
            main.findViewById(R.id.main_btn_msg).performClick();
            // The search header is only checked once the messages tab is showing, so the test
            // waits for it before clicking.
            assertTrue(AppSession.waitUntil(8000, () -> main.findViewById(R.id.message_search_header).isShown()));
            main.findViewById(R.id.message_search_header).performClick();
            SearchActivity search = AppSession.next(main);
            View root = search.getWindow().getDecorView();
            EditText field = search.findViewById(R.id.search_content);

            field.setText("Zhang");
            tap(root, "Zhang San");
            // getNextStartedActivity removes the intent from the queue, so the later message-hit
            // check reads a fresh one.
            Intent profile = shadowOf(search).getNextStartedActivity();
            assertEquals(UserInfoScreen.class.getName(), profile.getComponent().getClassName());
            assertEquals(2, profile.getIntExtra("user_id", 0));
            field.setText("staff");
            tap(root, "All staff");
            ChatActivity chat = AppSession.next(search);
            assertNotNull(text(chat.getWindow().getDecorView(), "All staff"));

            field.setText("budget");
            tap(root, "The budget is ready");
            Intent opened = shadowOf(search).getNextStartedActivity();
            // The hit opens the chat as the admin sees it. The profile check above gave zhangsan
            // uid 2, so the session is 2_p2p, though the peer sent to 1_p2p.
            assertEquals("2_p2p", opened.getStringExtra("sessionId"));
            assertEquals(msgId, opened.getLongExtra("msgId", 0));
            field.setText("");
            // An empty query must show no rows at all, not a full list.
            assertEquals(0, ((RecyclerView) search.findViewById(R.id.search_result)).getAdapter().getItemCount());
        }
    }
}
