/*
 * Resolves the app's user-facing text (read and download states, weekday names, recall notices,
 * conversation-list previews and device-binding messages) into constants on the StringConfig
 * companion, along with a map of supported language tags to their display names. Every value
 * except LANGUAGE_MAP comes from TDApplication.TD_CONTEXT.getString, so that context must be
 * usable before any member is first read.
 */
package com.td.ispirit2019.config

import com.td.core.TDApplication
import com.td.ispirit_hw.R

/**
 * 项目所有需要配置的字符串
 */
class StringConfig {
    /**
     * All of these vals are initialized together the first time the companion is accessed, so they
     * keep the wording of the locale active at that moment, and a later language switch does not
     * refresh them.
     */
    companion object {

        //支持的语言及其显示名称
        val LANGUAGE_MAP = mapOf(Pair("zh-CN", "简体中文"), Pair("en-US", "English"))

        //消息读取状态
        //已读
        val READ = TDApplication.TD_CONTEXT.getString(R.string.chat_read)

        //未读
        val UNREAD = TDApplication.TD_CONTEXT.getString(R.string.chat_unread)

        //全部已读
        val ALLREAD = TDApplication.TD_CONTEXT.getString(R.string.all_read)
        //下载及接收状态
        val DOWNLOADED = TDApplication.TD_CONTEXT.getString(R.string.downloaded)
        /**
         * UNDOWNLOAD is the opposite state to DOWNLOADED, and the wording of both lives in string
         * resources, not here.
         */
        val UNDOWNLOAD = TDApplication.TD_CONTEXT.getString(R.string.not_download)
        val RECEIVED = TDApplication.TD_CONTEXT.getString(R.string.receviced)
        val ALLRECEIVED = TDApplication.TD_CONTEXT.getString(R.string.all_received)

        //今天
        val TODAY = TDApplication.TD_CONTEXT.getString(R.string.today)
        //昨天
        val YESTERDAY = TDApplication.TD_CONTEXT.getString(R.string.yesterday)
        //周一
        val MONDAY = TDApplication.TD_CONTEXT.getString(R.string.monday)
        //周二
        val TUESDAY = TDApplication.TD_CONTEXT.getString(R.string.tuesday)
        //周三
        val WEDNESDAY = TDApplication.TD_CONTEXT.getString(R.string.wednesday)
        //周四
        val THRUSDAY = TDApplication.TD_CONTEXT.getString(R.string.thursday)
        //周五
        val FRIDAY = TDApplication.TD_CONTEXT.getString(R.string.friday)
        //周六
        val SATURDAY = TDApplication.TD_CONTEXT.getString(R.string.saturday)
        //周日
        val SUNDAY = TDApplication.TD_CONTEXT.getString(R.string.sunday)
        //返回
        val GOBACK = TDApplication.TD_CONTEXT.getString(R.string.goback)
        //艾特所有

        val ATALL = TDApplication.TD_CONTEXT.getString(R.string.at_all)
        //消息撤回
        val RECALLSELF = TDApplication.TD_CONTEXT.getString(R.string.tip_recall_byself)
        /**
         * The two recall texts come from separate resources, tip_recall_byself and recall_other,
         * so each must be edited on its own.
         */
        val RECALLOTHER = TDApplication.TD_CONTEXT.getString(R.string.recall_other)

        //会话列表消息最新的一条是图片类型的
        val IMAGE_S = TDApplication.TD_CONTEXT.getString(R.string.image_s)

        //会话列表消息最新的一条是语音类型的
        val VOICE_S = TDApplication.TD_CONTEXT.getString(R.string.voice_s)

        //会话列表消息最新的一条是文件类型的
        val FILE_S = TDApplication.TD_CONTEXT.getString(R.string.file_s)

        //会话列表消息最新的一条是图文类型的
        val IMAGE_TEXT_S = TDApplication.TD_CONTEXT.getString(R.string.image_text_s)

        //会话列表消息最新的一条是位置类型的
        val LOCATION_S = TDApplication.TD_CONTEXT.getString(R.string.location_s)

        //会话列表消息最新的一条是艾特全体成员或艾特我的
        val AT_ALL_S = TDApplication.TD_CONTEXT.getString(R.string.at_all_s)
        /**
         * AT_ME_S is the second of the two mention previews described above and is paired with
         * AT_ALL_S.
         */
        val AT_ME_S = TDApplication.TD_CONTEXT.getString(R.string.at_me_s)

        val RELOGIN = TDApplication.TD_CONTEXT.getString(R.string.relogin)

        /**
         * If any getString call here throws, the whole companion fails to initialize, and every
         * constant becomes unreachable, not only this one.
         */
        val OADEFAULTNAME = TDApplication.TD_CONTEXT.getString(R.string.oa_address_default_name)

        //设备被占用
        val DEVICES_OCCUPIED = TDApplication.TD_CONTEXT.getString(R.string.devices_occupy)
        //设备数超出个数
        val DEVICES_EXCEED = TDApplication.TD_CONTEXT.getString(R.string.devices_exceed)
        //设备被占用人员
        val DEVICES_OCC_USER = TDApplication.TD_CONTEXT.getString(R.string.devices_occ_user)
        //绑定成功
        val BINDING_SUCCESS = TDApplication.TD_CONTEXT.getString(R.string.binding_success)

    }
}
