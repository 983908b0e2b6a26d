package com.td.ispirit2019.widget.spinner;

import android.text.Spannable;

/**
 * 文字格式化
 */
public interface SpinnerTextFormatter<T> {

    /**
     * Turns an item into a Spannable that can be displayed in the spinner.
     */
    Spannable format(T item);
}
