package com.td.ispirit_hw.compose_recyclerview.data

/**
 * 条目拖拽的设置，由 ComposeRecyclerView 的 itemComposeLongClick 填写。
 *
 * @property isLongPressDragEnabled 长按条目时是否开始拖拽
 */
class ItemTouchHelperConfig(
    var isLongPressDragEnabled: Boolean = false
)
