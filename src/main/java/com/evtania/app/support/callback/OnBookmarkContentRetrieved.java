/*
 * Receives the content of a bookmark once the query has finished.
 */
package com.evtania.app.support.callback;

/**
 * 书签内容查询结果回调
 */
public interface OnBookmarkContentRetrieved {
    void callback(String content);
}
