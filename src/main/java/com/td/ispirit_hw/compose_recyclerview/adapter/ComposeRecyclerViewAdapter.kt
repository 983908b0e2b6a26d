/*
 * Backs a RecyclerView with ComposeView rows. submitList copies the data into a private list, and
 * moveItem reorders that list during a drag. Each bind sets the row's Compose content from the
 * item at that position.
 */
package com.td.ispirit_hw.compose_recyclerview.adapter

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 的适配器，每个条目是一个 ComposeView，内容由 itemComposeView 绘制。
 *
 * 适配器持有自己的一份条目顺序：拖拽时在这份顺序中移动条目，所以移动后重新绑定的条目仍然显示在拖到的位置。
 */
class ComposeRecyclerViewAdapter<T>(
    private val itemComposeView: @Composable (T, Int) -> Unit,
    private val itemTypeBuilder: ItemTypeBuilder? = null
) : RecyclerView.Adapter<ComposeRecyclerViewAdapter.ComposeViewHolder>() {

    /**
     * 条目类型，position 为条目在列表中的位置。
     */
    interface ItemTypeBuilder {
        fun getItemType(position: Int): Int
    }

    class ComposeViewHolder(val composeView: ComposeView) : RecyclerView.ViewHolder(composeView)

    /**
     * Separate from the caller's list and replaced as a whole by submitList.
     */
    private val items = mutableListOf<T>()

    /**
     * 用 list 替换全部条目。
     */
    fun submitList(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 把 fromPosition 的条目移到 toPosition。
     */
    fun moveItem(fromPosition: Int, toPosition: Int) {
        // Out-of-range positions do nothing instead of throwing.
        if (fromPosition !in items.indices || toPosition !in items.indices) {
            return
        }
        // Removing and then inserting puts the item exactly at toPosition: moving 0 to 2 in [A, B,
        // C, D] gives [B, C, A, D], which is what notifyItemMoved(0, 2) reports.
        val item = items.removeAt(fromPosition)
        items.add(toPosition, item)
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun getItemViewType(position: Int): Int {
        // Without a builder every row has type 0, so any row can be dragged over any other.
        return itemTypeBuilder?.getItemType(position) ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComposeViewHolder {
        val composeView = ComposeView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        return ComposeViewHolder(composeView)
    }

    override fun onBindViewHolder(holder: ComposeViewHolder, position: Int) {
        val item = items[position]
        holder.composeView.setContent {
            itemComposeView(item, position)
        }
    }

    override fun getItemCount(): Int = items.size
}
