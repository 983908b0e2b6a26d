package com.td.ispirit2019.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.lifecycle.ViewModelProvider;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import com.td.host.HostApps;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.ispirit_hw.viewmodels.WebViewModel;
import com.td.test.AppSession;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J44: an Office attachment's edit, behind the editing-rights check (ntko_state 2), goes through
 * NTKOUtil and the document SDK to WPS for spreadsheets and presentations; a PDF gets the code's toast.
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

    private static PreStartActivity2 wps() {
        PreStartActivity2 wps = HostApps.follow(PreStartActivity2.class, 20000);
        assertNotNull(wps);
        return wps;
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
}
