/*
 * Draws a vertical picker of strings in which the row at the middle of the content area is the
 * selection, and turns drags and flings into changes of that selection. Finger moves and Scroller
 * steps both go through scrollBy. scrollBy keeps a pixel offset near zero by moving currentItem
 * one row at a time and calling the listener for each row crossed. After a slow release, or a
 * fling that stops between rows, snap scrolls the leftover offset back to zero through
 * computeScroll. onDraw paints up to seven rows around currentItem from that offset, shrinking and
 * fading them with distance.
 */
package com.td.ispirit2019.timerPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：上下滑动（可甩动）后停在最近的一项，中间一行为选中项，
 * 选中项变化时回调 SelectListener。内容由 setWheelStyle（见 WheelStyle）或 setWheelItemList 给出。
 */
public class WheelView extends View {

    /**
     * Called once for each row the selection passes, so a long fling reports every row between its
     * start and end, not only the last one.
     */
    public interface SelectListener {
        void onSelect(int index, String text);
    }

    /**
     * Number of rows that fit in the content height; itemHeight divides by it, and onDraw reaches
     * one row past it on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    /**
     * Holds the caller's list itself, and getItemList returns that same object.
     */
    private List<String> itemList = new ArrayList<>();
    private int currentItem = 0;
    private SelectListener selectListener;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;

    // 内容相对 currentItem 的偏移（像素），向上滑为正
    private float offsetY = 0;
    private float lastY;
    /**
     * Scroller y already applied; fling and snap both start the Scroller at 0, so this is reset to
     * 0 before each one.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        textPaint.setTextAlign(Paint.Align.CENTER);
        // onDraw sets the size again for every row, so this value only holds until the first draw.
        textPaint.setTextSize(22 * SupportDisplay.getLayoutScale());
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setWheelStyle(int style) {
        // Goes through setWheelItemList, so the selection returns to row 0 and no callback fires.
        setWheelItemList(new WheelStyle().getItemList(getContext(), style));
    }

    public void setWheelItemList(List<String> list) {
        // A null list becomes an empty one, which makes drawing, touch and setCurrentItem do
        // nothing.
        itemList = list == null ? new ArrayList<>() : list;
        currentItem = 0;
        offsetY = 0;
        invalidate();
    }

    public List<String> getItemList() {
        return itemList;
    }

    public void setOnSelectListener(SelectListener listener) {
        this.selectListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Jumps without animation by stopping any running fling or snap and clearing the offset. An
     * index out of range is clamped, e.g. 9 on a 5-item list selects 4, and the listener fires
     * only when the row actually changes.
     */
    public void setCurrentItem(int index) {
        if (itemList.isEmpty()) {
            return;
        }
        int item = Math.max(0, Math.min(itemList.size() - 1, index));
        scroller.forceFinished(true);
        offsetY = 0;
        if (item != currentItem) {
            currentItem = item;
            notifySelect();
        }
        invalidate();
    }

    public String getCurrentText() {
        return itemList.isEmpty() ? "" : itemList.get(currentItem);
    }

    private float itemHeight() {
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the height can be 0, so 1 px is returned; with a zero row height the loops
        // in scrollBy would run through every item.
        return h <= 0 ? 1 : h / (float) VISIBLE_ITEMS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemList.isEmpty()) {
            return;
        }
        float itemH = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        // 5 / 2 + 1 = 3, so rows -3 to 3 are visited, one more than the visible two on each side,
        // which draws a row while it scrolls in from the edge.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= itemList.size()) {
                continue;
            }
            // Rows move opposite to offsetY: with offsetY 20 and a row height of 100, the selected
            // row sits 20 px above the middle.
            float y = centerY + i * itemH - offsetY;
            // Distance measured in units of three rows: 0 at the middle and 1 three rows away.
            float distance = Math.abs(y - centerY) / (itemH * half);
            // 离中间越远越淡越小
            float scale = Math.max(0.6f, 1f - distance * 0.4f);
            // Only a row within half a row of the middle is black. For the row just below the
            // middle with offset 0, distance is 1/3, so scale is about 0.87 and alpha is 170 of
            // 255. setAlpha has to follow setColor, because setColor replaces the alpha too.
            textPaint.setColor(Math.abs(y - centerY) < itemH / 2 ? Color.BLACK : Color.GRAY);
            textPaint.setAlpha((int) (255 * Math.max(0.3f, 1f - distance)));
            float size = 22 * SupportDisplay.getLayoutScale();
            textPaint.setTextSize(size * scale);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // ascent is negative and descent positive, so subtracting their mean centers the
            // glyphs on y rather than sitting them on it.
            float baseline = y - (fm.ascent + fm.descent) / 2;
            canvas.drawText(itemList.get(index), centerX, baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, linePaint);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items the view does not consume touches, so they reach other views.
        if (itemList.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A finger moving up gives a positive delta, which raises offsetY and moves the
                // rows up.
                float dy = lastY - event.getY();
                lastY = event.getY();
                scrollBy(dy);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity) {
                    lastScrollerY = 0;
                    // The finger velocity is negated to match the sign of offsetY. The Scroller
                    // starts at 0 and only its deltas are used; the bounds are half the int range
                    // in each direction, so they do not cut the fling short.
                    scroller.fling(0, 0, 0, (int) -velocity, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                    postInvalidateOnAnimation();
                } else {
                    snap();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    // 按像素滚动，越过一整项时移动 currentItem；到两端时不再滚动
    private void scrollBy(float dy) {
        float itemH = itemHeight();
        offsetY += dy;
        // With rows of 100 px and offsetY 160 after the add, this loop runs twice, leaving 60 and
        // then -40; currentItem goes up by 2 and the listener is called twice.
        while (offsetY >= itemH / 2 && currentItem < itemList.size() - 1) {
            offsetY -= itemH;
            currentItem++;
            notifySelect();
        }
        while (offsetY <= -itemH / 2 && currentItem > 0) {
            offsetY += itemH;
            currentItem--;
            notifySelect();
        }
        // At the first row the content cannot be pulled down past it, and at the last row it
        // cannot be pushed up past it, so the wheel stops hard with no overscroll.
        if (currentItem == 0 && offsetY < 0) {
            offsetY = 0;
        }
        if (currentItem == itemList.size() - 1 && offsetY > 0) {
            offsetY = 0;
        }
        invalidate();
    }

    private void snap() {
        lastScrollerY = 0;
        // Scrolls by -offsetY over 200 ms, e.g. offsetY 30 gives a 30 px move back; the int cast
        // drops any fraction, and computeScroll clears what remains.
        scroller.startScroll(0, 0, 0, (int) -offsetY, 200);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // Runs on each draw while the Scroller is active and feeds only the change since the
        // previous step into scrollBy, so a fling also crosses rows and fires the listener.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            scrollBy(y - lastScrollerY);
            lastScrollerY = y;
            if (scroller.isFinished()) {
                // A fling usually stops between rows, so a second pass snaps to the nearest row;
                // less than 1 px left over is simply zeroed, which ends the chain.
                if (Math.abs(offsetY) >= 1) {
                    snap();
                } else {
                    offsetY = 0;
                    invalidate();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    private void notifySelect() {
        if (selectListener != null) {
            selectListener.onSelect(currentItem, itemList.get(currentItem));
        }
    }
}
