package com.td.ispirit2019.widget.jsbridge;

/**
 * 回调：把一段数据（通常是 JSON 字符串）交回给调用方。
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
