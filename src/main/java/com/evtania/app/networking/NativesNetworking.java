/*
 * Holds one lazily built OkHttp client, shared by download and upload tasks and guarded by the
 * class lock. Unloading cancels its calls and drops it, so the next use builds a fresh client.
 */
package com.evtania.app.networking;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * SDK 网络组件的加载与释放：文档下载、上传任务共用的 HTTP 客户端
 */
public class NativesNetworking {
    private static OkHttpClient sClient;

    public static synchronized void loadNetTools() {
        if (sClient == null) {
            sClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
    }

    public static synchronized void unloadNetTools() {
        if (sClient != null) {
            // cancelAll stops queued and running calls, so any blocked execute throws.
            sClient.dispatcher().cancelAll();
            sClient.connectionPool().evictAll();
            sClient = null;
        }
    }

    /**
     * @return 共用的 HTTP 客户端，尚未加载时先加载
     */
    static synchronized OkHttpClient client() {
        if (sClient == null) {
            loadNetTools();
        }
        return sClient;
    }
}
