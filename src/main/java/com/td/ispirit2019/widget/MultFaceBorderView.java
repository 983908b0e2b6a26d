/*
 * Draws a stroked box for each detected face and counts consecutive frames that contain faces.
 * Each counted frame reports progress to the GetMultFace listener. When the count reaches
 * maxStayTime, that frame's bitmap is handed over once. updateFaces may run off the main thread:
 * the box list is swapped under a lock and redrawn via postInvalidate, and listener calls are
 * posted to the view's queue. A faceless frame goes through removeRect, which resets the count and
 * re-arms delivery.
 */
package com.td.ispirit2019.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 盖在相机预览上的人脸框：按检测结果画出每张脸的框。
 * 人脸连续出现 maxStayTime 帧后，把最后一帧的画面交给 GetMultFace.stayface（只交一次，直到人脸离开）；
 * 期间通过 getprogress 报告 0..100 的进度。检测可在分析线程调用，回调都切回主线程。
 */
public class MultFaceBorderView extends View {

    public interface GetMultFace {
        void stayface(ArrayList<Bitmap> bitmaps);

        void getprogress(int progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<RectF> rects = new ArrayList<>();
    /**
     * Number of consecutive face frames needed before delivery; setMaxStayTime keeps it at least
     * 1, so the progress division never divides by zero.
     */
    private int maxStayTime = 15;
    private int stayCount = 0;
    private boolean delivered = false;
    private GetMultFace getMultFace;

    public MultFaceBorderView(Context context) {
        this(context, null);
    }

    public MultFaceBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultFaceBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#2B7CFF"));
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMaxStayTime(int maxStayTime) {
        this.maxStayTime = Math.max(1, maxStayTime);
    }

    public void setGetMultFace(GetMultFace getMultFace) {
        this.getMultFace = getMultFace;
    }

    /**
     * @param faces      检测结果（前 count 个有效）
     * @param xScale     检测图到视图的横向比例
     * @param yScale     检测图到视图的纵向比例
     * @param count      人脸个数
     * @param faceBitmap 检测所用的画面
     */
    public void updateFaces(FaceDetector.Face[] faces, float xScale, float yScale, int count, Bitmap faceBitmap) {
        List<RectF> newRects = new ArrayList<>();
        PointF mid = new PointF();
        // The loop stops at both count and the array length, so a count larger than the array
        // cannot overrun it; null entries are skipped.
        for (int i = 0; i < count && i < faces.length; i++) {
            FaceDetector.Face face = faces[i];
            if (face == null) {
                continue;
            }
            face.getMidPoint(mid);
            // 以两眼间距估算脸的大小
            float eyes = face.eyesDistance();
            // The box spans 1.2 eye distances to each side, 1.4 above and 1.8 below the midpoint,
            // then is scaled into view coordinates. With eyes 20, midpoint (100, 100) and both
            // scales 2, it becomes left 152, right 248, top 144, bottom 272.
            float left = (mid.x - eyes * 1.2f) * xScale;
            float right = (mid.x + eyes * 1.2f) * xScale;
            float top = (mid.y - eyes * 1.4f) * yScale;
            float bottom = (mid.y + eyes * 1.8f) * yScale;
            newRects.add(new RectF(left, top, right, bottom));
        }
        // The new list is built outside the lock and swapped in, so onDraw waits only for the
        // clear and copy.
        synchronized (rects) {
            rects.clear();
            rects.addAll(newRects);
        }
        postInvalidate();

        // A frame with count 0, or with only null faces, resets progress through removeRect.
        if (newRects.isEmpty()) {
            removeRect();
            return;
        }
        // After delivery, further face frames neither count nor report until a faceless frame
        // re-arms delivery.
        if (delivered) {
            return;
        }
        stayCount++;
        // With maxStayTime 15, the 3rd frame reports 20 and the 15th reports 100.
        final int progress = Math.min(100, stayCount * 100 / maxStayTime);
        // progress is a final local, so the posted task reports this frame's value even if later
        // frames run first.
        post(() -> {
            if (getMultFace != null) {
                getMultFace.getprogress(progress);
            }
        });
        if (stayCount >= maxStayTime) {
            delivered = true;
            final ArrayList<Bitmap> bitmaps = new ArrayList<>();
            // The list carries the same Bitmap object that was passed in for the frame reaching
            // the threshold.
            bitmaps.add(faceBitmap);
            post(() -> {
                if (getMultFace != null) {
                    getMultFace.stayface(bitmaps);
                }
            });
        }
    }

    /**
     * 没有人脸：清除框并把进度归零。
     */
    public void removeRect() {
        synchronized (rects) {
            rects.clear();
        }
        // Progress 0 is reported only when there was progress to clear, so repeated faceless
        // frames do not call the listener each time.
        boolean hadProgress = stayCount > 0;
        stayCount = 0;
        delivered = false;
        postInvalidate();
        if (hadProgress) {
            post(() -> {
                if (getMultFace != null) {
                    getMultFace.getprogress(0);
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Locks the same list that updateFaces and removeRect change, so a draw never sees a
        // half-replaced list.
        synchronized (rects) {
            for (RectF rect : rects) {
                canvas.drawRect(rect, paint);
            }
        }
    }
}
