/*
 * Base class for every long-link IM task. It stores the routing and flag settings in a Bundle that
 * the Mars layer reads through getProperties(). The constructor fills that Bundle from the
 * subclass's overrides of host, cmdID, isNeedACk and setNeedAuthed. Subclasses supply only the
 * command, the request bytes and the response handling.
 */
package com.td.ispirit2019.im.task

import android.net.Uri
import android.os.Bundle
import com.td.core.ext.getMMKVString
import com.td.im.MarsTaskWrapper
import com.td.ispirit2019.im.TaskProperty

abstract class BaseTask : MarsTaskWrapper.Stub(), MarsTaskWrapper, TaskProperty {

    /**
     * Defaults to requiring authentication. The key-exchange and login tasks override this to
     * store false.
     */
    open fun setNeedAuthed(): BaseTask {
        properties.putBoolean("need_authed", true)
        return this
    }

    private val properties = Bundle()
    override fun getProperties(): Bundle {
        return properties
    }

    /**
     * This block runs after properties is initialized, because it is declared below it. Moving it
     * above that field would leave the Bundle null. The subclass overrides called here run before
     * any subclass field or constructor val is assigned, so they must return constants.
     */
    init {
        setHttpRequest(host(), "")
        setShortChannelSupport(false)
        setLongChannelSupport(true)
        setCmdID(cmdID())
        setNeedAck(isNeedACk())
        setNeedAuthed()
    }

    // An empty host is stored as null
    fun setHttpRequest(host: String, path: String?): BaseTask {
        properties.putString("host", if ("" == host) null else host)
        properties.putString("cgi_path", path)
        return this
    }

    fun setShortChannelSupport(support: Boolean): BaseTask {
        properties.putBoolean("short_support", support)
        return this
    }

    fun setLongChannelSupport(support: Boolean): BaseTask {
        properties.putBoolean("long_support", support)
        return this
    }

    fun setCmdID(cmdID: Int): BaseTask {
        properties.putInt("cmd_id", cmdID)
        return this
    }

    fun setNeedAck(isNeed: Boolean): BaseTask {
        properties.putBoolean("need_ack", isNeed)
        return this
    }

    override fun path(): String {
        return ""
    }

    final override fun host(): String {
        // Takes only the host part of the stored "baseurl". A missing or hostless value gives "",
        // which setHttpRequest stores as null.
        return Uri.parse(this.getMMKVString("baseurl", "")).host ?: ""
    }

    abstract override fun onTaskEnd(errType: Int, errCode: Int)

}
