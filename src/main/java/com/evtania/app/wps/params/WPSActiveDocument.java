/*
 * Wraps a WPS service Document and returns a new wrapper for its bookmarks or selection on each
 * call; remote failures surface as RemoteException.
 */
package com.evtania.app.wps.params;

import android.os.RemoteException;

import cn.wps.moffice.service.doc.Document;

/**
 * WPS 中当前打开的文档
 */
public class WPSActiveDocument {
    private final Document document;

    public WPSActiveDocument(Document document) {
        this.document = document;
    }

    public WPSDocumentBookmarks getBookmarks() throws RemoteException {
        return new WPSDocumentBookmarks(document.getBookmarks());
    }

    public WPSDocumentSelection getSelection() throws RemoteException {
        return new WPSDocumentSelection(document.getSelection());
    }
}
