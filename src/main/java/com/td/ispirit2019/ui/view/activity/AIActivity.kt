/*
 * Shows a voice-assistant screen that captures one spoken phrase, sends the recognized text to a
 * chat service and acts on the reply. onCreate builds the recognizer with baiduHandler as its
 * event sink, then starts the animations and recognition together. A final result in baiduHandler
 * stops the animations and passes the text to gotoIndetify, whose response updates the output text
 * or opens a web page. Two background threads drive the microphone and eye images by posting codes
 * to handler, and they end only when stopallAnimation clears isStart or isIdentify. sessionId
 * carries the server's session from one chat request to the next.
 */
package com.td.ispirit2019.ui.view.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import android.widget.LinearLayout
import com.baidu.MyRecognizer
import com.baidu.listener.MessageStatusRecogListener
import com.baidu.mini.AutoCheck
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.ui.view.webview.WebViewActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.widget.RippleView
import com.td.ispirit2019.widget.WaveView
import com.td.ispirit_hw.R
import com.tencent.mars.xlog.Log
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_ai.*
import kotlin.concurrent.thread

/**
 * All view fields come from the synthetic bindings of activity_ai, so they can be touched only
 * after setContentView in onCreate.
 */
class AIActivity : BaseWaterMarkActivity() {
    private val TAG = "AIActivity"

    /**
     * Message code for the closed-eyes frame; it shares one what-space with the other codes that
     * handler dispatches on.
     */
    private var CLOSE_EYES = 0

    /**
     * True while listening; the microphone thread reads it on every tick, and the button reads it
     * to choose between stopping and restarting.
     */
    private var isStart = true

    /**
     * Empty until the first reply carries a session_id; it is sent with every aiChat call so
     * follow-up phrases stay in one conversation.
     */
    private var sessionId = ""

    /**
     * Holds the chat subscriptions so that onDestroy can drop a pending reply before it touches
     * finished views.
     */
    private val aiDisposables = CompositeDisposable()

    private var lintenBackgroundAnimation: ObjectAnimator? = null

    private var lintenBackgroundAnimation2: ObjectAnimator? = null

    /**
     * Codes 1 to 5 select the open-eyes frame and the microphone frames in handler.
     */
    private val OPEN_EYES = 1

    private val FIRST_VOICE = 2

    private val SECOND_VOICE = 3

    private val THREE_VOICE = 4

    private val NORMAL_VOICE = 5

    protected var enableOffline = false

    /**
     * Read by the 4-second timer in start, which stops the recognizer only if this is false when
     * the timer fires.
     */
    private var isSpeak = false

    /**
     * Loop condition of the eye thread; clearing it ends that thread.
     */
    private var isIdentify = false

    /**
     * 识别控制器
     */
    protected var myRecognizer: MyRecognizer? = null

    /**
     * Created with the activity on the main thread, so the worker threads can change images only
     * by posting here. The button tag records the last microphone frame code shown.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            val what = msg.what
            if (what == CLOSE_EYES) {
                dialog_ai_android.setImageResource(R.mipmap.close_eyes)
            } else if (what == OPEN_EYES) {
                dialog_ai_android.setImageResource(R.mipmap.open_eyes_icon)
            } else if (what == FIRST_VOICE) {
                dialog_ai_button.setImageResource(R.mipmap.ai_voice_one)
                dialog_ai_button.tag = FIRST_VOICE
            } else if (what == SECOND_VOICE) {
                dialog_ai_button.setImageResource(R.mipmap.ai_voice_two)
                dialog_ai_button.tag = SECOND_VOICE
            } else if (what == THREE_VOICE) {
                dialog_ai_button.setImageResource(R.mipmap.ai_voice_three)
                dialog_ai_button.tag = THREE_VOICE
            } else if (what == NORMAL_VOICE) {
                dialog_ai_button.setImageResource(R.mipmap.home_voice)
                dialog_ai_button.tag = NORMAL_VOICE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ai)
        // 初始化语音识别，识别事件交给 baiduHandler 处理
        val listener = MessageStatusRecogListener(baiduHandler)
        myRecognizer = MyRecognizer(this, listener)
        initLintenBackAnimation()
        startAllAnimation()
        start()
        // The tip stays visible with the progress text until a result or a failure replaces it.
        ai_tips.visibility = View.VISIBLE
        dialog_ai_output.text = getString(R.string.tip_ai_progress)

        dialog_ai_close.setOnClickListener {
            finish()
        }

        // Acts as a toggle: while listening it stops the animations and the recognizer; otherwise
        // it restarts both.
        dialog_ai_button.setOnClickListener {
            if (isStart) {
                stopallAnimation()
                myRecognizer?.stop()
            } else {
                startAllAnimation()
                start()
            }
        }

    }

    /**
     * All three flags are set before the threads start, because the eye loop tests isIdentify at
     * once and would exit immediately if it were false.
     */
    private fun startAllAnimation() {
        isSpeak = true
        isStart = true
        isIdentify = true
        startLintenAnimation()
        startLintenBackAnimation()
        startEyesAnimation()
        dialog_ai_ripple.startRipple()
    }

