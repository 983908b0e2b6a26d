/*
 * Bridges the app's document API to an external WPS office app. Each open or create call fills a
 * Params object and applies any prepared per-type parameters, which also write menu, permission
 * and installer-URL entries into a private preferences file. launchOfficeActivityOnFiles then
 * stores that Params as the current session; a remote file first goes through a download activity,
 * and a successful download re-enters through handleInternalMessage. openOfficeFileWithParams
 * either starts an installer download or binds the document service, and openDocumentInternal
 * retries while the service is not ready or falls back to a plain view intent. The editing methods
 * act on the service's active document when the session's raw type is one of the six Office types,
 * and save events trigger listener callbacks and an optional HTTP upload.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import cn.wps.moffice.service.OfficeService;
import cn.wps.moffice.service.doc.Bookmark;
import cn.wps.moffice.service.doc.Bookmarks;
import cn.wps.moffice.service.doc.Document;
import cn.wps.moffice.service.doc.Documents;
import cn.wps.moffice.service.doc.InlineShapes;
import cn.wps.moffice.service.doc.Page;
import cn.wps.moffice.service.doc.PictureFormat;
import cn.wps.moffice.service.doc.Range;
import cn.wps.moffice.service.doc.SaveFormat;
import cn.wps.moffice.service.doc.Selection;
import cn.wps.moffice.service.presentation.Presentations;
import cn.wps.moffice.service.spreadsheet.Workbooks;

import com.evtania.app.base.view.loading.FileDownloadActivity;
import com.evtania.app.database.helper.DocumentSessionDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.networking.FileUploadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.support.appcompat.BookmarkList;
import com.evtania.app.support.appcompat.DocumentSession;
import com.evtania.app.support.appcompat.DownloadInfo;
import com.evtania.app.support.appcompat.DownloadInterceptor;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.Product;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.RhWPSApi;
import com.evtania.app.support.appcompat.SDKInitParams;
import com.evtania.app.support.appcompat.SimpleDownloadInfo;
import com.evtania.app.support.appcompat.SimpleUploadInfo;
import com.evtania.app.support.appcompat.UploadInfo;
import com.evtania.app.support.appcompat.UploadInterceptor;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.support.callback.ExcelServiceExecutor;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.OnBookmarkContentRetrieved;
import com.evtania.app.support.callback.OnBookmarksRetrieved;
import com.evtania.app.support.callback.OnGetPageNumber;
import com.evtania.app.support.callback.PresentationServiceExecutor;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.support.callback.WordServiceExecutor;
import com.evtania.app.support.session.RuntimeSessionId;
import com.evtania.app.utils.AppUtils;
import com.evtania.app.utils.ConfidentialUtils;
import com.evtania.app.utils.ContextUtils;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.Identifier;
import com.evtania.app.utils.MD5Utils;
import com.evtania.app.wps.RHOfficeService;
import com.evtania.app.wps.RHOfficeServiceBinder;
import com.evtania.app.wps.ServiceDisconnectedException;
import com.evtania.app.wps.WPSAppDownloadActivity;
import com.evtania.app.wps.WPSAppEdition;
import com.evtania.app.wps.WPSAppHelper;
import com.evtania.app.wps.client.MOfficeClientService;
import com.evtania.app.wps.params.DocumentProtectionType;
import com.evtania.app.wps.params.WPSActiveDocument;
import com.evtania.app.wps.params.WPSAppLicenseVersion;
import com.evtania.app.wps.params.WPSDisallowedActionList;
import com.evtania.app.wps.params.WPSDocumentBookmark;
import com.evtania.app.wps.params.WPSDocumentBookmarks;
import com.evtania.app.wps.params.WPSDocumentParameters;
import com.evtania.app.wps.params.WPSDocumentRange;
import com.evtania.app.wps.params.WPSDocumentSelection;
import com.evtania.app.wps.params.WPSExcelParameters;
import com.evtania.app.wps.params.WPSMenuBarViewDisabledList;
import com.evtania.app.wps.params.WPSMenuBarViewHiddenList;
import com.evtania.app.wps.params.WPSPresentationParameters;
import com.evtania.app.wps.params.WPSWordInterceptor;
import com.evtania.app.wps.params.WPSWordParameters;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Holds one document session at a time. mParameters and mFormFields describe the last launched
 * document, and every later editing call, save event and upload callback reads them. The prepared
 * parameter fields instead persist across sessions until replaced or destroyed.
 */
public class RhWPSApiAdapter extends RhSDKAdapter implements RhWPSApi, RHOfficeService.Callback, UploadCallback {

    /**
     * Set only when the service connection reports connected, and cleared on disconnect, binding
     * death or destroy. While it is unset, getWPSOfficeService returns null, which every editing
     * method treats as having no document.
     */
    private RHOfficeService mRHOfficeService;
    /**
     * The current session's parameters, replaced on each launch. It is null before the first
     * launch and after destroy; in that state the editing methods, the upload-failure and
     * upload-start notices and the save handler all do nothing.
     */
    private com.evtania.app.support.Params mParameters;
    /**
     * Form fields for uploads, already merged with the API-wide custom fields at launch time. The
     * save handler works on a clone, so interceptor merges never change this copy between saves.
     */
    private CustomFields mFormFields;
    /**
     * Only the deprecated accessors read and write this. A null set through the setter is turned
     * back into UNIVERSE on the next get.
     */
    private DeviceManufacturer mDeviceManufacturer = DeviceManufacturer.UNIVERSE;
    /**
     * Counts consecutive not-ready results from the document service while a document is opening.
     * checkPOCounter increments it, and resetPOCounter zeroes it on success, on fallback and on
     * giving up.
     */
    private AtomicInteger mPendingOpenCounter = new AtomicInteger(0);
    /**
     * Chooses which bundle key carries the serial number in createOpenIntent. Each setupPrepared
     * method overwrites it from its own prepared parameters, so it reflects whichever document
     * type was prepared last.
     */
    private WPSAppLicenseVersion mWPSAppLicenseVersion = WPSAppLicenseVersion.AFTER_2019_MID;

    /**
     * True between onServiceConnected and a disconnect, binding death or destroy. It decides
     * whether openOfficeFileWithParams opens straight away or binds first, and whether destroy has
     * to unbind.
     */
    private boolean mWPSAppServiceBound = false;
    /**
     * Each prepared parameter object is set by the matching withParameters call and kept until the
     * next such call or destroy. It therefore also applies to later opens of that type made
     * without the executor.
     */
    private WPSExcelParameters mPreparedExcelParameters;
    /**
     * Besides Word launches, these are read when building every open intent, for the revision
     * keys, and they are passed to the service's openDocument whatever the document type is.
     */
    private WPSWordParameters mPreparedWordParameters;
    private WPSPresentationParameters mPreparedPresentationParameters;
    /**
     * Optional hook that may replace the prepared Word parameters just before each Word launch.
     * Its result is stored back into mPreparedWordParameters.
     */
    private WPSWordInterceptor mWPSWordInterceptor;

    /**
     * Starts the client service when it is not already running. With a null activity nothing is
     * started, although the base class still receives the null.
     */
    RhWPSApiAdapter(Activity context, RhDocumentApi documentApi) {
        super(context, documentApi);
        if (context != null && !AppUtils.isServiceRunning(getContext(), MOfficeClientService.class.getName())) {
            Intent startIntent = new Intent(getContext(), MOfficeClientService.class);
            getContext().startService(startIntent);
        }
    }

    /**
     * Name of the private preferences file. The setup methods, the three menu-list getters, the
     * installer-URL lookup and clearWPSPreferences all use it.
     */
    private String getWPSPreferencesName() {
        return "rh_mosdk_session_preferences";
    }

    /**
     * Filters by event name only and ignores the context name; contextAccepted does the opposite
     * check, on context names.
     */
    @Override
    public boolean accept(String contextName, String eventName) {
        return RhPDFEvents.WPS_ACCEPTED_EVENTS.contains(eventName);
    }

