package com.evtania.app.base.event;

import android.os.Bundle;

/**
 * SDK 内部消息的接收者
 */
public interface InternalMessageListener {

    /**
     * @param contextName 消息的目标上下文，例如 InternalEvent.WPS
     * @param eventName   消息名称
     * @return 是否处理这条消息
     */
    boolean accept(String contextName, String eventName);

    /**
     * @param eventPrefix 消息所在的通道（events.prefix）
     * @param contextName 消息的目标上下文
     * @param eventName   消息名称
     * @param eventData   消息数据，可以为 null
     */
    void onReceiveInternalMessage(String eventPrefix, String contextName, String eventName, Bundle eventData);
}
