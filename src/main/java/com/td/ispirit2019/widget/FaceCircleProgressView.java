/*
 * Draws a face-detection progress ring with four parts: a thick white circle, a translucent grey
 * 330-degree track with a gap at the bottom, a gradient arc whose length follows progress, and a
 * hint text. Paints, the center point and the arc rectangle are created lazily on the first onDraw
 * through initPaint and initRectF, then reused. The color setters take effect only when initRectF
 * next runs. setProgress and setCenterPoint request a redraw with postInvalidate.
 */
package com.td.ispirit2019.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class FaceCircleProgressView extends View {

    //画笔线的宽度
    private float paintWidth = 0;
    //下面半圆画笔
    private Paint bottomCirclePaint;
    //轴承的画笔
    private Paint mInnerPaint;
    //进度画笔
    private Paint mProgressPaint;
    //字体画笔
    private Paint mTextPaint;

    //整个控件的中心位置
    private PointF centerPoint;
    //轴阴的矩形
    private RectF InnerRectF;
    //进度条数值
    private int progress = 0;

    /**
     * Hex strings passed to Color.parseColor in initRectF for the two ends of the gradient.
     */
    private String progressStartColor="#b3e6fe";
    private String progressEndColor="#04adfb";

    public FaceCircleProgressView(Context context) {
        super(context);
    }

    public FaceCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceCircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressStartColor(String progressStartColor){
        this.progressStartColor=progressStartColor;
    }

    public void setProgressEndColor(String progressEndColor){
        this.progressEndColor=progressEndColor;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Must run before the geometry below is read, because on first use it creates centerPoint
        // and InnerRectF.
        initPaint();

        // Maps progress to degrees of the 330-degree track: 50 gives 165 and 5 gives 16.5.
        float sweepAngle = progress * 330f / 100;//330是进度条的最大角度
        String tips = "未检测到人脸";

        // Only sweeps above 30 and up to 330 switch to the hold-still hint. Progress 120 gives
        // 396, which is clamped while the no-face hint stays.
        if (sweepAngle > 330) {
            sweepAngle = 330;
        }else if(sweepAngle>30){
            tips = "请保持不动";
        }

        float textWidth = mTextPaint.measureText(tips);
        //绘制文本
        canvas.drawText(tips, centerPoint.x - textWidth / 2, InnerRectF.top + 100, mTextPaint);
        //绘制下半部分的大圆
        canvas.drawCircle(centerPoint.x, centerPoint.y, paintWidth / 2 + 3 * paintWidth / 2, bottomCirclePaint);
        //绘制进度的轴承的圆
        canvas.drawArc(InnerRectF, 105, 330, false, mInnerPaint);
        //绘制进度值
        canvas.drawArc(InnerRectF, 105, sweepAngle, false, mProgressPaint);

    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        if (bottomCirclePaint == null) {
            bottomCirclePaint = new Paint();
            bottomCirclePaint.setColor(Color.WHITE);
            bottomCirclePaint.setAntiAlias(true);
            bottomCirclePaint.setStyle( Paint.Style.STROKE);
        }
        if (mInnerPaint == null) {
            mInnerPaint = new Paint();
            mInnerPaint.setColor(Color.GRAY);
            // Set after the color, because setColor also replaces alpha; 60 of 255 makes the grey
            // translucent.
            mInnerPaint.setAlpha(60);
            mInnerPaint.setAntiAlias(true);
            mInnerPaint.setStrokeWidth(12);
            mInnerPaint.setDither(true);
            mInnerPaint.setStyle(Paint.Style.STROKE);
            mInnerPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        if (mTextPaint == null) {
            mTextPaint = new Paint();
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextSize(38);
        }

        if (mProgressPaint == null) {
            mProgressPaint = new Paint();
            mProgressPaint.setColor(Color.BLUE);
            mProgressPaint.setAntiAlias(true);
            mProgressPaint.setStrokeWidth(12);
            mProgressPaint.setDither(true);
            mProgressPaint.setStyle(Paint.Style.STROKE);
            mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        if (centerPoint == null) {
            centerPoint = new PointF();
        }

        // A paintWidth below 1 marks first-time setup: the width becomes 180 and the center
        // becomes half the current view size, which is 0,0 before layout.
        if(paintWidth<1){
            paintWidth=180;
            centerPoint.x = getWidth() / 2;
            centerPoint.y = getHeight() / 2;
            initRectF();
        }

        Log.e("TEST", "onMeasure"+paintWidth);

        // Reapplied on every call so a later setPaintWidth changes the white circle on the next
        // draw.
        bottomCirclePaint.setStrokeWidth(paintWidth);

    }

    /**
     * 设置进度条进度的矩形
     */
    private void initRectF() {
        // Ensures mProgressPaint exists before it gets the shader. If paintWidth is still below 1,
        // this nested call sets it to 180, resets the center and runs initRectF first.
        initPaint();
        if (InnerRectF == null) {
            InnerRectF = new RectF();
        }
        // Half-size of the square arc bounds is 1.5 × paintWidth + 6, which is 276 for 180.
        float temRectX = 3f * paintWidth / 2 + 3 * 2f;
        InnerRectF.top = centerPoint.y - temRectX;
        InnerRectF.left = centerPoint.x - temRectX;
        InnerRectF.bottom = centerPoint.y + temRectX;
        InnerRectF.right = centerPoint.x + temRectX;

        //渐变
        LinearGradient mShader = new LinearGradient(InnerRectF.left, InnerRectF.top
                , InnerRectF.right, InnerRectF.bottom,
                Color.parseColor(progressStartColor), Color.parseColor(progressEndColor), Shader.TileMode.MIRROR);
        mProgressPaint.setShader(mShader);
    }

    /**
     * 设置圆心位置，通过布局设置宽高之后就可以调用
     *
     * @param centerX
     * @param centerY
     */
    public void setCenterPoint(float centerX, float centerY) {
        Log.e("TEST", "setCenterPoint"+centerX+"   "+centerY);
        if (centerPoint == null) {
            centerPoint = new PointF();
        }
        centerPoint.x = centerX;
        centerPoint.y = centerY;
        //设置内部进度的矩形
        initRectF();
        // postInvalidate may be called from a non-UI thread.
        postInvalidate();
    }

    /**
     * 传入进度
     *
     * @param progress
     */
    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    public void setPaintWidth(float paintWidth){
        Log.e("TEST", "setPaintWidth"+paintWidth);
        // Only stores the value. The circle uses it on the next draw, but the arc bounds change
        // only when initRectF next runs.
        this.paintWidth=paintWidth;
    }
}
