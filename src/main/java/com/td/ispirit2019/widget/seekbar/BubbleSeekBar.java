/*
 * Maps a float range min..maxValue onto the platform's integer progress 0..round(maxValue - min),
 * storing progress as an offset from min. The constructor reads the range from attributes and
 * installs one internal listener that forwards drag events to OnProgressChangedListener. Code that
 * sets progress goes through setProgress(float), which clamps the value and reports
 * getProgressOnFinally with fromUser false.
 */
package com.td.ispirit2019.widget.seekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.td.ispirit_hw.R;

/**
 * 带取值范围（bsb_min..bsb_max）的拖动条，用于笔宽等设置。
 * 监听器在拖动中、松手时和每次进度确定（拖动结束或代码设置）时分别得到通知。
 */
public class BubbleSeekBar extends AppCompatSeekBar {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    /**
     * Progress moves in whole steps above min, so values carry a fraction only when min does.
     */
    private float min = 0;
    private float maxValue = 100;
    private OnProgressChangedListener listener;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float progress = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleSeekBar, defStyleAttr, 0);
            min = a.getFloat(R.styleable.BubbleSeekBar_bsb_min, 0f);
            maxValue = a.getFloat(R.styleable.BubbleSeekBar_bsb_max, 100f);
            progress = a.getFloat(R.styleable.BubbleSeekBar_bsb_progress, min);
            a.recycle();
        }
        // An empty or reversed range is widened to 100 above min; min 10 and max 5 give max 110
        // and setMax(100).
        if (maxValue <= min) {
            maxValue = min + 100;
        }
        setMax(Math.round(maxValue - min));
        // Goes to super, so no callback fires; a progress of 5.4 with min 1 becomes raw 4, which
        // reads back as 5.
        super.setProgress(Math.round(progress - min));
        // Outside code should use setOnProgressChangedListener, since setOnSeekBarChangeListener
        // would replace this forwarder.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                if (listener != null) {
                    listener.onProgressChanged(BubbleSeekBar.this, getProgressValue(), getProgressFloat(), fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.getProgressOnActionUp(BubbleSeekBar.this, getProgressValue(), getProgressFloat());
                    listener.getProgressOnFinally(BubbleSeekBar.this, getProgressValue(), getProgressFloat(), true);
                }
            }
        });
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    public OnProgressChangedListener getOnProgressChangedListener() {
        return listener;
    }

    /**
     * 按取值范围设置进度（超出范围时取边界）。
     */
    public void setProgress(float progress) {
        // With min 2 and max 10, a value of 12 clamps to 10 and stores raw 8, while 4.6 stores
        // round(2.6) = 3, which reads back as 5.
        float value = Math.max(min, Math.min(maxValue, progress));
        super.setProgress(Math.round(value - min));
        if (listener != null) {
            // Fires even when the value did not change.
            listener.getProgressOnFinally(this, getProgressValue(), getProgressFloat(), false);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The int is taken as a value in the range, not a raw step; with min 10, setProgress(15)
        // stores raw 5.
        setProgress((float) progress);
    }

    /**
     * 取值范围内的当前值。
     */
    public int getProgressValue() {
        // With min 0.5 and raw 3, the float is 3.5 and this returns 4.
        return Math.round(min + super.getProgress());
    }

    public float getProgressFloat() {
        return min + super.getProgress();
    }

    public float getMinValue() {
        return min;
    }

    public float getMaxValue() {
        return maxValue;
    }
}
