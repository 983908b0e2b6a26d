/*
 * Holds the widest set of bridge handler checks, plus the helpers that other page tests use.
 * workflowPage logs in and opens the Workflow page from the home grid. richScan feeds a QR picture
 * to the scan screen and hands back its result. pickFirstPicture drives the gallery picker. Each
 * test opens its own AppSession, grants the permissions its handlers need, calls handlers through
 * PageWebView, and reads replies with WebBridgeTest.answer. Robolectric only records the
 * activities the app starts, so the tests build them from the recorded intent or take them with
 * AppSession.next, and pass results back through receiveResult.
 */
package com.td.ispirit2019.ui.view.webview;

import static com.td.ispirit2019.ui.view.webview.WebBridgeTest.answer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.android.providers.media.MediaProvider;
import com.td.host.HostCamera;
import com.td.host.HostSurfaceView;
import com.td.ispirit2019.fileselector.LocalFileSelector;
import com.td.ispirit2019.previewimage.cropper.CropImageActivity;
import com.td.ispirit2019.ui.view.activity.CaptureActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import com.td.test.PageWebView;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J19: a module page calls the app's other bridge handlers: pages, toasts, dialogs, menus, the phone's dial and SMS, its location, the scan screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageWebView.class)
public class WebHandlersTest {

