/*
 * Loads contacts for whichever of three optional screens it was built with, and pushes the results
 * or an empty state onto them. Each request runs on the io scheduler and delivers on the Android
 * main thread. Its Disposable is added to one shared CompositeDisposable.
 */
package com.td.ispirit2019.presenter

import com.alibaba.fastjson.JSON
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.contact.ContactActivity
import com.td.ispirit2019.contact.ContactInfoActivity
import com.td.ispirit2019.contact.Contacter
import com.td.ispirit2019.contact.SearchContactActivity
import com.td.ispirit2019.network.ApiRetrofit
import com.td.ispirit2019.util.AppUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class ContactPresenter constructor(val contactActivity: ContactActivity?, val contactInfoActivity: ContactInfoActivity?, val contactSearchActivity: SearchContactActivity?) {

    private val compositeDisposable = CompositeDisposable()

    fun getAllContact(keyword:String = "") {
        // If userRequest is null, the chain yields null and !! throws; this catch swallows that
        // and any other exception raised while subscribing.
        try {
            compositeDisposable.add(
                    ApiRetrofit.getInstance().userRequest?.getAllContact(keyword)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ it ->
                        if (it.contains("status")) {
                            // Any body containing the text "status" is taken as a status reply
                            // rather than a contact list, so both screens show their empty state.
                            contactActivity?.noData()
                            contactSearchActivity?.noData()
                        } else {
                            // The array is parsed once for each screen, so the two screens never
                            // share list instances.
                            contactActivity?.setAllPeople(JSON.parseArray(it, Contacter::class.java))
                            contactSearchActivity?.setAllPeople(JSON.parseArray(it, Contacter::class.java))
                        }
                    }, {
                        // On failure, both list screens are also set to no data before the message
                        // is logged.
                        contactActivity?.noData()
                        contactSearchActivity?.noData()
                        AppUtil.log(BaseApplication.ZZRTAG, "获取Contact失败,message" + it.message)
                    })!!
            )
        } catch (e: Exception) {
        }
    }


    fun getContactDetails(qId: String) {
        // No try surrounds this call, so a null from the chain reaches !!, and its exception goes
        // to the caller.
        compositeDisposable.add(
                ApiRetrofit.getInstance().userRequest?.getContactDetails(userId = qId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ it ->
                    contactInfoActivity?.setLinkMans(it)
                }, {
                    AppUtil.log(BaseApplication.ZZRTAG, "获取详情失败,message" + it.message)
                })!!
        )
    }


}
