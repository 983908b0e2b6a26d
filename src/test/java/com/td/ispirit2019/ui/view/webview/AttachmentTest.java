/*
 * Runs three actions in turn on attachment 1 of the workflow page: download, favourite and
 * forward. Each action gets a fresh ATTACHMENT_MENU dialog from menu. The download is checked
 * against the server's bytes, the favourite against the server's favourites, and the forward,
 * after a faked user pick, against the server's forward list.
 */
package com.td.ispirit2019.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.DialogFragment;
import com.td.ispirit2019.config.FileConstant;
import com.td.ispirit_hw.R;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** J43: an attachment shown by the page is downloaded, marked as favourite and forwarded to colleagues. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class AttachmentTest {

    /**
     * Asks the page to show the attachment with editing off, pauses half a second, and returns the
     * dialog found by tag, which is null if none has appeared.
     */
    private static DialogFragment menu(WebViewActivity web, PageWebView page, String url) {
        page.call("showAttachment", "{\"url\":\"" + url + "\",\"canEdit\":false,\"onlineEdit\":false}");
        AppSession.waitUntil(500, () -> false);
        return (DialogFragment) web.getSupportFragmentManager().findFragmentByTag("ATTACHMENT_MENU");
    }

    @Test
    public void downloadFavouriteForward() throws Exception {
        try (AppSession s = new AppSession()) {
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            AppSession.waitUntil(1000, () -> false);
            // The same URL is reused, so all three actions target attachment 1.
            String url = s.oa.attachments.get(1).url();

            menu(web, page, url).requireView().findViewById(R.id.dialog_attachment_down).performClick();
            // The download is expected under the attachments folder as 1/Budget 2026.txt, that is,
            // the attachment id, then the server's file name.
            File file = new File(FileConstant.attachments + "1/Budget 2026.txt");
            assertTrue(AppSession.waitUntil(5000, file::isFile));
            // The file can appear before its bytes are all written, so a further pause comes
            // before the content is read.
            AppSession.waitUntil(500, () -> false);
            assertEquals(new String(s.oa.attachments.get(1).data), Files.readString(file.toPath()));

            menu(web, page, url).requireView().findViewById(R.id.dialog_attachment_collection).performClick();
            // The favourite is written from another thread, so the server's favourites are polled
            // for "1:1" for up to 3 s.
            assertTrue(AppSession.waitUntil(3000, () -> s.oa.favourites.contains("1:1")));

            menu(web, page, url).requireView().findViewById(R.id.dialog_attachment_forward).performClick();
            Intent pick = shadowOf(web).getNextStartedActivity();
            // The user picker is never run; its result carries chooseuser "2,3,", and the server
            // must then hold exactly the two forwards "1>2" and "1>3", in that order, so the
            // trailing comma must yield no empty recipient.
            shadowOf(web).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("chooseuser", "2,3,"));
            // the stand-in adds to its list under its own lock, from the server's thread
            assertTrue(AppSession.waitUntil(3000, () -> { synchronized (s.oa) { return s.oa.forwards.equals(List.of("1>2", "1>3")); } }));
        }
    }
}
