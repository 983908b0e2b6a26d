/*
 * IOException subtype, so callers must handle it, for page caches that cannot be set up; the
 * message is optional.
 */
package com.evtania.app.exceptions;

import java.io.IOException;

/**
 * 无法初始化页面缓存
 */
public class PdfCachesCreateFailedException extends IOException {

    public PdfCachesCreateFailedException() {
        super();
    }

    public PdfCachesCreateFailedException(String msg) {
        super(msg);
    }

}
