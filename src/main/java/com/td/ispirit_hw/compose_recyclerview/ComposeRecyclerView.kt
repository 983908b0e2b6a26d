/*
 * Hosts a RecyclerView in Compose whose rows are drawn by a Compose lambda through
 * ComposeRecyclerViewAdapter, and lets rows be reordered by a long-press drag. The factory builds
 * the RecyclerView, its layout manager and an ItemTouchHelper once. The update block copies
 * dataList into the adapter each time it runs. A drag moves rows inside the adapter's own list,
 * reports each step through onMove and calls onOrderChanged once when it ends. The next update
 * restores dataList's order unless the caller has applied those steps to dataList.
 */
package com.td.ispirit_hw.compose_recyclerview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.td.ispirit_hw.compose_recyclerview.adapter.ComposeRecyclerViewAdapter
import com.td.ispirit_hw.compose_recyclerview.data.ItemTouchHelperConfig
import com.td.ispirit_hw.compose_recyclerview.data.LayoutOrientation

/**
 * 在 Compose 中使用 RecyclerView 显示 dataList，每个条目由 itemComposeView 绘制，支持长按拖拽排序。
 *
 * @param dataList 条目数据；内容变化（如 SnapshotStateList 增删）时重新提交给适配器
 * @param itemComposeView 条目内容，参数为条目和位置
 * @param itemTypeBuilder 条目类型，拖拽只在同一类型的条目之间进行
 * @param onOrderChanged 一次拖拽结束且条目位置有变化时调用，用于保存新的顺序
 * @param itemComposeLongClick 每次长按判断是否可拖拽时调用，在其中设置 isLongPressDragEnabled
 * @param onMove 条目从 fromPosition 移到 toPosition 时调用，itemType 为被拖拽条目的类型
 * @param orientation 默认线性布局的方向
 * @param configRecyclerView RecyclerView 创建后调用，可设置自己的布局管理器等
 */
@Composable
fun <T> ComposeRecyclerView(
    modifier: Modifier = Modifier,
    dataList: List<T>,
    itemComposeView: @Composable (T, Int) -> Unit,
    itemTypeBuilder: ComposeRecyclerViewAdapter.ItemTypeBuilder? = null,
    onOrderChanged: () -> Unit = {},
    itemComposeLongClick: ItemTouchHelperConfig.() -> Unit = {},
    onMove: (fromPosition: Int, toPosition: Int, itemType: Int) -> Unit = { _, _, _ -> },
    orientation: LayoutOrientation = LayoutOrientation.Vertical,
    configRecyclerView: (RecyclerView) -> Unit = {}
) {
    // Remembered without keys, so this adapter and the lambdas it received first stay for the life
    // of this call site.
    val adapter = remember { ComposeRecyclerViewAdapter(itemComposeView, itemTypeBuilder) }
    // One object serves every long-press check, so a flag set by itemComposeLongClick persists
    // until the lambda sets it again.
    val config = remember { ItemTouchHelperConfig() }

    AndroidView(
        modifier = modifier,
        factory = { context ->
            RecyclerView(context).apply {
                // orientation is read only here, because the factory runs once.
                layoutManager = LinearLayoutManager(
                    context,
                    if (orientation == LayoutOrientation.Horizontal) RecyclerView.HORIZONTAL else RecyclerView.VERTICAL,
                    false
                )
                this.adapter = adapter
                // Runs after the defaults, so a layout manager set here replaces the linear one,
                // and getMovementFlags sees it.
                configRecyclerView(this)
                ItemTouchHelper(object : ItemTouchHelper.Callback() {
                    // Set by onMove, read and cleared when the drag ends.
                    private var moved = false

                    // The lambda runs before the flag is read, so it can decide on each long
                    // press; with the defaults the flag stays false and nothing drags.
                    override fun isLongPressDragEnabled(): Boolean {
                        config.itemComposeLongClick()
                        return config.isLongPressDragEnabled
                    }

                    override fun isItemViewSwipeEnabled(): Boolean = false

                    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                        val lm = recyclerView.layoutManager
                        val dragFlags = when {
                            // GridLayoutManager extends LinearLayoutManager, so it must be tested
                            // first, or a vertical grid would allow only up and down.
                            lm is GridLayoutManager ->
                                ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                            lm is LinearLayoutManager && lm.orientation == RecyclerView.HORIZONTAL ->
                                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
                            else -> ItemTouchHelper.UP or ItemTouchHelper.DOWN
                        }
                        return makeMovementFlags(dragFlags, 0)
                    }

                    override fun onMove(
                        recyclerView: RecyclerView,
                        viewHolder: RecyclerView.ViewHolder,
                        target: RecyclerView.ViewHolder
                    ): Boolean {
                        val from = viewHolder.bindingAdapterPosition
                        val to = target.bindingAdapterPosition
                        // A position of NO_POSITION means the holder is being removed or is
                        // waiting for a reset layout, so no move is made.
                        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                            return false
                        }
                        // Items only trade places with items of the same type.
                        if (viewHolder.itemViewType != target.itemViewType) {
                            return false
                        }
                        // Dragging row 1 over row 3 calls moveItem(1, 3) and then onMove(1, 3,
                        // type); returning true keeps the dragged view in its new slot.
                        adapter.moveItem(from, to)
                        onMove(from, to, viewHolder.itemViewType)
                        moved = true
                        return true
                    }

                    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                    }

                    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
                        super.clearView(recyclerView, viewHolder)
                        // Runs once at the end of a drag, so several onMove steps give one
                        // onOrderChanged; the flag is reset first so the next drag starts clear.
                        if (moved) {
                            moved = false
                            onOrderChanged()
                        }
                    }
                }).attachToRecyclerView(this)
            }
        },
        update = {
            // Reading the list here re-runs this block whenever a snapshot list changes.
            adapter.submitList(dataList.toList())
        }
    )
}
