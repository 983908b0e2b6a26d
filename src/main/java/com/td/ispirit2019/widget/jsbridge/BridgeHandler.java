package com.td.ispirit2019.widget.jsbridge;

/**
 * 页面通过 WebViewJavascriptBridge.callHandler(name, data, cb) 调用的原生处理者。
 * function 把结果回给页面里的 cb。
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
