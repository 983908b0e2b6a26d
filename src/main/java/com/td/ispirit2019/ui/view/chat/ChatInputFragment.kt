/*
 * Provides fragment_chat_input as its layout and performs no setup in initView.
 */
package com.td.ispirit2019.ui.view.chat

import com.td.core.TDBaseFragment
import com.td.ispirit_hw.R

class ChatInputFragment : TDBaseFragment() {

    override fun setResourceId(): Int = R.layout.fragment_chat_input

    override fun initView() {
    }
}
