/*
 * Puts a text file where downloads are kept, logs in, and opens the me tab's local-file screen
 * from the main screen. It then drives the rename and delete dialogs through AppSession helpers,
 * checking both the disk and the list after each step. The steps must run in this order, since
 * each works on the file the step before it left.
 */
package com.td.ispirit2019.ui.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J39: the me tab's local files list what downloads left; a file is renamed (not to an empty name) and deleted. */
@RunWith(RobolectricTestRunner.class)
public class LocalFileTest {

    @Test
    public void aDownloadedFileIsRenamedAndDeleted() throws Exception {
        try (AppSession s = new AppSession()) {
            File dir = new File(FileConstant.attachments, "1001");
            // mkdirs returns false when the folder already exists, so the isDirectory check keeps
            // a rerun in the same folder from failing.
            assertTrue(dir.mkdirs() || dir.isDirectory());
            Files.writeString(new File(dir, "report.txt").toPath(), "Quarterly report");
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            main.findViewById(R.id.main_btn_me).performClick();
            // The me tab's views exist only after the tab is built, so the lookup is polled until
            // the row is found.
            AppSession.waitUntil(3000, () -> main.findViewById(R.id.my_local_file) != null);
            main.findViewById(R.id.my_local_file).performClick();
            LocalFileActivity files = AppSession.next(main);
            RecyclerView list = files.findViewById(R.id.local_file_list);
            // One row is expected, the seeded report.txt, since the folder holds nothing else.
            AppSession.waitUntil(2000, () -> list.getChildCount() == 1);
            assertEquals("report.txt", ((TextView) list.getChildAt(0).findViewById(R.id.item_local_file_name)).getText().toString());

            list.getChildAt(0).findViewById(R.id.item_local_file_more).performClick();
            // The more menu is found with an empty tag and the rename prompt with RENAME; the
            // rename row opens the second dialog.
            AppSession.dialog(files, "").findViewById(R.id.local_file_more_rename).performClick();
            View rename = AppSession.dialog(files, "RENAME");
            // Confirming with the name field left empty must be refused with the
            // tip_file_name_null toast, and the file keeps its name.
            rename.findViewById(R.id.dialog_ok).performClick();
            assertEquals(files.getString(R.string.tip_file_name_null), ShadowToast.getTextOfLatestToast());
            ((EditText) rename.findViewById(R.id.dialog_rename)).setText("minutes");
            // The typed name has no extension, and the expected minutes.txt shows that the old
            // .txt suffix is kept.
            rename.findViewById(R.id.dialog_ok).performClick();
            // The rename is not done by the time the click returns, so the new file is polled for
            // before the old one is checked as gone.
            AppSession.waitUntil(2000, () -> new File(dir, "minutes.txt").exists());
            assertFalse(new File(dir, "report.txt").exists());
            assertEquals("minutes.txt", ((TextView) list.getChildAt(0).findViewById(R.id.item_local_file_name)).getText().toString());

            // Deleting goes through two dialogs: the more menu, then a DELETE_FILE confirmation
            // whose ok button removes the file.
            list.getChildAt(0).findViewById(R.id.item_local_file_more).performClick();
            AppSession.dialog(files, "").findViewById(R.id.local_file_more_delete).performClick();
            AppSession.dialog(files, "DELETE_FILE").findViewById(R.id.dialog_ok).performClick();
            AppSession.waitUntil(2000, () -> !new File(dir, "minutes.txt").exists());
            assertFalse(new File(dir, "minutes.txt").exists());
            // With the only file gone, the list's empty-state view must show.
            assertEquals(View.VISIBLE, files.findViewById(R.id.local_file_no_data).getVisibility());
        }
    }
}
