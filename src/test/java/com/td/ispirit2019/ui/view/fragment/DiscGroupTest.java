/*
 * Creates a discussion group from the messages tab's "+" button. In the user picker the test opens
 * the Sales department and picks Zhang San and Wang Wu. It confirms and hands the picker's result
 * back to MainActivity. It then types a name into the dialog tagged CREATE_DISC and submits. The
 * started chat's session id identifies the new group, which the OA stub must hold under that name
 * with the expected members.
 */
package com.td.ispirit2019.ui.view.fragment;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J26, J35: the messages tab's "+" picks users by department, with the user already in; a name makes the discussion. */
@RunWith(RobolectricTestRunner.class)
public class DiscGroupTest {

    @Test
    public void pickedUsersMakeANamedDiscussion() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_msg).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.message_create_disc).performClick();
            Activity pick = AppSession.next(main);
            View root = pick.getWindow().getDecorView();
            // Tapping the department expands it, so the users under it become visible for the next
            // taps.
            tap(root, "Sales");
            tap(root, "Zhang San");
            tap(root, "Wang Wu");
            pick.findViewById(R.id.select_user_ok).performClick();
            // Robolectric does not return the result itself. The request intent main started for
            // the picker and the picker's result are passed back by hand, and that is what opens
            // the naming dialog.
            shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, shadowOf(pick).getResultCode(),
                    shadowOf(pick).getResultIntent());
            View dialog = AppSession.dialog(main, "CREATE_DISC");
            ((EditText) dialog.findViewById(R.id.dialog_create_name)).setText("Launch");
            dialog.findViewById(R.id.dialog_create_ok).performClick();
            // Creating the group is asynchronous, so the test waits for the chat intent.
            assertTrue(AppSession.waitUntil(5000, () -> shadowOf(main).peekNextStartedActivity() != null));
            String session = shadowOf(main).getNextStartedActivity().getStringExtra("sessionId");
            assertTrue(session.endsWith("_lsgroup"));
            // The session id has the form groupId_lsgroup, so the number before the first
            // underscore looks up the group in the OA stub.
            assertEquals("Launch", s.oa.group(Integer.parseInt(session.split("_")[0])).name);
            // Users 1, 2 and 4 must all be members; containsAll still passes if the group holds
            // others too.
            assertTrue(s.oa.group(Integer.parseInt(session.split("_")[0])).members.containsAll(List.of(1, 2, 4)));
        }
    }
}
