/*
 * Wraps a WPS Bookmarks collection. Existence checks and additions are passed straight through,
 * and lookup by name is a linear scan over the items.
 */
package com.evtania.app.wps.params;

import android.os.RemoteException;

import cn.wps.moffice.service.doc.Bookmark;
import cn.wps.moffice.service.doc.Bookmarks;

/**
 * 文档的书签集合
 */
public class WPSDocumentBookmarks {
    private final Bookmarks bookmarks;

    WPSDocumentBookmarks(Bookmarks bookmarks) {
        this.bookmarks = bookmarks;
    }

    public boolean exists(String name) throws RemoteException {
        return bookmarks.exists(name);
    }

    /**
     * @return 名称为 name 的书签，不存在时返回 null
     */
    public WPSDocumentBookmark item(String name) throws RemoteException {
        // Positions run from 1 to count inclusive, so a count of 3 checks items 1, 2 and 3. The
        // first matching name wins, and a null name or no match returns null.
        int count = bookmarks.count();
        for (int index = 1; index <= count; index++) {
            Bookmark bookmark = bookmarks.item(index);
            if (bookmark != null && name != null && name.equals(bookmark.getName())) {
                return new WPSDocumentBookmark(bookmark);
            }
        }
        return null;
    }

    public void add(String name, WPSDocumentRange range) throws RemoteException {
        // The wrapper is unwrapped to the raw Range, so a null range throws NullPointerException
        // here.
        bookmarks.add(name, range.getRange());
    }
}
