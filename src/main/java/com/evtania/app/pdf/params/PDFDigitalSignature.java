/*
 * Turns a native signature entry into a page index and a single display string for the app.
 */
package com.evtania.app.pdf.params;

import com.evtania.app.docsign.params.NativeSignatureEntry;

/**
 * 通知给应用的数字签名信息：所在页和签名说明
 */
public class PDFDigitalSignature {
    private final int pageIndex;
    private final String message;

    private PDFDigitalSignature(int pageIndex, String message) {
        this.pageIndex = pageIndex;
        this.message = message;
    }

    /**
     * Starts with the identifier, then appends the sign date and the reason, each after a comma
     * and a space, but only when it is non-null and non-empty. For example, identifier "Sig1" with
     * reason "approve" and no date gives "Sig1, approve".
     */
    public static PDFDigitalSignature of(NativeSignatureEntry entry) {
        StringBuilder message = new StringBuilder();
        message.append(entry.getIdentifier());
        if (entry.getSignDate() != null && !entry.getSignDate().isEmpty()) {
            message.append(", ").append(entry.getSignDate());
        }
        if (entry.getReason() != null && !entry.getReason().isEmpty()) {
            message.append(", ").append(entry.getReason());
        }
        return new PDFDigitalSignature(entry.getPageIndex(), message.toString());
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @return 签名域名称、签名时间和签名原因
     */
    public String getMessage() {
        return message;
    }
}
