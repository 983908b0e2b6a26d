/*
 * Hook applied before a document upload; whatever it returns is the upload information actually
 * used.
 */
package com.evtania.app.support.appcompat;

/**
 * 上传拦截器：在文档上传之前调用，返回最终使用的上传信息
 */
public interface UploadInterceptor {
    UploadInfo beforeUpload(UploadInfo source);
}
