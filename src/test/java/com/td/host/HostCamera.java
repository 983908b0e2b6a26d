package com.td.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * The phone's camera for the app's users of android.hardware.Camera (zxing's scan screen), registered in
 * robolectric.properties: one back camera, whose preview frames (NV21) show the picture named by the system
 * property host.camera (the host's camera command), centred on white; with no picture, no frame arrives.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Implementation
    protected static int getNumberOfCameras() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        addCameraInfo(0, info);
        return 1;
    }

    @Implementation
    protected void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        if (callback != null) {
            frameLater(new Handler(Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper()), callback);
        }
    }

    /** The next frame comes a moment later on the camera's thread, once there is a picture to show. */
    private void frameLater(Handler handler, Camera.PreviewCallback callback) {
        handler.postDelayed(() -> {
            if (!isPreviewing() || isReleased()) return;
            byte[] frame = frame();
            if (frame == null) frameLater(handler, callback);
            else callback.onPreviewFrame(frame, camera);
        }, 100);
    }

    private byte[] frame() {
        String path = System.getProperty("host.camera");
        if (path == null) return null;
        try {
            BufferedImage picture = ImageIO.read(new File(path));
            Camera.Size size = camera.getParameters().getPreviewSize();
            int w = size.width;
            int h = size.height;
            BufferedImage gray = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = gray.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, w, h);
            int side = Math.min(w, h) * 3 / 5;
            double scale = Math.min((double) side / picture.getWidth(), (double) side / picture.getHeight());
            int pw = (int) (picture.getWidth() * scale);
            int ph = (int) (picture.getHeight() * scale);
            g.drawImage(picture, (w - pw) / 2, (h - ph) / 2, pw, ph, null);
            g.dispose();
            byte[] nv21 = new byte[w * h * 3 / 2];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int rgb = gray.getRGB(x, y);
                    nv21[y * w + x] = (byte) ((((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000);
                }
            }
            Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
            return nv21;
        } catch (Exception e) {
            System.out.println("host: camera can't show " + path + ": " + e);
            return null;
        }
    }

    /** Writes text as a QR code picture (PNG), as another screen would show it to the camera. */
    public static void writeQr(String text, File file) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xffffff);
        }
        if (file.getAbsoluteFile().getParentFile() != null) file.getAbsoluteFile().getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

}
