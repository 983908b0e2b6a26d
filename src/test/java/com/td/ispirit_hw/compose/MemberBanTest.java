/*
 * Walks from the contacts tab to a group's chat, then to its manager and to a member's profile,
 * whose last click action opens a menu of dialog choices. It bans the member by scrolling the
 * minutes wheel and checks the ban's end time on the server. It then lifts the ban, bans again for
 * two hours, and removes the member. Each time a ban screen finishes, its result is handed back to
 * the profile through receiveResult.
 */
package com.td.ispirit_hw.compose;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.compose.ui.semantics.AccessibilityAction;
import com.td.ispirit2019.chat.GroupManagerTest;
import com.td.ispirit2019.timerPicker.WheelView;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J34: from a group's members its manager opens a member's profile, bans them for a time picked on the wheels, lifts the ban and removes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MemberBanTest {

    /** Taps the text in the dialog on top, once it shows there. */
    private static void tapInDialog(String text) {
        // Waits up to 3 seconds for the latest dialog to contain the text, then clicks that node.
        // The wait's result is not checked.
        AppSession.waitUntil(3000, () -> ShadowDialog.getLatestDialog() != null && AppSession.node(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        AppSession.click(AppSession.node(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    @Test
    public void managerBansForATimeLiftsAndRemoves() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_userlist).performClick();
            tap(main.getWindow().getDecorView(), main.getString(R.string.my_group));
            Activity groups = AppSession.next(main);
            tap(groups.getWindow().getDecorView(), "All staff");
            Activity chat = AppSession.next(groups);
            chat.findViewById(R.id.header_right_tv_menu).performClick();
            Activity manager = AppSession.next(chat);
            assertTrue(AppSession.waitUntil(10000, () -> AppSession.node(manager.getWindow().getDecorView(), "Li Si") != null));
            GroupManagerTest.tapPictureAbove(manager.getWindow().getDecorView(), "Li Si");
            UserInfoScreen screen = AppSession.next(manager);
            View root = screen.getWindow().getDecorView();
            List<AccessibilityAction<?>> clicks = new ArrayList<>();
            UserInfoScreenTest.collect(root, new ArrayList<>(), clicks);
            // The menu opener is taken as the last click action found. Actions are gathered
            // depth-first over views and semantics nodes, as collect in UserInfoScreenTest does.
            kotlin.jvm.functions.Function0<?> more = (kotlin.jvm.functions.Function0<?>) clicks.get(clicks.size() - 1).getAction();

            more.invoke();
            tapInDialog(screen.getString(R.string.ban));
            Activity time = AppSession.next(screen);
            time.findViewById(R.id.customer_time).performClick();
            WheelView minutes = time.findViewById(R.id.wheelview_minute);
            // The wheel must be laid out, because its height sets the row size used below.
            AppSession.waitUntil(500, () -> minutes.getHeight() > 0);
            // a slow finger up the minutes' wheel, by 30 rows
            long t = SystemClock.uptimeMillis();
            // A row is a fifth of the wheel's height. The finger goes down at row 3 and rises to
            // row -27, which is 30 rows, over 3 seconds, so the wheel scrolls slowly rather than
            // flinging.
            float row = minutes.getHeight() / 5f;
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * row, 0));
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_MOVE, 10, -27 * row, 0));
            minutes.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 10, -27 * row, 0));
            time.findViewById(R.id.header_right_tv_menu).performClick();
            assertTrue(AppSession.waitUntil(5000, time::isFinishing));
            // banned maps member uid 3 to an end time in epoch seconds. The expected value is now
            // plus 30 × 60 = 1800 seconds, within 5 seconds either way, so the 30-row scroll must
            // select 30 minutes.
            assertEquals(System.currentTimeMillis() / 1000 + 30 * 60, s.oa.group(1).banned.get(3), 5);
            // Delivers the ban screen's result code and intent to the profile as the answer to its
            // last startActivityForResult.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());

            more.invoke();
            tapInDialog(screen.getString(R.string.cancel_ban));
            // Lifting the ban empties the group's banned map on the server. The toast that follows
            // must read the disable_ban string.
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.group(1).banned.isEmpty()));
            // the screen has the lift's answer
            assertTrue(AppSession.waitUntil(5000, () -> screen.getString(R.string.disable_ban).equals(ShadowToast.getTextOfLatestToast())));
            more.invoke();
            tapInDialog(screen.getString(R.string.ban));
            Activity twoHours = AppSession.next(screen);
            twoHours.findViewById(R.id.two_hour).performClick();
            twoHours.findViewById(R.id.header_right_tv_menu).performClick();
            assertTrue(AppSession.waitUntil(5000, twoHours::isFinishing));
            // The two-hour option must end the ban at now plus 7200 seconds, within 5 seconds
            // either way.
            assertEquals(System.currentTimeMillis() / 1000 + 120 * 60, s.oa.group(1).banned.get(3), 5);
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, shadowOf(twoHours).getResultCode(), shadowOf(twoHours).getResultIntent());
            more.invoke();
            tapInDialog(screen.getString(R.string.remove));
            tapInDialog(screen.getString(R.string.ok));
            // Removal needs a second confirming tap. The check passes only once uid 3 has left the
            // group's members and the profile is finishing.
            assertTrue(AppSession.waitUntil(5000, () -> !s.oa.group(1).members.contains(3) && screen.isFinishing()));
        }
    }
}
