/*
 * Drives the main screen's Compose home grid after a login. It waits for the server's badge counts
 * and sees the Workflow count rise when a work item is added. It clicks five apps and checks which
 * activity and URL each one starts. It then drags one cell and checks the new order both in the
 * grid and as stored on the server, and logs in again to see that order restored. The helpers read
 * app names and badges from the semantics tree and find the RecyclerView that holds the cells.
 */
package com.td.ispirit_hw.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.contact.ContactActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.activity.NoteListActivity;
import com.td.ispirit2019.ui.view.webview.WebViewActivity;
import com.td.ispirit2019.ui.view.webview.WebViewHorizontalActivity;
import com.td.ispirit2019.ui.view.webview.WebViewOpenOtherActivity;
import com.td.test.AppSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J16: the home grid opens each kind of app, shows the server's badge counts, and keeps a dragged order. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /** The badge over the app's icon: the other text of the app's cell. */
    private static String badge(View root, String app) {
        // The badge is the first node under the same parent as the app's name that has text and is
        // not the name itself. It returns null when the cell has no such text.
        SemanticsNode name = AppSession.node(root, app);
        for (SemanticsNode n : name.getParent().getChildren()) {
            // getOrElseNullable yields null for nodes without a Text property, so icons and other
            // text-less siblings are skipped. Only the first string of a node's text list is read.
            List<AnnotatedString> t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (n.getId() != name.getId() && t != null) return t.get(0).getText();
        }
        return null;
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, or null when
     * the subtree has none.
     */
    private static RecyclerView grid(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = grid(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The names of the grid's cells, in their places. */
    private static List<String> order(MainActivity main) {
        // The array is sized by the adapter's item count but filled only from attached children.
        // List.of rejects null elements, so every position must have a laid-out cell that shows
        // one of the seven names.
        RecyclerView grid = grid(main.getWindow().getDecorView());
        String[] names = new String[grid.getAdapter().getItemCount()];
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            for (String n : new String[]{"Workflow", "Notices", "Email", "Contacts", "Notes", "Reports", "Weather"}) {
                // getChildAdapterPosition maps a child view to its adapter position, so names land
                // in data order rather than view order.
                if (AppSession.node(cell, n) != null) names[grid.getChildAdapterPosition(cell)] = n;
            }
        }
        return List.of(names);
    }

    @Test
    public void theGridOpensAppsShowsBadgesAndKeepsADraggedOrder() throws Exception {
        try (AppSession s = new AppSession()) {
            AppSession.bindImService();
            // The login's next started intent is the main screen's, and building from it keeps
            // that intent's extras.
            Intent intent = shadowOf(s.login("admin", "admin123")).getNextStartedActivity();
            ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
            MainActivity main = c.get();
            View root = main.getWindow().getDecorView();
            assertTrue(AppSession.waitUntil(8000, () -> "2".equals(badge(root, "Workflow"))));
            assertEquals("1", badge(root, "Notices"));
            // The server adds the work item only after the IM side lists uid 1 as online. The
            // Workflow badge is then expected to go from 2 to 3.
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            s.oa.addWorkItem("workflow", 1, "Budget 2027");
            assertTrue(AppSession.waitUntil(8000, () -> "3".equals(badge(root, "Workflow"))));

            // The three arrays are parallel by index. For example, index 1 pairs Reports with
            // WebViewHorizontalActivity and the reports list path. A null URL means no url extra
            // is checked.
            String[] apps = {"Notices", "Reports", "Weather", "Contacts", "Notes"};
            Class<?>[] targets = {WebViewActivity.class, WebViewHorizontalActivity.class, WebViewOpenOtherActivity.class,
                ContactActivity.class, NoteListActivity.class};
            String[] urls = {"/general/notify/list.php", "/general/report/list.php", "/general/weather/index.php", null, null};
            for (int i = 0; i < apps.length; i++) {
                AppSession.click(AppSession.node(root, apps[i]));
                // peek leaves the intent queued, so AppSession.next can then start that same
                // activity and check that its window is shown.
                Intent next = shadowOf(main).peekNextStartedActivity();
                assertNotNull(apps[i], next);
                assertEquals(targets[i].getName(), next.getComponent().getClassName());
                if (urls[i] != null) assertEquals(s.oa.baseUrl() + urls[i], next.getStringExtra("url"));
                assertTrue(apps[i], AppSession.next(main).getWindow().getDecorView().isShown());
            }

            RecyclerView grid = grid(root);
            // Dragging cell 0 onto cell 2 moves Workflow to index 2 and shifts Notices and Email
            // up by one, which gives the moved list below.
            AppSession.drag(grid, grid.getChildAt(0), grid.getChildAt(2));
            List<String> moved = List.of("Notices", "Email", "Workflow", "Contacts", "Notes", "Reports", "Weather");
            assertEquals(moved, order(main));
            // The server keeps the order as a JSON array of module keys, and only its first three
            // keys are checked.
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.user(1).mobileSort.startsWith("[\"notify\",\"email\",\"workflow\"")));

            // The first main screen is torn down so that only the one from the second login is
            // read. Email appearing there marks that its grid has loaded.
            c.pause().stop().destroy();
            MainActivity again = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.node(again.getWindow().getDecorView(), "Email") != null));
            assertEquals(moved, order(again));
        }
    }
}
