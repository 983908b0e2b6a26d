/*
 * Entry points that create a new word-processing document or open one from a local path or a
 * remote address. Besides an HTTP upload address with form fields, some overloads take an
 * FTPUploadingConfig instead. Some also take a view mode string, and one server overload takes a
 * complete Params object. Shorter overloads leave out the upload target, the office version or the
 * view mode.
 */
package com.evtania.app.support.callback;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.FTPUploadingConfig;
import com.evtania.app.support.Params;

/**
 * 用准备好的参数创建或打开文档的执行者，由 withParameters 返回
 */
public interface WordServiceExecutor {

    void createNewWordDocument(String documentTitle, String uploadAddress);

    void createNewWordDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    /**
     * FTP variant: an FTPUploadingConfig replaces the upload address and form fields, so the two
     * upload styles are separate overloads rather than optional arguments.
     */
    void openLocalWordDocument(String docTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    void openLocalWordDocument(String docTitle, String localFilePath, Params.OfficeVersion officeVersion);

    void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig ftpUploadingConfig, Params.OfficeVersion officeVersion, String viewMode);

    /**
     * Takes every setting in one Params object instead of separate arguments.
     */
    void openServerWordDocument(Params params);

    /**
     * The same as the server overload above, plus a view mode string.
     */
    void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion, String viewMode);

    void createNewWordDocument(String documentTitle);

    void openLocalWordDocument(String docTitle, String localFilePath, String uploadAddress);

    void openLocalWordDocument(String docTitle, String localFilePath, FTPUploadingConfig ftpUploadingConfig);

    void openLocalWordDocument(String docTitle, String localFilePath);

    void openServerWordDocument(String docTitle, String docRemoteAddress);

    void openServerWordDocument(String docTitle, String docRemoteAddress, String uploadAddress);

    /**
     * The shortest FTP overload for a remote document, without office version or view mode.
     */
    void openServerWordDocument(String docTitle, String docRemoteAddress, FTPUploadingConfig ftpUploadingConfig);
}
