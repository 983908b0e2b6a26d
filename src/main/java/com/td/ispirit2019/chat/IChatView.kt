package com.td.ispirit2019.chat

import com.td.ispirit2019.base.IBaseView

/**
 * View side of ChatPresenter.
 */
interface IChatView : IBaseView {

    /**
     * type 0: the whole group is banned for this user; 1: per-member bans, endTime is this user's
     * ban end (0 = not banned); 2: the ban state could not be read.
     */
    fun banned(type: Int, endTime: Int)

    /**
     * 刷新聊天列表
     */
    fun refreshChatList()
}
