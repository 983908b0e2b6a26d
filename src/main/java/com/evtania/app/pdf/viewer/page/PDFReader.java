/*
 * Extends the PDF page view with three overlays that share its scroll offsets and zoom: freehand
 * ink on a full-screen StylusView, movable image entities, and text selection over cached per-page
 * text. When the stylus view is hidden, the ink bitmap is cut into per-page RAW_IMAGE page widgets
 * that are stored in pageWidgets. A finger touch in pen mode instead turns the ink into entities,
 * and those later join pageWidgets too. Page text is extracted on a background task, grouped into
 * lines and cached. Touch moves then run a selection task whose result is highlighted while pages
 * draw and offered for copying or markup.
 */
package com.evtania.app.pdf.viewer.page;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.view.GestureDetectorCompat;

import com.evtania.app.R;
import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.params.PDFDigitalNoteText;
import com.evtania.app.pdf.params.PDFDrawType;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.RhPDFViewerProperties;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.page.ink.BrushInkTool;
import com.evtania.app.pdf.viewer.page.ink.InkTool;
import com.evtania.app.pdf.viewer.page.ink.LinearInkTool;
import com.evtania.app.pdf.viewer.page.listener.OnPageScrollListener;
import com.evtania.app.pdf.viewer.page.model.Layer;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.pdf.viewer.page.model.RawSignature;
import com.evtania.app.pdf.viewer.page.multitouch.MoveGestureDetector;
import com.evtania.app.pdf.viewer.page.multitouch.RotateGestureDetector;
import com.evtania.app.pdf.viewer.page.text.OnInlineTextCreated;
import com.evtania.app.pdf.viewer.page.text.PdfInlineText;
import com.evtania.app.pdf.viewer.page.text.PdfTextDialog;
import com.evtania.app.pdf.viewer.page.text.PdfTextPage;
import com.evtania.app.pdf.viewer.page.text.TextDialogQueryRs;
import com.evtania.app.pdf.viewer.page.text.TextExtractCallback;
import com.evtania.app.pdf.viewer.page.text.TextLineQueryRs;
import com.evtania.app.pdf.viewer.page.text.TextMarkupData;
import com.evtania.app.pdf.viewer.page.text.TextMarkupType;
import com.evtania.app.pdf.viewer.page.util.PdfCoordinates;
import com.evtania.app.pdf.viewer.page.widget.entity.ImageEntity;
import com.evtania.app.pdf.viewer.page.widget.entity.MotionEntity;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.callback.ValueCallback;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.RectHelper;
import com.evtania.app.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most state here is changed on the UI thread, but TextSelectionTask reads mStartDialog and
 * mStartTextLine from its background thread. RhTextExtractTask delivers pages through a callback
 * on its worker thread, which is why the text-page cache is synchronized.
 */
public class PDFReader extends PDFView implements OnPageScrollListener {

    /**
     * Widgets kept after drawing ends, in document page coordinates once calculatePageWidgetBounds
     * has run. getPageWidgets returns this same list rather than a copy, so callers see and can
     * change it.
     */
    private final List<PageWidget> pageWidgets = new ArrayList<>();
    public StylusView mStylusView;
    public RhPDFViewerProperties mViewerProperties;
    private PageWidget selectedPageWidget;
    private boolean mScaleEnabled = true;
    /**
     * Last drawing pen chosen through setStylusViewTool: 0 for the brush, 1 for the linear pen. A
     * later call with -1 reuses it, and choosing the eraser (2) never overwrites it, so -1 after
     * erasing returns to the previous pen.
     */
    private int mLastPenType = 1;
    /**
     * Besides tracking the overlay, this flag blocks zooming through isScaleEnabled and blocks
     * every entity gesture listener below.
     */
    private boolean mStylusViewVisible = false;
    private boolean mPageSnapOriginalValue = false;
    private boolean mTextSelectionMode = false;
    /**
     * Set at the start of a show or hide and cleared only when the posted creation or the widget
     * callback finishes, so a second toggle arriving in between is dropped.
     */
    private boolean mStylusViewToggling = false;
    private boolean mPenDrawSupported = false;
    private boolean mShrinkOnEraseSupported = false;
    /**
     * True from the start of createPageWidget on hide until its callback has moved the widgets
     * into pageWidgets; getRawPageWidgetAsync waits on it.
     */
    private boolean mRawWidgetCreating = false;
    private PDFReader.TextSelectionTask mTextSelectionTask;
    /**
     * Text dialog and line hit by the finger on press. TextSelectionTask reads both, and they are
     * reset on every press and release.
     */
    private TextDialogQueryRs mStartDialog;
    private TextLineQueryRs mStartTextLine;
    private TextDialogQueryRs mPassByDialog;
    private PointF mStatusRawPoint;
    /**
     * Press position in PDF page coordinates; every move selects the span between this point and
     * the current one.
     */
    private PointF mAnchorPoint;
    private PopupWindow mTextSelectionPopupWindow;
    private List<PdfInlineText> mSelectedTextLine = new ArrayList<>();
    private boolean mTextMarkupWorking = false;
    /**
     * Time of the last press. Selection results arriving within 100 ms of it are discarded in
     * TextSelectionTask.onPostExecute.
     */
    private long mLastTextSelectionInvalidTime;
    /**
     * 用于缓存页面文字
     */
    private final SparseArray<PdfTextPage> mTextPages = new SparseArray<>();
    /**
     * Image entities in drawing order: index 0 is painted first and the last one ends up on top,
     * which also decides hit testing and the layer moves below.
     */
    private final List<MotionEntity> entities = new ArrayList<>();
    /**
     * Installed on the drag-pinch manager. While entities exist and one is selected, every event
     * feeds the scale, move and tap detectors and is consumed, so the page does not scroll under
     * the entity. Otherwise a touch only updates the selection and returns false, so normal page
     * dragging continues.
     */
    private final View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // 禁用内置拖拽
            if (!entities.isEmpty()) {
                if (selectedEntity != null) {
                    if (null != scaleGestureDetector) {
                        scaleGestureDetector.onTouchEvent(event);
                        moveGestureDetector.onTouchEvent(event);
                        gestureDetectorCompat.onTouchEvent(event);
                    }
                    return true;
                } else {
                    updateSelectionOnTap(event);
                }
            }

