/*
 * Runs the action picked from a message's menu. The tapped label is read from messageManagerMenu
 * and compared with the localized strings for copy, forward, recall, quote and collect. Because
 * matching is by text, the menu list must be built from the same string resources, and a label
 * matching none of them does nothing. Recall and collect run in the activity's lifecycleScope and
 * react to each string emitted by a flow from activity.viewModel.
 */
package com.td.ispirit2019.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.td.ispirit2019.manager.DataManager
import com.td.ispirit2019.model.Message
import com.td.ispirit2019.ui.dialog.ListDialog
import com.td.ispirit2019.util.ChatUtil
import com.td.ispirit2019.util.InputMethodUtils
import com.td.ispirit2019.util.ToastUtil
import com.td.ispirit_hw.R
import kotlinx.coroutines.launch

class ChatMoreDialogListener(
    private val messageManagerMenu: ArrayList<String>,
    private val activity: ChatActivity,
    private val message: Message
) :
    ListDialog.OnItemClickListener {
    override fun onItemClick(position: Int) {
        // Position must be a valid index into messageManagerMenu, or this lookup throws.
        val name = messageManagerMenu[position]
        if (name == activity.getString(R.string.copy)) {
            val clipboard =
                activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager;
            // Copies message.content as plain text under the label "text".
            val clip = ClipData.newPlainText("text", message.content);
            clipboard.setPrimaryClip(clip)
            ToastUtil.showShort(activity.getString(R.string.tip_copy_to_clipboard))
        } else if (name == activity.getString(R.string.forward)) {
            InputMethodUtils.hideKeyboard(activity)
            activity.chatAdapter.isSelect = true
            activity.showSend()
            // Clearing first makes this message the only selected one when select mode opens;
            // notifyDataSetChanged then redraws every row in select mode.
            ForwordService.getInstance().clearForwordMsgs()
            ForwordService.getInstance().addForwordMsg(message)
            activity.chatAdapter.notifyDataSetChanged()
        } else if (name == activity.getString(R.string.recall)) {
            // Set before the recall request is sent; it is true only for msgType 1 or 10.
            message.isRecallEdit =
                message.msgType == 1 || message.msgType == 10
            activity.lifecycleScope.launch {
                activity.viewModel.recallMessage(activity.sessionId, message)
                    .collect {
                        // An empty emitted string counts as success and refreshes the list; any
                        // other string is shown as a toast.
                        if (TextUtils.isEmpty(it)) {
                            activity.chatAdapter.notifyDataSetChanged()
                        } else {
                            ToastUtil.showShort(it)
                        }

                    }
            }
        } else if (name == activity.getString(R.string.quote)) {
            activity.findViewById<ConstraintLayout>(R.id.chat_quote).visibility = View.VISIBLE
            var name = DataManager.getUser(message.talkId)?.user_name
            // The quote line is the sender's user_name, looked up by talkId, followed by the
            // message as ChatUtil renders it for its type.
            val quoteName = name + ": " + ChatUtil.getShowByMsgType(message.msgType, message.content)
            activity.findViewById<AppCompatTextView>(R.id.quote_text).text = quoteName
            // Records the quoted message id on the activity.
            activity.currentQuoteMsgId = message.msgId
            //当前是否处于语音模式
            if (activity.mEmotionKeyboard.isDisable()) {
                activity.mEmotionKeyboard.hideVoiceLayout(false)
            } else {
                activity.mEmotionKeyboard.hideVoiceLayout(true)
            }
        } else if (name == activity.getString(R.string.collect)) {
            activity.lifecycleScope.launch {
                // Every string the collection flow emits is shown as a short toast.
                activity.viewModel.collectionFile(message.msgId, activity.sessionId).collect {
                    ToastUtil.showShort(it)
                }
            }
        }
    }


}
