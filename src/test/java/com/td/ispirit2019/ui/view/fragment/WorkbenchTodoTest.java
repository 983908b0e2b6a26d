package com.td.ispirit2019.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import com.td.ispirit2019.manager.FragmentFactory;
import com.td.ispirit2019.manager.FragmentType;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.webview.WorkBeachWebviewActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J18: the todo tab loads its page; the home's workbench button picks a workbench, which home then shows. */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTodoTest {

    /** The page asks for a link that the app's web view client handles, as the bridge's script does. */
    private static void pageNavigates(WebView view, String url) {
        // Calls the client the app set on the view, so the app's own URL interception handles the
        // link. The request reports a main-frame GET with a gesture and no headers, and the
        // client's boolean return is dropped.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    /** The first Compose node under v that takes taps. */
    private static SemanticsNode tappable(View v) {
        // A Compose host hands the search over to its unmerged semantics tree, where each node
        // keeps its own actions.
        if (v instanceof ViewRootForTest) return tappable(((ViewRootForTest) v).getSemanticsOwner().getUnmergedRootSemanticsNode());
        // Depth-first search: the instanceof test in the loop condition ends the loop at once for
        // a view that is not a group, and the first subtree that yields a node wins.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SemanticsNode n = tappable(((ViewGroup) v).getChildAt(i));
            if (n != null) return n;
        }
        return null;
    }

    private static SemanticsNode tappable(SemanticsNode n) {
        // A node counts only if its config holds an OnClick action; getOrElseNullable gives null
        // when the key is absent, so such nodes fall through to their children in order.
        if (n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null) != null) return n;
        for (SemanticsNode c : n.getChildren()) {
            SemanticsNode f = tappable(c);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void todoLoadsItsPageAndAPickedWorkbenchBecomesHome() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_todo).performClick();
            // The web view is added after the tab click, so the test waits up to 3 s before
            // reading its last loaded URL.
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.webview) != null);
            assertEquals(s.oa.baseUrl() + "/pda/todo/", shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
            // \w+ stops at the first non-word character, such as the ';' before a following
            // cookie, so group 1 is the bare session id.
            Matcher cookie = Pattern.compile("PHPSESSID=(\\w+)").matcher(CookieManager.getInstance().getCookie(s.oa.baseUrl()));
            assertTrue(cookie.find());
            assertEquals(1, s.oa.sessionUid(cookie.group(1)));

            main.findViewById(R.id.main_btn_home).performClick();
            AppSession.click(tappable(FragmentFactory.Companion.obtainInstance().getFragment(FragmentType.HOME).requireView()));
            Intent ask = shadowOf(main).getNextStartedActivity();
            assertEquals(WorkBeachWebviewActivity.class.getName(), ask.getComponent().getClassName());
            // Robolectric only records started activities, so the picker is built by hand from the
            // recorded intent.
            WorkBeachWebviewActivity picker = Robolectric.buildActivity(WorkBeachWebviewActivity.class, ask).setup().get();
            WebView page = picker.findViewById(R.id.webview);
            assertEquals(s.oa.baseUrl() + "/pda/workbench/", shadowOf(page).getLastLoadedUrl());

            // Two navigations: the first signals queued messages, and the second carries the queue
            // as a JSON array whose data field is itself an escaped JSON string.
            pageNavigates(page, "yy://__QUEUE_MESSAGE__/");
            pageNavigates(page, "yy://return/_fetchQueue/[{\"handlerName\":\"selectedWorkbench\",\"data\":"
                    + "\"{\\\"workBenchId\\\":\\\"1\\\",\\\"workBenchUrl\\\":\\\"pda/workbench/view.php?id=1\\\",\\\"workBenchTitle\\\":\\\"Sales desk\\\"}\"}]");
            assertTrue(picker.isFinishing());
            // The picker's result code and intent are delivered to main against the same intent
            // the tap started.
            shadowOf(main).receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.webview_container) != null);
            WebView workbench = main.findViewById(R.id.webview_container);
            assertNotNull(workbench);
            // The picked URL is relative, so base URL + "/" + "pda/workbench/view.php?id=1" is the
            // address expected.
            assertEquals(s.oa.baseUrl() + "/pda/workbench/view.php?id=1", shadowOf(workbench).getLastLoadedUrl());
            assertEquals("Sales desk", ((TextView) main.findViewById(R.id.work_header_title)).getText().toString());
        }
    }
}
