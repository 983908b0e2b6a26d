/*
 * Receives the list of bookmarks once the query has finished.
 */
package com.evtania.app.support.callback;

import com.evtania.app.support.appcompat.BookmarkList;

/**
 * 书签列表查询结果回调
 */
public interface OnBookmarksRetrieved {
    void callback(BookmarkList bookmarks);
}
