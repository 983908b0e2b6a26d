/*
 * Runs the app against an IM stub with two scripted peers, zhang and li, and finds chat bubbles by
 * searching the window's views for their text. Admin sends a message to zhang and recalls it, then
 * forwards zhang's message to li. Finally zhang quotes one of its own messages and then recalls
 * it. Each part relies on the chat that was opened and the messages that were delivered in the
 * steps before it.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.stub.ImServerStub;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: a long-pressed own message is recalled on both sides; a received one is forwarded to another chat; a quote of a recalled message says so. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    /**
     * Depth-first search of the view tree for a shown TextView whose text equals the given string
     * exactly. It returns the first match in child order, or null if there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * The matched TextView is not always the long-clickable view, so the loop climbs through its
     * parents until it reaches one that is. The text must already be on screen.
     */
    private static void hold(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
    }

    @Test
    public void recallOwnMessageAndForwardReceivedOne() throws Exception {
        // try-with-resources closes these in reverse order: li, then zhang, then the session.
        try (AppSession s = new AppSession(); ImPeerClient zhang = new ImPeerClient(s.oa, s.im); ImPeerClient li = new ImPeerClient(s.oa, s.im)) {
            // The IM service is bound before login so the main screen can connect to the IM stub.
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // Uid 1 showing online on the IM stub means admin's client has logged in to IM.
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            // Li's message gives admin a chat with Li Si, and the forward screen's recent list
            // needs that row later.
            li.login("lisi", "lisi123");
            li.send("1_p2p", "hi from lisi");
            zhang.login("zhangsan", "zhang123");
            // The id of zhang's message is kept for the quote and the recall at the end.
            long hello = zhang.send("1_p2p", "hello from zhangsan");
            main.findViewById(R.id.main_btn_msg).performClick();
            // The tap is retried until the Zhang San conversation row appears in the messages tab.
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            ((EditText) chat.findViewById(R.id.edit_text)).setText("mine to recall");
            chat.findViewById(R.id.btn_send).performClick();
            // Zhang's copy carries the message id, which is used to match the recall below.
            ImPeerClient.Received mine = zhang.await(8000, r -> "mine to recall".equals(r.text));
            assertNotNull(mine);
            assertTrue(AppSession.waitUntil(5000, () -> find(chat.getWindow().getDecorView(), "mine to recall") != null));
            hold(chat, "mine to recall");
            assertTrue(AppSession.tap(AppSession.dialog(chat, "CHAT_MORE"), chat.getString(R.string.recall)));
            // The recall must reach zhang as CMD_MSG_RECALL with the same id as the original
            // message.
            assertTrue(AppSession.waitUntil(8000, () -> zhang.received().stream().anyMatch(r -> r.cmd == ImServerStub.CMD_MSG_RECALL && r.id == mine.id)));
            // On admin's side the bubble must be replaced by the you_recall_msg notice, and the
            // original text must be gone.
            assertTrue(AppSession.waitUntil(5000, () -> find(chat.getWindow().getDecorView(), chat.getString(R.string.you_recall_msg)) != null
                    && find(chat.getWindow().getDecorView(), "mine to recall") == null));

            assertTrue(AppSession.waitUntil(5000, () -> find(chat.getWindow().getDecorView(), "hello from zhangsan") != null));
            hold(chat, "hello from zhangsan");
            assertTrue(AppSession.tap(AppSession.dialog(chat, "CHAT_MORE"), chat.getString(R.string.forward)));
            // After forward is chosen, the header's send button opens the FORWORD_MENU, where
            // single forwarding is picked.
            chat.findViewById(R.id.header_right_send).performClick();
            assertTrue(AppSession.tap(AppSession.dialog(chat, "FORWORD_MENU"), chat.getString(R.string.forward_single)));
            Activity forward = AppSession.next(chat);
            RecyclerView recents = forward.findViewById(R.id.forwording_recent_list);
            // Only rows that are laid out are children, so Li Si's row must be among them to be
            // selected.
            for (int i = 0; i < recents.getChildCount(); i++) {
                View row = recents.getChildAt(i);
                if ("Li Si".equals(((TextView) row.findViewById(R.id.item_forwording_user_name)).getText().toString())) {
                    row.findViewById(R.id.item_forwording_select).performClick();
                }
            }
            forward.findViewById(R.id.btnOK).performClick();
            // Li must receive the text with talker 1, meaning it came from admin and not directly
            // from zhang.
            assertTrue(AppSession.waitUntil(8000, () -> li.received().stream().anyMatch(r -> r.talker == 1 && "hello from zhangsan".equals(r.text))));

            // a quote of a message that its sender then recalls reads as recalled
            zhang.quote("1_p2p", hello, "about hello");
            // The quote has to be on screen before the recall, so that the recall changes a quote
            // that is already shown.
            assertTrue(AppSession.waitUntil(5000, () -> find(chat.getWindow().getDecorView(), "about hello") != null));
            zhang.recall("1_p2p", hello);
            // After zhang recalls the quoted message, the quote must show the quote_message_recall
            // text.
            assertTrue(AppSession.waitUntil(5000, () -> find(chat.getWindow().getDecorView(), chat.getString(R.string.quote_message_recall)) != null));
        }
    }
}
