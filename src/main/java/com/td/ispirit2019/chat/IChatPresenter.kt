/*
 * Declares the chat presenter's per-session actions, tied to an IChatView through IBasePresenter.
 */
package com.td.ispirit2019.chat

import com.td.ispirit2019.base.IBasePresenter
import com.td.ispirit2019.model.Message

interface IChatPresenter : IBasePresenter<IChatView> {

    /**
     * 刷新禁言状态
     */
    fun refreshDisable(sessionId: String)

    /**
     * 开始撤回消息
     */
    fun recallMessage(sessionId:String,message: Message)
}
