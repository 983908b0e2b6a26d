/*
 * Downloads one URL on a new background thread with OkHttp, streaming the body into a file in the
 * cache directory or into memory. Headers, query parameters and optional form fields are collected
 * before start, and form fields turn the request into a POST. Callbacks are posted to the main
 * thread in order: start, one progress call per chunk, then complete or failed. cancel sets a
 * volatile flag and cancels the live call, and the worker checks the flag before sending and after
 * each read.
 */
package com.evtania.app.networking;

import android.os.Handler;
import android.os.Looper;

import com.evtania.app.support.CustomFieldKeyPair;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CancellationException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 从服务器下载文档。下载在后台线程进行，回调在主线程执行
 */
public class FileDownloadTask {
    /**
     * 16 KiB per read, and each chunk read produces one progress callback.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    /**
     * Null in memory mode, because the content then never reaches disk.
     */
    private final File targetFile;
    private final String downloadAddress;
    /**
     * LinkedHashMap keeps insertion order for headers, queries and form fields, and adding a key
     * again replaces its value.
     */
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> queries = new LinkedHashMap<>();
    private final Map<String, String> formFields = new LinkedHashMap<>();
    private final boolean encodeURIComponent;
    private final boolean offDisk;
    private final DownloadCallback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because cancel() runs on a different thread from download().
     */
    private volatile Call call;
    private volatile boolean cancelled;

    /**
     * @param fileName           保存到缓存目录中的文件名
     * @param downloadAddress    下载地址
     * @param headers            HTTP 请求头，可以为 null
     * @param queries            追加到地址上的查询参数，可以为 null
     * @param encodeURIComponent 是否对查询参数做 URI 组件编码
     * @param offDisk            true 时文档内容只保留在内存中，不写入文件
     * @param callback           回调
     */
    public FileDownloadTask(String fileName, String downloadAddress, CustomFields headers, CustomFields queries,
                            boolean encodeURIComponent, boolean offDisk, DownloadCallback callback) {
        // The file name is joined to the cache directory only when the content goes to disk.
        this(offDisk ? null : new File(IOUtils.cacheDirectoryPath(), fileName), downloadAddress,
                encodeURIComponent, offDisk, callback);
        if (headers != null) {
            // Entries are copied, so later changes to the CustomFields objects are not seen.
            this.headers.putAll(headers.toQueryParams());
        }
        if (queries != null) {
            this.queries.putAll(queries.toQueryParams());
        }
    }

    private FileDownloadTask(File targetFile, String downloadAddress, boolean encodeURIComponent, boolean offDisk,
                             DownloadCallback callback) {
        this.targetFile = targetFile;
        this.downloadAddress = downloadAddress;
        this.encodeURIComponent = encodeURIComponent;
        this.offDisk = offDisk;
        this.callback = callback;
    }

    /**
     * 把地址上的内容下载到指定的文件
     */
    public static FileDownloadTask simple(File targetFile, String downloadAddress, DownloadCallback callback) {
        // Uses URI component encoding and disk output, with no headers or queries unless they are
        // added later.
        return new FileDownloadTask(targetFile, downloadAddress, true, false, callback);
    }

    public void addHeader(CustomFieldKeyPair header) {
        if (header != null && header.getKey() != null) {
            // A null value is stored as an empty string, and a null key is skipped.
            headers.put(header.getKey(), header.getValue() == null ? "" : header.getValue());
        }
    }

