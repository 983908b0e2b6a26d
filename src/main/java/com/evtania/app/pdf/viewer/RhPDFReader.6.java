package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.graphics.PointF;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.exceptions.PdfCancelSaveInkSignature;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.FileUploadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.DefaultStampAddResult;
import com.evtania.app.pdf.params.PDFInMemoryBytesHolder;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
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
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.DocumentDataProvider;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.SimpleUploadInfo;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.utils.DateUtils;
import com.evtania.app.utils.DocumentDataProviderUtils;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.InkSignature;
import com.evtania.app.utils.SimpleHttpHeadersParser;
import com.evtania.app.utils.StringUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Hosts the PDF page view inside a FrameLayout and relays download, upload, stamp and
 * ink-signature events to the host as internal messages.
 */
public class RhPDFReader extends FrameLayout implements Application.ActivityLifecycleCallbacks,
        View.OnKeyListener, RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener,
        RhPDFThumbnailsCallback,
        FileDownloadTask.DownloadCallback, UploadCallback,
        RhPdfDocumentCleanCacheTask.Callback, RhPdfDocumentReplaceTask.DocumentFileUpdateCallback,
        OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener,
        OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {


    private InkSignature mInkDrawable;
    /**
     * Cleared when an ink signature save finishes or is cancelled.
     */
    private boolean mInkDrawableSaving;

    /**
     * 笔设置面板
     */
    private PenConfigurationView penConfigurationView;
    /**
     * PDF文档阅读(绘制)控件.
     */
    private PDFReader mDocView;
    /**
     * 当前的配置参数.
     */
    protected com.evtania.app.support.Params mDocumentParams;
    /**
     * 自定义参数(字段).
     */
    private CustomFields mCustomFields;
    /**
     * 自定义请求头部.
     */
    private CustomFields mCustomHeaders;
    /**
     * 宿主Activity
     */
    private Activity mActivity;
    /**
     * 文件上传表单字段名称, 按需指定.
     */
    private String mCustomFileUploadKey;
    /**
     * 内部事件传递组件
     */
    private InternalMessagePoster mEvtPoster;
    /*
     * 当前打开的文件路径(本地存储)
     */
    private String mCurrentFilePath;
    private RhPDFPageContext mPageContext;
    private PDFSettings mDocumentSettings;
    private FileUploadTask mUploadFileTask;
    /**
     * Cleared every time an upload is actually started.
     */
    private boolean mPendingUpload;
    /**
     * 上传拦截检查状态: 0(或负数) 需先发送拦截检查, 1 已发送检查, 下次直接上传
     */
    private int mUploadInterceptChk = 0;
    /**
     * When true, each upload is preceded by an "UploadInterceptCheck" message; when false, uploads
     * start at once.
     */
    private boolean mPerformUploadChk;
    /**
     * Once set, download callbacks skip their UI work.
     */
    private boolean mPageDestroyMarked;
    /**
     * Deleted by forkedUploadFileCleanup when an upload completes or fails.
     */
    private File mForkedUploadFile;
    /**
     * Written back to the params by forkedUploadFileCleanup, but only while mUploadUrlOverridden
     * is true.
     */
    private String mUploadUrlOriginalValue;
    private boolean mUploadUrlOverridden;
    private boolean mEncodeUploadParams = false;
    /**
     * 文档管理视窗状态(数据)的变动
     */
    private RhPDFViewerProperties viewerProperties;

    @Override
    public void onDownloadComplete(final boolean offDiskDoc, final File docLocalFile, final byte[] docContent, final String respHeaders) {
        // A download can finish after the page is marked destroyed; then nothing is shown or
        // opened.
        if (mPageDestroyMarked) {
            return;
        }
        // Everything below touches views and opens the document, so it runs on the UI thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideContentProgressView();

                Map<String, List<String>> headerFields = SimpleHttpHeadersParser.parseText(respHeaders);
                // Off-disk content is held in memory, so the source becomes MEMORY and the local
                // address is cleared before opening.
                if (offDiskDoc) {
                    // 处理加密的WEB文件
                    if (isOffDiskDocumentEncrypted()) {
                        DocumentDataProvider matchedDataProvider = null;
                        List<Class<? extends DocumentDataProvider>> encryptedDocumentProviders =
                                DocumentDataProviderUtils.queryEncryptedDocumentProviders(mActivity);
                        // Without any provider, encrypted content cannot be read, so opening stops
                        // with a "file damaged" message.
                        if (encryptedDocumentProviders.isEmpty()) {
                            toast(mActivity.getString(R.string.mosdk_open_failed_file_damaged));
                            return;
                        }
                        // The first provider that accepts the remote address, fields and response
                        // headers wins. Providers are built with newInstance, so each needs a
                        // public no-argument constructor; one that fails to build or check is
                        // skipped.
                        for (Class<? extends DocumentDataProvider> encryptedDocumentProvider : encryptedDocumentProviders) {
                            try {
                                DocumentDataProvider documentDataProvider = encryptedDocumentProvider.newInstance();
                                String assignableAddress = mDocumentParams.getDocumentRemoteAddress();
                                if (documentDataProvider.isAssignableFor(assignableAddress,
                                        mCustomFields != null ? mCustomFields.toQueryParams() : null,
                                        headerFields,
                                        com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM,
                                        DocumentDataProvider.CallbackType.DOWNLOAD)) {
                                    matchedDataProvider = documentDataProvider;
                                    break;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // 有符合处理要求, 对数据进行处理
                        if (matchedDataProvider != null) {
                            // A decode error aborts opening; the document is not opened.
                            try {
                                byte[] decoded = matchedDataProvider.decode(docContent);
                                PDFInMemoryBytesHolder.putContentBytes(decoded);
                            } catch (Throwable err) {
                                toast(mActivity.getString(R.string.mosdk_open_failed_with_decryption_err));
                                return;
                            }
                        }
                    } else {
                        PDFInMemoryBytesHolder.putContentBytes(docContent);
                    }
                    DownloadResponse resp = new DownloadResponse(null, headerFields, ResponseType.BINARY, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("InternalEvent.DownloadTaskResponse", resp);
                    mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskSucceed", bundle);

                    // Source type and address must be set before openDocument, which reads them.
                    mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.MEMORY);
                    mDocumentParams.setDocumentLocalAddress(null);
                    openDocument();
                } else {
                    if (docLocalFile != null && docLocalFile.exists()) {
                        DownloadResponse resp = new DownloadResponse(docLocalFile.getAbsolutePath(), headerFields, ResponseType.BINARY, null, null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("InternalEvent.DownloadTaskResponse", resp);
                        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskSucceed", bundle);

                        mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.LOCAL);
                        mDocumentParams.setDocumentLocalAddress(docLocalFile.getAbsolutePath());
                        openDocument();
                    } else {
                        // A missing or null local file goes through the failure path, which also
                        // closes the reader.
                        onDownloadFailed(new FileNotFoundException());
                    }
                }
            }
        });
    }

    @Override
    public void onDownloadFailed(Throwable tr) {
        // The message and event are sent only while the page is alive, but the reader is always
        // closed afterwards.
        if (!mPageDestroyMarked) {
            RhLogger.e("无法下载文档", tr);
            toast(mActivity.getString(R.string.mosdk_loading_download_failed));
            Bundle bundle = new Bundle();
            bundle.putSerializable("Throwable", tr);
            bundle.putString("MessageText", mActivity.getString(R.string.mosdk_loading_download_failed));
            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskFailed", bundle);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDocumentAndFinish(true);
            }
        });
    }

    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, NetworkMetrics metrics, boolean completed) {
        // Only the bytes read so far are shown here; the total goes out in the progress event. For
        // example, 1536 bytes read shows as a count near 1.5 kB.
        showContentProgressView(mActivity.getString(R.string.mosdk_loading_downloading) + " - "
                + StringUtils.humanReadableByteCount(bytesRead, false));
        Bundle bundle = new Bundle();
        bundle.putParcelable("Params", mDocumentParams);
        bundle.putParcelable("Progressive",
                new ProgressiveData(mActivity.getString(R.string.mosdk_loading_downloading), bytesRead, contentLength, metrics, completed));
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskProgress", bundle);
    }

    @Override
    public void onDownloadStart() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskStart", bundle);
    }

    /**
     * 批注添加完成后, 根据批注数据发送回调事件.
     */
    public void postAddStampItemDone(String reBuiltFile, String randomFileName, byte[] imageId) {
        // Without stamp bytes no stamp data can be built, so no event is sent.
        if (imageId == null) return;
        V8Stamp newStamp = new V8Stamp(imageId);
        PDFStampData data = newStamp.getData();
        if (data != null) {
            // The "InternalEvent.StampAdd" event is sent only when the settings ask for it.
            boolean callbackOnStampAdded = mDocumentSettings.isCallbackOnStampAdded();
            if (callbackOnStampAdded) {
                DefaultStampAddResult customStampData = new DefaultStampAddResult(data,
                        new PointF(data.getX(), data.getY()), new File(reBuiltFile),
                        data.getUserName(), data.getPage());
                Bundle bundle = new Bundle();
                bundle.putString("StampId", randomFileName);
                bundle.putParcelable("StampKey", customStampData);
                postInternalMessage("InternalEvent.StampAdd", bundle);
            }
        }
    }

    public void postAddStampDataDone(String stampUpdatedDocument) {
        RhLogger.info("替换临时文件到原始文件：" + DateUtils.formatDate(new Date(), true));
        long checkStampMills = System.currentTimeMillis();

        // Ink state, raw-image widgets and pending page data are all cleared before the reload, so
        // the reloaded pages start without them.
        mInkDrawableSaving = false;
        if (null != mInkDrawable) {
            mInkDrawable.recycle();
        }
        if (null != mDocView) mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);

        mInkDrawable = null;
        mPageContext.clearPendingData();

        showHomeAsUp(true);
        hideContentProgressView();
        File saveFile = new File(stampUpdatedDocument);
        // Single-pass block: the body runs once, and a missing file ends the method without a
        // reload.
        do {
            if (!saveFile.isFile()) {
                setPageViewType(RhPDFPageViewType.VIEW);
                String message = mActivity.getString(R.string.mosdk_annotation_failed);
                popupBottomStatusMessage(message);
                return;
            }
            // 替换临时文件到原始文件, 执行重新加载操作.
            if (isOffDiskDocument()) {
                PDFInMemoryBytesHolder.free();
                byte[] readContent = IOUtils.readFully(saveFile);
                PDFInMemoryBytesHolder.putContentBytes(readContent);
            } else {
                // A local document now points at the updated file, which the reload opens.
                mCurrentFilePath = stampUpdatedDocument;
            }
        } while (false);
        RhLogger.info("替换临时文件到原始文件用时: " + (System.currentTimeMillis() - checkStampMills) + "mSec");
        setModified(mCurrentFilePath);
        reloadDocument(ReloadType.STAMP);
    }

    /**
     * 移除批注成功后, 重新加载PDF
     */
    public void postRemoveStampDataDone(String updatedDocumentFile, String stampObjectName, boolean removed) {
        // A failed removal leaves the loaded document as it is and only shows a message.
        if (!removed) {
            String err = mActivity.getString(R.string.mosdk_v8_stamp_delete_failed);
            popupBottomStatusMessage(err);
            return;
        }
        setModified(updatedDocumentFile);
        reloadDocument(new File(updatedDocumentFile), ReloadType.STAMP);
        String tip = mActivity.getString(R.string.mosdk_v8_stamp_deleted);
        toast(tip);
        RhLogger.intd("批注('" + stampObjectName + "')已删除.");
    }

    /**
     * 单页批注更新成功后, 重新加载PDF
     */
    public void postModifiedStampData(int page, String stampObjectName, byte[] imageId, String updatedDocumentFile, int updates) {
        // A count of zero or less means nothing was updated, so no reload happens.
        if (updates <= 0) {
            String err = mActivity.getString(R.string.mosdk_v8_stamp_modify_failed);
            toast(err);
            return;
        }
        String tip = mActivity.getString(R.string.mosdk_v8_stamp_modified);
        toast(tip);
        RhLogger.intd("批注(" + page + ", '" + stampObjectName + "')已更新. 文件存储在: " + updatedDocumentFile);
        File newDocument = new File(updatedDocumentFile);
        setModified(updatedDocumentFile);
        reloadDocument(newDocument, ReloadType.STAMP);
    }

    /**
     * 根据文件路径上传文档.
     */
    private void uploadFileToRemoteServer(String documentFile) {
        uploadFileToRemoteServer(new File(documentFile));
    }

    /**
     * 根据条件, 上传此文件: 需要时先发送上传拦截检查.
     */
    private void uploadFileToRemoteServer(File documentFile) {
        // The file is reported as absent when it is null, not a regular file, or the document
        // lives in memory.
        boolean checkFileEmpty = null == documentFile || !documentFile.isFile() || isOffDiskDocument();
        // Without the check, any running upload is cancelled and the upload starts at once.
        if (!mPerformUploadChk) {
            mUploadInterceptChk = 0;
            mPendingUpload = false;
            if (null != mUploadFileTask) mUploadFileTask.cancel();
            forkFileAndUpload(documentFile);
            // The fork runs on its own thread, so the check state is reset before the upload has
            // run.
            mUploadInterceptChk = 0;
        } else {
            // State 0 or below sends the check and moves to 1; a later call in state 1 uploads and
            // resets to 0.
            if (mUploadInterceptChk <= 0) {
                mUploadInterceptChk = 1;
                Bundle bundle = new Bundle();
                bundle.putParcelable("UploadInfo", new SimpleUploadInfo(checkFileEmpty ? null : documentFile,
                        mDocumentParams.getDocumentUploadAddress(), mCustomHeaders, mCustomFields));
                mEvtPoster.sendPDFContextMessage(mActivity, "UploadInterceptCheck", bundle);

            } else {
                mUploadInterceptChk = 0;
                mPendingUpload = false;
                if (null != mUploadFileTask) mUploadFileTask.cancel();
                forkFileAndUpload(documentFile);
                mUploadInterceptChk = 0;
            }
        }
    }

    private void forkFileAndUpload(final File documentFile) {
        // Started on a new thread, so this method returns before the fork task is executed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                new UploadFileForkTask(RhPDFReader.this).execute(documentFile);
            }
        }).start();
    }

    /**
     * 上传结束后清理临时文件并恢复上传地址
     */
    private void forkedUploadFileCleanup() {
        if (null != mForkedUploadFile) {
            if (mForkedUploadFile.exists()) {
                IOUtils.delete(mForkedUploadFile);
            }
        }
        // The upload address is restored only if it was overridden; the flag and saved value are
        // reset afterwards, so a repeated cleanup leaves the address alone.
        if (mUploadUrlOverridden) {
            mDocumentParams.setDocumentUploadAddress(mUploadUrlOriginalValue);
        }
        mUploadUrlOverridden = false;
        mUploadUrlOriginalValue = null;
    }

    /**
     * 提供给内部处理
     */
    private void fileUploadInternal(File documentFile) {
        // Remembered so cleanup can delete this file once the upload ends.
        mForkedUploadFile = documentFile;
        String addr = mDocumentParams.getDocumentUploadAddress();
        // Only addresses starting with "http" (https included) start an upload.
        if (!TextUtils.isEmpty(addr) && addr.startsWith("http")) {
            boolean empty = null == documentFile || !documentFile.isFile() || isOffDiskDocument();
            // The in-memory bytes are always passed; the file path is null when there is no usable
            // file or the document is off-disk.
            mUploadFileTask = new FileUploadTask(
                    mDocumentParams.getDocumentTitle(), PDFInMemoryBytesHolder.getContentBytes(),
                    empty ? null : documentFile.getAbsolutePath(),
                    mDocumentParams.getDocumentUploadAddress(),
                    mCustomFields, mCustomHeaders, mCustomFileUploadKey, mEncodeUploadParams, this);
            mUploadFileTask.start();
        }
    }

    @Override
    public ResponseType getResponseType() {
        // An unset response type defaults to TEXT.
        ResponseType respType = mDocumentParams.getUploadResponseType();
        if (respType != null) {
            return respType;
        }
        return ResponseType.TEXT;
    }

    @Override
    public void onUploadComplete(UploadResponse resp) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UploadResponseData", resp);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskComplete", bundle);

        // The task reference is cleared before cleanup. The cache memory check runs only after a
        // successful upload.
        mUploadFileTask = null;
        forkedUploadFileCleanup();
        checkMemoryForCache();
    }

    @Override
    public void onUploadFailed(int code, String msg, Throwable tr) {
        Bundle bundle = new Bundle();
        bundle.putString("MessageText", "上传失败");
        bundle.putString("DocumentFile", getDocumentSourceFile());
        bundle.putString("UploadResponseText", msg);
        bundle.putInt("UploadResponseStatusCode", code);
        bundle.putSerializable("Throwable", tr);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskFailed", bundle);
        mUploadFileTask = null;
        forkedUploadFileCleanup();
    }

    @Override
    public void onUploadProgress(float bytesUploaded, float totalSize, float progress, NetworkMetrics metrics) {
        Bundle bundle = new Bundle();
        bundle.putFloat("bytesUploaded", bytesUploaded);
        bundle.putFloat("totalBytes", totalSize);
        bundle.putFloat("progress", progress);
        bundle.putParcelable("metrics", metrics);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskProgress", bundle);
    }

    @Override
    public String onUploadStart(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("DocumentFile", filePath);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskStart", bundle);
        return filePath;
    }

    @Override
    public byte[] onUploadStart(byte[] inMemoryBytes) {
        Bundle bundle = new Bundle();
        bundle.putString("DocumentFile", "内存数据(in-memory byte[])");
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskStart", bundle);
        // 处理加密的WEB文件
        if (isOffDiskDocumentEncrypted()) {
            DocumentDataProvider matchedDataProvider = null;
            List<Class<? extends DocumentDataProvider>> encryptedDocumentProviders =
                    DocumentDataProviderUtils.queryEncryptedDocumentProviders(mActivity);
            for (Class<? extends DocumentDataProvider> encryptedDocumentProvider : encryptedDocumentProviders) {
                try {
                    DocumentDataProvider documentDataProvider = encryptedDocumentProvider.newInstance();
                    if (documentDataProvider.isAssignableFor(mDocumentParams.getDocumentUploadAddress(),
                            mCustomFields != null ? mCustomFields.toQueryParams() : null,
                            null,
                            com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM,
                            DocumentDataProvider.CallbackType.UPLOAD)) {
                        matchedDataProvider = documentDataProvider;
                        break;
                    }
                } catch (Throwable ignored) {
                }
            }
            if (matchedDataProvider != null) {
                try {
                    // An encode error yields an empty array; when no provider matches, null is
                    // returned.
                    return matchedDataProvider.encode(inMemoryBytes);
                } catch (Exception err) {
                    return new byte[0];
                }
            }
            return null;
        } else {
            // Unencrypted bytes are returned unchanged.
            return inMemoryBytes;
        }
    }

    /**
     * 创建批注数据.
     */
    private V8Stamp createV8StampQueries(int page, RectF curMappedRect) {
        // The rect is sorted so left ≤ right and top ≤ bottom. Otherwise width and height could be
        // negative: left 300 and right 100 become left 100 and right 300, giving width 200.
        curMappedRect.sort();
        V8Stamp curStamp = new V8Stamp();
        curStamp.setBounds(curMappedRect);
        // Each new stamp gets a fresh random image id.
        curStamp.setImageId(UUID.randomUUID().toString());
        PDFStampData annotationData = new PDFStampData();
        curStamp.setData(annotationData);

        annotationData.setUserName(mDocumentParams.getSessionUser());
        CustomFields customAnnotationData = mDocumentSettings.getCustomAnnotationData();
        annotationData.setUserDefinedLabels(customAnnotationData.toDataInfo());
        annotationData.setUserDefinedQueries(customAnnotationData.toDataString());

        annotationData.setPage(page);
        // The casts drop the fraction, so 12.7 becomes 12.
        annotationData.setX((int) curMappedRect.left);
        annotationData.setY((int) curMappedRect.top);
        annotationData.setWidth((int) curMappedRect.width());
        annotationData.setHeight((int) curMappedRect.height());
        annotationData.setTime(System.currentTimeMillis());
        annotationData.setPassword(mDocumentSettings.getAnnotationPassword());

        PdfViewerPreference preference = this.getLastPreference();
        if (null != preference) {
            // Location is attached only when a preference exists and allows GPS.
            if (preference.isGpsRequestAllowed()) {
                Location journalLocation = getLocation();
                annotationData.setLocation(journalLocation);
            }
        }

        return curStamp;
    }

    /**
     * 预期的失败提示
     */
    private void postAddStampDataFailed(int errorCode) {
        // Maps the error code to a suffix: -3 and -1 mean I/O errors, -2 invalid stamp data, 0 no
        // suffix, and any other code invalid parameters.
        String commonMsg = errorCode != -3
                ? (errorCode != -2 ? (errorCode != -1 ? (errorCode != 0 ? ": 无效的参数" : "") : ": IO错误") : ": 无效的批注数据")
                : ": IO Error";
        String errMsg = mActivity.getString(R.string.mosdk_annotation_failed) + commonMsg;
        popupBottomStatusMessage(errMsg);
        setPageViewType(RhPDFPageViewType.VIEW);
        // Pending data and raw-image widgets are dropped so the failed stamp does not stay on the
        // page.
        mPageContext.clearPendingData();
        if (null != mDocView) {
            mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);
        }
    }


    @Override
    public void cancelSaveInkSignature(String message) {
        // A null message falls back to the default "cancelled" text, while the error recorded
        // below keeps the original message, which may be null.
        String tip = (message != null ? message : mActivity.getString(R.string.mosdk_annotation_canceled));
        popupBottomStatusMessage(tip);
        setPageViewType(RhPDFPageViewType.VIEW);

        mInkDrawableSaving = false;
        showHomeAsUp(true);
        hideContentProgressView();
        if (penConfigurationView != null) {
            penConfigurationView.hide();
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("EvtBoolValue", true);
        // Sent with true to close the hand-signature tools.
        postInternalMessage("InternalEvent.OptCloseHandSignatures", bundle);

        if (null != mDocView) {
            mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);
        }

        viewerProperties.updateError(new PdfCancelSaveInkSignature(message));
    }
}
