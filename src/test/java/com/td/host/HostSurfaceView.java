package com.td.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's part for SurfaceViews, which Robolectric gives no surface: once a SurfaceView is laid
 * out, show() gives it a surface of its size (a bitmap), tells its holder's callbacks that the surface
 * was created and changed, as the window manager would, and the host draws what was posted there into
 * its screenshots. Registered in robolectric.properties. A laid-out TextureView likewise gets its
 * SurfaceTexture (which Android makes as it draws the view in hardware), and its listener hears of it.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowView {

    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Gives each laid-out SurfaceView under root a surface of its first laid-out size (the host's screen size stays). */
    public static void show(View root) {
        showTextures(root);
        for (SurfaceView v : surfaceViews(root)) {
            Holder h = ((HostSurfaceView) Shadow.extract(v)).holder;
            int w = v.getWidth();
            int ht = v.getHeight();
            if (w <= 0 || ht <= 0 || !v.isShown() || h.bitmap != null) {
                continue;
            }
            h.bitmap = Bitmap.createBitmap(w, ht, Bitmap.Config.ARGB_8888);
            for (SurfaceHolder.Callback c : new ArrayList<>(h.callbacks)) {
                c.surfaceCreated(h);
                c.surfaceChanged(h, PixelFormat.RGBA_8888, w, ht);
            }
        }
    }

    private static void showTextures(View v) {
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) showTextures(((ViewGroup) v).getChildAt(i));
        if (!(v instanceof TextureView) || v.getWidth() <= 0 || v.getHeight() <= 0 || !v.isShown()) return;
        TextureView t = (TextureView) v;
        if (t.getSurfaceTexture() != null || t.getSurfaceTextureListener() == null) return;
        ReflectionHelpers.setField(t, "mSurface", new SurfaceTexture(false));
        t.getSurfaceTextureListener().onSurfaceTextureAvailable(t.getSurfaceTexture(), t.getWidth(), t.getHeight());
    }

    /** Draws what each SurfaceView under root last posted over its place on the canvas, where root is drawn at 0,0. */
    public static void draw(View root, Canvas canvas) {
        for (SurfaceView v : surfaceViews(root)) {
            Bitmap b = ((HostSurfaceView) Shadow.extract(v)).holder.bitmap;
            if (b == null || !v.isShown()) continue;
            int[] at = new int[2];
            int[] base = new int[2];
            v.getLocationInWindow(at);
            root.getLocationInWindow(base);
            int x = at[0] - base[0];
            int y = at[1] - base[1];
            canvas.drawBitmap(b, null, new Rect(x, y, x + v.getWidth(), y + v.getHeight()), null);
        }
    }

    private static List<SurfaceView> surfaceViews(View root) {
        List<SurfaceView> out = new ArrayList<>();
        if (root instanceof SurfaceView) out.add((SurfaceView) root);
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(surfaceViews(g.getChildAt(i)));
        }
        return out;
    }

    static final class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<>();
        volatile Bitmap bitmap;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return bitmap != null;
            }
        };

        @Override public void addCallback(Callback callback) {
            if (!callbacks.contains(callback)) callbacks.add(callback);
        }
        @Override public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }
        @Override public boolean isCreating() {
            return false;
        }
        @Override public void setType(int type) {
        }
        @Override public void setFixedSize(int width, int height) {
        }
        @Override public void setSizeFromLayout() {
        }
        @Override public void setFormat(int format) {
        }
        @Override public void setKeepScreenOn(boolean screenOn) {
        }
        @Override public Canvas lockCanvas() {
            Bitmap b = bitmap;
            return b == null ? null : new Canvas(b);
        }
        @Override public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }
        @Override public void unlockCanvasAndPost(Canvas canvas) {
        }
        @Override public Rect getSurfaceFrame() {
            Bitmap b = bitmap;
            return b == null ? new Rect() : new Rect(0, 0, b.getWidth(), b.getHeight());
        }
        @Override public Surface getSurface() {
            return surface;
        }
    }
}
