/*
 * Shows one content view, taken from the builder, as a small call window over an activity's
 * content frame, and moves it to a new activity on each show(activity). show(activity) detaches
 * the view from any old parent, clamps its position to the screen in updateWindowParams, adds it
 * and wires a click that reopens CallAudioScreen with the stored session, token and channel. The
 * fields isShowing and activity are shared state: hide() clears both, and the layout code reads
 * activity with !!, so a host must be attached first. A main-thread handler refreshes the label
 * once a second between startTiming and endTiming.
 */
package com.td.ispirit2019.widget.floatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.td.ispirit2019.chat.AudioCallManager
import com.td.ispirit_hw.R
import com.td.ispirit_hw.compose.chat.CallAudioScreen
import com.td.ispirit_hw.compose.chat.viewmodel.CallViewModel

class FloatWindowImpl internal constructor(private val builder: FloatBuilder) : IFloatWindow {
    /**
     * the params of FloatWindow params
     */
    private val layoutParams: FrameLayout.LayoutParams by lazy {
        // Size is wrap-content; the clamped offset is applied later as top and left margins inside
        // the content FrameLayout.
        FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
    }
    /**
     * the lifecycle of the activity attached
     */
    private val activityLifecycle: ActivityLifecycle by lazy {
        ActivityLifecycle(this)
    }

    /**
     * Uses the main looper so the timer's view updates run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var isTiming: Boolean = false

    private var runnable: Runnable? = null

    private var sessionId: String = ""

    private var token: String = ""

    private var channelId: String = ""

    /**
     * getCallViewModel throws if it is called before setCallViewModel.
     */
    private lateinit var callViewModel: CallViewModel //通话

    /**
     * FloatWindow if show
     */
    private var isShowing: Boolean = false
    private var activity: Activity? = null

    private var startTime: Long = 0

    /**
     * Request code for the screen opened when the window is clicked.
     */
    private val CALL_AUDIO_CODE = 16


    /**
     * 设置SessionId这些
     *
     * 目的是点击小窗jump回电话页面，才知道sessionId是多少
     */
    override fun setSessionId(sessionId: String, token: String, channelId: String) {
        this.sessionId = sessionId
        this.token = token
        this.channelId = channelId
    }

    /**
     *  设置callViewModel
     */
    override fun setCallViewModel(viewModel: CallViewModel) {
        this.callViewModel = viewModel
    }

    private fun updateWaitingText() {
        builder.contentView?.findViewById<TextView>(R.id.floating_window_text)?.text = "等待接听"
    }

    private fun updateTextVisibility(show: Boolean) {
        builder.contentView?.findViewById<TextView>(R.id.floating_window_text)?.visibility =
            if (show) View.VISIBLE else View.GONE
    }

    override fun startTiming(sessionId: String) {


        // Only a call made while not timing takes effect; a repeat keeps the earlier sessionId and
        // runnable until endTiming.
        if (!isTiming) {
            this.sessionId = sessionId
            // Drops every pending post on this handler before a new runnable starts.
            handler.removeCallbacksAndMessages(null)
            builder.contentView?.findViewById<TextView>(R.id.floating_window_text)?.text =
                AudioCallManager.getInstant().getTimeText()
            isTiming = true

            runnable = object : Runnable {
                override fun run() {
                    builder.contentView?.findViewById<TextView>(R.id.floating_window_text)?.text =
                        AudioCallManager.getInstant().getTimeText()
                    // Re-posts itself, so the label keeps updating until endTiming removes it.
                    handler.postDelayed(this, 1000)
                }
            }

            handler.post(runnable!!)
        }
    }


