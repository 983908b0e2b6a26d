/*
 * Base for chat message rows. The public bindData(message, showTime) sets up the shared parts of a
 * row: the timestamp label, the selection checkbox, the long-press on the content and the avatar.
 * It then calls the subclass's abstract bindData(message) for the message body. The owner sets
 * isSelect before binding and registers one ItemLongClick through setLongClick. That listener
 * receives long presses, resend requests, avatar taps and checkbox taps. Rows whose msgType is 7
 * never show a timestamp or checkbox.
 */
package com.td.ispirit2019.chat.chatview.baseview

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.td.ispirit2019.base.BaseApplication
import com.td.ispirit2019.bitmaptransformation.GlideCircleTransform
import com.td.ispirit2019.chat.ForwordService
import com.td.ispirit2019.chat.util.DateUtil
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.util.AppUtil
import com.td.ispirit_hw.R

abstract class ChatBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * 是否在播放语音
     * */
    var isPlayVoice = false
    /**
     * 是否已選擇
     * */
    var isSelect = false
    /**
     * 是否顯示已讀/未讀
     * */
    var showReadState = true
    /**
     * 長按監聽器
     * */
    private var longClick: ItemLongClick? = null

    var groupMemberList = listOf<String>()

    /**
     * Every call to these callbacks goes through a nullable reference, so events are dropped until
     * setLongClick has been called.
     */
    interface ItemLongClick {
        fun longClick(message: Message)

        fun reSendMsg(msg: Message)

        fun avatarClick(userId:Int)

        fun onSelectClick(checked: Boolean, message: Message)
    }

    fun bindData(message: Message, showTime: Boolean) {
        itemView.findViewById<AppCompatTextView>(R.id.item_chat_tv_time).run {
            if (showTime) {
                // msgType 7 hides the timestamp even when showTime asks for it.
                if (message.msgType == 7) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    text = DateUtil.formatTimestamps(message.msgTime)
                }
            } else {
                visibility = View.GONE
            }
        }
        val box = itemView.findViewById<AppCompatCheckBox>(R.id.item_chat_select)
        box.run {
            // The checkbox is visible only when isSelect is true and msgType is not 7. Its checked
            // state is still set below while it is hidden.
            if (isSelect) {
                if (message.msgType == 7) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            } else {
                visibility = View.GONE
            }
            // The box is checked when ForwordService has this msgId queued for forwarding.
            isChecked = !ForwordService.instance.lacksMessage(message.msgId)
        }
        // The safe call means layouts without item_chat_rl_content get no long-press. Returning
        // true consumes the press, so no click follows it.
        itemView.findViewById<ViewGroup>(R.id.item_chat_rl_content)?.setOnLongClickListener {
            longClick?.longClick(message)
            return@setOnLongClickListener true
        }
        // An exception from avatar loading or the subclass body is printed and swallowed, which
        // can leave the row partly bound. The checkbox listener below is still attached.
        try {
            setAvatar(message.talkId)
            bindData(message)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // CompoundButton toggles itself before its click listener runs, so box.isChecked is
        // already the new state.
        box.setOnClickListener {
            longClick?.onSelectClick(box.isChecked, message)
        }
    }

    protected abstract fun bindData(message: Message)

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    fun setLongClick(itemLongClick: ItemLongClick) {
        longClick = itemLongClick
    }


    fun reSendMsg(msg: Message) {
        longClick?.reSendMsg(msg)
    }

    private fun setAvatar(userId: Int) {
        val imageView = itemView.findViewById<AppCompatImageView>(R.id.item_chat_iv_user_avater)
        // An unknown user returns early, leaving the image and click listener from the previous
        // bind in place.
        val user = DataManager.getUser(userId) ?: return

        imageView.setOnClickListener {
            longClick?.avatarClick(user.user_id)
        }
        // The avatar values "0" and "1" map to built-in icons. Any other value is treated as a
        // server attachment name.
        when (user.user_avatar) {
            "0" -> imageView.setImageResource(R.mipmap.icon_man)
            "1" -> imageView.setImageResource(R.mipmap.icon_woman)
            else -> {
                // The r parameter carries user_avatar_time. Glide keys its cache on the URL, so a
                // changed avatar time loads a fresh image instead of a cached one.
                val url = AppUtil.getLoginIp() + "/inc/attach_old.php?ATTACHMENT_ID=avatar&ATTACHMENT_NAME=" + user.user_avatar + "&DIRECT_VIEW=1&r=" + user.user_avatar_time
                // The session cookie travels as a request header. It does not affect the cache
                // key.
                val glideUrl = GlideUrl(
                    url, LazyHeaders.Builder()
                        .addHeader("Cookie", "PHPSESSID=" + AppUtil.session)
                        .build()
                )
                // Loading uses the application context, so the request is not tied to an
                // activity's lifecycle. The man icon shows while loading.
                Glide.with(BaseApplication.context)
                    .load(glideUrl)
                    .apply(RequestOptions.bitmapTransform(GlideCircleTransform()))
                    .placeholder(R.mipmap.icon_man)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .into(imageView)
            }
        }
    }
}
