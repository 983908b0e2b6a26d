/*
 * Invoked with no arguments, it sends the bridge callback a fixed success reply for online
 * reading.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject

class OnlineReadAction(
    private val function: CallBackFunction
) : () -> Unit {
    override fun invoke() {
        val data = JSONObject()
        data["status"] = "1"
        data["data"] = "onlineRead"
        // Sent as JSON text such as status "1" with data "onlineRead".
        function.onCallBack(data.toString())
    }
}
