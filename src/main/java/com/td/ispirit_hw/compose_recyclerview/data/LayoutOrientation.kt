package com.td.ispirit_hw.compose_recyclerview.data

/**
 * 布局方向的枚举类，代表布局的水平和垂直方向
 *
 * 这个枚举类提供了布局方向的选项，可以是水平方向或垂直方向。
 */
enum class LayoutOrientation {
    /**
     * A when over this enum is exhaustive with just these two branches.
     */
    Horizontal,   // 水平方向
    Vertical      // 垂直方向
}
