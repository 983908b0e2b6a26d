/*
 * Delegates file collection, forwarding and multipart upload to a WebSource. A null reply from
 * collect or forward becomes an empty JSONObject.
 */
package com.td.ispirit_hw.data.repository

import com.alibaba.fastjson.JSONObject
import com.td.ispirit_hw.data.source.WebSource
import okhttp3.MultipartBody

class WebRepository {
    private val webSource = WebSource()



    suspend fun collectionFile(aid: String):JSONObject{
        return webSource.collectionFile(aid) ?: JSONObject()
    }

    suspend fun forwardFile(aid: String,toUid:String):JSONObject{
        return webSource.forwardFile(aid,toUid) ?: JSONObject()
    }

    /**
     * Whatever webSource.upload returns is discarded.
     */
    suspend fun uploadFile(url: String,requestBody: MultipartBody) {
        webSource.upload(url,requestBody)
    }

}
