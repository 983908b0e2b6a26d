/*
 * Adapter that inflates item_chat_history for every view type over a list of Message. Binding is
 * empty, so each row keeps its layout defaults.
 */
package com.td.ispirit2019.ui.view.chat

import com.td.core.base.TDBaseRecyclerAdapter
import com.td.core.base.TDBaseViewHolder
import com.td.ispirit2019.model.Message
import com.td.ispirit_hw.R

class MyChatHistoryRecyclerViewAdapter(
        data: List<Message>
) : TDBaseRecyclerAdapter<Message>(data) {

    override fun getResourceId(viewType: Int): Int {
        return R.layout.item_chat_history
    }

    override fun onBindViewHolder(holder: TDBaseViewHolder, position: Int) {

    }

}
