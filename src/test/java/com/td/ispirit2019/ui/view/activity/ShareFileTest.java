/*
 * Simulates another app sharing a file. The admin logs in and lisi sends a message, so a recent
 * chat exists. The test then starts ShareSelectUserActivity with an ACTION_SEND intent that
 * carries a temp file URI. It picks the first recent chat in the chooser and passes the chooser's
 * result back to the share screen. Finally it waits until lisi receives a type 2 message that
 * starts with [fm] and contains the file's name.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import com.td.ispirit2019.manager.MessageManager;
import com.td.ispirit2019.ui.view.activity.selectuser.ChooseRecentActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30: a file shared from another app goes, after picking a recent chat, to that chat as a file message. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileTest {

    @Test
    public void sharedFileReachesThePickedChat() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient lisi = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            lisi.login("lisi", "lisi123");
            lisi.send("1_p2p", "send me the minutes");
            // The chooser offers recent sessions, so the recent list must be non-empty before the
            // share starts, or there would be nothing to pick.
            assertTrue(AppSession.waitUntil(5000, () -> !MessageManager.getInstant().getRecentList().isEmpty()));
            File file = File.createTempFile("minutes", ".txt");
            Files.writeString(file.toPath(), "minutes of the meeting");

            ShareSelectUserActivity share = Robolectric.buildActivity(ShareSelectUserActivity.class,
                    new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))).setup().get();
            ChooseRecentActivity choose = AppSession.next(share);
            // The chooser loads its rows asynchronously, so the selectable item may not exist
            // right away.
            assertTrue(AppSession.waitUntil(5000, () -> choose.findViewById(R.id.item_forwording_select) != null));
            choose.findViewById(R.id.item_forwording_select).performClick();
            choose.findViewById(R.id.btnOK).performClick();
            // Robolectric does not deliver activity results by itself, so the chooser's result
            // code and intent are handed to the share screen here.
            shadowOf(share).receiveResult(new Intent(share, ChooseRecentActivity.class), shadowOf(choose).getResultCode(),
                    shadowOf(choose).getResultIntent());
            // createTempFile puts random characters in the name, so matching on file.getName()
            // ties the received message to this run's file.
            assertTrue(AppSession.waitUntil(10000, () -> lisi.received().stream()
                    .anyMatch(r -> r.type == 2 && r.text.startsWith("[fm]") && r.text.contains(file.getName()))));
        }
    }
}
