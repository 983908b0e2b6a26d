/*
 * Runs the first step of the IM handshake. It sends the user name and the local public key in
 * plain protobuf, because no shared key exists yet. On a successful reply it derives the shared
 * AES key and queues LoginTask. The connection flag stays false on every path here, and only
 * LoginTask sets it true.
 */
package com.td.ispirit2019.im.task

import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.google.protobuf.InvalidProtocolBufferException
import com.td.core.ext.getMMKVString
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proto.Login
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.AppUtil
import java.io.IOException

class CryptKeyTask : BaseTask() {

    /**
     * Marks the IM connection down as soon as a handshake starts.
     */
    init {
        DataManager.im_connection = false
    }

    private val TAG = "CryptKeyTask"

    /**
     * Overridden so that this pre-login request is sent without authentication.
     */
    override fun setNeedAuthed(): BaseTask {
        getProperties().putBoolean("need_authed", false)
        return this
    }

    override fun onTaskEnd(errType: Int, errCode: Int) {
    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun cmdID(): Int {
        return Imtype.PbLoginCmdID.CID_PBLOGIN_SECRET_REQ_VALUE
    }

    /**
     * Every branch sets im_connection false. Only SST_SUCCEED continues to login, and SST_EXIST or
     * any other status stops the chain. A malformed reply is logged and still returns 0.
     */
    override fun buf2resp(buf: ByteArray): Int {
        try {
            val rsp = Login.SecretRsp.parseFrom(buf)
            val status=rsp.status
            if (status== Imtype.SecretStatusType.SST_SUCCEED){
                AppUtil.log(TAG, "get secretKey success,start send login task")
                DataManager.im_connection = false
                // The key must be computed before LoginTask is sent, since LoginTask encrypts its
                // body with it.
                CryptoManager.getInstance().ComputeKey(rsp.pubkey.toByteArray())
                MarsServiceProxy.instant.send(LoginTask())
            }else if (status== Imtype.SecretStatusType.SST_EXIST){
                AppUtil.log(TAG, "the secretKey is exist, do not send login reqeust")
                DataManager.im_connection = false
            }else {
                DataManager.im_connection = false
                AppUtil.log(TAG, "get secretKey error,please replay")
            }
        } catch (e: InvalidProtocolBufferException) {
            e.printStackTrace()
        }
        return 0
    }

    /**
     * The request body is not encrypted, unlike the requests of later tasks.
     */
    override fun req2buf(): ByteArray {
        AppUtil.log(TAG, "start send secret key")
        val name = this.getMMKVString("login_username", "")
        val secretReq = Login.SecretReq.newBuilder().setName(name)
            .setPubkey(ByteString.copyFrom(CryptoManager.getInstance().getPubkey())).build()
        // The buffer is sized exactly from serializedSize, so writeTo fills it completely.
        val array = ByteArray(secretReq.serializedSize)
        val cos = CodedOutputStream.newInstance(array)
        try {
            secretReq.writeTo(cos)
            return array
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // An empty body is returned only if serialization throws.
        return ByteArray(0)
    }
}
