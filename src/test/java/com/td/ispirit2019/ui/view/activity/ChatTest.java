package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: another user's text shows in the messages tab and in its chat; the reply typed there reaches that user. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void receivedTextShowsAndReplyReachesPeer() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            peer.send("1_p2p", "hello from zhangsan");
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            assertTrue(AppSession.waitUntil(5000, () -> shows(chat.getWindow().getDecorView(), "hello from zhangsan")));
            ((EditText) chat.findViewById(R.id.edit_text)).setText("reply from admin");
            chat.findViewById(R.id.btn_send).performClick();
            assertNotNull(peer.await(8000, r -> r.talker == 1 && "reply from admin".equals(r.text)));
        }
    }
}
