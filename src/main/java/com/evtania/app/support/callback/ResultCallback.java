/*
 * Reports an asynchronous result through callback, or a failure through error.
 */
package com.evtania.app.support.callback;

/**
 * 异步操作的结果回调：成功时 callback，失败时 error
 */
public interface ResultCallback<T> {
    void callback(T result);

    void error(Throwable throwable);
}
