/*
 * Follows the edit entry of an attachment's menu on the workflow page to the office app's start
 * activity. A changed copy of the downloaded file is then saved through a broadcast, and the
 * server must receive the new bytes. Two other attachments must open with spreadsheet and
 * presentation types, and a fourth must only produce a toast. edit runs the same path for each
 * attachment id: page call, ATTACHMENT_MENU dialog, edit tap, launched activity.
 */
package com.td.ispirit2019.ui.view.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import cn.wps.moffice.documentmanager.PreStartActivity2;
import com.evtania.app.utils.IOUtils;
import com.td.host.HostApps;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

/**
 * J44: an Office attachment's edit goes through NTKOUtil and the document SDK to WPS, which refuses the
 * unlicensed serial; WPS's save of the downloaded file uploads it back; a PDF is not edited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class AttachmentEditTest {

    /**
     * Shows attachment aid with canEdit true, pauses half a second for the dialog tagged
     * ATTACHMENT_MENU, taps its edit entry, and then waits up to 10 s through HostApps.follow for
     * the launched activity.
     */
    private static PreStartActivity2 edit(WebViewActivity web, AppSession s, int aid) {
        Shadow.<PageWebView>extract(web.getWebviewContainer())
                .call("showAttachment", "{\"url\":\"" + s.oa.attachments.get(aid).url() + "\",\"canEdit\":true,\"onlineEdit\":false}");
        // The condition never holds, so this call is only a pause of up to 500 ms; its result is
        // ignored.
        AppSession.waitUntil(500, () -> false);
        ((DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ATTACHMENT_MENU")).requireView()
                .findViewById(R.id.dialog_attachment_edit).performClick();
        return HostApps.follow(PreStartActivity2.class, 10000);
    }

    @Test
    public void editReachesWpsAndSaveUploads() throws Exception {
        try (AppSession s = new AppSession()) {
            // The office app is installed on the host before any edit is attempted.
            HostApps.installWps();
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            AppSession.waitUntil(1000, () -> false);

            PreStartActivity2 wps = edit(web, s, 1002);
            assertEquals("0", wps.getIntent().getStringExtra("SerialNumberOther"));
            assertEquals("文档即将打开，请稍候…", ShadowToast.getTextOfLatestToast());
            // The first .docx in the app's cache folder is taken as the downloaded copy of
            // attachment 1002.
            File doc = IOUtils.cacheDirectoryPath().listFiles((d, n) -> n.endsWith(".docx"))[0];
            Files.write(doc.toPath(), "report, edited".getBytes());
            // The save broadcast goes to the package named in the launch intent's ThirdPackage
            // extra, with CurrentPath pointing at the edited file.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PreStartActivity2.ACTION_SAVE)
                    .setPackage(wps.getIntent().getStringExtra("ThirdPackage")).putExtra("CurrentPath", doc.getPath()));
            // The upload happens off the test thread, so the server's uploads are polled for up to
            // 5 s before the stored bytes are compared with what was written.
            assertTrue(AppSession.waitUntil(5000, () -> s.oa.uploads().contains("1002/report.docx")));
            assertArrayEquals("report, edited".getBytes(), s.oa.attachment("1002", "report.docx"));

            assertTrue(edit(web, s, 1003).getIntent().getType().contains("spreadsheet"));
            assertTrue(edit(web, s, 1004).getIntent().getType().contains("presentation"));
            // Attachment 1001 is sent through the same path, but only the latest toast is checked.
            edit(web, s, 1001);
            assertEquals("请您选择office文档进行编辑", ShadowToast.getTextOfLatestToast());
        }
    }
}
