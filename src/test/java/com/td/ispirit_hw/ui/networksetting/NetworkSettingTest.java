/*
 * Opens the login screen's network settings and adds a row. It enters a name and an IP whose first
 * octet is out of range, and checks the refusal toast. It then enters the test server's base URL
 * and the IM port, submits, and hands the result back to the login by hand. Finally it picks the
 * new entry in the login's network dialog and logs in until MainActivity starts. The type and
 * shows helpers work on the Compose semantics tree.
 */
package com.td.ispirit_hw.ui.networksetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.text.AnnotatedString;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.util.List;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J3: the login screen's network settings refuse a wrong IP with the code's message; a server added there is offered by the login and logs in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NetworkSettingTest {

    /** Types into the Compose field written after the label, as a keyboard would. */
    @SuppressWarnings("unchecked")
    private static void type(View root, String label, String text) {
        // after turns true at the label node itself. The first node from there on that has a
        // SetText action receives the text, and that action's Boolean result is ignored.
        SemanticsNode l = AppSession.node(root, label);
        boolean after = false;
        for (SemanticsNode n : l.getParent().getChildren()) {
            after |= n.getId() == l.getId();
            AccessibilityAction<?> set = n.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
            if (after && set != null) {
                ((Function1<AnnotatedString, Boolean>) set.getAction()).invoke(new AnnotatedString(text, List.of(), List.of()));
                return;
            }
        }
    }

    /**
     * Runs a frame before the lookup so recent state changes are composed.
     * NetworkSettingDeleteTest also uses this helper.
     */
    static boolean shows(View root, String text) {
        AppSession.frame(root);
        return AppSession.node(root, text) != null;
    }

    @Test
    public void aWrongIpIsRefusedAndAnAddedServerLogsInFromTheLoginPicker() throws Exception {
        try (AppSession s = new AppSession()) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_btn_setting).performClick();
            // peek leaves the intent queued for AppSession.next, and the same intent is later used
            // as the request answered by receiveResult.
            Intent asked = shadowOf(login).peekNextStartedActivity();
            NetworkSettingScreen settings = AppSession.next(login);
            View root = settings.getWindow().getDecorView();
            assertTrue(AppSession.waitUntil(3000, () -> shows(root, "添加")));
            AppSession.click(AppSession.node(root, "添加"));
            assertTrue(AppSession.waitUntil(3000, () -> shows(root, "网络名称:")));
            type(root, "网络名称:", "Branch");
            // 300 is outside the 0 to 255 range of an IPv4 octet.
            type(root, "网络IP:", "http://300.1.2.3");
            assertTrue(AppSession.waitUntil(3000, () -> shows(root, "确定")));
            AppSession.click(AppSession.node(root, "确定"));
            assertEquals("网络配置错误：IP 不合法", ShadowToast.getTextOfLatestToast());

            type(root, "网络IP:", s.oa.baseUrl());
            // The port field is taken as the first SetText node after the ":" label.
            type(root, ":", String.valueOf(s.im.port()));
            // A frame is run so the typed values are composed before the submit is clicked.
            AppSession.frame(root);
            AppSession.click(AppSession.node(root, "确定"));
            assertTrue(AppSession.waitUntil(3000, settings::isFinishing));
            // Delivers RESULT_OK with no data to the login as the answer to its settings request.
            shadowOf(login).receiveResult(asked, Activity.RESULT_OK, null);

            login.findViewById(R.id.login_address).performClick();
            // tap returns whether the text was found in the dialog tagged SELECT_NETWORK.
            assertTrue(AppSession.tap(AppSession.dialog(login, "SELECT_NETWORK"), "Branch"));
            assertEquals("Branch", ((TextView) login.findViewById(R.id.login_address)).getText().toString());
            ((EditText) login.findViewById(R.id.login_username)).setText("admin");
            ((EditText) login.findViewById(R.id.login_password)).setText("admin123");
            login.findViewById(R.id.login_privacy_agree).performClick();
            login.findViewById(R.id.login_btn_login).performClick();
            // Allows up to 30 seconds for the login round trip before the main screen starts.
            assertTrue(AppSession.waitUntil(30000, () -> shadowOf(login).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(login).peekNextStartedActivity().getComponent().getClassName());
        }
    }
}
