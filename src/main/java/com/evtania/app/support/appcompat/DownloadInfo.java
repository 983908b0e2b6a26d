/*
 * Describes a pending download request that an interceptor can replace.
 */
package com.evtania.app.support.appcompat;

import java.util.Map;

/**
 * 文档下载请求的信息，下载拦截器可以替换其中的地址、请求头和查询参数
 */
public interface DownloadInfo {

    String getDownloadAddress();

    Map<String, String> getHttpHeaders();

    /**
     * Returns the query parameters to add to the download address.
     */
    Map<String, String> getQueryParameters();

    /**
     * @return 是否对地址中的 URI 组件做编码
     */
    boolean encodeURIComponent();
}
