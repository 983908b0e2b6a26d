/*
 * Declares operations for Word, Excel and PowerPoint documents handled through the WPS app. They
 * cover creating new documents, opening local or server files, and editing the open document
 * through revisions, bookmarks, pictures and protection, then exporting and saving it. Open calls
 * come in overload families that vary the upload target (an address string or an
 * FTPUploadingConfig), optional CustomFields form fields, Params.OfficeVersion and a String view
 * mode. Other open overloads take a prepared Params instead. Queries for the page count, the
 * current page and bookmarks return void and hand their result to a callback.
 */
package com.evtania.app.support.appcompat;

import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.FTPUploadingConfig;
import com.evtania.app.support.Params;
import com.evtania.app.support.callback.ExcelServiceExecutor;
import com.evtania.app.support.callback.OnBookmarkContentRetrieved;
import com.evtania.app.support.callback.OnBookmarksRetrieved;
import com.evtania.app.support.callback.OnGetPageNumber;
import com.evtania.app.support.callback.PresentationServiceExecutor;
import com.evtania.app.support.callback.WPSExcelParametersCallback;
import com.evtania.app.support.callback.WPSPresentationParametersCallback;
import com.evtania.app.support.callback.WPSWordParametersCallback;
import com.evtania.app.support.callback.WordServiceExecutor;
import com.evtania.app.wps.WPSAppEdition;
import com.evtania.app.wps.params.DocumentProtectionType;
import com.evtania.app.wps.params.WPSActiveDocument;
import com.evtania.app.wps.params.WPSDisallowedActionList;
import com.evtania.app.wps.params.WPSExcelParameters;
import com.evtania.app.wps.params.WPSMenuBarViewDisabledList;
import com.evtania.app.wps.params.WPSMenuBarViewHiddenList;
import com.evtania.app.wps.params.WPSPresentationParameters;
import com.evtania.app.wps.params.WPSWordInterceptor;
import com.evtania.app.wps.params.WPSWordParameters;

/**
 * 通过 WPS 应用创建、打开、编辑和保存 Office 文档的接口
 */
public interface RhWPSApi {

    /**
     * Declares a plain checked Exception, as do the other document calls marked throws Exception,
     * so callers must catch or rethrow it.
     */
    void save() throws Exception;

    void acceptAllRevisions() throws Exception;

    void clearWPSPreferences();

    /**
     * The count is handed to OnGetPageNumber. getCurrentPageIndex uses the same callback type, so
     * a single shared callback object cannot tell the two results apart by type.
     */
    void countPages(OnGetPageNumber onGetPageNumber) throws Exception;

    void createNewExcelDocument(String documentTitle, String uploadAddress);

