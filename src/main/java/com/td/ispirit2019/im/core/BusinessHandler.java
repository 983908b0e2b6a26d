/*
 * Abstract base for handlers that each take one received push message and return a boolean result.
 */
package com.td.ispirit2019.im.core;

import com.td.im.remote.PushMessage;

public abstract class BusinessHandler {

    /**
     * 处理接收到的消息
     *
     * @param message res返回的数据包
     */
    public abstract boolean handleRecvMessage(PushMessage message);

}
