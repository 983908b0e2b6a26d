package com.td.ispirit2019.listener

import android.text.Editable
import android.text.TextWatcher

/**
 * TextWatcher that hands on only the new text; the other two callbacks do nothing unless
 * overridden.
 */
interface OnTextChangedListener : TextWatcher {

    fun onTextChanged(s: String)

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        onTextChanged(s?.toString() ?: "")
    }

    override fun afterTextChanged(s: Editable) {
    }
}
