/*
 * Opens a colleague's profile for uid 3 straight from its intent and reads every text shown,
 * through the Compose semantics trees under the window. It then invokes click actions by index and
 * checks the chat and dial intents they start. The collect methods are package-visible and are
 * reused by MemberBanTest.
 */
package com.td.ispirit_hw.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import com.td.ispirit2019.chat.ChatActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.test.AppSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J34: a colleague's profile shows the server's details; its buttons open the chat and the phone's dialer. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoScreenTest {

    /**
     * Walks the view tree. Each ViewRootForTest is a Compose host, and its unmerged semantics tree
     * is walked before its child views.
     */
    static void collect(View v, List<SemanticsNode> texts, List<AccessibilityAction<?>> clicks) {
        if (v instanceof ViewRootForTest) collect(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), texts, clicks);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts, clicks);
    }

    static void collect(SemanticsNode n, List<SemanticsNode> texts, List<AccessibilityAction<?>> clicks) {
        // Each node is visited before its children, so both lists follow depth-first tree order.
        // Texts get nodes that have a Text property, and clicks gets every onClick action.
        if (n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null) != null) texts.add(n);
        AccessibilityAction<?> click = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
        if (click != null) clicks.add(click);
        for (SemanticsNode c : n.getChildren()) collect(c, texts, clicks);
    }

    private static String shown(View root) {
        List<SemanticsNode> texts = new ArrayList<>();
        collect(root, texts, new ArrayList<>());
        StringBuilder b = new StringBuilder();
        // Every string of every text node is joined with newlines, so one contains check searches
        // all the labels at once.
        for (SemanticsNode n : texts) for (AnnotatedString t : n.getConfig().get(SemanticsProperties.INSTANCE.getText())) b.append(t.getText()).append('\n');
        return b.toString();
    }

    @Test
    public void profileChatAndDial() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            UserInfoScreen screen = Robolectric.buildActivity(UserInfoScreen.class, UserInfoScreen.Companion.getUserInfoIntent(main, 3, "", 0, 0, false)).setup().get();
            View root = screen.getWindow().getDecorView();
            // The phone number marks that the profile's details have loaded. The wait's result is
            // ignored, and the next assert reports the whole shown text if it fails.
            AppSession.waitUntil(5000, () -> shown(root).contains("13800000003"));
            assertTrue(shown(root), shown(root).contains("Li Si") && shown(root).contains("Developer") && shown(root).contains("13800000003"));

            List<AccessibilityAction<?>> clicks = new ArrayList<>();
            collect(root, new ArrayList<>(), clicks);
            // chat, e-mail, phone, then the title bar's
            ((kotlin.jvm.functions.Function0<?>) clicks.get(0).getAction()).invoke();
            // The first click action starts ChatActivity. Its sessionId is the uid followed by
            // "_p2p", so uid 3 gives "3_p2p".
            Intent chat = shadowOf(screen).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("3_p2p", chat.getStringExtra("sessionId"));
            ((kotlin.jvm.functions.Function0<?>) clicks.get(2).getAction()).invoke();
            // The third action opens the dialer with ACTION_DIAL and a tel: URI built from the
            // profile's office number, rather than placing a call.
            Intent dial = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:010-5550003", dial.getDataString());
        }
    }
}
