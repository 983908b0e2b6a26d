/*
 * Wraps one WPS Bookmark, and every call asks the bookmark for its range again over the remote
 * interface.
 */
package com.evtania.app.wps.params;

import android.os.RemoteException;

import cn.wps.moffice.service.doc.Bookmark;

/**
 * 文档中的一个书签
 */
public class WPSDocumentBookmark {
    private final Bookmark bookmark;

    WPSDocumentBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    /**
     * @return 书签范围的起始位置
     */
    public int getStart() throws RemoteException {
        return bookmark.range().getStart();
    }

    /**
     * Each call returns a new wrapper around a freshly fetched range.
     */
    public WPSDocumentRange range() throws RemoteException {
        return new WPSDocumentRange(bookmark.range());
    }
}
