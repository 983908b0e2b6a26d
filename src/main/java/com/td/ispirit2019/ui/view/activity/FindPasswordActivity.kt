/*
 * Loads the password recovery page by first requesting a CSRF token and, when the response status
 * is 1, loading the login server's retrieve_pwd page into the bridge web view with the user name
 * and token as query parameters.
 */
package com.td.ispirit2019.ui.view.activity

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.td.core.TDBaseActivity
import com.td.ispirit_hw.R
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit2019.widget.jsbridge.BridgeWebView

/**
 * 用户忘记密码活动页
 */
class FindPasswordActivity: TDBaseActivity() {

    override fun setLayoutId(): Int = R.layout.activity_password

    override fun initView() {

        val loginName = intent.getStringExtra("login_user_name")

        // If loginRequest is null the safe-call chain does nothing and the page stays blank.
        ApiRetrofit.getInstance().loginRequest?.findPassword()?.compose(
            SchedulerProvider.getInstance().applySchedulers())?.subscribe({
            s ->
            println(s)
            val jObj : JSONObject = JSON.parseObject(s)
            // A status other than 1 leaves the page empty without a message; only a failed request
            // shows the toast.
            if (jObj.getIntValue("status") == 1){
                findViewById<BridgeWebView>(R.id.webview_container).loadUrl("${AppUtil.getLoginIp()}/module/retrieve_pwd/?I_VER=2&user_id=${loginName}&csrf_token=${jObj.getString("data")}")
            }

        },{
            ToastUtil.showShort("获取TOKEN失败,请连联系管理员!")
        })
    }
}
