/*
 * Holds per-document reader state: page count, current page mode, stamp and image data waiting to
 * be placed, pen colour and width, signature display flags, and caches of digital signatures and
 * stamps keyed by identifier. It is built with newInstance and refreshed with updateReferences
 * when the document reloads. Methods that touch the page view fetch it from the reader each time
 * and return null or do nothing when the reader or view is absent. destroy drops the reader and
 * clears the pending data and caches; the page count, mode and flags keep their values.
 */
package com.evtania.app.pdf.viewer.page;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.pdf.params.PDFPageFit;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.page.ink.InkTool;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.support.appcompat.SignServerRegisteredStamp;
import com.evtania.app.support.session.SerializableSessionId;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 一份打开的文档在阅读器中的状态：页数、当前的页面模式、签批用的待定数据（印章、图片批注）、
 * 画笔的颜色和粗细、签名的显示选项，以及从文档读出的数字签名。
 */
public class RhPDFPageContext {

    /**
     * Default pen width, used until setFreeDrawWidth is called.
     */
    private static final int DEFAULT_FREE_DRAW_WIDTH = 8;

    private RhPDFReaderApi reader;
    private int pagesCount;
    private PDFSettings settings;
    private boolean pageReady;
    private RhPDFPageViewType pageViewType = RhPDFPageViewType.VIEW;
    private SerializableSessionId viewTypeSession;
    private PDFPageFit pageFitType;

    private Bitmap pendingStamp;
    private SignServerRegisteredStamp pendingStampData;
    private Bitmap pendingNoteImage;

    /**
     * ARGB value, fully opaque black.
     */
    private int freeDrawColor = 0xFF000000;
    private int freeDrawWidth = DEFAULT_FREE_DRAW_WIDTH;

    private boolean interactiveSign;
    private boolean highlightSignaturesEnabled;
    private boolean verifyDigitalSignatureCert;
    private boolean grayFalseSignatures;

    /**
     * LinkedHashMap keeps signatures in the order they were first added; a second entry with the
     * same identifier replaces the first but keeps its place.
     */
    private final Map<String, NativeSignatureEntry> signatures = new LinkedHashMap<>();
    private final Map<String, V8Stamp> v8StampDataMap = new LinkedHashMap<>();

    private RhPDFPageContext() {
    }

    public static RhPDFPageContext newInstance(RhPDFReaderApi reader, int pagesCount, PDFSettings settings) {
        RhPDFPageContext context = new RhPDFPageContext();
        context.updateReferences(reader, pagesCount, settings);
        return context;
    }

    /**
     * 文档重新加载后更新阅读器、页数和设置
     */
    public void updateReferences(RhPDFReaderApi reader, int pagesCount, PDFSettings settings) {
        this.reader = reader;
        this.pagesCount = pagesCount;
        this.settings = settings;
        // The fit type is taken from settings only while it is still unset, so a user's choice
        // made through setPageFitType survives a reload.
        if (settings != null && pageFitType == null) {
            pageFitType = settings.getPageFit();
        }
    }

    public int getPagesCount() {
        return pagesCount;
    }

    public boolean validPageIndex(int pageIndex) {
        return pageIndex >= 0 && pageIndex < pagesCount;
    }

    public boolean isPageReady() {
        return pageReady;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;
    }

    public RhPDFPageViewType getPageViewType() {
        return pageViewType;
    }

    /**
     * 切换页面模式。进入签批模式且设置了签批时适应页面时，页面恢复原始缩放并回到当前页。
     */
    public void setPageViewType(SerializableSessionId session, RhPDFPageViewType viewType, int currentPage,
                                boolean autoFitPageOnSign) {
        this.viewTypeSession = session;
        // A null mode falls back to VIEW, so getPageViewType never returns null.
        this.pageViewType = viewType == null ? RhPDFPageViewType.VIEW : viewType;
        // The fit step runs only for editing modes; VIEW and READ_ONLY leave the zoom and position
        // unchanged.
        if (autoFitPageOnSign && reader != null && !RhPDFPageViewType.VIEW.equals(this.pageViewType)
                && !RhPDFPageViewType.READ_ONLY.equals(this.pageViewType)) {
            PDFReader readerView = reader.getReaderView();
            if (readerView != null && validPageIndex(currentPage)) {
                // Zoom is reset first and the jump comes after it, so the page is positioned at
                // the original scale; an out-of-range page skips both steps.
                readerView.resetZoom();
                readerView.jumpTo(currentPage);
            }
        }
    }

    public SerializableSessionId getViewTypeSession() {
        return viewTypeSession;
    }

    public PDFPageFit getPageFitType() {
        return pageFitType;
    }

    public void setPageFitType(PDFPageFit pageFitType) {
        this.pageFitType = pageFitType;
    }

