package com.td.ispirit2019.presenter

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.td.ispirit2019.base.BasePresenter
import com.td.ispirit2019.event.MainEvent
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.response.ResponseTransformer
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.ui.view.view.IMainView
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.util.StringUtil
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import io.reactivex.disposables.CompositeDisposable
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Presenter of the main screen: the online users, the scanned QR codes and leaving the app.
 */
class MainPresenter : BasePresenter<IMainView>(), IMainPresenter {

    private val TAG = "MainPresenter"

    private val compositeDisposable = CompositeDisposable()

    /**
     * Asks the server once who is online (the same request UserOnlineRunnable repeats), marks
     * them in DataManager and posts REFRESH_ONLINE.
     */
    override fun getOnlineUser() {
        val disposable = ApiRetrofit.getInstance().userRequest.getUserOnlines()
            .compose(SchedulerProvider.getInstance().applySchedulers())
            .compose(ResponseTransformer.handleResult())
            .subscribe({
                for (key in it.keys) {
                    if (!TextUtils.isEmpty(key)) {
                        DataManager.setOnlineUser(Integer.parseInt(key.replace("_p2p", "")))
                    }
                }
                EventBus.getDefault().post(MainEvent(MainEvent.Event.REFRESH_ONLINE))
            }, {
                AppUtil.log(TAG, "getOnlineUser error:${it.message}")
            })
        compositeDisposable.add(disposable)
    }

    /**
     * A scanned QR code: a web address opens in a web view; a JSON code with m_id is a meeting
     * check-in; a JSON code with codeuid is a login of the web client, confirmed in a dialog once
     * the server knows the code. Anything else is reported as a scan error.
     */
    @Throws(UnsupportedEncodingException::class)
    override fun scanResult(contents: String, context: Context) {
        val text = try {
            URLDecoder.decode(contents, "UTF-8").trim()
        } catch (e: IllegalArgumentException) {
            ToastUtil.show(context.getString(R.string.scan_error), 1000)
            return
        }
        val view = getView()?.get()
        if (text.startsWith("http://", true) || text.startsWith("https://", true)) {
            view?.startWebView(text)
            return
        }
        if (StringUtil.isJsonObject(text)) {
            val json = JSON.parseObject(text)
            if (json.containsKey("m_id")) {
                UserPresenter.instance.meetingIn(json)
                return
            }
            if (json.containsKey("codeuid")) {
                UserPresenter.instance.codeScan(json) { codeuid, source ->
                    getView()?.get()?.showScanLoginDialog(codeuid, source)
                }
                return
            }
        }
        ToastUtil.show(context.getString(R.string.scan_error), 1000)
    }

    /**
     * Tells the server the session is over (relogin.php ATYPE=destroy), then lets the view leave,
     * whatever the answer.
     */
    override fun exitLogin() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                ApiRetrofit.getInstance().userRequest.exitLogin()
            } catch (e: Exception) {
                AppUtil.log(TAG, "exitLogin error:${e.message}")
            }
            withContext(Dispatchers.Main) {
                getView()?.get()?.exitLogin()
            }
        }
    }

    override fun detachView() {
        compositeDisposable.clear()
        super.detachView()
    }
}
