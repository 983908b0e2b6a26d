/*
 * Checks the Me tab. After login as admin, the tab must show the name and a department-role line,
 * and an edited signature must reach the OA stub's user record and be shown as text.
 */
package com.td.ispirit2019.ui.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J37: the Me tab shows the logged-in user's name, department and role, and saves an edited signature on the server. */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    @Test
    public void meTabShowsProfileAndSavesSignature() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = s.login("admin", "admin123");
            MainActivity main = AppSession.next(login);
            main.findViewById(R.id.main_btn_me).performClick();
            // The tab's views may not exist right after the click, so the test waits for the view
            // to exist and for the loaded department-role text.
            assertTrue(AppSession.waitUntil(5000, () -> main.findViewById(R.id.my_dept_role) != null
                    && "Administration-Administrator".equals(((TextView) main.findViewById(R.id.my_dept_role)).getText().toString())));
            assertEquals("System Admin", ((TextView) main.findViewById(R.id.my_name)).getText().toString());

            // The same button toggles editing: this click opens the field and the second click
            // saves it.
            main.findViewById(R.id.my_signature_edit).performClick();
            EditText signature = main.findViewById(R.id.my_signature);
            signature.setText("Out of office until Monday");
            main.findViewById(R.id.my_signature_edit).performClick();
            // Saving is asynchronous, so the test waits until the OA stub's user 1 has the new
            // signature.
            assertTrue(AppSession.waitUntil(5000, () -> "Out of office until Monday".equals(s.oa.user(1).sign)));
            // The signature is then shown as text, separate from the edit field.
            assertEquals("Out of office until Monday", ((TextView) main.findViewById(R.id.my_signature_text)).getText().toString());
        }
    }
}
