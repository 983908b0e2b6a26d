/*
 * Single shared object that reacts to the long link coming up by starting the key exchange that
 * leads to IM login.
 */
package com.td.ispirit2019.im.manager

import com.td.ispirit2019.im.task.CryptKeyTask
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil

class IMSocketManager {
    companion object{
        /**
         * The one instance is created on first access and reused afterwards.
         */
        val instances: IMSocketManager by lazy {
            IMSocketManager()
        }
    }

    fun onServiceConnected() {
        AppUtil.log("im", "IM longLink connected")
        // Opens the handshake chain: CryptKeyTask, on success, sends LoginTask.
        MarsServiceProxy.instant.send(CryptKeyTask())
    }

}
