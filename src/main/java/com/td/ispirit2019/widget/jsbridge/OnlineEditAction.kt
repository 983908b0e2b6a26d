/*
 * Invoked with no arguments, it sends the bridge callback a fixed success reply for online
 * editing.
 */
package com.td.ispirit2019.widget.jsbridge

import com.alibaba.fastjson.JSONObject

class OnlineEditAction(
    private val function: CallBackFunction
) : () -> Unit {
    override fun invoke() {
        val data = JSONObject()
        data["status"] = "1"
        data["data"] = "onlineEdit"
        // Sent as JSON text such as status "1" with data "onlineEdit".
        function.onCallBack(data.toString())
    }
}
