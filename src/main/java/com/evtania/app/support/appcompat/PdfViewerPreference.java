/*
 * Mutable holder for the reader's settings: two strings, two ints and six booleans, plus an
 * optional id. The shorter constructor builds a record with a null id, and the longer one sets the
 * id as well. The id has no setter, so only a constructor assigns it, and changing the other
 * settings never changes it. No setter validates its value, so any string or int is accepted and
 * stored as given.
 */
package com.evtania.app.support.appcompat;

/**
 * PDF 阅读器的用户设置（数据库中只保留一条记录）
 */
public class PdfViewerPreference {
    /**
     * Boxed Integer so it can be null when no id was passed. Code that unboxes it to int must
     * check for null first, or it throws NullPointerException.
     */
    private Integer id;
    /**
     * Stored as free text. The class neither checks it against a fixed set of values nor converts
     * it.
     */
    private String pageScrollDirection;
    private String pageFitType;
    /**
     * A plain int with no range check. The class attaches no meaning to its values.
     */
    private int pageScaleType;
    private boolean immersiveViewOnclick;
    /**
     * Like pageScaleType, this int is stored unchecked. Only code outside this class gives it
     * meaning.
     */
    private int immersiveActionType;
    /**
     * This and the following flags are six consecutive booleans of the same type. The constructors
     * list them in this same order.
     */
    private boolean highlightSignature;
    private boolean verifyDigitalSignatureCert;
    private boolean grayscaleSignatureWhenValidationFailed;
    private boolean gpsRequestAllowed;
    private boolean developerDebugOutput;

    /**
     * 尚未保存的设置（没有 id）
     */
    public PdfViewerPreference(String pageScrollDirection, String pageFitType, int pageScaleType,
                               boolean immersiveViewOnclick, int immersiveActionType,
                               boolean highlightSignature, boolean verifyDigitalSignatureCert,
                               boolean grayscaleSignatureWhenValidationFailed, boolean gpsRequestAllowed,
                               boolean developerDebugOutput) {
        // Delegates with a null id, keeping every other argument in the same position. Adding a
        // setting means extending both parameter lists in matching order, or values shift into the
        // wrong fields.
        this(null, pageScrollDirection, pageFitType, pageScaleType, immersiveViewOnclick, immersiveActionType,
                highlightSignature, verifyDigitalSignatureCert, grayscaleSignatureWhenValidationFailed,
                gpsRequestAllowed, developerDebugOutput);
    }

    /**
     * Takes eleven positional parameters, with runs of booleans side by side. Swapping two flags
     * compiles without complaint and silently changes the wrong setting, so callers must follow
     * the field order exactly.
     */
    public PdfViewerPreference(Integer id, String pageScrollDirection, String pageFitType, int pageScaleType,
                               boolean immersiveViewOnclick, int immersiveActionType,
                               boolean highlightSignature, boolean verifyDigitalSignatureCert,
                               boolean grayscaleSignatureWhenValidationFailed, boolean gpsRequestAllowed,
                               boolean developerDebugOutput) {
        this.id = id;
        this.pageScrollDirection = pageScrollDirection;
        this.pageFitType = pageFitType;
        this.pageScaleType = pageScaleType;
        this.immersiveViewOnclick = immersiveViewOnclick;
        this.immersiveActionType = immersiveActionType;
        this.highlightSignature = highlightSignature;
        this.verifyDigitalSignatureCert = verifyDigitalSignatureCert;
        this.grayscaleSignatureWhenValidationFailed = grayscaleSignatureWhenValidationFailed;
        this.gpsRequestAllowed = gpsRequestAllowed;
        this.developerDebugOutput = developerDebugOutput;
    }

    /**
     * Returns null for a record built with the shorter constructor, and the stored id otherwise.
     */
    public Integer getId() {
        return id;
    }

    public String getPageScrollDirection() {
        return pageScrollDirection;
    }

    public void setPageScrollDirection(String pageScrollDirection) {
        this.pageScrollDirection = pageScrollDirection;
    }

    public String getPageFitType() {
        return pageFitType;
    }

    public void setPageFitType(String pageFitType) {
        this.pageFitType = pageFitType;
    }

    public int getPageScaleType() {
        return pageScaleType;
    }

    public void setPageScaleType(int pageScaleType) {
        this.pageScaleType = pageScaleType;
    }

    public boolean isImmersiveViewOnclick() {
        return immersiveViewOnclick;
    }

    public void setImmersiveViewOnclick(boolean immersiveViewOnclick) {
        this.immersiveViewOnclick = immersiveViewOnclick;
    }

    public int getImmersiveActionType() {
        return immersiveActionType;
    }

    public void setImmersiveActionType(int immersiveActionType) {
        this.immersiveActionType = immersiveActionType;
    }

    public boolean isHighlightSignature() {
        return highlightSignature;
    }

    public void setHighlightSignature(boolean highlightSignature) {
        this.highlightSignature = highlightSignature;
    }

    public boolean isVerifyDigitalSignatureCert() {
        return verifyDigitalSignatureCert;
    }

    public void setVerifyDigitalSignatureCert(boolean verifyDigitalSignatureCert) {
        this.verifyDigitalSignatureCert = verifyDigitalSignatureCert;
    }

    public boolean isGrayscaleSignatureWhenValidationFailed() {
        return grayscaleSignatureWhenValidationFailed;
    }

    public void setGrayscaleSignatureWhenValidationFailed(boolean grayscaleSignatureWhenValidationFailed) {
        this.grayscaleSignatureWhenValidationFailed = grayscaleSignatureWhenValidationFailed;
    }

    public boolean isGpsRequestAllowed() {
        return gpsRequestAllowed;
    }

    public void setGpsRequestAllowed(boolean gpsRequestAllowed) {
        this.gpsRequestAllowed = gpsRequestAllowed;
    }

    public boolean isDeveloperDebugOutput() {
        return developerDebugOutput;
    }

    public void setDeveloperDebugOutput(boolean developerDebugOutput) {
        this.developerDebugOutput = developerDebugOutput;
    }
}
