package com.td.ispirit_hw.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.webview.WebViewActivity;
import com.td.test.AppSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: tapping an app on the home grid opens its module page in the web view. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private static SemanticsNode find(View v, String text) {
        if (v instanceof ViewRootForTest && v.isShown()) {
            SemanticsNode n = find(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
            if (n != null) return n;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                SemanticsNode n = find(g.getChildAt(i), text);
                if (n != null) return n;
            }
        }
        return null;
    }

    private static SemanticsNode find(SemanticsNode n, String text) {
        List<AnnotatedString> texts = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null) for (AnnotatedString t : texts) if (t.getText().trim().equals(text)) return n;
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode f = find(c, text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void tappingAnAppOpensItsPage() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            View root = main.getWindow().getDecorView();
            AppSession.waitUntil(8000, () -> find(root, "Notices") != null);
            SemanticsNode n = find(root, "Notices");
            assertNotNull(n);
            AccessibilityAction<?> click = null;
            while (n != null && (click = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null)) == null) n = n.getParent();
            assertNotNull(click);
            ((kotlin.jvm.functions.Function0<?>) click.getAction()).invoke();
            AppSession.waitUntil(3000, () -> shadowOf(main).peekNextStartedActivity() != null);
            Intent next = shadowOf(main).getNextStartedActivity();
            while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
                next = shadowOf(main).getNextStartedActivity();
            }
            assertNotNull(next);
            assertEquals(s.oa.baseUrl() + "/general/notify/list.php", next.getStringExtra("url"));
        }
    }
}
