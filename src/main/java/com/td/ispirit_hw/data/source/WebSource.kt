/*
 * Wraps file actions on ApiRetrofit's userRequest as suspend calls. collectionFile and forwardFile
 * map a missing request, a null reply or an exception to an empty JSONObject.
 */
package com.td.ispirit_hw.data.source

import com.alibaba.fastjson.JSONObject
import com.td.ispirit2019.network.ApiRetrofit
import okhttp3.RequestBody

class WebSource {
    /**
     * Read once at construction, so every call on this instance uses the same request object.
     */
    private val userReuest = ApiRetrofit.getInstance().userRequest

    suspend fun collectionFile(aid: String): JSONObject? {
        try {
            return userReuest?.collectionFile(aid) ?: return JSONObject()
        } catch (e : Exception) {
            e.printStackTrace()
            return  JSONObject()
        }
    }

    /**
     * Same empty-object fallback as collectionFile; aid and toUid pass through unchanged.
     */
    suspend fun forwardFile(aid: String, toUid: String) : JSONObject? {
        try {
            return userReuest?.forwardFile(aid, toUid) ?: return JSONObject()
        } catch (e : Exception) {
            e.printStackTrace()
            return  JSONObject()
        }
    }

    /**
     * Failures are printed and rethrown, so callers can tell success from failure.
     */
    suspend fun upload(url : String, body : RequestBody) {
        try {
            userReuest.uploadAip(url, body)
        } catch (e : Exception) {
            e.printStackTrace()
            throw e
        }
    }
}
