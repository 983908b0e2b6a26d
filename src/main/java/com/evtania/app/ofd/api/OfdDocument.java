/*
 * Declares a loaded document: its CommonData, its pages, looked up by index or id, plus outlines,
 * bookmarks, attachments and permissions.
 */
package com.evtania.app.ofd.api;

public interface OfdDocument {
    OfdCommonData getCommonData();

    OfdPage[] getPages();

    int getPagesSize();

    OfdPage findPageById(int pageId);

    int getPageId(int pageIndex);

    void addPage(OfdPage page);

    int getPageCount();

    OfdOutlines[] getOutlines();

    OfdBookmark[] getBookmarks();

    OfdResource[] getAttachments();

    OfdFilePermission getPermissions();
}
