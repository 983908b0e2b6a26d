/*
 * Receives an upload's lifecycle from FileUploadTask: onUploadStart on the thread that called
 * start, then progress and either completion or failure, all posted to the main thread.
 */
package com.evtania.app.networking;

import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.UploadResponse;

/**
 * 文档上传任务的回调
 */
public interface UploadCallback {

    /**
     * 上传文件之前调用
     *
     * @return 实际上传的文件路径
     */
    String onUploadStart(String filePath);

    /**
     * 上传内存数据之前调用
     *
     * @return 实际上传的数据
     */
    byte[] onUploadStart(byte[] bytes);

    void onUploadProgress(float finishedKB, float totalKB, float percentage, NetworkMetrics metrics);

    void onUploadComplete(UploadResponse response);

    /**
     * httpResponseCode is 0 when an exception caused the failure rather than a server reply.
     */
    void onUploadFailed(int httpResponseCode, String httpResponseText, Throwable throwable);

    /**
     * @return 服务器回复内容的类型
     */
    ResponseType getResponseType();
}
