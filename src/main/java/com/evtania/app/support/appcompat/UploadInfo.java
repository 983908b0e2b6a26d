/*
 * Read-only description of one document upload: the file to send, the target address, HTTP
 * headers, form fields, the field name for the file and an encoding flag.
 */
package com.evtania.app.support.appcompat;

import java.io.File;
import java.util.Map;

/**
 * 文档上传请求的信息，上传拦截器可以替换其中的文件、地址、请求头、表单项和文件字段名
 */
public interface UploadInfo {

    File getFile();

    String getUploadAddress();

    Map<String, String> getHttpHeaders();

    Map<String, String> getFormFields();

    String getFileUploadFieldName();

    boolean encodeURIComponent();
}
