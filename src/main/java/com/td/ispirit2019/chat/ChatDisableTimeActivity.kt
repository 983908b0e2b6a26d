/*
 * Lets the user pick how long a chat member is muted and posts that duration to the server.
 * onCreate reads uid, groupId and type from the launching intent and wires the preset rows, the
 * custom row and the header button to onClick. onClick either records a preset length in
 * finalMinute and moves the check mark, or, on confirm, sends the duration through setDisable.
 * disableCallback handles the reply, returning RESULT_OK and closing on success. The view fields
 * are filled in onCreate, and every handler dereferences them with !!, so onCreate must run first.
 */
package com.td.ispirit2019.chat

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import com.alibaba.fastjson.JSON
import com.td.ispirit2019.base.BaseWaterMarkActivity
import com.td.ispirit2019.timerPicker.WheelView
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.IconTextView
import com.td.ispirit_hw.R
import com.tencent.mars.xlog.Log
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call

class ChatDisableTimeActivity : BaseWaterMarkActivity(), View.OnClickListener {

    /**
     * Check-mark views, one per option; each preset click shows its own mark and hides the rest.
     */
    var customerTimeCheck: IconTextView? = null
    var onDayCheck: IconTextView? = null
    var twoHourCheck: IconTextView? = null
    var oneHourCheck: IconTextView? = null
    var temMinuteCheck: IconTextView? = null
    var timeWheel: RelativeLayout? = null
    /**
     * uid, type and groupId stay 0 when the intent lacks the extra, and are sent unchanged as
     * strings.
     */
    private var uid: Int = 0
    private var type: Int = 0
    private var groupId: Int = 0
    var wheelviewDay: WheelView? = null
    var wheelviewHour: WheelView? = null
    var wheelviewMinute: WheelView? = null

