/*
 * Callback through which the sign-server panel asks for its list of stamps.
 */
package com.evtania.app.pdf.viewer.api;

/**
 * 使用签章服务器印章的面板：请求可选的印章列表
 */
public interface SignServerDialogApi {

    void onStampListRequest();
}
