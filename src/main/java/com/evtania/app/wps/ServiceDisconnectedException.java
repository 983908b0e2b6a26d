/*
 * Checked exception that carries only a message, with no cause or extra state.
 */
package com.evtania.app.wps;

/**
 * 与 WPS 文档服务的连接无法建立或者已经断开
 */
public class ServiceDisconnectedException extends Exception {
    public ServiceDisconnectedException(String message) {
        super(message);
    }
}
