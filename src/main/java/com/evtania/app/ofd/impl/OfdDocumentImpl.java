/*
 * Holds a document's common data and its pages in insertion order, with lookups by page ID and by
 * page index; the pages array is null until the first addPage, and each accessor handles that
 * case.
 */
package com.evtania.app.ofd.impl;

import com.evtania.app.ofd.api.OfdBookmark;
import com.evtania.app.ofd.api.OfdCommonData;
import com.evtania.app.ofd.api.OfdDocument;
import com.evtania.app.ofd.api.OfdFilePermission;
import com.evtania.app.ofd.api.OfdOutlines;
import com.evtania.app.ofd.api.OfdPage;
import com.evtania.app.ofd.api.OfdResource;

public class OfdDocumentImpl implements OfdDocument {

    /**
     * Set by the document root once CommonData is parsed; null before that.
     */
    private OfdCommonData mCommonData;
    private OfdPage[] mPages;

    OfdDocumentImpl() {

    }

    @Override
    public OfdCommonData getCommonData() {
        return mCommonData;
    }

    void setCommonData(OfdCommonData commonData) {
        this.mCommonData = commonData;
    }

    @Override
    public OfdPage[] getPages() {
        // Returns null, not an empty array, when no page has been added.
        return mPages;
    }

    @Override
    public int getPagesSize() {
        return mPages != null ? mPages.length : 0;
    }

    @Override
    public OfdPage findPageById(int pageId) {
        if (mPages == null) {
            return null;
        }
        for (OfdPage page : mPages) {
            if (page.getId() == pageId) {
                return page;
            }
        }
        return null;
    }

    @Override
    public int getPageId(int pageIndex) {
        if (mPages == null) {
            // -101 means no pages were added and -100 means none has that index, so callers can
            // tell the two apart.
            return -101;
        }
        for (OfdPage page : mPages) {
            if (page.getIndex() == pageIndex) {
                return page.getId();
            }
        }
        return -100;
    }

    @Override
    public void addPage(OfdPage page) {
        // Null pages are ignored, so the array never holds null.
        if (page == null) return;
        if (mPages == null) {
            mPages = new OfdPage[1];
            mPages[0] = page;
        } else {
            // Grows by one with a full copy per call; a page's position here matches the index the
            // document root gave it.
            OfdPage[] mTemp = new OfdPage[mPages.length + 1];
            System.arraycopy(mPages, 0, mTemp, 0, mPages.length);
            mTemp[mPages.length] = page;
            mPages = mTemp;
        }
    }

    @Override
    public int getPageCount() {
        return mPages == null ? 0 : mPages.length;
    }

    @Override
    public OfdOutlines[] getOutlines() {
        return new OfdOutlines[0];
    }

    @Override
    public OfdBookmark[] getBookmarks() {
        return new OfdBookmark[0];
    }

    @Override
    public OfdResource[] getAttachments() {
        return new OfdResource[0];
    }

    @Override
    public OfdFilePermission getPermissions() {
        return null;
    }
}
