/*
 * Lets a hook swap the request details before a download starts.
 */
package com.evtania.app.support.appcompat;

/**
 * 下载拦截器：在文档下载之前调用，返回最终使用的下载信息
 */
public interface DownloadInterceptor {
    /**
     * Receives the current request info and returns the info the download will use.
     */
    DownloadInfo beforeDownload(DownloadInfo source);
}
