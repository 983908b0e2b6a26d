/*
 * Wraps a WPS Range; getRange is package-private, so only code in this package, such as
 * WPSDocumentBookmarks.add, reaches the raw object.
 */
package com.evtania.app.wps.params;

import android.os.RemoteException;

import cn.wps.moffice.service.doc.Range;

/**
 * 文档中的一段范围
 */
public class WPSDocumentRange {
    private final Range range;

    WPSDocumentRange(Range range) {
        this.range = range;
    }

    Range getRange() {
        return range;
    }

    public void setText(String text) throws RemoteException {
        range.setText(text);
    }
}
