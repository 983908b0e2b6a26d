/*
 * Checks the session list on the messages tab. Zhangsan sends two messages, and after a pause lisi
 * sends one. The list must then hold two rows: Li Si on top, and Zhang San below with his last
 * message and an unread badge of 2. Long-pressing a row opens a list dialog; its first item is
 * used to pin a row and its second to delete one.
 */
package com.td.ispirit2019.ui.view.fragment;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J22: sessions of two users show with their last message and unread count; pin moves one up, delete removes one. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {

    /**
     * Reads the name in the i-th laid-out child. Only two rows are present, so every row is on
     * screen.
     */
    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.item_session_name)).getText().toString();
    }

    /** Taps the item at this place in the long-press menu. */
    private static void pick(int item) {
        // The latest dialog is the long-press menu just opened; the cast expects an AlertDialog
        // with a list.
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(item);
        // Waiting on a condition that never holds acts as a pause of up to 300 ms, so the chosen
        // action can take effect before the next assert.
        AppSession.waitUntil(300, () -> false);
    }

    @Test
    public void unreadCountsPinAndDelete() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient zhang = new ImPeerClient(s.oa, s.im);
             ImPeerClient li = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            zhang.login("zhangsan", "zhang123");
            zhang.send("1_p2p", "first");
            zhang.send("1_p2p", "second");
            // The pause of more than a second gives lisi's message a later time than zhangsan's,
            // and that is what puts Li Si at the top.
            Thread.sleep(1100);
            li.login("lisi", "lisi123");
            li.send("1_p2p", "hello");
            main.findViewById(R.id.main_btn_msg).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = main.findViewById(R.id.message_list);
            assertTrue(AppSession.waitUntil(8000, () -> list.getChildCount() == 2));
            assertEquals("Li Si", row(list, 0));
            assertEquals("second", ((TextView) list.getChildAt(1).findViewById(R.id.item_session_msg)).getText().toString());
            // Two unread messages from zhangsan, "first" and "second", give a badge of 2.
            assertEquals("2", ((TextView) list.getChildAt(1).findViewById(R.id.item_session_badge)).getText().toString());

            list.getChildAt(1).performLongClick();
            // Pinning Zhang San, who is in row 1, moves him to row 0.
            pick(0);
            assertEquals("Zhang San", row(list, 0));
            // After the pin, Li Si is in row 1, so this long-press and the delete item act on Li
            // Si.
            list.getChildAt(1).performLongClick();
            pick(1);
            assertTrue(AppSession.waitUntil(2000, () -> list.getChildCount() == 1));
            // The text helper returns null when no shown TextView has this exact text, so nothing
            // on screen may still name Li Si.
            assertNull(text(main.getWindow().getDecorView(), "Li Si"));
        }
    }
}
