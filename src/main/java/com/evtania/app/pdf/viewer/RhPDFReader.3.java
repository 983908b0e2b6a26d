package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.base.view.UIImmersiveViewImpl;
import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.jni.PdfDocument;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.FileUploadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.PDFInMemoryBytesHolder;
import com.evtania.app.pdf.params.PDFPageFit;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.fragments.v8stamps.RhV8StampPropertiesDialog;
import com.evtania.app.pdf.viewer.listener.OnDocumentClosedListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentReadyListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentSavedListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.PDFView;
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
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.support.session.SerializableSessionId;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.MD5Utils;
import java.io.File;
import java.text.MessageFormat;
import java.util.List;

/**
 * RhPDFReader
 * <p>
 * 电子签章/PDF 显示视图<br>
 *
 */
public class RhPDFReader extends FrameLayout implements Application.ActivityLifecycleCallbacks, View.OnKeyListener, RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener, OnOutlineActionListener, RhPDFThumbnailsCallback,
        FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback, RhPdfDocumentReplaceTask.DocumentFileUpdateCallback,
        OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener,
        OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback,
        OnSearchQueryUpdateListener {

    /**
     * 是否已脱离窗口
     */
    protected boolean mDetached = true;

    protected com.evtania.app.support.Params mDocumentParams;
    protected String mOfdFilePath;

    protected SerializableSessionId mSessionId;

    // component ----------
    private DigitalSignatureInfoView digitalSignatureInfoView;

    /**
     * 文档密码
     */
    private String mDocumentPassword;

    /**
     * 当前主文件页标题
     */
    private String mCurrentTitle;
    private RhPDFViewerProperties viewerProperties;

    private PDFSettings mDocumentSettings;

    // 打开的文件在程序内的文件路径
    private String mCurrentFilePath;

    private RhPDFPageContext mPageContext;
    private RhPDFPageViewType mPageViewType;
    private PDFReader mDocView;

    private Activity mActivity;
    private FileUploadTask mUploadFileTask;
    private OnDocumentReadyListener onDocumentReadyListener;
    private OnDocumentSavedListener onDocumentSavedListener;
    private OnDocumentClosedListener onDocumentClosedListener;

    private FileDownloadTask mRemoteFileFetchTask;

    /**
     * When set, opening a document also starts an upload of the opened content.
     */
    private boolean mPendingUpload;

    /**
     * Zero means the next open is a first open. Any value above zero marks the content as modified
     * when the reader closes.
     */
    private int mFileLoadCount = 0;
    private ReloadType mFileReloadType = ReloadType.FORCE;
    /**
     * Extras accumulate here across handleIntent() calls.
     */
    private Intent mFileIntent = new Intent();

    private BroadcastReceiver mInternalMessageReceiver;
    private UIImmersiveViewImpl uiImmersiveView;

    private InternalMessagePoster mEvtPoster;
    private Attachment mAttachmentInView;// 当前在页面上的批注

    private boolean mPageReadyMarked;
    private boolean mPageDestroyMarked;
    private boolean mPageModifyMarked;


    @Override
    public void destroy() {
        // The document is closed before the file-writer service is unbound and before the view is
        // recycled below, so closing still has a live view and service to work with.
        closeDocument();
        //释放进程持久服务连接
        unbindFileWriterService();

        // These are class-level holders, so freeing them here affects the whole process, not just
        // this view.
        PDFInMemoryBytesHolder.free();
        NativeSignatureEntry.X509CertificateHolder.clear();

        setOnKeyListener(null);
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        if (mInternalMessageReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mInternalMessageReceiver);
        }

        if (null != mDocView) {
            mDocView.removeAllEntities();
            mDocView.recycle();
        }

        if (mEvtPoster != null) {
            Bundle extras = new Bundle();
            extras.putString("DocumentFile", isOffDiskDocument() ? "内存数据(in-memory byte[])" : getDocumentSourceFile());
            // A document that was loaded more than once (for example after saving or loading an
            // annotation file) is reported as modified, even if no page edit was marked.
            extras.putBoolean("ContentModified", mPageModifyMarked || mFileLoadCount > 0);

            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFClosedEvent", extras);
        }

        if (null != viewerProperties) {
            viewerProperties.reset();
        }

        // An upload still running at close is cancelled and its forked file cleaned up, then
        // logged as unfinished.
        if (null != mUploadFileTask && !mUploadFileTask.isCancelled()) {
            mUploadFileTask.cancel();
            mUploadFileTask = null;
            forkedUploadFileCleanup();
            RhLogger.e("有文件上传任务未完成");
        }

        if (null != mRemoteFileFetchTask) {
            mRemoteFileFetchTask.cancel();
            mRemoteFileFetchTask = null;
        }
        clearCache();

        // The placeholder is rebuilt only when destroy() is called while still attached, so the
        // reader stays on screen in an empty state.
        if (!mDetached) {
            removeAllViews();
            buildPlaceholderView();
        }
        // After destroy() there is no page view; a new one must be created before the next open.
        mDocView = null;
        mPageViewType = null;
        uiImmersiveView = null;
        // Resetting the count makes the next openDocument() behave as a first open again,
        // including sending the open event and backing up the original settings.
        mFileLoadCount = 0;

        if (null != mSessionId) {
            mSessionId.destroy();
        }

        // The closed listener runs last, after every task, cache and session has been released.
        if (null != onDocumentClosedListener) {
            onDocumentClosedListener.onDocumentClosed();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set before destroy() so that destroy() skips removeAllViews() and the placeholder
        // rebuild while the view is leaving its window.
        mDetached = true;

        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public String getCurrentTitle() {
        return this.mCurrentTitle;
    }

    @Override
    public String getDocumentFile() {
        // Before any file is opened, this falls back to the local address in the params. It may be
        // empty or null.
        if (TextUtils.isEmpty(mCurrentFilePath) && null != mDocumentParams) {
            return mDocumentParams.getDocumentLocalAddress();
        }
        return mCurrentFilePath;
    }

    @Override
    public String getDocumentSourceFile() {
        final String docFile = getDocumentFile();
        // For OFD input the caller gets the OFD path the user opened, not the PDF path that is
        // actually rendered.
        return isLoadFromOfdFile() ? mOfdFilePath : docFile;
    }

    @Override
    public String getDocumentId() {
        return mDocumentParams.getDocumentId();
    }

    @Override
    public String getDocumentPassword() {
        return mDocumentPassword;
    }

    @Override
    public boolean isLoadFromOfdFile() {
        if (mDocumentParams != null) {
            com.evtania.app.support.Params.RawFileType fileType = mDocumentParams.getRawFileType();
            return com.evtania.app.support.Params.RawFileType.OFD.equals(fileType);
        }

        return false;
    }

    @Override
    public RhPDFPageContext getPageContext() {
        return mPageContext;
    }

    @Override
    public com.evtania.app.support.Params getParams() {
        return mDocumentParams;
    }

    @Override
    public PDFSettings getSettings() {
        return mDocumentSettings;
    }

    @Override
    public File getWorkingDirectory() {
        final String documentLocalAddress = mDocumentParams.getDocumentLocalAddress();
        final File pdfFile = new File(documentLocalAddress);
        if (pdfFile.exists()) {
            try {
                final String documentRemoteAddress = mDocumentParams.getDocumentRemoteAddress();
                String md5EncodedString;
                if (TextUtils.isEmpty(documentRemoteAddress)
                        || !documentRemoteAddress.startsWith("http")) {
                    md5EncodedString = MD5Utils.encodeToString(IOUtils.getFileName(pdfFile.getName()));
                } else {
                    md5EncodedString = MD5Utils.encodeToString(documentRemoteAddress.trim());
                }

                // One working directory per document, named "~" plus an MD5 hash under the
                // marshall directory. For an http or https source it is the hash of the trimmed
                // URL, so repeated downloads of the same address share the directory. Otherwise it
                // is the hash of the name derived from the local file.
                final File workDir = new File(IOUtils.getMarshallDirectory(), "~" + md5EncodedString);
                if (!workDir.exists()) {
                    workDir.mkdirs();
                }
                return workDir;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null when the local file does not exist or the directory could not be set up.
        return null;
    }

    @Override
    public boolean isOffDiskDocument() {
        if (mDocumentParams == null) return false;
        com.evtania.app.support.Params.DataType dataType = mDocumentParams.getDataType();
        return com.evtania.app.support.Params.DataType.STREAM.equals(dataType)
                || com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM.equals(dataType);
    }

    @Override
    public boolean isOffDiskDocumentEncrypted() {
        com.evtania.app.support.Params.DataType dataType = mDocumentParams.getDataType();
        return isOffDiskDocument() && com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM.equals(dataType);
    }

    protected boolean isRemoteDocument() {
        final com.evtania.app.support.Params.SourceType sourceType = mDocumentParams.getSourceType();
        return com.evtania.app.support.Params.SourceType.REMOTE.equals(sourceType) &&
                !TextUtils.isEmpty(mDocumentParams.getDocumentRemoteAddress());
    }

    @Override
    public List<PdfDocument.Bookmark> getOutlines() {
        return mDocView.getTableOfContents();
    }

    public void setOnDocumentReadyListener(OnDocumentReadyListener onDocumentReadyListener) {
        this.onDocumentReadyListener = onDocumentReadyListener;
    }

    public void setOnDocumentSavedListener(OnDocumentSavedListener onDocumentSavedListener) {
        this.onDocumentSavedListener = onDocumentSavedListener;
    }

    public void setOnDocumentClosedListener(OnDocumentClosedListener onDocumentClosedListener) {
        this.onDocumentClosedListener = onDocumentClosedListener;
    }


    @Override
    public void handleIntent(Intent intent) {
        // Posted to the main looper because createView() builds views; the intent may arrive from
        // another thread. The extras are merged into mFileIntent, and new values replace keys that
        // already exist.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle;
                if (intent != null && (bundle = intent.getExtras()) != null) {
                    mFileIntent.putExtras(bundle);
                    createView();
                } else {
                    toast("打开文档失败：无效的参数");
                }
            }
        });
    }

    @Override
    public void openDocument() {
        // Only the first load sends the open event. The original params and settings are backed up
        // only when no attachment is in view. Later loads restore the original settings unless an
        // attachment is in view.
        if (mFileLoadCount == 0) {
            notifyOnOpenDocument();

            if (mAttachmentInView == null) {// 仅初次打开才备份默认设置
                viewerProperties.setOriginalParams(mDocumentParams);

                viewerProperties.setOriginalSettings(mDocumentSettings);
            }
        } else {
            if (!isAttachmentInView()) {// 二次载入批注文件
                mDocumentSettings = viewerProperties.getOriginalSettings();
            }
        }
        openDocumentInternal();
    }

    protected void notifyOnOpenDocument() {
        if (mDocumentParams == null) {
            return;
        }

        // Sent once, on the first load. Only MEMORY sources are flagged as encrypted. A source
        // type outside LOCAL, REMOTE and MEMORY sends empty extras.
        if (mFileLoadCount == 0) {
            Bundle extras = new Bundle();
            if (com.evtania.app.support.Params.SourceType.LOCAL.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", getDocumentSourceFile());
                extras.putBoolean("DocumentEncrypted", false);
            } else if (com.evtania.app.support.Params.SourceType.REMOTE.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", mDocumentParams.getDocumentTitle());
                extras.putBoolean("DocumentEncrypted", false);
            } else if (com.evtania.app.support.Params.SourceType.MEMORY.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", "内存数据(in-memory byte[])");
                extras.putBoolean("DocumentEncrypted", true);
            }

            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFOnOpenEvent", extras);
        }
    }

    @Override
    public void openDocumentWithPasswordInternal(final String password) {
        Bundle extras = getExtras();
        // A null password clears the field but leaves any earlier password in the extras.
        if (extras != null && password != null) {
            extras.putString("DocumentPassword", password);
        }
        mDocumentPassword = password;
        openDocumentInternal();
    }

    private void openDocumentInternal() {
        // The ready and destroy flags are reset for every load, including reloads.
        mPageReadyMarked = false;
        mPageDestroyMarked = false;
        // Remote documents are downloaded first. The rest of the load does not run in this call.
        if (isRemoteDocument()) {
            downloadFileFromUrl();
            return;
        }

        final PDFView.Configurator configurator = safeOpenDocument();
        if (configurator == null) {
            toast("打开文档失败");
            return;
        }

        int pageIndex;
        // The first load starts at the page from the settings and records those settings as the
        // original. Later loads resume at the pending page index kept in viewerProperties.
        if (0 == mFileLoadCount) {
            viewerProperties.setOriginalSettings(mDocumentSettings);
            pageIndex = mDocumentSettings.getViewPage();
        } else {
            pageIndex = viewerProperties.getPendingPageIndex();
        }

        final PDFPageOrientation docOrientation = mDocumentSettings.getOrientation();
        final PDFPageFit pageFit = mDocumentSettings.getPageFit();
        final PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();

        // Every layout except SINGLE_PAGE counts as continuous paging.
        final boolean continuousPaging = !PDFPageLayout.SINGLE_PAGE.equals(pageLayout);
        boolean verticalContinuousScrolling = PDFPageOrientation.VERTICAL.equals(docOrientation) && continuousPaging;
        boolean horizontalContinuousScrolling = PDFPageOrientation.HORIZONTAL.equals(docOrientation) && continuousPaging;

        mDocView.setPageSnap(false);

        final boolean horizontalScrolling = PDFPageOrientation.HORIZONTAL.equals(docOrientation);
        // Reloads of type ANNOTATION_TYPE_SET always scroll vertically, whatever the orientation.
        // Page snapping is off both on the view and in the configuration.
        configurator.enableSwipe(true)
                .swipeHorizontal(!ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType) && horizontalScrolling)
                .onPageChange(this)
                .onPageWidgetSelected(this)
                .onPageClickedByStylus(this)
                .onTap(this)
                .onLongPress(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onPageError(this)
                .onDrawAll(this)
                .pageFitPolicy(PDFPageFit.toFitPolicy(pageFit))
                .spacing(10)
                .defaultPage(pageIndex)
                .nightMode(isNightModeEnabled())
                .pageSnap(false)
                .load();
    }

    /**
     * 按内存数据或本地文件创建文档加载配置
     *
     * @return 加载配置，无法打开时为 null
     */
    private PDFView.Configurator safeOpenDocument() {
        if (mDocumentParams == null) {
            return null;
        }

        if (isOffDiskDocument()) {
            showContentProgressView();

            // In-memory documents take their content from PDFInMemoryBytesHolder. A pending upload
            // then runs without a file.
            final byte[] content = PDFInMemoryBytesHolder.getContentBytes();
            final PDFView.Configurator configurator = mDocView.fromBytes(content).password(mDocumentPassword);

            if (mPendingUpload) {
                uploadFileToRemoteServer((File) null);
            }

            return configurator;
        }

        final String pdfFilePath = getDocumentFile();
        if (!TextUtils.isEmpty(pdfFilePath)) {
            // Recorded even if the file then turns out to be missing or unreadable, in which case
            // null is returned.
            mCurrentFilePath = pdfFilePath;
            final File newlyOpenedFile = new File(pdfFilePath);
            if (newlyOpenedFile.exists() && newlyOpenedFile.canRead()) {
                showContentProgressView();
                final PDFView.Configurator tmpConfigurator = mDocView.fromFile(newlyOpenedFile).password(mDocumentPassword);
                if (mPendingUpload) {
                    uploadFileToRemoteServer(newlyOpenedFile);
                }

                // The target path prefers the local address in the backed-up original params. A
                // reload of a working copy is then written back under the original file name
                // instead of the copy's name.
                String currentOpenFilePath = this.mDocumentParams.getDocumentLocalAddress();
                final com.evtania.app.support.Params originalDocParams = viewerProperties.getOriginalParams();
                if (originalDocParams != null) {
                    String originalFilePath = originalDocParams.getDocumentLocalAddress();
                    if (!TextUtils.isEmpty(originalFilePath)) {
                        if (!TextUtils.equals(currentOpenFilePath, originalFilePath)) {
                            currentOpenFilePath = originalFilePath;
                        }
                    }
                }

                // When the opened file is not the target, RhPdfDocumentReplaceTask runs on the
                // pair (opened, target) and reports back through DocumentFileUpdateCallback. An
                // attachment in view keeps its own path.
                if (!pdfFilePath.equals(currentOpenFilePath) && null != currentOpenFilePath) {
                    if (isAttachmentInView()) {
                        mCurrentFilePath = pdfFilePath;// 不需要重命名为原文件名称
                    } else {
                        mCurrentFilePath = currentOpenFilePath;

                        final File attachmentFile = new File(currentOpenFilePath);
                        new RhPdfDocumentReplaceTask(this).execute(newlyOpenedFile, attachmentFile);
                    }
                } else {
                    String targetName = pdfFilePath;// 在无修改行为上，最终必须是原文件名称
                    if (!isAttachmentInView()) {
                        targetName = currentOpenFilePath;
                    }
                    onOriginalFileUpdated(targetName);
                }
                return tmpConfigurator;
            }
        }
        return null;
    }


    @Override // OnPageChangeListener ********************************************************************
    public void onPageChanged(int newPage, int totalPage) {
        if (null != mPageContext) {
            // newPage is zero-based and is shown one-based. Index 0 of 12 pages becomes "1" and
            // "12" in the title.
            mCurrentTitle = MessageFormat.format(mActivity.getString(R.string.mosdk_pdf_viewer_title_placeholder),
                    mDocumentParams.getDocumentTitle(), newPage + 1, totalPage);

            // 标题显示页码
            setTitle(mCurrentTitle, false);
            int pageIndex = newPage;
            viewerProperties.setPageIndex(pageIndex);

            digitalSignatureInfoView.hide();
            Bundle extras = new Bundle();
            extras.putInt("InternalEvent.PageIndex", pageIndex);
            postInternalMessage("InternalEvent.PageOnSight", extras);
        }

        // The memory check runs on every page change, even before the page context exists.
        checkMemoryForCache();
    }

    @Override // OnPageWidgetSelectedListener ********************************************************************
    public void onPageWidgetSelected(MotionEvent motionEvent, PageWidget pageWidget) {
        // The signature and stamp details only open in VIEW mode, and only when the settings
        // enable the details dialog.
        if (mDocumentSettings != null && mDocumentSettings.isAnnotationDetailsDialogEnabled() &&
                RhPDFPageViewType.VIEW == mPageViewType && pageWidget != null) {
            final PageWidget.WidgetType widgetType = pageWidget.getType();

            if (PageWidget.WidgetType.DIGITAL_SIGNATURE == widgetType) {
                int pageIndex = pageWidget.getPageIndex();
                String signatureFieldId = pageWidget.getIdentifier();
                digitalSignatureInfoView.show(pageIndex, signatureFieldId);
            } else if (PageWidget.WidgetType.V8STAMP == widgetType) {
                final V8Stamp v8StampData = mPageContext.getV8StampData(pageWidget);

                int pageIndex = pageWidget.getPageIndex();
                digitalSignatureInfoView.hide();

                // The dialog opens only if the widget has a valid page and the stamp data belongs
                // to that same page.
                if (pageIndex > -1 && null != v8StampData && null != v8StampData.getData() && v8StampData.getData().getPage() == pageIndex) {
                    final Bundle extras = new Bundle();
                    extras.putParcelable("SessionId", mSessionId);
                    extras.putParcelable("StampData", v8StampData);
                    extras.putInt("PageIndex", pageIndex);
                    extras.putString("ImageId", v8StampData.getImageId());
                    extras.putBoolean("DocumentReadOnly", this.mDocumentSettings.isReadOnly());
                    extras.putString("SessionUser", mDocumentParams.getSessionUser());
                    extras.putString("events.prefix", getEventPrefix());

                    final RhV8StampPropertiesDialog stampPropertiesDialog =
                            new RhV8StampPropertiesDialog(mActivity, extras, isNightModeEnabled());
                    stampPropertiesDialog.show();
                }
            }
        }
    }

    // OnPageClickedByStylus ****************************************************
    @Override
    public boolean onStylusClicked(boolean handled) {
        // A stylus tap in VIEW mode switches to hand signature and consumes the event. In other
        // modes it is left unhandled.
        if (RhPDFPageViewType.VIEW == getPageViewType()) {
            setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
            return true;
        }
        return false;
    }

    @Override // OnLongPressListener ********************************************************************
    public void onLongPress(MotionEvent e) {
        if (RhPDFPageViewType.VIEW == mPageViewType) {
            PdfViewerPreference preference = getLastPreference();
            // The toggle happens only when the saved immersive action type is 2 and the host
            // activity implements UIImmersiveView.
            if (preference != null && preference.getImmersiveActionType() == 2) {
                if (mActivity instanceof UIImmersiveView) {
                    ((UIImmersiveView) mActivity).toggleImmersiveMode();
                }
            }
        }
    }

}
