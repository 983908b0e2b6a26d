/*
 * Immutable record of one stamp read from a document, pairing its page index and identifier with
 * its data. Values are stored as given and never checked.
 */
package com.evtania.app.pdf.params;

/**
 * 文档中读出的一个印章：所在页、印章标识和它的数据
 */
public class NativeStampEntry {
    private final int pageIndex;
    private final String stampId;
    private final V8Stamp stampData;

    public NativeStampEntry(int pageIndex, String stampId, V8Stamp stampData) {
        this.pageIndex = pageIndex;
        this.stampId = stampId;
        this.stampData = stampData;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getStampId() {
        return stampId;
    }

    public V8Stamp getStampData() {
        return stampData;
    }
}
