/*
 * Pass-through interceptor: beforeDownload hands back the same DownloadInfo instance untouched.
 */
package com.evtania.app.support.appcompat;

/**
 * 默认的下载拦截器：原样返回下载信息
 */
public class SimpleDownloadInterceptor implements DownloadInterceptor {
    @Override
    public DownloadInfo beforeDownload(DownloadInfo source) {
        return source;
    }
}
