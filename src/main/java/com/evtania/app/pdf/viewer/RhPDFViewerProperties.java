/*
 * Keeps one shared bag of PDF viewer state per string key, so separate callers that ask for the
 * same key read and write the same values. All values live in a private Holder. Most setters
 * replace a field and then fire a java.beans property change event with the old and new value,
 * while the pending-page fields and fileBeforeAttachment change silently. Original params and
 * settings are stored as marshalled bytes and rebuilt on each read. Listeners are attached through
 * setPropertyChangeListener, and reset returns per-document fields to their unset values without
 * notifying anyone.
 */
package com.evtania.app.pdf.viewer;

import android.graphics.Color;
import android.graphics.PointF;

import com.evtania.app.jni.PdfDocument;
import com.evtania.app.pdf.params.PDFDigitalSignature;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.params.RhPDFViewDirection;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.support.Params;
import com.evtania.app.utils.ParcelableUtil;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The private constructor means instances only come from getInstance, so each key maps to one
 * object.
 */
public final class RhPDFViewerProperties {
    /**
     * Registry of instances by key; nothing in this class removes entries, so an instance lives as
     * long as the class.
     */
    private final static Map<String, RhPDFViewerProperties> changeSupportMap = new HashMap<>();
    private String keyed;
    private Holder mHolder;
    private PropertyChangeSupport mPropertyChangeSupport;

    /**
     * Returns the cached instance for the key, creating and storing it on first request; a later
     * call with the same key gets the same object with whatever state earlier callers left in it.
     */
    public static RhPDFViewerProperties getInstance(String keyed) {
        RhPDFViewerProperties inst = changeSupportMap.get(keyed);
        if (inst == null) {
            inst = new RhPDFViewerProperties(keyed);
            changeSupportMap.put(keyed, inst);
        }
        return inst;
    }

    private RhPDFViewerProperties(String keyed) {
        this.keyed = keyed;
        mHolder = new Holder();
        mPropertyChangeSupport = new PropertyChangeSupport(this);
    }

    public String getKeyed() {
        return keyed;
    }

