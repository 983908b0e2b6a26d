/*
 * Runs a voice call from a one-to-one chat against the IM stub. The admin opens Zhang San's chat,
 * taps the audio call button and reaches CallAudioScreen. The peer client checks each step from
 * its side. First comes an audio command of type 0 that names the 2_p2p token. The peer's answer
 * signal then brings up the label the test clicks to hang up. After the click come an audio
 * command of type 6 and a call-record message. The call screen must then be finishing and the chat
 * must show the record.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.compose.chat.CallAudioScreen;
import com.td.stub.ImPeerClient;
import com.td.stub.ImServerStub;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

/** J29: a call from a chat rings the other user, who answers; hung up on the call screen, it leaves its record in the chat. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {

    /**
     * Depth-first search for any shown TextView whose text starts with the prefix. Unlike the
     * exact-match helper used elsewhere, a prefix lets the final check leave the last digit open,
     * so both 00:03 and 00:07 match "00:0".
     */
    private static boolean shows(View v, String prefix) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(prefix)) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), prefix)) return true;
        return false;
    }

    @Test
    public void callIsAnsweredHungUpAndRecorded() throws Exception {
        // The call screen's dots animate on while it waits (once its state changed after it showed): the display's
        // frames come at its pace, else Robolectric's idle runs them without end.
        ShadowChoreographer.setPaused(true);
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            AppSession.bindImService();
            // Microphone permission is granted to the application in advance, so the call screen
            // can go ahead without a runtime permission request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            peer.send("1_p2p", "call me");
            main.findViewById(R.id.main_btn_msg).performClick();
            // AppSession.tap returns a boolean, so waitUntil keeps trying it until Zhang San's row
            // has appeared and been tapped.
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            chat.findViewById(R.id.call_audio_button).performClick();
            // The call screen starts asynchronously after the button click, so the test waits for
            // the intent before AppSession.next builds it.
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(chat).peekNextStartedActivity() != null));
            CallAudioScreen call = AppSession.next(chat);
            View screen = call.getWindow().getDecorView();
            // From the admin's side the call targets the 2_p2p session, so the token in the type 0
            // command must name it.
            assertNotNull(peer.await(8000, r -> r.cmd == ImServerStub.CMD_AUDIO && r.type == 0 && r.text.contains("token-2_p2p")));
            assertTrue(AppSession.waitUntil(5000, () -> AppSession.node(screen, "对方已振铃") != null));
            // The peer answers on 1_p2p, the name this chat has on its side.
            peer.signal("1_p2p", "answer");
            assertTrue(AppSession.waitUntil(5000, () -> AppSession.node(screen, "挂断") != null));
            AppSession.click(AppSession.node(screen, "挂断"));
            assertNotNull(peer.await(8000, r -> r.cmd == ImServerStub.CMD_AUDIO && r.type == 6));
            // The record text begins with "[ao]connected|" and a duration prefix that leaves only
            // the last digit open, because the call is hung up right after it is answered.
            assertNotNull(peer.await(8000, r -> r.type == ImPeerClient.MT_CALL && r.text.startsWith("[ao]connected|00:0")));
            assertTrue(call.isFinishing());
            // The chat shows the record asynchronously, so the test waits until a shown TextView
            // carries it.
            assertTrue(AppSession.waitUntil(5000, () -> shows(chat.getWindow().getDecorView(), "通话时长 00:0")));
        }
    }
}
