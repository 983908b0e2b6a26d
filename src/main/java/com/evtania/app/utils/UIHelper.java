/*
 * Converts dp to pixels, shows toasts from any thread, and shows or hides the soft keyboard for a
 * view.
 */
package com.evtania.app.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

/**
 * 界面工具
 */
public class UIHelper {

    public static float convertDpToPixel(float dp) {
        // Uses system display metrics, so no context is needed.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int convertDpToPx(int dp) {
        // The float result is rounded half up: 3dp at density 1.5 gives 4.5, which becomes 5.
        return Math.round(convertDpToPixel(dp));
    }

    /**
     * 在主线程显示提示
     *
     * @param longDuration true 时显示较长时间
     */
    public static void toast(final Context context, final String message, final boolean longDuration) {
        // A null context or message is ignored silently.
        if (context == null || message == null) {
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        };
        // Toasts need a Looper thread, so calls from elsewhere are posted to the main thread
        // instead of run directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        // The input method only attaches to a focused view, so focus is requested first.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Hiding works through the view's window token, so the view has to be attached to a
            // window.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
