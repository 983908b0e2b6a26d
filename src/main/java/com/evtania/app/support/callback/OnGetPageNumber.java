/*
 * Receives the page number once the query has finished.
 */
package com.evtania.app.support.callback;

/**
 * 页码查询结果回调
 */
public interface OnGetPageNumber {
    void callback(int pageNumber);
}
