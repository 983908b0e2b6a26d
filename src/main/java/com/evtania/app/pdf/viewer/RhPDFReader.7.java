package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.RemoteException;
import android.view.View;
import android.widget.FrameLayout;

import com.evtania.app.R;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.params.PDFDigitalNoteText;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.SimpleInkSignature;
import com.evtania.app.pdf.params.UserKeyStore;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.toolbox.image.ImageData;
import com.evtania.app.pdf.toolbox.image.ImageDataFactory;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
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
import com.evtania.app.pdf.viewer.page.model.RawSignature;
import com.evtania.app.pdf.viewer.page.widget.entity.TextEntity;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.callback.ValueCallback;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.DateUtils;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.InkSignature;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RhPDFReader extends FrameLayout implements
        Application.ActivityLifecycleCallbacks, View.OnKeyListener,
        RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener,
        RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback,
        UploadCallback, RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback,
        OnPageChangeListener, OnPageWidgetSelectedListener,
        OnTapListener, OnLoadCompleteListener,
        OnPageErrorListener, OnPageClickedByStylus,
        OnLongPressListener,
        OnDrawListener,
        PageConfigurationMenu.OnPageConfigurationChangedCallback,
        OnSearchQueryUpdateListener {

    private Activity mActivity;

    protected com.evtania.app.support.Params mDocumentParams;

    private InkSignature mInkDrawable;

    private PDFSettings mDocumentSettings;

    /**
     * 正在保存内存中的涂鸦
     */
    private boolean mInkDrawableSaving;

    private String mCurrentFilePath;

    private String mDocumentPassword;

    private PDFReader mDocView;

    private RhPDFPageContext mPageContext;

    private RhPDFPageViewType mPageViewType;

    private IPDFFileWriter mPDFFileWriter = null;

    @Override
    public void cancelSaveInkSignatureWithAlert() {
        safeReturnPageViewMode(true);
    }

    private void saveInkSignatureWithoutCert() {
        RhLogger.info("保存内存中的文件到临时文件：" + DateUtils.formatDate(new Date(), true));
        List<RawSignature> rawData = mInkDrawable.getRawSignatures();
        if (rawData == null || rawData.isEmpty()) {
            cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
            setPageViewType(RhPDFPageViewType.VIEW);
            return;
        }
        // Batch layout: an int count, then one serialized V8StampAdd per entry.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        long ts = System.currentTimeMillis();
        try {
            dos.writeInt(rawData.size());
            for (RawSignature entry : rawData) {
                int index = entry.getPageIndex();
                Bitmap bitmap = entry.getRawImage();
                RectF bounds = entry.getBounds();
                if (bounds == null) {
                    continue;
                }
                // Entries with null bounds or an out-of-range page index are skipped silently, and
                // the rest of the batch is still written.
                if (!mPageContext.validPageIndex(index)) {
                    continue;
                }
                File temp = BitmapUtils.saveToDisk(bitmap);
                // If a bitmap cannot be saved, the method returns from inside the try. The streams
                // are still closed, but no data reaches the writer and the progress view is not
                // shown.
                if (temp == null) {
                    popupBottomStatusMessage(mActivity.getString(R.string.mosdk_annotation_failed));
                    return;
                }

                V8Stamp queries = createV8StampQueries(index, bounds);
                PDFStampData data = queries.getData();
                // Note text is attached only when stamp data exists, the entry is a NoteAnnotation
                // and the ink drawable is in text-note mode.
                if (data != null && entry instanceof PDFReader.NoteAnnotation && mInkDrawable.isTextNoteSignature()) {
                    PDFReader.NoteAnnotation note = (PDFReader.NoteAnnotation) entry;
                    data.setDigitalNoteText(note.getNoteText());
                }

                RhPdfTaskParameters.V8StampAdd v8StampAdd = new RhPdfTaskParameters.V8StampAdd(mDocumentParams.getDocumentId(), queries, temp);
                v8StampAdd.setImageMask(BitmapUtils.createSMaskImage(bitmap));
                byte[] array = v8StampAdd.toByteArray();
                IOUtils.writeBytes(dos, array);
            }
            long et = System.currentTimeMillis();
            RhLogger.info("写入到临时文件用时: " + (et - ts) + "mSec");
            // With no writer, the serialized batch is dropped. The saving flag and progress view
            // are still set below.
            if (mPDFFileWriter != null) {
                mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
                mPDFFileWriter.createV8Stamp(getDocumentId(), baos.toByteArray());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(dos);
            IOUtils.close(baos);
        }
        mInkDrawableSaving = true;
        showContentProgressView(mActivity.getString(R.string.mosdk_annotation_saving));
        showHomeAsUp(false);
    }

    @Override
    public void saveInkSignature(UserKeyStore keyStore) {
        // A null or invalid key store falls back to the uncertified stamp path instead of failing.
        if (keyStore == null || !keyStore.isValid()) {
            saveInkSignatureWithoutCert();
            return;
        }
        List<RawSignature> rawData = mInkDrawable.getRawSignatures();
        if (rawData == null || rawData.isEmpty()) {
            cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
            setPageViewType(RhPDFPageViewType.VIEW);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        // The label lets the loop exit the try early with "break big". The finally block still
        // closes the streams, and control then falls through to the failure restore block after
        // the try. The normal "return" at the end of the try also runs finally but skips that
        // restore block.
        big:
        try {
            // Batch layout: an int count first, then one serialized SignDocument per entry, each
            // written with IOUtils.writeBytes. The same layout is used for V8 stamps in
            // saveInkSignatureWithoutCert.
            dos.writeInt(rawData.size());
            for (RawSignature signature : rawData) {
                int index = signature.getPageIndex();
                RectF bounds = signature.getBounds();
                if (bounds == null) {
                    continue;
                }
                if (!mPageContext.validPageIndex(index)) {
                    continue;
                }
                Bitmap bitmap = signature.getRawImage();
                File temp = BitmapUtils.saveToDisk(bitmap);
                if (temp == null) {
                    toast(mActivity.getString(R.string.mosdk_sign_failed));
                    return;
                }
                ImageData imageData;
                ImageData smaskData;
                try {
                    imageData = ImageDataFactory.create(temp.getAbsolutePath());
                    byte[] imageBytes = imageData.getData();
                    smaskData = imageData.getImageMask();
                    byte[] smaskBytes = null;
                    if (smaskData != null) {
                        smaskBytes = smaskData.getData();
                    }
                    // Only the centre of the drawn bounds is kept. The box is rebuilt from the
                    // bitmap size at 75%. For example, bounds (100,200)-(300,300) give centre
                    // (200,250), and a 400x200 bitmap becomes 300x150, so the new bounds are
                    // (50,175)-(350,325).
                    if (signature instanceof PageWidget && ((PageWidget) signature).isKeepImageRatio()) {
                        // 根据图像比率调整包围盒大小
                        PointF center = new PointF();
                        center.x = bounds.left + bounds.width() / 2f;
                        center.y = bounds.top + bounds.height() / 2f;
                        float scale = 0.75f;
                        float imageWidth = bitmap.getWidth() * scale;
                        float imageHeight = bitmap.getHeight() * scale;
                        bounds = new RectF(center.x - imageWidth / 2, center.y - imageHeight / 2, center.x + imageWidth / 2, center.y + imageHeight / 2);
                    }
                    V8Stamp v8stamp = createV8StampQueries(index, bounds);
                    PDFStampData data = v8stamp.getData();
                    // Width and height are the bitmap's pixel size, not the size of the bounds on
                    // the page.
                    data.setWidth(bitmap.getWidth());
                    data.setHeight(bitmap.getHeight());

                    String annotType = "HandSign";

                    // The stamp or image-note check comes first and applies only outside
                    // HAND_SIGNATURE mode. A text note becomes NoteSign only when that first check
                    // fails, and everything else stays HandSign.
                    if (mPageViewType != RhPDFPageViewType.HAND_SIGNATURE
                            && (mInkDrawable.isStampSignature() || mInkDrawable.isImageNoteSignature())) {
                        annotType = "StampSign";
                    } else if (mInkDrawable.isTextNoteSignature()) {
                        annotType = "NoteSign";
                        if (signature instanceof PDFReader.NoteAnnotation) {
                            PDFReader.NoteAnnotation note = (PDFReader.NoteAnnotation) signature;
                            data.setDigitalNoteText(note.getNoteText());
                        }
                    }

                    RhPdfTaskParameters.SignDocument signDocument = new RhPdfTaskParameters.SignDocument(
                            mDocumentParams.getSessionSignServerLogin(),
                            mDocumentParams.getSessionUser(),
                            mDocumentSettings.getSignaturePassword(),
                            imageBytes,
                            smaskBytes,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            index,
                            bounds,
                            keyStore,
                            mDocumentSettings.getSignatureAppearance(),
                            v8stamp,
                            mPageContext.getPendingStampData(),
                            annotType);
                    byte[] array = signDocument.toByteArray();
                    IOUtils.writeBytes(dos, array);
                } catch (MalformedURLException e) {
                    toast(mActivity.getString(R.string.mosdk_sign_failed));
                    return;
                }
            }
            // With no writer there is nothing to send the batch to, so this counts as a failed
            // signing and the UI is restored below.
            if (mPDFFileWriter == null) {
                break big;
            }
            // The writer must have the document open at the write path before each write call, and
            // the same step comes before the other writer calls here.
            mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
            mPDFFileWriter.signDocument(getDocumentId(), out.toByteArray());
            showContentProgressView(mActivity.getString(R.string.mosdk_signing_document));
            showHomeAsUp(false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(dos);
            IOUtils.close(out);
        }
        // 签名失败：恢复界面状态
        showHomeAsUp(true);
        hideContentProgressView();
        toast(mActivity.getString(R.string.mosdk_sign_failed));
        setPageViewType(RhPDFPageViewType.VIEW);
        if (mInkDrawable != null) {
            mInkDrawable.recycle();
        }
    }

    private void postDocumentSigned(String signedFilePath, int result) {
        if (mInkDrawable != null) {
            mInkDrawable.recycle();
            mInkDrawable = null;
        }
        mPageContext.clearPendingData();
        showHomeAsUp(true);
        hideContentProgressView();
        hideBottomStatusBar();
        setPageViewType(RhPDFPageViewType.VIEW);
        // A result of 1 is the only value treated as success, and any other value just shows the
        // failure toast. The cleanup above runs in both cases.
        if (result == 1) {
            // The original path must be captured before mCurrentFilePath is replaced, because the
            // replace task below needs both the signed file and the previous file.
            File originFile = new File(mCurrentFilePath);
            mCurrentFilePath = signedFilePath;
            setModified(signedFilePath);
            uploadFileToRemoteServer(mCurrentFilePath);
            toast(mActivity.getString(R.string.mosdk_sign_complete));
            // If the original file is updated, the document reloads as SIGN. If the update fails,
            // a FORCE reload is used instead.
            RhPdfDocumentReplaceTask task = new RhPdfDocumentReplaceTask(new RhPdfDocumentReplaceTask.DocumentFileUpdateCallback() {
                @Override
                public void onOriginalFileUpdateFailed(String path) {
                    reloadDocument(ReloadType.FORCE);
                }

                @Override
                public void onOriginalFileUpdated(String path) {
                    reloadDocument(ReloadType.SIGN);
                }

            });
            File src = new File(signedFilePath);
            // The signed file is passed as the source and the previous document file as the
            // target.
            task.execute(src, originFile);
        } else {
            toast(mActivity.getString(R.string.mosdk_sign_failed));
        }
    }

    @Override
    public void saveInkSignature() {
        if (mDocView != null) {
            RhLogger.info("用户点击保存批注按钮：" + DateUtils.formatDate(new Date(), true));
            mDocView.toggleStylusView(false);
            // The widget list is read again inside the callback, after the async call has
            // finished. The Boolean value it receives is not used.
            mDocView.getRawPageWidgetAsync(new ValueCallback<Boolean>() {
                @Override
                public void callback(Boolean value) {
                    List rawData = mDocView.getRawPageWidget();
                    PDFReader.NoteAnnotation widget = mDocView.getNoteAnnotation();
                    List tWidgets = new ArrayList<>();
                    // When no drawn widgets exist, a standalone note annotation is used instead. A
                    // text entity is turned into note text with no border or timestamp drawn on
                    // it.
                    if (rawData.isEmpty()) {
                        // 独立的注解
                        if (widget != null) {
                            if (widget.getEntity() instanceof TextEntity) {
                                TextEntity textEntity = (TextEntity) widget.getEntity();
                                PDFDigitalNoteText noteText = new PDFDigitalNoteText();
                                noteText.setDrawnBorder(false);
                                noteText.setDrawnTimestamp(false);
                                noteText.setAppearance(textEntity.getBitmap());
                                noteText.setText(textEntity.getLayer().getText());
                                noteText.setTimestamp(DateUtils.formatDate(System.currentTimeMillis()));
                                noteText.setTextSize(textEntity.getLayer().getFont().getSize());
                                noteText.setTextColor(textEntity.getLayer().getFont().getColor());
                                widget.setNoteText(noteText);
                            }
                            tWidgets.add(widget);
                        }
                        rawData = tWidgets;
                    }
                    // This check runs after the fallback, so the save is cancelled only when there
                    // are neither drawn widgets nor a note annotation.
                    if (rawData.isEmpty()) {
                        cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
                        return;
                    }
                    mInkDrawable = new SimpleInkSignature(rawData);
                    boolean hasCert = !mDocumentSettings.getKeyStores().isEmpty();
                    // In digital-sign mode only the first configured key store is used. Without
                    // any key store the save is abandoned with an alert and nothing is written.
                    if (mDocumentSettings.isDigitalSignMode()) {
                        if (hasCert) {
                            List<UserKeyStore> list = getSettings().getKeyStores();
                            if (list != null && !list.isEmpty()) {
                                UserKeyStore keyStore = list.get(0);
                                saveInkSignature(keyStore);
                            }
                        } else {
                            setPageViewType(RhPDFPageViewType.VIEW);
                            AppCompatAlertDialog.showAlert(mActivity
                                    , mActivity.getString(R.string.mosdk_annotation_failed)
                                    , mActivity.getString(R.string.mosdk_user_keystore_required));
                        }
                    } else {
                        saveInkSignatureWithoutCert();
                    }
                }
            });
        } else {
            setPageViewType(RhPDFPageViewType.VIEW);
        }
    }

    @Override
    public void markupText(RhPdfTaskParameters.TextMarkup textMarkup) {
        // Nothing happens without a writer. A RemoteException from the writer is only logged.
        if (mPDFFileWriter != null) {
            try {
                mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
                byte[] data = textMarkup.toByteArray();
                mPDFFileWriter.markupText(getDocumentId(), data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The document is marked modified with the new file and reloaded from that file as a text
     * markup reload.
     */
    public void postOnTextMarkupDone(String filePath) {
        setModified(filePath);
        reloadDocument(new File(filePath), ReloadType.TEXT_MARKUP);
        RhLogger.intd("文本标记完成.");
    }

    @Override
    public void showStampDialog() {
        showSignServerDialog();
    }

}
