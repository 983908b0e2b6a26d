/*
 * When a user is logged in, requests the online user map, marks each listed user as online in
 * DataManager, posts a REFRESH_ONLINE event, and schedules itself again on MainActivity.handler.
 */
package com.td.ispirit2019.thread

import android.annotation.SuppressLint
import android.text.TextUtils
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.response.ResponseTransformer
import com.td.ispirit2019.ui.view.activity.MainActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UserOnlineRunnable : Runnable {
    @SuppressLint("CheckResult")
    override fun run() {
        //添加在线状态，每90秒更新一次
        if (!BaseApplication.isLogin) {
            // Returning here also skips the reschedule at the end, so polling stops until
            // something posts this runnable again.
            return
        }
        val disposable = ApiRetrofit.getInstance().userRequest?.getUserOnlines()?.subscribeOn(Schedulers.io())?.compose(ResponseTransformer.handleResult())?.subscribe({
            for (key in it.keys) {
                if (!TextUtils.isEmpty(key)) {
                    // Strips the "_p2p" suffix before parsing, e.g. key "42_p2p" gives user id 42.
                    val userId: Int = Integer.parseInt(key.replace("_p2p", "", ignoreCase = false))
                    DataManager.setOnlineUser(userId)
                }
            }
            EventBus.getDefault().post(MainEvent(MainEvent.Event.REFRESH_ONLINE))
        })
        disposable?.let { CompositeDisposable().add(it) }
        // 60 * 1500 ms = 90000 ms, the 90-second interval named above; the request is not awaited,
        // so this runs right after subscribing.
        MainActivity.handler.postDelayed(this, (60 * 1500).toLong())
    }
}
