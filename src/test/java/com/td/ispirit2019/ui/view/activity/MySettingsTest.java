/*
 * Walks through the me tab's settings screens, opening each one by clicking its row and taking it
 * with AppSession.next. It then checks each change where it is kept. That means the MMKV keys for
 * notifications and login way, the stub OA user's font size, the about screen's version text, and
 * the removal of a cached file.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J40: the me tab's settings: notifications, font size (on the server), login way, about, clearing the cache. */
@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {

    /**
     * T is inferred from the assignment, so a row that opens a different activity type fails with
     * a ClassCastException at the call site.
     */
    private static <T extends android.app.Activity> T open(MainActivity main, int row) throws Exception {
        main.findViewById(row).performClick();
        return AppSession.next(main);
    }

    @Test
    public void settingsAreChangedAndKept() throws Exception {
        try (AppSession s = new AppSession()) {
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_me).performClick();
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.my_notify_setting) != null);
            MMKV mmkv = MMKV.defaultMMKV();

            NotifyManagerActivity notify = open(main, R.id.my_notify_setting);
            notify.findViewById(R.id.chat_message_notify).performClick();
            // The default passed to decodeBool is true, so false can come only from the click
            // storing it.
            assertFalse(mmkv.decodeBool("chat_need_noity", true));

            CommonActivity common = open(main, R.id.my_common);
            common.findViewById(R.id.change_text_size).performClick();
            RecyclerView sizes = AppSession.dialog(common, "FONT_SIZE").findViewById(R.id.dialog_list);
            // Three sizes are expected. The last one, index 2, must set large on the server and
            // the label 大.
            AppSession.waitUntil(2000, () -> sizes.getChildCount() == 3);
            sizes.getChildAt(2).performClick();
            assertTrue(AppSession.waitUntil(5000, () -> "large".equals(s.oa.user(1).fontSize)));
            AppSession.waitUntil(2000, () -> "大".equals(((TextView) common.findViewById(R.id.text_size)).getText().toString()));
            // Opening the screen again reads the value back, which shows the size is kept and not
            // only shown.
            CommonActivity reopened = open(main, R.id.my_common);
            assertEquals("大", ((TextView) reopened.findViewById(R.id.text_size)).getText().toString());

            View safe = open(main, R.id.my_safety).getWindow().getDecorView();
            // The safety screen's option is found by its label through AppSession.node, not by an
            // id.
            AppSession.click(AppSession.node(safe, "密码登录"));
            assertEquals("use_pwd", mmkv.decodeString("login_way"));
            // Choosing password login must also write use_pwd into address_list, not only into
            // login_way.
            assertTrue(mmkv.decodeString("address_list").contains("use_pwd"));

            TextView version = open(main, R.id.my_about).findViewById(R.id.tongda_version_text);
            assertFalse(version.getText().toString().isEmpty());

            File cached = new File(FileConstant.attachTemp, "preview.pdf");
            // mkdirs returns false when the folder exists, so isDirectory keeps the check passing
            // on a rerun.
            assertTrue(cached.getParentFile().mkdirs() || cached.getParentFile().isDirectory());
            assertTrue(cached.createNewFile());
            main.findViewById(R.id.my_clear_cache).performClick();
            AppSession.dialog(main, "CLEAN_CACHE").findViewById(R.id.dialog_ok).performClick();
            // The check runs right after the confirmation, so the cache must already be cleared
            // when the click returns.
            assertFalse(cached.exists());
        }
    }
}