    /**
     * show FloatWindow in layout of param activity
     */
    override fun show(activity: Activity) {
        try {
            // The throw lands in the catch below, so a missing view only prints a stack trace.
            if (builder.contentView == null) {
                throw NullPointerException("contentView is must not be null")
            }
            // Takes the view and lifecycle callbacks off any earlier host; if nothing is showing,
            // hide returns at once.
            hide() // hide now
            this.activity = activity
            show() // show in the new activity
            activity.application?.registerActivityLifecycleCallbacks(activityLifecycle)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun show() {
        try {
            /**
             * implement the floatWindow's showing action here
             */
            if (isShowing) return
            isShowing = true

            updateWindowParams()

            // A view may have only one parent, so it is detached from an old frame before addView.
            if (builder.contentView?.parent != null) {
                val contentParent = builder.contentView?.parent as? ViewGroup
                contentParent?.removeView(builder.contentView)
            }
            val viewGroup = getViewGroup(activity)
            viewGroup?.addView(builder.contentView, layoutParams)


// 更新小窗口文本内容
            if (AudioCallManager.getInstant().getConnectType() == 0
                || AudioCallManager.getInstant().getConnectType() == 1) {
                updateWaitingText()
            }


            builder.contentView?.let {

                // Reads the connect type when clicked, not when shown.
                it.setOnClickListener {
                    val intent = Intent(activity, CallAudioScreen::class.java)
                    intent.putExtra("sessionId", sessionId)
                    // For example, "abc_p2p" gives the callee id "abc".
                    intent.putExtra("callUserId", sessionId.replace("_p2p", ""))
                    if (AudioCallManager.getInstant().getConnectType() == 0 ||
                        AudioCallManager.getInstant().getConnectType() == 1) {
                        intent.putExtra("callType", "WAITING_FOR_ACCEPTANCE")
                    } else if (AudioCallManager.getInstant().getConnectType() == 2) {
                        intent.putExtra("callType", "ONGOING")
                    } else {
                        // Any other connect type hides the window and opens nothing.
                        hide()
                        return@setOnClickListener
                    }

                    intent.putExtra("channelId", channelId)
                    intent.putExtra("token", token)
                    intent.putExtra("clickAction", "restore")


                    // The result goes to the host activity, not to this class.
                    activity?.startActivityForResult(intent, CALL_AUDIO_CODE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCallViewModel(): CallViewModel {
        return callViewModel
    }

    /**
     * hide the FloatWindow
     */
    override fun hide() {
        try {
            /**
             * implement the FloatWindow's hiding action here
             */
            if (!isShowing) return
            isShowing = false
            val host = activity
            // The callbacks registered in show(activity) are unregistered here.
            host?.application?.unregisterActivityLifecycleCallbacks(activityLifecycle)
            // The host is captured first, because activity is set to null before the posted
            // removal runs.
            host?.runOnUiThread {
                val viewGroup = getViewGroup(host)
                viewGroup?.removeView(builder.contentView)
            }
            activity = null
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * return if the FloatWindow is showing
     */
    override fun isShowing(): Boolean {
        return isShowing
    }

    /**
     * notify the contentView of FloatWindow data changed
     */
    override fun notifyDataChange() {
        try {
            // Re-clamps the stored offset, then applies the new margins to the view already in the
            // frame.
            updateWindowParams()
            val viewGroup = getViewGroup(activity)
            viewGroup?.updateViewLayout(builder.contentView, layoutParams)
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun endTiming() {
        if (isTiming) {
            // runnable is set whenever isTiming is true, so the !! holds here.
            handler.removeCallbacks(runnable!!)
            isTiming = false
        }
    }

    private fun updateWindowParams() {
        // UNSPECIFIED specs give the view's natural size, which the clamping below uses.
        builder.contentView?.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )

        var absoluteX = builder.absoluteXY.first
        var absoluteY = builder.absoluteXY.second

        // For example, screen width 1080, measured width 200 and x 1000 give x 880; x -5 gives 0.
        // Y is clamped the same way against the height.
        when {
            builder.absoluteXY.first < 0 -> absoluteX = 0
            // activity!! needs show(activity) to have run and no hide() since; otherwise it throws,
            // and the callers catch it.
            builder.absoluteXY.first > getScreenWidth(activity!!) - (builder.contentView?.measuredWidth ?: 0) ->
                absoluteX = getScreenWidth(activity!!) - (builder.contentView?.measuredWidth ?: 0)
        }

        when {
            builder.absoluteXY.second < 0 -> absoluteY = 0
            builder.absoluteXY.second > getScreenHeight(activity!!) - (builder.contentView?.measuredHeight ?: 0) ->
                absoluteY = getScreenHeight(activity!!) - (builder.contentView?.measuredHeight ?: 0)
        }

        // Writes the clamped offset back, so later layouts start from a position on screen.
        builder.setAbsoluteXY(absoluteX, absoluteY)

        layoutParams.setMargins(absoluteX, absoluteY, 0, 0)
        // Rebinds the drag handler each time the layout is computed.
        builder.draggable?.bindingFloatWindow(this)
    }

    private fun getViewGroup(activity: Activity?): ViewGroup? {
        // android.R.id.content is the frame that holds the activity's own layout.
        return activity?.findViewById(android.R.id.content)
    }

    private fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    private fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
