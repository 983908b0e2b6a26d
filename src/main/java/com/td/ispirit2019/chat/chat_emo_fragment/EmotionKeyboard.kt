/*
 * Coordinates a chat input bar: the soft keyboard, an emoji grid panel, an "add" panel of extra
 * actions and a voice-recording layout, so that at most one of them takes the space under the
 * input at a time. An instance comes from with(activity), is configured through chained bind and
 * set calls, and build() is called last to set the window's soft-input mode. Switching panels pins
 * the content view to its current height, swaps keyboard and panel, then restores its layout
 * weight 200 ms later through postDelayed. Order matters: with() supplies the activity that nearly
 * every method dereferences, bindEmoRecycler must come before setEmotionView, and bindSessionId
 * must come before bindFunctionButton. disable() and usable() put the bar into a banned state and
 * take it back out, using banEndTime and a background thread.
 */
package com.td.ispirit2019.chat.chat_emo_fragment

import android.graphics.BitmapFactory
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.core.TDApplication
import com.td.core.ext.getMMKVInt
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.chat.ChatActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit2019.util.PermissionsUtils
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.AtEmoEditText
import com.td.ispirit_hw.R
import kotlin.concurrent.thread

/**
 * The button clicks handled by onClick are wired in bindFunctionButton, and setVoiceView registers
 * this instance as the listener that calls onFinish. The private constructor means instances are
 * only created through with().
 */
class EmotionKeyboard private constructor() : View.OnClickListener, AudioButton.AudioFinishedListener {
    /**
     * bindFunctionButton reads this when it runs and shows the audio-call button only if the value
     * ends with "_p2p".
     */
    private var sessionId = ""
    private var mVoice: View? = null
    private var mVoiceLayout: AudioButton? = null
    private var mEmotion: View? = null
    private var mAddLayout: View? = null
    private var mEmotionLayout: View? = null
    private var disableView: View? = null
    private var mActivity: ChatActivity? = null
    private var mEditText: AtEmoEditText? = null
    private var mContentView: View? = null
    private var mRecyclerView: RecyclerView? = null
    private var mfunctionView: View? = null
    private var disableTextView: AppCompatTextView? = null
    /**
     * Holds the end time most recently passed to disable(), in seconds, because it is multiplied
     * by 1000 before being compared with the millisecond clock. A pending restore runs only if its
     * own end time still equals this value.
     */
    private var banEndTime = 0L

    private fun getVoiceLayout(): View? {
        return   mVoiceLayout
    }


    fun bindDisableTextView(disableTextView: AppCompatTextView?): EmotionKeyboard {
        this.disableTextView = disableTextView
        return this
    }

    fun bindDisableView(disableView: View?): EmotionKeyboard {
        this.disableView = disableView
        return this
    }

    fun bindContent(contentView: View?): EmotionKeyboard {
         mContentView = contentView
        return this
    }

    fun bindEmoRecycler(recyclerView: RecyclerView?): EmotionKeyboard {
        this.mRecyclerView = recyclerView
        return this
    }

    /**
     * Fixes the content view at its current pixel height and sets its weight to 0, so it keeps
     * that size while the keyboard and a panel trade places. The content view's layout params must
     * be LinearLayout.LayoutParams; any other type makes the cast throw ClassCastException.
     */
    private fun lockContentHeight() {
      val params=  mContentView!!.layoutParams as LinearLayout.LayoutParams
        params.height=mContentView!!.height
        params.weight=0f
    }



    /**
     * Sets the weight back to 1 so the content view takes up the leftover space again. Callers
     * schedule this 200 ms after a swap.
     */
    private fun unlockContentHeightDelayed() {
        (mContentView!!.layoutParams as LinearLayout.LayoutParams).weight = 1.0F
    }