    /**
     * Starts at the ten-minute preset. Choosing the custom row leaves the last preset value here;
     * only confirm overwrites it from the wheels.
     */
    private var finalMinute = 10// ban duration in minutes

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_disable_time)

        if (intent != null) {
            uid = intent.getIntExtra("uid", 0)
            groupId = intent.getIntExtra("groupId", 0)
            type = intent.getIntExtra("type", 0)
        }

        wheelviewDay = findViewById(R.id.wheelview_day)
        wheelviewHour = findViewById(R.id.wheelview_hour)
        wheelviewMinute = findViewById(R.id.wheelview_minute)
        findViewById<View>(R.id.chat_back).setOnClickListener { finish() }

        temMinuteCheck = findViewById(R.id.tem_minute_check)
        twoHourCheck = findViewById(R.id.two_hour_check)
        onDayCheck = findViewById(R.id.on_day_check)
        customerTimeCheck = findViewById(R.id.customer_time_check)
        timeWheel = findViewById(R.id.time_wheel)
        oneHourCheck = findViewById(R.id.one_hour_check)

        wheelviewDay!!.setWheelStyle(5)
        wheelviewHour!!.setWheelStyle(1)
        wheelviewMinute!!.setWheelStyle(2)
        // These listeners only log. The chosen wheel positions are read from currentItem when the
        // user confirms.
        wheelviewDay!!.setOnSelectListener(daySelect)
        wheelviewHour!!.setOnSelectListener(hourSelect)
        wheelviewMinute!!.setOnSelectListener(minuteSelect)
        findViewById<View>(R.id.ten_minute).setOnClickListener(this)
        findViewById<View>(R.id.one_hour).setOnClickListener(this)
        findViewById<View>(R.id.two_hour).setOnClickListener(this)
        findViewById<View>(R.id.one_day).setOnClickListener(this)
        findViewById<View>(R.id.customer_time).setOnClickListener(this)
        findViewById<View>(R.id.header_right_tv_menu).setOnClickListener(this)
    }

    private val daySelect = WheelView.SelectListener { index, text ->
        Log.i(TAG, "onSelect: index->%d,text->%s", index, text)
    }
    private val hourSelect = WheelView.SelectListener { index, text ->
        Log.i(TAG, "onSelect: index->%d,text->%s", index, text)
    }
    private val minuteSelect = WheelView.SelectListener { index, text ->
        Log.i(TAG, "onSelect: index->%d,text->%s", index, text)
    }

    /**
     * Posts the mute request as form fields to the login host's message endpoint; the reply
     * arrives asynchronously in disableCallback. An exception thrown while building the request is
     * only printed, and the user sees no toast.
     */
    fun setDisable(time: Int) {
        try {
            val params = HashMap<String, String>()
            params["uid"] = uid.toString()
            params["group_id"] = groupId.toString()
            params["type"] = type.toString()
            params["time"] = time.toString()
            params["action"] = "set_to_forbid"
            // The URL is the login host string with the path appended, so the host value must not
            // end in a slash.
            val url = AppUtil.getLoginIp() + "/ispirit/im/message.php"
            OkHttpUtils.post().params(params).url(url).build().execute(disableCallback())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.ten_minute -> {
                temMinuteCheck!!.visibility = View.VISIBLE
                oneHourCheck!!.visibility = View.GONE
                twoHourCheck!!.visibility = View.GONE
                onDayCheck!!.visibility = View.GONE
                customerTimeCheck!!.visibility = View.GONE
                timeWheel!!.visibility = View.GONE
                // Each preset stores minutes: 10, 60, 120 or 1440 for a day.
                finalMinute = 10
            }
            R.id.one_hour -> {
                temMinuteCheck!!.visibility = View.GONE
                oneHourCheck!!.visibility = View.VISIBLE
                twoHourCheck!!.visibility = View.GONE
                onDayCheck!!.visibility = View.GONE
                customerTimeCheck!!.visibility = View.GONE
                timeWheel!!.visibility = View.GONE
                finalMinute = 60
            }
            R.id.two_hour -> {
                temMinuteCheck!!.visibility = View.GONE
                oneHourCheck!!.visibility = View.GONE
                twoHourCheck!!.visibility = View.VISIBLE
                onDayCheck!!.visibility = View.GONE
                customerTimeCheck!!.visibility = View.GONE
                timeWheel!!.visibility = View.GONE
                finalMinute = 120
            }
            R.id.one_day -> {
                finalMinute = 1440
                temMinuteCheck!!.visibility = View.GONE
                oneHourCheck!!.visibility = View.GONE
                twoHourCheck!!.visibility = View.GONE
                onDayCheck!!.visibility = View.VISIBLE
                customerTimeCheck!!.visibility = View.GONE
                timeWheel!!.visibility = View.GONE
            }
            // Only reveals the wheels. finalMinute is left as is until confirm reads the wheels.
            R.id.customer_time -> {
                temMinuteCheck!!.visibility = View.GONE
                oneHourCheck!!.visibility = View.GONE
                twoHourCheck!!.visibility = View.GONE
                onDayCheck!!.visibility = View.GONE
                customerTimeCheck!!.visibility = View.VISIBLE
                timeWheel!!.visibility = View.VISIBLE
            }
            R.id.header_right_tv_menu -> {
                // When the wheels are visible, the custom choice wins over any earlier preset.
                // Each wheel's current index is counted as days, hours or minutes; for example,
                // indices 1, 2 and 30 give 1440 + 120 + 30 = 1590 minutes.
                if (timeWheel!!.visibility == View.VISIBLE) {
                    val day = wheelviewDay!!.currentItem
                    val hour = wheelviewHour!!.currentItem
                    val minute = wheelviewMinute!!.currentItem
                    finalMinute = day * 1440 + hour * 60 + minute
                }
                setDisable(finalMinute)
            }
        }
    }

    /**
     * Inner class so it can show strings, set the result and finish this activity.
     */
    inner class disableCallback : StringCallback() {

        /**
         * A network failure shows the generic error toast and keeps the screen open for a retry.
         */
        override fun onError(call: Call, e: Exception, id: Int) {
            ToastUtil.show(getString(R.string.ban_speak_error), 1000)
        }

        override fun onResponse(response: String, id: Int) {
            try {
                val responseJson = JSON.parseObject(response)
                // A status of "0" means the server refused, and its msg is shown while the screen
                // stays open. Any other status, or a missing one, counts as success.
                if ("0" == responseJson.getString("status")) {
                    ToastUtil.showShort(responseJson.getString("msg"))
                } else {
                    ToastUtil.show(getString(R.string.ban_speak_success), 1000)
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtil.show(getString(R.string.ban_speak_error), 1000)
            }

        }
    }

    companion object {
        /**
         * Log tag used by the wheel listeners.
         */
        private const val TAG = "ChatDisableTimeActivity"
    }
}
