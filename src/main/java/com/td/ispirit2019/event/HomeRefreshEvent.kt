package com.td.ispirit2019.event

/**
 * 首页的刷新事件
 *
 */
class HomeRefreshEvent {
}