    /**
     * @return 页面在阅读器视图中的中心，文档未加载时为 null
     */
    public PointF getPagesCenter(int pageIndex) {
        // Returns null for an invalid index, a missing reader, a missing view or a view with no
        // file loaded; callers must check for null.
        if (reader == null || !validPageIndex(pageIndex)) {
            return null;
        }
        PDFReader readerView = reader.getReaderView();
        if (readerView == null || readerView.getPdfFile() == null) {
            return null;
        }
        RectF page = readerView.pageRectOnScreen(pageIndex);
        return new PointF(page.centerX(), page.centerY());
    }

    /**
     * @return 写入批注、印章和签名时使用的文档文件
     */
    public String getFilePathForWrite() {
        return reader == null ? null : reader.getDocumentFile();
    }

    public Bitmap getPendingStamp() {
        return pendingStamp;
    }

    public void setPendingStamp(Bitmap pendingStamp) {
        this.pendingStamp = pendingStamp;
    }

    public SignServerRegisteredStamp getPendingStampData() {
        return pendingStampData;
    }

    public void setPendingStampData(SignServerRegisteredStamp pendingStampData) {
        this.pendingStampData = pendingStampData;
    }

    public Bitmap getPendingNoteImage() {
        return pendingNoteImage;
    }

    public void setPendingNoteImage(Bitmap pendingNoteImage) {
        this.pendingNoteImage = pendingNoteImage;
    }

    /**
     * 清除待盖的印章和待加的图片批注
     */
    public void clearPendingData() {
        pendingStamp = null;
        pendingStampData = null;
        pendingNoteImage = null;
    }

    public int getFreeDrawColor() {
        return freeDrawColor;
    }

    public void setFreeDrawColor(int freeDrawColor) {
        this.freeDrawColor = freeDrawColor;
    }

    public int getFreeDrawWidth() {
        return freeDrawWidth;
    }

    public void setFreeDrawWidth(int freeDrawWidth) {
        this.freeDrawWidth = freeDrawWidth;
    }

    /**
     * 切换手写的笔：毛笔或者钢笔
     */
    public void changeInkTool(InkTool.ToolType toolType) {
        if (reader == null || toolType == null) {
            return;
        }
        PDFReader readerView = reader.getReaderView();
        if (readerView != null) {
            // LINEAR maps to tool 1 and every other type, here BRUSH, maps to 0.
            readerView.setStylusViewTool(InkTool.ToolType.LINEAR.equals(toolType) ? 1 : 0, false);
        }
    }

    public boolean isInteractiveSign() {
        return interactiveSign;
    }

    public void setInteractiveSign(boolean interactiveSign) {
        this.interactiveSign = interactiveSign;
    }

    public boolean isHighlightSignaturesEnabled() {
        return highlightSignaturesEnabled;
    }

    public void setHighlightSignaturesEnabled(boolean highlightSignaturesEnabled) {
        this.highlightSignaturesEnabled = highlightSignaturesEnabled;
    }

    public boolean isVerifyDigitalSignatureCert() {
        return verifyDigitalSignatureCert;
    }

    public void setVerifyDigitalSignatureCert(boolean verifyDigitalSignatureCert) {
        this.verifyDigitalSignatureCert = verifyDigitalSignatureCert;
    }

    public boolean isGrayFalseSignatures() {
        return grayFalseSignatures;
    }

    public void setGrayFalseSignatures(boolean grayFalseSignatures) {
        this.grayFalseSignatures = grayFalseSignatures;
    }

    public void addDigitalSignature(NativeSignatureEntry entry) {
        if (entry != null && entry.getIdentifier() != null) {
            // Entries without an identifier are ignored, since they cannot be looked up later.
            signatures.put(entry.getIdentifier(), entry);
        }
    }

    public NativeSignatureEntry getDigitalSignature(String identifier) {
        return signatures.get(identifier);
    }

    public List<NativeSignatureEntry> getDigitalSignatures() {
        // Returns a new list in insertion order, so callers may change it without touching the
        // cache.
        return new ArrayList<>(signatures.values());
    }

    public void clearCachedSignatures() {
        signatures.clear();
    }

    /**
     * @return 文档中的印章（批注）数据，键为印章图像的标识
     */
    public Map<String, V8Stamp> getV8StampDataMap() {
        // Returns the live map, not a copy; callers fill and read the cache through it.
        return v8StampDataMap;
    }

    /**
     * @return 页面部件对应的印章数据，没有时为 null
     */
    public V8Stamp getV8StampData(PageWidget pageWidget) {
        return pageWidget == null ? null : v8StampDataMap.get(pageWidget.getIdentifier());
    }

    public void clearV8StampDataMap() {
        v8StampDataMap.clear();
    }

    public PDFSettings getSettings() {
        return settings;
    }

    /**
     * After this call getPagesCenter, getFilePathForWrite and changeInkTool return null or do
     * nothing, because the reader is gone.
     */
    public void destroy() {
        clearPendingData();
        clearCachedSignatures();
        clearV8StampDataMap();
        reader = null;
        settings = null;
        pageReady = false;
    }
}
