/*
 * Stand-in for the PDF rendering engine's page view (PDFView of a Pdfium-based viewer), which is
 * not rebuilt here. It lays the pages out along one scroll axis, draws them with the platform's
 * PdfRenderer (through PdfFile), scrolls, flings, zooms by pinch or double tap, and reports to
 * the listeners set on its Configurator. Stylus drawing, page widgets and text selection belong
 * to the subclass (PDFReader); here they are off.
 */
package com.evtania.app.pdf.viewer.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.OverScroller;
import android.widget.RelativeLayout;

import com.evtania.app.jni.PdfDocument;
import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.viewer.page.listener.OnDrawListener;
import com.evtania.app.pdf.viewer.page.listener.OnLoadCompleteListener;
import com.evtania.app.pdf.viewer.page.listener.OnLongPressListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageChangeListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageClickedByStylus;
import com.evtania.app.pdf.viewer.page.listener.OnPageErrorListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageScrollListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageWidgetSelectedListener;
import com.evtania.app.pdf.viewer.page.listener.OnTapListener;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.pdf.viewer.page.util.FitPolicy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDFView extends RelativeLayout {

    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 5.0f;

    /** The listeners set through the Configurator. */
    public static class Callbacks {
        OnLoadCompleteListener onLoad;
        OnPageErrorListener onPageError;
        OnPageChangeListener onPageChange;
        OnTapListener onTap;
        OnLongPressListener onLongPress;
        OnDrawListener onDrawAll;
        OnPageWidgetSelectedListener onPageWidgetSelected;
        OnPageClickedByStylus onPageClickedByStylus;
        private final List<OnPageScrollListener> onPageScroll = new ArrayList<>();

        public void addOnPageScroll(OnPageScrollListener listener) {
            if (listener != null && !onPageScroll.contains(listener)) {
                onPageScroll.add(listener);
            }
        }

        void callOnPageScroll(int page, float positionOffset) {
            for (OnPageScrollListener l : onPageScroll) {
                l.onPageScrolled(page, positionOffset);
            }
        }
    }

    protected PdfFile pdfFile;
    protected final Callbacks callbacks = new Callbacks();

    private float currentXOffset = 0;
    private float currentYOffset = 0;
    private float zoom = 1f;
    private int currentPage = 0;
    private boolean swipeVertical = true;
    private boolean enableSwipe = true;
    private boolean nightMode = false;
    private boolean pageSnap = false;
    private boolean annotationRendering = false;
    private int spacingPx = 0;
    private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
    private boolean recycled = true;
    private boolean scaleEnabled = true;
    private boolean textSelectionEnabled = false;
    private File tempFile;
    private Configurator waitingConfigurator;

    private final SparseArray<Bitmap> pageBitmaps = new SparseArray<>();
    private final Paint pagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint nightPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        setWillNotDraw(false);
        scroller = new OverScroller(context);
        ColorMatrix invert = new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
        nightPaint.setColorFilter(new ColorMatrixColorFilter(invert));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return callbacks.onTap != null && callbacks.onTap.onTap(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!isScaleEnabled()) {
                    return false;
                }
                if (zoom < MAX_ZOOM / 2) {
                    zoomCenteredTo(MAX_ZOOM / 2, e.getX(), e.getY());
                } else {
                    resetZoomWithAnimation();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (callbacks.onLongPress != null) {
                    callbacks.onLongPress.onLongPress(e);
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!enableSwipe) {
                    return false;
                }
                moveTo(currentXOffset - distanceX, currentYOffset - distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!enableSwipe || pdfFile == null) {
                    return false;
                }
                int minX = (int) Math.min(0, getWidth() - contentWidth());
                int minY = (int) Math.min(0, getHeight() - contentHeight());
                scroller.fling((int) currentXOffset, (int) currentYOffset, (int) velocityX, (int) velocityY,
                        minX, 0, minY, 0);
                postInvalidateOnAnimation();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!isScaleEnabled()) {
                    return false;
                }
                float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom * detector.getScaleFactor()));
                zoomCenteredTo(target, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    // ------------------------------------------------------------------ loading

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromBytes(byte[] bytes) {
        return new Configurator(null, bytes);
    }

    public class Configurator {
        private final File file;
        private final byte[] bytes;
        private String password;
        private boolean cfgEnableSwipe = true;
        private boolean cfgSwipeHorizontal = false;
        private OnPageChangeListener cfgOnPageChange;
        private OnPageWidgetSelectedListener cfgOnPageWidgetSelected;
        private OnPageClickedByStylus cfgOnPageClickedByStylus;
        private OnTapListener cfgOnTap;
        private OnLongPressListener cfgOnLongPress;
        private OnLoadCompleteListener cfgOnLoad;
        private OnPageErrorListener cfgOnPageError;
        private OnDrawListener cfgOnDrawAll;
        private boolean cfgAnnotationRendering = false;
        private FitPolicy cfgPageFitPolicy = FitPolicy.WIDTH;
        private int cfgSpacing = 0;
        private int cfgDefaultPage = 0;
        private boolean cfgNightMode = false;
        private boolean cfgPageSnap = false;

        Configurator(File file, byte[] bytes) {
            this.file = file;
            this.bytes = bytes;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.cfgEnableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.cfgSwipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.cfgOnPageChange = listener;
            return this;
        }

        public Configurator onPageWidgetSelected(OnPageWidgetSelectedListener listener) {
            this.cfgOnPageWidgetSelected = listener;
            return this;
        }

        public Configurator onPageClickedByStylus(OnPageClickedByStylus listener) {
            this.cfgOnPageClickedByStylus = listener;
            return this;
        }

        public Configurator onTap(OnTapListener listener) {
            this.cfgOnTap = listener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener listener) {
            this.cfgOnLongPress = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            this.cfgAnnotationRendering = enable;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.cfgOnLoad = listener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener listener) {
            this.cfgOnPageError = listener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener listener) {
            this.cfgOnDrawAll = listener;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy policy) {
            this.cfgPageFitPolicy = policy == null ? FitPolicy.WIDTH : policy;
            return this;
        }

        public Configurator spacing(int spacingDp) {
            this.cfgSpacing = spacingDp;
            return this;
        }

        public Configurator defaultPage(int page) {
            this.cfgDefaultPage = page;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.cfgNightMode = nightMode;
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            this.cfgPageSnap = pageSnap;
            return this;
        }

        public void load() {
            if (!hasSize()) {
                waitingConfigurator = this;
                return;
            }
            PDFView.this.recycle();
            callbacks.onLoad = cfgOnLoad;
            callbacks.onPageError = cfgOnPageError;
            callbacks.onPageChange = cfgOnPageChange;
            callbacks.onTap = cfgOnTap;
            callbacks.onLongPress = cfgOnLongPress;
            callbacks.onDrawAll = cfgOnDrawAll;
            callbacks.onPageWidgetSelected = cfgOnPageWidgetSelected;
            callbacks.onPageClickedByStylus = cfgOnPageClickedByStylus;
            enableSwipe = cfgEnableSwipe;
            swipeVertical = !cfgSwipeHorizontal;
            annotationRendering = cfgAnnotationRendering;
            pageFitPolicy = cfgPageFitPolicy;
            spacingPx = Math.round(cfgSpacing * getResources().getDisplayMetrics().density);
            nightMode = cfgNightMode;
            pageSnap = cfgPageSnap;
            new LoadTask(this).execute();
        }
    }

    private boolean hasSize() {
        return getWidth() > 0 && getHeight() > 0;
    }

    /** Opens the document off the main thread, then lays it out on it. */
    private class LoadTask extends AsyncTask<Void, Void, Throwable> {
        private final Configurator cfg;
        private final float width = getWidth();
        private final float height = getHeight();
        private PdfFile loaded;

        LoadTask(Configurator cfg) {
            this.cfg = cfg;
        }

        @Override
        protected Throwable doInBackground(Void... voids) {
            try {
                File source = cfg.file;
                if (source == null) {
                    source = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
                    FileOutputStream out = new FileOutputStream(source);
                    try {
                        out.write(cfg.bytes == null ? new byte[0] : cfg.bytes);
                    } finally {
                        out.close();
                    }
                    tempFile = source;
                }
                loaded = new PdfFile(source, pageFitPolicy, width, height, swipeVertical, spacingPx);
                return null;
            } catch (Throwable t) {
                return t;
            }
        }

        @Override
        protected void onPostExecute(Throwable error) {
            // A failed load goes to onPageError with page 0 in this stub; the Pdfium-based viewer
            // it imitates reports load failures to its separate onError listener and keeps
            // onPageError for pages that fail to render.
            if (error != null) {
                if (callbacks.onPageError != null) {
                    callbacks.onPageError.onPageError(0, error);
                }
                return;
            }
            pdfFile = loaded;
            recycled = false;
            zoom = 1f;
            loadPages();
            if (callbacks.onLoad != null) {
                callbacks.onLoad.loadComplete(pdfFile.getPagesCount());
            }
            jumpTo(cfg.cfgDefaultPage, false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (waitingConfigurator != null && hasSize()) {
            Configurator cfg = waitingConfigurator;
            waitingConfigurator = null;
            cfg.load();
        } else if (pdfFile != null && w > 0 && h > 0) {
            pdfFile.recalculatePageSizes(pageFitPolicy, w, h);
            clearPageBitmaps();
            jumpTo(currentPage, false);
        }
    }

    /** Renders the bitmaps of the visible pages anew. */
    public void loadPages() {
        clearPageBitmaps();
        invalidate();
    }

    public void recycle() {
        waitingConfigurator = null;
        clearPageBitmaps();
        if (pdfFile != null) {
            pdfFile.dispose();
            pdfFile = null;
        }
        if (tempFile != null) {
            tempFile.delete();
            tempFile = null;
        }
        recycled = true;
        currentXOffset = 0;
        currentYOffset = 0;
        zoom = 1f;
        currentPage = 0;
    }

    public boolean isRecycled() {
        return recycled;
    }

    private void clearPageBitmaps() {
        for (int i = 0; i < pageBitmaps.size(); i++) {
            Bitmap b = pageBitmaps.valueAt(i);
            if (b != null) {
                b.recycle();
            }
        }
        pageBitmaps.clear();
    }

    // ------------------------------------------------------------------ geometry and state

    public PdfFile getPdfFile() {
        return pdfFile;
    }

    public int getPageCount() {
        return pdfFile == null ? 0 : pdfFile.getPagesCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isZooming() {
        return zoom != MIN_ZOOM;
    }

    public float getCurrentXOffset() {
        return currentXOffset;
    }

    public float getCurrentYOffset() {
        return currentYOffset;
    }

    public boolean isSwipeVertical() {
        return swipeVertical;
    }

    public boolean isSwipeEnabled() {
        return enableSwipe;
    }

    public int getSpacingPx() {
        return spacingPx;
    }

    public boolean isNightModeEnabled() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        invalidate();
    }

    public boolean isAnnotationRendering() {
        return annotationRendering;
    }

    /**
     * The flag is only stored for isPageSnap, and nothing here snaps after a drag or fling. The
     * imitated viewer snaps to a page edge when a scroll or fling ends with snapping on.
     */
    public void setPageSnap(boolean pageSnap) {
        this.pageSnap = pageSnap;
    }

    public boolean isPageSnap() {
        return pageSnap;
    }

    public FitPolicy getPageFitPolicy() {
        return pageFitPolicy;
    }

    public List<PdfDocument.Bookmark> getTableOfContents() {
        return pdfFile == null ? new ArrayList<PdfDocument.Bookmark>() : pdfFile.getBookmarks();
    }

    private float contentWidth() {
        if (pdfFile == null) {
            return 0;
        }
        return swipeVertical ? pdfFile.getMaxPageSize().getWidth() * zoom : pdfFile.getDocLen(zoom);
    }

    private float contentHeight() {
        if (pdfFile == null) {
            return 0;
        }
        return swipeVertical ? pdfFile.getDocLen(zoom) : pdfFile.getMaxPageSize().getHeight() * zoom;
    }

    /** Moves the document so that its top left corner is at (offsetX, offsetY) of the view. */
    public void moveTo(float offsetX, float offsetY) {
        float cw = contentWidth();
        float ch = contentHeight();
        if (cw < getWidth()) {
            offsetX = (getWidth() - cw) / 2;
        } else {
            offsetX = Math.max(getWidth() - cw, Math.min(0, offsetX));
        }
        if (ch < getHeight()) {
            offsetY = swipeVertical ? 0 : (getHeight() - ch) / 2;
        } else {
            offsetY = Math.max(getHeight() - ch, Math.min(0, offsetY));
        }
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        updateCurrentPage();
        invalidate();
    }

    public void moveRelativeTo(float dx, float dy) {
        moveTo(currentXOffset + dx, currentYOffset + dy);
    }

    private void updateCurrentPage() {
        if (pdfFile == null || pdfFile.getPagesCount() == 0) {
            return;
        }
        float centre = swipeVertical ? -currentYOffset + getHeight() / 2f : -currentXOffset + getWidth() / 2f;
        int page = pdfFile.getPageAtOffset(centre, zoom);
        callbacks.callOnPageScroll(page, getPositionOffset());
        if (page != currentPage) {
            currentPage = page;
            if (callbacks.onPageChange != null) {
                callbacks.onPageChange.onPageChanged(page, pdfFile.getPagesCount());
            }
        }
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * withAnimation is ignored and the move is always immediate. The imitated viewer animates the
     * scroll to the page when it is true.
     */
    public void jumpTo(int page, boolean withAnimation) {
        if (pdfFile == null) {
            return;
        }
        int count = pdfFile.getPagesCount();
        if (count == 0) {
            return;
        }
        page = Math.max(0, Math.min(count - 1, page));
        float offset = -pdfFile.getPageOffset(page, zoom);
        currentPage = page;
        if (swipeVertical) {
            moveTo(currentXOffset, offset);
        } else {
            moveTo(offset, currentYOffset);
        }
        // The page jumped to is the current page even when the view cannot scroll that far.
        currentPage = page;
        if (callbacks.onPageChange != null) {
            callbacks.onPageChange.onPageChanged(page, count);
        }
    }

    /** Scroll progress through the document, 0 at the start and 1 at the end. */
    public float getPositionOffset() {
        float range = swipeVertical ? contentHeight() - getHeight() : contentWidth() - getWidth();
        if (range <= 0) {
            return 0;
        }
        float offset = swipeVertical ? -currentYOffset : -currentXOffset;
        return Math.max(0f, Math.min(1f, offset / range));
    }

    public void setPositionOffset(float progress) {
        setPositionOffset(progress, true);
    }

    /**
     * moveHandle has no effect, since this stub has no scroll handle. In the imitated viewer it
     * decides whether an attached scroll handle is moved to the new position.
     */
    public void setPositionOffset(float progress, boolean moveHandle) {
        float range = swipeVertical ? contentHeight() - getHeight() : contentWidth() - getWidth();
        float offset = -Math.max(0f, range) * Math.max(0f, Math.min(1f, progress));
        if (swipeVertical) {
            moveTo(currentXOffset, offset);
        } else {
            moveTo(offset, currentYOffset);
        }
    }

    /** Scrolls so that the current page starts at the view's edge. */
    public void performPageSnap() {
        // This jumps to the start of the current page even when pageSnap is false, with no
        // animation. The imitated viewer returns at once unless snapping is on, then animates to
        // the page edge it picks.
        if (pdfFile != null) {
            jumpTo(currentPage, false);
        }
    }

    public void zoomTo(float newZoom) {
        zoomCenteredTo(newZoom, getWidth() / 2f, getHeight() / 2f);
    }

    public void zoomCenteredTo(float newZoom, float pivotX, float pivotY) {
        newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, newZoom));
        float ratio = newZoom / zoom;
        zoom = newZoom;
        clearPageBitmaps();
        moveTo(pivotX - (pivotX - currentXOffset) * ratio, pivotY - (pivotY - currentYOffset) * ratio);
    }

    public void resetZoom() {
        zoomTo(MIN_ZOOM);
    }

    /**
     * The zoom is set straight to MIN_ZOOM through resetZoom. The imitated viewer animates the
     * zoom back instead.
     */
    public void resetZoomWithAnimation() {
        resetZoom();
    }

    public float toRealScale(float size) {
        return size * zoom;
    }

    // ------------------------------------------------------------------ subclass hooks

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public int getPageIndexByMotionEvent(MotionEvent event) {
        if (pdfFile == null) {
            return -1;
        }
        float val = swipeVertical ? -currentYOffset + event.getY(0) : -currentXOffset + event.getX(0);
        return pdfFile.getPageAtOffset(val, zoom);
    }

    public List<PageWidget> getPageWidgets() {
        return new ArrayList<>();
    }

    public void clearPageWidgets(PageWidget.WidgetType type) {
    }

    public PageWidget getSelectedPageWidget() {
        return null;
    }

    public void setSelectedPageWidget(PageWidget selectedWidget) {
    }

    public void addRawPageWidget(PageWidget rawPageWidget) {
    }

    public void toggleStylusView() {
    }

    public void toggleStylusView(boolean isVisible) {
    }

    public void configStylusView(PDFSettings settings) {
    }

    public boolean isStylusViewVisible() {
        return false;
    }

    public boolean isPenDrawSupported() {
        return false;
    }

    public void setStylusViewTool(int penType, boolean enforced) {
    }

    public void setStylusViewPaintOptions(int toolWidth, int rgbColor) {
    }

    public void clearStylusView() {
    }

    public boolean hasStylusData() {
        return false;
    }

    public void setTextSelectionEnabled(boolean enable) {
        textSelectionEnabled = enable;
    }

    public boolean isTextSelectionEnabled() {
        return textSelectionEnabled;
    }

    public boolean handleTextSelection(MotionEvent ev) {
        return false;
    }

    // ------------------------------------------------------------------ touch and drawing

    /**
     * Touch handling of the page view: an outside touch listener (set by the subclass) sees each
     * event first; what it does not consume drags, flings and zooms the pages while enabled.
     */
    public class DragPinchManager implements OnTouchListener {
        private OnTouchListener outsideListener;
        private boolean enabled = true;

        public void setOnTouchListener(OnTouchListener listener) {
            this.outsideListener = listener;
        }

        public void enable() {
            enabled = true;
        }

        public void disable() {
            enabled = false;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean onTouch(android.view.View v, MotionEvent event) {
            if (outsideListener != null && outsideListener.onTouch(v, event)) {
                return true;
            }
            if (!enabled || pdfFile == null) {
                return false;
            }
            if (isTextSelectionEnabled() && handleTextSelection(event)) {
                return true;
            }
            boolean handled = scaleDetector.onTouchEvent(event);
            handled = gestureDetector.onTouchEvent(event) || handled;
            return handled;
        }
    }

    private final DragPinchManager dragPinchManager = new DragPinchManager();

    public DragPinchManager getDragPinchManager() {
        return dragPinchManager;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return dragPinchManager.onTouch(this, event) || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pdfFile == null || recycled) {
            return;
        }
        for (int i = 0; i < pdfFile.getPagesCount(); i++) {
            RectF pageRect = pageRectOnScreen(i);
            if (pageRect.right < 0 || pageRect.bottom < 0 || pageRect.left > getWidth() || pageRect.top > getHeight()) {
                continue;
            }
            drawPageInternal(canvas, i);
            if (callbacks.onDrawAll != null) {
                int save = canvas.save();
                canvas.translate(pageRect.left, pageRect.top);
                callbacks.onDrawAll.onLayerDrawn(canvas, pageRect.width(), pageRect.height(), i);
                canvas.restoreToCount(save);
            }
        }
    }

    /** Where the page is on the view, at the current zoom and scroll. */
    public RectF pageRectOnScreen(int pageIndex) {
        SizeF size = pdfFile.getScaledPageSize(pageIndex, zoom);
        float main = pdfFile.getPageOffset(pageIndex, zoom);
        float secondary = pdfFile.getSecondaryPageOffset(pageIndex, zoom);
        float left = currentXOffset + (swipeVertical ? secondary : main);
        float top = currentYOffset + (swipeVertical ? main : secondary);
        return new RectF(left, top, left + size.getWidth(), top + size.getHeight());
    }

    /** Draws one page at its place on the view (the canvas is in view coordinates). */
    protected void drawPageInternal(Canvas canvas, int pageIndex) {
        RectF pageRect = pageRectOnScreen(pageIndex);
        Bitmap bitmap = pageBitmaps.get(pageIndex);
        int w = Math.max(1, Math.round(pageRect.width()));
        int h = Math.max(1, Math.round(pageRect.height()));
        if (bitmap == null || bitmap.isRecycled()) {
            try {
                bitmap = pdfFile.renderPageBitmap(pageIndex, w, h);
                pageBitmaps.put(pageIndex, bitmap);
            } catch (Throwable t) {
                pageBitmaps.put(pageIndex, null);
                if (callbacks.onPageError != null) {
                    callbacks.onPageError.onPageError(pageIndex, t);
                }
            }
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), pageRect,
                    nightMode ? nightPaint : pagePaint);
        } else {
            Paint blank = new Paint();
            blank.setColor(nightMode ? Color.BLACK : Color.WHITE);
            canvas.drawRect(pageRect, blank);
        }
    }
}
