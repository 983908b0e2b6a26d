/*
 * Base class for ink pens that draw touch paths onto an annotation canvas. It owns a copy of the
 * pen paint and a clearing eraser paint whose width follows the pen width. Subclasses draw with
 * currentPaint, so the eraser switch affects every pen without any subclass change.
 */
package com.evtania.app.pdf.viewer.page.ink;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;

/**
 * 手写批注的笔：把触摸轨迹画到批注画布上。橡皮擦模式下沿轨迹擦除已画的内容；
 * enforced 表示橡皮擦是用户固定选中的，不随触笔端切换。
 */
public abstract class InkTool {

    /**
     * 笔的种类：毛笔（笔画随速度变细）、钢笔（等宽直线段）
     */
    public enum ToolType {
        BRUSH,
        LINEAR
    }

    /**
     * 橡皮擦的宽度是笔宽的倍数
     */
    private static final float ERASER_WIDTH_FACTOR = 4f;

    protected final Context context;
    protected Paint paint;
    /**
     * PorterDuff CLEAR makes strokes with this paint erase pixels to transparent instead of
     * painting colour.
     */
    private final Paint eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean eraserActivated;
    private boolean eraserEnforced;

    protected InkTool(Context context, Paint paint) {
        this.context = context;
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setupPaint(paint);
    }

    public abstract ToolType getToolType();

    /**
     * 使用新的画笔（颜色、宽度）
     */
    public void setupPaint(Paint paint) {
        this.paint = paint == null ? new Paint(Paint.ANTI_ALIAS_FLAG) : new Paint(paint);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setStrokeJoin(Paint.Join.ROUND);
        // The eraser width is four times the pen width, with a floor of 1: a pen of 8 gives 32,
        // and a pen of 0 gives 4.
        eraserPaint.setStrokeWidth(Math.max(1f, this.paint.getStrokeWidth()) * ERASER_WIDTH_FACTOR);
    }

    public Paint getPaint() {
        return paint;
    }

    public void setEraserActivated(boolean activated, boolean enforced) {
        this.eraserActivated = activated;
        // Enforced is stored only when the eraser is on, so turning the eraser off always clears
        // it too.
        this.eraserEnforced = activated && enforced;
    }

    public boolean isEraserActivated() {
        return eraserActivated;
    }

    public boolean isEraserEnforced() {
        return eraserEnforced;
    }

    /**
     * 当前使用的画笔：橡皮擦模式下为擦除用的画笔
     */
    protected Paint currentPaint() {
        return eraserActivated ? eraserPaint : paint;
    }

    /**
     * @return 事件已处理
     */
    public abstract boolean onTouchEvent(MotionEvent event, Canvas canvas);

    /**
     * 丢弃进行中的笔画
     */
    public abstract void clear();
}
