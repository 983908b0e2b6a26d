package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.ThumbnailsView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentReadyListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.PdfFile;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.pdf.viewer.page.RhPDFThumbnailsCallback;
import com.evtania.app.pdf.viewer.page.listener.OnDrawListener;
import com.evtania.app.pdf.viewer.page.listener.OnLoadCompleteListener;
import com.evtania.app.pdf.viewer.page.listener.OnLongPressListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageChangeListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageClickedByStylus;
import com.evtania.app.pdf.viewer.page.listener.OnPageErrorListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageWidgetSelectedListener;
import com.evtania.app.pdf.viewer.page.listener.OnTapListener;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.pdf.viewer.page.model.RawSignature;
import com.evtania.app.pdf.viewer.page.util.PdfCoordinates;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.Identifier;
import com.evtania.app.utils.RectHelper;
import com.evtania.app.utils.ScreenUtils;
import com.evtania.app.utils.UIHelper;
import java.util.List;

public class RhPDFReader extends FrameLayout implements
        Application.ActivityLifecycleCallbacks, View.OnKeyListener,
        RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener, RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback, RhPdfDocumentReplaceTask.DocumentFileUpdateCallback, OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener, OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {
    private Activity mActivity;

    private PDFReader mDocView;
    private String mCurrentTitle;//当前文件的title
protected com.evtania.app.support.Params mDocumentParams;

    private String mDocumentPassword;
    private RhPDFReaderApi.ReloadType mFileReloadType = RhPDFReaderApi.ReloadType.FORCE;

    private ThumbnailsView thumbnailsView;

    private boolean mPageReadyMarked;
    private RhPDFViewerProperties viewerProperties;
    private boolean mReloadPending;
    private RhPDFPageViewType mPageViewType;
    private RhPDFPageContext mPageContext;
    private DigitalSignatureInfoView digitalSignatureInfoView;

    private String mWatermarkText;
    private float mWatermarkTextSize;
    private Bitmap mWatermarkBitmap;
    private Paint mWatermarkPaint;
    private Paint rawWidgetPaint;
    private PDFSettings mDocumentSettings;
    private boolean searchActionPending;
    private OnDocumentReadyListener onDocumentReadyListener;
    private IPDFFileWriter mPDFFileWriter = null;

    @Override
    public boolean onTap(MotionEvent e)
    {
        if (RhPDFPageViewType.VIEW == mPageViewType) {
            PdfViewerPreference preference = getLastPreference();
            if (preference != null) {
                if (preference.getImmersiveActionType() == 1) {
                    if (mActivity instanceof UIImmersiveView) {
                        ((UIImmersiveView) mActivity).toggleImmersiveMode();

                        return false;
                    }
                }
            }
        }

        digitalSignatureInfoView.hide();
        mDocView.performPageSnap();

        // This runs before any boundary check, so a tap on an invalid spot still removes the stamp
        // placed earlier and leaves none.
        mDocView.clearRawPageWidgets();

        float zoom = mDocView.getZoom();
        PdfFile pdfFile = mDocView.getPdfFile();

        float currentXOffset = this.mDocView.getCurrentXOffset();
        float currentYOffset = this.mDocView.getCurrentYOffset();

        int pageIdx = PdfCoordinates.getPageIndexByClick(e, this.mDocView);

        Bitmap rawBitmap = null;
        if (RhPDFPageViewType.STAMPING == this.mPageViewType) {
            rawBitmap = this.mPageContext.getPendingStamp();
        }
        if (rawBitmap != null) {
            int width = rawBitmap.getWidth();
            int height = rawBitmap.getHeight();

            PageWidget pageWidget = new PageWidget();
            pageWidget.setRawImage(rawBitmap);
            pageWidget.setType(PageWidget.WidgetType.RAW_IMAGE);
            pageWidget.setKeepImageRatio(true);

            pageWidget.setIdentifier(Identifier.create());


            pageWidget.setRawAnchor(PdfCoordinates.convertScreenPointToPdfPagePoint(e,mDocView));
            SizeF pageSize = pdfFile.getScaledPageSize(pageIdx, zoom);
            float pageOffset = pdfFile.getPageOffset(pageIdx, zoom);

            // This is the stamp's screen rectangle centred on the tap. For example, a 200x100
            // bitmap tapped at (500, 800) gives (400, 750, 600, 850). It is converted so that its
            // width and height are in page units, the same units as the anchor.
            RectF rect = new RectF(
                    e.getX(0) - width / 2.0f,
                    e.getY(0) - height / 2.0f,
                    e.getX(0) + width / 2.0f,
                    e.getY(0) + height / 2.0f);
            rect = PdfCoordinates.convertScreenRectToPdfPageRect(rect, this.mDocView);

            // A failed conversion places nothing.
            if (rect == null) {
                return false;
            }
            float rectWidth = rect.width();
            float rectHeight = rect.height();

            if (pageWidget.getRawAnchor().x - rectWidth / 2 < 0) {
                toast("选择的位置超出了页面左侧边界，请重新选择");
                return false;
            }

            // When swiping vertically, the page's own offset is added to the scroll offset to
            // locate this page. When swiping horizontally, only the scroll offset is used.
            float realCurrYOffset = Math.abs((this.mDocView.isSwipeVertical() ? currentYOffset + pageOffset : currentYOffset));
            if ((realCurrYOffset < rectHeight) && (realCurrYOffset + rectHeight > e.getY())) {
                toast("选择的位置超出了页面顶部边界，请重新选择");
                return false;
            }


            if (this.mDocView.isSwipeVertical()) {
                //连续纵向滚动的情况下
                if (currentXOffset > 0) {
                    //XOffset 为正数 代表 居中对齐，需要加上 （当前屏幕宽度 - currentXOffset * 2） 的值
                    float testContinueWidth = ScreenUtils.getScreenWidth() - currentXOffset * 2;
                    // The page's right edge on screen is currentXOffset + testContinueWidth, which
                    // equals screenWidth - currentXOffset. With a 1080 screen and offset 90 the
                    // page spans 90..990, so a 100-wide stamp tapped at x 950 reaches 1000 and is
                    // rejected.
                    if (e.getX() + width / 2.0f > currentXOffset + testContinueWidth) {
                        //e.getX() + width / 2.0f 超屏了
                        toast("选择的位置超出了页面右侧边界，请重新选择");
                        return false;
                    }
                } else {
                    // The page is at least as wide as the screen here. The left side is how far
                    // the stamp sticks out past the screen's right edge. The right side is how
                    // much page is still off screen to the right. For example, page 2000, offset
                    // -300, screen 1080: 620 px remain, so a 200-wide stamp at x 1000 (overhang
                    // 20) is accepted.
                    if (width / 2.0f - (ScreenUtils.getScreenWidth() - e.getX(0)) > Math.abs(pageSize.getWidth() - (Math.abs(currentXOffset) + ScreenUtils.getScreenWidth()))) {
                        toast("选择的位置超出了页面右侧边界，请重新选择");
                        return false;
                    }
                }
            } else {
                    // Pages lie side by side, so a non-last page ends where the next page starts,
                    // less the zoomed spacing.
                    if (pageIdx < this.mDocView.getPageCount() - 1) {
                        float pageOffsetNext = pdfFile.getPageOffset(pageIdx + 1, zoom);
                        float nextStartX = (currentXOffset + pageOffsetNext) - this.mDocView.getSpacingPx() * zoom;
                        if (e.getX(0) + width / 2.0f > nextStartX) {
                            toast("选择的位置超出了页面右侧边界，请重新选择");
                            return false;
                        }
                    } else {

                        // On the last page there is no next page, so the limit is the part of the
                        // page still to the right of the tap.
                        float currentPageWidth = currentXOffset + pageOffset;

                        float remainWidth = ScreenUtils.getScreenWidth() - currentPageWidth;
                        float remainTotalWidth = pageSize.getWidth() - remainWidth + (ScreenUtils.getScreenWidth() - e.getX(0));
                        if (remainTotalWidth < width / 2.0f) {
                            toast("选择的位置超出了页面右侧边界，请重新选择");
                            return false;
                        }

                    }
            }


            // The message treats page y 0 as the bottom edge, so the stamp's lower half must stay
            // at or above it.
            if (pageWidget.getRawAnchor().y - rectHeight / 2 < 0) {
                toast("选择的位置超出了页面底部边界，请重新选择");
                return false;
            }

            // Stored in bitmap pixels. drawPendingWidget spreads half of it on each side of the
            // anchor to build the widget bounds.
            pageWidget.setRawSize(new PointF(
                    width, height
            ));

            pageWidget.setPageIndex(pageIdx);
            this.mDocView.addRawPageWidget(pageWidget);
        }

        return false;
    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // 如果设置了水印文字
        if (mWatermarkText != null) {
            canvas.save();
            mWatermarkPaint.setAlpha(125);
            // 根据缩放计算文字大小
            mWatermarkPaint.setTextSize(UIHelper.convertDpToPixel(mWatermarkTextSize) * mDocView.getZoom());
            // 计算文字的大小 等下要画在中央 计算出来
            Rect textBounds = new Rect();
            mWatermarkPaint.getTextBounds(mWatermarkText, 0, mWatermarkText.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // 页面中央
            int x = (int) pageWidth / 2;
            int y = (int) pageHeight / 2;
            // 旋转
            canvas.rotate(-45, x, y);
            // 调整起点 画在中央
            canvas.translate(-textWidth / 2, textHeight / 2);
            mWatermarkPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mWatermarkText, x, y, mWatermarkPaint);
            // 恢复原状
            canvas.translate(textWidth / 2, -textHeight / 2);
            canvas.rotate(45, x, y);
            canvas.restore();

        } else if (null != mWatermarkBitmap) {
            float zoom = mDocView.getZoom();
            //水印图片随缩放调整大小
            float targetScaledWidth = zoom * mWatermarkBitmap.getWidth();
            float targetScaledHeight = zoom * mWatermarkBitmap.getHeight();
            // A scaled copy is made on every draw. For example, a 100x40 bitmap at zoom 1.5
            // becomes 150x60. If the copy is null, no watermark is drawn.
            Bitmap scaledBitmap = BitmapUtils.getResizedBitmap(
                    mWatermarkBitmap,
                    Math.round(targetScaledWidth), Math.round(targetScaledHeight));
            if (null != scaledBitmap) {
                canvas.save();
                // The paint's alpha of 125 also dims the bitmap, giving roughly half opacity.
                mWatermarkPaint.setAlpha(125);
                // 计算图片的大小 等下要画在中央 计算出来
                int imageWidth = scaledBitmap.getWidth();
                int imageHeight = scaledBitmap.getHeight();

                // 页面中央
                int x = (int) pageWidth / 2;
                int y = (int) pageHeight / 2;
                // 旋转
                canvas.rotate(-45, x, y);
                // 调整起点 画在中央
                canvas.translate(-imageWidth / 2, imageHeight / 2);
                canvas.drawBitmap(scaledBitmap, x, y, mWatermarkPaint);
                // 恢复原状
                canvas.translate(imageWidth / 2, -imageHeight / 2);
                canvas.rotate(45, x, y);
                canvas.restore();
            }
        }

        //绘制待确认的widget
        drawPendingWidget(canvas, displayedPage);

        //检索文字的高亮
        drawSearchQueries(canvas, displayedPage);
    }

    /**
     * Only RAW_IMAGE PageWidgets on the displayed page that have an anchor, a size and an
     * unrecycled bitmap are drawn. A null coordinate conversion returns from the whole method,
     * which skips every remaining widget.
     */
    private void drawPendingWidget(Canvas canvas, int displayedPage) {
        List<RawSignature> pageWidgets = this.mDocView.getRawPageWidget();
        if (!pageWidgets.isEmpty()) {
            for (RawSignature rawWidget : pageWidgets) {
                if (rawWidget instanceof PageWidget) {
                    PageWidget pageWidget = (PageWidget) rawWidget;
                    if (displayedPage == pageWidget.getPageIndex()) {
                        if (pageWidget.getType() == PageWidget.WidgetType.RAW_IMAGE) {
                            PointF rawAnchor = pageWidget.getRawAnchor();
                            PointF rawSize = pageWidget.getRawSize();
                            Bitmap rawBitmap = pageWidget.getRawImage();
                            if (rawAnchor != null && rawSize != null && rawBitmap != null && (!rawBitmap.isRecycled())) {
                                int width = rawBitmap.getWidth();
                                int height = rawBitmap.getHeight();

                                // A square with the bitmap's width as its side is mapped to the
                                // screen, and its larger side is used, so the result does not
                                // depend on which screen axis it lands on. A mapped side of 400
                                // gives a screenWidth of 300.
                                RectF rect = new RectF(0, 0, width, width);
                                //将 图片区域转换到屏幕坐标系
                                rect = PdfCoordinates.convertPdfPageRectToScreen(rect, this.mDocView);
                                if (rect == null) {
                                    return;
                                }
                                float screenWidth = 0.75f * Math.max(rect.width(), rect.height());

                                rect = new RectF(0, 0, height, height);
                                //将 图片区域转换到屏幕坐标系
                                rect = PdfCoordinates.convertPdfPageRectToScreen(rect, this.mDocView);
                                if (rect == null) {
                                    return;
                                }
                                float screenHeight = 0.75f * Math.max(rect.width(), rect.height());

                                RectF pdfWidgetRect = new RectF(
                                        rawAnchor.x - rawSize.x / 2,
                                        rawAnchor.y - rawSize.y / 2,
                                        rawAnchor.x + rawSize.x / 2,
                                        rawAnchor.y + rawSize.y / 2);

                                pageWidget.setBounds(pdfWidgetRect);

                                PointF pointF1 = new PointF(rawAnchor.x, rawAnchor.y);
                                Point screenPoint1 = PdfCoordinates.convertPdfPagePointToScreen(displayedPage, pointF1, this.mDocView);
                                Point drawStartPoint = new Point((int)(screenPoint1.x - screenWidth / 2f), (int)(screenPoint1.y - screenHeight/2f));
                                Point drawEndPoint = new Point((int)(screenPoint1.x + screenWidth / 2f), (int)(screenPoint1.y + screenHeight/2f));
                                RectF rectF = new RectF(drawStartPoint.x, drawStartPoint.y, drawEndPoint.x, drawEndPoint.y);
                                // Sorting makes left <= right and top <= bottom whatever the
                                // conversion's axis direction.
                                rectF.sort();
                                pageWidget.setBoundsMappedToScreen(rectF);

                                // 绘制包围盒
                                int offset = 24;
                                RectF rectF1 = new RectF(rectF);
                                // The outline is the drawn rectangle padded by offset, with a
                                // corner radius of 12.
                                RectHelper.invertedCoordinatePad(rectF1, offset);
                                canvas.drawRoundRect(rectF1, 12, 12, rawWidgetPaint);

                                Bitmap resizedBitmap = BitmapUtils.getResizedBitmap(rawBitmap,
                                        (int) (screenWidth), (int) screenHeight);
                                canvas.drawBitmap(resizedBitmap, rectF.left, rectF.top, rawWidgetPaint);

                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void loadComplete(int nbPages) {
        viewerProperties.setCurrentFile(mDocumentParams.getDocumentLocalAddress());
        viewerProperties.setCurrentFileId(mDocumentParams.getDocumentId());
        viewerProperties.setCurrentFilePassword(mDocumentPassword);
        viewerProperties.setOutlines(mDocView.getTableOfContents());
        viewerProperties.setPageCount(nbPages);

        if (mPageContext != null) {
            mPageContext.updateReferences(this, nbPages, this.mDocumentSettings);
        } else {
            mPageContext = RhPDFPageContext.newInstance(this, nbPages, this.mDocumentSettings);

        }
        mCurrentTitle = mDocumentParams.getDocumentTitle();

        setTitle(this.mCurrentTitle, false);

        thumbnailsView.create();

        hideContentProgressView();
        // Both flags are set before listeners hear the document is ready.
        mPageReadyMarked = true;
        mReloadPending = false;

        notifyOnPageViewerReady();

        // If no writer exists, the service is bound. An existing writer is reopened on every
        // reload except ANNOTATION_TYPE_SET.
        if (null == mPDFFileWriter) {
            bindFileWriterService();
        } else if (!RhPDFReaderApi.ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType)) {
            openPDFWriter();
        }
        checkMemoryForCache();

        if(null != onDocumentReadyListener){
            onDocumentReadyListener.onDocumentReady();
        }

        // A search requested before loading finished runs only now.
        if(searchActionPending){
            executeSearchAction();
        }

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, 500 ms later, not when it was posted.
                if (null != mDocView) {
                    mDocView.resetZoomWithAnimation();
                }
            }
        }, 500);
    }

}
