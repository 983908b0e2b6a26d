/*
 * Custom view that draws one text label, centered horizontally and below the middle, plus three
 * black horizontal lines that split its height into quarters. Only the two-argument constructor
 * reads the label from the dayView_text styled attribute; the other constructors leave it empty.
 * onMeasure records the center point that onDraw relies on.
 */
package com.td.ispirit2019.timerPicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.td.ispirit_hw.R;

public class DayView extends View {
    public DayView(Context context) {
        super(context);
        init();
    }

    public DayView(Context context, AttributeSet attrs){
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.dayView);
        text = a.getString(R.styleable.dayView_text);
        if (text == null) {
            text = "";
        }
        a.recycle();
        init();
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private String text = "";

    private Paint textPaint; // 文字画笔

    private Paint linePaint; // 分隔线画笔

    // X轴中点
    private float centerX;
    // Y轴中点
    private float centerY;

    public void init(){
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        // Adding 0.5 before truncating rounds the size, so a scale of 1.3 gives 28.6 + 0.5 = 29.1,
        // stored as 29.
        int fontSize = (int) (22 * SupportDisplay.getLayoutScale() + 0.5); // 字号按布局缩放比例换算
        textPaint.setTextSize(fontSize);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.GRAY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxHeight = getMeasuredHeight();
        int maxWidth = getMeasuredWidth();
        centerX = (float) (maxWidth / 2.0);
        centerY = (float) (maxHeight / 2.0);
        invalidate();
    }

    @Override
    protected  void onDraw(Canvas canvas){
        super.onDraw(canvas);
        int vWidth = getWidth();

        // Integer division drops the remainder, so a height of 402 places the lines at 100, 200
        // and 300.
        int divideHeight = getHeight() / 4;

        float textCenterX = centerX;
        float textCenterY = centerY + 25;
        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Top is negative, so subtracting the mean of top and bottom centers the glyphs vertically
        // on textCenterY. The text is then drawn 50 px lower, so at height 400 it is centered near
        // y 275.
        float baseline = (float)(textCenterY - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));
        canvas.drawText(text, textCenterX, baseline + 50 ,textPaint);

        //画三条分隔线
        linePaint.setColor(Color.BLACK);
        canvas.drawLine(0, divideHeight * 3, getWidth(), divideHeight * 3, linePaint);
        canvas.drawLine(0, divideHeight * 2, getWidth(), divideHeight * 2, linePaint);
        canvas.drawLine(0, divideHeight * 1, getWidth(), divideHeight * 1, linePaint);
    }
}