    /**
     * 添加表单项。有表单项时以 POST 方式提交表单请求下载
     */
    public void addFormField(CustomFieldKeyPair field) {
        if (field != null && field.getKey() != null) {
            formFields.put(field.getKey(), field.getValue() == null ? "" : field.getValue());
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // The flag is set before the call is cancelled, so the worker reports the resulting
        // failure as a CancellationException.
        cancelled = true;
        // Read once into a local, so the null check and cancel act on the same call.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    /**
     * Each call starts a new thread of its own that runs download.
     */
    public void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloadTask");
        worker.start();
    }

    private void download() {
        // Posted before the request is built, so onDownloadStart always precedes any failure
        // callback on the main thread.
        post(new Runnable() {
            @Override
            public void run() {
                callback.onDownloadStart();
            }
        });
        try {
            Request.Builder builder = new Request.Builder()
                    .url(HttpUrls.build(downloadAddress, queries, encodeURIComponent));
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            // An empty form leaves the request as GET.
            if (!formFields.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> field : formFields.entrySet()) {
                    form.add(field.getKey(), field.getValue());
                }
                builder.post(form.build());
            }
            RhLogger.netlog("下载: " + downloadAddress);
            // A cancel before this point means the request is never sent.
            if (cancelled) {
                throw new CancellationException("下载已取消");
            }
            // A cancel that lands between the check above and this assignment sees call as null,
            // but the flag still stops the loop after the first chunk.
            call = NativesNetworking.client().newCall(builder.build());
            try (Response response = call.execute()) {
                // Any status outside 200 to 299 fails with the code and message.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                ResponseBody body = response.body();
                if (body == null) {
                    throw new IOException("服务器没有返回内容");
                }
                // -1 when the server sends no length, and progress then reports indeterminate.
                final long total = body.contentLength();
                final long startTime = System.currentTimeMillis();
                ByteArrayOutputStream memory = offDisk ? new ByteArrayOutputStream() : null;
                // Parent directories are made before FileOutputStream opens the file.
                if (targetFile != null && targetFile.getParentFile() != null) {
                    targetFile.getParentFile().mkdirs();
                }
                long read = 0;
                // Both streams close when the loop ends or throws. Closing a ByteArrayOutputStream
                // has no effect, so memory stays readable afterwards.
                try (InputStream in = body.byteStream();
                     OutputStream out = offDisk ? memory : new FileOutputStream(targetFile)) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        // Checked after each read, so a cancel takes effect within one chunk.
                        if (cancelled) {
                            throw new CancellationException("下载已取消");
                        }
                        out.write(buffer, 0, len);
                        read += len;
                        // Copied into finals because the posted Runnable captures them while read
                        // keeps changing.
                        final long current = read;
                        // Pairs the bytes so far with the milliseconds since the body started
                        // streaming.
                        final NetworkMetrics metrics = new NetworkMetrics(current, System.currentTimeMillis() - startTime);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                // For example, after 3 chunks of 16384 bytes with a total of
                                // 100000, current is 49152 and indeterminate is false.
                                callback.onDownloadProgress(current, total, metrics, total <= 0);
                            }
                        });
                    }
                }
                // Taken after the streams close, so every written byte is included.
                final byte[] bytes = offDisk ? memory.toByteArray() : null;
                // Formatted while the response is still open.
                final String headersText = HttpUrls.headersText(response.headers());
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDownloadComplete(offDisk, targetFile, bytes, headersText);
                    }
                });
            }
        } catch (final Throwable error) {
            // Once cancel has been called, any failure, such as the IOException OkHttp raises for
            // a cancelled call, is reported as CancellationException so callers can tell a user
            // cancel apart.
            final Throwable reported = cancelled && !(error instanceof CancellationException)
                    ? new CancellationException("下载已取消") : error;
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onDownloadFailed(reported);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        // All callbacks go through one main-looper handler, which keeps them in posting order.
        mainHandler.post(runnable);
    }

    /**
     * 下载任务的回调，在主线程执行
     */
    public interface DownloadCallback {

        void onDownloadStart();

        /**
         * @param indeterminate 总长度未知时为 true
         */
        void onDownloadProgress(long currentSize, long totalSize, NetworkMetrics metrics, boolean indeterminate);

        /**
         * @param offDisk         文档内容是否只在内存中（此时 file 为 null，内容在 bytes 中）
         * @param file            下载得到的文件
         * @param bytes           内存中的文档内容
         * @param responseHeaders 服务器回复的 HTTP 头，每行一项 "名称: 值"
         */
        void onDownloadComplete(boolean offDisk, File file, byte[] bytes, String responseHeaders);

        /**
         * Receives CancellationException after a cancel; otherwise it receives the original error,
         * including any RuntimeException or Error from the worker.
         */
        void onDownloadFailed(Throwable error);
    }
}
