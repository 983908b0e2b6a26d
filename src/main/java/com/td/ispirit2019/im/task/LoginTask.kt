/*
 * Second handshake step, queued by CryptKeyTask once the shared key exists. It sends the user id
 * and session string, encrypted, and handles the encrypted reply. On success it marks IM
 * connected, requests recent conversations and posts a state-refresh event. On failure it resyncs
 * the app session and then brings the Mars service back to the foreground.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.td.ispirit2019.chat.event.MessageEvent
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.Login
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit2019.base.BaseApplication
import com.tencent.mars.xlog.Log
import java.io.IOException
import org.greenrobot.eventbus.EventBus

class LoginTask : BaseTask() {
    private val TAG="LoginTask"

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun cmdID(): Int {
        return Imtype.PbLoginCmdID.CID_PBLOGIN_REQ_VALUE
    }

    /**
     * Login itself cannot require authentication, so this stores false.
     */
    override fun setNeedAuthed(): BaseTask {
        getProperties().putBoolean("need_authed", false)
        return this
    }

    /**
     * Decrypt and parse errors are not caught here, unlike in CryptKeyTask.
     */
    override fun buf2resp(buf: ByteArray): Int {
        val loginRsp =
            Login.LoginRsp.parseFrom(CryptoManager.getInstance().aesGcmDecrypt(buf))
        // This is the only place shown where im_connection becomes true.
        if (loginRsp.type == Imtype.LoginType.LT_SUCCEED) {
            AppUtil.log(TAG, "IM登录成功")
            DataManager.im_connection = true
            MarsServiceProxy.instant.send(RequestRecentTask())
            EventBus.getDefault().post(MessageEvent(MessageEvent.Event.REFRESH_IM_STATE))
        } else {
            AppUtil.log(TAG, "IM登录失败,失败原因" + loginRsp.message.toStringUtf8())
            // Both callbacks clear appIsSyncSession, so whichever way the sync ends, the flag is
            // reset.
            AppUtil.syncSession(
                object : AppUtil.SyncSessionCallback {
                    override fun syncSuccess() {
                        try {
                            BaseApplication.appIsSyncSession = false
                            // Runs only after a successful sync, and any error thrown by the proxy
                            // is only printed.
                            MarsServiceProxy.instant.setForeground(1)
                        } catch (tr: Throwable) {
                            tr.printStackTrace()
                        }
                    }

                    override fun syncError() {
                        BaseApplication.appIsSyncSession = false
                    }
                })
        }
        return 0
    }

    /**
     * Uses the current user id and AppUtil.session, so both must be set before this runs. The
     * version field is fixed at 1.0 and the client type is Android.
     */
    override fun req2buf(): ByteArray {
        val loginReq = Login.LoginReq.newBuilder().setUid(DataManager.current_id)
            .setSessionId(ByteString.copyFromUtf8(AppUtil.session))
            .setVersion(1.0)
            .setClient(Imtype.ClientType.CT_ANDROID).build()
        val body = ByteArray(loginReq.serializedSize)
        val cos = CodedOutputStream.newInstance(body)
        try {
            loginReq.writeTo(cos)
            Log.i(
                TAG, "开始登陆IM userId:%d", DataManager.current_id
            )
            // Encryption depends on the key computed in CryptKeyTask.buf2resp.
            return CryptoManager.getInstance().aesGcmEncrypt(body)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // An empty body is reached only when writeTo throws.
        return ByteArray(0)
    }
}
