package com.td.ispirit2019.ui.view.fragment

import com.td.ispirit2019.widget.jsbridge.BridgeWebView
import com.td.ispirit2019.widget.jsbridge.BridgeWebViewClient

/**
 * 工作台网页的 WebViewClient：沿用桥的处理（yy:// 消息、注入桥脚本），view 为工作台的 BridgeWebView。
 */
class WorkBeachWebViewClient(view: BridgeWebView) : BridgeWebViewClient(view)
