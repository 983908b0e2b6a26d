/*
 * Screen that shows the activity_chat1 layout and sets up nothing further in initView.
 */
package com.td.ispirit2019.ui.view.chat

import com.td.core.TDBaseActivity
import com.td.ispirit_hw.R

class ChatActivity : TDBaseActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_chat1
    }

    override fun initView() {
    }
}
