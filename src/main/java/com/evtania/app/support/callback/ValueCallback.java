/*
 * Receives a single value once it becomes available.
 */
package com.evtania.app.support.callback;

/**
 * 异步得到一个值以后的回调
 */
public interface ValueCallback<T> {
    void callback(T value);
}