    @Test
    public void pageCallsOtherHandlers() throws Exception {
        // The camera is granted for richScan, and both location permissions for getLocation.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try (AppSession s = new AppSession()) {
            WebViewActivity web = workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            TextView title = web.findViewById(R.id.webview_title);
            assertTrue(AppSession.waitUntil(5000, () -> "Workflow".equals(title.getText().toString())));

            // openUrl starts a new activity that carries the address in its url extra.
            page.call("openUrl", "{\"url\":\"http://127.0.0.1/general/workflow/list.php\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            assertEquals("http://127.0.0.1/general/workflow/list.php", shadowOf(web).getNextStartedActivity().getStringExtra("url"));

            page.call("showToast", "{\"text\":\"Saved ok\"}");
            assertTrue(AppSession.waitUntil(3000, () -> "Saved ok".equals(ShadowToast.getTextOfLatestToast())));
            page.call("showDialog", "{\"title\":\"Confirm\",\"msg\":\"Submit it?\",\"buttons\":[\"Yes\",\"No\"]}");
            // The dialog shows asynchronously, so the test waits for the latest dialog to be an
            // AlertDialog before clicking.
            AppSession.waitUntil(3000, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            // showDialog answers 2 for the negative button, while actionSheet below answers 1 for
            // Delete, the second of its buttons, so the two handlers number their buttons
            // differently.
            assertTrue(AppSession.waitUntil(3000, () -> answer("showDialog").contains("\"data\":2")));

            page.call("setRight", "{\"text\":\"More\",\"show\":true}");
            // AppSession.tap is retried until a More button exists in the activity and has been
            // tapped.
            AppSession.waitUntil(3000, () -> AppSession.tap(web, "More"));
            assertTrue(AppSession.waitUntil(3000, () -> answer("setRight").contains("\"data\":\"clicked\"")));
            page.call("actionSheet", "{\"otherButtons\":[\"Copy\",\"Delete\"]}");
            // The sheet's button is searched for in the latest dialog's window, not in the
            // activity.
            assertTrue(AppSession.waitUntil(3000, () -> AppSession.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete")));
            assertTrue(AppSession.waitUntil(3000, () -> answer("actionSheet").contains("\"data\":1")));

            page.call("callPhone", "{\"phoneNum\":\"13800000000\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            // callPhone starts an activity whose data is a tel: URI of the number.
            assertEquals("tel:13800000000", shadowOf(web).getNextStartedActivity().getDataString());
            page.call("sendMessage", "{\"phoneNums\":[\"13800000000\",\"13900000000\"],\"content\":\"hello\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Intent sms = shadowOf(web).getNextStartedActivity();
            // The numbers are joined by ';' after smsto:, and the text travels in sms_body; both
            // are checked as one string.
            assertEquals("smsto:13800000000;13900000000 hello", sms.getDataString() + " " + sms.getStringExtra("sms_body"));

            page.call("getMacAddress", "{}");
            // Only the presence of a macAddress key is checked, not its value.
            assertTrue(AppSession.waitUntil(3000, () -> answer("getMacAddress").contains("\"macAddress\"")));

            // getLocation is called before the provider is enabled; the pause before
            // simulateLocation gives the handler time to start listening, so that the fix reaches
            // it.
            page.call("getLocation", "{}");
            LocationManager lm = web.getSystemService(LocationManager.class);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(31.231);
            fix.setLongitude(121.474);
            AppSession.waitUntil(500, () -> false);
            shadowOf(lm).simulateLocation(fix);
            assertTrue(AppSession.waitUntil(3000, () -> answer("getLocation").contains("\"latitude\":31.231")));

            // The QR text is a login code from the server's newLoginQr for source pc.
            richScan(web, page, s.oa.newLoginQr("pc"));
            // The answer carries the scan result as a string holding JSON, so the quotes around
            // source and pc arrive escaped.
            assertTrue(AppSession.waitUntil(3000, () -> answer("richScan").contains("\\\"source\\\":\\\"pc\\\"")));
        }
    }

    /** A scanned address with percent signs reaches the page as scanned, though a WebView decodes the script it runs. */
    @Test
    public void scannedTextKeepsItsPercentSigns() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        try (AppSession s = new AppSession()) {
            WebViewActivity web = workflowPage(s);
            // If the text were decoded, 50%25%20off would become 50% off; the answer must keep the
            // text as scanned.
            richScan(web, Shadow.extract(web.getWebviewContainer()), "http://oa.example/list.php?q=50%25%20off");
            assertTrue(AppSession.waitUntil(3000, () -> answer("richScan").contains("q=50%25%20off")));
        }
    }

    /** The page calls richScan and the scan screen reads a QR code of the text. */
    private static void richScan(WebViewActivity web, PageWebView page, String text) throws Exception {
        // The QR image of the text is written to a temporary file, and host.camera is pointed at
        // it, so the scan screen reads that picture.
        File picture = File.createTempFile("qrcode", ".png");
        HostCamera.writeQr(text, picture);
        System.setProperty("host.camera", picture.getAbsolutePath());
        page.call("richScan", "{}");
        // The scan screen is started for a result and is then built by hand from the recorded
        // intent.
        AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
        Activity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        // Each poll shows the capture's surface views through HostSurfaceView and checks whether
        // the screen has finished, for up to 10 s.
        assertTrue(AppSession.waitUntil(10000, () -> { HostSurfaceView.show(capture.getWindow().getDecorView()); return capture.isFinishing(); }));
        // The capture's result is delivered against the same intent that started it.
        shadowOf(web).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
    }

    /** The page's pickers of the phone's pictures: ocrScan uploads the picture chosen in the gallery, selectPic with crop the cropped part. */
    @Test
    public void pageTakesGalleryPictures() throws Exception {
        // A media provider with one PNG row under DCIM is set up before the session, so the
        // gallery has a picture to list.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/receipt.png");
        HostCamera.writeQr("Receipt 42", photo);
        ContentValues row = new ContentValues();
        row.put(MediaStore.MediaColumns.DATA, photo.getPath());
        row.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        try (AppSession s = new AppSession()) {
            WebViewActivity web = workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the picker opens only once the phone is up 600 ms, and the host's clock starts at 100 ms
            page.call("ocrScan", "{}");
            pickFirstPicture(web);
            // ocrScan's answer must name the picked file, receipt.png.
            assertTrue(AppSession.waitUntil(5000, () -> answer("ocrScan").contains("\"original\":\"receipt.png\"")));
            // The condition never holds, so this call is only a pause of up to 1.5 s.
            AppSession.waitUntil(1500, () -> false); // the picker opens again only 600 ms after it last opened
            page.call("selectPic", "{\"fromCamera\":false,\"multiple\":false,\"cropAction\":1}");
            pickFirstPicture(web);
            // With cropAction 1, the pick leads to a crop screen started for a result, which is
            // built from that intent.
            ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
            Activity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
            // The screen gets a pause to load its picture before OK is clicked.
            AppSession.waitUntil(1000, () -> false);
            crop.findViewById(R.id.crop_image_ok).performClick();
            assertTrue(AppSession.waitUntil(3000, crop::isFinishing));
            shadowOf(web).receiveResult(started.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
            assertTrue(AppSession.waitUntil(5000, () -> answer("selectPic").contains("\"state\":\"SUCCESS\"")));
            // The reduce keeps the last attachment in the map's iteration order, taken as the
            // cropped upload, and that upload must be 320 px wide.
            byte[] cropped = s.oa.attachments.values().stream().reduce((a, b) -> b).get().data;
            assertEquals(320, BitmapFactory.decodeByteArray(cropped, 0, cropped.length).getWidth());
        }
    }

    /** The page's selectAttachment uploads a file of the phone's Download folder; showImage shows an uploaded picture. */
    @Test
    public void pageUploadsAttachmentAndShowsImage() throws Exception {
        try (AppSession s = new AppSession()) {
            File storage = ShadowEnvironment.addExternalDir("emulated/0"); // the phone's shared storage, as the host's
            // This directory becomes the external storage root, so the file selector's Download
            // folder resolves inside it.
            ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
            File download = new File(storage, "Download/plan.png");
            HostCamera.writeQr("Floor plan", download);
            WebViewActivity web = workflowPage(s);
            PageWebView page = Shadow.extract(web.getWebviewContainer());
            page.call("selectAttachment", "{\"multiple\":false,\"module\":\"workflow\"}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult started = shadowOf(web).getNextStartedActivityForResult();
            // The file selector is built from the recorded intent.
            LocalFileSelector files = Robolectric.buildActivity(LocalFileSelector.class, started.intent).setup().get();
            // The type button opens the SELECT_FILE dialog, whose local-file entry leads to the
            // storage folders.
            files.findViewById(R.id.local_file_select_type).performClick();
            AppSession.dialog(files, "SELECT_FILE").findViewById(R.id.file_selector_local_file).performClick();
            // The result of tapping Download is not asserted; the plan.png tap that follows fails
            // if the folder did not open.
            AppSession.waitUntil(1000, () -> AppSession.tap(files, "Download"));
            assertTrue(AppSession.waitUntil(1000, () -> AppSession.tap(files, "plan.png")));
            shadowOf(web).receiveResult(started.intent, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
            // The answer must echo the module given in the call.
            assertTrue(AppSession.waitUntil(5000, () -> answer("selectAttachment").contains("\"module\":\"workflow\"")));
            OaServerStub.Attachment plan = s.oa.attachments.values().stream().filter(a -> a.name.equals("plan.png")).findFirst().get();
            // The upload is compared with the file on disk by length only.
            assertEquals(download.length(), plan.data.length);

            page.call("showImage", "{\"urls\":[\"" + plan.url() + "\"],\"index\":0}");
            AppSession.waitUntil(3000, () -> shadowOf(web).peekNextStartedActivity() != null);
            Activity preview = AppSession.next(web);
            ViewGroup pager = preview.findViewById(R.id.image_preview_image);
            // The check passes once the pager's first child is an ImageView holding a drawable,
            // that is, once the picture has been fetched.
            assertTrue(AppSession.waitUntil(5000, () -> pager.getChildCount() > 0 && ((ImageView) pager.getChildAt(0)).getDrawable() != null));
            // An empty url list must answer with status "0".
            page.call("showImage", "{\"urls\":[],\"index\":0}");
            assertTrue(AppSession.waitUntil(3000, () -> answer("showImage").contains("\"status\":\"0\"")));
        }
    }

    /** Logs in as admin and opens the home grid's Workflow page. */
    static WebViewActivity workflowPage(AppSession s) throws Exception {
        // After login, the test retries tapping Workflow for up to 15 s until the home grid shows
        // it and the tap has started an activity; next then returns that activity.
        MainActivity main = AppSession.next(s.login("admin", "admin123"));
        assertTrue(AppSession.waitUntil(15000, () -> AppSession.tap(main, "Workflow") && shadowOf(main).peekNextStartedActivity() != null));
        return AppSession.next(main);
    }

    /** In the gallery picker that the page opened: the first picture is ticked, then 完成. */
    private static void pickFirstPicture(Activity web) throws Exception {
        // The picker is started asynchronously by the page, so both it and its check button are
        // waited for before any click.
        assertTrue(AppSession.waitUntil(5000, () -> shadowOf(web).peekNextStartedActivity() != null));
        Activity picker = AppSession.next(web);
        assertTrue(AppSession.waitUntil(5000, () -> picker.findViewById(com.luck.picture.lib.R.id.btnCheck) != null));
        picker.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
        picker.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
    }
}
