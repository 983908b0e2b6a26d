/*
 * Draws a 320 by 240 picture with a skin-coloured oval on a blue ground, saves it as a PNG, and
 * points the host.camera property at it. The page then calls faceScan. The answer is read from the
 * page log through WebBridgeTest.answer, and its Base64 data field is decoded into a picture whose
 * size must match the one drawn.
 */
package com.td.ispirit2019.ui.view.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Base64;
import com.alibaba.fastjson.JSON;
import com.td.test.AppSession;
import com.td.test.HostFaceDetector;
import com.td.test.PageWebView;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** J48: the attendance page asks for a face; the camera's picture of one goes back to the page as a JPEG. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PageWebView.class, HostFaceDetector.class})
public class FaceScanTest {

    @Test
    public void facePictureGoesBackToThePage() throws Exception {
        Bitmap face = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        new Canvas(face).drawColor(Color.rgb(30, 60, 120));
        Paint skin = new Paint();
        skin.setColor(Color.rgb(224, 172, 140));
        // The oval's box runs from (110, 50) to (210, 190), so it is 100 by 140 px and sits near
        // the centre of the picture.
        new Canvas(face).drawOval(110, 50, 210, 190, skin);
        File picture = File.createTempFile("face", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            face.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The property is set before the session starts, and the camera of this run reads this
        // file.
        System.setProperty("host.camera", picture.getAbsolutePath());

        try (AppSession s = new AppSession()) {
            WebViewActivity web = WebHandlersTest.workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            AppSession.waitUntil(1000, () -> false);
            // Camera permission is granted before faceScan is called.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            page.call("faceScan", "{}");

            // The handler may take a while, so the log is polled for up to 15 s for a status of
            // the string "1".
            assertTrue(AppSession.waitUntil(15000, () -> WebBridgeTest.answer("faceScan").contains("\"status\":\"1\"")));
            String answer = WebBridgeTest.answer("faceScan");
            // The log line begins with a prefix, so parsing starts at the first '{'; the data
            // field holds the JPEG encoded as Base64.
            byte[] jpeg = Base64.decode(JSON.parseObject(answer.substring(answer.indexOf('{'))).getString("data"), Base64.DEFAULT);
            Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // Width and height must equal the 320 by 240 drawn, so the picture reaches the page
            // unscaled.
            assertEquals(320, sent.getWidth());
            assertEquals(240, sent.getHeight());
        }
    }
}
