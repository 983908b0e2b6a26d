/*
 * Placeholder task with command id 0 and an empty body. It needs no ack and ignores replies.
 */
package com.td.ispirit2019.im.task

class EmptyTask : BaseTask() {

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return false
    }

    override fun cmdID(): Int {
        return 0
    }

    override fun buf2resp(buf: ByteArray): Int {
        return 0
    }

    override fun req2buf(): ByteArray {
        return ByteArray(0)
    }
}
