/*
 * A white-text badge that shows a notification count and hides itself when the count is not
 * positive. setBadgeCount drives everything. It picks the text and caps it at 99+. It chooses a
 * filled oval for one-digit counts and a rounded-corner drawable for larger ones. It also records
 * the count that getBadgeCount returns.
 */
package com.td.ispirit2019.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.ArcShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.td.ispirit_hw.R;

public class BadgeView extends AppCompatTextView {

    /**
     * Last count given to setBadgeCount, uncapped (150 stays 150), or 0 once the badge is hidden.
     */
    private int notificationNumber;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setTextColor(Color.WHITE);
        setPadding(dip2Px(5), dip2Px(0), dip2Px(5), dip2Px(1));
        setGravity(Gravity.CENTER);
    }

    /**
     * set background
     */
    private void setBackground() {
        // A sweep of 0 to 360 degrees fills the whole oval of the view bounds.
        ArcShape shape = new ArcShape(0, 360);
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        drawable.getPaint().setColor(getResources().getColor(R.color.color_notify));
        setBackground(drawable);
    }

    private void setMoreBackground(){
        setBackground(getResources().getDrawable(R.drawable.bg_round_corner, null));
    }

    /**
     * set notification number
     *
     * @param num
     */
    public void setBadgeCount(int num) {
        if (num > 0) {
            setVisibility(View.VISIBLE);
            if (num > 99) {
                super.setText("99+", BufferType.SPANNABLE);
            } else {
                super.setText(String.valueOf(num), BufferType.SPANNABLE);
            }
            // Counts of 10 or more, including the capped 99+, get the rounded-corner drawable,
            // while 1 to 9 get the filled oval.
            if (num >= 10) {
                setMoreBackground();
            } else {
                setBackground();
            }
            notificationNumber = num;
        } else {
            // Zero and negative counts both use GONE, which frees the badge's layout space.
            setVisibility(View.GONE);
            notificationNumber = 0;
        }
    }

    public int getBadgeCount() {
        return notificationNumber;
    }

    private int dip2Px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 5 dp at density 1.5 gives 7.5
        // + 0.5 = 8.
        return (int) (dpValue * scale + 0.5f);
    }

}