    /**
     * Clearing the flags ends both threads on their next tick; the microphone thread then posts
     * NORMAL_VOICE, while the eyes keep whatever frame they last showed.
     */
    private fun stopallAnimation() {
        isSpeak = false
        isStart = false
        isIdentify = false
        stopLintenBackAnimation()
        dialog_ai_ripple.stopRipple()
    }

    /**
     * 停止背景条的动画
     */
    private fun stopLintenBackAnimation() {
        lintenBackgroundAnimation?.cancel()
        lintenBackgroundAnimation2?.cancel()
    }


    /**
     * 初始化 流动背景条的动画效果
     */
    private fun initLintenBackAnimation() {

        // Both animators sweep aivoice_wave from 0 to the screen width, linearly and without end,
        // at different speeds (500 ms and 800 ms), giving two overlapping flows.
        lintenBackgroundAnimation = ObjectAnimator.ofFloat(
            aivoice_wave,
            "translateX",
            0F,
            ScreenUtil.getScreenWidth(this).toFloat()
        )
        lintenBackgroundAnimation?.repeatCount = ValueAnimator.INFINITE
        lintenBackgroundAnimation?.interpolator = LinearInterpolator()
        lintenBackgroundAnimation?.duration = 500
        lintenBackgroundAnimation2 = ObjectAnimator.ofFloat(
            aivoice_wave,
            "translate40X",
            0F,
            ScreenUtil.getScreenWidth(this).toFloat()
        )
        lintenBackgroundAnimation2?.repeatCount = ValueAnimator.INFINITE
        lintenBackgroundAnimation2?.interpolator = LinearInterpolator()
        lintenBackgroundAnimation2?.duration = 800
    }

    /**
     * 开始背景条的动画
     */
    private fun startLintenBackAnimation() {
        lintenBackgroundAnimation?.start()
        lintenBackgroundAnimation2?.start()
    }

    private fun startLintenAnimation() {
        // Each 200 ms tick maps index mod 3 to a frame: 0 gives THREE_VOICE, 1 FIRST_VOICE and 2
        // SECOND_VOICE, so the frames run three, one, two, three and so on.
        thread {
            var index = 0

            while (true) {
                val message = Message()
                if (!isStart) {
                    message.what = NORMAL_VOICE
                    handler.sendMessage(message)
                    break
                }
                when {
                    index % 3 == 1 -> {
                        message.what = FIRST_VOICE
                    }
                    index % 3 == 2 -> {
                        message.what = SECOND_VOICE
                    }
                    else -> {
                        message.what = THREE_VOICE
                    }
                }
                handler.sendMessage(message)
                Thread.sleep(200)
                index++
            }
        }
    }

    private fun startEyesAnimation() {
        thread {
            var index = 0

            // The first pass sends OPEN_EYES (0 mod 2 is 0), the next CLOSE_EYES, alternating
            // every 500 ms.
            while (isIdentify) {
                val message = Message()
                if (index++ % 2 == 1) {
                    message.what = CLOSE_EYES
                } else {
                    message.what = OPEN_EYES
                }
                handler.sendMessage(message)
                Thread.sleep(500)

            }
        }
    }