    /**
     * Registers one listener for seventeen named properties; a null listener is ignored.
     * originalSettings is not in the list, so its change events do not reach a listener added
     * here. PropertyChangeSupport keeps duplicate registrations, so calling this twice with the
     * same listener delivers each event to it twice.
     */
    public void setPropertyChangeListener(PropertyChangeListener pcl) {
        if (null != pcl) {
            mPropertyChangeSupport.addPropertyChangeListener("originalParams", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("currentFileId", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("currentFile", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("currentFilePassword", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("pageIndex", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("currentPageScale", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("pageCenter", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("totalPages", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("handWrittenDataApplied", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("viewDirection", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("outlines", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("stamps", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("digitalSignatures", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("penType", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("penColor", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("penSize", pcl);
            mPropertyChangeSupport.addPropertyChangeListener("lastError", pcl);
        }
    }

    public String getCurrentFile() {
        return mHolder.currentFile;
    }

    /**
     * firePropertyChange sends nothing when old and new values are equal and non-null, so setting
     * the same path again notifies no one; every setter below shares this rule.
     */
    void setCurrentFile(String currentFile) {
        String oldValue = mHolder.currentFile;
        mHolder.currentFile = currentFile;
        mPropertyChangeSupport.firePropertyChange("currentFile", oldValue, currentFile);
    }

    public String getFileBeforeAttachment() {
        return mHolder.fileBeforeAttachment;
    }

    /**
     * Stored without an event, so listeners are not told when it changes.
     */
    void setFileBeforeAttachment(String fileBeforeAttachment) {
        mHolder.fileBeforeAttachment = fileBeforeAttachment;
    }

    public String getCurrentFileId() {
        return mHolder.currentFileId;
    }

    void setCurrentFileId(String currentFileId) {
        String oldValue = mHolder.currentFileId;
        mHolder.currentFileId = currentFileId;
        mPropertyChangeSupport.firePropertyChange("currentFileId", oldValue, currentFileId);
    }

    public String getCurrentFilePassword() {
        return mHolder.currentFilePassword;
    }

    void setCurrentFilePassword(String currentFilePassword) {
        String oldValue = mHolder.currentFilePassword;
        mHolder.currentFilePassword = currentFilePassword;
        mPropertyChangeSupport.firePropertyChange("currentFilePassword", oldValue, currentFilePassword);
    }

    public float getCurrentPageScale() {
        // Negative scales, including the -1 from reset and the Holder default, read as 0, so
        // callers see 0 until a real scale is set: -1 gives 0 and 1.5 gives 1.5. NaN passes
        // through, because the comparison is false for it.
        return !(mHolder.currentPageScale < 0) ? mHolder.currentPageScale : 0;
    }

    /**
     * The float is boxed before comparison, so setting the same scale twice fires only once.
     */
    public void setCurrentPageScale(float currentPageScale) {
        float oldValue = mHolder.currentPageScale;
        mHolder.currentPageScale = currentPageScale;
        mPropertyChangeSupport.firePropertyChange("currentPageScale", oldValue, currentPageScale);
    }

    /**
     * Rebuilds Params from the stored bytes on each call; any Throwable from unmarshalling falls
     * back to a new default Params, so callers get an object rather than an exception.
     */
    Params getOriginalParams() {
        Params params;
        try {
            params = ParcelableUtil.unmarshall(mHolder.originalParams, Params.CREATOR);
        } catch (Throwable e) {
            params = new Params();
        }

        return params;
    }

    /**
     * Arrays compare by identity in the change check, so any new array fires an event even when
     * its bytes match the old ones.
     */
    void setOriginalParams(byte[] originalParams) {
        byte[] oldValue = mHolder.originalParams;
        mHolder.originalParams = originalParams;
        mPropertyChangeSupport.firePropertyChange("originalParams", oldValue, originalParams);
    }

    /**
     * Marshals to bytes and defers to the byte overload, so the event carries byte arrays, not
     * Params objects.
     */
    void setOriginalParams(Params originalParams) {
        byte[] bytes = ParcelableUtil.marshall(originalParams);
        setOriginalParams(bytes);
    }

    /**
     * Same fallback as getOriginalParams: any failure yields a new default PDFSettings.
     */
    PDFSettings getOriginalSettings() {
        PDFSettings settings;
        try {
            settings = ParcelableUtil.unmarshall(mHolder.originalSettings, PDFSettings.CREATOR);
        } catch (Throwable e) {
            settings = new PDFSettings();
        }

        return settings;
    }

    void setOriginalSettings(byte[] originalSettings) {
        byte[] oldValue = mHolder.originalSettings;
        mHolder.originalSettings = originalSettings;
        mPropertyChangeSupport.firePropertyChange("originalSettings", oldValue, originalSettings);
    }

    void setOriginalSettings(PDFSettings originalSettings) {
        byte[] bytes = ParcelableUtil.marshall(originalSettings);
        setOriginalSettings(bytes);
    }

    public PointF getPageCenter() {
        return mHolder.pageCenter;
    }

    /**
     * The caller's PointF object itself is stored, so mutating it later changes what getPageCenter
     * returns.
     */
    public void setPageCenter(PointF pageCenter) {
        PointF oldValue = mHolder.pageCenter;
        mHolder.pageCenter = pageCenter;
        mPropertyChangeSupport.firePropertyChange("pageCenter", oldValue, pageCenter);
    }

    public int getPageCount() {
        return mHolder.totalPages;
    }

    /**
     * Fired under the name totalPages, which is the name listeners must match, not pageCount.
     */
    void setPageCount(int pageCount) {
        int oldValue = mHolder.totalPages;
        mHolder.totalPages = pageCount;
        mPropertyChangeSupport.firePropertyChange("totalPages", oldValue, pageCount);
    }

    public int getPageIndex() {
        return mHolder.pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        int oldValue = mHolder.pageIndex;
        mHolder.pageIndex = pageIndex;
        mPropertyChangeSupport.firePropertyChange("pageIndex", oldValue, pageIndex);
    }

    /**
     * The pending fields change without events; reset puts index and scale back to -1, progress to
     * 0 and center to null.
     */
    public PointF getPendingPageCenter() {
        return mHolder.pendingPageCenter;
    }

    void setPendingPageCenter(PointF pendingPageCenter) {
        mHolder.pendingPageCenter = pendingPageCenter;
    }

    int getPendingPageIndex() {
        return mHolder.pendingPageIndex;
    }

    void setPendingPageIndex(int pendingPageIndex) {
        mHolder.pendingPageIndex = pendingPageIndex;
    }

    public float getPendingPageScale() {
        return mHolder.pendingPageScale;
    }

    void setPendingPageScale(float pendingPageScale) {
        mHolder.pendingPageScale = pendingPageScale;
    }

    float getPendingPageProgress() {
        return mHolder.pendingPageProgress;
    }

    void setPendingPageProgress(float pendingPageProgress) {
        mHolder.pendingPageProgress = pendingPageProgress;
    }

    public void setHandWrittenDataApplied(boolean handWrittenDataApplied) {
        boolean oldValue = mHolder.handWrittenDataApplied;
        mHolder.handWrittenDataApplied = handWrittenDataApplied;
        mPropertyChangeSupport.firePropertyChange("handWrittenDataApplied",
                oldValue, handWrittenDataApplied);
    }

    public boolean isHandWrittenDataApplied() {
        return mHolder.handWrittenDataApplied;
    }

    void setPageViewDirection(RhPDFViewDirection direction) {
        RhPDFViewDirection oldDirection = mHolder.viewDirection;
        mHolder.viewDirection = direction;
        mPropertyChangeSupport.firePropertyChange("viewDirection", oldDirection, direction);
    }

    public RhPDFViewDirection getPageViewDirection() {
        return mHolder.viewDirection;
    }


    public void setPenType(PDFViewContext.PenType penType) {
        PDFViewContext.PenType oldPenType = this.mHolder.penType;
        this.mHolder.penType = penType;
        this.mPropertyChangeSupport.firePropertyChange("penType", oldPenType, penType);
    }

    public void setPenColor(int color) {
        int oldValue = mHolder.penColor;
        mHolder.penColor = color;
        mPropertyChangeSupport.firePropertyChange("penColor", oldValue, color);
    }

    public void setPenSize(int penSize) {
        int oldValue = mHolder.penSize;
        mHolder.penSize = penSize;
        mPropertyChangeSupport.firePropertyChange("penSize", oldValue, penSize);
    }

    public PDFViewContext.PenType getPenType() {
        return this.mHolder.penType;
    }

    /**
     * Counts nested bookmarks too, since setOutlines stores the flattened tree.
     */
    public boolean hasOutlines() {
        return !mHolder.outlines.isEmpty();
    }

    /**
     * A read-only view over the live list, so it reflects later setOutlines or reset calls rather
     * than a snapshot.
     */
    public List<PdfDocument.Bookmark> getOutlines() {
        return Collections.unmodifiableList(mHolder.outlines);
    }

    /**
     * Copies the old list first because the held list is cleared and refilled in place. Each
     * top-level bookmark is flattened depth first, parents before children: A with children B
     * (holding C) and D yields A, B, C, D. Lists compare element by element, so setting the same
     * bookmark objects again fires no event.
     */
    public void setOutlines(List<PdfDocument.Bookmark> bookmarks) {
        List<PdfDocument.Bookmark> oldList = new ArrayList<>(mHolder.outlines);
        mHolder.outlines.clear();
        for (PdfDocument.Bookmark bookmark : bookmarks) {
            flattenOutline(bookmark, mHolder.outlines);
        }
        mPropertyChangeSupport.firePropertyChange("outlines", oldList, mHolder.outlines);
    }

    /**
     * The old contents are copied before the held list is cleared. The Holder then keeps the
     * caller's list itself, so the caller's later edits show up here and in the next
     * notifyAllOnStampsChanged.
     */
    void setStamps(List<V8Stamp> stamps) {
        List<V8Stamp> oldValue = new ArrayList<>(mHolder.stamps);
        mHolder.stamps.clear();
        mHolder.stamps = stamps;
        mPropertyChangeSupport.firePropertyChange("stamps", oldValue, mHolder.stamps);
    }

    /**
     * Uses an empty list as the old value so listeners receive the current stamps even when the
     * list was not replaced; if the current list is empty too, the two compare equal and no event
     * is sent.
     */
    void notifyAllOnStampsChanged() {
        List<V8Stamp> list = new ArrayList<>();
        mPropertyChangeSupport.firePropertyChange("stamps", list, mHolder.stamps);
    }

    /**
     * Same pattern as setStamps: old contents copied, held list cleared, then the caller's list
     * kept by reference.
     */
    void setDigitalSignatures(List<PDFDigitalSignature> digitalSignatures) {
        List<PDFDigitalSignature> oldValue = new ArrayList<>(mHolder.digitalSignatures);
        mHolder.digitalSignatures.clear();
        mHolder.digitalSignatures = digitalSignatures;
        mPropertyChangeSupport.firePropertyChange("digitalSignatures", oldValue,
                mHolder.digitalSignatures);
    }

    /**
     * Same as notifyAllOnStampsChanged: forces an event for the current signatures unless that
     * list is empty.
     */
    void notifyAllOnDigitalSignaturesChanged() {
        List<PDFDigitalSignature> list = new ArrayList<>();
        mPropertyChangeSupport.firePropertyChange("digitalSignatures", list,
                mHolder.digitalSignatures);
    }

    /**
     * Throwable compares by identity, so reporting the same exception object twice fires once, and
     * null after null fires nothing.
     */
    void updateError(Throwable throwable) {
        Throwable oldValue = mHolder.lastThrowable;
        mHolder.lastThrowable = throwable;
        mPropertyChangeSupport.firePropertyChange("lastError", oldValue, throwable);
    }

    /**
     * Clears per-document state without firing any event, so listeners keep their last seen values
     * until the next setter call. currentFileId, fileBeforeAttachment, original params and
     * settings, the page count, view direction and pen settings stay as they are. Lists are
     * cleared in place, so a stamps or signatures list handed in by a caller is emptied too.
     */
    public void reset() {
        mHolder.lastThrowable = null;
        mHolder.currentFile = null;
        mHolder.currentFilePassword = null;
        mHolder.pageIndex = -1;
        mHolder.currentPageScale = -1;
        mHolder.pageCenter = null;

        mHolder.pendingPageIndex = -1;
        mHolder.pendingPageScale = -1;
        mHolder.pendingPageProgress = 0;
        mHolder.pendingPageCenter = null;
        mHolder.handWrittenDataApplied = false;
        mHolder.outlines.clear();
        mHolder.stamps.clear();
        mHolder.digitalSignatures.clear();
    }

    /**
     * Pre-order recursion that appends the bookmark and then each descendant, so call depth grows
     * with outline nesting depth.
     */
    private void flattenOutline(PdfDocument.Bookmark bookmark, List<PdfDocument.Bookmark> result) {
        result.add(bookmark);
        if (bookmark.hasChildren()) {
            for (PdfDocument.Bookmark kid : bookmark.getChildren()) {
                flattenOutline(kid, result);
            }
        }
    }

    /**
     * Holds all mutable state in one place; -1 in the index and scale fields means no value yet,
     * which is also what reset restores.
     */
    private static class Holder {

        String fileBeforeAttachment;
        String currentFileId;
        String currentFile;
        String currentFilePassword;
        byte[] originalParams;
        byte[] originalSettings;
        int pageIndex = -1;
        float currentPageScale = -1;
        PointF pageCenter = null;
        int totalPages = 0;
        boolean handWrittenDataApplied = false;
        int pendingPageIndex = -1;
        float pendingPageScale = -1;
        float pendingPageProgress = 0;
        PointF pendingPageCenter = null;
        Throwable lastThrowable = null;
        /**
         * Defaults applied once per instance; reset does not restore them.
         */
        RhPDFViewDirection viewDirection = RhPDFViewDirection.HORIZONTAL;
        PDFViewContext.PenType penType = PDFViewContext.PenType.HARD_TRIMMED;
        private int penColor = Color.BLACK;
        private int penSize = 5;

        List<PdfDocument.Bookmark> outlines = new ArrayList<>();
        List<V8Stamp> stamps = new ArrayList<>();
        List<PDFDigitalSignature> digitalSignatures = new ArrayList<>();
    }
}
