/*
 * Wraps a WPS Selection, passing selection changes straight through and wrapping its range in a
 * new WPSDocumentRange on each call.
 */
package com.evtania.app.wps.params;

import android.os.RemoteException;

import cn.wps.moffice.service.doc.Selection;

/**
 * 文档中的当前选区
 */
public class WPSDocumentSelection {
    private final Selection selection;

    WPSDocumentSelection(Selection selection) {
        this.selection = selection;
    }

    /**
     * Arguments are passed on unchanged, with no range check here.
     */
    public void setSelection(int start, int end, boolean visible) throws RemoteException {
        selection.setSelection(start, end, visible);
    }

    public WPSDocumentRange getRange() throws RemoteException {
        return new WPSDocumentRange(selection.getRange());
    }
}
