package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import androidx.core.content.ContextCompat;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewMode;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.AssistiveTouchButton;
import com.evtania.app.pdf.viewer.component.CustomTabNavigation;
import com.evtania.app.pdf.viewer.component.ImageAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.search.SearchHighlight;
import com.evtania.app.pdf.viewer.component.search.SearchMatch;
import com.evtania.app.pdf.viewer.component.search.SearchQuery;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentSavedListener;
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
import com.evtania.app.pdf.viewer.page.util.PdfCoordinates;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.support.appcompat.SimpleDownloadInfo;
import com.evtania.app.utils.MD5Utils;
import com.evtania.app.utils.RectHelper;
import java.io.File;
import java.text.MessageFormat;
import java.util.Map;

/**
 * Document viewer view that loads a PDF from a local path or a URL, reopens it after edits, and
 * draws search highlights over the pages. Reloads close and reopen the whole document.
 */
public class RhPDFReader extends FrameLayout
        implements Application.ActivityLifecycleCallbacks, View.OnKeyListener, RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener, OnOutlineActionListener,
        RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback, OnPageChangeListener, OnPageWidgetSelectedListener,
        OnTapListener, OnLoadCompleteListener, OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener,
        OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {
    private AssistiveTouchButton assistiveTouchButton;
    private CustomTabNavigation customTabNavigation;
    private ImageAnnotationToolsView imageAnnotationToolsView;
    private Activity mActivity;
    private String mCurrentFilePath;
    private CustomFields mCustomHeaders;
    private CustomFields mCustomQueries;
    private PDFReader mDocView;
    private PDFSettings mDocumentSettings;
    private boolean mPerformDownloadChk;
    private FileDownloadTask mRemoteFileFetchTask;
    private PenConfigurationView penConfigurationView;
    private RhPDFViewerProperties viewerProperties;
    /**
     * Number of reloads since the first open. Zero means the first open: the view mode comes from
     * the settings rather than from the reload type.
     */
    private int mFileLoadCount = 0;
    private RhPDFReaderApi.ReloadType mFileReloadType = RhPDFReaderApi.ReloadType.FORCE;
    private Bundle mReloadData = null;
    /**
     * Download starts while this is above zero. At zero or below, with mPerformDownloadChk set, an
     * intercept check is posted instead.
     */
    private int mDownloadInterceptChk = 0;
    private boolean mPageReadyMarked;
    private boolean mPageDestroyMarked;
    private boolean mPageModifyMarked;
    private InternalMessagePoster mEvtPoster;
    private RhPDFPageContext mPageContext;
    protected com.evtania.app.support.Params mDocumentParams;
    private boolean mPendingUpload;
    private boolean mReloadPending;
    private OnDocumentSavedListener onDocumentSavedListener;

    protected void notifyOnPageViewerReady() {
        if (mActivity instanceof UIImmersiveView) {
            ((UIImmersiveView) mActivity).deActiveImmersiveMode();
        }
        mPageContext.setPageReady(true);
        if (customTabNavigation != null) {
            customTabNavigation.show();
        }
        if (assistiveTouchButton != null) {
            assistiveTouchButton.show();
        }
        // The opened event is sent on the first load, or on any load while the document has not
        // been marked modified. Reloads after an edit stay silent.
        if (!mPageModifyMarked || mFileLoadCount == 0) {
            // 发送打开事件消息
            Bundle args = new Bundle();
            args.putString("DocumentFile",
                    getDocumentSourceFile());
            mEvtPoster.sendPDFContextMessage(mActivity,
                    "InternalEvent.PDFOpenedEvent", args);
        }
        // 保存本地阅读设置
        PdfViewerPreference lastPreference = getLastPreference();
        lastPreference.setVerifyDigitalSignatureCert(mDocumentSettings.isVerifyDigitalSignatureCert());
        lastPreference.setHighlightSignature(mDocumentSettings.isHighlightSignatures());
        lastPreference.setPageFitType(mDocumentSettings.getPageFit().name());

        PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();
        PDFPageOrientation orientation = mDocumentSettings.getOrientation();
        lastPreference.setPageScrollDirection(PDFPageOrientation.HORIZONTAL.equals(orientation)
                && PDFPageLayout.MULTI_PAGES.equals(pageLayout)
                ? "HORIZONTAL" : "VERTICAL");
        lastPreference = getPreferenceDb().save(lastPreference);
        // refresh page context;
        mPageContext.setInteractiveSign(mDocumentSettings.isInteractiveSign());
        mPageContext.setHighlightSignaturesEnabled(lastPreference.isHighlightSignature());
        mPageContext.setVerifyDigitalSignatureCert(lastPreference.isVerifyDigitalSignatureCert());
        mPageContext.setGrayFalseSignatures(lastPreference.isGrayscaleSignatureWhenValidationFailed());
        int pendingPageIndex = viewerProperties.getPendingPageIndex();
        int pageIndex = mDocumentSettings.getViewPage();
        // A negative pending index means no position was saved by closeDocument, so the page from
        // the settings is used.
        if (pendingPageIndex < 0) {
            pendingPageIndex = pageIndex;
        }
        if (pendingPageIndex > -1 && pendingPageIndex <= mPageContext.getPagesCount()) {
            // 跳转到指定的位置
            mDocView.jumpTo(pendingPageIndex);
            // 延迟恢复页面内的滚动位置
            mDocView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDocView != null && viewerProperties != null) {
                        mDocView.setPositionOffset(viewerProperties.getPendingPageProgress());
                    }
                }
            }, 200);

            // The title shows a 1-based page number. Index 0 of a 10-page file gives page 1 of 10.
            String title = MessageFormat.format(mActivity.getString(R.string.mosdk_pdf_viewer_title_placeholder),
                    mDocumentParams.getDocumentTitle(), (pendingPageIndex + 1), mPageContext.getPagesCount());
            setTitle(title, false);
        }
        if (mFileLoadCount == 0) {
            PDFViewMode pdfViewMode = mDocumentSettings.getViewMode();
            if (pdfViewMode != null) {
                // Raw view mode values: 2 hand signature, 1 text, 3 stamping, -1 read only. Any
                // other value opens in plain view mode.
                switch (pdfViewMode.getValue()) {
                    case 2:
                        setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
                        if (RhPDFPageViewType.HAND_SIGNATURE.equals(getPageViewType())) {
                            if (penConfigurationView != null) {
                                if (!penConfigurationView.isVisible()) {
                                    if (mDocumentSettings.getUiSpecification() != null
                                            && mDocumentSettings.getUiSpecification().isHidePenSetupViewOnAnnotationView()) {
                                        penConfigurationView.hide();
                                    } else {
                                        penConfigurationView.show();
                                    }

                                }
                            }
                        }
                        break;
                    case 1:
                        setPageViewType(RhPDFPageViewType.TEXT);
                        break;
                    case 3:
                        setPageViewType(RhPDFPageViewType.STAMPING);
                        break;
                    case -1:
                        setPageViewType(RhPDFPageViewType.READ_ONLY);
                        break;
                    default:
                        setPageViewType(RhPDFPageViewType.VIEW);
                        break;
                }
            }
        } else {
            if (RhPDFReaderApi.ReloadType.TEXT_MARKUP == mFileReloadType) {
                setPageViewType(RhPDFPageViewType.TEXT);
            } else if (ReloadType.ANNOTATION_TYPE_SET == mFileReloadType) {
                // ANNOTATION_TYPE_SET reloads rely on mReloadData carrying "OptTextAnnotation" and
                // "OptViewTypeInt".
                String optTextAnnotation = mReloadData.getString("OptTextAnnotation");
                PDFViewMode viewMode = PDFViewMode.fromValue(
                        mReloadData.getInt("OptViewTypeInt"));
                setPageViewType(RhPDFPageViewType.fromViewMode(viewMode));
                if (mDocView != null) {
                    if (PDFViewMode.TEXT_ANNOTATE == viewMode) {
                        mDocView.removeAllEntities();
                        addTextAnnotation(optTextAnnotation);
                    } else if (PDFViewMode.IMAGE_ANNOTATE == viewMode) {
                        imageAnnotationToolsView.showWithImage();
                    }
                }
            } else if (ReloadType.ATTACHMENT == mFileReloadType) {
                RhPDFPageViewType pageViewType = RhPDFPageViewType.fromViewMode(
                        PDFViewMode.fromString(mDocumentParams.getViewMode()));
                setPageViewType(pageViewType);
            } else {
                setPageViewType(RhPDFPageViewType.VIEW);
            }
        }
        clearInitialSettings();

        hideContentProgressView();
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFLicenseCheckEvent", new Bundle());
    }

    @Override
    public void reloadDocument(ReloadType type) {
        // This must be set before closeDocument below, so that the close does not post a
        // DocumentClosed event for a reload.
        mReloadPending = true;
        mPageModifyMarked = true;
        mFileLoadCount++;
        // A null type is stored as FORCE. The checks below still test the argument itself, so null
        // resets the view to VIEW.
        mFileReloadType = type == null ? ReloadType.FORCE : type;
        if (ReloadType.ANNOTATION_TYPE_SET != type) {
            setPageViewType(RhPDFPageViewType.VIEW);
        }
        if (!isAttachmentInView() && (ReloadType.ANNOTATION_TYPE_SET == type
                || ReloadType.VIEW_SETTINGS_CHANGED == type
                || ReloadType.STAMP == type || ReloadType.SIGN == type
                || ReloadType.TEXT_MARKUP == type)) {
            // 使用原始文档配置
            viewerProperties.setOriginalSettings(mDocumentSettings);
        }
        // Close must come before open: it records the page position and disposes the current
        // PdfFile, and the new open restores that position.
        closeDocument();
        openDocument();
        checkMemoryForCache();
    }

    @Override
    public void reloadDocument(File savedFile, ReloadType type) {
        mPageModifyMarked = true;
        // Only on-disk documents take their path from the saved file. Documents fetched from a URL
        // keep their path and reload from it.
        if (!isOffDiskDocument()) {
            // 非网络文档，需要重新设定文档引用
            if (savedFile == null || !savedFile.exists()) {
                toast(mActivity.getString(R.string.mosdk_update_file_failed));
                setPageViewType(RhPDFPageViewType.VIEW);
                return;
            }
            mCurrentFilePath = savedFile.getAbsolutePath();
        }
        reloadDocument(type);
    }

    private void reloadLastOpenedFileFailed(File orgFile, File savedFile) {
        RhLogger.e("文件在后台更新失败，临时把文件保存在：" + savedFile +
                ", 原始文档为： " + orgFile);
    }

    @Override
    public void onOriginalFileUpdateFailed(String DocumentPath) {
        toast("更新文档失败");
        if (DocumentPath != null) {
            File f = new File(DocumentPath);
            if (f.exists()) {
                reloadDocument(f, ReloadType.FORCE);
            }
        }
    }

    @Override
    public void closeDocument() {
        if (!mReloadPending) {
            Bundle args = new Bundle();
            args.putString("DocumentFile",
                    getDocumentSourceFile());
            postInternalMessage("InternalEvent.DocumentClosed", args);
        }
        // The position is read before the PdfFile is disposed below. Once it is disposed there is
        // nothing left to read it from.
        if (mDocView != null && mPageContext != null
                && mDocView.getPdfFile() != null) {
            // 记录当前页面位置
            int currentItem = mDocView.getCurrentPage();
            PointF pagesCenter = mPageContext.getPagesCenter(currentItem);
            float zoom = mDocView.getZoom();
            float positionOffset = mDocView.getPositionOffset();

            viewerProperties.setPendingPageIndex(currentItem);
            viewerProperties.setPendingPageScale(zoom);
            viewerProperties.setPendingPageCenter(pagesCenter);
            viewerProperties.setPendingPageProgress(positionOffset);
        }
        if (mDocView != null) {
            PdfFile pdf = mDocView.getPdfFile();
            if (pdf != null) {
                pdf.dispose();
            }
        }

        // The writer document is closed only when the last reload type is ANNOTATION_TYPE_SET. The
        // type is the constant's receiver, so a null type from setModified is simply false.
        if (mPDFFileWriter != null
                && ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType)) {
            try {
                mPDFFileWriter.closeDocument(getDocumentId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mPageContext != null) {
            mPageContext.destroy();
        }
        // Marks the page as not ready and destroyed until the next load reports ready.
        mPageReadyMarked = false;
        mPageDestroyMarked = true;
    }


    private void hotReloadFile(File savedFile) {
        RhLogger.i("文件在后台已经更新");
        // Background updates are applied only in VIEW mode, so a file change does not throw away
        // an edit in progress.
        if (RhPDFPageViewType.VIEW.equals(getPageViewType())) {
            reloadDocument(savedFile, ReloadType.FORCE);
        }
    }


    @Override
    public void closeDocumentAndFinish(boolean withoutSave) {
        if (withoutSave) {
            destroy();
        } else {
            // When a page view mode cannot be returned from safely, the viewer is destroyed at
            // once. Otherwise that method handles the exit.
            if (!safeReturnPageViewMode(true)) {
                destroy();
            }
        }
    }

    @Override
    public void setModified(String modifiedFile) {
        mPageModifyMarked = true;
        mPendingUpload = true;
        // The reload type is cleared so that a later close does not treat the document as being in
        // an annotation reload.
        mFileReloadType = null;
        if (onDocumentSavedListener != null) {
            onDocumentSavedListener.onDocumentSaved(modifiedFile);
        }
        Bundle args = new Bundle();
        args.putString("DocumentFile", modifiedFile);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFSavedEvent", args);
    }

    private Paint searchHighlightPaint = new Paint();
    private SearchHighlight searchHighlight;
    private Map<Integer, SearchQuery> searchQueries;

    private void createSearchHighlightPaint() {
        searchHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        searchHighlightPaint.setAlpha(50);
        searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_blue_alpha));
    }

    private void setupSearchHighlightPaint(SearchMatch searchMatch) {
        // The match picked by searchHighlight is drawn in yellow, and every other match in blue.
        if (searchHighlight != null && searchMatch.equals(searchHighlight.getSearchMatch())) {
            searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_yellow_alpha));
        } else {
            searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_blue_alpha));
        }
    }

    @Override
    public void onSearchClosed() {
        searchHighlight = null;
        searchQueries = null;
        mDocView.invalidate();
    }

    @Override
    public void onSearchUpdate(Map<Integer, SearchQuery> queryMap) {
        searchQueries = queryMap;
        mDocView.invalidate();
    }

    @Override
    public void onRequestHighlightSearchMatch(SearchHighlight highlight) {
        this.searchHighlight = highlight;
        if (highlight != null) {
            SearchQuery searchQuery = searchHighlight.getSearchQuery();
            if (searchQuery != null) {
                if (searchQuery.hasMatches()) {
                    int page = searchQuery.getPageIndex();
                    // A negative page index is clamped to the first page.
                    mDocView.jumpTo(Math.max(0, page));
                }
            }
        }
    }

    /**
     * Highlights are stored in PDF page coordinates and converted to screen space on every draw.
     * Rectangles that cannot be converted are skipped.
     */
    private void drawSearchQueries(Canvas canvas, int page) {
        if (searchQueries != null) {
            SearchQuery searchQuery = searchQueries.get(page);
            if (searchQuery != null && searchQuery.hasMatches()) {
                RhLogger.i("Draw matches on page " + page + ", total " + searchQuery.getMatches().size());
                for (SearchMatch searchMatch : searchQuery.getMatches()) {
                    for (RectF highlight : searchMatch.getHighlights()) {
                        RectF pRect = PdfCoordinates.convertPdfPageRectToScreen(highlight, mDocView);
                        if (pRect != null) {
                            setupSearchHighlightPaint(searchMatch);
                            canvas.drawRoundRect(RectHelper.padSearchQuery(RectHelper.fixed(pRect)), 8, 8, searchHighlightPaint);
                        }
                    }
                }
            }
        }
    }

    private boolean mEncodeDownloadUriComponent = false;

    private IPDFFileWriter mPDFFileWriter = null;



    private void downloadFileFromUrl() {
        // While interception is enabled, the first call only posts a "DownloadInterceptCheck" with
        // the URL, headers and queries, then returns. The download runs on a later call, once the
        // counter is above zero.
        if (mPerformDownloadChk && mDownloadInterceptChk <= 0) {
            mDownloadInterceptChk = 0;
            Bundle args = new Bundle();
            args.putParcelable("DownloadInfo", new SimpleDownloadInfo(
                    mDocumentParams.getDocumentRemoteAddress(), mCustomHeaders == null ? null : mCustomHeaders
                    .toQueryParams(), mCustomQueries == null ? null : mCustomQueries.toQueryParams(), true
            ));
            mEvtPoster.sendPDFContextMessage(mActivity, "DownloadInterceptCheck", args);
            return;
        }
        showContentProgressView(mActivity.getString(R.string.mosdk_loading_downloading));
        // Only one download runs at a time. A new request cancels the previous task.
        if (this.mRemoteFileFetchTask != null) {
            this.mRemoteFileFetchTask.cancel();
            this.mRemoteFileFetchTask = null;
        }
        String downloadFileName = mDocumentParams.getRawFileType().getSuffix();
        downloadFileName = mDocumentParams.getDocumentTitle() + downloadFileName;
        byte[] fileNameBytes = downloadFileName.getBytes();
        // Names over 127 bytes are replaced by the MD5 of the remote address plus the file suffix.
        // The length counts encoded bytes, not characters: 50 CJK characters take 150 bytes in
        // UTF-8 and are replaced.
        if (fileNameBytes.length > 127) {
            // 文件名称过长需要浓缩处理
            String suffix = mDocumentParams.getRawFileType().getSuffix();
            downloadFileName = MD5Utils.encodeToString(mDocumentParams.getDocumentRemoteAddress()) + suffix;
        }
        this.mRemoteFileFetchTask = new FileDownloadTask(downloadFileName,
                mDocumentParams.getDocumentRemoteAddress(),
                mCustomHeaders,
                mCustomQueries,
                mEncodeDownloadUriComponent, isOffDiskDocument(),
                this);
        this.mRemoteFileFetchTask.start();
    }
}
