package com.td.test;

import android.graphics.Bitmap;
import android.media.FaceDetector;
import java.lang.reflect.Field;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's face detection engine (android.media.FaceDetector's native part, which Robolectric lacks):
 * a face is the region of skin-coloured pixels when it covers at least 3% of the picture; its midpoint is
 * that region's centre and its eye distance a third of the region's width.
 */
@Implements(FaceDetector.class)
public class HostFaceDetector {

    private float midX, midY, eyes, confidence;

    @Implementation
    protected int fft_detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        long sumX = 0, sumY = 0, count = 0;
        int minX = w, maxX = -1;
        for (int y = 0; y < h; y += 2) {
            for (int x = 0; x < w; x += 2) {
                int c = bitmap.getPixel(x, y);
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                if (r > 95 && g > 40 && b > 20 && r > g && r > b && r - Math.min(g, b) > 15) {
                    sumX += x;
                    sumY += y;
                    count++;
                    minX = Math.min(minX, x);
                    maxX = Math.max(maxX, x);
                }
            }
        }
        float share = count * 4f / (w * h);
        if (share < 0.03f) return 0;
        midX = sumX / (float) count;
        midY = sumY / (float) count;
        eyes = (maxX - minX) / 3f;
        confidence = Math.min(1f, 0.4f + share);
        return 1;
    }

    @Implementation
    protected void fft_get_face(FaceDetector.Face face, int i) throws ReflectiveOperationException {
        set(face, "mConfidence", confidence);
        set(face, "mMidPointX", midX);
        set(face, "mMidPointY", midY);
        set(face, "mEyesDist", eyes);
    }

    private static void set(FaceDetector.Face face, String name, float value) throws ReflectiveOperationException {
        Field f = FaceDetector.Face.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setFloat(face, value);
    }
}
