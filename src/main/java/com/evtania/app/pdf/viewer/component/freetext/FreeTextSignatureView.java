/*
 * Draws a demo note inside a text view: centered text, an optional timestamp line below it, and an
 * optional rounded border around both. One Paint is reset on every pass. Each setter stores its
 * value and invalidates, so the next onDraw shows the change. getDemoTextBitmap draws the view
 * into a bitmap at its current size, trims it with BitmapUtils.trimColor on an AsyncTask, and
 * passes the result or an error to a ResultCallback on the main thread. The timestamp is
 * reformatted on every draw and kept for getDemoTextTimeStamp.
 */
package com.evtania.app.pdf.viewer.component.freetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.evtania.app.support.callback.ResultCallback;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.UIHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FreeTextSignatureView extends AppCompatTextView {
    public static float PADDING = 16.0f;

    // configurable attributes
    private boolean mDrawBorder = true;
    private boolean mDrawTimestamp = true;
    private String mDemoText = "同意";
    /**
     * Holds the last timestamp drawn; it stays empty until a draw runs with timestamps on.
     */
    private String mDemoTextTimeStamp = "";

    /**
     * Measured in pixels, and the setter only accepts 12 to 200.
     */
    private int mDemoTextSize = UIHelper.convertDpToPx(32);
    /**
     * Base border padding in pixels; it is multiplied by the gap index when the border is sized.
     */
    private int mDemoTextGapFixed = UIHelper.convertDpToPx(4);
    private int mDemoTextColor = Color.DKGRAY; // int dark gray color
    /**
     * Kept at 1 or more by setDemoTextSize.
     */
    private int mDemoTextSizeGapIndex = 1;

    /**
     * Scratch rect reused first for the canvas clip bounds and then for measured text bounds.
     */
    private Rect textBounds = new Rect();
    private RectF borderRect = new RectF();
    private Paint mPaint;

    public FreeTextSignatureView(Context context) {
        super(context);
        initPaint();
    }

    public FreeTextSignatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }


    public FreeTextSignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Only starting values are set here; drawFreeText sets color, size, style and stroke width
     * again on every pass.
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(mDemoTextColor);
        mPaint.setTextSize(mDemoTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawFreeText(canvas);
    }

    /**
     * 绘制自由批注逻辑
     *
     * @param canvas 画布
     */
    private void drawFreeText(Canvas canvas) {
        /* 获取画布宽高 */
        canvas.getClipBounds(textBounds = new Rect());
        // Width and height must be read now, because getTextBounds below overwrites textBounds.
        int height = textBounds.height();
        int width = textBounds.width();

        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setTextAlign(Paint.Align.LEFT);
        mPaint.setColor(mDemoTextColor);
        mPaint.setTextSize(mDemoTextSize);
        mPaint.setStrokeWidth(1.5f);

        mPaint.getTextBounds(mDemoText, 0, mDemoText.length(), textBounds);
        /* 计算文字宽高 */
        float textWidth = textBounds.width();
        float textHeight = textBounds.height();
        /* 计算文字居中原点位置 */
        float textStartX = width / 2.0f - textWidth / 2.0f;
        float textStartY = height / 2.0f - textHeight / 2.0f;
        /* 计算批注文字边框 */
        borderRect = new RectF(textStartX - mDemoTextGapFixed * mDemoTextSizeGapIndex, textStartY + mDemoTextGapFixed * 2 * mDemoTextSizeGapIndex, textStartX + textWidth + mDemoTextGapFixed * 2 * mDemoTextSizeGapIndex, textStartY - textHeight - mDemoTextGapFixed * mDemoTextSizeGapIndex);
        /* 绘制批注文字 */
        canvas.drawText(mDemoText, textStartX, textStartY, mPaint);
        /* 绘制批注时间戳 */
        if (isDrawTimestamp()) {
            // The timestamp uses 60% of the text size, so 64px text gives a 38.4px timestamp.
            mPaint.setTextSize(mDemoTextSize * 0.6f);
            // A fixed pattern and Locale.CHINA keep the format the same on every device, and a new
            // time is taken on each draw.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            mDemoTextTimeStamp = sdf.format(new Date());

            mPaint.getTextBounds(mDemoTextTimeStamp, 0, mDemoTextTimeStamp.length(), textBounds);
            /* 计算时间戳宽高 */
            float timeWidth = textBounds.width();
            float timeHeight = textBounds.height();
            float timeStartX = width / 2.0f - timeWidth / 2.0f;
            /* 计算时间戳居中原点位置 */
            float timeStartY = textStartY + timeHeight * 2.0f;

            canvas.drawText(mDemoTextTimeStamp, timeStartX, timeStartY, mPaint);

            RectF timeBorderRect = new RectF(timeStartX - mDemoTextGapFixed * mDemoTextSizeGapIndex, timeStartY + mDemoTextGapFixed * 2 * mDemoTextSizeGapIndex, timeStartX + timeWidth + mDemoTextGapFixed * 2 * mDemoTextSizeGapIndex, timeStartY - timeHeight - mDemoTextGapFixed * mDemoTextSizeGapIndex);
            /* 更新批注文字边框区域大小 */
            borderRect.left = Math.max(0F, Math.min(borderRect.left, timeBorderRect.left));
            borderRect.top = Math.max(0F, Math.max(borderRect.top, timeBorderRect.top));
            borderRect.right = Math.max(borderRect.right, timeBorderRect.right);
            borderRect.right = Math.min(borderRect.right, width - borderRect.left);
            borderRect.bottom = Math.min(borderRect.bottom, timeBorderRect.bottom);
            borderRect.bottom = Math.min(borderRect.bottom, height - borderRect.top);
        }
        /* 绘制批注文字边框 */
        if (isDrawBorder()) {
            // Without a timestamp, the border is the unclamped text-only rect computed above.
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(4);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.BEVEL);
            canvas.drawRoundRect(borderRect, 8, 8, mPaint);
        }
    }

    public void setDemoTypeface(Typeface typeface) {
        mPaint.setTypeface(typeface);
        invalidate();
    }

    public String getDemoText() {
        return mDemoText;
    }

    public void setDemoText(String text) {
        mDemoText = text;
        invalidate();
    }

    public boolean isDrawBorder() {
        return mDrawBorder;
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
        invalidate();
    }

    public boolean isDrawTimestamp() {
        return mDrawTimestamp;
    }

    public void setDrawTimestamp(boolean drawTimestamp) {
        mDrawTimestamp = drawTimestamp;
        invalidate();
    }

    public int getDemoTextSize() {
        return mDemoTextSize;
    }

    public void setDemoTextSize(int demoTextSize,int gapIndex) {
        // Out-of-range sizes return early, so the gap index is not updated either; 16dp at a
        // density of 0.5 gives 8px and is ignored.
        if(demoTextSize < 12 ||  demoTextSize > 200){
            return;
        }
        mDemoTextSizeGapIndex = Math.max(gapIndex,1);
        mDemoTextSize = demoTextSize;
        invalidate();
    }

    public int getDemoTextColor() {
        return mDemoTextColor;
    }

    public void setDemoTextColor(int demoTextColor) {
        mDemoTextColor = demoTextColor;
        invalidate();
    }

    public String getDemoTextTimeStamp(){
        return mDemoTextTimeStamp;
    }

    public void getDemoTextBitmap(ResultCallback<Bitmap> callback) {
        if(callback == null) {
            return;
        }

        // Bitmap.createBitmap throws IllegalArgumentException when the width or height is 0, for
        // example before layout.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // draw runs onDraw as well, so the timestamp is reformatted here and getDemoTextTimeStamp
        // matches the captured image.
        draw(canvas);
        // Detaches the bitmap from the canvas before it is handed to the background task.
        canvas.setBitmap(null);

        AsyncTask<Bitmap, Void, BitmapUtils.BitmapTrim> asyncTask = new AsyncTask<Bitmap, Void, BitmapUtils.BitmapTrim>() {
            @Override
            protected BitmapUtils.BitmapTrim doInBackground(Bitmap... bitmaps) {
                // A missing or recycled bitmap returns null, which onPostExecute reports through
                // error(null).
                if(bitmaps.length > 0) {
                    Bitmap pending = bitmaps[0];
                    if(pending != null && !pending.isRecycled()) {
                        return BitmapUtils.trimColor("生成文字批注", bitmaps[0], 0, false);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(BitmapUtils.BitmapTrim bitmapResult) {
                if(bitmapResult != null) {
                    Bitmap bitmap = bitmapResult.bitmap;
                    callback.callback(bitmap);
                }else {
                    callback.error(null);
                }
            }
        };
        // execute runs doInBackground on AsyncTask's background executor, and onPostExecute, which
        // calls the callback, runs on the main thread.
        asyncTask.execute(bitmap);

    }
}
