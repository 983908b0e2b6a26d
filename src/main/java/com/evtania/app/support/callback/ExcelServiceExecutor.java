/*
 * Entry points that create a new spreadsheet or open one from a local path or a remote address,
 * using parameters prepared beforehand. Every overload takes the document title first. Shorter
 * overloads leave out the upload address, the form fields or the office version.
 */
package com.evtania.app.support.callback;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;

/**
 * 用准备好的参数创建或打开文档的执行者，由 withParameters 返回
 */
public interface ExcelServiceExecutor {

    void createNewExcelDocument(String documentTitle, String uploadAddress);

    void createNewExcelDocument(String documentTitle, String uploadAddress, CustomFields formFields);

    void openLocalExcelDocument(String title, String docPath, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void openLocalExcelDocument(String title, String docPath, Params.OfficeVersion officeVersion);

    void openServerExcelDocument(String title, String docRemoteAddress, String uploadAddress, CustomFields formFields, Params.OfficeVersion officeVersion);

    void createNewExcelDocument(String documentTitle);

    void openLocalExcelDocument(String title, String docPath, String uploadAddress);

    void openLocalExcelDocument(String title, String docPath);

    void openServerExcelDocument(String title, String docRemoteAddress);

    void openServerExcelDocument(String title, String docRemoteAddress, String uploadAddress);
}
