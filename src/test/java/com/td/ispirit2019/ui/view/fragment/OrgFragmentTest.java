/*
 * Holds the view helpers used by this and other test classes. text finds a shown TextView with
 * exact text, and tap clicks the nearest clickable ancestor of such a view. The test below uses
 * them to walk the organisation tree down to a user's profile intent, and to open the online
 * screen.
 */
package com.td.ispirit2019.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit2019.ui.view.activity.OnlineActivity;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.compose.UserInfoScreen;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J31: the organisation tab opens company, departments and users down to a profile; who is online. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OrgFragmentTest {

    /**
     * Depth-first search that returns the first shown TextView whose text equals this string
     * exactly, or null. contentEquals compares the characters of the displayed CharSequence,
     * whatever its type.
     */
    public static TextView text(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = text(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row showing this text, as a finger would: its clickable parent gets the click. */
    public static void tap(View root, String label) {
        // Waits up to 3 seconds for the label to appear; if it never does, the assert below fails
        // with the label as its message.
        AppSession.waitUntil(3000, () -> text(root, label) != null);
        View v = text(root, label);
        assertNotNull(label, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        // Gives the click's effects a pause of up to 300 ms before the caller checks them.
        AppSession.waitUntil(300, () -> false);
    }

    @Test
    public void treeOpensDownToAProfile() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_userlist).performClick();
            View root = main.getWindow().getDecorView();
            tap(root, "Administration");
            // The all-count beside a department is found through the name's parent row; for
            // Administration it reads "/4".
            assertEquals("/4", ((TextView) ((ViewGroup) text(root, "Administration").getParent()).findViewById(R.id.organization_dept_all_num)).getText().toString());
            assertNotNull(text(root, "Sun Qi"));
            tap(root, "Development");
            tap(root, "Li Si");
            Intent profile = shadowOf(main).getNextStartedActivity();
            assertEquals(UserInfoScreen.class.getName(), profile.getComponent().getClassName());
            // Li Si's profile opens with user_id 3.
            assertEquals(3, profile.getIntExtra("user_id", 0));

            root.findViewById(R.id.origanization_btn_online).performClick();
            OnlineActivity online = AppSession.next(main);
            TextView count = online.findViewById(R.id.online_num);
            // Only the admin is logged in, so the count shows a 1; the message argument prints the
            // actual text if it does not.
            assertTrue(count.getText().toString(), count.getText().toString().contains("1"));
            assertNotNull(text(online.getWindow().getDecorView(), "System Admin"));
        }
    }
}