    fun bindEditText(editText: AtEmoEditText?): EmotionKeyboard {
        this.mEditText = editText
        // Switches between the function button and the send button depending on the text. For
        // example, typing "a" hides btn_icon_function and shows btn_send, and clearing the text
        // back to "" reverses this.
        mEditText!!.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (!TextUtils.isEmpty(s)) {
                    mActivity!!.findViewById<View>(R.id.btn_icon_function).visibility = View.GONE
                    mActivity!!.findViewById<View>(R.id.btn_send).visibility = View.VISIBLE
                } else {
                    mActivity!!.findViewById<View>(R.id.btn_icon_function).visibility = View.VISIBLE
                    mActivity!!.findViewById<View>(R.id.btn_send).visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })
        // On ACTION_UP, closes whichever panel is open, and the keyboard comes back through the
        // hide methods. The listener returns false, so the EditText still handles the touch
        // itself.
        mEditText!!.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                if (mAddLayout!!.isShown()) {
                    lockContentHeight()
                    hideAddLayout()
                    mEditText!!.postDelayed({ unlockContentHeightDelayed() }, 200L)
                }
                if (mEmotionLayout!!.isShown()){
                    lockContentHeight()
                    hideEmotionLayout()

                    mEditText!!.postDelayed({ unlockContentHeightDelayed() }, 200L)
                }
            }
            false
        }
        return this
    }


    /**
     * isShown is true only if this view and all of its ancestors are visible.
     */
    fun isShowAddView(): Boolean {
        return mAddLayout!!.isShown
    }
    fun isemoLayout():Boolean {
         return mEmotionLayout!!.isShown
    }


    // 键盘高度超过 150 视为软键盘已弹出
    private fun isSoftInputShown(): Boolean {

        // A hidden keyboard typically reports a height of 0, which is not above 150, so this
        // returns false.
        return InputMethodUtils.getSupportSoftInputHeight(mActivity) > 150
    }


    /**
     * Toggles the emoji panel. The content height is locked only when the keyboard is up, because
     * only then does a keyboard-to-panel swap change the space available. Repeated fast clicks on
     * the same view id are ignored.
     */
    fun bindEmotionButton(emotionButton: View?): EmotionKeyboard {
        mEmotion = emotionButton
        mEmotion?.setOnClickListener {
            if (ButtonUtils.isFastDoubleClick(mEmotion!!.id)) return@setOnClickListener
            if (mEmotionLayout!!.isShown) {
                lockContentHeight()
                hideEmotionLayout()
                mEmotion!!.postDelayed({ unlockContentHeightDelayed() }, 200L)
            } else {
                if (isSoftInputShown()) {
                    lockContentHeight()
                    showEmotionLayout()
                    mEmotion!!.postDelayed({ unlockContentHeightDelayed() }, 200L)
                } else {
                    showEmotionLayout()
                }
            }

                // The add panel is hidden right away on every press, without the 200 ms delay that
                // hideAddLayout uses.
                this.mAddLayout?.visibility = View.GONE

        }
        return this
    }

    /**
     * Connects the activity's action buttons to onClick and sets up the send and function buttons.
     * usable() calls this again to restore the listeners that disable() replaced.
     */
    fun bindFunctionButton(functionButton: View?): EmotionKeyboard {

        mActivity!!.findViewById<View>(R.id.btn_picture).setOnClickListener(this)
        mActivity!!.findViewById<View>(R.id.btn_location).setOnClickListener(this)
        mActivity!!.findViewById<View>(R.id.btn_take_picture).setOnClickListener(this)
        mActivity!!.findViewById<View>(R.id.btn_icon_voice).setOnClickListener(this);
        mActivity!!.findViewById<View>(R.id.btn_file).setOnClickListener(this)
        mActivity!!.findViewById<View>(R.id.btn_call_audio).setOnClickListener(this)
        // The audio-call button is shown only when the session id ends with "_p2p" and the stored
        // debug_func string contains "voice". For example, "x_p2p" together with "voice,log" shows
        // it.
        val isVoiceAvailable: String = getMMKVString("debug_func")

        if (sessionId.endsWith("_p2p")) {
            if (isVoiceAvailable.contains("voice")){

                mActivity!!.findViewById<View>(R.id.call_audio_button).visibility = View.VISIBLE
                mActivity!!.findViewById<View>(R.id.call_audio_button).setOnClickListener(this)
                mActivity!!.findViewById<View>(R.id.btn_call_audio).setOnClickListener(this)
            }
        }
        // The value is read once at bind time and captured by both lambdas below. A later change
        // only takes effect the next time this method runs. It defaults to "1" when nothing is
        // stored, and any other value blocks the action with a toast.
        val imRange = getMMKVString("im_range", "1")
        mActivity!!.findViewById<View>(R.id.btn_send).setOnClickListener {
            if (imRange != "1") {
                ToastUtil.showLong(TDApplication.TD_CONTEXT.getString(R.string.no_im))
                return@setOnClickListener
            }

            // When the text is empty, nothing is sent. Text containing a mention goes to
            // onATTextFinish along with atText, and other text goes to onTextFinish with 1.
            // Clearing the field afterwards triggers the watcher, which brings the function button
            // back.
            if (!TextUtils.isEmpty(mEditText!!.text) ) {
                if (mEditText!!.isAt){
                    mActivity!!.onATTextFinish(if (mEditText!!.text == null) "" else mEditText!!.text.toString(),mEditText!!.atText)
                }else{
                    mActivity!!.onTextFinish(if (mEditText!!.text == null) "" else mEditText!!.text.toString(),  1)
                }

                mEditText!!.setText("")
            }
        }

        this.mfunctionView = functionButton
        // Drops the input's focus, then toggles the add panel with the same height locking used
        // for the emoji panel. It then makes sure the emoji button is visible and the emoji panel
        // is closed, so that only one panel is open.
        this.mfunctionView?.setOnClickListener {
            if (imRange != "1") {
                ToastUtil.showLong(TDApplication.TD_CONTEXT.getString(R.string.no_im))
                return@setOnClickListener
            }
            if (ButtonUtils.isFastDoubleClick(functionButton!!.id)) return@setOnClickListener
            if (mEditText!!.hasFocus()) {
                mEditText!!.clearFocus()
            }
            if (mAddLayout!!.isShown) {
                lockContentHeight()
                hideAddLayout()
                functionButton.postDelayed({ unlockContentHeightDelayed() }, 200L)
            } else {
                if (isSoftInputShown()) {
                    lockContentHeight()
                    showAddLayout()
                    functionButton.postDelayed({ unlockContentHeightDelayed() }, 200L)
                } else {
                    showAddLayout()
                }
            }
            if (!mEmotion!!.isShown) {
                mEmotion!!.visibility = View.VISIBLE
            }
            if (mEmotionLayout!!.isShown) {
                mEmotionLayout!!.visibility = View.GONE
                (mEmotion as AppCompatImageView).setImageResource(R.mipmap.chat_expression_btn_icon)
            }
        }
        return this
    }

    /**
     * Only stores the view and tags it "voice". Its clicks reach onClick through the
     * btn_icon_voice listener, and onClick branches on this tag.
     */
    fun bindVoiceButton(view: View?): EmotionKeyboard {
        this.mVoice = view
        view!!.tag = "voice"

        return this
    }

     /**
      * The edit text becomes visible on every call. The rest runs only while the voice layout is
      * shown: the keyboard opens only when isShow is true, so disable() passes false. The voice
      * layout is set INVISIBLE rather than GONE, and the emoji button reappears.
      */
     fun hideVoiceLayout(isShow: Boolean) {
        (mVoice  as AppCompatImageView).setImageResource(R.mipmap.chat_voice_btn_icon)

        mVoice!!.tag  = "keyboard"
        mEditText!!.visibility = View.VISIBLE
        if (mVoiceLayout!!.isShown) {
            if (isShow) showSoftInput()
            mVoiceLayout!!.visibility = View.INVISIBLE
            if (!mEmotion!!.isShown) {
                mEmotion!!.visibility = View.VISIBLE
            }
        }
    }



    /**
     * Closes the keyboard first, then after 200 ms closes both panels, hides the edit text and the
     * emoji button, and shows the recorder.
     */
    private fun showVoiceLayout() {
        hideSoftInput()

        mVoice!!.postDelayed( {

            if (mEmotionLayout!!.isShown) {
                mEmotionLayout!!.visibility = View.GONE
                if (mEmotion != null) {
                    (mEmotion as AppCompatImageView).setImageResource(R.mipmap.chat_expression_btn_icon)
                }
            }

            if (mAddLayout!!.isShown) {
                mAddLayout!!.visibility = View.GONE
            }

            mEditText!!.visibility = View.GONE
            mEmotion!!.visibility = View.GONE

            mVoiceLayout!!.visibility = View.VISIBLE
            (mVoice  as AppCompatImageView).setImageResource(R.mipmap.chat_keyboard_btn_icon)
            mVoice!!.tag  = "keyboard"
        }, 200L,
        )
    }

    /**
     * Fills the grid immediately. initEmotionData dereferences mRecyclerView and mActivity, so
     * with() and bindEmoRecycler must already have run.
     */
    fun setEmotionView(emotionView: View?): EmotionKeyboard {
        this.mEmotionLayout = emotionView
        initEmotionData()
        return this
    }

    private fun initEmotionData() {
        // The grid shows the keys of the emoji map, in that map's iteration order.
        val mDatas = ArrayList(EmotionUtils.getEmoList().keys)
        val adapter = EmoAdapter(mDatas, object : EmoAdapter.EmoClick {
            // Inserts the emoji name at the cursor as text covered by an ImageSpan, so the text
            // holds the name while the view shows the image. For example, a 4-character name
            // inserted at position 2 moves the cursor to 6. Any exception is printed and the tap
            // is dropped.
            override fun onclick(emoName: String) {
                try {
                    val index =  mEditText!!.selectionStart
                    val btMap = BitmapFactory.decodeResource( mContentView!!.resources, EmotionUtils.getImgByName(emoName))
                    val ss = SpannableString(emoName)
                    val span = ImageSpan(mActivity!!, btMap)
                    ss.setSpan(span, 0, emoName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    mEditText!!.text!!.insert(index, ss)
                    mEditText!!.setSelection(index+ emoName.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        })
        // Seven emoji per row.
        mRecyclerView!!.layoutManager = GridLayoutManager(mActivity, 7)// 网格布局
        mRecyclerView!!.adapter = adapter
    }

    fun bindSessionId(sessionId: String): EmotionKeyboard {
        this.sessionId = sessionId
        return this
    }

    /**
     * A null argument is ignored and the previously set panel is kept.
     */
    fun setFunctionView(addView: View?): EmotionKeyboard {
        if (addView == null) return this
        this.mAddLayout = addView
        return this
    }

    /**
     * A null argument is ignored. Otherwise this instance becomes the recorder's listener, so
     * finished recordings reach onFinish.
     */
    fun setVoiceView(voiceView: AudioButton?): EmotionKeyboard {
        if (voiceView == null) return this
        this.mVoiceLayout = voiceView
        voiceView.setListener(this)
        return this
    }

    /**
     * Sets the window to start with the keyboard hidden and to resize for it. If the stored
     * keyboard height is below 200 (for example 0 when nothing is stored), the keyboard is opened;
     * otherwise it is closed.
     */
    fun build(): EmotionKeyboard {
        mActivity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        if (getMMKVInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT) < 200) {
            showSoftInput()
        } else {
            hideSoftInput()
        }
        return this
    }

    /**
     * The panel's height is set to the stored keyboard height so it takes the keyboard's place.
     * For example, a stored 900 gives 900, while a stored 0 or 200 gives 787. Resetting the voice
     * tag to "voice" means the next voice click goes to onVoice().
     */
    private fun showAddLayout() {
        mAddLayout!!.visibility = View.VISIBLE
        if (mVoiceLayout!!.isShown) {
            mVoiceLayout!!.visibility = View.INVISIBLE
        }
        if (mVoice != null) {
            (mVoice  as AppCompatImageView).setImageResource(R.mipmap.chat_voice_btn_icon)
            mVoice!!.tag  = "voice"
        }

        if (!mEditText!!.isShown) {
            mEditText!!.visibility = View.VISIBLE
        }
        val mInputHeight =
            getMMKVInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT)
        // 未记录键盘高度时使用默认高度
        val panelHeight = if (mInputHeight > 200) mInputHeight else 787
        mAddLayout!!.layoutParams.height = panelHeight
        hideSoftInput()
        AppUtil.log("ZZRLOG","show addLayout screenHeight:${mAddLayout!!.layoutParams.height}")

    }

    /**
     * Focuses the edit text so emoji are inserted at its cursor. The panel gets the same height
     * rule as the add panel and is made visible before the keyboard is closed.
     */
    private fun showEmotionLayout() {

        if (mVoiceLayout!!.isShown) {
            mVoiceLayout!!.visibility = View.INVISIBLE
        }
        if (mVoice != null) {
            (mVoice  as AppCompatImageView).setImageResource(R.mipmap.chat_voice_btn_icon)
            mVoice!!.tag  = "voice"
        }
        if (mEmotion != null) {
            (mEmotion as AppCompatImageView).setImageResource(R.mipmap.chat_keyboard_btn_icon)
        }
        if (!mEditText!!.isShown) {
            mEditText!!.visibility = View.VISIBLE
        }
        if (!mEditText!!.hasFocus()) {
            mEditText!!.requestFocus()
        }
        val mInputHeight =
            getMMKVInt(SHARE_PREFERENCE_SOFT_INPUT_HEIGHT)
        // 未记录键盘高度时使用默认高度
        val panelHeight = if (mInputHeight > 200) mInputHeight else 787

        mEmotionLayout!!.layoutParams.height = panelHeight
        mEmotionLayout!!.visibility = View.VISIBLE
        hideSoftInput()
        AppUtil.log("ZZRLOG","show emotionLayout screenHeight:${mEmotionLayout!!.layoutParams.height}")
    }

    /**
     * Resets the emoji icon, then opens the keyboard before removing the panel, so the keyboard
     * takes over the panel's space.
     */
    private fun hideEmotionLayout() {

            (mEmotion as AppCompatImageView).setImageResource(R.mipmap.chat_expression_btn_icon)
            if (mEmotionLayout != null) {
                if (mEmotionLayout!!.isShown) {
                    showSoftInput()
                    mEmotionLayout!!.visibility = View.GONE
                }
            }
        }


    /**
     * Opens the keyboard immediately but removes the panel 200 ms later, so the area under the
     * input is not left empty while the keyboard rises.
     */
    private fun hideAddLayout() {
        if (mAddLayout != null) {
            if (mAddLayout!!.isShown) {
                showSoftInput()
                (  mAddLayout)!!.postDelayed(
                    { mAddLayout!!.visibility = View.GONE },
                    200L)
            }
        }

    }

    fun showSoftInput() {
        mEditText!!.requestFocus()

        InputMethodUtils.getInitObj().openKeyBord(mEditText)
    }

    private fun hideSoftInput() {
        InputMethodUtils.getInitObj().closeKeyBord(mEditText)

    }

    /**
     * Returns true if the keyboard is up; otherwise reports whether the emoji panel is shown. The
     * add panel is not considered.
     */
    fun isInputOrEmotionShown(): Boolean {
        var isInputOrEmotionShown: Boolean
        isInputOrEmotionShown = isSoftInputShown()
        if (!isInputOrEmotionShown) {
            isInputOrEmotionShown = mEmotionLayout != null && mEmotionLayout!!.isShown
        }
        return isInputOrEmotionShown
    }

    /**
     * Hides only the first open item in this order: keyboard, emoji panel, add panel. Returns
     * whether anything was hidden.
     */
    fun hideLayout(): Boolean {
        return if (isSoftInputShown()) {
            hideSoftInput()
            true
        } else if (mEmotionLayout != null && mEmotionLayout!!.isShown) {
            mEmotionLayout!!.visibility = View.GONE
            (mEmotion as AppCompatImageView).setImageResource(R.mipmap.chat_expression_btn_icon)
            true
        } else if (mAddLayout != null && mAddLayout!!.isShown) {
            mAddLayout!!.visibility = View.GONE
            true
        } else {
            false
        }
    }

    /**
     * Clears focus before closing the keyboard, so the input does not keep focus afterwards.
     */
    fun closeKeyBoard(){
        mEditText!!.clearFocus()
        InputMethodUtils.getInitObj().closeKeyBord(mEditText)

    }

    /**
     * An endTime of 0 shows the ban but starts no automatic restore. In every case the voice
     * layout, the panels and the keyboard are closed, the text and hint are cleared, the overlay
     * is shown, and the button listeners are replaced with empty ones until usable() runs.
     */
    fun disable(  content: String, endTime: Long) {
        disableTextView!!.text = content
        banEndTime = endTime
        if (endTime != 0L) {
            //设置禁言状态、倒计时结束恢复状态
            thread {
                // A worker thread sleeps until endTime, then posts usable() to the UI thread unless
                // a later disable() set another end time. For example, an end 90 s ahead sleeps
                // about 90000 ms. A time already past restores at once.
                if (endTime * 1000 > System.currentTimeMillis()) {
                    // This is scheduled only when the end time is still in the future; for
                    // example, 1000 ms remaining means sleeping about 1000 ms.
                    Thread.sleep(endTime * 1000 - System.currentTimeMillis())
                }
                if (null != disableTextView) {
                    disableTextView!!.post { if (banEndTime == endTime) usable() }
                }
            }
        }
        //保证禁言情况下，键盘和面板没有弹出
        this.hideVoiceLayout(false)
        this.hideLayout()
        this.closeKeyBoard()
        // Clearing the text here also fires the watcher, which shows the function button again.
        mEditText!!.setText(null as String?)
        mEditText!!.hint = null as String?
        disableView!!.visibility = View.VISIBLE
        if (mVoice != null) {
            this.mVoice?.setOnClickListener { }
        }
        if (mEmotion != null) {
            this.mEmotion?.setOnClickListener { }
        }
        if (mfunctionView != null) {
            this.mfunctionView?.setOnClickListener { }
        }
    }

    /**
     * Restores the hint and hides the overlay, then rebinds the three buttons. Rebinding also
     * re-reads im_range and debug_func.
     */
    fun usable() {
            mEditText!!.hint = TDApplication.TD_CONTEXT.getString(R.string.tip_input_text)
            disableView!!.visibility = View.GONE
            bindVoiceButton( mVoice)
            bindEmotionButton( mEmotion)
            bindFunctionButton( mfunctionView)

    }

    /**
     * The banned state is read only from whether the overlay is visible.
     */
    fun isDisable(): Boolean {
        return disableView != null && disableView!!.visibility == View.VISIBLE
    }

    companion object {
        /**
         * Key for the stored keyboard height read by build, showAddLayout and showEmotionLayout.
         */
        const val SHARE_PREFERENCE_SOFT_INPUT_HEIGHT = "soft_input_height_2"

        /**
         * Sets the activity that nearly every other method dereferences, so this must be the first
         * call.
         */
        fun with(activity: ChatActivity): EmotionKeyboard {
            val emotionKeyboard = EmotionKeyboard()
            emotionKeyboard.mActivity = activity
            return emotionKeyboard
        }
    }

    /**
     * For the voice button, a tag other than "keyboard" checks im_range, read fresh on each click,
     * before calling onVoice(). The "keyboard" tag toggles the voice layout. Other buttons go to
     * their activity actions, and file upload is refused with a toast when upload_setting is 1.
     */
    override fun onClick(view :View){

        if (view.id == R.id.btn_icon_voice) {
            if (ButtonUtils.isFastDoubleClick(view.id)) return
            if ("keyboard" != view.tag) {
                val imRange: String = getMMKVString("im_range", "1")
                if (imRange != "1") {
                    ToastUtil.showLong(TDApplication.TD_CONTEXT.getString(R.string.no_im))
                    return
                }
                mActivity!!.onVoice()

            } else {
                if (getVoiceLayout()!!.isShown) {
                    hideVoiceLayout(true)
                } else {
                    showVoiceLayout()
                }
            }
        } else {
            if (upload_setting == 1 && view.id == R.id.btn_file) {
                ToastUtil.showShort(TDApplication.TD_CONTEXT.getString(R.string.tip_ban_uploadfile))
                return
            }
           when ( view.id){
               R.id.btn_location ->  mActivity!!.onLocation()

               R.id.btn_file ->  {
                   if (upload_setting != 1) mActivity!!.onFile()

               }
               R.id.btn_picture ->  mActivity!!.onPhoto()
               R.id.btn_take_picture ->  mActivity!!.onTakePhoto()
               R.id.call_audio_button ->  mActivity!!.onCallAudio()
               R.id.btn_call_audio ->  mActivity!!.onCallAudio()
           }
        }

    }
    /**
     * Read once, when the instance is created.
     */
    private val upload_setting = getMMKVInt("upload_settings")
    /**
     * Toggles the voice layout only when PermissionsUtils reports that audio can be used;
     * otherwise nothing changes.
     */
    fun voiceSuccess() {
        if (PermissionsUtils.audioIsCanUse()) {
            if (getVoiceLayout()!!.isShown) {
                hideVoiceLayout(true)
            } else {
                showVoiceLayout()
            }
        }
    }

    //回调录音接口
    override fun onFinish(seconds: Float, filePath: String) {
        // Converts seconds to milliseconds; for example, 2.5 becomes 2500.0.
        mActivity!!.onAudioFinished(seconds * 1000, filePath)
    }
}
