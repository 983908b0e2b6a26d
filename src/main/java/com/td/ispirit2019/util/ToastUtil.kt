package com.td.ispirit2019.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.td.core.TDApplication

/**
 * Toasts on the application context, from any thread. duration is in ms: the toast is cancelled
 * once it has passed (a toast is never held longer than Android's long toast). Toast's own
 * LENGTH_SHORT (0) and LENGTH_LONG (1) are taken as those lengths.
 */
object ToastUtil {

    private const val SHORT_MS = 2000

    private const val LONG_MS = 3500

    private val handler = Handler(Looper.getMainLooper())

    @JvmStatic
    @JvmOverloads
    fun show(msg: String?, duration: Int = SHORT_MS) {
        showToast(msg, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showShort(msg: String?, duration: Int = SHORT_MS) {
        showToast(msg, duration)
    }

    @JvmStatic
    @JvmOverloads
    fun showLong(msg: String?, duration: Int = LONG_MS) {
        showToast(msg, duration)
    }

    private fun showToast(msg: String?, duration: Int) {
        if (msg.isNullOrEmpty()) return
        val task = Runnable {
            val length = when (duration) {
                Toast.LENGTH_SHORT, Toast.LENGTH_LONG -> duration
                else -> if (duration > SHORT_MS) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            }
            val toast = Toast.makeText(TDApplication.TD_CONTEXT, msg, length)
            toast.show()
            if (duration > Toast.LENGTH_LONG && duration < LONG_MS) {
                handler.postDelayed({ toast.cancel() }, duration.toLong())
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else handler.post(task)
    }
}
