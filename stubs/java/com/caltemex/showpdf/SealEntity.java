// Stand-in for the signing SDK's seal description (com.caltemex.showpdf.SealEntity), which is not in
// the tree: written from the view (addSeal/addSealEx) and the app's subclass OfdRSASealEntity.
// fileType FILETYPE_PDF|AIP|OFD, signType SIGNTYPE_RSA|SM2, sealType SEALTYPE_PNG|SEL,
// sealData "STRDATA:" + Base64 or a path. Subclasses sign the bytes the engine hands out and may
// supply the certificate's public key as "success_<key>"; this base class has none.
package com.caltemex.showpdf;

public abstract class SealEntity {
    private String fileType;
    private String signType;
    private String sealType;
    private int sealzoom;
    private String sealData;
    private boolean sealAsNotes;

    public SealEntity() {
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getSignType() {
        return signType;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public String getSealType() {
        return sealType;
    }

    public void setSealType(String sealType) {
        this.sealType = sealType;
    }

    public int getSealzoom() {
        return sealzoom;
    }

    public void setSealzoom(int sealzoom) {
        this.sealzoom = sealzoom;
    }

    public String getSealData() {
        return sealData;
    }

    public void setSealData(String sealData) {
        this.sealData = sealData;
    }

    public boolean isSealAsNotes() {
        return sealAsNotes;
    }

    public void setSealAsNotes(boolean sealAsNotes) {
        this.sealAsNotes = sealAsNotes;
    }

    public abstract SealEntityRes sign(byte[] src);

    public String getCertPubKey() {
        return "";
    }
}
