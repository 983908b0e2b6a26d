/*
 * Shows a blocking logout notice that asks the login server to destroy the session as soon as its
 * activity is created, and then clears local login state. If the request fails, the host activity
 * is finished. If it succeeds, the login flag, the watermark and the message and chat singletons
 * are reset. The dialog's only button then opens LoginActivity marked as a relogin and finishes
 * the host, while onResume sizes the window.
 */
package com.td.ispirit2019.ui.view.dialog

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.td.core.util.ScreenUtil
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.manager.MessageManager
import com.td.ispirit2019.thread.CreateDrawableService
import com.td.ispirit2019.ui.view.activity.LoginActivity
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.StringCallback
import okhttp3.Call
import java.util.HashMap

class LoginExitDialog :DialogFragment(){
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_login_exit,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Neither outside taps nor Back close it, so the button is the only way out apart from the
        // request failing.
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setCancelable(false)
        //退出登录
        val newMap = HashMap<String, String>()
        // The request fires every time onActivityCreated runs, so it is sent again if the fragment
        // is recreated.
        newMap["ATYPE"] = "destroy"
        OkHttpUtils.post()
            .params(newMap)
            .url(AppUtil.getLoginIp() + "/mobile/relogin.php")
            .build()
            .execute(object : StringCallback() {
                override fun onError(call: Call?, e: Exception?, id: Int) {
                    // On network failure the host activity is finished without clearing any local
                    // state.
                    activity?.finish()
                }

                override fun onResponse(response: String?, id: Int) {
                    // All resets share one try, so an exception in an earlier step skips the later
                    // ones and is only printed.
                    try {
                        BaseApplication.setLogin(false)
                        CreateDrawableService.clearWaterMark()
                        MessageManager.instant.reset()
                        ChatDataCore.instant.reset()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        requireView().findViewById<AppCompatTextView>(R.id.login_exit).setOnClickListener {
            dismiss()
            try {
                // The relogin extra goes along with the intent, and the host is finished so Back
                // does not return to the logged-out screen.
                val intent = Intent(context, LoginActivity::class.java)
                intent.putExtra("login_state", "relogin")
                startActivity(intent)
                activity?.finish()
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.decorView.setPadding(20,20,20,20)
            val attributes = it.attributes
            it.setGravity(Gravity.CENTER)
            // Width is the screen width less 50 density units, e.g. 1080 px at density 3 gives
            // 1080 - 150 = 930 px.
            attributes.width = (ScreenUtil.getScreenWidth(context) - 50 * ScreenUtil.getScreenDensity(context)).toInt()
            it.attributes = attributes
        }

    }
}
