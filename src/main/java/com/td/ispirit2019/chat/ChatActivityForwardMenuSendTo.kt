/*
 * Menu item listener that passes the tapped position straight to ChatActivity.sendTo, unchanged.
 */
package com.td.ispirit2019.chat

import com.td.ispirit2019.ui.dialog.ListDialog

class ChatActivityForwardMenuSendTo(private val activity:ChatActivity):ListDialog.OnItemClickListener{
    override fun onItemClick(position: Int) {
        activity.sendTo(position)
    }

}
