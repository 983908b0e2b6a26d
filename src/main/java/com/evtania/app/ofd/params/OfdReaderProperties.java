/*
 * Holds the reader's display settings. Only readOnly and resourceServer have setters; every other
 * field is private and never assigned here, so it keeps its default: a line width of 1, vertical
 * orientation, and false, 0 or null for the rest.
 */
package com.evtania.app.ofd.params;

import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.support.CustomFields;

/**
 * How the OFD reader shows a document; RhOfdApiAdapter hands these on to the viewer as PDFSettings.
 */
public class OfdReaderProperties {

    /** The direction pages scroll in. */
    public enum PageOrientation {
        HORIZONTAL, VERTICAL;

        public PDFPageOrientation toPDFPageOrientation() {
            // Any value other than HORIZONTAL, which here can only be VERTICAL, maps to the PDF
            // VERTICAL.
            return this == HORIZONTAL ? PDFPageOrientation.HORIZONTAL : PDFPageOrientation.VERTICAL;
        }
    }

    private boolean readOnly;
    private int viewPage;
    private boolean enableSlideOut;
    /**
     * Null until setResourceServer is called; the setter accepts null as well.
     */
    private String resourceServer;
    private int annotationColor;
    private boolean trackingUserLocation;
    private float annotationLineWidth = 1f;
    /**
     * Null by default and with no setter here, so getCustomAnnotationData returns null for every
     * instance.
     */
    private CustomFields customAnnotationData;
    private PageOrientation pageOrientation = PageOrientation.VERTICAL;

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public int getViewPage() {
        return viewPage;
    }

    public boolean isEnableSlideOut() {
        return enableSlideOut;
    }

    public String getResourceServer() {
        return resourceServer;
    }

    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }

    public int getAnnotationColor() {
        return annotationColor;
    }

    public boolean isTrackingUserLocation() {
        return trackingUserLocation;
    }

    public float getAnnotationLineWidth() {
        return annotationLineWidth;
    }

    public CustomFields getCustomAnnotationData() {
        return customAnnotationData;
    }

    public PageOrientation getPageOrientation() {
        return pageOrientation;
    }
}
