/*
 * Feeds a list of network address items into a RecyclerView, with one inflated item_address row
 * per entry showing its name and user name. onCreateViewHolder inflates the rows and
 * onBindViewHolder fills them. Taps are reported to the callback only as an adapter position, and
 * the caller looks the item up again from that position.
 */
package com.td.ispirit2019.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.td.ispirit_hw.R
import com.td.ispirit_hw.ui.networksetting.model.NetworkAddressItem

class AddressAdapter(
    private val items: List<NetworkAddressItem>,
    private val onItemClick: (position: Int) -> Unit
) : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    // ViewHolder缓存item视图的元素
    inner class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Views are looked up once per holder, so rebinding a recycled row only sets text.
         */
        private val tvNetworkName: TextView = itemView.findViewById(R.id.tv_network_name)
        private val tvUsername: TextView = itemView.findViewById(R.id.tv_username)

        fun bind(item: NetworkAddressItem) {
            tvNetworkName.text = item.name
            tvUsername.text = item.userName
        }
    }

    // 1. 创建ViewHolder：加载item布局
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address, parent, false)
        return AddressViewHolder(view)
    }

    // 2. 绑定数据：将数据设置到ViewHolder的视图上
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        // 设置点击事件
        holder.itemView.setOnClickListener {
            // The callback receives the position captured at bind time, not the item itself.
            onItemClick(position)
        }
    }

    // 3. 返回数据总数
    override fun getItemCount(): Int = items.size
}
