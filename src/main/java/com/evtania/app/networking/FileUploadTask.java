/*
 * Uploads one document, either a local file or an in-memory byte array, as a multipart form POST
 * on a background thread, and reports back through UploadCallback. start asks the callback on the
 * calling thread which path or bytes to send. upload then builds the form fields, file part and
 * headers, and runs the call synchronously on the shared client from NativesNetworking.
 * progressBody streams the content in chunks and posts progress after each one; completion and
 * failure are also posted through mainHandler, so those callbacks run on the main thread. cancel
 * may come from any thread: it sets a flag that is polled before the call and after each chunk,
 * and cancels the call once it exists.
 */
package com.evtania.app.networking;

import android.os.Handler;
import android.os.Looper;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.utils.IOUtils;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CancellationException;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * 以 multipart/form-data 表单把文档上传到服务器。上传在后台线程进行，回调在主线程执行
 */
public class FileUploadTask {
    /**
     * Largest read from the source per loop in writeTo, so one progress update follows each read
     * of up to 16 KiB.
     */
    private static final int BUFFER_SIZE = 16 * 1024;

    private final String documentTitle;
    private final byte[] contentBytes;
    /**
     * When non-null, the file path is used and contentBytes is ignored, even if both are set.
     */
    private final String filePath;
    private final String uploadAddress;
    private final CustomFields formFields;
    private final CustomFields headers;
    private final String fileFieldName;
    /**
     * Used twice: Uri.encode on each form value, and passed to HttpUrls.build for the address,
     * where it changes nothing because no queries are passed.
     */
    private final boolean encodeURIComponent;
    private final UploadCallback callback;
    /**
     * Bound to the main looper; every progress, completion and failure callback goes through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the upload thread just before execute and read by cancel on another thread; null
     * until then.
     */
    private volatile Call call;
    /**
     * Once true it stays true; polled before the call is created and after each chunk is read.
     */
    private volatile boolean cancelled;

    /**
     * @param documentTitle      文档标题，用作上传文件名（没有后缀时取本地文件的后缀）
     * @param contentBytes       内存中的文档内容，filePath 为 null 时上传它
     * @param filePath           要上传的本地文件
     * @param uploadAddress      上传地址
     * @param formFields         表单项，可以为 null
     * @param headers            HTTP 请求头，可以为 null
     * @param fileFieldName      表单中文件字段的名称
     * @param encodeURIComponent 是否对表单项做 URI 组件编码
     * @param callback           回调
     */
    public FileUploadTask(String documentTitle, byte[] contentBytes, String filePath, String uploadAddress,
                          CustomFields formFields, CustomFields headers, String fileFieldName,
                          boolean encodeURIComponent, UploadCallback callback) {
        this.documentTitle = documentTitle;
        this.contentBytes = contentBytes;
        this.filePath = filePath;
        this.uploadAddress = uploadAddress;
        this.formFields = formFields;
        this.headers = headers;
        this.fileFieldName = fileFieldName;
        this.encodeURIComponent = encodeURIComponent;
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        // The flag is set first, so a cancel that arrives before call is assigned still stops the
        // upload at the next chunk in writeTo.
        cancelled = true;
        Call c = call;
        if (c != null) {
            // Cancelling the running call makes execute or the body write throw, which reaches
            // onUploadFailed with code 0.
            c.cancel();
        }
    }