            return false;
        }
    };
    private Paint selectedLayerPaint;
    private MotionEntity selectedEntity;
    private MotionViewCallback motionViewCallback;
    private ScaleGestureDetector scaleGestureDetector;
    private MoveGestureDetector moveGestureDetector;
    private WeakReference<RhPDFReaderApi> readerReference;
    private GestureDetectorCompat gestureDetectorCompat;
    private Paint mTextSelectionHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // ======================================================================================

    public PDFReader(Context context, AttributeSet set, RhPDFReaderApi readerApi) {
        // Prepares the selection paint, registers for page scroll callbacks and picks the
        // background from night mode. The reader API is kept only weakly, so later code fetches it
        // through readerReference.get() each time.
        super(context, set);
        mTextSelectionHighlightPaint.setStrokeWidth(1.0f);
        mTextSelectionHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextSelectionHighlightPaint.setColor(0x802572AC);
        mTextSelectionHighlightPaint.setStrokeJoin(Paint.Join.ROUND);
        mTextSelectionHighlightPaint.setStrokeCap(Paint.Cap.ROUND);
        callbacks.addOnPageScroll(this);

        int defaultBgId = readerApi.isNightModeEnabled() ? R.color.mosdk_pdf_viewer_night_mode_bg : R.color.mosdk_pdf_viewer_bg;
        setBackgroundResource(defaultBgId);

        readerReference = new WeakReference<>(readerApi);
        // Viewer properties are looked up per event prefix; pen type, size, colour and the
        // handwritten-data flag are written there by the StylusView.
        mViewerProperties = RhPDFViewerProperties.getInstance(readerApi.getEventPrefix());
        initMotionView(context);
    }
    // ======================================================================================

    @Override
    public void setScaleEnabled(boolean scaleEnabled) {
        mScaleEnabled = scaleEnabled;
    }

    @Override
    public boolean isScaleEnabled() {
        // Zooming stays off while the stylus overlay is shown, whatever was set through
        // setScaleEnabled.
        return mScaleEnabled && !mStylusViewVisible;
    }

    @Override
    public int getPageIndexByMotionEvent(MotionEvent event) {

        // Only the first pointer counts. Its view coordinate is turned into a document offset
        // along the swipe axis, and the file maps that offset to a page at the current zoom.
        float x = event.getX(0);
        float y = event.getY(0);

        // The view offsets are subtracted. Example: with currentYOffset -1500 and y 200, the
        // document offset is 1500 + 200 = 1700, and getPageAtOffset resolves the page covering
        // 1700 at the current zoom.
        float docOffsetX = -getCurrentXOffset() + x;
        float docOffsetY = -getCurrentYOffset() + y;

        float offset = docOffsetX;
        if (isSwipeVertical()) {
            offset = docOffsetY;
        }

        return pdfFile.getPageAtOffset(offset, getZoom());
    }

    @Override
    public List<PageWidget> getPageWidgets() {
        return pageWidgets;
    }

    @Override
    public void clearPageWidgets(PageWidget.WidgetType type) {
        // Matches are collected first and removed afterwards, because removing while iterating the
        // list would throw a ConcurrentModificationException.
        List<PageWidget> toBeDeleted = new ArrayList<>();
        for (PageWidget widget : pageWidgets) {
            if (widget.getType().equals(type)) {
                toBeDeleted.add(widget);
            }
        }
        pageWidgets.removeAll(toBeDeleted);
    }

    @Override
    public PageWidget getSelectedPageWidget() {
        return selectedPageWidget;
    }

    @Override
    public void setSelectedPageWidget(PageWidget selectedWidget) {
        selectedPageWidget = selectedWidget;
    }

    @Override
    public void loadPages() {
        super.loadPages();
    }

    @Override
    protected void drawPageInternal(Canvas canvas, int pageIndex) {
        // Draws the page first, then the selection highlight, then the entities, so entities cover
        // highlights and both cover page content.
        super.drawPageInternal(canvas, pageIndex);
        drawTextSelection(canvas, pageIndex);
        // 绘制MotionEntity
        drawAllEntities(canvas, pageIndex);
    }

    @Override
    public void addRawPageWidget(PageWidget rawPageWidget) {
        // Null widgets are ignored; a non-null one is appended and triggers a redraw at once.
        if (rawPageWidget != null) {
            pageWidgets.add(rawPageWidget);
            invalidate();
        }
    }

    public boolean hasRawPageWidget() {

        // Reports only whether any RAW_IMAGE widget exists; other widget types are ignored.
        if (!pageWidgets.isEmpty()) {
            for (PageWidget pageWidget : pageWidgets) {
                if (pageWidget.getType() == PageWidget.WidgetType.RAW_IMAGE) {
                    return true;
                }
            }
        }

        return false;
    }

    public void getRawPageWidgetAsync(final ValueCallback<Boolean> callback) {
        // Polls every 100 ms until the widget creation started by hiding the stylus view has
        // finished, then reports whether RAW_IMAGE widgets exist. The callback therefore always
        // runs later, never synchronously.
        Runnable runnable = new Runnable() {
            public void run() {
                if (mRawWidgetCreating) {
                    // 还在生成图像数据
                    getRawPageWidgetAsync(callback);
                } else {
                    callback.callback(hasRawPageWidget());
                }
            }
        };
        // A Handler created with no argument binds to the calling thread's Looper, so this must be
        // called from a thread that has one, normally the UI thread; the retries run there too.
        Handler handler = new Handler();
        handler.postDelayed(runnable, 100);
    }

    public List<RawSignature> getRawPageWidget() {

        // Returns a fresh list, so removing items from it leaves pageWidgets untouched; the
        // widgets themselves are shared.
        List<RawSignature> rawWidgets = new ArrayList<>();

        if (!pageWidgets.isEmpty()) {
            for (int i = 0; i < pageWidgets.size(); i++) {
                PageWidget pageWidget = pageWidgets.get(i);
                if (pageWidget.getType() == PageWidget.WidgetType.RAW_IMAGE) {
                    rawWidgets.add(pageWidget);
                }
            }
        }

        return rawWidgets;
    }

    public void clearRawPageWidgets() {
        // 移除绘制的所有手写图像
        if (!pageWidgets.isEmpty()) {
            List<PageWidget> toBeDeleted = new ArrayList<>();
            for (PageWidget pageWidget : pageWidgets) {
                if (pageWidget.getType() == PageWidget.WidgetType.RAW_IMAGE) {
                    toBeDeleted.add(pageWidget);
                }
            }

            pageWidgets.removeAll(toBeDeleted);

            // The redraw is posted rather than called directly, so the removal also works when
            // called off the UI thread; the list change itself is not synchronized.
            post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

    }

    @Override
    public void toggleStylusView() {
        // Flips the stored flag and delegates. If a toggle is already in flight, the delegate
        // ignores the call, but the flag here has still flipped.
        mStylusViewVisible = !mStylusViewVisible;
        toggleStylusView(mStylusViewVisible);
    }

    @Override
    public void toggleStylusView(boolean isVisible) {
        // Re-entry guard: the show and hide paths both finish asynchronously and clear this flag
        // themselves.
        if (mStylusViewToggling) {
            return;
        }

        mStylusViewToggling = true;
        mStylusViewVisible = isVisible;
        // Showing: any earlier overlay is destroyed and detached at once. The new one is created
        // in a posted runnable, so tool calls posted after this run after creation.
        if (mStylusViewVisible) {
            if (mStylusView != null) {
                mStylusView.destroy();
                removeView(mStylusView);
            }

            post(new Runnable() {
                @Override
                public void run() {

                    invalidate();
                    // The StylusView builds its bitmap and ink tool only in its first pre-draw
                    // pass, after layout, because the bitmap needs the laid-out size.
                    mStylusView = new StylusView(getContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    addView(mStylusView, layoutParams);
                    mStylusView.bringToFront();

                    mStylusViewToggling = false;

                    RhPDFReaderApi rhPDFActivity = readerReference.get();
                    PDFSettings settings = rhPDFActivity.getSettings();
                    PDFUISpecification specification = settings.getUiSpecification();
                    // When eraser auto-detection is on, a progress view is shown, the eraser is
                    // selected, and 300 ms later the linear pen is selected and the progress view
                    // hidden.
                    if (specification != null && specification.isAutoDetectEraserOnAnnotationView()) {
                        rhPDFActivity.showContentProgressView("正在初始化");
                        setStylusViewTool(2, false);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setStylusViewTool(1, false);
                                rhPDFActivity.hideContentProgressView();
                            }
                        }, 300);
                    }
                }
            });
        } else {
            if (mStylusView != null) {
                // Hiding: the ink is cut into page widgets asynchronously. The overlay is
                // destroyed only inside the callback, because the background task reads its
                // bitmap.
                mRawWidgetCreating = true;
                mStylusView.createPageWidget(new ValueCallback<List<PageWidget>>() {
                    @Override
                    public void callback(List<PageWidget> data) {

                        // New ink widgets get page-relative bounds before joining pageWidgets; an
                        // empty or null result adds nothing.
                        if (data != null && !data.isEmpty()) {
                            for (PageWidget datum : data) {
                                calculatePageWidgetBounds(datum);
                                pageWidgets.add(datum);
                            }
                        }

                        // Entities created from earlier finger snapshots hold their PageWidget as
                        // data. Those widgets move into pageWidgets and the entity list is
                        // emptied, so they are no longer drawn as movable overlays.
                        if (entities != null && !entities.isEmpty()) {
                            for (MotionEntity entity : entities) {
                                if (entity != null) {
                                    if (entity.getData() instanceof PageWidget) {
                                        pageWidgets.add((PageWidget) entity.getData());
                                    }
                                }
                            }
                            entities.clear();
                        }

                        mStylusView.destroy();
                        removeView(mStylusView);
                        mStylusView = null;
                        mRawWidgetCreating = false;
                        mStylusViewToggling = false;
                    }
                });
            } else {
                mRawWidgetCreating = false;
                mStylusViewToggling = false;
            }
        }
    }


    /**
     * 根据位置坐标反算得到页面坐标位置
     *
     * @param rawWidget page widget
     */
    private void calculatePageWidgetBounds(PageWidget rawWidget) {

        // Turns bounds measured inside a screen slice into PDF page coordinates. The slice's
        // offsets are added back, both corners are converted with PdfCoordinates, and the result
        // is stored. It also stores a screen rectangle mapped at the current zoom for drawing.
        int pageIndex = rawWidget.getPageIndex();
        float offsetX = rawWidget.getOffsetX();
        // Offsets from the vertical case in collectPageWidgets can be negative, such as
        // -finalCenterOffset, and abs turns them into a distance. Example: offsetY -300 and bounds
        // top 40 give a top of 340 before conversion.
        float offsetY = Math.abs(rawWidget.getOffsetY());

        RectF bounds = rawWidget.getBounds();
        bounds.left += offsetX;
        bounds.right += offsetX;

        bounds.top += offsetY;
        bounds.bottom += offsetY;

        PointF newOrigin = PdfCoordinates.convertScreenPointToPageBy(bounds.left, bounds.top, PDFReader.this, pageIndex);
        PointF newTarget = PdfCoordinates.convertScreenPointToPageBy(bounds.right, bounds.bottom, PDFReader.this, pageIndex);

        // If either corner cannot be converted, the widget keeps its shifted slice bounds and no
        // screen bounds are stored.
        if (newOrigin != null && newTarget != null) {
            RectF mappedBounds = new RectF(newOrigin.x, newOrigin.y, newTarget.x, newTarget.y);
            rawWidget.setBounds(mappedBounds);
            // 绘制的时候使用缩放后的屏幕坐标
            SizeF pageSize = pdfFile.getScaledPageSize(pageIndex, getZoom());
            // The page is mapped at its scaled size from origin 0,0, so the screen rectangle is
            // relative to the page's own top-left corner, not to the view.
            mappedBounds = pdfFile.mapRectToDevice(pageIndex, 0, 0, (int) pageSize.getWidth(), (int) pageSize.getHeight(), mappedBounds);
            rawWidget.setBoundsMappedToScreen(mappedBounds);
        }
    }

    @Override
    public void configStylusView(PDFSettings settings) {
        // Both flags are read on every touch and erase. Pen drawing is on only for the STYLUS draw
        // type, which enables the finger/stylus separation in StylusView.onTouchEvent.
        mShrinkOnEraseSupported = settings.isShrinkAnnotationBoundsOnErase();
        PDFDrawType drawType = settings.getDrawType();
        mPenDrawSupported = PDFDrawType.STYLUS.equals(drawType);
    }

    @Override
    public boolean isStylusViewVisible() {
        return mStylusViewVisible;
    }

    @Override
    public boolean isPenDrawSupported() {
        return mPenDrawSupported;
    }

    @Override
    public void setStylusViewTool(int penType, boolean enforced) {
        // Posted so it runs on the UI thread after a StylusView creation that toggleStylusView has
        // already posted. It is still ignored when no overlay exists yet.
        post(new Runnable() {
            @Override
            public void run() {
                int pType = penType;
                // -1 表示沿用上一次的笔类型
                if (penType == -1) {
                    pType = mLastPenType;
                }

                if (mStylusView != null) {
                    // Brush and linear pens are set up only when a different tool is active, and
                    // then the eraser is switched off. setupBrushInkTool and setupLinearInkTool do
                    // nothing until the overlay has created its paint in the first pre-draw pass.
                    if (pType == 0) {
                        mLastPenType = 0;
                        if (!(mStylusView.mInkTool instanceof BrushInkTool)) {
                            mStylusView.setupBrushInkTool();
                        }
                        if (mStylusView.mInkTool != null) {
                            mStylusView.mInkTool.setEraserActivated(false, enforced);
                        }
                    } else if (pType == 1) {
                        mLastPenType = 1;
                        if (!(mStylusView.mInkTool instanceof LinearInkTool)) {
                            mStylusView.setupLinearInkTool();
                        }
                        if (mStylusView.mInkTool != null) {
                            mStylusView.mInkTool.setEraserActivated(false, enforced);
                        }
                    } else if (pType == 2) {

                        mStylusView.setupEraserTool(enforced);
                        if (mStylusView.mInkTool != null) {
                            mStylusView.mInkTool.setEraserActivated(true, enforced);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setStylusViewPaintOptions(int toolWidth, int rgbColor) {
        // Posted so width and colour apply after a pending overlay creation; nothing happens when
        // no overlay exists.
        post(new Runnable() {
            @Override
            public void run() {
                if (mStylusView != null) {
                    mStylusView.setInkProperties(toolWidth, rgbColor);
                }
            }
        });
    }

    @Override
    public void clearStylusView() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mStylusView != null) {
                    mStylusView.clear();
                }
            }
        });
    }

    @Override
    public boolean hasStylusData() {
        // False when no overlay exists; otherwise true once a non-eraser stroke has ended, until a
        // clear or an erase that leaves no widgets.
        return mStylusView != null && mStylusView.hasData();
    }

    /**
     * 设置是否正在进行文字标注模式
     */
    @Override
    public void setTextSelectionEnabled(boolean enable) {
        mTextSelectionMode = enable;
    }

    /**
     * 获取是否正在进行文字标注模式
     */
    @Override
    public boolean isTextSelectionEnabled() {
        return mTextSelectionMode;
    }

    /**
     * 文字标注模式下对Touch event进行处理
     *
     * @param ev MotionEvent
     * @return 按下时是否命中文字段落
     */
    @Override
    public boolean handleTextSelection(MotionEvent ev) {

        // Only the current page's cached text is used. If that page has not been extracted yet,
        // the event is ignored and false is returned.
        int currentPage = getCurrentPage();
        PdfTextPage textPage = getTextPage(currentPage);

        // Only a press can return true, meaning it hit a text dialog; moves start selection tasks
        // and releases show the markup popup.
        if (textPage != null) {
            int action = ev.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN: {

                    return handleTextSelectionEvtDown(textPage, ev);
                }
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {

                    handleTextSelectionEvtUp(ev);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {

                    handleTextSelectionEvtMove(textPage, ev);
                    break;
                }
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * 绘制文字选择区域背景
     *
     * @param canvas canvas
     */
    private void drawTextSelection(Canvas canvas, int currentPage) {
        // Every selected line is converted from page to screen coordinates each time a page is
        // drawn, padded by 8 and filled as a rounded rectangle with the translucent selection
        // paint.
        if (isTextSelectionEnabled()) {
            if (!mSelectedTextLine.isEmpty()) {
                for (PdfInlineText inlineText : mSelectedTextLine) {
                    RectF bound = inlineText.getBound();
                    if (bound != null) {
                        RectF screenRect = PdfCoordinates.convertPdfPageRectToScreen(bound, this);
                        if (screenRect != null) {
                            RectHelper.invertedCoordinatePad(screenRect, 8.0f);
                            canvas.drawRoundRect(screenRect, 8, 8, mTextSelectionHighlightPaint);
                        }
                    }
                }
            }
        }
    }

    private void showMarkupTools() {

        // Builds a new popup each time with copy and three markup actions; each action also
        // dismisses the popup.
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //没有获取到LayoutInflater
        if (layoutInflater == null) {
            return;
        }

        View popup = View.inflate(getContext(), R.layout.mosdk_pdf_text_markup_popup, null);

        popup.findViewById(R.id.mosdk_text_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copies only when something is selected; the toast confirms the copy only when
                // the reader API is still alive.
                Context currentContext = getContext();
                String copyContent = safeGetCopyContent();

                if (currentContext != null && copyContent != null) {
                    ClipboardManager cmb = (ClipboardManager) (currentContext.getSystemService(Context.CLIPBOARD_SERVICE));
                    ClipData clipData = ClipData.newPlainText(safeGetCopyLabel(), copyContent);
                    if (cmb != null) {
                        cmb.setPrimaryClip(clipData);
                    }
                    RhPDFReaderApi rhPDFActivity = readerReference.get();
                    if (rhPDFActivity != null) {
                        rhPDFActivity.toast("文本已复制到剪切板");
                    }
                }

                hideMarkupTools();
            }
        });
        popup.findViewById(R.id.mosdk_text_highlight).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markupTextSelection(TextMarkupType.HIGHLIGHT);
                hideMarkupTools();
            }
        });
        popup.findViewById(R.id.mosdk_text_squiggly).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markupTextSelection(TextMarkupType.SQUIGGLY);
                hideMarkupTools();
            }
        });
        popup.findViewById(R.id.mosdk_text_strikeout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markupTextSelection(TextMarkupType.STRIKEOUT);
                hideMarkupTools();
            }
        });

        mTextSelectionPopupWindow = new PopupWindow(popup, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // Touches that reach the popup's content view outside the buttons dismiss it; the buttons'
        // click listeners consume their own touches.
        popup.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mTextSelectionPopupWindow.dismiss();
                return true;
            }
        });
        // Dimming is applied after showing because the popup's root view gets its window layout
        // params only once it is attached to the window manager.
        mTextSelectionPopupWindow.showAtLocation(PDFReader.this, Gravity.CENTER, 0, 0);
        mTextSelectionPopupWindow.setOutsideTouchable(true);

        // 背景变暗
        View container = mTextSelectionPopupWindow.getContentView().getRootView();
        if (container != null) {
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
            // Adds FLAG_DIM_BEHIND at 0.3 to the popup window and pushes the change through
            // updateViewLayout.
            p.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            p.dimAmount = 0.3f;
            if (wm != null) {
                wm.updateViewLayout(container, p);
            }
        }
    }

    private void hideMarkupTools() {
        if (mTextSelectionPopupWindow != null) {
            mTextSelectionPopupWindow.dismiss();
        }
    }

    private void clearTextSelection() {
        mSelectedTextLine.clear();
    }

    private String safeGetCopyContent() {

        String content = null;

        // Each selected line is turned into text with toString and ends with a newline, so two
        // lines give "a\nb\n". Returns null for an empty selection so the copy is skipped.
        if (mSelectedTextLine != null && !mSelectedTextLine.isEmpty()) {

            StringBuilder contentBuilder = new StringBuilder();

            for (PdfInlineText line : mSelectedTextLine) {
                contentBuilder.append(line).append("\n");
            }

            content = contentBuilder.toString();
        }

        return content;
    }

    private String safeGetCopyLabel() {
        RhPDFReaderApi api = readerReference.get();
        // The fallback label is used when the API or its params are gone; otherwise the label
        // names the document title.
        String label = "黏贴来自PDF页面的文本";
        if (api != null) {
            com.evtania.app.support.Params params = api.getParams();
            if (params != null) {
                String fileName = params.getDocumentTitle();
                label = "从\"" + fileName + "\"文档中黏贴文字";
            }
        }

        return label;
    }

    private void markupTextSelection(TextMarkupType markupType) {

        RhPDFReaderApi api = readerReference.get();
        if (api != null) {
            // The selection is copied into an array so later changes to mSelectedTextLine do not
            // reach the task. The markup is tagged with the current page, not the page where each
            // line was found.
            PdfInlineText[] inlineTexts = new PdfInlineText[mSelectedTextLine.size()];
            for (int i = 0; i < mSelectedTextLine.size(); i++) {
                inlineTexts[i] = mSelectedTextLine.get(i);
            }

            RhPdfTaskParameters.TextMarkup params = new RhPdfTaskParameters.TextMarkup(null,
                    api.getDocumentFile(),
                    api.getDocumentPassword(),
                    new TextMarkupData(markupType, inlineTexts),
                    getCurrentPage());
            api.markupText(params);
        }
    }

    private boolean handleTextSelectionEvtDown(PdfTextPage textPage, MotionEvent ev) {

        // Clears any earlier selection and converts the press into page coordinates. The method
        // succeeds only if a dialog is hit; the line can still be null when the point falls
        // between lines.
        float viewX = ev.getX();
        float viewY = ev.getY();
        mStartDialog = null;
        mStartTextLine = null;
        mSelectedTextLine.clear();
        // Starts the 100 ms window in which selection results are dropped, so a plain tap does not
        // flash a highlight.
        mLastTextSelectionInvalidTime = System.currentTimeMillis();
        mAnchorPoint = PdfCoordinates.convertScreenPointToPdfPagePoint(viewX, viewY, this);
        mStartDialog = textPage.findTextDialogBy(mAnchorPoint);
        boolean success = false;
        if (mStartDialog != null) {
            if (mStartDialog.hasResult()) {
                // 在目标Text Dialog中查找点落入文本行
                mStartTextLine = mStartDialog.getResult().findTextLineBy(mAnchorPoint);
                success = true;
                invalidate();
                hideMarkupTools();
            }
        }

        return success;
    }

    private void handleTextSelectionEvtUp(MotionEvent ev) {

        // Clearing the start dialog makes any task still running return an empty list, since it
        // requires a start dialog with a result.
        mStartDialog = null;
        mPassByDialog = null;
        invalidate();

        mStatusRawPoint = new PointF(ev.getX(), ev.getY());

        // The popup appears only if a selection task already produced lines before the finger
        // lifted.
        if (isTextSelectionEnabled()) {
            if (!mSelectedTextLine.isEmpty()) {
                showMarkupTools();
            }
        }
    }

    private void handleTextSelectionEvtMove(PdfTextPage textPage, MotionEvent ev) {

        // 上一次选择任务尚未完成时跳过
        if (mTextSelectionTask != null && mTextSelectionTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }

        mStatusRawPoint = new PointF(ev.getX(), ev.getY());

        float viewX = ev.getX();
        float viewY = ev.getY();
        // The current point is converted to page coordinates, and the dialog under it is recorded
        // before the task starts.
        PointF passByPoint = PdfCoordinates.convertScreenPointToPdfPagePoint(viewX, viewY, this);
        mPassByDialog = textPage.findTextDialogBy(passByPoint);

        // Each task gets the anchor and the current point. Its result replaces the whole selection
        // rather than adding to it.
        mTextSelectionTask = new PDFReader.TextSelectionTask(textPage, PDFReader.this);
        mTextSelectionTask.execute(new PointF[]{mAnchorPoint, passByPoint});
    }

    public PdfTextPage getTextPage(int pageIndex) {
        // Synchronized because RhTextExtractTask calls cacheTextPage from its worker thread while
        // the UI thread reads.
        synchronized (mTextPages) {
            return mTextPages.get(pageIndex);
        }
    }

    public void cacheTextPage(PdfTextPage textPage) {
        synchronized (mTextPages) {
            mTextPages.put(textPage.getPage(), textPage);
        }
    }

    public boolean isTextPageCached(int index) {
        synchronized (mTextPages) {
            // indexOfKey returns a negative number when the key is absent, so this is true only
            // for pages already cached.
            return mTextPages.indexOfKey(index) > -1;
        }
    }

    public void loadTextPage(final TextExtractCallback callback) {

        // The task skips cached pages through shouldLoadPage and caches each new page before
        // forwarding it. The outer callback's per-page and failure calls arrive on the worker
        // thread, and onTextPagesLoaded arrives on the UI thread.
        PDFReader.RhTextExtractTask task = new PDFReader.RhTextExtractTask(getPdfFile());
        task.setCallback(new TextExtractCallback() {
            @Override
            public boolean shouldLoadPage(int index) {
                return !isTextPageCached(index);
            }

            @Override
            public void onTextPageLoadFailed(Exception e) {
                RhLogger.e("加载页面文字失败", e);
                if (callback != null) {
                    callback.onTextPageLoadFailed(e);
                }
            }

            @Override
            public void onTextPageLoaded(PdfTextPage textPage) {
                cacheTextPage(textPage);
                if (callback != null) {
                    callback.onTextPageLoaded(textPage);
                }
            }

            @Override
            public void onTextPagesLoaded() {
                if (callback != null) {
                    callback.onTextPagesLoaded();
                }
            }
        });
        // The serial executor runs extraction tasks one after another, so repeated calls queue
        // instead of extracting the same pages in parallel.
        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }
    // ======================================================================================

    private void initMotionView(Context context) {

        // A ViewGroup skips onDraw by default; this flag enables drawing so pages and entities are
        // painted.
        setWillNotDraw(false);
        selectedLayerPaint = new Paint();
        // The overlay for the selected entity draws at 15% opacity: 255 * 0.15 = 38.25, which
        // truncates to 38.
        selectedLayerPaint.setAlpha((int) (255 * Constants.SELECTED_LAYER_ALPHA));
        selectedLayerPaint.setAntiAlias(true);

        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleListener());
        moveGestureDetector = new MoveGestureDetector(context, new MoveListener());
        gestureDetectorCompat = new GestureDetectorCompat(context, new TapsListener());
        // Entity gestures are attached through the drag-pinch manager's listener rather than by
        // overriding touch handling on this view.
        getDragPinchManager().setOnTouchListener(onTouchListener);
        updateUI();
    }

    public NoteAnnotation getNoteAnnotation() {

        // Uses the selected entity, or the first entity when none is selected; returns null when
        // no entities exist.
        MotionEntity entity = selectedEntity;
        if (selectedEntity == null) {
            if (!entities.isEmpty()) {
                entity = entities.get(0);
            }
        }

        NoteAnnotation annotation = null;
        if (null != entity) {
            int currentPage = getCurrentPage();
            PointF dstXY = entity.getDstXY();
            PointF dstSize = entity.getDstSize();
            // The entity's destination position and size form a screen rectangle that is converted
            // to PDF page bounds. The page index is the current page, not the entity's id.
            RectF pdfBounds = new RectF(dstXY.x, dstXY.y, dstXY.x + dstSize.x, dstXY.y + dstSize.y);
            pdfBounds = PdfCoordinates.convertScreenRectToPdfPageRect(pdfBounds, this);
            annotation = new NoteAnnotation(currentPage, entity, pdfBounds);
        }

        return annotation;
    }

    public MotionEntity getSelectedEntity() {
        return selectedEntity;
    }

    public List<MotionEntity> getEntities() {
        return entities;
    }

    public void setMotionViewCallback(MotionViewCallback callback) {
        this.motionViewCallback = callback;
    }

    public void addEntity(MotionEntity entity) {
        if (entity != null) {
            entities.add(entity);
            // automatically set new entity as selected
            selectEntity(entity, false);
        }
    }

    public void addEntityAndPosition(MotionEntity entity) {

        if (entity != null) {
            // Unlike addEntity, this gives the entity a border, centres it on the canvas at its
            // initial scale, and notifies the callback of the selection.
            initEntityBorder(entity);
            initialTranslateAndScale(entity);
            entities.add(entity);
            // automatically set new entity as selected
            selectEntity(entity, true);
        }
    }

    private void initEntityBorder(MotionEntity entity) {
        // The border stroke width comes from a dimension resource and the colour from a colour
        // resource; each entity gets its own Paint.
        int borderWidth = getResources().getDimensionPixelSize(R.dimen.mosdk_stroke_size);

        Paint borderPaint = new Paint();
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.mosdk_page_widget_stroke_color));

        entity.setBorderPaint(borderPaint);
    }

    /**
     * draw the selected entity overlay
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The selected entity is drawn again above child views with the translucent layer paint,
        // on top of its normal page drawing.
        if (null != selectedEntity && !entities.isEmpty()) {
            selectedEntity.draw(canvas, selectedLayerPaint);
        }
    }

    private void drawAllEntities(Canvas canvas, int currentPage) {

        for (int i = 0; i < entities.size(); i++) {
            MotionEntity entity = entities.get(i);
            boolean pageDrawn = true;
            // Only entities whose id is a valid page index compare the view offset with the offset
            // of the following page. Other ids keep pageDrawn true, so they are drawn only when
            // the id equals the page being drawn.
            if (entity.getId() < getPageCount()) {
                pageDrawn = isSwipeVertical() ?
                        (getCurrentYOffset() > getPdfFile().getPageOffset(entity.getId() + 1, getZoom())) :
                        (getCurrentXOffset() > getPdfFile().getPageOffset(entity.getId() + 1, getZoom()));
            }
            // An entity is drawn when its id equals the page being drawn, or when the current
            // offset is not past the next page's offset. Example: entity id 2 is also drawn while
            // page 1 is drawn, as long as the offset is not greater than page 3's offset.
            if (entity.getId() == currentPage || !pageDrawn) {
                entity.draw(canvas, null);
            }
        }
    }

    public Bitmap getThumbnailImage() {
        // Clears the selection without a callback, then returns a white bitmap the size of the
        // view.
        selectEntity(null, false);

        Bitmap thumbnail = Bitmap.createBitmap(
                getWidth(),
                getHeight(),
                Bitmap.Config.ARGB_8888);

        thumbnail.eraseColor(Color.WHITE);

        new Canvas(thumbnail);
        return thumbnail;
    }

    private void updateUI() {
        invalidate();
    }

    private void handleTranslate(PointF delta) {
        if (selectedEntity != null) {
            // Each axis is checked separately: the move along an axis is applied only if the new
            // centre stays within the view, so an entity can slide along an edge it cannot cross.
            float newCenterX = selectedEntity.absoluteCenterX() + delta.x;
            float newCenterY = selectedEntity.absoluteCenterY() + delta.y;
            boolean needUpdateUI = false;
            boolean xInView = newCenterX >= 0 && newCenterX <= getWidth();
            if (xInView) {
                // Layer translations are fractions of the view size. Example: delta.x 50 on a 1000
                // px wide view moves the layer by 0.05.
                selectedEntity.getLayer().postTranslate(delta.x / getWidth(), 0.0f);
                needUpdateUI = true;
            }
            // limit entity to stay in parent area
            boolean yInView = newCenterY >= 0 && newCenterY <= getHeight();
            if (yInView) {
                selectedEntity.getLayer().postTranslate(0.0f, delta.y / getHeight());
                needUpdateUI = true;
            } else if (!needUpdateUI) {
                // Nothing is redrawn when neither axis moved.
                return;
            }
            updateUI();
        }
    }

    private void initialTranslateAndScale(MotionEntity entity) {
        // Centres the entity on the canvas and resets its scale to the layer's initial scale.
        entity.moveToCanvasCenter();
        entity.getLayer().setScale(entity.getLayer().initialScale());
    }

    private void selectEntity(MotionEntity entity, boolean updateCallback) {
        // The old entity is deselected before the new one is selected, so at most one entity is
        // marked selected; passing null clears the selection.
        if (selectedEntity != null) {
            selectedEntity.setIsSelected(false);
        }

        if (entity != null) {
            entity.setIsSelected(true);
        }

        selectedEntity = entity;
        invalidate();

        // The callback fires only on user-driven selection; addEntity passes false.
        if (updateCallback && motionViewCallback != null) {
            motionViewCallback.onEntitySelected(entity);
        }
    }

    public void unselectEntity() {
        if (selectedEntity != null) {
            selectEntity(null, true);
        }
    }

    private MotionEntity findEntityAtPoint(float x, float y) {
        MotionEntity selected = null;
        PointF p = new PointF(x, y);

        // Search runs from the end of the list, so the topmost (last drawn) entity under the point
        // wins.
        for (int i = entities.size() - 1; i >= 0; i--) {
            if (entities.get(i).pointInLayerRect(p)) {
                selected = entities.get(i);
                break;
            }
        }

        return selected;
    }

    private void updateSelectionOnTap(MotionEvent ev) {
        // Tapping while the stylus overlay is visible never changes the selection; a tap on empty
        // space clears it.
        if (!mStylusViewVisible) {
            MotionEntity entity = findEntityAtPoint(ev.getX(), ev.getY());
            selectEntity(entity, true);
        }
    }

    private void updateOnLongPress(MotionEvent ev) {
        if (null != selectedEntity) {
            PointF p = new PointF(ev.getX(), ev.getY());
            // A long press moves the selected entity to the top only when the press lands inside
            // it.
            if (selectedEntity.pointInLayerRect(p)) {
                bringLayerToFront(selectedEntity);
            }
        }
    }

    private void bringLayerToFront(MotionEntity entity) {
        // The entity is appended again only if it was in the list, so an unknown entity is not
        // added.
        if (entities.remove(entity)) {
            entities.add(entity);
            invalidate();
        }
    }

    private void moveEntityToBack(MotionEntity entity) {
        if (entity == null) {
            return;
        }

        if (entities.remove(entity)) {
            // Moving to index 0 makes the entity draw first, under all others.
            entities.add(0, entity);
            invalidate();
        }
    }
    // ======================================================================================

    public void flipSelectedEntity() {

        if (selectedEntity == null) {
            return;
        }

        selectedEntity.getLayer().flip();
        invalidate();
    }

    public void moveSelectedBack() {
        moveEntityToBack(selectedEntity);
    }

    public void deletedSelectedEntity() {

        if (selectedEntity == null) {
            return;
        }

        // The selection is cleared directly, without the selection callback.
        if (entities.remove(selectedEntity)) {
            selectedEntity = null;
            invalidate();
        }
    }

    public void removeAllEntities() {
        entities.clear();
        invalidate();
    }

    @Override
    public void onPageScrolled(int page, float positionOffset) {
    }

    /**
     * Full-screen drawing surface for ink. Strokes go into mInkBitmap through the active InkTool.
     * The bitmap is later cut into per-page widgets by collectPageWidgets, either on hide, on a
     * finger touch in pen mode, or after erasing.
     */
    public class StylusView extends FrameLayout {
        private Bitmap mInkBitmap;
        private Canvas mInkCanvas;
        private Paint mInkPaint;
        private Paint mCoordinateHighlightPaint;
        public InkTool mInkTool;
        private BrushInkTool mBrushInkTool;
        private LinearInkTool mLinearInkTool;
        /**
         * True after a drawing stroke ends. Cleared by clear(), and recalculated after each erase
         * from whether any ink widgets remain.
         */
        private boolean mHasData;
        /**
         * While a finger snapshot is being built, every touch is swallowed so nothing is drawn
         * into the bitmap being read.
         */
        private boolean mPendingSnapshot;
        /**
         * Rectangle as x, y, width, height; when set, onDraw marks its four corners.
         */
        private int[] mInkCoordinate;
        private StylusView.ShrinkInkTask mShrinkInkTask;
        private boolean mShrinkingOnErase;
        /**
         * Counts erase releases that arrived while a shrink task was running; they are folded into
         * one rerun.
         */
        private int mShrinkingOnEraseCount;
        /**
         * When true, finger touches do not scroll the page or snapshot the ink, and they fall
         * through to the tool-type filter.
         */
        private boolean mLockPageInAnnotationMode;

        /**
         * ShrinkInkTask
         */
        class ShrinkInkTask extends AsyncTask<Integer, Void, List<PageWidget>> {
            /**
             * Weak so a running task does not keep a destroyed overlay alive; if it is collected,
             * the task returns an empty list.
             */
            private WeakReference<StylusView> mStylusRef;

            ShrinkInkTask(final StylusView stylusView) {
                mStylusRef = new WeakReference<>(stylusView);
            }

            /**
             * Expects the current page index as its first argument. A missing or negative index, a
             * collected view, or a view without data yields an empty list rather than null.
             */
            @Override
            protected List<PageWidget> doInBackground(Integer... params) {

                if (params != null && params.length > 0) {

                    int pageIndex = params[0];
                    if (pageIndex >= 0) {

                        StylusView stylusView = mStylusRef.get();
                        if (stylusView != null && stylusView.hasData()) {
                            return stylusView.collectPageWidgets(pageIndex);
                        }
                    }
                }

                return new ArrayList<>();
            }
        }

        /**
         * Switches to the brush, creating it once and reusing it. The eraser is turned off, and
         * the pen type is recorded as SOFT; nothing happens before the paint exists.
         */
        void setupBrushInkTool() {
            if (mInkPaint != null) {
                // Drawing pens use no extra layer, while setupEraserTool switches the view to a
                // hardware layer.
                setLayerType(View.LAYER_TYPE_NONE, mInkPaint);
                if (mBrushInkTool == null) {
                    mBrushInkTool = new BrushInkTool(getContext(), mInkPaint);
                }
                mInkTool = mBrushInkTool;
                mInkTool.setEraserActivated(false, false);
                mViewerProperties.setPenType(PDFViewContext.PenType.SOFT);
            }
        }

        /**
         * Same as the brush setup but with the linear tool, recorded as HARD_TRIMMED.
         */
        void setupLinearInkTool() {
            if (mInkPaint != null) {
                setLayerType(View.LAYER_TYPE_NONE, mInkPaint);
                if (mLinearInkTool == null) {
                    mLinearInkTool = new LinearInkTool(getContext(), mInkPaint);
                }
                mInkTool = mLinearInkTool;
                mInkTool.setEraserActivated(false, false);
                mViewerProperties.setPenType(PDFViewContext.PenType.HARD_TRIMMED);
            }
        }

        void clearEraserStates(boolean isActivated, boolean isSticky) {
            mInkTool.setEraserActivated(isActivated, isSticky);
        }

        /**
         * Keeps whichever tool is active and switches it to erasing. The ERASER pen type recorded
         * here is what makes ACTION_UP run shrinkOnErase.
         */
        void setupEraserTool(boolean isSticky) {
            if (mInkTool != null) {
                setLayerType(View.LAYER_TYPE_HARDWARE, mInkPaint);
                mInkTool.setEraserActivated(true, isSticky);
                mViewerProperties.setPenType(PDFViewContext.PenType.ERASER);
            }
        }

        /**
         * If the base paint is missing it is created and changed in place. Otherwise a copy is
         * styled, so the shared base paint keeps its defaults. Nothing happens without an active
         * tool.
         */
        void setInkProperties(int mainToolWidth, int color) {
            if (mInkTool != null) {
                Paint toolPaint;
                if (mInkPaint == null) {
                    createPaints();
                    toolPaint = mInkPaint;
                } else {
                    toolPaint = new Paint(mInkPaint);
                }

                toolPaint.setStrokeWidth(mainToolWidth);
                toolPaint.setColor(color);
                mInkTool.setupPaint(toolPaint);
                mViewerProperties.setPenSize(mainToolWidth);
                mViewerProperties.setPenColor(color);
            }
        }

        public StylusView(Context context) {
            super(context);
            // Initialization waits for the first pre-draw pass, when the view has its size,
            // because createCanvas sizes the bitmap from getWidth and getHeight.
            getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (getViewTreeObserver().isAlive()) {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                    }

                    initializeStylus();
                    // The listener removes itself so initialization runs once, and returning false
                    // cancels that first draw pass.
                    return false;
                }
            });

            setBackgroundResource(R.color.mosdk_page_canvas_bg_color);
        }

        private void initializeStylus() {
            createPaints();
            createCanvas();
            RhPDFReaderApi api = readerReference.get();
            PDFSettings settings = api.getSettings();
            // The lock setting is read once at initialization; later settings changes do not reach
            // an existing overlay.
            mLockPageInAnnotationMode = settings.isLockPageInAnnotationMode();
        }

        private void createPaints() {
            mInkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mInkPaint.setColor(0xFF444444);
            mInkPaint.setStrokeWidth(3.0f);
            mInkPaint.setStyle(Paint.Style.STROKE);
            mInkPaint.setStrokeCap(Paint.Cap.ROUND);
            mInkPaint.setStrokeJoin(Paint.Join.ROUND);
            mInkPaint.setDither(true);
            mInkPaint.setAntiAlias(true);
            mInkPaint.setFilterBitmap(true);
            mInkPaint.setStrokeMiter(1.0f);

            mCoordinateHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mCoordinateHighlightPaint.setStrokeWidth(5);
            mCoordinateHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            mCoordinateHighlightPaint.setColor(0xff888888);
            mCoordinateHighlightPaint.setStrokeJoin(Paint.Join.ROUND);
            mCoordinateHighlightPaint.setStrokeCap(Paint.Cap.ROUND);
        }

        private void createCanvas() {
            // The bitmap matches the view size; Bitmap.createBitmap throws if either dimension is
            // zero.
            mInkBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mInkCanvas = new Canvas(mInkBitmap);
            mInkCanvas.drawColor(0);
            // The first tool is a new brush that is not stored in mBrushInkTool, so a later
            // setupBrushInkTool creates and uses a separate brush instance.
            mInkTool = new BrushInkTool(getContext(), mInkPaint);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // destroy() recycles the bitmap, so the check avoids drawing a recycled bitmap.
            if (mInkBitmap != null && !mInkBitmap.isRecycled()) {
                canvas.drawBitmap(mInkBitmap, 0, 0, mInkPaint);
            }

            if (mInkCoordinate != null) {
                float left = mInkCoordinate[0];
                float top = mInkCoordinate[1];
                float right = mInkCoordinate[0] + mInkCoordinate[2];
                float bottom = mInkCoordinate[1] + mInkCoordinate[3];
                // Each drawLines call draws two segments forming an L at one corner, placed 16 px
                // outside the rectangle. Example: left 100, top 50 draws from (84,34) to (84,66)
                // and from (84,34) to (116,34).
                canvas.drawLines(new float[]{
                        left - 16.0f, top - 16.0f, left - 16.0f, top + 16.0f, left - 16.0f, top - 16.0f, left + 16.0f, top - 16.0f,
                }, mCoordinateHighlightPaint);
                canvas.drawLines(new float[]{
                        right + 16.0f, top - 16.0f, right + 16.0f, top + 16.0f, right + 16.0f, top - 16.0f, right - 16.0f, top - 16.0f,
                }, mCoordinateHighlightPaint);
                canvas.drawLines(new float[]{
                        left - 16.0f, bottom + 16.0f, left - 16.0f, bottom - 16.0f, left - 16.0f, bottom + 16.0f, left + 16.0f, bottom + 16.0f,
                }, mCoordinateHighlightPaint);
                canvas.drawLines(new float[]{
                        right + 16.0f, bottom + 16.0f, right - 16.0f, bottom + 16.0f, right + 16.0f, bottom + 16.0f, right + 16.0f, bottom - 16.0f,
                }, mCoordinateHighlightPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {

            if (mPendingSnapshot) {
                return true;
            }

            // Reads the API without a null check, so touches are expected only while the reader is
            // alive.
            RhPDFReaderApi rhPDFActivity = readerReference.get();
            PenConfigurationView penConfigurationView = rhPDFActivity.getPenConfigurationView();
            PDFSettings settings = rhPDFActivity.getSettings();

            // Only the first pointer's tool type is checked; these three flags are mutually
            // exclusive.
            boolean isStylus = event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS;
            boolean isFinger = event.getToolType(0) == MotionEvent.TOOL_TYPE_FINGER;
            boolean isEraser = event.getToolType(0) == MotionEvent.TOOL_TYPE_ERASER;

            // system button control states
            if (mPenDrawSupported) {
                PDFUISpecification uiSpecification = settings.getUiSpecification();
                if (uiSpecification != null) {
                    uiSpecification.isAutoDetectEraserOnAnnotationView();
                }

                // 手指触摸时先保存手写内容，再交给页面拖拽处理
                if (isFinger && !mPendingSnapshot && !mLockPageInAnnotationMode) {
                    if (mHasData) {
                        // Blocks input until the callback below finishes; the trigger event itself
                        // is consumed.
                        mPendingSnapshot = true;
                        createPageWidget(new ValueCallback<List<PageWidget>>() {
                            @Override
                            public void callback(List<PageWidget> data) {

                                if (data != null && !data.isEmpty()) {

                                    for (PageWidget pageWidget : data) {
                                        // Each slice gets page bounds, then a layer placed at
                                        // document position. The page offset is added to y for
                                        // vertical swiping or to x for horizontal, so the entity
                                        // scrolls with its page.
                                        calculatePageWidgetBounds(pageWidget);
                                        Layer layer = new Layer();

                                        RectF rect = pageWidget.getBoundsMappedToScreen();
                                        float pOffset = getPdfFile().getPageOffset(pageWidget.getPageIndex(), getZoom());
                                        if (isSwipeVertical()) {
                                            layer.setX(rect.left);
                                            layer.setY(pOffset + rect.top);
                                        } else {
                                            layer.setX(pOffset + rect.left);
                                            layer.setY(rect.top);
                                        }

                                        // The entity shows the slice bitmap at its screen size,
                                        // uses the page index as its id for drawAllEntities, and
                                        // keeps the widget as data so hiding the overlay can move
                                        // it into pageWidgets.
                                        ImageEntity entity = new ImageEntity(layer, pageWidget.getRawImage(), (int) rect.width(), (int) rect.height());
                                        entity.setData(pageWidget);
                                        entity.setId(pageWidget.getPageIndex());
                                        entity.setIsSelected(false);
                                        // Scale is set to the current zoom, then the entity is
                                        // centred on the slice's rectangle.
                                        entity.getLayer().setScale(getZoom());
                                        entity.moveCenterTo(new PointF(layer.getX() + rect.width() / 2f, layer.getY() + rect.height() / 2f));
                                        initEntityBorder(entity);
                                        entities.add(entity);
                                    }
                                }

                                // The ink is cleared once it has become entities, so it is not
                                // saved twice; the delayed redraw lets the entities appear after
                                // the clear.
                                clearStylusView();
                                mPendingSnapshot = false;

                                PDFReader.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PDFReader.this.invalidate();
                                    }
                                }, 200);
                            }
                        });


                        return true;
                    } else {
                        // A finger without ink scrolls the page through the drag-pinch manager,
                        // which is enabled first.
                        getDragPinchManager().enable();
                        return getDragPinchManager().onTouch(PDFReader.this, event);
                    }
                } else {
                    // Reached by non-finger tools and by fingers when the page is locked or a
                    // snapshot is pending. Only stylus and eraser tools continue to drawing; a
                    // finger or any other tool type is consumed with nothing drawn.
                    if (!(isStylus && (!isEraser)) && !(!isStylus && isEraser)) {
                        return true;
                    }
                }
            }

            // getAction is compared without masking, so ACTION_POINTER_DOWN matches only when the
            // pointer-index bits are zero.
            if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_POINTER_DOWN == event.getAction()) {
                // A sticky eraser stays on for an eraser tip, or for any stylus when the pen has
                // no controller buttons. Otherwise the tool type decides between eraser and brush,
                // both non-sticky.
                if (mInkTool.isEraserActivated() && mInkTool.isEraserEnforced()) {
                    if (isEraser || !settings.isStylusPenHasControllerButtons()) {
                        mInkTool.setEraserActivated(true, true);
                        if (penConfigurationView != null) {
                            penConfigurationView.applyEraseButtonAction(true, true);
                        }
                        setupEraserTool(true);
                    } else {
                        mInkTool.setEraserActivated(isEraser, false);
                        if (penConfigurationView != null) {
                            penConfigurationView.applyEraseButtonAction(isEraser, false);
                        }
                        if (isEraser) {
                            setupEraserTool(false);
                        } else {
                            setupBrushInkTool();
                        }
                    }
                } else {
                    // Without a sticky eraser, an eraser tip erases and anything else draws with
                    // the brush. The pen configuration view is kept in step in every branch.
                    mInkTool.setEraserActivated(isEraser, false);
                    if (penConfigurationView != null) {
                        penConfigurationView.applyEraseButtonAction(isEraser, false);
                    }
                    if (isEraser) {
                        setupEraserTool(false);
                    } else {
                        setupBrushInkTool();
                    }
                }
            }

            // The active tool draws or erases the event into the bitmap canvas, and its return
            // value becomes the view's result.
            boolean result = mInkTool.onTouchEvent(event, mInkCanvas);
            invalidate();

            if (MotionEvent.ACTION_UP == event.getAction()) {

                // After erasing, the widgets are rebuilt in the background to decide whether any
                // ink remains; after drawing, the data flag is set directly.
                if (mViewerProperties.getPenType() == PDFViewContext.PenType.ERASER) {
                    shrinkOnErase();
                } else {
                    mViewerProperties.setHandWrittenDataApplied(true);
                    mHasData = true;
                    // With save-on-touch enabled, a finger stroke ends by switching the page view
                    // type to VIEW.
                    if (isFinger && settings.isSaveAnnotationOnViewTouch()) {
                        rhPDFActivity.setPageViewType(RhPDFPageViewType.VIEW);
                    }
                }
            }

            return result;
        }

        /**
         * Cuts the screen-sized ink bitmap into slices, one per page region visible on screen, and
         * trims each slice to its ink. It uses the view's scroll offsets and zoom at call time.
         * Returns an empty list for an invalid page, a missing bitmap or a missing file.
         */
        List<PageWidget> collectPageWidgets(int currentPage) {
            List<PageWidget> pageWidgets = new ArrayList<>();

            if (currentPage >= 0 && currentPage < getPageCount() && mInkBitmap != null && pdfFile != null) {
                float currentXOffset = getCurrentXOffset();
                float currentYOffset = getCurrentYOffset();
                float zoom = getZoom();
                float spacing = getSpacingPx();

                // Gaps between pages scale with zoom. Example: 10 px spacing at zoom 1.5 gives 15
                // px.
                float effectiveSpacing = spacing * zoom;
                int currentWidth = getWidth();
                int currentHeight = getHeight();
                int pageCount = getPageCount();

                int startPageIndex;
                boolean isSwipeVertical = isSwipeVertical();

                // 生成所有的PageWidget
                startPageIndex = currentPage;
                if (!isSwipeVertical) {
                    startPageIndex += 1;
                }

                // Offsets and sizes are fetched for the pages before and after the centre page;
                // the vertical branch replaces bottomOffset before using it.
                float topOffset = pdfFile.getPageOffset(startPageIndex - 1, zoom);
                float centerOffset = pdfFile.getPageOffset(startPageIndex, zoom);
                float bottomOffset = pdfFile.getSecondaryPageOffset(startPageIndex, zoom);

                SizeF topPageSize = pdfFile.getScaledPageSize(startPageIndex - 1, zoom);
                SizeF centerPageSize = pdfFile.getScaledPageSize(startPageIndex, zoom);
                SizeF bottomPageSize = pdfFile.getScaledPageSize(startPageIndex + 1, zoom);

                // 将图片按照页面位置进行切片
                if (isSwipeVertical) {

                    // Screen y where the centre page begins. Example: page offset 2000 and
                    // currentYOffset -1800 give 200.
                    float finalCenterOffset = centerOffset + currentYOffset;

                    // This branch runs when the centre page begins below the top edge. The top
                    // slice belongs to the previous page, and the centre page is cut from its top.
                    if (centerOffset != 0 && !(finalCenterOffset < effectiveSpacing)) {

                        if (finalCenterOffset > effectiveSpacing) {
                            Bitmap bitmap = Bitmap.createBitmap(mInkBitmap, 0, 0, currentWidth, (int) (finalCenterOffset - effectiveSpacing));
                            PageWidget topEdgeWidget = trimAndCreateWidgetFor(bitmap, startPageIndex - 1);
                            if (topEdgeWidget != null) {
                                float oX = currentXOffset > 0 ? 0 : currentXOffset;
                                topEdgeWidget.setOffsetX(oX);
                                // Offset into the previous page where the slice begins. Example:
                                // page height 1990, finalCenterOffset 200 and spacing 10 give 1990
                                // - 200 + 10 = 1800.
                                topEdgeWidget.setOffsetY(topPageSize.getHeight() - finalCenterOffset + effectiveSpacing);
                                // When the page is scrolled right of the view edge, the widget's
                                // left and right are shifted by -currentXOffset and the x offset
                                // stays 0.
                                if (currentXOffset > 0) {
                                    topEdgeWidget.fixLeft(-currentXOffset);
                                    topEdgeWidget.fixRight(-currentXOffset);
                                }
                                pageWidgets.add(topEdgeWidget);
                            }
                        }

                        // 绘制中间页面
                        float remainingHeightExpected = mInkBitmap.getHeight() - (finalCenterOffset);
                        // The centre slice starts at finalCenterOffset and is limited to the
                        // smaller of the page height and the bitmap height left below it.
                        if (finalCenterOffset > effectiveSpacing && remainingHeightExpected > effectiveSpacing) {
                            float centerPageHeight = centerPageSize.getHeight() < remainingHeightExpected ? centerPageSize.getHeight() : remainingHeightExpected;
                            Bitmap bitmap = Bitmap.createBitmap(mInkBitmap, 0, (int) (finalCenterOffset), currentWidth, (int) centerPageHeight);
                            PageWidget centerEdgeWidget = trimAndCreateWidgetFor(bitmap, startPageIndex);
                            if (centerEdgeWidget != null) {
                                float oX = currentXOffset > 0 ? 0 : currentXOffset;
                                centerEdgeWidget.setOffsetX(oX);
                                centerEdgeWidget.setOffsetY(0);
                                if (currentXOffset > 0) {
                                    centerEdgeWidget.fixLeft(-currentXOffset);
                                    centerEdgeWidget.fixRight(-currentXOffset);
                                }
                                pageWidgets.add(centerEdgeWidget);
                            }
                        }
                    } else {
                        // This branch runs when the centre page begins at or above the top edge,
                        // or when it is the first page. The slice from y 0 covers its visible
                        // part. Example: offset -300 and page height 1990 give 1690, clamped to
                        // the bitmap height.
                        float contentHeightExpected = centerPageSize.getHeight() + finalCenterOffset;
                        if (centerOffset == 0) {
                            contentHeightExpected = centerPageSize.getHeight() + currentYOffset;
                        }
                        contentHeightExpected = (contentHeightExpected > mInkBitmap.getHeight()) ? mInkBitmap.getHeight() : contentHeightExpected;
                        if (contentHeightExpected > 0) {

                            Bitmap bitmap = Bitmap.createBitmap(mInkBitmap, 0, 0, currentWidth, (int) contentHeightExpected);
                            PageWidget centerWidget = trimAndCreateWidgetFor(bitmap, startPageIndex);
                            if (centerWidget != null) {
                                float oX = currentXOffset > 0 ? 0 : currentXOffset;
                                centerWidget.setOffsetX(oX);
                                // Negative offset is the distance scrolled into the page;
                                // calculatePageWidgetBounds takes its absolute value.
                                centerWidget.setOffsetY(-finalCenterOffset);
                                if (currentXOffset > 0) {
                                    centerWidget.fixLeft(-currentXOffset);
                                    centerWidget.fixRight(-currentXOffset);
                                }
                                // For pages wider than the view, the x offset becomes the negated
                                // scroll, measured into the page.
                                if (centerPageSize.getWidth() > currentWidth) {
                                    centerWidget.setOffsetX(-currentXOffset);
                                }
                                pageWidgets.add(centerWidget);
                            }

                            // Ink below the centre page, past one gap, belongs to the next page.
                            // Example: bitmap 2000, content 1690 and spacing 10 leave 300, so a
                            // slice of up to 300 px starts at y 1700.
                            float remainingHeight = mInkBitmap.getHeight() - contentHeightExpected - effectiveSpacing;
                            if (remainingHeight > effectiveSpacing) {
                                float pageHeight = bottomPageSize.getHeight() < remainingHeight ? bottomPageSize.getHeight() : remainingHeight;
                                if (pageHeight > 0) {
                                    bottomOffset = contentHeightExpected + effectiveSpacing;
                                    bitmap = Bitmap.createBitmap(mInkBitmap, 0, (int) (bottomOffset), currentWidth, (int) pageHeight);
                                    PageWidget bottomWidget = trimAndCreateWidgetFor(bitmap, startPageIndex + 1);
                                    if (bottomWidget != null) {
                                        float oX = currentXOffset > 0 ? 0 : currentXOffset;
                                        bottomWidget.setOffsetX(oX);
                                        bottomWidget.setOffsetY(0);
                                        if (currentXOffset > 0) {
                                            bottomWidget.fixLeft(-currentXOffset);
                                            bottomWidget.fixRight(-currentXOffset);
                                        }
                                        if (centerPageSize.getWidth() > currentWidth) {
                                            bottomWidget.setOffsetX(-currentXOffset);
                                        }
                                        pageWidgets.add(bottomWidget);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Screen x where the page before the centre page begins; a positive value
                    // means part of the page two before it is visible.
                    float contentTotalExpected = topOffset + currentXOffset;
                    float centerContentX = centerOffset + currentXOffset;
                    // Two pages left of the centre exist on screen when that earlier page's start
                    // is itself right of the edge.
                    boolean hasPageOnLeft = contentTotalExpected > 0;
                    // The page just before the centre page is visible when the centre page starts
                    // more than two gaps from the left edge.
                    boolean hasPageOutOfScreen = startPageIndex > 0 && centerContentX > (effectiveSpacing * 2);
                    // Room exists right of the centre page when it ends more than two gaps before
                    // the right edge and at least two more pages follow.
                    boolean hasPageOverlaps = startPageIndex < pageCount - 2 && (centerContentX + centerPageSize.getWidth() + effectiveSpacing * 2 < currentWidth);

                    // 处理溢出屏幕外的部分
                    if (hasPageOnLeft) {
                        // The leftmost slice runs from x 0 to where the next page starts, and its
                        // x offset measures into that page from its right side.
                        Bitmap bitmap = Bitmap.createBitmap(mInkBitmap, 0, 0, (int) contentTotalExpected, currentHeight);
                        PageWidget leftOutOfScreen = trimAndCreateWidgetFor(bitmap, startPageIndex - 2);
                        if (leftOutOfScreen != null) {
                            SizeF oPageSize = pdfFile.getScaledPageSize(startPageIndex - 2, zoom);
                            boolean shouldShift = oPageSize.getHeight() < currentHeight;
                            leftOutOfScreen.setOffsetX(oPageSize.getWidth() - contentTotalExpected);
                            leftOutOfScreen.setOffsetY(shouldShift ? 0 : currentYOffset);
                            if (oPageSize.getHeight() < currentHeight) {
                                // Pages shorter than the view are centred vertically, so their
                                // slices shift up by half the gap. Example: view 1200 and page 800
                                // give -200 for top and bottom.
                                float fixedTopValue = (float) -((currentHeight - oPageSize.getHeight()) / 2.0);
                                leftOutOfScreen.fixTop(fixedTopValue);
                                leftOutOfScreen.fixBottom(fixedTopValue);
                            }
                            pageWidgets.add(leftOutOfScreen);
                        }
                    }

                    if (hasPageOutOfScreen) {
                        // Width of the previous page's visible part, reduced by one gap; it starts
                        // after the leftmost slice when one exists.
                        float invalidWidth = hasPageOnLeft ? centerContentX - contentTotalExpected - effectiveSpacing : centerContentX - effectiveSpacing;
                        boolean shouldShift = topPageSize.getHeight() < currentHeight;
                        Bitmap bitmap = Bitmap.createBitmap(mInkBitmap, hasPageOnLeft ? (int) contentTotalExpected : 0, 0, (int) invalidWidth, currentHeight);

                        PageWidget leftOutOfScreen = trimAndCreateWidgetFor(bitmap, startPageIndex - 1);
                        if (leftOutOfScreen != null) {
                            leftOutOfScreen.setOffsetX(topPageSize.getWidth() - invalidWidth);
                            leftOutOfScreen.setOffsetY(shouldShift ? 0 : currentYOffset);
                            if (shouldShift) {
                                float fixedTopValue = (float) -((currentHeight - topPageSize.getHeight()) / 2.0);
                                leftOutOfScreen.fixTop(fixedTopValue);
                                leftOutOfScreen.fixBottom(fixedTopValue);
                            }
                            pageWidgets.add(leftOutOfScreen);
                        }
                    }

                    // 处理视窗内的部分
                    boolean rightOverlay = false;
                    // A right-hand slice is possible only when the view is wider than the centre
                    // page, and when there is room or the centre page is the second to last.
                    if (currentWidth > centerPageSize.getWidth()) {
                        // 查看是否有右边页面
                        if (hasPageOverlaps || ((startPageIndex + 2) == pageCount)) {
                            // Space right of the centre page after one gap. Anything wider than
                            // the next page spills onto the page after it.
                            float widthRemains = currentWidth - centerContentX - centerPageSize.getWidth() - effectiveSpacing;
                            float widthOutOfScreen = 0;

                            // 计算超出边缘的页面宽度
                            if (widthRemains > bottomPageSize.getWidth()) {
                                widthOutOfScreen = widthRemains - bottomPageSize.getWidth();
                                widthRemains = bottomPageSize.getWidth();
                            }

                            Bitmap bitmap;
                            PageWidget rightOverlayScreen;
                            // The next page's slice starts one gap after the centre page's right
                            // edge.
                            int centerX = (int) centerContentX + (int) centerPageSize.getWidth() + (int) effectiveSpacing;
                            if (widthRemains > 0) {
                                bitmap = Bitmap.createBitmap(mInkBitmap, centerX, 0, (int) widthRemains, currentHeight);
                                rightOverlayScreen = trimAndCreateWidgetFor(bitmap, startPageIndex + 1);
                                if (rightOverlayScreen != null) {
                                    boolean shouldShift = bottomPageSize.getHeight() < currentHeight;
                                    rightOverlayScreen.setOffsetX(0);
                                    rightOverlayScreen.setOffsetY(shouldShift ? 0 : currentYOffset);
                                    if (shouldShift) {
                                        float fixedTopValue = (float) -((currentHeight - bottomPageSize.getHeight()) / 2.0);
                                        rightOverlayScreen.fixTop(fixedTopValue);
                                        rightOverlayScreen.fixBottom(fixedTopValue);
                                    }
                                    pageWidgets.add(rightOverlayScreen);
                                    rightOverlay = true;
                                }
                            }

                            // 最右边超出界面的部分
                            if (widthOutOfScreen > effectiveSpacing && (startPageIndex + 2) < pageCount) {

                                // The slice for the page two after the centre starts after the
                                // next page plus another gap and runs to the bitmap's right edge.
                                int x = (int) (centerPageSize.getWidth() + centerContentX + effectiveSpacing + widthRemains + effectiveSpacing);
                                bitmap = Bitmap.createBitmap(mInkBitmap, x, 0, mInkBitmap.getWidth() - x, currentHeight);
                                rightOverlayScreen = trimAndCreateWidgetFor(bitmap, startPageIndex + 2);
                                if (rightOverlayScreen != null) {
                                    SizeF oPageSize = pdfFile.getScaledPageSize(startPageIndex + 2, zoom);
                                    boolean shouldShift = oPageSize.getHeight() < currentHeight;
                                    rightOverlayScreen.setOffsetX(0);
                                    rightOverlayScreen.setOffsetY(shouldShift ? 0 : currentYOffset);
                                    if (shouldShift) {
                                        float fixedTopValue = (float) -((currentHeight - oPageSize.getHeight()) / 2.0);
                                        rightOverlayScreen.fixTop(fixedTopValue);
                                        rightOverlayScreen.fixBottom(fixedTopValue);
                                    }
                                    pageWidgets.add(rightOverlayScreen);
                                }
                            }
                        }
                    }

                    // 处理中间页面
                    Bitmap bitmap;
                    PageWidget centerPageWidget;
                    boolean shouldShift = centerPageSize.getHeight() < currentHeight;
                    // A centre page that starts at or left of the edge, and is not the first page,
                    // is cut from x 0 for its visible width, capped at the view width for pages
                    // wider than the view.
                    if (!(centerContentX > 0) && centerOffset != 0) {
                        if (centerContentX < 0) {
                            // Visible width of a page scrolled partly off to the left. Example:
                            // width 900 and start -300 give 600.
                            float pageOffsetX = centerPageSize.getWidth() + centerContentX;
                            if (currentWidth < centerPageSize.getWidth()) {
                                pageOffsetX = currentWidth;
                            }
                            bitmap = Bitmap.createBitmap(mInkBitmap, 0, 0, (int) pageOffsetX, currentHeight);
                            centerPageWidget = trimAndCreateWidgetFor(bitmap, startPageIndex);
                            if (centerPageWidget != null) {
                                centerPageWidget.setOffsetX(-centerContentX);
                                if (centerPageSize.getHeight() < currentHeight) {
                                    centerPageWidget.setOffsetY(0);
                                } else {
                                    centerPageWidget.setOffsetY(currentYOffset);
                                }
                                if (shouldShift) {
                                    float fixedTopValue = (float) -((currentHeight - centerPageSize.getHeight()) / 2.0);
                                    centerPageWidget.fixTop(fixedTopValue);
                                    centerPageWidget.fixBottom(fixedTopValue);
                                }
                                pageWidgets.add(centerPageWidget);
                            }
                        }
                    } else {
                        if (centerOffset == 0) {
                            // For the first page, the slice is the page width shifted by the
                            // scroll and limited to the bitmap width.
                            bitmap = Bitmap.createBitmap(mInkBitmap, 0, 0,
                                    Math.min((int) (centerPageSize.getWidth() + currentXOffset), mInkBitmap.getWidth()), currentHeight);
                        } else {
                            // Otherwise the slice starts at the page's screen x. It spans the full
                            // page width when a right slice was found, or else runs to the view's
                            // right edge.
                            float pageOffsetX = rightOverlay ? centerPageSize.getWidth() : (currentWidth - centerContentX);
                            bitmap = Bitmap.createBitmap(mInkBitmap, (int) (centerContentX), 0, (int) pageOffsetX, currentHeight);
                        }

                        centerPageWidget = trimAndCreateWidgetFor(bitmap, startPageIndex);
                        if (centerPageWidget != null) {
                            // The first page takes its x offset from the scroll; other pages use
                            // 0, or currentXOffset when their page offset is 0.
                            if (centerPageWidget.getPageIndex() == 0) {
                                centerPageWidget.setOffsetX(centerOffset == 0 ? -currentXOffset : 0);
                            } else {
                                centerPageWidget.setOffsetX(centerOffset != 0 ? 0 : currentXOffset);
                            }
                            centerPageWidget.setOffsetY(shouldShift ? 0 : currentYOffset);
                            if (shouldShift) {
                                float fixedTopValue = (float) -((currentHeight - centerPageSize.getHeight()) / 2.0);
                                centerPageWidget.fixTop(fixedTopValue);
                                centerPageWidget.fixBottom(fixedTopValue);
                            }
                            pageWidgets.add(centerPageWidget);
                        }
                    }
                }
            }

            return pageWidgets;
        }

        private PageWidget trimAndCreateWidgetFor(Bitmap srcBitmap, int pageIndex) {
            PageWidget widget = null;

            // Trims the transparent margin (colour 0) from the slice. The result's coordinate
            // holds x, y, width and height of the ink inside the slice.
            BitmapUtils.BitmapTrim bitmapTrim = BitmapUtils.trimColor("Annotation", srcBitmap, 0, true);
            if (bitmapTrim != null) {
                int[] coordinate = bitmapTrim.coordinate;
                Bitmap trimedBitmap = Bitmap.createBitmap(srcBitmap, coordinate[0], coordinate[1], coordinate[2], coordinate[3]);
                widget = new PageWidget();
                widget.setRawImage(trimedBitmap);
                widget.setPageIndex(pageIndex);
                widget.setType(PageWidget.WidgetType.RAW_IMAGE);
                // Bounds are still relative to the slice; the caller's offsets and
                // calculatePageWidgetBounds turn them into page coordinates. Null is returned when
                // trimming yields no result.
                widget.setBounds(new RectF(coordinate[0], coordinate[1], coordinate[0] + coordinate[2], coordinate[1] + coordinate[3]));
            }

            return widget;
        }

        void createPageWidget(final ValueCallback<List<PageWidget>> valueCallback) {

            // Without a callback nothing starts, so the existing task is not cancelled either.
            if (valueCallback == null) {
                return;
            }

            // A cancelled AsyncTask does not call onPostExecute, so the earlier caller's callback
            // never fires and only the latest request gets a result.
            if (mShrinkInkTask != null) {
                mShrinkInkTask.cancel(true);
            }

            // A one-element array lets the anonymous task update the start time, which is reused
            // to hold the elapsed milliseconds for the log.
            final long[] startTm = {System.currentTimeMillis()};

            mShrinkInkTask = new ShrinkInkTask(StylusView.this) {
                @Override
                protected void onPostExecute(List<PageWidget> pageWidgets) {
                    startTm[0] = System.currentTimeMillis() - startTm[0];
                    RhLogger.info("用户批注保存完毕，用时 " + startTm[0] + "mSec");
                    valueCallback.callback(pageWidgets);
                }
            };

            // Slices are cut relative to the current page when the task starts, and the callback
            // runs on the UI thread after onPostExecute.
            mShrinkInkTask.execute(getCurrentPage());
        }

        void shrinkOnErase() {
            // Does nothing unless bound shrinking on erase is enabled in the settings.
            if (mShrinkOnEraseSupported) {
                if (!mShrinkingOnErase) {
                    mShrinkingOnErase = true;
                    ShrinkInkTask shrinkInkTask = new StylusView.ShrinkInkTask(StylusView.this) {
                        @Override
                        protected void onPostExecute(List<PageWidget> pageWidgets) {
                            mShrinkingOnErase = false;
                            // Data counts as present only if slicing still finds ink, so erasing
                            // everything clears the flag and the handwritten-data property.
                            mHasData = pageWidgets != null && !pageWidgets.isEmpty();
                            mViewerProperties.setHandWrittenDataApplied(mHasData);
                            // Erases that ended during the run trigger exactly one more run,
                            // however many there were.
                            if (mShrinkingOnEraseCount > 0) {
                                mShrinkingOnEraseCount = 0;
                                shrinkOnErase();
                            }
                        }
                    };
                    shrinkInkTask.execute(getCurrentPage());
                } else {
                    mShrinkingOnEraseCount++;
                }
            }
        }

        void clear() {
            if (mInkCanvas != null) {
                // The CLEAR mode wipes every pixel to transparent; the mode is reset afterwards
                // because the same paint draws the bitmap in onDraw.
                mInkPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                mInkCanvas.drawPaint(mInkPaint);
                mInkPaint.setXfermode(null);
            }

            if (mBrushInkTool != null) {
                mBrushInkTool.clear();
            }

            if (mLinearInkTool != null) {
                mLinearInkTool.clear();
            }

            mInkCoordinate = null;
            mHasData = false;

            mViewerProperties.setHandWrittenDataApplied(false);

            // The redraw is posted to the main looper so clear can be called from any thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invalidate();
                }
            });
        }

        void destroy() {
            mInkPaint = null;
            mInkCanvas = null;

            // Recycling frees the pixel memory at once; onDraw skips the bitmap afterwards, and
            // slicing checks for null.
            if (mInkBitmap != null) {
                mInkBitmap.recycle();
                mInkBitmap = null;
            }
        }

        public boolean hasData() {
            return mHasData;
        }
    }

    public interface Constants {
        /**
         * Opacity of the selected-entity overlay drawn in dispatchDraw.
         */
        float SELECTED_LAYER_ALPHA = 0.15f;
    }

    /**
     * Finished note entity exposed as a RawSignature: its image comes from the entity's bitmap,
     * and its bounds are already in PDF page coordinates.
     */
    public static class NoteAnnotation implements RawSignature {
        private int pageIndex;
        private RectF bounds;
        private MotionEntity entity;
        private PDFDigitalNoteText noteText;

        NoteAnnotation(int currentPage, MotionEntity entity, RectF pdfBounds) {
            this.pageIndex = currentPage;
            this.bounds = pdfBounds;
            this.entity = entity;
        }

        @Override
        public int getPageIndex() {
            return pageIndex;
        }

        @Override
        public Bitmap getRawImage() {

            if (entity != null) {
                return entity.getBitmap();
            }

            return null;
        }

        @Override
        public RectF getBounds() {
            return bounds;
        }

        @Override
        public void recycle() {
            // Releases the entity and drops it; getRawImage then returns null.
            entity.release();
            entity = null;
        }

        public MotionEntity getEntity() {
            return entity;
        }

        public PDFDigitalNoteText getNoteText() {
            return noteText;
        }

        public void setNoteText(PDFDigitalNoteText noteText) {
            this.noteText = noteText;
        }
    }

    public interface MotionViewCallback {
        void onEntitySelected(MotionEntity entity);
        void onEntityDoubleTap(MotionEntity entity);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (selectedEntity != null && !mStylusViewVisible) {
                // The layer's scale change is relative. Example: a scale factor of 1.1 adds 0.1.
                float scaleFactorDiff = detector.getScaleFactor();
                selectedEntity.getLayer().postScale(scaleFactorDiff - 1.0f);
                updateUI();
            }
            return true;
        }
    }

    private class MoveListener extends MoveGestureDetector.SimpleOnMoveGestureListener {
        @Override
        public boolean onMove(MoveGestureDetector detector) {
            if (!mStylusViewVisible) {
                // Focus movement in pixels; handleTranslate turns it into view-relative fractions.
                PointF d = detector.getFocusDelta();
                handleTranslate(d);
            }

            return true;
        }
    }

    private class RotateListener extends RotateGestureDetector.SimpleOnRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            if (selectedEntity != null && !mStylusViewVisible) {
                // The rotation delta is negated before it reaches the layer.
                selectedEntity.getLayer().postRotate(-detector.getRotationDegreesDelta());
                updateUI();
            }
            return true;
        }
    }

    private class TapsListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Double tap is reported only for a selected entity while the overlay is hidden; every
            // double tap is consumed either way.
            if (motionViewCallback != null && selectedEntity != null && !mStylusViewVisible) {
                motionViewCallback.onEntityDoubleTap(selectedEntity);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (!mStylusViewVisible) {
                updateOnLongPress(e);
            }
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (!mStylusViewVisible) {
                updateSelectionOnTap(e);
            }
            return true;
        }
    }

    /**
     * Extracts text line by line for every page not yet cached. It holds the file weakly, so
     * extraction stops producing pages once the file is collected.
     */
    static class RhTextExtractTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<PdfFile> mNative;
        private TextExtractCallback callback;

        RhTextExtractTask(PdfFile pdfFile) {
            this.mNative = new WeakReference<>(pdfFile);
        }

        void setCallback(TextExtractCallback callback) {
            this.callback = callback;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Drops the file reference once done. The per-page callback has already run on the
            // worker thread, and the final notice runs on the UI thread, even after a failure.
            mNative.clear();
            mNative = null;
            if (callback != null) {
                callback.onTextPagesLoaded();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Without a callback or a live file, the task finishes with no pages.
            PdfFile file = mNative.get();
            if (callback != null && file != null) {
                try {

                    int totalPages = file.getPagesCount();
                    for (int pageIndex = 0; pageIndex < totalPages; pageIndex++) {
                        if (callback.shouldLoadPage(pageIndex)) {
                            // Character boxes are measured one by one; null boxes are skipped, so
                            // indexes in charBoxes may not match character indexes.
                            int charCount = file.countCharactersOnPage(pageIndex);
                            // 提取一个整页文字
                            List<RectF> charBoxes = new ArrayList<>();
                            for (int charIndex = 0; charIndex < charCount; charIndex++) {
                                RectF charBox = file.measureCharacterBox(pageIndex, charIndex);
                                if (charBox != null) {
                                    charBoxes.add(charBox);
                                }
                            }
                            // Boxes are grouped into lines and turned into inline texts, and each
                            // finished page is delivered before the next starts.
                            List<PdfInlineText> textLines = groupAndInlineSelection(file, pageIndex, charBoxes);
                            PdfTextPage textPage = new PdfTextPage(pageIndex, textLines);
                            callback.onTextPageLoaded(textPage);
                        }
                    }
                } catch (Throwable e) {
                    // The first failure ends extraction of all remaining pages and is reported
                    // once, wrapped in a RuntimeException.
                    callback.onTextPageLoadFailed(new RuntimeException(e));
                    e.printStackTrace();
                }
            }

            return null;
        }

        /**
         * 根据segment字符框生成选择区域
         */
        private void createInlineText(PdfFile file, int pageIndex, List<RectF> segment, OnInlineTextCreated callback) {

            // Bounds are the union of the segment's boxes; a negative width or height reports
            // null, and a null union reports nothing.
            RectF bounds = RectHelper.fixedUnion(segment);
            if (bounds != null) {
                if (bounds.width() < 0 || bounds.height() < 0) {
                    callback.onCreateInlineText(null);
                    return;
                }

                // Text comes from the page area under the union. Null text reports nothing.
                String content = file.extractText(pageIndex, bounds);
                if (content != null) {
                    int lineBreak = content.indexOf("\n");
                    int breakIndex = -1;

                    // When the area's text contains a newline, the segment is split at the first
                    // box whose own text contains "\r\n". The part before it is reported, then the
                    // rest after that box is processed recursively.
                    if (lineBreak != -1) {
                        // 包含断行符，在断行处拆分一段
                        for (int i = 0; i < segment.size(); i++) {

                            String cText = file.extractText(pageIndex, segment.get(i));
                            if (cText != null && cText.contains("\r\n")) {
                                // The split piece's bounds cover only the boxes before the break,
                                // while its box list and per-box texts still come from the whole
                                // segment.
                                bounds = RectHelper.fixedUnion(segment.subList(0, i));
                                String subText = file.extractText(pageIndex, bounds);
                                List<String> segmentTexts = extractSubText(file, pageIndex, segment);
                                callback.onCreateInlineText(
                                        new PdfInlineText(
                                                segment,
                                                bounds,
                                                segmentTexts,
                                                subText));
                                breakIndex = i;
                                break;
                            }
                        }

                        // 继续处理断行之后的部分
                        if (breakIndex >= 0) {
                            createInlineText(file, pageIndex, segment.subList(breakIndex + 1, segment.size()), callback);
                            return;
                        }

                        // A newline with no box containing "\r\n" falls back to reporting the
                        // whole segment.
                        content = file.extractText(pageIndex, bounds);
                        List<String> segmentTexts = extractSubText(file, pageIndex, segment);
                        callback.onCreateInlineText(
                                new PdfInlineText(
                                        segment,
                                        bounds,
                                        segmentTexts,
                                        content));
                    } else {
                        content = file.extractText(pageIndex, bounds);
                        List<String> segmentTexts = extractSubText(file, pageIndex, segment);
                        callback.onCreateInlineText(
                                new PdfInlineText(
                                        segment,
                                        bounds,
                                        segmentTexts,
                                        content));
                    }
                }
            }
        }

        private List<String> extractSubText(PdfFile file, int pageIndex, List<RectF> segment) {
            List<String> segmentTexts = new ArrayList<>();
            for (RectF r : segment) {
                segmentTexts.add(file.extractText(pageIndex, r));
            }
            return segmentTexts;
        }

        /**
         * @param file      PdfFile
         * @param pageIndex 当前页面索引
         * @param charBoxes 需要分组的文字
         * @return 按行拼合后的文本
         */
        private List<PdfInlineText> groupAndInlineSelection(PdfFile file, int pageIndex, List<RectF> charBoxes) {

            // Lines are keyed by the bottom of their first box. A box joins only the line started
            // most recently, when its bottom lies within the threshold; otherwise it starts a new
            // line.
            Map<Float, List<RectF>> textLines = new HashMap<>();
            Float currentLineBottom = null;

            // The threshold grows to the tallest box seen. Example: box height 12 and a smaller
            // tolerance give 12; bottoms 100 and 101 share a line, and 120 starts a new one.
            float threshold = PdfInlineText.TEXT_LINE_HEIGHT_TOLERANCE;

            // 按照线条进行分组
            for (RectF rect : charBoxes) {

                List<RectF> textLine;
                if (currentLineBottom != null &&
                        Math.abs(rect.bottom - currentLineBottom) < threshold &&
                        (textLine = textLines.get(currentLineBottom)) != null) {
                    // 在同一行加入该列表
                    textLine.add(rect);
                } else {
                    currentLineBottom = rect.bottom;
                    textLine = new ArrayList<>();
                    textLine.add(rect);
                    textLines.put(currentLineBottom, textLine);
                }

                // 我们按照字符高度来定义行偏差
                threshold = Math.max(threshold, rect.height());
            }

            // HashMap values come back in no fixed order, so the lines are not sorted by position
            // on the page.
            List<PdfInlineText> inlinedRectList = new ArrayList<>();
            for (List<RectF> textLine : textLines.values()) {
                // Leading and trailing blanks are cut before building each line. The lists
                // returned are subList views of the grouped list.
                textLine = removeHeadBlank(file, pageIndex, textLine);
                textLine = removeEndBlank(file, pageIndex, textLine);
                createInlineText(file, pageIndex, textLine, new OnInlineTextCreated() {
                    @Override
                    public void onCreateInlineText(PdfInlineText inlineText) {
                        // Lines without bounds or with text rejected by StringUtils.validString
                        // are dropped.
                        if (inlineText != null && inlineText.getBound() != null && StringUtils.validString(inlineText.getText())) {
                            inlinedRectList.add(inlineText);
                        }
                    }
                });
            }

            return inlinedRectList;
        }

        private List<RectF> removeEndBlank(PdfFile file, int pageIndex, List<RectF> charBoxes) {
            // Finds the last box whose text is non-empty, not a single space and without a
            // newline. If none exists the whole list is kept, and an empty list stays empty.
            int endIndex = charBoxes.size() - 1;
            for (int i = charBoxes.size() - 1; i > -1; i--) {
                String c = file.extractText(pageIndex, charBoxes.get(i));
                if (!TextUtils.isEmpty(c) && !c.equals(" ")) {
                    if (!c.contains("\n")) {
                        endIndex = i;
                        break;
                    }
                }
            }
            return charBoxes.subList(0, endIndex + 1);
        }

        private List<RectF> removeHeadBlank(PdfFile file, int pageIndex, List<RectF> charBoxes) {
            // Mirror of removeEndBlank from the front; without a printable box the list is kept
            // whole.
            int startIndex = 0;
            for (int i = 0; i < charBoxes.size(); i++) {
                String c = file.extractText(pageIndex, charBoxes.get(i));
                if (!TextUtils.isEmpty(c) && !c.equals(" ")) {
                    if (!c.contains("\n")) {
                        startIndex = i;
                        break;
                    }
                }
            }
            return charBoxes.subList(startIndex, charBoxes.size());
        }
    }

    /**
     * Computes which text lines lie between the press anchor and the current point, off the UI
     * thread. The result replaces the reader's selection if the view is still alive and the result
     * is allowed through.
     */
    private static class TextSelectionTask extends AsyncTask<PointF[], Void, List<PdfInlineText>> {
        private WeakReference<PDFReader> readerRef;
        private WeakReference<PdfTextPage> textPageRef;
        /**
         * Set from the start dialog's isAbsolute result; when false, onPostExecute leaves the
         * selection unchanged.
         */
        private boolean updateView;

        TextSelectionTask(PdfTextPage textPage, PDFReader pdfReader) {
            this.readerRef = new WeakReference<>(pdfReader);
            this.textPageRef = new WeakReference<>(textPage);
        }

        /**
         * The anchor and target are page points; the clip box spans them. targetInDialog is true
         * when the target lies inside the dialog where the press started.
         */
        @Override
        protected List<PdfInlineText> doInBackground(PointF[]... points) {

            PDFReader pdfReader = readerRef.get();
            PdfTextPage textPage = textPageRef.get();
            List<PdfInlineText> foundTextLines = new ArrayList<>();
            if (pdfReader != null && textPage != null) {

                // Reads reader fields from the background thread. A release in between sets
                // mStartDialog to null, and then this returns an empty list.
                TextDialogQueryRs startDialog = pdfReader.mStartDialog;
                if (startDialog != null && startDialog.hasResult()) {
                    PdfTextDialog textDialog = startDialog.getResult();
                    updateView = startDialog.isAbsolute();
                    PointF anchor = new PointF(points[0][0].x, points[0][0].y);
                    PointF target = new PointF(points[0][1].x, points[0][1].y);
                    // The clip box spans the anchor and target, and selection inside each line is
                    // limited to it.
                    RectF clipBox = RectHelper.rect(anchor, target);

                    boolean targetInDialog = textDialog.getBound().contains(target.x, target.y);

                    // 判断Left、Top是否在文字行内部，先判断是否在同一个Text Line内部
                    TextLineQueryRs startTextLine = pdfReader.mStartTextLine;
                    // Fast path: if the target stays on the pressed line, or lies beside the
                    // anchor within that line's vertical range, only that line is returned, cut to
                    // the clip box.
                    if (startTextLine != null && clipBox != null) {
                        PdfInlineText inlineText = startTextLine.getResult();
                        RectF textBounds = inlineText.getBound();

                        // Same line means the clip box meets the line's bounds and the line
                        // contains the target.
                        boolean inSameLine = RectF.intersects(clipBox, textBounds) && RectHelper.contains(textBounds, target);
                        boolean besideAnchor = (textBounds.left > anchor.x) || (textBounds.right < anchor.x);
                        besideAnchor = besideAnchor && ((target.y >= textBounds.top) && (target.y <= textBounds.bottom));

                        if (targetInDialog && (inSameLine || besideAnchor)) {
                            foundTextLines.add(inlineText.enclose(clipBox));
                            return foundTextLines;
                        }
                    }

                    // 需要判断是否是下行选择
                    boolean selectDownwards = anchor.y > target.y;

                    // 目标已经在同一个Text Dialog中
                    PointF[] cursorPoints = new PointF[]{anchor, target};
                    // Inside the starting dialog only that dialog is searched; otherwise every
                    // dialog on the page contributes. The direction flag is true when the anchor's
                    // y is greater than the target's.
                    if (targetInDialog) {
                        foundTextLines.addAll(textDialog.enclose(cursorPoints, clipBox, selectDownwards));
                    } else {
                        // 跨越了两个以上的Text Dialog
                        List<PdfTextDialog> textDialogs = textPage.getDialogs();
                        if (textDialogs != null) {
                            for (PdfTextDialog d : textDialogs) {
                                foundTextLines.addAll(d.enclose(cursorPoints, clipBox, selectDownwards));
                            }
                        }
                    }
                }
            }

            return foundTextLines;
        }

        @Override
        protected void onPostExecute(List<PdfInlineText> inlineTextList) {
            PDFReader pdfReader = readerRef.get();
            if (pdfReader != null && updateView) {
                long now = System.currentTimeMillis();
                // Results within 100 ms of the press are discarded; later ones replace the
                // selection and redraw.
                if (now - pdfReader.mLastTextSelectionInvalidTime > 100) {
                    pdfReader.mSelectedTextLine = inlineTextList;
                    pdfReader.invalidate();
                    // The reference is cleared after the update, so this task cannot touch the
                    // reader again.
                    readerRef.clear();
                }
            }
        }
    }

}