    /**
     * This overload and the next differ only in the second parameter, a String upload address
     * versus an FTPUploadingConfig. A null literal there is ambiguous and must be cast. The Word
     * and PowerPoint create families follow the same pattern.
     */
    void createNewExcelDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void createNewExcelDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields);

    void createNewPowerPointDocument(String documentTitle, String uploadAddress);

    void createNewPowerPointDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void createNewPowerPointDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields);

    void createNewWordDocument(String documentTitle, String uploadAddress);

    void createNewWordDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void createNewWordDocument(String documentTitle, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields);

    void denyAllRevision() throws Exception;

    void destroy();

    void enterRevisionMode() throws Exception;

    void exitRevisionMode() throws Exception;

    void exportImage(int pageIndex, String path) throws Exception;

    void exportPDF(String savePath) throws Exception;

    /**
     * Bookmarks are addressed by name strings here and in insertPicture, setBookmarkContent and
     * deleteBookmark. Content comes back through OnBookmarkContentRetrieved rather than as a
     * return value.
     */
    void getBookmarkContent(String bookmark, OnBookmarkContentRetrieved callback) throws Exception;

    /**
     * The bookmark list is delivered to OnBookmarksRetrieved.
     */
    void getBookmarks(OnBookmarksRetrieved callback) throws Exception;

    void getCurrentPageIndex(OnGetPageNumber onGetPageNumber) throws Exception;

    WPSExcelParameters getExcelParameters();

    WPSPresentationParameters getPresentationParameters();

    WPSDisallowedActionList getWPSDisallowedActionList();

    WPSMenuBarViewDisabledList getWPSMenuBarViewDisabledList();

    WPSMenuBarViewHiddenList getWPSMenuBarViewHiddenList();

    WPSWordParameters getWordParameters();

    void insertPicture(String bookmark, String pictureFile) throws Exception;

    /**
     * Both checks take the caller's PackageManager and one WPSAppEdition, so each edition has to
     * be checked with a separate call.
     */
    boolean isWPSAppEnabled(PackageManager packageManager, WPSAppEdition version);

    boolean isWPSAppInstalled(PackageManager packageManager, WPSAppEdition version);

    /**
     * Declares RemoteException, the Android exception for a failed cross-process call, rather than
     * Exception; getActiveDocument does the same.
     */
    void openHandSignatureView(boolean usePen) throws RemoteException;

    /**
     * In every openLocalExcelDocument overload the upload target is a String or an
     * FTPUploadingConfig and Params.OfficeVersion is required. Form fields and view mode are
     * optional, and more Excel overloads appear further down.
     */
    void openLocalExcelDocument(String docTitle, String docFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalExcelDocument(String docTitle, String docFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalExcelDocument(String docTitle, String docFilePath, FTPUploadingConfig FTPUploadingConfig, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    /**
     * openLocalWordDocument(title, path, null) matches the OfficeVersion, FTPUploadingConfig and
     * upload-address overloads at once and does not compile without a cast.
     */
    void openLocalWordDocument(String docTitle, String localFilePath, Params.OfficeVersion officeVersion);

    void openLocalWordDocument(String docTitle, String localFilePath);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields);

    void openLocalWordDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion);

    void openLocalWordDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig);

    /**
     * viewMode is a plain String in every overload that takes it.
     */
    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalWordDocument(String docTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode);

    void openServerWordDocument(String docTitle, String docRemotePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openServerWordDocument(String docTitle, String docRemotePath, String uploadAddress);

    /**
     * Takes a prepared Params in place of the title, address and upload target; the last method of
     * the interface adds CustomFields to this form.
     */
    void openServerWordDocument(Params params);

    void openServerWordDocument(String docTitle, String docRemotePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode);

    void openServerExcelDocument(String docTitle, String docRemotePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openServerExcelDocument(String docTitle, String docRemotePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    /**
     * Params form for Excel with form fields; a one-argument Params form is also declared.
     */
    void openServerExcelDocument(Params params, CustomFields formFields);

    void openServerExcelDocument(String docTitle, String docRemotePath, FTPUploadingConfig FTPUploadingConfig, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalExcelDocument(String documentTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openLocalExcelDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openServerExcelDocument(String documentTitle, String remotePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openServerExcelDocument(String documentTitle, String remotePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode);

    void openServerExcelDocument(Params params);

    void openServerExcelDocument(String title, String documentRemoteAddress, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openServerPowerPointDocument(String title, String remotePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openServerPowerPointDocument(String title, String remotePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalPowerPointDocument(String documentTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openServerPowerPointDocument(String documentTitle, String remotePath, String uploadAddress, Params.OfficeVersion officeVersion);

    void openServerPowerPointDocument(String title, String remotePath, String uploadAddress, Params.OfficeVersion officeVersion, String viewMode);

    void openServerPowerPointDocument(Params params);

    void openServerPowerPointDocument(String title, String remotePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openServerPowerPointDocument(Params params, CustomFields formFields);

    void openServerPowerPointDocument(String title, String remotePath, FTPUploadingConfig ftpUploadingConfig, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openServerWordDocument(String documentTitle, String remotePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion);

    void openServerWordDocument(String documentTitle, String remotePath, FTPUploadingConfig ftpUploadingConfig);

    void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openServerWordDocument(String docTitle, String docRemoteAddress, String docUploadingAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig FTPUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    /**
     * protectDocument takes a password and a DocumentProtectionType; unprotectDocument takes only
     * the password.
     */
    void protectDocument(String password, DocumentProtectionType protectionType) throws Exception;

    /**
     * Takes one full file path, while save() takes none.
     */
    void saveAs(String filePath) throws Exception;

    void deleteBookmark(String bookmark) throws Exception;

    void setBookmarkContent(String bookmark, String content) throws Exception;

    /**
     * Only a Word interceptor setter is declared; there is none for Excel or PowerPoint.
     */
    void setWPSWordInterceptor(WPSWordInterceptor interceptor);

    void unprotectDocument(String password) throws Exception;

    WPSActiveDocument getActiveDocument() throws RemoteException;

    /**
     * The static type of the callback argument selects one of three overloads. Each returns an
     * executor for its own document kind: WordServiceExecutor, ExcelServiceExecutor or
     * PresentationServiceExecutor.
     */
    WordServiceExecutor withParameters(WPSWordParametersCallback provider);

    ExcelServiceExecutor withParameters(WPSExcelParametersCallback provider);

    PresentationServiceExecutor withParameters(WPSPresentationParametersCallback provider);

    void openServerWordDocument(Params params, CustomFields formFields);
}
