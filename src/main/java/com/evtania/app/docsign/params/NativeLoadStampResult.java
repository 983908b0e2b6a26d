/*
 * Immutable holder for a result code and the stamp entries read from a document. A null list
 * passed in becomes an empty list, so getEntryList never returns null.
 */
package com.evtania.app.docsign.params;

import com.evtania.app.pdf.params.NativeStampEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取文档中印章（批注）的结果
 */
public class NativeLoadStampResult {
    private final int code;
    private final List<NativeStampEntry> entryList;

    public NativeLoadStampResult(int code, List<NativeStampEntry> entryList) {
        this.code = code;
        this.entryList = entryList == null ? new ArrayList<NativeStampEntry>() : entryList;
    }

    public int getCode() {
        return code;
    }

    public List<NativeStampEntry> getEntryList() {
        return entryList;
    }
}
