/*
 * Upload outcomes: success carries a JSON array result, and three classes cover failures.
 */
package com.td.ispirit2019.service

import com.alibaba.fastjson.JSONArray

sealed class UploadStatus{
    data class onSuccess(val result: JSONArray): UploadStatus()
    class onUrlUnkownFail: UploadStatus()
    class onNetFail: UploadStatus()
    data class onFail(val error:String): UploadStatus()
}
