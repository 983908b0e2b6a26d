package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.event.InternalMessageReceiver;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.params.PDFViewMode;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.component.CustomTabNavigation;
import com.evtania.app.pdf.viewer.component.OutlinesView;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.PDFReader;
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
import com.evtania.app.pdf.writer.PDFFileWriter;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.appcompat.DownloadInfo;
import com.evtania.app.support.appcompat.UploadInfo;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.StringUtils;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class RhPDFReader extends FrameLayout
        implements Application.ActivityLifecycleCallbacks, View.OnKeyListener, RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener, OnOutlineActionListener,
        RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback, UploadCallback,
        RhPdfDocumentCleanCacheTask.Callback, RhPdfDocumentReplaceTask.DocumentFileUpdateCallback,
        OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener,
        OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener,
        PageConfigurationMenu.OnPageConfigurationChangedCallback,
        OnSearchQueryUpdateListener {

    private Activity mActivity;

    protected Params mDocumentParams;

    private PDFReader mDocView;

    private List<? extends SubView> mSubViews;

    private RhPDFPageContext mPageContext;

    /**
     * Holds the OptSetViewType bundle so it is available while the document reloads.
     */
    private Bundle mReloadData = null;

    private InternalMessagePoster mEvtPoster;

    /**
     * Both the receivers from createMessageReceiver and the intents from postInternalMessage use
     * this prefix, so they only see each other when the prefixes match.
     */
    private String mEvtPrefix = "all";

    private CustomTabNavigation customTabNavigation;

    private PDFSettings mDocumentSettings;

    private OutlinesView outlinesView;

    private RhPDFPageViewType mPageViewType;

    private PenConfigurationView penConfigurationView;

    private DigitalSignatureInfoView digitalSignatureInfoView;

    private RhPDFViewerProperties viewerProperties;

    /**
     * Reset to 0 by a DownloadInterceptChecked event with count 0, otherwise accumulated by the
     * count.
     */
    private int mDownloadInterceptChk = 0;

    private int mUploadInterceptChk = 0;

    private String mCustomFileUploadKey;

    private CustomFields mCustomHeaders;

    private CustomFields mCustomFields;

    private CustomFields mCustomQueries;

    private boolean mEncodeDownloadUriComponent = false;

    private boolean mEncodeUploadParams = false;

    /**
     * The upload address in place before an OptUploadDoc override, kept together with the flag
     * below.
     */
    private String mUploadUrlOriginalValue;
    private boolean mUploadUrlOverridden;

    private IPDFFileWriter mPDFFileWriter = null;

    /**
     * Does nothing until both the writer and the page context exist. On RemoteException it
     * reschedules itself every 1000 ms for as long as the call keeps throwing.
     */
    private void openPDFWriter() {
        try {
            if (mPDFFileWriter != null && mPageContext != null) {
                mPDFFileWriter.openDocument(getDocumentId(), mPageContext.getFilePathForWrite(), getDocumentPassword());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // retry opening the document once the writer service is reachable
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPDFWriter();
                }
            }, 1000);
        }
    }

    private void bindFileWriterService() {
        // new Intent(String) sets the class name as the action, but setAction below replaces it.
        // The bound action is therefore "com.evtania.app.office.PDF_SERVICE", limited to this app's
        // package.
        Intent intent = new Intent(PDFFileWriter.class.getName());
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("com.evtania.app.office.PDF_SERVICE");
        // BIND_AUTO_CREATE starts the service if it is not already running.
        mActivity.bindService(intent, mFileWriterConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Acts only while a writer is connected. The reference is cleared in every case, so calls
     * after the first do nothing.
     */
    private void unbindFileWriterService() {
        if (mPDFFileWriter != null) {
            try {
                // The callback is removed before unbinding, while the remote end is still
                // reachable.
                mPDFFileWriter.unregisterCallback(mPDFWriterCallback);
                mActivity.unbindService(mFileWriterConnection);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                mPDFFileWriter = null;
            }
        }
    }

    @Override
    public InternalMessageReceiver createMessageReceiver() {
        return new InternalMessageReceiver(mEvtPrefix);
    }

    @Override
    public String getEventPrefix() {
        return mEvtPrefix;
    }

    @Override
    public InternalMessagePoster getMessagePoster() {
        return mEvtPoster;
    }

    /**
     * Only a non-null intent is handled. Events in the first big branch need a non-null EventData
     * bundle. The thumbnails, search, stamps and digital-signature events further down are reached
     * only when the bundle is null. Every event, handled or not, is then passed on to the sub
     * views.
     */
    protected void handleInternalMessage(Intent pdfEvent) {
        if (pdfEvent != null) {
            final String evtName = pdfEvent.getStringExtra("EventName");
            final Bundle dataBundle = pdfEvent.getBundleExtra("EventData");
            if ("InternalEvent.TrimMemory".equals(evtName)) {
                if (dataBundle != null) {
                    final int trimLevel = dataBundle.getInt("TrimLevel", ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                }
            } else if (dataBundle != null) {
                if ("InternalEvent.PageScrollToPage".equals(evtName)) {
                    final int pageIndex = dataBundle.getInt("PageScrollToPage", 0);
                    // A direct jump happens only for documents with fewer than 20 pages.
                    if (mDocView != null && mPageContext.getPagesCount() < 20) {
                        mDocView.jumpTo(pageIndex);
                    }
                } else if ("InternalEvent.PageLongPressed".equals(evtName)) {
                    // Long press asks for immersive mode with preference 2, and only in VIEW type.
                    // Page click uses 1.
                    if (mPageContext != null && RhPDFPageViewType.VIEW.equals(mPageContext.getPageViewType())) {
                        activeImmersiveViewByPreference(2);
                    }
                } else if ("InternalEvent.PageClicked".equals(evtName)) {
                    outlinesView.hide();
                    // The immersive switch runs as the hide callback, so it happens after the
                    // signature panel is gone.
                    digitalSignatureInfoView.hide(new Runnable() {
                        @Override
                        public void run() {
                            activeImmersiveViewByPreference(1);
                        }
                    });
                } else if ("InternalEvent.StampMode".equals(evtName)) {
                    // The page index defaults to -1 when absent. Without stamp data nothing is
                    // sent, and the stamp crosses the service boundary as a byte array.
                    final int pageIndex = dataBundle.getInt("InternalEvent.PageIndex", -1);
                    final String widgetId = dataBundle.getString("StampKey");
                    final PDFStampData stampData = dataBundle.getParcelable("StampData");
                    RhLogger.v("\u66f4\u65b0\u81ea\u5b9a\u4e49\u6279(Page/Id): " + pageIndex + '/' + widgetId);
                    if (mPDFFileWriter != null && stampData != null) {
                        try {
                            mPDFFileWriter.updateV8Stamp(getDocumentId(), pageIndex, widgetId, stampData.toByteArray());
                        } catch (Exception ignore) {
                            ignore.printStackTrace();
                        }
                    }
                } else if ("InternalEvent.StampDelete".equals(evtName)) {
                    // The widget index is read from the page index key. An invalid index shows the
                    // damaged message and never reaches the writer.
                    final int widgetIndex = dataBundle.getInt("InternalEvent.PageIndex", -1);
                    final PDFStampData stampData = dataBundle.getParcelable("StampData");
                    final String widgetKey = dataBundle.getString("StampKey");
                    RhLogger.v("\u5220\u9664\u81ea\u5b9a\u4e49\u6279(Page/Id/User): " + widgetIndex + '/' + widgetKey + '/' +
                            (stampData != null ? stampData.getUserName() : ""));
                    if (mPageContext.validPageIndex(widgetIndex)) {
                        showContentProgressView(mActivity.getString(R.string.mosdk_v8_stamp_deleting));
                        if (mPDFFileWriter != null) {
                            try {
                                mPDFFileWriter.removeV8Stamp(getDocumentId(), widgetIndex, widgetKey);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        popupBottomStatusMessage(mActivity.getString(R.string.mosdk_v8_stamp_damaged));
                    }
                } else if ("InternalEvent.CloseViewer".equals(evtName)) {
                    closeDocumentAndFinish(dataBundle.getBoolean("IgnoreDocumentChanges"));
                } else if ("ReloadFile".equals(evtName)) {
                    hotReloadFile((File) dataBundle.getSerializable("DocumentFile"));
                } else if ("ReloadFilePending".equals(evtName)) {
                    File lastFile = (File) dataBundle.getSerializable("DocumentFile");
                    File restoreFile = (File) dataBundle.getSerializable("OriginalFile");
                    reloadLastOpenedFileFailed(restoreFile, lastFile);
                } else if ("InternalEvent.OptSetViewDir".equals(evtName)) {
                    // 0 selects multi-page layout; any other value selects single page.
                    int viewDirInt = dataBundle.getInt("OptViewDirInt", 0);
                    if (viewDirInt == 0) {
                        setPageLayout(PDFPageLayout.MULTI_PAGES);
                    } else {
                        setPageLayout(PDFPageLayout.SINGLE_PAGE);
                    }
                } else if ("InternalEvent.OptSetViewType".equals(evtName)) {
                    // Stored before reloadDocument runs so the reload can read it. Annotation
                    // modes reload the whole document; READ leaves edit mode; other modes switch
                    // the page view type in place.
                    mReloadData = dataBundle;
                    int viewTypeInt = dataBundle.getInt("OptViewTypeInt");
                    PDFViewMode viewMode = PDFViewMode.fromValue(viewTypeInt);
                    if (PDFViewMode.TEXT_ANNOTATE == viewMode || PDFViewMode.IMAGE_ANNOTATE == viewMode) {
                        reloadDocument(ReloadType.ANNOTATION_TYPE_SET);
                    } else {
                        if (PDFViewMode.READ.equals(viewMode)) {
                            safeReturnPageViewMode(true);
                        } else {
                            RhPDFPageViewType newViewType = RhPDFPageViewType.fromViewMode(viewMode);
                            setPageViewType(newViewType);
                        }
                        // The custom navigation tab is rebuilt only when it is showing.
                        if (customTabNavigation.isVisible()) {
                            rebuildCustomNavigationTab(false);
                        }
                    }
                } else if ("InternalEvent.ViewAttachment".equals(evtName)) {
                    // The first attachment whose file name matches exactly is opened. A missing
                    // name or no match does nothing.
                    String concatenatedPath = dataBundle.getString("OptAttachmentName", null);
                    if (concatenatedPath != null) {
                        List<Attachment> attachments = getAttachments();
                        if (!attachments.isEmpty()) {
                            Attachment attachment = null;
                            for (Attachment at : attachments) {
                                if (at != null && StringUtils.equals(at.getFileName(), concatenatedPath)) {
                                    attachment = at;
                                    break;
                                }
                            }
                            if (attachment != null) {
                                openAttachmentDocument(attachment);
                            }
                        }
                    }
                } else if ("InternalEvent.OptSaveDoc".equals(evtName)) {
                    // In note modes, saving stores the ink signature; in any other mode the reader
                    // leaves edit mode without a confirmation prompt.
                    if (mPageViewType == RhPDFPageViewType.IMAGE_NOTE ||
                            mPageViewType == RhPDFPageViewType.TEXT_NOTE ||
                            mPageViewType == RhPDFPageViewType.DIGITAL_NOTE) {
                        saveInkSignature();
                    } else {
                        safeReturnPageViewMode(false);
                    }
                } else if ("InternalEvent.OptSaveAsDoc".equals(evtName)) {
                    String saveAsFileName = dataBundle.getString("OptSaveName");
                    String saveAsPath = dataBundle.getString("OptSavePath");
                    // Both a name and a path are required before anything touches the disk.
                    if (!StringUtils.validString(saveAsFileName)) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_with_no_name));
                        return;
                    }
                    if (!StringUtils.validString(saveAsPath)) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_with_no_path));
                        return;
                    }
                    File targetFile = new File(saveAsPath, saveAsFileName);
                    try {
                        // An existing target does not stop the save, because createNewFile then
                        // returns false without throwing. A missing parent directory throws and
                        // ends in the failure toast.
                        targetFile.createNewFile();
                    } catch (IOException e) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_failed));
                        return;
                    }

                    File fromFile = new File(getDocumentFile());
                    // When the current document is not a regular file, nothing is copied and no
                    // toast is shown.
                    if (fromFile.isFile()) {
                        try {
                            IOUtils.copy(fromFile, targetFile);
                        } catch (IOException e) {
                            toast(mActivity.getString(R.string.mosdk_file_save_as_failed));
                            return;
                        }
                        toast("\u6587\u4ef6\u5df2\u7ecf\u53e6\u5b58\u4e3a\u5230\uff1a" + targetFile.getAbsolutePath());
                    }
                } else if ("InternalEvent.OptUploadDoc".equals(evtName)) {
                    String uploadUrl = dataBundle.getString("OptUploadURL", null);
                    String uploadPath = dataBundle.getString("OptUploadPath", null);
                    // Only a valid URL is applied, and the previous address is kept first. The
                    // upload starts here only when no upload path is given; otherwise just the
                    // address is replaced.
                    if (StringUtils.validUrl(uploadUrl)) {
                        mUploadUrlOverridden = true;
                        mUploadUrlOriginalValue = mDocumentParams.getDocumentUploadAddress();
                        mDocumentParams.setDocumentUploadAddress(uploadUrl);
                        if (!StringUtils.validString(uploadPath)) {
                            uploadFileToRemoteServer(mPageContext.getFilePathForWrite());
                        }
                    }
                } else if ("UploadInterceptChecked".equals(evtName)) {
                    // A count of 0 resets the counter; any other value is added, so negative
                    // counts lower it. For example, 2 with refs -1 gives 1.
                    int refs = dataBundle.getInt("UploadInterceptCall", 0);
                    if (refs == 0) {
                        mUploadInterceptChk = 0;
                    } else {
                        mUploadInterceptChk += refs;
                    }
                    File waitedFile = null;
                    UploadInfo uploadInfo = dataBundle.getParcelable("UploadInfo");
                    if (uploadInfo != null) {
                        // Upload fields and headers are merged only into holders that already
                        // exist, unlike the download branch which creates them. Without
                        // UploadInfo, waitedFile stays null.
                        if (mCustomFields != null) {
                            mCustomFields.merge(uploadInfo.getFormFields());
                        }
                        if (mCustomHeaders != null) {
                            mCustomHeaders.merge(uploadInfo.getHttpHeaders());
                        }
                        mCustomFileUploadKey = uploadInfo.getFileUploadFieldName();
                        mEncodeUploadParams = uploadInfo.encodeURIComponent();
                        waitedFile = uploadInfo.getFile();
                    }
                    uploadFileToRemoteServer(waitedFile);
                } else if ("DownloadInterceptChecked".equals(evtName)) {
                    int refs = dataBundle.getInt("DownloadInterceptCall", 0);
                    if (refs == 0) {
                        mDownloadInterceptChk = 0;
                    } else {
                        mDownloadInterceptChk += refs;
                    }
                    // Download holders are created on demand, so the merges below always have a
                    // target.
                    if (mCustomHeaders == null) {
                        mCustomHeaders = new CustomFields();
                    }
                    if (mCustomQueries == null) {
                        mCustomQueries = new CustomFields();
                    }
                    DownloadInfo downloadInfo = dataBundle.getParcelable("DownloadInfo");
                    if (downloadInfo != null) {
                        mCustomHeaders.merge(downloadInfo.getHttpHeaders());
                        mCustomQueries.merge(downloadInfo.getQueryParameters());
                        mEncodeDownloadUriComponent = downloadInfo.encodeURIComponent();
                        // The download address from the interceptor replaces the remote address
                        // before the download starts.
                        mDocumentParams.setDocumentRemoteAddress(downloadInfo.getDownloadAddress());
                    }
                    downloadFileFromUrl();
                } else if ("InternalEvent.OptClearHandSignatures".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null) {
                        // Clearing acts only on stylus strokes in HAND_SIGNATURE and on raw
                        // widgets in STAMPING. Other types ignore it.
                        switch (mPageViewType) {
                            case HAND_SIGNATURE:
                                mDocView.clearStylusView();
                                break;
                            case STAMPING:
                                mDocView.clearRawPageWidgets();
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("InternalEvent.OptShowPenColorChooser".equals(evtName)) {
                    // Here this only switches into hand-signature mode.
                    if (mDocView != null && mPageViewType != null) {
                        if (!RhPDFPageViewType.HAND_SIGNATURE.equals(mPageViewType)) {
                            RhPDFPageViewType newViewType = RhPDFPageViewType.HAND_SIGNATURE;
                            setPageViewType(newViewType);
                        }
                    }
                } else if ("InternalEvent.OptShowPenWidthChooser".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null) {
                        if (!RhPDFPageViewType.HAND_SIGNATURE.equals(mPageViewType)) {
                            RhPDFPageViewType newViewType = RhPDFPageViewType.HAND_SIGNATURE;
                            setPageViewType(newViewType);
                        }
                        if (penConfigurationView != null) {
                            // The pen setup view is hidden when the UI specification asks for it
                            // in annotation view, and shown otherwise.
                            if (mDocumentSettings.getUiSpecification() != null
                                    && mDocumentSettings.getUiSpecification().isHidePenSetupViewOnAnnotationView()) {
                                penConfigurationView.hide();
                            } else {
                                penConfigurationView.show();
                            }
                        }
                    }
                } else if ("InternalEvent.OptSetPenType".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null) {
                        if (mPageViewType == RhPDFPageViewType.HAND_SIGNATURE) {
                            // The pen type is read from the OptViewDirInt key and used as an
                            // ordinal of PenType. A value outside values() throws
                            // ArrayIndexOutOfBoundsException. HARD_TRIMMED maps to stylus tool 0,
                            // SOFT to 1 and ERASER to 2, and only the eraser turns the erase
                            // button on.
                            final int penTypeVal = dataBundle.getInt("OptViewDirInt", 0);
                            PDFViewContext.PenType penType = PDFViewContext.PenType.values()[penTypeVal];
                            PenConfigurationView penCfgView = getPenConfigurationView();
                            switch (penType) {
                                case HARD_TRIMMED:
                                    mDocView.setStylusViewTool(0, false);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(false, false);
                                    }
                                    break;
                                case SOFT:
                                    mDocView.setStylusViewTool(1, false);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(false, false);
                                    }
                                    break;
                                case ERASER:
                                    mDocView.setStylusViewTool(2, true);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(true, true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if ("InternalEvent.OptSetPenColor".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null && penConfigurationView != null) {
                        // When the bundle has no value, the color defaults to red and the width
                        // below defaults to 6.
                        final int penCArb = dataBundle.getInt("OptPenColorVal", Color.RED);
                        penConfigurationView.setPenColor(penCArb);
                    }
                } else if ("InternalEvent.OptSetPenWidth".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null && penConfigurationView != null) {
                        final int penWidth = dataBundle.getInt("OptPenWidthVal", 6);
                        penConfigurationView.setPenWidth(penWidth);
                    }
                } else if ("InternalEvent.OptOnConfigurationChanged".equals(evtName)) {
                    onConfigurationChanged((Configuration) dataBundle.getParcelable("InternalEvent.OptOnConfigurationChanged"));
                } else if ("InternalEvent.OptOnInvalidateLayout".equals(evtName)) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable zoomAutoFit = new Runnable() {
                                @Override
                                public void run() {
                                    if (mDocView != null) {
                                        mDocView.resetZoomWithAnimation();
                                    }
                                }
                            };
                            // With the page view present, the zoom reset waits 200 ms on it.
                            // Otherwise it waits 1200 ms on this layout, and the page view is
                            // checked again when the reset runs.
                            if (mDocView != null) {
                                mDocView.postDelayed(zoomAutoFit, 200);
                            } else {
                                RhPDFReader.this.postDelayed(zoomAutoFit, 1200);
                            }
                        }
                    });
                } else if ("InternalEvent.OptOnBackPressed".equals(evtName)) {
                    handleBackPressed();
                }
            } else if ("InternalEvent.OptShowThumbnailsView".equals(evtName)) {
                // VIEW shows thumbnails at once. Any other type shows them only when
                // safeReturnPageViewMode(true) returns false.
                if (mPageViewType == RhPDFPageViewType.VIEW || !safeReturnPageViewMode(true)) {
                    showThumbnails();
                }
            } else if ("InternalEvent.OptShowSearchView".equals(evtName)) {
                // Leaves edit mode first; the event then only logs.
                if (mPageViewType != RhPDFPageViewType.VIEW) {
                    safeReturnPageViewMode(true);
                }
                RhLogger.intd("\u5c1a\u4e0d\u652f\u6301PDF\u5168\u6587\u68c0\u7d22\u529f\u80fd");
            } else if ("InternalEvent.OptRetrieveStamps".equals(evtName)) {
                viewerProperties.notifyAllOnStampsChanged();
            } else if ("InternalEvent.OptRetrieveDigitalSignatures".equals(evtName)) {
                viewerProperties.notifyAllOnDigitalSignaturesChanged();
            }

            // Runs for every event, including unknown names, and the bundle may be null. The early
            // returns in the save-as branch skip this forwarding.
            if (mSubViews != null) {
                for (SubView sv : mSubViews) {
                    if (sv != null) {
                        sv.handleInternalEvent(evtName, dataBundle);
                    }
                }
            }
        }
    }

    /**
     * The keys EventName and EventData match what handleInternalMessage reads. A
     * LocalBroadcastManager broadcast stays inside this process.
     */
    protected void postInternalMessage(final String internalEvent, final Bundle dataBundle) {
        final Intent evt = RhPDFEvents.intent(mEvtPrefix);
        evt.putExtra("ContextName", "InternalEvent.PDF");
        evt.putExtra("EventName", internalEvent);
        evt.putExtra("EventData", dataBundle);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(evt);
    }

    /**
     * A null runnable is ignored.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    @Override
    public SharedPreferences getUiSharedPreferences() {
        // All UI settings share this one private preferences file.
        return mActivity.getSharedPreferences("MOSDKUIConfigs", Context.MODE_PRIVATE);
    }
}