    /**
     * 在调用线程上通知 onUploadStart，然后在后台线程上传
     */
    public void start() {
        // Runs on the caller's thread; a null return keeps the original path (see upload).
        final String path = filePath != null ? callback.onUploadStart(filePath) : null;
        // Asked only when there is no path and contentBytes is non-null, so at most one
        // onUploadStart variant runs.
        final byte[] data = filePath == null && contentBytes != null ? callback.onUploadStart(contentBytes) : null;
        // One plain thread per upload; nothing joins it, and its outcome is seen only through the
        // callback.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(path, data);
            }
        }, "FileUploadTask").start();
    }

    private void upload(String path, byte[] data) {
        try {
            final RequestBody filePart;
            final String fileName;
            if (filePath != null) {
                // path is the callback's replacement; a null from onUploadStart falls back to
                // filePath.
                final File file = new File(path == null ? filePath : path);
                // A missing path or a directory fails here as an IOException, which is reported
                // with code 0.
                if (!file.isFile()) {
                    throw new IOException("要上传的文件不存在: " + file.getAbsolutePath());
                }
                fileName = uploadFileName(file.getName());
                // The file size at this moment becomes the part's Content-Length.
                filePart = progressBody(file.length(), new SourceFactory() {
                    @Override
                    public Source open() throws IOException {
                        return Okio.source(file);
                    }
                }, IOUtils.getMimeType(file.getAbsolutePath()));
            } else if (contentBytes != null) {
                // A null from onUploadStart sends contentBytes unchanged.
                final byte[] bytes = data == null ? contentBytes : data;
                // No local name means no suffix: the title as given, or "document" when the title
                // is blank.
                fileName = uploadFileName(null);
                filePart = progressBody(bytes.length, new SourceFactory() {
                    @Override
                    public Source open() {
                        return Okio.source(new java.io.ByteArrayInputStream(bytes));
                    }
                }, null);
            } else {
                // Reached only when filePath and contentBytes are both null, in which case
                // onUploadStart was never called.
                throw new IOException("没有要上传的文档内容");
            }
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (formFields != null) {
                // Form fields are added before the file part, so they come first in the body; a
                // null value is sent as an empty string. Uri.encode percent-encodes reserved
                // characters, e.g. "a b" becomes "a%20b".
                for (Map.Entry<String, String> field : formFields.toQueryParams().entrySet()) {
                    String value = field.getValue() == null ? "" : field.getValue();
                    multipart.addFormDataPart(field.getKey(),
                            encodeURIComponent ? android.net.Uri.encode(value) : value);
                }
            }
            multipart.addFormDataPart(fileFieldName == null ? "file" : fileFieldName, fileName, filePart);
            // HttpUrl.get throws IllegalArgumentException on a malformed address, which the outer
            // catch turns into onUploadFailed.
            Request.Builder builder = new Request.Builder()
                    .url(HttpUrls.build(uploadAddress, null, encodeURIComponent))
                    .post(multipart.build());
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.toQueryParams().entrySet()) {
                    // header() replaces an earlier value with the same name (names compare
                    // case-insensitively), so only one survives.
                    builder.header(header.getKey(), header.getValue() == null ? "" : header.getValue());
                }
            }
            RhLogger.netlog("上传: " + uploadAddress);
            // This is the last check before the request exists; after it, cancellation relies on
            // call.cancel and the per-chunk check.
            if (cancelled) {
                throw new CancellationException("上传已取消");
            }
            call = NativesNetworking.client().newCall(builder.build());
            // This thread blocks through the body write and the response, and try-with-resources
            // closes the response on every path.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // The whole body is read into a string here, off the main thread, before anything
                // is posted; a missing body reads as empty.
                final String text = body == null ? "" : body.string();
                final int code = response.code();
                // isSuccessful means a 2xx code; any other code goes to onUploadFailed with that
                // code and the body text.
                if (response.isSuccessful()) {
                    final UploadResponse uploadResponse = new UploadResponse(code, text,
                            response.headers().toMultimap(), callback.getResponseType());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadComplete(uploadResponse);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadFailed(code, text, new IOException("HTTP " + code));
                        }
                    });
                }
            }
        } catch (final Throwable error) {
            // Anything thrown above, including cancellation and runtime errors, ends here and is
            // reported with code 0 and the throwable's message, which may be null.
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onUploadFailed(0, error.getMessage(), error);
                }
            });
        }
    }

    /**
     * Builds the part's file name. The suffix starts at the last dot, but only when that dot is
     * not the first character: "scan.v2.pdf" gives ".pdf", while ".hidden" gives none. A title
     * containing any dot is used as is, so "Q3" with "scan.pdf" gives "Q3.pdf", but "v1.2" stays
     * "v1.2".
     */
    private String uploadFileName(String localName) {
        String suffix = "";
        if (localName != null && localName.lastIndexOf('.') > 0) {
            suffix = localName.substring(localName.lastIndexOf('.'));
        }
        if (documentTitle == null || documentTitle.trim().isEmpty()) {
            return localName == null ? "document" + suffix : localName;
        }
        return documentTitle.contains(".") ? documentTitle : documentTitle + suffix;
    }

    /**
     * Each call opens a fresh Source, so every writeTo starts reading from the first byte.
     */
    private interface SourceFactory {
        Source open() throws IOException;
    }

    /**
     * 写出请求体时报告上传进度
     */
    private RequestBody progressBody(final long length, final SourceFactory factory, final String mimeType) {
        // Length is fixed at construction; the written count and the percentage follow the bytes
        // actually read.
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                // A null mimeType, which the byte branch always passes, falls back to
                // application/octet-stream.
                return MediaType.parse(mimeType == null ? "application/octet-stream" : mimeType);
            }

            @Override
            public long contentLength() {
                return length;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // Resets on each writeTo, so NetworkMetrics covers the elapsed time of this write
                // only.
                long startTime = System.currentTimeMillis();
                long written = 0;
                okio.Buffer buffer = new okio.Buffer();
                try (Source source = factory.open()) {
                    long read;
                    while ((read = source.read(buffer, BUFFER_SIZE)) != -1) {
                        if (cancelled) {
                            // Checked after a read and before it is written, so the chunk just
                            // read is dropped; the CancellationException travels as the cause of
                            // an IOException.
                            throw new IOException(new CancellationException("上传已取消"));
                        }
                        sink.write(buffer, read);
                        written += read;
                        final float finishedKB = written / 1024f;
                        final float totalKB = length / 1024f;
                        // Example: length 40960 after a first read of 16384 gives finishedKB 16,
                        // totalKB 40 and percentage 40. A length of zero or less reports 0 instead
                        // of an infinite or NaN value.
                        final float percentage = length <= 0 ? 0f : written * 100f / length;
                        final NetworkMetrics metrics = new NetworkMetrics(written, System.currentTimeMillis() - startTime);
                        // One post per chunk; the values are final copies, so each queued Runnable
                        // reports its own snapshot.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onUploadProgress(finishedKB, totalKB, percentage, metrics);
                            }
                        });
                    }
                }
            }
        };
    }

    private void post(Runnable runnable) {
        // Returns at once and does not check cancelled, so callbacks queued before a cancel still
        // run.
        mainHandler.post(runnable);
    }
}
