/*
 * Reacts to each OPPO data message by letting the base service process it, then calling
 * UpdateBadgeCount.updateNum.
 */
package com.td.push.oppo

import android.content.Context
import com.heytap.msp.push.mode.DataMessage
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService
import com.td.push.UpdateBadgeCount

class OppoAppPush: CompatibleDataMessageCallbackService() {

    override fun processMessage(context: Context?, dataMessage: DataMessage?) {
        super.processMessage(context, dataMessage)
        // The context is forced non-null, so a null context throws here.
        UpdateBadgeCount.updateNum(context!!)
    }
}
