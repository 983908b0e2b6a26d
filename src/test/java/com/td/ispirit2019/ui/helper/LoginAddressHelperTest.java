/*
 * Points the login at a second OA server picked from the address list. The test merges the second
 * server's entry into the first server's address_list and stores it in MMKV before the login
 * screen is built. It then picks row 1 in the network dialog and checks the saved base URL, the
 * index and the label. Finally it logs in and checks that only the second server knows the new
 * session.
 */
package com.td.ispirit2019.ui.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.td.ispirit2019.ui.view.activity.LoginActivity;
import com.td.ispirit_hw.R;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J4: picking another server on the login screen points the app at it, and the login goes there. */
@RunWith(RobolectricTestRunner.class)
public class LoginAddressHelperTest {

    @Test
    public void pickSecondServerAndLoginThere() throws Exception {
        try (AppSession s = new AppSession(); OaServerStub second = new OaServerStub().start()) {
            // The second server's first entry gets id 2 and a name and is inserted at index 1;
            // that is the row picked below.
            JSONArray list = JSON.parseArray((String) s.oa.appSettings(s.im).get("address_list"));
            JSONArray other = JSON.parseArray((String) second.appSettings(s.im).get("address_list"));
            other.getJSONObject(0).put("id", 2);
            other.getJSONObject(0).put("name", "Second OA");
            list.add(1, other.getJSONObject(0));
            MMKV.defaultMMKV().encode("address_list", list.toJSONString());

            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(R.id.login_address).performClick();
            // Idling the main looper lets the dialog fragment tagged SELECT_NETWORK be added and
            // shown.
            shadowOf(Looper.getMainLooper()).idle();
            DialogFragment picker = (DialogFragment) login.getSupportFragmentManager().findFragmentByTag("SELECT_NETWORK");
            RecyclerView rows = picker.getDialog().findViewById(R.id.recyclerView);
            // Measuring and laying out the list creates its view holders; without this,
            // findViewHolderForAdapterPosition returns null.
            rows.measure(0, 0);
            rows.layout(0, 0, 800, 1200);
            rows.findViewHolderForAdapterPosition(1).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(second.baseUrl(), MMKV.defaultMMKV().decodeString("baseurl"));
            // The stored index is the row position, 1, not the entry's id.
            assertEquals(1, MMKV.defaultMMKV().decodeInt("address_index"));
            assertEquals("Second OA", ((android.widget.TextView) login.findViewById(R.id.login_address)).getText().toString());

            ((EditText) login.findViewById(R.id.login_username)).setText("lisi");
            ((EditText) login.findViewById(R.id.login_password)).setText("lisi123");
            ((CheckBox) login.findViewById(R.id.login_privacy_agree)).setChecked(true);
            login.findViewById(R.id.login_btn_login).performClick();
            assertTrue(AppSession.waitUntil(10000, () -> shadowOf(login).peekNextStartedActivity() != null));
            // The session must map to uid 3 on the second server and to 0, no user, on the first.
            String session = MMKV.defaultMMKV().decodeString("PHPSESSID");
            assertEquals(3, second.sessionUid(session));
            assertEquals(0, s.oa.sessionUid(session));
        }
    }
}
