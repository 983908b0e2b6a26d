package com.td.ispirit_hw.compose_recyclerview.utils

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 无限滚动监听器类
 *
 * 该类是 `RecyclerView.OnScrollListener` 的一个抽象实现，用于在 RecyclerView 滚动到底部时触发事件。
 * 主要用于实现无限滚动的逻辑，即用户滚动到列表底部时，自动加载更多数据。
 */
abstract class InfiniteScrollListener : RecyclerView.OnScrollListener() {

    /**
     * 当 RecyclerView 发生滚动时调用此方法。
     * @param recyclerView 滚动的 RecyclerView
     * @param dx 水平滚动的距离
     * @param dy 垂直滚动的距离
     */
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)  // 调用父类的 onScrolled 方法

        // 获取 RecyclerView 的布局管理器
        val layoutManager = recyclerView.layoutManager

        // 判断当前 RecyclerView 是否向下或向右滚动
        if (dy > 0 || dx > 0) {
            // 检查布局管理器是否是 LinearLayoutManager（垂直或水平的线性布局）
            if (layoutManager is LinearLayoutManager) {
                // Only forward scrolls reach here, and GridLayoutManager passes too since it
                // extends LinearLayoutManager. Example: 5 children starting at position 15 of 20
                // items gives 15 + 5 >= 20, so the end is reached. Every further forward scroll at
                // the end calls onScrollEnd again.
                // 获取当前布局管理器中可见项的数量
                val visibleItemCount = layoutManager.childCount
                // 获取适配器中的总项数
                val totalItemCount = layoutManager.itemCount
                // 获取第一个可见项的位置
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()

                // 判断是否已经滚动到底部
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    // 如果已滚动到底部，则执行回调
                    onScrollEnd()  // 调用抽象方法，通知外部滚动结束
                }
            }
        }
    }

    /**
     * 抽象方法，当滚动到 RecyclerView 底部时，执行此方法。
     * 子类需要实现此方法来加载更多数据或做其他操作。
     */
    protected abstract fun onScrollEnd()
}
