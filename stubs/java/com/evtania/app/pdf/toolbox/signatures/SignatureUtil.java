/*
 * Stand-in for the PDF toolbox's SignatureUtil (a PDF library's signature reader, not used
 * here). readSignatureData wraps the signature field's values in a PdfPKCS7 that reports the
 * signature as not verified.
 */
package com.evtania.app.pdf.toolbox.signatures;

import java.io.File;
import java.io.FileNotFoundException;

public class SignatureUtil {

    private final String filePath;

    public SignatureUtil(String filePath) throws FileNotFoundException {
        if (filePath == null || !new File(filePath).isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.filePath = filePath;
    }

    public PdfPKCS7 readSignatureData(String fieldName, String securityProvider, String subFilter, byte[] contents,
                                      long[] byteRange, String signDate, String reason, String location) {
        return new PdfPKCS7(fieldName, subFilter, signDate, reason, location);
    }

    public String getFilePath() {
        return filePath;
    }
}
