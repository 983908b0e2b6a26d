/*
 * Entry points that create a new presentation or open one from a local path or a remote address,
 * using parameters prepared beforehand. Every overload takes the title first. Shorter overloads
 * drop the upload address, the form fields or the office version; only the local-open family has a
 * form with just title, path and office version.
 */
package com.evtania.app.support.callback;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;

/**
 * 用准备好的参数创建或打开文档的执行者，由 withParameters 返回
 */
public interface PresentationServiceExecutor {

    void createNewPresentationDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void openLocalPresentationDocument(String title, String docPath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openServerPresentationDocument(String title, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalPresentationDocument(String title, String docPath, Params.OfficeVersion officeVersion);

    void createNewPresentationDocument(String documentTitle, String uploadAddress);

    void openLocalPresentationDocument(String title, String docPath, String uploadAddress);

    void openLocalPresentationDocument(String title, String docPath);

    void openServerPresentationDocument(String title, String docRemoteAddress, String uploadAddress);

    void createNewPresentationDocument(String documentTitle);

    void openServerPresentationDocument(String title, String docRemoteAddress);
}
