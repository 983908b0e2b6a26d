/*
 * Checks server switching from the organisation tab. Before login, the test copies the first saved
 * server entry in MMKV and inserts the copy after it as "Branch", with lisi's account and auto
 * login. After the admin logs in, the network toggle opens the dialog tagged
 * CUSTOM_ADDRESS_DIALOG. Picking Branch must restart MainActivity with lisi as the current user.
 */
package com.td.ispirit2019.ui.view.fragment;

import static com.td.ispirit2019.ui.view.fragment.OrgFragmentTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.td.ispirit2019.manager.DataManager;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the organisation tab's toggle logs in to the other saved server entry with its account, and the main screen starts again. */
@RunWith(RobolectricTestRunner.class)
public class SwitchServerTest {

    @Test
    public void toggleLogsInToTheOtherEntry() throws Exception {
        try (AppSession s = new AppSession()) {
            // The copy keeps the first entry's other fields and changes only id, name, account and
            // login type, so Branch differs from the first entry only in those fields.
            JSONArray list = JSON.parseArray(MMKV.defaultMMKV().decodeString("address_list"));
            JSONObject branch = (JSONObject) list.getJSONObject(0).clone();
            branch.put("id", 2);
            branch.put("name", "Branch");
            branch.put("userName", "lisi");
            branch.put("password", "lisi123");
            branch.put("loginType", "auto_login");
            list.add(1, branch);
            // The list is written back before login, so the app reads the extended list.
            MMKV.defaultMMKV().encode("address_list", list.toJSONString());

            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_userlist).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.org_toggle_net).performClick();
            tap(AppSession.dialog(main, "CUSTOM_ADDRESS_DIALOG"), "Branch");
            // Switching logs in again asynchronously, so the test waits for the restart intent.
            assertTrue(AppSession.waitUntil(10000, () -> shadowOf(main).peekNextStartedActivity() != null));
            assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The current id 3 is lisi's uid, the account stored in the Branch entry.
            assertEquals(3, DataManager.INSTANCE.getCurrent_id());
        }
    }
}
