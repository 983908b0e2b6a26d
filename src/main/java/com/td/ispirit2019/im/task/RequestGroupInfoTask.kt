/*
 * Requests a group's details for a session and rebuilds a local Group record from the encrypted
 * reply. It decides the group type from the session suffix, stores the members as one comma-joined
 * string and adds a pinyin name for sorting or search. After saving the record, it queues a
 * history sync for the session and then calls removeMessageList for it.
 */
package com.td.ispirit2019.im.task

import com.github.promeg.pinyinhelper.Pinyin
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.td.ispirit2019.chat.ChatDataCore
import com.td.ispirit2019.manager.CryptoManager
import com.td.ispirit2019.manager.DaoManager
import com.td.ispirit2019.proto.Group
import com.td.ispirit2019.proto.Imtype
import com.td.ispirit2019.proxy.MarsServiceProxy
import com.td.ispirit2019.util.ChatUtil

class RequestGroupInfoTask(private val sessionId: String) : BaseTask() {

    override fun onTaskEnd(errType: Int, errCode: Int) {

    }

    override fun isNeedACk(): Boolean {
        return true
    }

    override fun cmdID(): Int {
        return Imtype.PbGroupCmdID.CID_PBGROUP_INFO_REQ_VALUE
    }

    /**
     * There is no try block, so a failed decrypt or parse propagates out of this method.
     */
    override fun buf2resp(buf: ByteArray): Int {
        val groupInfo = Group.GroupInfo.parseFrom(CryptoManager.getInstance().aesGcmDecrypt(buf))
        val group = com.td.ispirit2019.model.Group()
        group.group_id = ChatUtil.getIdWithSessionId(sessionId)
        // A session ending in "imgroup" is stored as "im", and every other session as "disc".
        if (sessionId.endsWith("imgroup"))
            group.type = "im"
        else
            group.type = "disc"
        // Members [3, 7] become "3,7,", so the string always ends with a comma when there are
        // members.
        var userList = StringBuilder()
        for (user in groupInfo.memberList) {
            userList.append("$user,")
        }
        group.group_uid = userList.toString()
        group.group_name = groupInfo.name.toStringUtf8()
        // memberCount is the size of the repeated member list, so it matches the number of ids in
        // group_uid.
        group.group_num = groupInfo.memberCount
        // An empty separator joins the syllables with nothing between them.
        group.group_name_pinyin = Pinyin.toPinyin(group.group_name, "")
        group.group_creator = groupInfo.creatorId.toString()
        group.group_subject = groupInfo.subject.toStringUtf8()
        group.remark = groupInfo.remark.toStringUtf8()
        DaoManager.getInstance().saveGroup(group)

        // Queued only after saveGroup, so the history sync runs with the group record already
        // stored.
        val syncHistoryTask = SyncHistoryTask(sessionId, 0, 10)
        MarsServiceProxy.instant.send(syncHistoryTask)
        ChatDataCore.instant.removeMessageList(sessionId)
        return 0
    }

    /**
     * The request holds only the session bytes, and is encrypted like the other post-login tasks.
     */
    override fun req2buf(): ByteArray {
        val groupRequest = Group.GroupReq.newBuilder().setSession(ByteString.copyFromUtf8(sessionId)).build()
        val body = ByteArray(groupRequest.serializedSize)
        val cos = CodedOutputStream.newInstance(body)
        groupRequest.writeTo(cos)

        return CryptoManager.getInstance().aesGcmEncrypt(body)
    }
}
