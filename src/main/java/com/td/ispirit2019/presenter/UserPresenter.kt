/*
 * Sends user-related requests (profile lookup, signature update, meeting check-in, and a two-step
 * QR code scan and login confirm) and reports results through toasts or caller callbacks. One
 * shared instance is built lazily and reached through `instance` or `getInstance`. The Rx-based
 * methods run through `SchedulerProvider` and put each subscription into `compositeDisposable`.
 * The profile lookup uses coroutines instead: repository work runs on IO and the callback on Main.
 */
package com.td.ispirit2019.presenter

import com.alibaba.fastjson.JSONObject
import com.td.core.TDApplication
import com.td.ispirit2019.data.UserRepository
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.network.schedulers.SchedulerProvider
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserPresenter {

    /**
     * Holds each subscription started by the Rx methods; the null checks before add skip requests
     * whose chain is null.
     */
    val compositeDisposable = CompositeDisposable()

    companion object {
        private const val TAG = "UserPresenter"

        // Built on first access; SYNCHRONIZED mode means concurrent first calls still get the same
        // single instance.
        val instance: UserPresenter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            UserPresenter()
        }

        // Java sees this as instanceOf so it does not clash with the getInstance getter generated
        // for the instance property.
        @JvmName("instanceOf")
        fun getInstance(): UserPresenter = instance
    }

    /**
     * A colleague's profile fields, handed to onResult on the main thread; a failed request hands on
     * an empty map.
     */
    fun getUserInfo(userId: Int, onResult: (Map<String, Any?>) -> Unit) {
        // A fresh scope per call, tied to no lifecycle, so the callback still runs after the
        // caller's screen is gone.
        CoroutineScope(Dispatchers.Main).launch {
            val info = try {
                withContext(Dispatchers.IO) { UserRepository.getInstance().getUserInfo(userId) }
            } catch (e: Exception) {
                null
            }
            // fastjson's JSONObject is a Map, so an empty one serves as the empty result.
            onResult(info ?: JSONObject())
        }
    }

    fun updateSingure(singure: String) {
        // When userRequest is null the whole chain is null and nothing is sent; the response
        // itself is not read.
        val disposable = ApiRetrofit.instance.userRequest?.updateSignature(DataManager.current_id.toString(), singure)
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe()
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }

    fun meetingIn(jsonObj: JSONObject) {
        // Passes codetime, codeuid and m_id from the scanned payload plus the current user's id,
        // then toasts the server's msg.
        val disposable = ApiRetrofit.instance.userRequest?.meetingIn(
            jsonObj.getString("codetime"), jsonObj.getString("codeuid")
            , jsonObj.getString("m_id"), DataManager.current_id.toString()
        )
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe {
                ToastUtil.showShort(it.msg)
            }
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }


    fun codeScan(jsonObj: JSONObject, scanSuccess: (String, String) -> Unit) {
        val disposable = ApiRetrofit.instance.userRequest?.codeScan(jsonObj.getString("codeuid"), jsonObj.getString("source"))
            ?.compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe {
                // Only status "0" means failure; any other value, including a missing status, is
                // treated as success.
                if ("0" == it.getString("status")) {
                    ToastUtil.show(TDApplication.TD_CONTEXT.getString(R.string.scan_error), 1000)
                } else {
                    // Hands the same codeuid and source back so the caller can confirm with
                    // codeLogin.
                    val codeuid = jsonObj.getString("codeuid")
                    val source = jsonObj.getString("source")
                    scanSuccess(codeuid, source)
                }
            }
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }


    fun codeLogin(codeId: String, source: String, loginSuccess: () -> Unit) {
        // Second step of the scan: the same codeScan endpoint with "confirm" completes the login
        // that codeScan checked.
        val disposable = ApiRetrofit.instance.userRequest.codeScan(codeId, source, "confirm")
            .compose(SchedulerProvider.getInstance().applySchedulers())
            ?.subscribe {
                if ("0" == it.getString("status")) {
                    ToastUtil.show(TDApplication.TD_CONTEXT.getString(R.string.scan_error), 1000)
                } else {
                    loginSuccess()
                }
            }
        if (disposable != null) {
            compositeDisposable.add(disposable)
        }
    }


}
