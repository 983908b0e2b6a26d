/*
 * Stand-in for the PDF toolbox's PKCS#7 signature container (a PDF library's signature
 * verification, not used here). It keeps what was read from the signature field, and
 * reports every signature as not verified: no integrity or authenticity check is made.
 */
package com.evtania.app.pdf.toolbox.signatures;

public class PdfPKCS7 {

    private final String fieldName;
    private final String subFilter;
    private final String signDate;
    private final String reason;
    private final String location;

    PdfPKCS7(String fieldName, String subFilter, String signDate, String reason, String location) {
        this.fieldName = fieldName;
        this.subFilter = subFilter;
        this.signDate = signDate;
        this.reason = reason;
        this.location = location;
    }

    /** Always false: signatures are not verified by this stand-in. */
    public boolean verifySignatureIntegrityAndAuthenticity() {
        return false;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFilterSubtype() {
        return subFilter;
    }

    public String getSignDate() {
        return signDate;
    }

    public String getReason() {
        return reason;
    }

    public String getLocation() {
        return location;
    }
}