    /**
     * Saves the active document in place. It does nothing, and throws nothing, when there is no
     * session, when the raw type is not one of the six Office types, or when the service has no
     * active document.
     */
    @Override
    public void save() throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        getWPSOfficeService().getActiveDocument().save(true);
                    }
                }
                break;
                default:
                    break;
            }
        }


    }

    /**
     * Uses the same guard as save. A missing session, another raw type or an absent document ends
     * quietly, so callers get no signal that no revisions were accepted.
     */
    @Override
    public void acceptAllRevisions() throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        getWPSOfficeService().getActiveDocument().acceptAllRevisions();
                        return;
                    }
                }
                break;
                default:
                    return;
            }
        }


    }

    /**
     * Removes every stored menu, permission, revision and installer-URL entry. destroy calls this,
     * so afterwards the list getters return all-false lists until new parameters are prepared.
     */
    @Override
    public void clearWPSPreferences() {
        Context context = getContext();
        if (context != null) {
            context.getSharedPreferences(getWPSPreferencesName(), Context.MODE_PRIVATE).edit()
                    .clear().apply();
        }
    }

    /**
     * Sends the page count to the callback. When any part of the guard fails, the callback is
     * never invoked, so callers must not block waiting for it.
     */
    @Override
    public void countPages(OnGetPageNumber onGetPageNumber) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        int pageCount = getWPSOfficeService().getActiveDocument().getPageCount();
                        onGetPageNumber.callback(pageCount);

                        return;
                    }
                }
                break;
                default:
                    return;
            }
        }
    }

    /**
     * Passes no extra form fields. The session still gets the API-wide custom fields, which are
     * merged in at launch.
     */
    @Override
    public void createNewExcelDocument(String documentTitle, String uploadAddress) {
        createNewExcelDocument(documentTitle, uploadAddress, null);
    }

    /**
     * New workbooks are created as EXCEL_X with the LATEST version and with keep-name on.
     * setupPreparedExcelParameters runs after these setters, so prepared parameters can override
     * the keep-name flag and supply the document id. Launch then creates an empty file with this
     * title in the cache directory.
     */
    @Override
    public void createNewExcelDocument(String documentTitle, String uploadAddress, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.EXCEL_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        params.setDocumentUploadAddress(uploadAddress);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedExcelParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    /**
     * 创建新的 Excel 文档
     *
     * @param documentTitle      文档的标题，例如: 新建文档.xlsx
     * @param ftpUploadingConfig FTP 上传配置
     */
    @Override
    public void createNewExcelDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.EXCEL_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        // Clearing the upload address means the save handler never starts an HTTP upload for this
        // session. The FTP configuration is only stored on Params; no method here reads it back.
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedExcelParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void createNewPowerPointDocument(String documentTitle, String uploadAddress) {
        createNewPowerPointDocument(documentTitle, uploadAddress, null);
    }

    /**
     * Same flow as the Excel variant, but the raw type is POWER_POINT_X and the presentation
     * parameters are applied.
     */
    @Override
    public void createNewPowerPointDocument(String documentTitle,
                                            String uploadAddress, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.POWER_POINT_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        params.setDocumentUploadAddress(uploadAddress);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedPresentationParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void createNewPowerPointDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.POWER_POINT_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedPresentationParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void createNewWordDocument(String documentTitle, String uploadAddress) {
        createNewWordDocument(documentTitle, uploadAddress, null);
    }

    /**
     * Same flow for WORD_X. setupPreparedWPSWordProps also runs the Word interceptor and clears
     * the preferences file before rewriting it, which the Excel and presentation setups do not do.
     */
    @Override
    public void createNewWordDocument(String documentTitle, String uploadAddress, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.WORD_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        params.setDocumentUploadAddress(uploadAddress);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedWPSWordProps(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    /**
     * 创建一个新的Word文档
     *
     * @param documentTitle      文档的标题，例如: 新建文档.docx
     * @param ftpUploadingConfig FTP 上传配置
     */
    @Override
    public void createNewWordDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields) {
        Params params = new Params(Params.SourceType.NEW);
        params.setRawFileType(Params.RawFileType.WORD_X);
        params.setOfficeVersion(Params.OfficeVersion.LATEST);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setDocumentTitle(documentTitle);
        params.setKeepOriginalName(true);
        setupPreparedWPSWordProps(params);
        launchOfficeActivityOnLocalFiles(params, formFields);

    }

    /**
     * Same guard pattern as acceptAllRevisions. Nothing is rejected, and nothing is reported, when
     * there is no session, no service or no active document.
     */
    @Override
    public void denyAllRevision() throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        getWPSOfficeService().getActiveDocument().denyAllRevision();
                        return;
                    }
                }
                break;
                default:
                    return;
            }
        }
    }

    /**
     * Unbinds only when bound and swallows any error from the unbind. It then clears the
     * preferences file and drops all session and prepared state before the base cleanup. Later
     * editing calls therefore find no session, and the next open binds the service again.
     */
    @Override
    public void destroy() {
        if (mWPSAppServiceBound && getContext() != null) {
            try {
                getContext().unbindService(mWPSOfficeServiceConnection);
            } catch (Throwable ignored) {
            }
        }
        clearWPSPreferences();
        mWPSAppServiceBound = false;
        mParameters = null;
        mRHOfficeService = null;
        mWPSWordInterceptor = null;
        mPreparedWordParameters = null;
        mPreparedExcelParameters = null;
        mPreparedPresentationParameters = null;
        super.destroy();
    }

    /**
     * Unlike most editing methods, a missing service or document is logged as an error by
     * setReviewModeInternal instead of being ignored silently.
     */
    @Override
    public void enterRevisionMode() throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    setReviewModeInternal(true);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Mirrors enterRevisionMode with the flag false. It still requires a session whose raw type is
     * one of the six Office types.
     */
    @Override
    public void exitRevisionMode() throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    setReviewModeInternal(false);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Writes the page as a PNG. A null path falls back to the external storage root directory. A
     * negative index, or an index above the page count, returns without exporting anything.
     */
    @Override
    public void exportImage(int pageIndex, String path) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null) {
                        final Document doc = getWPSOfficeService().getActiveDocument();
                        if (doc == null) {
                            return;
                        }
                        if (pageIndex < 0 || pageIndex > doc.getPageCount()) {
                            return;
                        }
                        if (path == null) {
                            path = Environment.getExternalStorageDirectory().getAbsolutePath();
                        }
                        final Page page = doc.getPage(pageIndex);
                        page.saveToImage(path, PictureFormat.PNG, 100,
                                page.getWidth(), page.getHeight(), 220, 1);
                        return;
                    }
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Only Word types can be exported; every other raw type logs a warning instead. A null path
     * becomes Download/<title>.pdf under external storage. For example, the title "Plan" gives
     * .../Download/Plan.pdf, and the title "Plan.docx" gives .../Download/Plan.docx.pdf.
     */
    @Override
    public void exportPDF(String savePath) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X: {
                    if (getWPSOfficeService() != null) {
                        Document doc = getWPSOfficeService().getActiveDocument();
                        if (doc == null) {
                            return;
                        }
                        if (savePath == null) {
                            savePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download" + File.separator + mParameters.getDocumentTitle() + ".pdf";
                        }
                        doc.saveAs(savePath, SaveFormat.PDF, "", "");
                        RhLogger.v("另存为PDF完成，文件保存在: " + savePath);
                        break;

                    }
                }
                break;
                default:
                    RhLogger.w("无法另存为PDF：不支持的格式");
                    break;
            }
        }

    }

    /**
     * Bookmarks are indexed from 1, hence item(index + 1). The first bookmark whose name equals
     * the argument has its range text sent to the callback. When no name matches, the callback is
     * never called, and the bookmark name must not be null because it is the receiver of equals.
     */
    @Override
    public void getBookmarkContent(String bookmark, OnBookmarkContentRetrieved callback) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        final Bookmarks bookmarks =
                                getWPSOfficeService().getActiveDocument().getBookmarks();
                        for (int index = 0; index < bookmarks.count(); index++) {
                            final Bookmark item = bookmarks.item(index + 1);
                            if (item != null) {
                                if (bookmark.equals(item.getName())) {
                                    callback.callback(item.range().getText());
                                    return;
                                }
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }

    }

    /**
     * Collects every bookmark name except _GoBack, in index order. Once an active document exists,
     * the callback is always called, even with an empty list; without one it is not called at all.
     */
    @Override
    public void getBookmarks(OnBookmarksRetrieved callback) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        final Bookmarks bookmarks =
                                getWPSOfficeService().getActiveDocument().getBookmarks();
                        final List<String> list = new ArrayList<>();
                        for (int index = 0; index < bookmarks.count(); index++) {
                            final Bookmark item = bookmarks.item(index + 1);
                            if (item != null) {
                                if (!"_GoBack".equals(item.getName())) {
                                    list.add(item.getName());
                                }
                            }
                        }
                        final BookmarkList bookmarkList = new BookmarkList();
                        bookmarkList.setList(list);
                        callback.callback(bookmarkList);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * The case block returns after invoking the callback and otherwise falls through into default,
     * which also returns. Both paths end here without an error.
     */
    @Override
    public void getCurrentPageIndex(OnGetPageNumber onGetPageNumber) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        int currentPageNumber = getWPSOfficeService().getActiveDocument().getCurrentPageNum(1);
                        onGetPageNumber.callback(currentPageNumber);

                        return;
                    }
                }
                default:
                    return;
            }
        }

    }

    /**
     * A null stored by the setter is restored to UNIVERSE here, so callers never receive null.
     */
    @Deprecated
    public DeviceManufacturer getDeviceManufacturer() {
        if (mDeviceManufacturer == null) {
            mDeviceManufacturer = DeviceManufacturer.UNIVERSE;
        }
        return mDeviceManufacturer;
    }

    @Deprecated
    public void setDeviceManufacturer(DeviceManufacturer mDeviceManufacturer) {
        this.mDeviceManufacturer = mDeviceManufacturer;
    }

    @Override
    public WPSExcelParameters getExcelParameters() {
        return mPreparedExcelParameters;
    }

    @Override
    public WPSPresentationParameters getPresentationParameters() {
        return mPreparedPresentationParameters;
    }

    /**
     * Falls back to TEXT when there is no session, or when the session sets no upload response
     * type.
     */
    @Override
    public ResponseType getResponseType() {
        if (mParameters != null) {
            final ResponseType uploadResponseType = mParameters.getUploadResponseType();
            if (uploadResponseType != null) {
                return uploadResponseType;
            }
        }
        return ResponseType.TEXT;
    }

    /**
     * Fixed at PROFESSIONAL. openOfficeFileWithParams chooses its own edition from the product
     * setting instead of calling this.
     */
    public WPSAppEdition getWPSAppEdition() {
        return WPSAppEdition.PROFESSIONAL;
    }

    /**
     * Rebuilds the list from the preferences file written by setupCommonWPSDocumentParameters.
     * Each named item is true only when a Disallow_<name> key is stored as true, so a missing key
     * means allowed. Returns null when there is no context.
     */
    @Override
    public WPSDisallowedActionList getWPSDisallowedActionList() {
        final Context context = getContext();
        if (context != null) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(getWPSPreferencesName(), Context.MODE_PRIVATE);
            final WPSDisallowedActionList list = new WPSDisallowedActionList();
            for (WPSDisallowedActionList.NamedMenuItem item : WPSDisallowedActionList.NamedMenuItem.values()) {
                list.update(item, sharedPreferences.getBoolean("Disallow_" + item.name(), false));
            }
            return list;
        }
        return null;
    }

    /**
     * Same rebuild as the disallowed list, keyed by Disabled_<name>. Entries that were never
     * prepared, or were cleared by destroy, come back as false.
     */
    @Override
    public WPSMenuBarViewDisabledList getWPSMenuBarViewDisabledList() {
        final Context context = getContext();
        if (context != null) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(getWPSPreferencesName(), Context.MODE_PRIVATE);
            final WPSMenuBarViewDisabledList list = new WPSMenuBarViewDisabledList();
            for (WPSMenuBarViewDisabledList.NamedMenuItem item : WPSMenuBarViewDisabledList.NamedMenuItem.values()) {
                list.update(item, sharedPreferences.getBoolean("Disabled_" + item.name(), false));
            }
            return list;
        }
        return null;
    }

    /**
     * Same rebuild, keyed by Hidden_<name>. It iterates the Names enum, not a NamedMenuItem enum.
     */
    @Override
    public WPSMenuBarViewHiddenList getWPSMenuBarViewHiddenList() {
        final Context context = getContext();
        if (context != null) {
            final SharedPreferences sharedPreferences = context.getSharedPreferences(getWPSPreferencesName(), Context.MODE_PRIVATE);
            final WPSMenuBarViewHiddenList list = new WPSMenuBarViewHiddenList();
            for (WPSMenuBarViewHiddenList.Names item : WPSMenuBarViewHiddenList.Names.values()) {
                list.update(item, sharedPreferences.getBoolean("Hidden_" + item.name(), false));
            }
            return list;
        }
        return null;
    }

    @Override
    public WPSWordParameters getWordParameters() {
        return mPreparedWordParameters;
    }

    /**
     * Finds the first bookmark with the given name, selects its range, sets the selection to the
     * same start and end, and adds the picture to the selection's inline shapes. Nothing happens
     * when the picture file is missing, when the document has no bookmarks, or when no name
     * matches.
     */
    @Override
    public void insertPicture(String bookmark, String pictureFile) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null) {
                        final File file = new File(pictureFile);
                        if (!file.exists()) {
                            return;
                        }
                        final Document doc = getWPSOfficeService().getActiveDocument();
                        if (doc == null) {
                            return;
                        }
                        Range range = null;
                        final Bookmarks bookmarks = doc.getBookmarks();
                        final int count = bookmarks.count();
                        if (count > 0) {
                            for (int index = 0; index < count; index++) {
                                final Bookmark item = bookmarks.item(index + 1);
                                if (item != null) {
                                    // The bookmark's own name is the receiver of equals here, so a
                                    // null argument simply never matches instead of throwing.
                                    if (item.getName().equals(bookmark)) {
                                        range = item.range();
                                        break;
                                    }
                                }
                            }
                            if (range != null) {
                                range.select();
                                final long start = range.getStart();
                                final long end = range.getEnd();
                                if (doc != null) {
                                    final Selection selection = doc.getSelection();
                                    if (selection != null) {
                                        // The range offsets come back as long and are narrowed to
                                        // int for setSelection.
                                        selection.setSelection((int) start, (int) end, true);
                                        final InlineShapes shapes = selection.getInlineShapes();
                                        if (shapes != null) {
                                            shapes.addPicture(pictureFile);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean isWPSAppEnabled(PackageManager packageManager, WPSAppEdition version) {
        return WPSAppHelper.isWPSAppEnabled(packageManager, version);
    }

    @Override
    public boolean isWPSAppInstalled(PackageManager packageManager, WPSAppEdition version) {
        return WPSAppHelper.isWPSAppInstalled(packageManager, version);
    }

    /**
     * The app reported a close for this path. Listeners receive it with true, while a dropped
     * service connection reports a close with false.
     */
    @Override
    public void onReceiveCloseEventFromWPSApp(String filePath) {
        notifyOnDocumentClosed(filePath, true);
    }

    /**
     * Listeners first learn that the document service detached, and then receive a close notice
     * for the current local path with false. When there is no session, the path is null.
     */
    @Override
    public void onReceiveConnectionClosedEventFromWPSApp() {
        final String filePath = safeGetFilePath();
        for (LifecycleListener lifecycleListener : getDocumentApi().getLifecycleListeners()) {
            lifecycleListener.onDocServiceDetached(filePath);
        }
        notifyOnDocumentClosed(filePath, false);
    }

    /**
     * Listeners are told that the service is attached, for the current local path, or null when
     * there is no session.
     */
    @Override
    public void onReceiveConnectionOpenedEventFromWPSApp() {
        final String filePath = safeGetFilePath();
        for (LifecycleListener lifecycleListener : getDocumentApi().getLifecycleListeners()) {
            lifecycleListener.onDocServiceAttached(filePath);
        }
    }

    /**
     * Reports an open as document type MSO for any raw type. The throwable is null on success and
     * is set when the fallback launch could not find an activity.
     */
    @Override
    public void onReceiveOpenEventFromWPSApp(String filePath,
                                             Params.RawFileType rawFileType, Throwable throwable) {
        notifyOnDocumentOpened(filePath,
                Params.DocType.MSO.getType(), rawFileType, throwable);
    }

    /**
     * Save events from the app go through the same handler as the internal save event, so both can
     * start an upload.
     */
    @Override
    public void onReceiveSaveEventFromWPSApp(String filePath,
                                             boolean dataExported, boolean agentExtendJobRecover) {
        onWPSDocumentOnSaveEvent(filePath, dataExported, agentExtendJobRecover);
    }

    @Override
    public void onUploadComplete(UploadResponse response) {
        notifyOnUploadComplete(response);
    }

    /**
     * Reports only while a session exists. The fixed failure message is paired with the session's
     * local path and HTTP upload address.
     */
    @Override
    public void onUploadFailed(int httpResponseCode, String httpResponseText, Throwable throwable) {
        if (mParameters != null) {
            notifyOUploadFailed(
                    mParameters.getDocumentLocalAddress(),
                    mParameters.getDocumentUploadAddress(),
                    "文档上传失败",
                    httpResponseCode,
                    httpResponseText,
                    throwable);
        }
    }

    @Override
    public void onUploadProgress(float finishedKB, float totalKB,
                                 float percentage, NetworkMetrics metrics) {
        notifyOnUploadProgress(finishedKB, totalKB, percentage, metrics);
    }

    /**
     * Returns the path unchanged, so this class never redirects the uploaded file. The start
     * notice is skipped when there is no session.
     */
    @Override
    public String onUploadStart(String docFilePath) {
        if (mParameters != null) {
            notifyOnUploadStart(mParameters.getDocumentId(), docFilePath,
                    mParameters.getDocumentTitle(), mParameters.getDocumentUploadAddress());
        }
        return docFilePath;
    }

    /**
     * The in-memory variant reports a descriptive placeholder in place of a file path and returns
     * the buffer untouched.
     */
    @Override
    public byte[] onUploadStart(byte[] docBuff) {
        if (mParameters != null) {
            notifyOnUploadStart(mParameters.getDocumentId(), "内存数据(in-memory byte[])",
                    mParameters.getDocumentTitle(), mParameters.getDocumentUploadAddress());
        }
        return docBuff;
    }

    /**
     * Calls toggleInkFinger first, and toggleToPen only when pen input is requested. It uses the
     * same six-type guard as the other editing methods.
     */
    @Override
    public void openHandSignatureView(boolean usePen) throws RemoteException {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        final Document document = getWPSOfficeService().getActiveDocument();
                        document.toggleInkFinger();
                        if (usePen) {
                            document.toggleToPen();
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * 打开本地Excel文档的方法体
     *
     * @param docTitle      文档的名称
     * @param docFilePath   文档的本地存储路径
     * @param uploadAddress 文档保存后的上传地址，若为空，则文档不会发生上传。
     * @param formFields    参数用于附带一些POST 参数。
     * @param officeVersion 打开的文件版本。
     */
    @Override
    public void openLocalExcelDocument(String docTitle,
                                       String docFilePath,
                                       String uploadAddress,
                                       CustomFields formFields,
                                       Params.OfficeVersion officeVersion) {
        // Passes a null view mode. The effective view mode comes only from prepared Excel
        // parameters.
        openLocalExcelDocument(docTitle, docFilePath, uploadAddress, formFields, officeVersion, null);
    }

    /**
     * viewMode is accepted but not used. Params gets a view mode only from prepared Excel
     * parameters; otherwise it keeps whatever value Params starts with.
     */
    @Override
    public void openLocalExcelDocument(String docTitle, String docFilePath, String uploadAddress, CustomFields formFields,
                                       Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.LOCAL);
        params.setDocumentLocalAddress(docFilePath);
        params.setDocumentUploadAddress(uploadAddress);
        // A null officeVersion is normalised to LATEST, and the raw type is derived from that
        // version together with the legacy .xls extension.
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".xls"));
        params.setDocumentTitle(docTitle);
        // The id is the MD5 of the title, so two documents with the same title share an id.
        // Prepared parameters with a unique identifier replace it just below.
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedExcelParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    /**
     * 打开本地Excel文档的方法体
     *
     * @param docTitle           文档的名称
     * @param docFilePath        文档的本地存储路径
     * @param FTPUploadingConfig 上传到的FTP配置。
     * @param formFields         参数用于附带一些POST 参数。
     * @param officeVersion      打开的文件版本。
     */
    @Override
    public void openLocalExcelDocument(String docTitle,
                                       String docFilePath,
                                       FTPUploadingConfig FTPUploadingConfig,
                                       CustomFields formFields,
                                       Params.OfficeVersion officeVersion, String viewMode) {
        // FTP variant: the upload address is cleared, so no HTTP upload happens after a save.
        // viewMode is again unused.
        Params params = new Params(Params.SourceType.LOCAL);
        params.setDocumentLocalAddress(docFilePath);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(FTPUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".xls"));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedExcelParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress,
                                            CustomFields formFields, Params.OfficeVersion officeVersion) {
        openLocalPowerPointDocument(documentTitle, localFilePath, uploadAddress, formFields, officeVersion, null);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress,
                                            CustomFields formFields,
                                            Params.OfficeVersion officeVersion, String viewMode) {
        // Local presentation: same order of steps as the Excel variant, with .ppt as the legacy
        // extension and the presentation parameters applied.
        Params params = new Params(Params.SourceType.LOCAL);
        params.setDocumentLocalAddress(localFilePath);
        params.setDocumentUploadAddress(uploadAddress);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".ppt"));
        params.setDocumentTitle(documentTitle);
        params.setDocumentId(MD5Utils.encodeToString(documentTitle));
        setupPreparedPresentationParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig,
                                            CustomFields formFields,
                                            Params.OfficeVersion officeVersion, String viewMode) {
        // Here the raw type is set before the FTP config and version, which makes no difference,
        // since each setter writes a separate field.
        Params params = new Params(Params.SourceType.LOCAL);
        params.setDocumentLocalAddress(localFilePath);
        params.setDocumentUploadAddress(null);
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".ppt"));
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setDocumentTitle(documentTitle);
        params.setDocumentId(MD5Utils.encodeToString(documentTitle));
        setupPreparedPresentationParameters(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath,
                                      Params.OfficeVersion officeVersion) {
        // Passes no upload address, so saved changes are not uploaded.
        openLocalWordDocument(docTitle,
                localFilePath, null, null, officeVersion, null);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath) {
        // Defaults to COMPATIBLE, while the three-argument upload-address overload further down
        // defaults to LATEST.
        openLocalWordDocument(docTitle, localFilePath, null, null, Params.OfficeVersion.COMPATIBLE, null);
    }

    /**
     * 打开本地Word文档的方法体
     *
     * @param docTitle      文档的名称
     * @param localFilePath 文档的本地存储路径
     * @param uploadAddress 文档保存后的上传地址，若为空，则文档不会发生上传。
     * @param formFields    参数用于附带一些POST 参数。
     * @param officeVersion 打开的文件版本。
     */
    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath,
                                      String uploadAddress,
                                      CustomFields formFields, Params.OfficeVersion officeVersion) {
        openLocalWordDocument(docTitle, localFilePath, uploadAddress, formFields, officeVersion, null);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress,
                                      CustomFields formFields) {
        // Also defaults to COMPATIBLE when no version is given.
        openLocalWordDocument(docTitle, localFilePath, uploadAddress, formFields, Params.OfficeVersion.COMPATIBLE, null);
    }

    @Override
    public void openLocalWordDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion) {
        openLocalWordDocument(documentTitle, localFilePath, ftpUploadingConfig, officeVersion, null);
    }

    @Override
    public void openLocalWordDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig) {
        // FTP form without a version: COMPATIBLE is used.
        openLocalWordDocument(documentTitle, localFilePath, ftpUploadingConfig, Params.OfficeVersion.COMPATIBLE, null);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.LOCAL);
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".doc"));
        params.setDocumentLocalAddress(localFilePath);
        params.setDocumentUploadAddress(uploadAddress);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedWPSWordProps(params);
        launchOfficeActivityOnLocalFiles(params, formFields);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig,
                                      Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.LOCAL);
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".doc"));
        params.setDocumentLocalAddress(localFilePath);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedWPSWordProps(params);
        launchOfficeActivityOnLocalFiles(params, null);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion) {
        openLocalWordDocument(docTitle, localFilePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress) {
        // Defaults to LATEST, unlike the two-argument form, which uses COMPATIBLE.
        openLocalWordDocument(docTitle, localFilePath, uploadAddress, null, Params.OfficeVersion.LATEST, null);
    }

    @Override
    public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode) {
        openLocalWordDocument(docTitle, localFilePath, uploadAddress, null, officeVersion, viewMode);
    }

    @Override
    public void openServerWordDocument(String docTitle, String docRemotePath, String uploadAddress,
                                       Params.OfficeVersion officeVersion) {
        openServerWordDocument(docTitle, docRemotePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openServerWordDocument(String docTitle, String docRemotePath, String uploadAddress) {
        // Without a version this server overload uses LATEST; the FTP server overload without a
        // version uses COMPATIBLE.
        openServerWordDocument(docTitle, docRemotePath, uploadAddress, null, Params.OfficeVersion.LATEST, null);
    }

    @Override
    public void openServerWordDocument(Params params) {
        openServerWordDocument(params, null);
    }

    @Override
    public void openServerWordDocument(Params params, CustomFields formFields) {
        launchOfficeActivityOnRemoteFiles(params, formFields);
    }

    @Override
    public void openServerWordDocument(String docTitle, String docRemotePath,
                                       String uploadAddress,
                                       Params.OfficeVersion officeVersion, String viewMode) {
        openServerWordDocument(docTitle, docRemotePath, uploadAddress, null, officeVersion, viewMode);
    }

    @Override
    public void openServerExcelDocument(String docTitle, String docRemotePath,
                                        String uploadAddress,
                                        CustomFields formFields,
                                        Params.OfficeVersion officeVersion) {
        openServerExcelDocument(docTitle, docRemotePath, uploadAddress, formFields, officeVersion, null);
    }

    /**
     * Remote Excel: it stores the remote address, and the download interceptor may replace it at
     * launch. After a successful download, the session's local path is set from the download
     * response.
     */
    @Override
    public void openServerExcelDocument(String docTitle, String docRemotePath,
                                        String uploadAddress,
                                        CustomFields formFields,
                                        Params.OfficeVersion officeVersion,
                                        String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setDocumentRemoteAddress(docRemotePath);
        params.setDocumentUploadAddress(uploadAddress);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".xls"));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedExcelParameters(params);
        openServerExcelDocument(params, formFields);
    }

    @Override
    public void openServerExcelDocument(Params params, CustomFields formFields) {
        launchOfficeActivityOnRemoteFiles(params, formFields);
    }

    @Override
    public void openServerExcelDocument(String docTitle, String docRemotePath, FTPUploadingConfig FTPUploadingConfig,
                                        CustomFields formFields,
                                        Params.OfficeVersion officeVersion,
                                        String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setDocumentRemoteAddress(docRemotePath);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(FTPUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".xls"));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedExcelParameters(params);
        launchOfficeActivityOnRemoteFiles(params, formFields);
    }

    @Override
    public void openLocalExcelDocument(String documentTitle, String localFilePath,
                                       String uploadAddress,
                                       Params.OfficeVersion officeVersion) {
        // Delegates with no form fields; the five-argument overload then adds a null view mode.
        openLocalExcelDocument(documentTitle, localFilePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openLocalExcelDocument(String documentTitle,
                                       String localFilePath,
                                       FTPUploadingConfig ftpUploadingConfig,
                                       Params.OfficeVersion officeVersion, String viewMode) {
        openLocalExcelDocument(documentTitle, localFilePath, ftpUploadingConfig, null, officeVersion, viewMode);
    }

    @Override
    public void openServerExcelDocument(String documentTitle, String remotePath,
                                        String uploadAddress, Params.OfficeVersion officeVersion) {
        openServerExcelDocument(documentTitle, remotePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openServerExcelDocument(String documentTitle, String remotePath,
                                        String uploadAddress,
                                        Params.OfficeVersion officeVersion,
                                        String viewMode) {
        openServerExcelDocument(documentTitle, remotePath, uploadAddress, null, officeVersion, viewMode);
    }

    @Override
    public void openServerExcelDocument(Params params) {
        openServerExcelDocument(params, null);
    }

    @Override
    public void openServerExcelDocument(String title, String documentRemoteAddress, FTPUploadingConfig ftpUploadingConfig,
                                        Params.OfficeVersion officeVersion, String viewMode) {
        openServerExcelDocument(title, documentRemoteAddress, ftpUploadingConfig, null, officeVersion, viewMode);
    }

    @Override
    public void openServerPowerPointDocument(String title, String remotePath,
                                             String uploadAddress,
                                             CustomFields formFields,
                                             Params.OfficeVersion officeVersion) {
        openServerPowerPointDocument(title, remotePath, uploadAddress, formFields, officeVersion, null);
    }

    @Override
    public void openServerPowerPointDocument(String title, String remotePath, String uploadAddress,
                                             CustomFields formFields,
                                             Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setDocumentRemoteAddress(remotePath);
        params.setDocumentUploadAddress(uploadAddress);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".ppt"));
        params.setDocumentTitle(title);
        params.setDocumentId(MD5Utils.encodeToString(title));
        setupPreparedPresentationParameters(params);
        openServerPowerPointDocument(params, formFields);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle, String localFilePath,
                                            String uploadAddress,
                                            Params.OfficeVersion officeVersion) {
        openLocalPowerPointDocument(documentTitle, localFilePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle,
                                            String localFilePath,
                                            String uploadAddress,
                                            Params.OfficeVersion officeVersion, String viewMode) {
        openLocalPowerPointDocument(documentTitle, localFilePath, uploadAddress, null, officeVersion, viewMode);
    }

    @Override
    public void openLocalPowerPointDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode) {
        openLocalPowerPointDocument(documentTitle, localFilePath, ftpUploadingConfig, null, officeVersion, viewMode);
    }

    @Override
    public void openServerPowerPointDocument(String documentTitle, String remotePath,
                                             String uploadAddress, Params.OfficeVersion officeVersion) {
        openServerPowerPointDocument(documentTitle, remotePath, uploadAddress, null, officeVersion);
    }

    @Override
    public void openServerPowerPointDocument(String title, String remotePath,
                                             String uploadAddress, Params.OfficeVersion officeVersion,
                                             String viewMode) {
        openServerPowerPointDocument(title, remotePath, uploadAddress, null, officeVersion, viewMode);
    }

    @Override
    public void openServerPowerPointDocument(Params params) {
        openServerPowerPointDocument(params, null);
    }

    @Override
    public void openServerPowerPointDocument(String title, String remotePath,
                                             FTPUploadingConfig ftpUploadingConfig,
                                             Params.OfficeVersion officeVersion, String viewMode) {
        openServerPowerPointDocument(title, remotePath, ftpUploadingConfig, null, officeVersion, viewMode);
    }

    @Override
    public void openServerPowerPointDocument(Params params, CustomFields formFields) {
        launchOfficeActivityOnRemoteFiles(params, formFields);
    }

    @Override
    public void openServerPowerPointDocument(String title, String remotePath,
                                             FTPUploadingConfig ftpUploadingConfig, CustomFields formFields,
                                             Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setDocumentRemoteAddress(remotePath);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(ftpUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".ppt"));
        params.setDocumentTitle(title);
        params.setDocumentId(MD5Utils.encodeToString(title));
        setupPreparedPresentationParameters(params);
        launchOfficeActivityOnRemoteFiles(params, formFields);
    }

    @Override
    public void openServerWordDocument(String documentTitle, String remotePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion) {
        openServerWordDocument(documentTitle, remotePath, ftpUploadingConfig, officeVersion, null);
    }

    @Override
    public void openServerWordDocument(String documentTitle, String remotePath, FTPUploadingConfig ftpUploadingConfig) {
        // Without a version, the FTP server form uses COMPATIBLE.
        openServerWordDocument(documentTitle, remotePath, ftpUploadingConfig, Params.OfficeVersion.COMPATIBLE, null);
    }

    @Override
    public void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion) {
        openServerWordDocument(docTitle, docRemoteAddress, uploadAddress, formFields, officeVersion, null);
    }

    /**
     * 打开服务器Word文档的方法体
     *
     * @param docTitle            文档的名称
     * @param docRemoteAddress    文档的远程读取地址
     * @param docUploadingAddress 文档保存后的上传地址，若为空，则文档不会发生上传。
     * @param formFields          参数用于附带一些POST 参数。
     * @param officeVersion       打开的文件版本。
     */
    @Override
    public void openServerWordDocument(String docTitle, String docRemoteAddress, String docUploadingAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".doc"));
        params.setDocumentRemoteAddress(docRemoteAddress);
        params.setDocumentUploadAddress(docUploadingAddress);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedWPSWordProps(params);
        openServerWordDocument(params, formFields);

    }

    /**
     * 打开服务器Word文档的方法体
     *
     * @param docTitle           文档的名称
     * @param docRemoteAddress   文档的远程读取地址
     * @param FTPUploadingConfig 上传到的FTP配置。
     * @param officeVersion      打开的文件版本。
     */
    @Override
    public void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig FTPUploadingConfig, Params.OfficeVersion officeVersion, String viewMode) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setRawFileType(officeVersionToRawFileType(officeVersion, ".doc"));
        params.setDocumentRemoteAddress(docRemoteAddress);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(FTPUploadingConfig);
        params.setOfficeVersion(officeVersionSafe(officeVersion));
        params.setDocumentTitle(docTitle);
        params.setDocumentId(MD5Utils.encodeToString(docTitle));
        setupPreparedWPSWordProps(params);
        launchOfficeActivityOnRemoteFiles(params, null);
    }

    @Override
    public void protectDocument(String password, DocumentProtectionType protectionType) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        getWPSOfficeService().getActiveDocument().protect(password == null ? "123456" : password,
                                (protectionType == null ? DocumentProtectionType.NONE : protectionType).value,
                                true);
                        return;
                    }
                }
                default:
                    return;
            }
        }

    }

    @Override
    public void saveAs(String filePath) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        if (filePath == null) {
                            filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                        }
                        getWPSOfficeService().getActiveDocument().saveAs(filePath, SaveFormat.DOCX, "", "");
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void deleteBookmark(String bookmark) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        final Bookmarks bookmarks =
                                getWPSOfficeService().getActiveDocument().getBookmarks();

                        int bookmarkCount = bookmarks.count();
                        int deletedCount = 0;
                        if (bookmarkCount > 0) {
                            for (int index = 0; index < bookmarks.count(); index++) {
                                final Bookmark item = bookmarks.item(index + 1);
                                if (item != null) {
                                    if (bookmark.equals(item.getName())) {
                                        item.delete();
                                        ++deletedCount;
                                    }
                                }
                            }
                        }
                        if (deletedCount == 0) {
                            StringBuilder builder = new StringBuilder();
                            builder.append("删除书签失败: 文档没有名为「")
                                    .append(bookmark).append("」的书签");
                            RhLogger.w(builder.toString());
                        }
                    }
                }
                default:
                    break;
            }
        }

    }

    @Override
    public void setBookmarkContent(String bookmark, String content) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X:
                    WPSDocumentBookmarks bookmarks = getActiveDocument().getBookmarks();
                    if (bookmarks.exists(bookmark)) {
                        WPSDocumentBookmark wpsDocumentBookmark = bookmarks.item(bookmark);
                        int start = wpsDocumentBookmark.getStart();
                        int end = start + content.length();
                        wpsDocumentBookmark.range().setText(content);
                        WPSDocumentSelection wpsDocumentSelection = getActiveDocument().getSelection();
                        wpsDocumentSelection.setSelection(start, end, true);
                        WPSDocumentRange wpsDocumentRange = wpsDocumentSelection.getRange();
                        getActiveDocument().getBookmarks().add(bookmark, wpsDocumentRange);
                    }


                default:
                    break;
            }
        }

    }

    @Override
    public void setWPSWordInterceptor(WPSWordInterceptor interceptor) {
        mWPSWordInterceptor = interceptor;
    }

    @Override
    public void unprotectDocument(String password) throws Exception {
        if (mParameters != null && mParameters.getRawFileType() != null) {
            switch (mParameters.getRawFileType()) {
                case WORD:
                case WORD_X:
                case EXCEL:
                case EXCEL_X:
                case POWER_POINT:
                case POWER_POINT_X: {
                    if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
                        getWPSOfficeService().getActiveDocument().unprotect(password);
                    }
                }
                break;
                default:
                    return;
            }
        }
    }

    @Override
    public WPSActiveDocument getActiveDocument() throws RemoteException {
        final OfficeService wpsOfficeService = getWPSOfficeService();
        return wpsOfficeService != null ? new WPSActiveDocument(wpsOfficeService.getActiveDocument()) : null;
    }

    @Override
    public WordServiceExecutor withParameters(WPSWordParametersCallback provider) {
        mPreparedWordParameters = provider.prepare();
        final RhWPSApi adapter = this;
        return new WordServiceExecutor() {
            @Override
            public void createNewWordDocument(String documentTitle, String uploadAddress) {
                adapter.createNewWordDocument(documentTitle, uploadAddress, null);
            }

            @Override
            public void createNewWordDocument(String documentTitle, String uploadAddress, CustomFields formFields) {
                adapter.createNewWordDocument(documentTitle, uploadAddress, formFields);
            }

            @Override
            public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress,
                                              CustomFields formFields,
                                              Params.OfficeVersion officeVersion) {
                adapter.openLocalWordDocument(docTitle, localFilePath, uploadAddress, formFields, officeVersion);

            }

            @Override
            public void openLocalWordDocument(String docTitle,
                                              String localFilePath, String uploadAddress,
                                              CustomFields formFields,
                                              Params.OfficeVersion officeVersion, String viewMode) {
                adapter.openLocalWordDocument(docTitle, localFilePath, uploadAddress, formFields,
                        officeVersion, viewMode);
            }

            @Override
            public void openLocalWordDocument(String docTitle,
                                              String localFilePath,
                                              FTPUploadingConfig ftpUploadingConfig,
                                              Params.OfficeVersion officeVersion, String viewMode) {
                adapter.openLocalWordDocument(docTitle, localFilePath, ftpUploadingConfig, officeVersion, viewMode);
            }

            @Override
            public void openLocalWordDocument(String docTitle, String localFilePath, Params.OfficeVersion officeVersion) {
                adapter.openLocalWordDocument(docTitle, localFilePath, officeVersion);
            }

            @Override
            public void openServerWordDocument(String docTitle,
                                               String docRemoteAddress, String uploadAddress,
                                               CustomFields formFields,
                                               Params.OfficeVersion officeVersion) {
                adapter.openServerWordDocument(docTitle, docRemoteAddress,
                        uploadAddress, formFields, officeVersion);
            }

            @Override
            public void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode) {
                adapter.openServerWordDocument(docTitle, docRemoteAddress,
                        ftpUploadingConfig, officeVersion, viewMode);
            }

            @Override
            public void openServerWordDocument(Params params) {
                // This form passes the API-wide custom fields explicitly, and launch merges those
                // same fields in again.
                adapter.openServerWordDocument(params, getDocumentApi().getCustomFields());
            }

            @Override
            public void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode) {
                adapter.openServerWordDocument(docTitle, docRemoteAddress,
                        uploadAddress, formFields, officeVersion, viewMode);
            }

            @Override
            public void createNewWordDocument(String documentTitle) {
                adapter.createNewWordDocument(documentTitle, null);
            }

            @Override
            public void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress) {
                adapter.openLocalWordDocument(docTitle,
                        localFilePath, uploadAddress);

            }

            @Override
            public void openLocalWordDocument(String docTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig) {
                adapter.openLocalWordDocument(docTitle, localFilePath, ftpUploadingConfig);
            }

            @Override
            public void openLocalWordDocument(String docTitle, String localFilePath) {
                adapter.openLocalWordDocument(docTitle,
                        localFilePath);
            }

            @Override
            public void openServerWordDocument(String docTitle, String docRemoteAddress) {
                // Opens with no upload address and no form fields, at LATEST.
                adapter.openServerWordDocument(docTitle, docRemoteAddress,
                        null, null, Params.OfficeVersion.LATEST);

            }

            @Override
            public void openServerWordDocument(String docTitle,
                                               String docRemoteAddress, String uploadAddress) {
                adapter.openServerWordDocument(docTitle, docRemoteAddress, uploadAddress);

            }

            @Override
            public void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig ftpUploadingConfig) {
                adapter.openServerWordDocument(docTitle, docRemoteAddress, ftpUploadingConfig);
            }
        };
    }

    @Override
    public ExcelServiceExecutor withParameters(WPSExcelParametersCallback provider) {
        // Stores the prepared Excel parameters. The short executor forms below default to LATEST
        // and pass no upload address when one is omitted.
        mPreparedExcelParameters = provider.prepare();
        final RhWPSApi adapter = this;
        return new ExcelServiceExecutor() {
            @Override
            public void createNewExcelDocument(String documentTitle, String uploadAddress) {
                adapter.createNewExcelDocument(documentTitle, uploadAddress, null);

            }

            @Override
            public void createNewExcelDocument(String documentTitle, String uploadAddress, CustomFields formFields) {
                adapter.createNewExcelDocument(documentTitle, uploadAddress, formFields);
            }

            @Override
            public void openLocalExcelDocument(String title, String docPath, String uploadAddress,
                                               CustomFields formFields,
                                               Params.OfficeVersion officeVersion) {
                adapter.openLocalExcelDocument(title, docPath, uploadAddress, formFields, officeVersion);
            }

            @Override
            public void openLocalExcelDocument(String title, String docPath, Params.OfficeVersion officeVersion) {
                // Passes null for both the upload address and the form fields, so a save does not
                // upload.
                adapter.openLocalExcelDocument(title, docPath, null, null, officeVersion);
            }

            @Override
            public void openServerExcelDocument(String title,
                                                String docRemoteAddress, String uploadAddress,
                                                CustomFields formFields,
                                                Params.OfficeVersion officeVersion) {
                adapter.openServerExcelDocument(title, docRemoteAddress, uploadAddress, formFields, officeVersion);
            }

            @Override
            public void createNewExcelDocument(String documentTitle) {
                adapter.createNewExcelDocument(documentTitle, null);
            }

            @Override
            public void openLocalExcelDocument(String title, String docPath, String uploadAddress) {
                adapter.openLocalExcelDocument(title, docPath, uploadAddress, Params.OfficeVersion.LATEST);
            }

            @Override
            public void openLocalExcelDocument(String title, String docPath) {
                adapter.openLocalExcelDocument(title, docPath, null, Params.OfficeVersion.LATEST);
            }

            @Override
            public void openServerExcelDocument(String title, String docRemoteAddress) {
                adapter.openServerExcelDocument(title, docRemoteAddress, null, Params.OfficeVersion.LATEST);
            }

            @Override
            public void openServerExcelDocument(String title, String docRemoteAddress, String uploadAddress) {
                adapter.openServerExcelDocument(title, docRemoteAddress, uploadAddress, Params.OfficeVersion.LATEST);
            }
        };
    }

    @Override
    public PresentationServiceExecutor withParameters(WPSPresentationParametersCallback provider) {
        // Stores the prepared presentation parameters. Each executor method maps a Presentation
        // name onto the adapter's PowerPoint overloads.
        mPreparedPresentationParameters = provider.prepare();
        final RhWPSApi adapter = this;
        return new PresentationServiceExecutor() {
            @Override
            public void createNewPresentationDocument(String documentTitle, String uploadAddress, CustomFields formFields) {
                adapter.createNewPowerPointDocument(documentTitle, uploadAddress, formFields);
            }

            @Override
            public void openLocalPresentationDocument(String title, String docPath,
                                                      String uploadAddress,
                                                      CustomFields formFields, Params.OfficeVersion officeVersion) {
                adapter.openLocalPowerPointDocument(title, docPath, uploadAddress, formFields, officeVersion);
            }

            @Override
            public void openServerPresentationDocument(String title,
                                                       String docRemoteAddress, String uploadAddress,
                                                       CustomFields formFields, Params.OfficeVersion officeVersion) {
                adapter.openServerPowerPointDocument(title, docRemoteAddress, uploadAddress, formFields, officeVersion);
            }

            @Override
            public void openLocalPresentationDocument(String title, String docPath,
                                                      Params.OfficeVersion officeVersion) {
                adapter.openLocalPowerPointDocument(title, docPath, null, null, officeVersion);
            }

            @Override
            public void createNewPresentationDocument(String documentTitle, String uploadAddress) {
                adapter.createNewPowerPointDocument(documentTitle, uploadAddress, null);
            }

            @Override
            public void openLocalPresentationDocument(String title, String docPath, String uploadAddress) {
                adapter.openLocalPowerPointDocument(title, docPath, uploadAddress, Params.OfficeVersion.LATEST);
            }

            @Override
            public void openLocalPresentationDocument(String title, String docPath) {
                adapter.openLocalPowerPointDocument(title, docPath, null, Params.OfficeVersion.LATEST);
            }

            @Override
            public void openServerPresentationDocument(String title, String docRemoteAddress, String uploadAddress) {
                adapter.openServerPowerPointDocument(title, docRemoteAddress, uploadAddress, Params.OfficeVersion.LATEST);
            }

            @Override
            public void createNewPresentationDocument(String documentTitle) {
                adapter.createNewPowerPointDocument(documentTitle, null);
            }

            @Override
            public void openServerPresentationDocument(String title, String docRemoteAddress) {
                adapter.openServerPowerPointDocument(title, docRemoteAddress, null, Params.OfficeVersion.LATEST);
            }
        };
    }

    @Override
    protected boolean contextAccepted(String eventName, String contextName) {
        return RhPDFEvents.WPS_RELAYED_CONTEXTS.contains(contextName);
    }

    @Override
    protected void handleInternalMessage(String eventPrefix, String eventName, Bundle extras) {
        final boolean hasBundle = extras != null;
        final Params params = hasBundle ? extras.getParcelable("Params") : null;
        final String messageText = hasBundle ? extras.getString("MessageText") : null;
        final Throwable throwable = hasBundle ? (Throwable) extras.getSerializable("Throwable") : null;
        final String filePath = hasBundle ? extras.getString("DocumentFile") : null;
        final String docUrl = hasBundle ? extras.getString("DocumentURL") : null;
        final int statusCode = hasBundle ? extras.getInt("StatusCode") : 0;
        final String rawFileTypeString = hasBundle ? extras.getString("DocumentType") : null;
        Params.RawFileType rawFileType = Params.RawFileType.UNKNOWN;
        if (rawFileTypeString != null) {
            // valueOf throws IllegalArgumentException for a string that names no RawFileType
            // constant, before any case runs.
            rawFileType = Params.RawFileType.valueOf(rawFileTypeString);
        }
        switch (eventName) {
            // A finished download. With no session, the bundle's params become the session;
            // otherwise only the session's local path is updated from the response. In both cases
            // the open uses the bundle's params.
            case "InternalEvent.DownloadTaskSucceed": {
                if (hasBundle) {
                    final DownloadResponse response = extras.getParcelable("InternalEvent.DownloadTaskResponse");
                    if (response != null) {
                        if (mParameters == null) {
                            mParameters = params;
                        } else {
                            mParameters.setDocumentLocalAddress(response.getFilePath());
                        }
                        openOfficeFileWithParams(params);
                    }
                }
            }
            break;
            case "InternalEvent.WPSOnCloseEvent": {
                notifyOnDocumentClosed(filePath, true);
            }
            break;
            case "InternalEvent.WPSClientServiceStoppedEvent": {
                notifyOnWPSClientServiceStopped();
            }
            break;
            // The upload failure carries the status code and message from the bundle, but no
            // throwable.
            case "InternalEvent.WPSOnSCFUploadFailedEvent": {
                notifyOnDocumentUploadFailed(filePath, docUrl, messageText, statusCode, null);
            }
            break;
            case "InternalEvent.WPSOnSCFOpenedEvent": {
                notifyOnDocumentOpened(filePath, Params.DocType.MSO.getType(), rawFileType, throwable);
            }
            break;
            case "InternalEvent.WPSOnSCFOpenFailedEvent": {
                // Listeners hear about the failure first; then the confidential placeholder is
                // closed in the app and deleted.
                notifyOnOpenFileFailed(filePath, throwable);
                onWPSDocumentSCFModeOpenFailed(filePath, "错误的文档数据流格式");
            }
            break;
            case "InternalEvent.WPSOnSCFOpenEvent": {
                notifyOnOpenFile(filePath, true);
            }
            break;
            case "InternalEvent.WPSOnSaveEvent": {
                // The two flags are read from the bundle only when one exists. Without a bundle
                // the save event is dropped, because there is no path either.
                if (hasBundle) {
                    final boolean dataExported = extras.getBoolean("WPSFileExported");
                    final boolean agentExtendJobRecover = extras.getBoolean("WPSFileRecovered");
                    onWPSDocumentOnSaveEvent(filePath, dataExported, agentExtendJobRecover);
                }
            }
            break;
            case "InternalEvent.WPSOnSCFDownloadFailedEvent": {
                // The download failure is reported with the bundle's message, and the confidential
                // placeholder is cleaned up with that same message.
                notifyOnDocumentDownloadFailed(messageText, null);
                onWPSDocumentSCFModeOpenFailed(filePath, messageText);
            }
            break;
            // The installer download events are mapped onto the ordinary download notifications,
            // named after the installer instead of a document.
            case "InternalEvent.WPSAppDownloadStart":
                notifyOnDownloadStart("WPS 应用安装程序");
                break;
            case "InternalEvent.WPSAppDownloadComplete":
                RhLogger.d("WPS 应用安装程序下载完成");
                break;
            case "InternalEvent.WPSAppDownloadProgress":
                if (hasBundle) {
                    notifyOnDocumentDownloadProgress(extras.getParcelable("Progressive"));
                }
                break;
            case "InternalEvent.WPSAppDownloadCanceled": {
                notifyOnDownloadCanceled("WPS 应用安装程序", throwable);
            }
            break;
            case "InternalEvent.WPSAppDownloadFailed": {
                notifyOnDocumentDownloadFailed("WPS 应用安装程序", throwable);
            }
            break;
            default:
                break;
        }

    }

    /**
     * 记录一次打开请求，并检查是否超过最大轮询次数
     *
     * @param requestMaxCount - 最多请求次数
     * @return true:未超过最多请求次数,false:已超过最多请求次数
     */
    private boolean checkPOCounter(int requestMaxCount) {
        {
            // Clamps the limit: values below 1 become 2, and values above 5 become 5. The braces
            // around this block only group it.
            if (requestMaxCount < 1) {
                requestMaxCount = 2;
            } else {
                if (requestMaxCount > 5) {
                    requestMaxCount = 5;
                }
            }
        }
        // With the limit of 5 used by openDocumentInternal, the first five not-ready results
        // return true, with the counter at 1 to 5. The sixth returns false, with the counter at 6.
        return mPendingOpenCounter.incrementAndGet() <= requestMaxCount;
    }

    /**
     * Waits for the workbook named by the argument and then quits the workbooks. A RemoteException
     * from either step is printed and swallowed, so the caller still goes on to delete the file.
     */
    private void closeExcelDocument(final String documentTitle) throws RemoteException {
        if (getWPSOfficeService() != null) {
            final Workbooks workbooks = getWPSOfficeService().getWorkbooks();
            if (workbooks != null) {
                try {
                    workbooks.waitForWorkbook(documentTitle);
                    workbooks.quit();
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits for the named presentation and then closes all presentations. Remote failures are
     * printed and swallowed, as in closeExcelDocument.
     */
    private void closePresentationDocument(final String documentTitle) throws RemoteException {
        if (getWPSOfficeService() != null) {
            final Presentations presentations = getWPSOfficeService().getPresentations();
            if (presentations != null) {
                try {
                    presentations.waitForPresentation(documentTitle);
                    presentations.closePresentations();
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Waits for the named document and then closes the documents. A remote failure is printed and
     * not rethrown.
     */
    private void closeWordDocument(final String documentTitle) throws RemoteException {
        if (getWPSOfficeService() != null) {
            final Documents documents = getWPSOfficeService().getDocuments();
            if (documents != null) {
                try {
                    documents.waitForDocument(documentTitle);
                    documents.close();
                } catch (RemoteException exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the view intent that the document service launches: a bundle of fixed app flags, the
     * user, watermark, view mode, screenshot and revision options and the serial number, then a
     * target activity and the document URI. Returns null when params or the context are missing,
     * when preferred mode finds no listed package, or when a non-confidential file does not exist.
     */
    private Intent createOpenIntent(final Params params, boolean preferThirdPartyWPSApp) {
        if (params != null) {
            if (getContext() == null) {
                RhLogger.e("无效的调用，Context为null！");
                return null;
            }

            final Context context = getContext();
            final String packageName = context.getPackageName();
            final String sessionUser = params.getSessionUser();
            final String viewMode = params.getViewMode();
            final Intent intent = new Intent();
            final Bundle bundle = new Bundle();
            bundle.putString("ThirdPackage", packageName);
            bundle.putBoolean("BackKeyDown", true);
            bundle.putBoolean("HomeKeyDown", true);
            bundle.putBoolean("SendCloseBroad", true);
            bundle.putString("UserName", sessionUser);
            bundle.putBoolean("CacheFileInvisible", true);
            bundle.putBoolean("huawei_print_enable", true);
            // Watermark keys are added only for non-blank text. Whitespace-only text adds neither
            // the text key nor the colour key.
            if (params.getWatermark() != null && params.getWatermark().trim().length() > 0) {
                bundle.putString("WaterMaskText", params.getWatermark());
                bundle.putInt("WaterMaskColor", params.getWatermarkColor());
            }
            bundle.putString("OpenMode", viewMode);
            bundle.putBoolean("DisplayView", true);
            bundle.putBoolean("SendSaveBroad", true);
            bundle.putBoolean("ClearBuffer", true);
            bundle.putBoolean("ClearTrace", true);
            bundle.putBoolean("ClearFile", false);
            bundle.putBoolean("AutoJump", true);
            // The flag is the inverse of the session setting: screenshots allowed means
            // isScreenshotForbid is false.
            bundle.putBoolean("isScreenshotForbid", !params.isScreenshotAllowed());
            // The revision keys follow the prepared Word parameters whenever they exist, even when
            // the document being opened is a workbook or a presentation.
            if (mPreparedWordParameters != null) {
                bundle.putBoolean("EnterReviseMode", mPreparedWordParameters.isRevisionMode());
                bundle.putBoolean("ShowReviewingPaneRightDefault", mPreparedWordParameters.isShowReviewPanel());
                bundle.putBoolean("RevisionNoMarkup", false);
            }
            SDKInitParams authorizationParams = getDocumentApi().getInitParams();
            if (authorizationParams != null) {
                final String serialNumber = authorizationParams.getWPSAppSerialNumber();
                // The license version picks the key: AFTER_2019_MID uses SerialNumberOtherPc, and
                // any other version uses SerialNumberOther. The serial is masked when logged.
                if (mWPSAppLicenseVersion.equals(WPSAppLicenseVersion.AFTER_2019_MID)) {
                    bundle.putString("SerialNumberOtherPc", serialNumber);
                } else {
                    bundle.putString("SerialNumberOther", serialNumber);
                }
                // 序列号不写入日志
                RhLogger.printWPSLicenseInfo("(Invoke) WPS 授权信息。 Version:" + mWPSAppLicenseVersion
                        + ", SN:" + (serialNumber == null ? null : "******"));
            }

            bundle.putString("agentClassName", ContextUtils.getAppMetaData("OfficeAgentAPIName"));
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            // Preferred mode checks five app packages in a fixed order and targets the first one
            // installed. Fallback mode targets one fixed package and a different start activity,
            // without checking that it is installed.
            if (preferThirdPartyWPSApp) {
                if (AppUtils.checkPackage(context, "com.kingsoft.moffice_pro")) {
                    intent.setClassName("com.kingsoft.moffice_pro", "cn.wps.moffice.documentmanager.PreStartActivity2");
                } else if (AppUtils.checkPackage(context, "cn.wps.moffice")) {
                    intent.setClassName("cn.wps.moffice", "cn.wps.moffice.documentmanager.PreStartActivity2");
                } else if (AppUtils.checkPackage(context, "cn.wps.moffice_eng")) {
                    intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                } else if (AppUtils.checkPackage(context, "com.kingsoft.moffice_pro_hw")) {
                    intent.setClassName("com.kingsoft.moffice_pro_hw", "cn.wps.moffice.documentmanager.PreStartActivity2");
                } else if (AppUtils.checkPackage(context, "cn.kingsoft.moffice_eng")) {
                    intent.setClassName("cn.kingsoft.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
                } else {
                    RhLogger.e("设备上没有安装WPS应用！");
                    return null;
                }
            } else {
                intent.setClassName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity");
            }

            final String docPath = params.getDocumentLocalAddress();
            // Non-confidential documents need an existing local file. The URI comes from
            // FileProvider with the authority <package>.OfficeFileProvider, and getUriForFile
            // throws IllegalArgumentException for a file outside that provider's configured paths.
            if (!params.isConfidentialDocumentAndOffDisk()) {
                if (docPath != null) {
                    final File file = new File(docPath);
                    if (file.exists()) {
                        // Preferred mode takes the MIME type from the content resolver. Fallback
                        // mode derives it from the file extension and adds the read-permission
                        // grant flag itself.
                        if (preferThirdPartyWPSApp) {
                            final String authority = context.getApplicationInfo().packageName + ".OfficeFileProvider";
                            RhLogger.i("OfficeFileProvider: " + authority);
                            final Uri uri = FileProvider.getUriForFile(context, authority, file);
                            intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                        } else {
                            final String authority = context.getApplicationInfo().packageName + ".OfficeFileProvider";
                            RhLogger.i("OfficeFileProvider: " + authority);
                            final Uri uri = FileProvider.getUriForFile(context, authority, file);
                            intent.setDataAndType(uri, IOUtils.getMimeType(file.getAbsolutePath()));
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        return intent;
                    }
                }
                RhLogger.e("无法打开不存在的文档！");
                return null;
            } else {
                // Confidential off-disk documents use the stored path parsed as a URI. Fallback
                // mode only logs, and it still returns an intent that has no data.
                if (preferThirdPartyWPSApp) {
                    final Uri uri = Uri.parse(docPath);
                    intent.setDataAndType(uri, context.getContentResolver().getType(uri));
                } else {
                    RhLogger.e("非个人版支持的功能");
                }
                return intent;
            }
        } else {
            RhLogger.e("无效的参数！");
            return null;
        }

    }

    private OfficeService getWPSOfficeService() {
        // Null until the service connection is up; every editing method checks this before
        // touching a document.
        return mRHOfficeService != null ? mRHOfficeService.getWPSOfficeService() : null;
    }

    private void launchOfficeActivityOnFiles(final Params params, CustomFields formFields, Params.LaunchType launchType) {
        // The common launch path. It returns silently without a context, so no failure is reported
        // in that case.
        if (getContext() == null) {
            return;
        }
        // 杀掉WPS
        WPSAppHelper.killProcess(getContext());
        // 处理参数和上传地址
        if (formFields == null) {
            // The caller's fields take part in a merge with the API-wide custom fields, so a null
            // becomes an empty set to give the merge a target.
            formFields = CustomFields.empty();
        }
        final CustomFields customFields = getDocumentApi().getCustomFields();
        if (customFields != null) {
            formFields.merge(customFields);
        }
        // The session is replaced from here on, even when creating the new file below fails and
        // returns early.
        mParameters = params;
        mFormFields = formFields;
        // 新建文档
        if (Params.SourceType.NEW.equals(params.getSourceType())) {
            try {
                // A null title becomes a generated identifier plus the type's suffix. A title
                // without a dot gets the suffix appended: "Report" becomes "Report" plus the
                // WORD_X suffix, while "Report.docx" stays as it is.
                String docName = params.getDocumentTitle();
                if (docName == null) {
                    docName = Identifier.create() + params.getRawFileType().getSuffix();
                } else {
                    if (!docName.contains(".")) {
                        docName += params.getRawFileType().getSuffix();
                    }
                }
                final File docFile = new File(IOUtils.getCacheDirectory(), docName);
                // An existing cache file with the same name is removed first. If deleting it
                // fails, the open is reported as failed and stops.
                if (docFile.exists()) {
                    if (!docFile.delete()) {
                        notifyOnOpenFileFailed(null, new IOException());
                        return;
                    }
                }
                // If createNewFile reports false, the local address stays unset and the open still
                // continues.
                if (docFile.createNewFile()) {
                    params.setDocumentLocalAddress(docFile.getAbsolutePath());
                }
            } catch (IOException ioException) {
                notifyOnOpenFileFailed(null, ioException);
                return;
            }
        }
        switch (launchType) {
            case LOCAL: {
                openOfficeFileWithParams(params);
            }
            break;
            case REMOTE: {
                // Confidential remote documents are not downloaded here. A placeholder file is
                // created, the session is saved to the database, and the open starts at once.
                if (params.isConfidentialDocumentAndOffDisk()) {
                    setupSCFParams(params);
                    saveSessionData();
                    openOfficeFileWithParams(params);
                    return;
                }
                final CustomFields headers = getDocumentApi().getHttpHeaders();
                // The API headers are copied into a fresh set, so interceptor merges do not change
                // the stored headers.
                final CustomFields customHeaders = new CustomFields().merge(headers);
                final DownloadInterceptor downloadInterceptor = getDocumentApi().getDownloadInterceptor();
                String documentRemoteAddress = params.getDocumentRemoteAddress();
                DownloadInfo finalDownloadInfo = null;
                // The interceptor may replace the download address, the headers, the query
                // parameters and the URI-encoding flag. A rewritten address is also stored back on
                // the session params.
                if (downloadInterceptor != null) {
                    finalDownloadInfo = downloadInterceptor.beforeDownload(new SimpleDownloadInfo(
                            documentRemoteAddress,
                            customHeaders.toQueryParams(),
                            null, true));
                }
                boolean encodeURIComponent = false;
                CustomFields customQueryParameters = new CustomFields();
                if (finalDownloadInfo != null) {
                    customHeaders.merge(finalDownloadInfo.getHttpHeaders());
                    customQueryParameters.merge(finalDownloadInfo.getQueryParameters());
                    documentRemoteAddress = finalDownloadInfo.getDownloadAddress();
                    params.setDocumentRemoteAddress(documentRemoteAddress);
                    encodeURIComponent = finalDownloadInfo.encodeURIComponent();
                }
                // Hands the download to FileDownloadActivity together with the session params and
                // the context name. handleInternalMessage's DownloadTaskSucceed case is the path
                // in this class that opens a downloaded file.
                final Intent startIntent = new Intent(getContext(), FileDownloadActivity.class);
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startIntent.setAction(Intent.ACTION_VIEW);
                Bundle extras = new Bundle();
                extras.putBoolean("encodeUriComponent", encodeURIComponent);
                extras.putBoolean("keepOriginalName", params.isKeepOriginalName());
                extras.putParcelable("sessionId", new RuntimeSessionId(getClass()));
                extras.putBoolean("encodeUriComponent", encodeURIComponent);
                extras.putParcelable("customHeaders", customHeaders);
                extras.putParcelable("customQueries", customQueryParameters);
                extras.putParcelable("params", params);
                extras.putString("ContextName", "InternalEvent.WPS");
                extras.putString("events.prefix", documentApi.getCurrentEventPrefix());
                startIntent.putExtras(extras);
                getContext().startActivity(startIntent);
            }
            break;
            default:
                break;
        }
    }

    private void launchOfficeActivityOnLocalFiles(final Params params, CustomFields formFields) {
        launchOfficeActivityOnFiles(params, formFields, Params.LaunchType.LOCAL);
    }

    private void launchOfficeActivityOnRemoteFiles(final Params params, CustomFields formFields) {
        launchOfficeActivityOnFiles(params, formFields, Params.LaunchType.REMOTE);
    }

    private void notifyOnWPSClientServiceStopped() {
        // Fans the stop notice out to every listener registered on the document API.
        for (LifecycleListener lifecycleListener : getDocumentApi().getLifecycleListeners()) {
            lifecycleListener.onWPSClientServiceStopped();
        }
    }

    /**
     * A null version becomes LATEST; every open path uses this before storing the version or
     * deriving the raw type.
     */
    private Params.OfficeVersion officeVersionSafe(final Params.OfficeVersion officeVersion) {
        if (officeVersion == null) {
            return Params.OfficeVersion.LATEST;
        }
        return officeVersion;
    }

    private Params.RawFileType officeVersionToRawFileType(final Params.OfficeVersion officeVersion, final String documentType) {
        // The raw type depends on both the normalised version and the legacy extension passed by
        // the caller, such as .doc, .xls or .ppt.
        return officeVersionSafe(officeVersion).toRawFileType(documentType);
    }

    private void onWPSDocumentOnSaveEvent(final String documentFilePath,
                                          boolean dataExported, boolean agentExtendJobRecover) {
        // Ignores save events when there is no session or when the path is null or blank.
        // Otherwise listeners hear about the save before any upload starts.
        if (mParameters != null && documentFilePath != null) {
            if (documentFilePath.trim().length() > 0) {
                final RhDocumentApi documentApi = getDocumentApi();
                // 回调
                final List<LifecycleListener> listeners = documentApi.getLifecycleListeners();
                for (LifecycleListener lifecycleListener : listeners) {
                    lifecycleListener.onSaveDocument(documentFilePath);
                }

                // 上传文件
                String fileUploadFieldName = Params.UPLOAD_FILE_KEY;
                String uploadingAddress = mParameters.getDocumentUploadAddress();
                // Form fields are cloned per save, so interceptor merges never accumulate in the
                // session's fields.
                CustomFields formParameters = mFormFields == null ? new CustomFields() : mFormFields.cloneProperties();
                CustomFields headers = documentApi.getHttpHeaders();
                File savedFile = new File(documentFilePath);
                UploadInfo uploadInfo = null;
                boolean encodeURIComponent = false;
                UploadInterceptor uploadInterceptor = documentApi.getUploadInterceptor();
                if (uploadInterceptor != null) {
                    // The interceptor sees the saved file, the session's upload address, the
                    // headers and the form fields. It may replace the file, the address, the field
                    // name and the encoding flag.
                    uploadInfo = uploadInterceptor.beforeUpload(new SimpleUploadInfo(
                            savedFile, mParameters.getDocumentUploadAddress(),
                            headers, formParameters));
                }
                String finalUploadingFilePath = documentFilePath;
                if (uploadInfo != null) {
                    File theFile = uploadInfo.getFile();
                    if (formParameters == null) {
                        formParameters = new CustomFields();
                    }
                    if (headers == null) {
                        headers = new CustomFields();
                    }
                    formParameters.merge(uploadInfo.getFormFields());
                    headers.merge(uploadInfo.getHttpHeaders());
                    fileUploadFieldName = uploadInfo.getFileUploadFieldName();
                    uploadingAddress = uploadInfo.getUploadAddress();
                    // An interceptor result that carries no file leaves the upload path null.
                    finalUploadingFilePath = theFile != null ? theFile.getAbsolutePath() : null;
                    encodeURIComponent = uploadInfo.encodeURIComponent();
                }
                // 上传地址为空时不上传
                String targetUploadAddress = mParameters.getDocumentUploadAddress();
                // The gate reads the session's own upload address, not the interceptor's. An
                // interceptor therefore cannot start an upload for a session that has none, such
                // as the FTP variants.
                if (targetUploadAddress != null && targetUploadAddress.trim().length() > 0) {
                    // This adapter receives the upload callbacks, which forward progress,
                    // completion and failure to the document API listeners.
                    new FileUploadTask(mParameters.getDocumentTitle(), null, finalUploadingFilePath,
                            uploadingAddress, formParameters, headers,
                            fileUploadFieldName, encodeURIComponent, this).start();
                }
            }

        }
    }

    private void onWPSDocumentSCFModeOpenFailed(String documentFilePath, String message) {
        // Acts only for confidential off-disk sessions while the service is bound. It closes the
        // document in the app by type, deletes the local file, and logs the message.
        if (mParameters != null && mWPSAppServiceBound && mRHOfficeService != null) {
            if (mParameters.isConfidentialDocumentAndOffDisk()) {
                try {
                    final Params.RawFileType rawFileType = mParameters.getRawFileType();
                    if (rawFileType != null) {
                        switch (rawFileType) {
                            case WORD:
                            case WORD_X:
                                closeWordDocument(documentFilePath);
                                break;
                            case EXCEL:
                            case EXCEL_X:
                                closeExcelDocument(documentFilePath);
                                break;
                            case POWER_POINT:
                            case POWER_POINT_X:
                                closePresentationDocument(documentFilePath);
                                break;
                            default:
                                break;
                        }
                    }
                    IOUtils.delete(documentFilePath);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                RhLogger.e(message);
            }
        }
    }

    private void openDocumentInternal(Intent openIntent) {
        // A null intent is rebuilt from the session in preferred mode. Retries reuse the intent
        // captured on the first attempt instead of building a new one.
        if (openIntent == null) {
            openIntent = createOpenIntent(mParameters, true);
        }
        if (openIntent != null) {
            // Result codes: 1 means opened; -1 switches to the fallback intent; -3 means the
            // service is not ready yet and the call is retried. Any other code is ignored.
            int rc = mRHOfficeService.openDocument(mParameters, mPreparedWordParameters, openIntent, this);
            switch (rc) {
                case 1:
                    resetPOCounter();
                    break;
                case -1: {
                    resetPOCounter();
                    mRHOfficeService.setCallback(this);
                    tryOpenFileWithPersonalEditionApp();
                }
                break;
                case -3: {
                    final Intent finalOpenIntent = openIntent;
                    if (checkPOCounter(5)) {
                        // Retries run on the main looper every 500 ms. With a limit of 5, that is
                        // at most five retries, about 2.5 seconds, before failure is reported as a
                        // disconnected service.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openDocumentInternal(finalOpenIntent);
                            }
                        }, 500);
                    } else {
                        resetPOCounter();
                        Throwable throwable = new ServiceDisconnectedException("WPS文档服务无法启动！");
                        notifyOnOpenFileFailed(mParameters.getDocumentLocalAddress(), throwable);
                    }
                }
                break;
                default:
                    break;
            }
        } else {
            // A null intent, for example when no listed app package is installed, is reported as
            // an invalid-argument open failure for the session's local path.
            notifyOnOpenFileFailed(mParameters.getDocumentLocalAddress(),
                    new IllegalArgumentException("无效的参数"));
        }
    }

    private void openOfficeFileWithParams(final Params params) {
        // Returns silently without a context. The params argument feeds only the installer intent;
        // the open itself reads the session params.
        final Activity context = getContext();
        if (context == null) {
            return;
        }
        final Product product = DocumentsLibrary.getInstance().getInitParams().getProduct();
        // The edition to check follows the product setting: OFFICE_ENT checks for the professional
        // app, and anything else checks for the personal app.
        final WPSAppEdition version = Product.OFFICE_ENT.equals(product) ?
                WPSAppEdition.PROFESSIONAL : WPSAppEdition.PERSONAL;
        if (!WPSAppHelper.ignoreWPSAppInstallation
                && !WPSAppHelper.isWPSAppEnabled(context.getPackageManager(), version)) {
            RhLogger.d("WPS 应用尚未安装，正在下载");
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    final SharedPreferences preferences = context
                            .getSharedPreferences(getWPSPreferencesName(), Context.MODE_PRIVATE);
                    // The installer URL comes from the preferences file, where only prepared Word
                    // parameters store it. It is an empty string when it was never stored or was
                    // cleared by destroy.
                    String appDownloadUrl = preferences.getString("wps_app_url", "");
                    final Intent intent = new Intent(context, WPSAppDownloadActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Bundle extras = new Bundle();
                    extras.putString("WPSAppDownloadUrl", appDownloadUrl);
                    extras.putParcelable("params", params);
                    extras.putParcelable("customFields", mFormFields);
                    extras.putParcelable("CustomHeaders", getDocumentApi().getHttpHeaders());
                    extras.putParcelable("sessionId", new RuntimeSessionId(getClass()));
                    extras.putString("ContextName", "InternalEvent.WPSDownload");
                    extras.putString("events.prefix", documentApi.getCurrentEventPrefix());
                    intent.putExtras(extras);
                    context.startActivity(intent);
                }
            };
            if (context instanceof Activity) {
                context.runOnUiThread(runnable);
            } else {
                new Handler(Looper.getMainLooper()).post(runnable);
            }
        } else {
            // The open notice uses the session's local path, or the remote address when the local
            // path is empty.
            String filePath = mParameters.getDocumentLocalAddress();
            if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(mParameters.getDocumentRemoteAddress())) {
                filePath = mParameters.getDocumentRemoteAddress();
            }
            notifyOnOpenFile(filePath, mParameters.isEncryptedFile());
            // When the service is already bound, the open proceeds at once. Otherwise binding is
            // started, and onServiceConnected performs the open.
            if (mWPSAppServiceBound && mRHOfficeService != null) {
                openDocumentInternal(null);
            } else {
                RhLogger.d("连接到文档服务");
                Intent intent = new Intent(context, RHOfficeService.class);
                context.bindService(intent, mWPSOfficeServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }

    private void resetPOCounter() {
        mPendingOpenCounter.set(0);
    }

    /**
     * Owns the bound service's lifetime. Connecting immediately opens the current session's
     * document, and disconnecting or a dead binding clears both the flag and the reference.
     */
    private ServiceConnection mWPSOfficeServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is cast directly to the local binder class, so the service has to run in
            // this process.
            RHOfficeServiceBinder binder = (RHOfficeServiceBinder) iBinder;
            mRHOfficeService = binder.getService();
            mWPSAppServiceBound = true;
            openDocumentInternal(null);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mWPSAppServiceBound = false;
            mRHOfficeService = null;
        }

        @Override
        public void onBindingDied(ComponentName name) {
            mWPSAppServiceBound = false;
            mRHOfficeService = null;
        }
    };

    private String safeGetFilePath() {
        // Null-safe local path for listener notices; it returns null when there is no session.
        if (mParameters != null) {
            return mParameters.getDocumentLocalAddress();
        }
        return null;
    }

    private void saveSessionData() {
        // Stores the current session as a DocumentSession row. The remote confidential path calls
        // it after the placeholder path has been set.
        if (getContext() != null) {
            final SQLiteDbHelper sqLiteDbHelper = new SQLiteDbHelper(getContext());
            final DocumentSessionDbHelper dbHelper = sqLiteDbHelper.getDocumentSessionDbHelper();
            final DocumentSession session = new DocumentSession();
            session.createFrom(mParameters);
            dbHelper.save(session);
        }
    }

    private void setReviewModeInternal(boolean enableOrDisable) throws RemoteException {
        // Enters or leaves revise mode on the active document. Without one it logs an error
        // instead of throwing.
        if (getWPSOfficeService() != null && getWPSOfficeService().getActiveDocument() != null) {
            final Document document = getWPSOfficeService().getActiveDocument();
            if (enableOrDisable) {
                document.enterReviseMode();
            } else {
                document.exitReviseMode();
            }
        } else {
            RhLogger.e("进入或者退出修订模式失败: 无文档服务");
        }
    }

    /**
     * Writes the revision, review-panel and stylus flags and the three menu lists into the editor.
     * True entries are stored under prefixed keys and false ones are removed, which matches the
     * getters that treat missing keys as false. A null list is replaced by an empty one first.
     */
    private void setupCommonWPSDocumentParameters(WPSDocumentParameters theParameters, SharedPreferences.Editor editor) {
        editor.putBoolean("wps_revision_mode", theParameters.isRevisionMode());
        editor.putBoolean("wps_revision_panel_visible", theParameters.isShowReviewPanel());
        editor.putBoolean("wps_use_stylus", theParameters.isUsePenMode());

        WPSMenuBarViewHiddenList hiddenList = theParameters.getMenuBarViewHiddenList();
        if (hiddenList == null) {
            hiddenList = new WPSMenuBarViewHiddenList();
        }
        hiddenList.mapEntries(new WPSMenuBarViewHiddenList.Itr() {
            @Override
            public void callback(WPSMenuBarViewHiddenList list, String key, boolean hidden) {
                if (hidden) {
                    editor.putBoolean("Hidden_" + key, true);
                } else {
                    editor.remove("Hidden_" + key);
                }
            }
        });
        WPSMenuBarViewDisabledList disabledList = theParameters.getMenuBarViewDisabledList();
        if (disabledList == null) {
            disabledList = new WPSMenuBarViewDisabledList();
        }
        disabledList.mapEntries(new WPSMenuBarViewDisabledList.Itr() {
            @Override
            public void callback(WPSMenuBarViewDisabledList list, String key, boolean disabled) {
                if (disabled) {
                    editor.putBoolean("Disabled_" + key, true);
                } else {
                    editor.remove("Disabled_" + key);
                }
            }
        });
        WPSDisallowedActionList disallowedList = theParameters.getDisallowedActionList();
        if (disallowedList == null) {
            disallowedList = new WPSDisallowedActionList();
        }
        disallowedList.mapEntries(new WPSDisallowedActionList.Itr() {
            @Override
            public void callback(WPSDisallowedActionList list, String key, boolean disallowed) {
                if (disallowed) {
                    editor.putBoolean("Disallow_" + key, true);
                } else {
                    editor.remove("Disallow_" + key);
                }
            }
        });
    }

    private void setupPreparedExcelParameters(final Params params) {
        // Does nothing without prepared Excel parameters, leaving Params as the caller built it
        // and the preferences file untouched.
        if (mPreparedExcelParameters != null) {
            mWPSAppLicenseVersion = mPreparedExcelParameters.getWPSAppLicenseVersion();
            params.setSessionUser(mPreparedExcelParameters.getUsername());
            // A null open-in-view gives "Normal"; otherwise the fixed form of the prepared view is
            // used.
            params.setViewMode(mPreparedExcelParameters.getOpenInView() == null ?
                    "Normal" : mPreparedExcelParameters.getFixedOpenInView());
            String documentId = mPreparedExcelParameters.getUniqueIdentifier();
            // The prepared unique identifier wins. Without one, the MD5 of the title is set again,
            // as the open methods already did.
            if (documentId == null) {
                documentId = MD5Utils.encodeToString(params.getDocumentTitle());
            }
            params.setDocumentId(documentId);
            params.setWatermark(mPreparedExcelParameters.getWatermark());
            params.setWatermarkColor(mPreparedExcelParameters.getWatermarkColor());
            params.setDataType(mPreparedExcelParameters.getDataType());
            params.setKeepOriginalName(mPreparedExcelParameters.isKeepOriginalName());
            params.setScreenshotAllowed(mPreparedExcelParameters.isScreenshotAllowed());

            final Context context = getContext();
            if (context != null) {
                // Unlike the Word setup, the file is not cleared first. Only keys that the mapping
                // callbacks visit are put or removed.
                final SharedPreferences.Editor editor = context.getSharedPreferences(getWPSPreferencesName(),
                        Context.MODE_PRIVATE).edit();
                // setupWPSSessionData writes the installer URL only from the Word parameters, even
                // during an Excel setup.
                setupWPSSessionData(editor);
                setupCommonWPSDocumentParameters(mPreparedExcelParameters, editor);
                editor.apply();
            }
        }
    }

    private void setupPreparedPresentationParameters(final Params params) {
        // Same steps as the Excel setup, using the prepared presentation parameters; it does
        // nothing when none are prepared.
        if (mPreparedPresentationParameters != null) {
            mWPSAppLicenseVersion = mPreparedPresentationParameters.getWPSAppLicenseVersion();
            params.setSessionUser(mPreparedPresentationParameters.getUsername());
            params.setViewMode(mPreparedPresentationParameters.getOpenInView() == null ?
                    "Normal" : mPreparedPresentationParameters.getFixedOpenInView());
            String documentId = mPreparedPresentationParameters.getUniqueIdentifier();
            if (documentId == null) {
                documentId = MD5Utils.encodeToString(params.getDocumentTitle());
            }
            params.setDocumentId(documentId);
            params.setWatermark(mPreparedPresentationParameters.getWatermark());
            params.setWatermarkColor(mPreparedPresentationParameters.getWatermarkColor());
            params.setDataType(mPreparedPresentationParameters.getDataType());
            params.setKeepOriginalName(mPreparedPresentationParameters.isKeepOriginalName());
            params.setScreenshotAllowed(mPreparedPresentationParameters.isScreenshotAllowed());

            final Context context = getContext();
            if (context != null) {
                final SharedPreferences.Editor editor = context.getSharedPreferences(getWPSPreferencesName(),
                        Context.MODE_PRIVATE).edit();
                setupWPSSessionData(editor);
                setupCommonWPSDocumentParameters(mPreparedPresentationParameters, editor);
                editor.apply();
            }
        }
    }

    private void setupPreparedWPSWordProps(final Params params) {
        // The interceptor receives the current prepared Word parameters, possibly null, and its
        // result replaces them. A null result skips all the setup below.
        if (mWPSWordInterceptor != null) {
            mPreparedWordParameters = mWPSWordInterceptor.beforeOpenWord(mPreparedWordParameters);
        }
        if (mPreparedWordParameters != null) {
            mWPSAppLicenseVersion = mPreparedWordParameters.getWPSAppLicenseVersion();
            params.setViewMode(mPreparedWordParameters.getOpenInView() == null ?
                    "Normal" : mPreparedWordParameters.getFixedOpenInView());
            params.setSessionUser(mPreparedWordParameters.getUsername());
            String documentId = mPreparedWordParameters.getUniqueIdentifier();
            if (documentId == null) {
                documentId = MD5Utils.encodeToString(params.getDocumentTitle());
            }
            params.setDocumentId(documentId);
            // Ink colour and width are copied only for Word documents; the Excel and presentation
            // setups have no equivalent.
            params.setInkColor(mPreparedWordParameters.getInkColor());
            params.setInkWidth(mPreparedWordParameters.getInkWidth());
            params.setWatermark(mPreparedWordParameters.getWatermark());
            params.setWatermarkColor(mPreparedWordParameters.getWatermarkColor());
            params.setDataType(mPreparedWordParameters.getDataType());
            params.setKeepOriginalName(mPreparedWordParameters.isKeepOriginalName());
            params.setScreenshotAllowed(mPreparedWordParameters.isScreenshotAllowed());

            final Context context = getContext();
            if (context != null) {
                final SharedPreferences.Editor editor = context.getSharedPreferences(getWPSPreferencesName(),
                        Context.MODE_PRIVATE).edit();
                // Clears the whole preferences file before rewriting it, so entries left over from
                // earlier sessions disappear.
                editor.clear();
                setupWPSSessionData(editor);
                setupCommonWPSDocumentParameters(mPreparedWordParameters, editor);
                editor.apply();
            }
        }
    }

    private void setupSCFParams(Params params) {
        // Creates a placeholder in the roaming directory named scf@ plus the document id plus the
        // type's suffix; for id "abc" the name is scf@abc followed by that suffix. An existing
        // file is replaced, and ConfidentialUtils writes its warning into the new one.
        try {
            final String fileName = "scf@" + params.getDocumentId() + params.getRawFileType().getSuffix();
            final File fileDir = IOUtils.getRoamingDirectory();
            final File file = new File(fileDir, fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            final PrintWriter printWriter = new PrintWriter(file);
            ConfidentialUtils.createWarning(printWriter);
            params.setDocumentLocalAddress(file.getAbsolutePath());
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }

    }

    private void setupWPSSessionData(SharedPreferences.Editor editor) {
        // Only the prepared Word parameters provide the installer URL. Without them, the
        // preferences file keeps whatever URL it already has.
        if (mPreparedWordParameters != null) {
            editor.putString("wps_app_url", mPreparedWordParameters.getWpsAppDownloadURL());
        }
    }

    private void tryOpenFileWithPersonalEditionApp() {
        // Fallback open through the non-preferred intent. An ActivityNotFoundException is captured
        // and reported through the open event, together with the session's path and raw type; a
        // successful start reports a null error.
        Context context = getContext();
        if (mParameters != null && context != null) {
            final Intent intent = createOpenIntent(mParameters, false);
            Throwable openError = null;
            try {
                if (context instanceof Activity) {
                    context.startActivity(intent);
                }
            } catch (ActivityNotFoundException exception) {
                openError = exception;
                exception.printStackTrace();
            }
            onReceiveOpenEventFromWPSApp(mParameters.getDocumentLocalAddress(),
                    mParameters.getRawFileType(), openError);
        }
    }
}
