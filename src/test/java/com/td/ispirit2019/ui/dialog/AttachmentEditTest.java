package com.td.ispirit2019.ui.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import com.evtania.app.utils.IOUtils;
import com.td.host.HostApps;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.viewmodels.WebViewModel;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J44: an Office attachment's edit goes through NTKOUtil and the document SDK to WPS, which refuses
 * the app's serial number; behind that check (editing rights granted, a licensed WPS), WPS's save
 * broadcast uploads the saved document to the OA server.
 */
@RunWith(RobolectricTestRunner.class)
public class AttachmentEditTest {

    private MainActivity main;

    /** Logs in with editing rights granted (ntko_state 2) and taps edit on the attachment, as showAttachment shows it. */
    private void edit(AppSession s, String id, String name) throws Exception {
        if (main == null) {
            main = AppSession.next(s.login("admin", "admin123"));
        }
        MMKV.defaultMMKV().encode("ntko_state", 2);
        MMKV.defaultMMKV().encode("wps_android", "SN-0000-0000");
        HostApps.installWps();
        String url = "inc/attach.php?AID=" + id + "&ATTACHMENT_ID=" + id + "&ATTACHMENT_NAME=" + name + "&ORG_ATTACHMENT_NAME=" + name;
        AttachmentMenuDialog d = AttachmentMenuDialog.Companion.getAttachmentMenuDialog(url, true, false,
                () -> kotlin.Unit.INSTANCE, () -> kotlin.Unit.INSTANCE, new ViewModelProvider(main).get(WebViewModel.class));
        d.show(main.getSupportFragmentManager(), "ATTACHMENT_MENU");
        AppSession.waitUntil(1000, () -> d.getView() != null);
        PreStartActivity2.lastRequest = null;
        d.requireView().findViewById(R.id.dialog_attachment_edit).performClick();
    }

    /** Starts the activities the app starts, as Android would, until WPS has the open request. */
    private static PreStartActivity2 wps() {
        PreStartActivity2[] opened = new PreStartActivity2[1];
        assertTrue(AppSession.waitUntil(20000, () -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    Activity a = Robolectric.buildActivity(cls, next).setup().get();
                    if (a instanceof PreStartActivity2) opened[0] = (PreStartActivity2) a;
                } catch (ClassNotFoundException ignored) {
                }
            }
            return opened[0] != null;
        }));
        return opened[0];
    }

    @Test
    public void wordEditReachesWpsWhichRefusesTheSerialAndSaveUploads() throws Exception {
        try (AppSession s = new AppSession()) {
            edit(s, "1002", "report.docx");
            PreStartActivity2 wps = wps();
            Intent request = wps.getIntent();
            assertEquals("SN-0000-0000", request.getStringExtra("SerialNumberOther"));
            assertTrue(request.getBooleanExtra("EnterReviseMode", false));
            assertNotNull(request.getData());
            TextView shown = (TextView) ((ViewGroup) wps.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("WPS: the serial number is not valid, the document was not opened", shown.getText().toString());

            File saved = downloaded("report.docx");
            Files.write(saved.toPath(), "report, edited".getBytes(StandardCharsets.UTF_8));
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PreStartActivity2.ACTION_SAVE).putExtra("CurrentPath", saved.getPath()));
            assertTrue(AppSession.waitUntil(10000, () -> s.oa.uploads().contains("1002/report.docx")));
            assertArrayEquals("report, edited".getBytes(StandardCharsets.UTF_8), s.oa.attachment("1002", "report.docx"));
        }
    }

    @Test
    public void spreadsheetAndPresentationTakeTheirPathsAndPdfIsRefused() throws Exception {
        try (AppSession s = new AppSession()) {
            edit(s, "1004", "slides.pptx");
            assertNotNull(wps().getIntent().getData());
            edit(s, "1003", "budget.xlsx");
            assertNotNull(wps().getIntent().getData());
            edit(s, "1001", "contract.pdf");
            AppSession.waitUntil(500, () -> false);
            assertEquals("请您选择office文档进行编辑", ShadowToast.getTextOfLatestToast());
        }
    }

    /** The file the document SDK downloaded for WPS. */
    private static File downloaded(String name) {
        File[] found = new File[1];
        AppSession.waitUntil(5000, () -> (found[0] = find(IOUtils.cacheDirectoryPath(), name)) != null);
        assertNotNull(found[0]);
        return found[0];
    }

    private static File find(File dir, String name) {
        File[] files = dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                File in = find(f, name);
                if (in != null) return in;
            } else if (f.getName().endsWith(name.substring(name.lastIndexOf('.')))) {
                return f;
            }
        }
        return null;
    }
}
