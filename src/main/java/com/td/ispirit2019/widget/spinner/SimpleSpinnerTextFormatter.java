/*
 * Formats any spinner item as unstyled text from its toString(), so a null item throws.
 */
package com.td.ispirit2019.widget.spinner;

import android.text.Spannable;
import android.text.SpannableString;

/**
 * Simple implementation of data formatter
 */
public class SimpleSpinnerTextFormatter implements SpinnerTextFormatter {
    @Override
    public Spannable format(Object item) {
        return new SpannableString(item.toString());
    }
}
