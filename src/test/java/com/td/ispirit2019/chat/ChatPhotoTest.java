/*
 * Sends a photo in each direction of a chat. Before login, the test gives the phone a
 * MediaStore-backed gallery holding one JPEG and grants read permission for it. After the app's
 * user is online, the peer sends a PNG as a type 3 [im]aid|name|size[/im] message. The test checks
 * the decoded pixels in the chat, opens the photo full screen and saves it into MediaStore. It
 * then removes the attachment on the server to make a second save fail. Last, it picks a picture
 * in the gallery activity and checks that the peer receives it.
 */
package com.td.ispirit2019.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import com.android.providers.media.MediaProvider;
import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.td.ispirit2019.previewimage.PreViewImageActivity;
import com.td.ispirit2019.ui.view.activity.MainActivity;
import com.td.ispirit_hw.R;
import com.td.stub.ImPeerClient;
import com.td.stub.OaServerStub;
import com.td.test.AppSession;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J24 photos: the other user's photo shows in the chat, opens full screen and saves to the album, or says that it could not; one picked from the gallery reaches that user. */
@RunWith(RobolectricTestRunner.class)
public class ChatPhotoTest {

    /** A one-coloured picture (the gallery leaves out files under 1 KB: a JPEG of this size is more). */
    private static byte[] picture(int color, Bitmap.CompressFormat format) {
        // Both sides are 640x480 with a single fill colour, so every pixel has the same value.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 matters only for JPEG; PNG is lossless and ignores it, which keeps the exact
        // colour checked later.
        b.compress(format, 100, out);
        return out.toByteArray();
    }

    @Test
    public void photoGoesBothWays() throws Exception {
        try (AppSession s = new AppSession(); ImPeerClient peer = new ImPeerClient(s.oa, s.im)) {
            // the phone: its gallery holds one picture, which the user has let the app read
            Path storage = ShadowEnvironment.addExternalDir("emulated/0").toPath();
            ShadowEnvironment.setExternalStorageDirectory(storage);
            ShadowEnvironment.setExternalStoragePublicDirectory(storage);
            // Registers MediaProvider under the MediaStore authority, so the insert below and the
            // query after the save reach a working media database.
            Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
            File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "garden.jpg");
            picture.getParentFile().mkdirs();
            Files.write(picture.toPath(), picture(Color.GREEN, Bitmap.CompressFormat.JPEG));
            ContentValues row = new ContentValues();
            row.put(MediaStore.MediaColumns.DATA, picture.getPath());
            row.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // The row records only the file path and MIME type; this is the entry the gallery
            // lists.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            // READ_MEDIA_IMAGES is granted up front, so the gallery activity does not stop to ask.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);

            AppSession.bindImService();
            MainActivity main = AppSession.next(s.login("admin", "admin123"));
            assertTrue(AppSession.waitUntil(8000, () -> s.im.onlineUids().contains(1)));
            peer.login("zhangsan", "zhang123");
            // The colour rgb(200, 80, 40) is compared with a decoded pixel below. PNG keeps it
            // exact, so an exact comparison works.
            OaServerStub.Attachment a = s.oa.addAttachment(peer.uid(), "sunset.png", picture(Color.rgb(200, 80, 40), Bitmap.CompressFormat.PNG));
            // Type 3 with an [im] tag marks a picture message; the size is the attachment's byte
            // length.
            peer.send("1_p2p", 3, "[im]" + a.aid + "|sunset.png|" + a.data.length + "[/im]", 0);
            main.findViewById(R.id.main_btn_msg).performClick();
            assertTrue(AppSession.waitUntil(8000, () -> AppSession.tap(main, "Zhang San")));
            ChatActivity chat = AppSession.next(main);
            assertTrue(AppSession.waitUntil(8000, () -> {
                Drawable d = ((ImageView) chat.findViewById(R.id.item_chat_content_pic)).getDrawable();
                // Since the picture is a single colour, pixel (10, 10) equals the sent colour only
                // once the attachment itself has been decoded.
                return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(10, 10) == Color.rgb(200, 80, 40);
            }));
            chat.findViewById(R.id.item_chat_rl_content).performClick();
            PreViewImageActivity preview = AppSession.next(chat);
            preview.findViewById(R.id.image_download).performClick();
            // The save counts as done when MediaStore holds a non-pending image with a path other
            // than garden.jpg whose file is not empty.
            assertTrue(AppSession.waitUntil(8000, () -> {
                try (Cursor c = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] {MediaStore.MediaColumns.DATA}, "is_pending=0 AND _data!=?", new String[] {picture.getPath()}, null)) {
                    return c.moveToFirst() && new File(c.getString(0)).length() > 0;
                }
            }));
            // a download that the server refuses gives the button back and says so
            synchronized (s.oa) {
                // The removal is made while holding the server object's monitor. After this, a new
                // download of the same attachment id finds nothing.
                s.oa.attachments.remove(a.aid);
            }
            preview.findViewById(R.id.image_download).performClick();
            // The failed save must show the download button again and leave get_file_error as the
            // latest toast.
            assertTrue(AppSession.waitUntil(8000, () -> preview.findViewById(R.id.image_download).getVisibility() == View.VISIBLE
                    && preview.getString(R.string.get_file_error).equals(ShadowToast.getTextOfLatestToast())));

            chat.findViewById(R.id.btn_icon_function).performClick();
            chat.findViewById(R.id.btn_picture).performClick();
            PictureSelectorSupporterActivity gallery = AppSession.next(chat);
            // The gallery fills its grid asynchronously, so the wait is for the first check button
            // to exist; findViewById returns the first one.
            assertTrue(AppSession.waitUntil(5000, () -> gallery.findViewById(com.luck.picture.lib.R.id.btnCheck) != null));
            gallery.findViewById(com.luck.picture.lib.R.id.btnCheck).performClick();
            gallery.findViewById(com.luck.picture.lib.R.id.ps_complete_select).performClick();
            // The peer must receive a type 3 message naming garden.jpg; the id and size may be any
            // digits.
            assertTrue(AppSession.waitUntil(10000, () -> peer.received().stream()
                    .anyMatch(r -> r.type == 3 && r.text.matches("\\[im]\\d+\\|garden.jpg\\|\\d+\\[/im]"))));
        }
    }
}
