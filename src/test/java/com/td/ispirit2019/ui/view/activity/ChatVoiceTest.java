package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.test.AppSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** J24 voice: the other user's voice message plays on a tap; one recorded by holding the talk button reaches that user. */
@RunWith(RobolectricTestRunner.class)
public class ChatVoiceTest {

    @Test
    public void receivedVoicePlaysAndRecordedOneReachesPeer() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            byte[] clip = new byte[106];
            System.arraycopy("#!AMR\n".getBytes(), 0, clip, 0, 6);
            java.util.Arrays.fill(clip, 6, clip.length, (byte) 0x7c); // 100 silent frames: 2 s
            peer.send("1_p2p", 4, "[vm]" + s.oa.addAttachment(2, "hi.amr", clip).aid + "|hi.amr|2000[/vm]", 0);
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            assertTrue(AppSession.waitUntil(5000, () -> AppSession.tap(chat, "2\"")));
            assertTrue(AppSession.waitUntil(5000, () -> !players.isEmpty() && players.get(0).isPlaying()));

            chat.findViewById(R.id.btn_icon_voice).performClick();
            View talk = chat.findViewById(R.id.btn_press_to_speak);
            assertTrue(AppSession.waitUntil(2000, talk::isShown));
            long t = SystemClock.uptimeMillis();
            talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
            AppSession.waitUntil(2500, () -> false); // the app counts a second at least
            talk.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
            assertTrue(AppSession.waitUntil(8000, () -> peer.received().stream().anyMatch(r -> r.talker == 1 && r.type == 4)));
            ImPeerClient.Received got = peer.received().stream().filter(r -> r.talker == 1 && r.type == 4).findFirst().get();
            int aid = Integer.parseInt(got.text.replaceAll("\\[vm\\](\\d+)\\|.*", "$1"));
            assertEquals("#!AMR\n", new String(s.oa.attachments.get(aid).data, 0, 6));
        }
    }
}