    private fun start() {
        // 设置识别参数
        val params = HashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 1500 // 本地静音检测
        Log.i(TAG, "设置的start输入参数：$params")
        // 自动检测常规错误
        AutoCheck(applicationContext, object : Handler() {
            override fun handleMessage(msg: Message) {
                if (msg.what == 100) {
                    val autoCheck = msg.obj as AutoCheck
                    synchronized(autoCheck) {
                        val message = autoCheck.obtainErrorMessage()
                        Log.w("AutoCheckMessage", message)
                    }
                }
            }
        }, enableOffline).checkAsr(params)

        // 开始识别
        myRecognizer?.start(params)

        // Posted on baiduHandler, so the check runs on the main thread 4000 ms after recognition
        // starts.
        baiduHandler.postDelayed({
            if (!isSpeak) {
                try {
                    myRecognizer?.stop()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 4000)

    }

    private val baiduHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            // 6: 识别结束，arg2 为 -1 表示未识别，为 1 表示得到最终结果
            if (msg.what == 6) {
                // A failed recognition stops everything and shows the unrecognized tip, leaving
                // the button ready to restart.
                if (msg.arg2 == -1) {
                    stopallAnimation()
                    dialog_ai_output.text = getString(R.string.tip_ai_unrecognized)
                    ai_tips.visibility = View.VISIBLE
                    return
                }
                // Only a final result reaches the chat request; the recognized text is shown first
                // while the reply is pending.
                if (msg.arg2 == 1) {
                    stopallAnimation()
                    dialog_ai_output.text = msg.obj.toString()
                    gotoIndetify(msg.obj.toString())
                }
            }
        }
    }

    protected fun stop() {
        myRecognizer?.stop()
    }

    protected fun cancel() {
        myRecognizer?.cancel()
    }

    override fun onDestroy() {
        // Cleared first so that no chat reply can reach a destroyed activity.
        aiDisposables.clear()
        try {
            myRecognizer?.stop()
            myRecognizer?.release()
            // Resetting the flags here lets both worker threads leave their loops after the
            // activity is gone.
            stopallAnimation()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    /**
     * Sends the phrase and the current sessionId; the reply is handled on the main thread. If the
     * request chain yields null, the non-null assertion throws and the outer catch only logs it.
     */
    private fun gotoIndetify(msg: String) {
        try {
            aiDisposables.add(
                ApiRetrofit.getInstance().userRequest?.aiChat(msg, sessionId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
                        { jsonResult ->
                            try {
                                dialog_ai_output.text = jsonResult.getString("say")
                                // A returned session id replaces the stored one, so the next
                                // phrase continues the same session.
                                if (jsonResult.getString("session_id") != null)
                                    sessionId = jsonResult.getString("session_id")
                                // Status 0 overrides the spoken text with the unrecognized tip; 1
                                // opens the returned url; 2 keeps the reply text and hides the
                                // tip.
                                if (jsonResult.getIntValue("status") == 0) {//未获取到
                                    dialog_ai_output.text =
                                        getString(R.string.tip_ai_unrecognized)
                                    ai_tips.visibility =
                                        View.VISIBLE
                                } else if (jsonResult.getIntValue("status") == 1) {//跳转URL
                                    // Inside this lambda, this is still the activity, so it serves
                                    // as the intent's context.
                                    val intent = Intent(this, WebViewActivity::class.java)
                                    intent.putExtra("url", jsonResult.getString("url"))
                                    startActivity(intent)
                                    Log.i(TAG, jsonResult.getString("url"))
                                    // Finishing here means that going back from the web page does
                                    // not return to this screen.
                                    finish()
                                } else if (jsonResult.getIntValue("status") == 2) {
                                    ai_tips.visibility =
                                        View.GONE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        },
                        { error ->
                            AppUtil.log("zzrlog", "error message ${error.message}")
                        })!!
            )

        } catch (e: Exception) {
            AppUtil.log("zzrlog", "error message ${e.message}")
            e.printStackTrace()
        }
    }
}
