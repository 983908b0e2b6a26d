package com.td.ispirit2019.ui.view.activity

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.Button

/**
 * A resend countdown that ticks once per 1000 ms. It disables the button and shows the whole
 * seconds left, then re-enables the button with a resend label when time runs out.
 */
class SmsCountDownTimer(val button: Button, millisInFuture: Long) :
    CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the fraction, so 59,999 ms left displays as 59.
        button.text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
        button.setTextColor(Color.parseColor("#708090"))
        button.isEnabled = false
    }

    /**
     * This restores the black text and the enabled state that onTick changed.
     */
    override fun onFinish() {
        button.text = "重新发送"
        button.setTextColor(Color.parseColor("#000000"));
        button.isEnabled = true
    }
}
