/*
 * Has the workflow page call showHandWrite, draws one stroke on the pad of the activity that call
 * starts, and confirms with button1. The saved PNG is then found among the server's attachments by
 * a name built from run_id and item_id, and it must hold enough drawn pixels. Finally, the
 * activity's result is handed back so that the page's answer reports saved.
 */
package com.td.ispirit2019.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.td.ispirit2019.ui.view.activity.WriteSignatureActivity;
import com.td.ispirit_hw.R;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** J46: the workflow page asks for a hand-written signature; the drawing is saved on the OA server and the page told. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class SignatureTest {

    @Test
    public void drawnSignatureIsSaved() throws Exception {
        try (AppSession s = new AppSession()) {
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            AppSession.waitUntil(1000, () -> false);
            page.call("showHandWrite", "{\"flow_id\":\"3\",\"run_id\":\"12\",\"item_id\":\"5\",\"bind_data\":\"\"}");

            // showHandWrite starts the signature activity asynchronously, so the test waits until
            // one is recorded before taking it.
            assertTrue(AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null));
            WriteSignatureActivity sign = AppSession.next(web);
            // The drawing pad is the first child of the layout container.
            View pad = ((ViewGroup) sign.findViewById(R.id.layout)).getChildAt(0);
            long t = 0;
            // One stroke with meta state 0: down at (40, 40), a move to (120, 90) 20 ms later, and
            // up at (200, 60) after 40 ms.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 40, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 120, 90, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 200, 60, 0));
            sign.findViewById(R.id.button1).performClick();
            // Saving goes to the server before the activity finishes, so the test waits up to 5 s
            // for it to finish.
            assertTrue(AppSession.waitUntil(5000, sign::isFinishing));

            // The name is sign_ + run_id + _ + item_id + .png, which here is sign_12_5.png, built
            // from run_id 12 and item_id 5.
            OaServerStub.Attachment saved = s.oa.attachments.values().stream().filter(a -> a.name.equals("sign_12_5.png")).findFirst().orElseThrow();
            Bitmap png = BitmapFactory.decodeByteArray(saved.data, 0, saved.data.length);
            int inked = 0;
            // Every other pixel is sampled across the full width and the top 120 rows; a pixel
            // counts when its alpha, the top 8 bits of the ARGB int, is not zero. The stroke's y
            // values of 40 to 90 lie inside that band.
            for (int x = 0; x < png.getWidth(); x += 2) for (int y = 0; y < 120; y += 2) if (png.getPixel(x, y) >>> 24 != 0) inked++;
            // More than 20 samples must be inked, so a blank or nearly blank picture fails.
            assertTrue(inked > 20);
            // The activity's result is delivered to the web activity by hand against the intent
            // that started it.
            shadowOf(web).receiveResult(sign.getIntent(), shadowOf(sign).getResultCode(), shadowOf(sign).getResultIntent());
            assertTrue(AppSession.waitUntil(2000, () -> WebBridgeTest.answer("showHandWrite").contains("saved")));
            assertEquals(WriteSignatureActivity.WRITESIGNATURE_SUCCESS_CODE, shadowOf(sign).getResultCode());
        }
    }
}
