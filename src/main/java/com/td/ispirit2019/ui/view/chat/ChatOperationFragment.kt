/*
 * Fragment that inflates the fragment_chat_operation layout and does nothing further in initView.
 */
package com.td.ispirit2019.ui.view.chat

import com.td.core.TDBaseFragment
import com.td.ispirit_hw.R

class ChatOperationFragment : TDBaseFragment() {

    override fun setResourceId(): Int {
        return R.layout.fragment_chat_operation
    }

    override fun initView() {

    }
}
