/*
 * Immutable pair of a result code and the signatures read from a document. A null list is replaced
 * with an empty one, so getSignatures can be iterated without a null check.
 */
package com.evtania.app.docsign.params;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取文档中数字签名的结果
 */
public class NativeSignatureRetrieveResult {
    private final int code;
    private final List<NativeSignatureEntry> signatures;

    public NativeSignatureRetrieveResult(int code, List<NativeSignatureEntry> signatures) {
        this.code = code;
        this.signatures = signatures == null ? new ArrayList<NativeSignatureEntry>() : signatures;
    }

    public int getCode() {
        return code;
    }

    public List<NativeSignatureEntry> getSignatures() {
        return signatures;
    }
}
