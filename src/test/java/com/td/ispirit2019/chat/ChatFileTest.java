/*
 * Sends a file in each direction of a one-to-one chat over in-process OA and IM servers. The test
 * first sets up external storage with a Download folder holding minutes.txt. It logs the app in
 * and waits until the app's user is online, then logs in the peer. The peer sends two
 * [fm]aid|name|size[/fm] messages. The app downloads and opens one of them, then picks the local
 * file and sends it back. Each step waits on the step before it, because the chat, download and
 * picker screens are reached only through the screens opened before them.
 */
package com.td.ispirit2019.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit2019.fileselector.LocalFileSelector;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.stub.ImServerStub;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** J24 files: a file picked from the phone's Download folder reaches the other user; the other user's file downloads and opens. */
@RunWith(RobolectricTestRunner.class)
public class ChatFileTest {

    @Test
    public void fileGoesBothWays() throws Exception {
        // The storage root and the public directory both point at the one added directory, so
        // DIRECTORY_DOWNLOADS resolves inside it.
        Path storage = ShadowEnvironment.addExternalDir("emulated/0").toPath();
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // The text is 22 bytes in UTF-8, which is the size the regex at the end expects in the
        // sent message.
        Files.writeString(new File(download, "minutes.txt").toPath(), "minutes of the meeting");
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            // The peer logs in only after uid 1 is online at the IM server, so its messages go to
            // a connected user.
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            OaServerStub.Attachment a = s.oa.addAttachment(peer.uid(), "budget.txt", "travel 1200".getBytes(StandardCharsets.UTF_8));
            String longName = "Minutes of the quarterly planning meeting of all the regional offices held in spring";
            OaServerStub.Attachment l = s.oa.addAttachment(peer.uid(), longName, "notes".getBytes(StandardCharsets.UTF_8));
            // The long-name message is only checked for being displayed in the chat, further down.
            peer.send("1_p2p", 2, "[fm]" + l.aid + "|" + longName + "|" + l.data.length + "[/fm]", 0);
            // send returns the message id; this id is later matched against the peer's
            // CMD_FILE_RECV record.
            long fileMsg = peer.send("1_p2p", 2, "[fm]" + a.aid + "|budget.txt|" + a.data.length + "[/fm]", 0);
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            ArrayList<View> shown = new ArrayList<>();
            // findViewsWithText appends to the same list on every poll, so the list becomes
            // non-empty once any view holds the long name.
            assertTrue(AppSession.waitUntil(5000, () -> {
                chat.getWindow().getDecorView().findViewsWithText(shown, longName, View.FIND_VIEWS_WITH_TEXT);
                return !shown.isEmpty();
            }));
            assertTrue(AppSession.waitUntil(5000, () -> AppSession.tap(chat, "budget.txt")));
            ChatFileDownActivity down = AppSession.next(chat);
            // A CMD_FILE_RECV record with this message's id reaches the peer, which shows that the
            // download was reported back to the sender.
            assertTrue(AppSession.waitUntil(10000, () -> peer.received().stream().anyMatch(r -> r.cmd == ImServerStub.CMD_FILE_RECV && r.id == fileMsg)));
            assertTrue(AppSession.waitUntil(3000, () -> down.findViewById(R.id.file_open).isShown()));
            down.findViewById(R.id.file_open_default).performClick();
            // The view intent is taken from the application's queue of started activities.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertTrue(open.getData().toString().startsWith("content://com.td.ispirit_hw.fileprovider/"));
            // The downloaded copy lies under FileConstant.attachments, in a folder named after the
            // attachment id.
            assertEquals("travel 1200", Files.readString(Path.of(FileConstant.attachments, String.valueOf(a.aid), "budget.txt")));

            chat.findViewById(R.id.btn_icon_function).performClick();
            chat.findViewById(R.id.btn_file).performClick();
            LocalFileSelector picker = AppSession.next(chat);
            // Tapping this label opens a dialog tagged SELECT_FILE, where the second label chooses
            // the phone's own files.
            assertTrue(AppSession.tap(picker, "OA文件"));
            assertTrue(AppSession.tap(AppSession.dialog(picker, "SELECT_FILE"), "本地文件"));
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(picker, "Download")));
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(picker, "minutes.txt")));
            picker.findViewById(R.id.select_file_submit).performClick();
            // The picker's result is handed to the chat by hand, since Robolectric does not
            // deliver activity results on its own.
            shadowOf(chat).receiveResult(new Intent(chat, LocalFileSelector.class), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            // Any attachment id is accepted, but the name must be minutes.txt and the size 22.
            assertTrue(AppSession.waitUntil(10000, () -> peer.received().stream()
                    .anyMatch(r -> r.type == 2 && r.text.matches("\\[fm]\\d+\\|minutes.txt\\|22\\[/fm]"))));
        }
    }
}
