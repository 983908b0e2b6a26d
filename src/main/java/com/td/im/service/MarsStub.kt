/*
 * MarsStub is the binder handed to clients and also the callback for the Mars app, stn and sdt
 * layers. send builds an StnLogic.Task from a Bundle, stores the client's MarsTaskWrapper in a
 * static map under the task id and starts the task. Mars then calls req2Buf to fill the request,
 * buf2Resp to decode the reply and onTaskEnd, which removes the entry. Server pushes and local
 * reports go to the registered filters. Long-link state is cached so that a filter registered late
 * still learns it is connected.
 */
package com.td.im.service

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import com.td.im.MarsPushMessageFilter
import com.td.im.MarsService
import com.td.im.MarsTaskWrapper
import com.tencent.mars.BaseEvent
import com.tencent.mars.Mars
import com.tencent.mars.app.AppLogic
import com.tencent.mars.sdt.SdtLogic
import com.tencent.mars.stn.StnLogic
import com.tencent.mars.xlog.Log
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue

class MarsStub(private val context: Context?) : MarsService.Stub(), StnLogic.ICallBack, SdtLogic.ICallBack,
    AppLogic.ICallBack {

    companion object {
        private const val TAG = "MarsStub"
        /**
         * Static, so every MarsStub shares it; an entry lives from send until onTaskEnd, cancel,
         * or a RemoteException in buf2Resp removes it.
         */
        private val TASK_ID_TO_WRAPPER: MutableMap<Int, MarsTaskWrapper> = ConcurrentHashMap()
        val DEVICE_NAME = Build.MANUFACTURER + "-" + Build.MODEL

        /**
         * Reassigning this only affects stubs built afterwards, because info copies the value at
         * construction.
         */
        var DEVICE_TYPE = "android-" + Build.VERSION.SDK_INT
    }

    private val accountInfo = AppLogic.AccountInfo()
    private val info = AppLogic.DeviceInfo(DEVICE_NAME, DEVICE_TYPE)
    /**
     * registerPushMessageFilter clears the queue before adding, so after each registration it
     * holds one filter; the concurrent queue allows iteration while it is being replaced.
     */
    private val filters: ConcurrentLinkedQueue<MarsPushMessageFilter> = ConcurrentLinkedQueue()

    /**
     * Returns the app files directory path, or null when there is no context or creating it
     * throws.
     */
    override fun getAppFilePath(): String? {
        val ctx = context ?: return null
        return try {
            val file = ctx.filesDir
            if (!file.exists()) {
                file.createNewFile()
            }
            file.toString()
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            null
        }
    }

    override fun getAccountInfo(): AppLogic.AccountInfo {
        return accountInfo
    }

    override fun getDeviceType(): AppLogic.DeviceInfo {
        return info
    }

    override fun reportSignalDetectResults(resultsJson: String) {
        // Signal-detect results go through onPush as UTF-8 bytes under command id 10005, the same
        // path a server push takes.
        onPush(10005, resultsJson.toByteArray(StandardCharsets.UTF_8))
    }

    /**
     * Returns the login status of the first filter that answers; a RemoteException moves on to the
     * next filter, and with no filters the answer is false.
     */
    override fun makesureAuthed(): Boolean {
        for (it in filters) {
            try {
                return it.loginStatus
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
        return false
    }

    override fun onPush(cmdid: Int, data: ByteArray?) {
        // stop at the first filter that consumes the push
        for (it in filters) {
            try {
                // A null payload is passed as an empty array, so filters never see null; if every
                // filter declines or throws, the push is dropped.
                if (data == null) {
                    if (!it.onRecv(cmdid, ByteArray(0))) {
                        continue
                    }
                } else {
                    if (!it.onRecv(cmdid, data)) {
                        continue
                    }
                }
                return
            } catch (e: RemoteException) {
                e.printStackTrace()
            }
        }
    }

    override fun req2Buf(
        taskID: Int,
        userContext: Any?,
        reqBuffer: ByteArrayOutputStream,
        errCode: IntArray,
        channelSelect: Int
    ): Boolean {
        // An unknown or cancelled task id writes nothing and reports failure.
        val wrapper = TASK_ID_TO_WRAPPER[taskID] ?: return false
        try {
            reqBuffer.write(wrapper.req2buf())
            return true
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return false
    }

    override fun buf2Resp(
        taskID: Int,
        userContext: Any?,
        respBuffer: ByteArray,
        errCode: IntArray,
        channelSelect: Int
    ): Int {
        // On a RemoteException the entry is dropped here, so the later onTaskEnd finds no wrapper
        // and only logs a warning.
        val wrapper = TASK_ID_TO_WRAPPER[taskID] ?: return StnLogic.RESP_FAIL_HANDLE_TASK_END
        try {
            return wrapper.buf2resp(respBuffer)
        } catch (e: RemoteException) {
            TASK_ID_TO_WRAPPER.remove(taskID)
        }
        return StnLogic.RESP_FAIL_HANDLE_TASK_END
    }

    override fun onTaskEnd(taskID: Int, userContext: Any?, errType: Int, errCode: Int): Int {
        // The entry is removed before the wrapper is called, so it is freed even if the callback
        // throws; 0 is returned in every case.
        val wrapper = TASK_ID_TO_WRAPPER.remove(taskID)
        if (wrapper == null) {
            Log.w(TAG, "stn task onTaskEnd callback may fail, null wrapper, taskID=%d", taskID)
            return 0
        }
        try {
            wrapper.onTaskEnd(errType, errCode)
        } catch (e: RemoteException) {
            e.printStackTrace()
        }
        return 0
    }

    // pass the long link state on to the filters as login status
    override fun reportConnectInfo(status: Int, longlinkstatus: Int) {
        // Cached for registerPushMessageFilter; each filter's loginStatus is true only for
        // StnLogic.CONNECTED.
        longLinkStatus = longlinkstatus
        for (it in filters) {
            it.loginStatus = (longlinkstatus == StnLogic.CONNECTED)
        }
    }

    /**
     * Volatile so a status written by reportConnectInfo is seen by reads on other threads.
     */
    @Volatile
    private var longLinkStatus = 0

    override fun getLongLinkIdentifyCheckBuffer(
        identifyReqBuf: ByteArrayOutputStream,
        hashCodeBuffer: ByteArrayOutputStream,
        reqRespCmdID: IntArray
    ): Int {
        // Every time Mars asks for an identify buffer, all filters are told the link is up, and
        // both buffers are left empty.
        for (it in filters) {
            it.onConnected()
        }
        // no identify step is needed
        return StnLogic.ECHECK_NEVER
    }

    override fun requestDoSync() {

    }

    /**
     * Task profiles reach the filters through onPush under command id 10004.
     */
    override fun reportTaskProfile(taskString: String) {
        //上报网络质量到app
        onPush(10004, taskString.toByteArray(StandardCharsets.UTF_8))
    }

    override fun trafficData(send: Int, recv: Int) {
    }

    override fun requestNetCheckShortLinkHosts(): Array<String> {
        return arrayOf()
    }
    override fun onLongLinkIdentifyResp(
        buffer: ByteArray,
        hashCodeBuffer: ByteArray
    ): Boolean {
        return false
    }


    override fun ondestory() {

        Mars.onDestroy()
    }

    override fun makesureLongLinkConnected() {
        StnLogic.makesureLongLinkConnected()
    }

    override fun onNewDns(host: String): Array<String>? {
        return null
    }

    override fun send(taskWrapper: MarsTaskWrapper, taskProperties: Bundle): Int {
        val task = StnLogic.Task(1, 0, "", null)
        // some opts we could set
        val host = taskProperties.getString("host")
        val cgiPath = taskProperties.getString("cgi_path")
        task.shortLinkHostList = ArrayList()
        // A missing "host" key puts null into the list.
        task.shortLinkHostList.add(host)
        task.cgi = cgiPath
        task.retryCount = -1
        // getBoolean defaults to false, so an absent "need_ack" makes the task send-only.
        task.sendOnly = !taskProperties.getBoolean("need_ack")
        task.needAuthed = taskProperties.getBoolean("need_authed")
        task.channelSelect = 2
        // -1 marks an absent key and keeps the cmd id set by the Task constructor.
        val cmdID = taskProperties.getInt("cmd_id", -1)
        if (cmdID != -1) {
            task.cmdID = cmdID
        }
        // Stored before startTask so that req2Buf can already find the wrapper when Mars asks for
        // the request.
        TASK_ID_TO_WRAPPER[task.taskID] = taskWrapper
        Log.i(TAG, "now start task with id %d", task.taskID)
        StnLogic.startTask(task)
        return task.taskID
    }

    override fun cancel(taskID: Int) {
        Log.d(TAG, "cancel wrapper with taskID=%d using stn stop", taskID)
        // If the task already ended, onTaskEnd removed the entry and this remove does nothing.
        StnLogic.stopTask(taskID)
        TASK_ID_TO_WRAPPER.remove(taskID)
    }


    override fun registerPushMessageFilter(filter: MarsPushMessageFilter) {
        Log.i(TAG, "registerPushMessageFilter")
        filters.clear()
        filters.add(filter)
        // A filter registered after the long link came up still hears that it is connected.
        if (longLinkStatus == StnLogic.CONNECTED) {
            filter.loginStatus = true
            filter.onConnected()
        }
    }

    override fun unregisterPushMessageFilter(filter: MarsPushMessageFilter) {
        Log.i(TAG, "unregisterPushMessageFilter")
        filters.remove(filter)
    }

    override fun setAccountInfo(uin: Long, userName: String) {
        // Mutates the object getAccountInfo returns, so Mars sees the new values on its next
        // query.
        accountInfo.uin = uin
        accountInfo.userName = userName
    }

    override fun setForeground(isForeground: Int) {
        // Only 1 means foreground; any other value reports background.
        BaseEvent.onForeground(isForeground == 1)
    }

    override fun setNetworkChange() {
        BaseEvent.onNetworkChange()
    }

    override fun getClientVersion(): Int {
        // Matches the client version the service passes to StnLogic.setClientVersion.
        return 1;
    }

    override fun isLogoned(): Boolean {
        return false
    }
}
