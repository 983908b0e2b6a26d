/*
 * Opens a chat's history from the chat header and checks that two routes each reopen the chat at a
 * given message. The by-date page is reached by tapping today's day number, and it must open the
 * earlier of the two messages. A keyword search must open the message that matches. The message
 * ids returned by the peer's send are compared with the msgId extra of the chat that each route
 * starts.
 */
package com.td.ispirit2019.chat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import java.util.Calendar;
import java.util.List;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: a chat's history, from its header: the by-date page and a keyword search each open the message in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryTest {

    @Test
    public void dateAndKeywordOpenTheMessage() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            // Both messages are sent today; their ids are what the msgId extras must carry.
            long first = peer.send("1_p2p", "first of the day");
            long apple = peer.send("1_p2p", "the apple budget");
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            assertTrue(chat.findViewById(R.id.header_right_tv_menu).performClick());
            HistoryNavActivity nav = AppSession.next(chat);

            assertTrue(AppSession.tap(nav, "日期"));
            HistoryByDateActivity byDate = AppSession.next(nav);
            // Today's day-of-month number is tapped; the assertion after it expects the first
            // message of that day.
            assertTrue(AppSession.tap(byDate, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))));
            assertEquals(first, AppSession.<ChatActivity>next(byDate).getIntent().getLongExtra("msgId", 0));

            // Starts at the node carrying the hint text and climbs up its parents until one offers
            // the SetText action.
            SemanticsNode field = AppSession.node(nav.getWindow().getDecorView(), "搜索聊天内容");
            while (!field.getConfig().contains(SemanticsActions.INSTANCE.getSetText())) field = field.getParent();
            ((Function1<AnnotatedString, ?>) field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction())
                    .invoke(new AnnotatedString("apple", List.of(), List.of()));
            // The result list fills asynchronously, so the test keeps trying to tap the matching
            // message for up to 3 s.
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(nav, "the apple budget")));
            assertEquals(apple, AppSession.<ChatActivity>next(nav).getIntent().getLongExtra("msgId", 0));
        }
    }
}
