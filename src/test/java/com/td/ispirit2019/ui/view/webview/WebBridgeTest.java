/*
 * Exercises the workflow page's bridge handlers in one session: title, network type, calendar sync
 * in both directions, and the user and department pickers, whose results are passed back by hand.
 * It ends with an unknown handler and closeWebview. answer is shared with the other page tests and
 * reads the log that PageWebView keeps of what the page received.
 */
package com.td.ispirit2019.ui.view.webview;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.provider.CalendarContract;
import android.widget.TextView;
import com.android.providers.calendar.CalendarProvider;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** J19, J35: a module page from the home grid calls the app's bridge handlers (the user and department pickers too) and gets their answers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebBridgeTest {

    /** What the page got back from the handler, or "" while nothing came. */
    public static String answer(String handler) {
        // The shared log is locked while it is streamed, since it can change during the read. The
        // reduce keeps the last matching line, so a handler called twice reports its latest
        // answer, and "" is returned when no line matches.
        synchronized (PageWebView.log) {
            return PageWebView.log.stream().filter(l -> l.startsWith("page: " + handler + " answered ")).reduce("", (a, b) -> b);
        }
    }

    @Test
    public void pageCallsHandlers() throws Exception {
        try (AppSession s = new AppSession()) {
            // A calendar provider is registered and the calendar permissions are granted before
            // the page opens, so the agenda handlers have a calendar to use.
            Robolectric.setupContentProvider(CalendarProvider.class, CalendarContract.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            TextView title = web.findViewById(R.id.webview_title);
            // Handlers are called only after the title reads Workflow, which shows that the page
            // has loaded.
            assertTrue(AppSession.waitUntil(5000, () -> "Workflow".equals(title.getText().toString())));
            PageWebView page = Shadow.extract(web.getWebviewContainer());

            page.call("setTitle", "{\"title\":\"Leave request\"}");
            // setTitle sends back no answer to wait for, so the test pauses before reading the
            // title.
            AppSession.waitUntil(500, () -> false);
            assertEquals("Leave request", title.getText().toString());

            page.call("getNetworkType", "{}");
            // Here status is the number 1, while other handlers answer with the string "1".
            assertTrue(AppSession.waitUntil(3000, () -> answer("getNetworkType").contains("\"status\":1")));

            // The event starts an hour from now and lasts an hour, both in milliseconds.
            long start = System.currentTimeMillis() + 3600_000L;
            page.call("synchroAgendaToMobile", "{\"data\":[{\"id\":7,\"eventId\":\"7\",\"title\":\"Board meeting\",\"content\":\"Board meeting\","
                    + "\"starttime\":" + start + ",\"endtime\":" + (start + 3600_000L) + "}]}");
            assertTrue(AppSession.waitUntil(3000, () -> answer("synchroAgendaToMobile").contains("\"status\":\"1\"")));
            // The server records the synced event ids for user 1 as a comma-ended list, here "7,"
            // for the single event.
            assertEquals("7,", s.oa.calendarSynced.get(1));
            page.call("synchroAgendaToOA", "{}");
            // The OA-bound sync must report the start in seconds, start / 1000; for example,
            // 5000000 ms would appear as 5000.
            assertTrue(AppSession.waitUntil(3000, () -> answer("synchroAgendaToOA").contains("\"starttime\":" + start / 1000)));

            page.call("selectUser", "{\"ids\":\"\",\"usableUids\":\"\",\"whiteList\":false,\"multiple\":true}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Activity pick = AppSession.next(web);
            // The department is tapped first so that its users are listed, and then the user
            // inside it.
            tap(pick.getWindow().getDecorView(), "Sales");
            tap(pick.getWindow().getDecorView(), "Zhang San");
            pick.findViewById(R.id.select_user_ok).performClick();
            // The result is delivered against the intent from the for-result record that the
            // handler left.
            shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
            // The answer must pair uid 2 with the tapped user's name.
            assertTrue(AppSession.waitUntil(3000, () -> answer("selectUser").contains("{\"uid\":\"2\",\"userName\":\"Zhang San\"}")));
            page.call("selectDept", "{\"ids\":\"\",\"multiple\":true}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Activity dept = AppSession.next(web);
            tap(dept.getWindow().getDecorView(), "Administration");
            dept.findViewById(R.id.choose_dept_ok).performClick();
            shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, shadowOf(dept).getResultCode(), shadowOf(dept).getResultIntent());
            assertTrue(AppSession.waitUntil(3000, () -> answer("selectDept").contains("\"deptName\":\"Administration\"")));

            // An unknown handler must get no answer at all, and closeWebview must finish the
            // activity; both are checked after one pause.
            page.call("noSuchHandler", "{}");
            page.call("closeWebview", "{}");
            AppSession.waitUntil(500, () -> false);
            assertEquals("", answer("noSuchHandler"));
            assertTrue(web.isFinishing());
        }
    }
}
