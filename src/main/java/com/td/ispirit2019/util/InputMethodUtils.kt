package com.td.ispirit2019.util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Soft keyboard helpers.
 */
class InputMethodUtils private constructor() {

    companion object {
        private val instance by lazy { InputMethodUtils() }

        @JvmStatic
        fun getInitObj(): InputMethodUtils = instance

        /**
         * Height in px the soft keyboard takes at the bottom of the window now, 0 when hidden
         * (or for no activity).
         */
        @JvmStatic
        fun getSupportSoftInputHeight(activity: Activity?): Int {
            if (activity == null) return 0
            val rect = Rect()
            val decorView = activity.window.decorView
            decorView.getWindowVisibleDisplayFrame(rect)
            val screenHeight = decorView.rootView.height
            val height = screenHeight - rect.bottom
            return if (height < 0) 0 else height
        }

        /**
         * Hides the keyboard of the activity's focused view (the window itself when none has
         * the focus). Contexts that are not activities have no window to hide it from.
         */
        @JvmStatic
        fun hideKeyboard(context: Context?) {
            val activity = context as? Activity ?: return
            val view: View = activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        /**
         * Shows the keyboard for the activity's focused view.
         */
        @JvmStatic
        fun showKeyboard(activity: Activity?) {
            if (activity == null) return
            val view: View = activity.currentFocus ?: activity.window.decorView
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * 打开软键盘 for the edit text, which takes the focus first
     */
    fun openKeyBord(editText: EditText?) {
        if (editText == null) return
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * 关闭软键盘
     */
    fun closeKeyBord(editText: EditText?) {
        if (editText == null) return
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
