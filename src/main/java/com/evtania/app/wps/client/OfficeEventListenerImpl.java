/*
 * Serves the host's Binder callbacks: permission and view queries are answered from a private
 * preferences file, and document bytes are supplied on open and taken on save. An "scf@" file is
 * looked up by ID as a DocumentSession and downloaded over HTTP. It is decoded through a matching
 * DocumentDataProvider when its data type is ENCRYPTED_STREAM, then written to the host's stream;
 * other files are copied from and to disk. The documentSession field is set by onOpenFile, read by
 * onSaveFile and cleared by onCloseFile, so the session save path needs a prior open. Progress and
 * failures are posted as internal messages.
 */
package com.evtania.app.wps.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;

import cn.wps.moffice.client.ActionType;
import cn.wps.moffice.client.AllowChangeCallBack;
import cn.wps.moffice.client.OfficeEventListener;
import cn.wps.moffice.client.OfficeInputStream;
import cn.wps.moffice.client.OfficeOutputStream;
import cn.wps.moffice.client.ViewType;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.DocumentDataProvider;
import com.evtania.app.support.appcompat.DocumentSession;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.utils.ConfidentialUtils;
import com.evtania.app.utils.DocumentDataProviderUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

public class OfficeEventListenerImpl extends OfficeEventListener.Stub {
    public static final String TAG = "示例应用";

    /**
     * Chunk size of 16 KiB for local file copies and for reads from the host's input stream; the
     * HTTP download loop uses its own 8192-byte buffer.
     */
    private static final int BUFFER_SIZE = 1024 * 16;
    /**
     * Session of the last "scf@" open; null before any open, after onCloseFile, and when that
     * lookup found no single match.
     */
    private DocumentSession documentSession;
    protected MOfficeClientService service;
    /**
     * Posts every event message this class sends, each under an "InternalEvent." name with the
     * service passed along.
     */
    private InternalMessagePoster poster = new InternalMessagePoster();

    public OfficeEventListenerImpl(MOfficeClientService service) {
        this.service = service;
    }

    /**
     * WPS传入菜单的id请求Office是否允许功能
     */
    @Override
    public boolean isActionAllowed(String packageName, ActionType actionType)
            throws RemoteException {
        // Inverts the stored flag: with no key set, the default false yields true, so an action is
        // allowed unless its "Disallow_<enum name>" flag is stored as true.
        return !getPreference("Disallow_"+ actionType.name(), false);
    }

    /**
     * WPS传入标签Id请求Office是否禁用标签
     */
    @Override
    public boolean isViewForbidden(String packageName, ViewType viewType)
            throws RemoteException {
        // Forbidden only when "Disabled_<view name>" is stored true; an absent key means not
        // forbidden, and the result is also logged.
        boolean isViewForbidden = getPreference("Disabled_"+viewType.name(), false);
        RhLogger.e(viewType.name()+" isViewForbidden: "+isViewForbidden);
        return isViewForbidden;
    }

    /**
     * WPS传入标签Id请求Office是否隐藏标签
     */
    @Override
    public boolean isViewInVisible(String packageName, ViewType viewType)
            throws RemoteException {
        // Same scheme with the "Hidden_" prefix; an absent key keeps the view visible.
        boolean isViewInVisible = getPreference("Hidden_"+viewType.name(), false);
        RhLogger.e(viewType.name()+" isViewInVisible: "+isViewInVisible);
        return isViewInVisible;
    }

    @Override
    public String getMenuText(String packageName, String packageURI)
            throws RemoteException {
        return null;
    }

    /**
     * 打开文档。文件名以 scf@ 开头时，按文件 ID 查询文档会话，从服务器下载内容后写入输出流；
     * 否则读取本地文件。
     *
     * @param filePath     待打开的文件路径
     * @param outputStream 接收文档内容的输出流
     * @return 读取本地文件失败时为 -1，否则为 0
     * @throws RemoteException
     */
    @Override
    public int onOpenFile(String filePath, OfficeOutputStream outputStream) throws RemoteException {
        // Only the last path segment is tested for the prefix, so the directory plays no part.
        final File file = new File(filePath);
        final String sc = "scf@";
        String fileName = file.getName();
        if (fileName.startsWith(sc)) {
            final String fileIdWithExt = fileName.substring(sc.length());
            final int lastDotPos = fileIdWithExt.lastIndexOf(".");
            final String fileId = fileIdWithExt.substring(0, lastDotPos);

            // Kept in the field so a later onSaveFile of the same file can take the session path;
            // the query gives null unless exactly one row matches.
            documentSession = queryDocumentSession(fileId);

            // The open event is posted whether or not a session was found, so it also precedes the
            // "invalid protocol" failure below.
            onSCFOpen();

            if (documentSession != null) {
                // The local file is deleted before downloading; on this path the content comes
                // only from the server.
                file.delete();
                final String serverPath = documentSession.getServerPath();
                final String dataType = documentSession.getDataType();
                // Decoding applies only when the stored data type string equals the
                // ENCRYPTED_STREAM constant name exactly.
                final boolean encryptedStream = Params.DataType.ENCRYPTED_STREAM.name().equals(dataType);
                long lastReportTime;
                HttpURLConnection conn = null;

                try {
                    onSCFDownloadStart(serverPath);

                    conn = (HttpURLConnection) new URL(serverPath).openConnection();
                    conn.setRequestMethod("GET");
                    conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                    conn.setRequestProperty("charset", "UTF-8");
                    conn.setDoInput(true);
                    conn.connect();
                    int resCode = conn.getResponseCode();
                    long len, total = 0;

                    // Only 2xx codes proceed; any other code posts a download failure with the
                    // server's reason phrase, and the method still returns 0.
                    if (resCode >= 200 && resCode < 300) {
                        len = conn.getContentLength();

                        // getContentLength returns -1 when the length is unknown, so responses
                        // without a usable Content-Length are rejected along with empty ones; the
                        // host stream is closed and 0 returned, as on success.
                        if (len < 1) {
                            String msg = "download error: contentLength = " + len;
                            onSCFDownloadFailed(file, msg);
                            outputStream.close();
                            return 0;
                        }

                        DocumentDataProvider provider = null;
                        if (encryptedStream) {
                            // Unlike the save path, provider selection here can also use the
                            // response headers.
                            provider = findDataProvider(documentSession.getServerPath(), null, conn.getHeaderFields());
                            if (provider == null) {
                                onSCFDownloadFailed(file, "没有匹配的 DocumentDataProvider");
                                outputStream.close();
                                return 0;
                            }
                        }

                        InputStream is = conn.getInputStream();
                        byte[] buf = new byte[8192];
                        int i;
                        lastReportTime = System.currentTimeMillis();

                        // The whole body is buffered in memory before decoding, and nothing
                        // reaches the host until the download ends.
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        while ((i = is.read(buf)) != -1) {
                            bos.write(buf, 0, i);
                            total += i;
                            // Progress is throttled to at most one event per 20 ms of reading; the
                            // unconditional call after the loop reports the final total.
                            if (System.currentTimeMillis() - lastReportTime > 20) {
                                onSCFDownloadProgress(total, len);
                                lastReportTime = System.currentTimeMillis();
                            }
                        }

                        conn.disconnect();

                        byte[] originBytes = bos.toByteArray();
                        byte[] destBytes = originBytes;

                        // <------------------------ decode
                        if (encryptedStream) {
                            // Decoding runs over the complete buffered bytes; without encryption
                            // the raw bytes pass through unchanged.
                            ByteArrayInputStream fIn = new ByteArrayInputStream(originBytes);
                            ByteArrayOutputStream fOut = new ByteArrayOutputStream();
                            DocumentDataProviderUtils.decode(provider, fIn, fOut);
                            destBytes = fOut.toByteArray();
                        }

                        // Everything goes to the host in a single write followed by close.
                        outputStream.write(destBytes, 0, destBytes.length);

                        outputStream.close();

                        // On success the final progress event comes first; total equals len when
                        // the server sent exactly Content-Length bytes. Then come download
                        // complete with the session's file type and opened with its raw file type.
                        onSCFDownloadProgress(total, len);
                        onSCFDownloadComplete(documentSession.getFileType());
                        onSCFOpened();

                    } else {
                        String reason = conn.getResponseMessage();
                        conn.disconnect();
                        onSCFDownloadFailed(file, reason);
                    }

                } catch (Exception e) {
                    // Any exception from connecting, reading, decoding or the host stream lands
                    // here; the failure event carries the original path, and execution falls
                    // through to return 0.
                    onSCFOpenFailed(filePath, e);
                    outputStream.close();
                } finally {
                    if (conn != null) {
                        // This disconnect also covers exceptions thrown before the explicit
                        // disconnect calls.
                        conn.disconnect();
                    }
                }

            } else {
                // With no matching session, the local file is still read and sent to the host, yet
                // a failure is posted; the read result is ignored and 0 returned.
                defaultReadFileContent(file, outputStream);
                onSCFDownloadFailed(file, "invalid protocol");
            }

        } else {
            return defaultReadFileContent(file, outputStream);
        }

        return 0;
    }

    /**
     * 保存文档。文件名以 scf@ 开头且存在文档会话时，在目标文件中写入警告内容，
     * 并把文档数据读入内存交给后台任务；否则直接写入目标文件。
     *
     * @param officeInputStream 数据流提供类
     * @param filePath          目标文件路径
     * @return 0 成功，-1 失败
     * @throws RemoteException
     */
    @Override
    public int onSaveFile(final OfficeInputStream officeInputStream, String filePath) throws RemoteException {

        // A null host stream fails at once with -1, before any file is touched.
        if (officeInputStream == null) {
            return -1;
        }
        File file = new File(filePath);
        if (file.getName().startsWith("scf@")) {
            // The session path needs a session left by onOpenFile and a non-null service;
            // otherwise the content is written straight to filePath.
            if (documentSession != null && service != null) {
                try {
                    if (file.exists()) {
                        file.delete();
                    }
                    // The target file is recreated holding only warning text from
                    // ConfidentialUtils, so document content is not written to disk here. An
                    // IOException is only printed, and the save continues.
                    file.createNewFile();
                    ConfidentialUtils.createWarning(new PrintWriter(file));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // null means reading or encoding threw, and gives -1. An empty array skips the
                // upload yet still returns 0; it comes back when no provider matched or the host
                // sent no bytes.
                byte[] contentBytes = writeContentToMemory(officeInputStream, documentSession);
                if (contentBytes == null) {
                    return -1;
                }
                if (contentBytes != null && contentBytes.length > 0) {
                    // The upload runs on an AsyncTask, so 0 is returned before it finishes.
                    new UploadConfidentialDocumentTask(service.getApplicationContext(), documentSession)
                            .execute(contentBytes);
                }

            } else {
                return defaultWriteFileContent(officeInputStream, filePath);
            }
        } else {
            return defaultWriteFileContent(officeInputStream, filePath);
        }

        return 0;
    }

    @Override
    public CharSequence getText() throws RemoteException {
        return null;
    }

    @Override
    public int invoke(String packageName, String packageUri)
            throws RemoteException {
        return 0;
    }

    @Override
    public boolean isValidPackage(String packageName, String packageUri)
            throws RemoteException {
        return false;
    }

    @Override
    public void onMenuAtion(String packageName, String packageUri)
            throws RemoteException {

    }

    @Override
    public int printFileSave(String packageName, String packageUri)
            throws RemoteException {
        return 0;
    }

    @Override
    public void setAllowChangeCallBack(AllowChangeCallBack allowChangeCallBack)
            throws RemoteException {

    }

    @Override
    public void setText(CharSequence text) throws RemoteException {

    }

    @Override
    public boolean hasText() throws RemoteException {
        return false;
    }

    @Override
    public int onCloseFile() throws RemoteException {
        RhLogger.d("服务接口关闭文档");
        // After close, an "scf@" save falls back to a direct write until another open finds a
        // session.
        documentSession = null;
        return 0;
    }

    /**
     * Copies the file to the host in 16 KiB chunks until read returns -1 or 0 and returns -1 on
     * IOException. The host writer is closed in finally on every outcome, and a failing second
     * close of fi is ignored.
     */
    private int defaultReadFileContent(File file, OfficeOutputStream writer) throws RemoteException {
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        FileInputStream fi = null;
        try {
            fi = new FileInputStream(file);
            while ((len = fi.read(buf)) > 0) {
                writer.write(buf, 0, len);
            }
            fi.close();
        } catch (IOException e) {
            return -1;
        } finally {
            if (fi != null) {
                try {
                    fi.close();
                } catch (IOException ignored) {
                }
            }
            writer.close();
        }
        return 0;
    }

    private int defaultWriteFileContent(OfficeInputStream inputStream, String filePath) throws RemoteException {
        FileOutputStream fileOutputStream = null;
        try {
            byte[] dataBufferArr = new byte[BUFFER_SIZE];
            fileOutputStream = new FileOutputStream(filePath);
            int[] length = new int[1];
            // read reports the chunk size through length[0]; the loop ends on a negative return or
            // a zero-length chunk.
            while (inputStream.read(dataBufferArr, length) >= 0 && length[0] > 0) {
                fileOutputStream.write(dataBufferArr, 0, length[0]);
            }
            fileOutputStream.close();
        } catch (Exception e) {
            // Any exception, including a RemoteException from the host stream, gives -1; the host
            // stream is closed in finally either way.
            return -1;
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ignored) {
                }
            }
            inputStream.close();
        }

        return 0;
    }

    /**
     * Reads the host stream fully into memory and encodes it when the session's data type is
     * ENCRYPTED_STREAM. If no provider matches, it posts an upload failure with code 2 and returns
     * an empty array. It returns null if reading or encoding throws, and the bytes otherwise.
     */
    private byte[] writeContentToMemory(OfficeInputStream inputStream, DocumentSession documentSession) throws RemoteException {
        byte[] contentBytes = new byte[0];
        final String dataType = documentSession.getDataType();
        final boolean encryptedStream = Params.DataType.ENCRYPTED_STREAM.name().equals(dataType);
        DocumentDataProvider provider = null;

        if (encryptedStream) {
            // The save path has no response headers, so selection uses only the server path.
            provider = findDataProvider(documentSession.getServerPath(), null, null);
            if (provider == null) {
                onSCFUploadFailed(documentSession.getUploadUrl(), "上传文档失败，没有匹配的 DocumentDataProvider", 2);
                return contentBytes;
            }
        }

        try {
            byte[] dataBufferArr = new byte[BUFFER_SIZE];
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

            int[] length = new int[1];

            while (inputStream.read(dataBufferArr, length) >= 0 && length[0] > 0) {
                byteArrayOutputStream.write(dataBufferArr, 0, length[0]);
            }
            contentBytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();

            if (encryptedStream) {

                // encode
                ByteArrayInputStream fIn = new ByteArrayInputStream(contentBytes);
                ByteArrayOutputStream fOut = new ByteArrayOutputStream();
                DocumentDataProviderUtils.encode(provider, fIn, fOut);

                contentBytes = fOut.toByteArray();
            }

        } catch (Exception e) {
            e.printStackTrace();
            contentBytes = null;
        } finally {
            inputStream.close();
        }

        return contentBytes;
    }

    /**
     * Names the document by a fixed in-memory label, since no local file holds the content, and
     * carries the session's upload URL.
     */
    private void onSCFUploadFailed(String uploadUrl, String message, int code) {
        if (service != null) {
            final Bundle payload = new Bundle();
            payload.putString("DocumentFile", "内存数据(in-memory byte[])");
            payload.putString("DocumentURL", uploadUrl);
            payload.putString("MessageText", message);
            payload.putInt("StatusCode", code);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFUploadFailedEvent", payload);
        }
    }

    /**
     * Instantiates each class listed by queryEncryptedDocumentProviders through its no-argument
     * constructor and returns the first one that accepts. isAssignableFor is always asked with
     * ENCRYPTED_STREAM and the DOWNLOAD callback type, even on the save path. Any exception, such
     * as a failed instantiation or a null service, ends the search with null, as does an empty or
     * null list.
     */
    private DocumentDataProvider findDataProvider(String serverPath, CustomFields customFields, Map<String, List<String>> headerFields) {
        try {
            Context context = service.getApplicationContext();
            List list = DocumentDataProviderUtils.queryEncryptedDocumentProviders(context);

            if (list != null && !list.isEmpty()) {
                for (Object clz : list) {
                    DocumentDataProvider provider = (DocumentDataProvider) ((Class<?>) clz).newInstance();
                    if (provider.isAssignableFor(serverPath
                            , customFields != null ? customFields.toQueryParams() : null
                            , headerFields
                            , Params.DataType.ENCRYPTED_STREAM
                            , DocumentDataProvider.CallbackType.DOWNLOAD
                    )) {
                        return provider;
                    }
                }
            }

        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Falls back to UNKNOWN when no session is held.
     */
    private Params.RawFileType getDocumentRawFileType() {
        return documentSession != null ? documentSession.getRawFileType() : Params.RawFileType.UNKNOWN;
    }

    private boolean getPreference(String key, boolean defVal) {
        // service is dereferenced without a check here, so it must be non-null; flags come from
        // one fixed private preferences file.
        SharedPreferences sharedPreferences = service.getSharedPreferences("rh_mosdk_session_preferences", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defVal);
    }

    /**
     * Like every on* helper here, posts nothing when service is null.
     */
    private void onSCFDownloadComplete(String documentType) {
        if (service != null) {
            final Bundle data = new Bundle();
            data.putString("DocumentType", documentType);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFDownloadCompleteEvent", data);
        }
    }

    private void onSCFDownloadFailed(File file, String message) {
        if (service != null) {
            final Bundle data = new Bundle();
            // The payload carries the absolute path of the local file, which on the session path
            // was already deleted.
            data.putString("DocumentFile", file.getAbsolutePath());
            data.putString("MessageText", message);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFDownloadFailedEvent", data);
        }
    }

    private void onSCFDownloadProgress(long total, long len) {
        if (service != null) {
            final Bundle payload = new Bundle();
            // total is the byte count read so far and len the Content-Length; the document is
            // named by the same in-memory label.
            payload.putParcelable("Progressive", new ProgressiveData("内存数据(in-memory byte[])", total, len, null, false));
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFDownloadSProgressEvent", payload);
        }
    }

    private void onSCFDownloadStart(String serverPath) {
        if (service != null) {
            final Bundle data = new Bundle();
            data.putString("DocumentURL", serverPath);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFDownloadStartEvent", data);
        }
    }

    private void onSCFOpen() {
        if (service != null) {
            final Bundle data = new Bundle();
            data.putString("DocumentFile", "内存数据(in-memory byte[])");
            // The encrypted flag is true regardless of the session's data type or whether a
            // session was found.
            data.putBoolean("DocumentEncrypted", true);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFOpenEvent", data);
        }
    }

    private void onSCFOpenFailed(String filePath, Throwable e) {
        if (service != null) {
            final Bundle payload = new Bundle();
            payload.putString("DocumentFile", filePath);
            payload.putSerializable("Throwable", e);
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFOpenFailedEvent", payload);
        }
    }

    private void onSCFOpened() {
        if (service != null) {
            final Bundle data = new Bundle();
            data.putString("DocumentFile", "内存数据(in-memory byte[])");
            data.putString("DocumentType", getDocumentRawFileType().name());
            poster.sendWPSContextMessage(service, "InternalEvent.WPSOnSCFOpenedEvent", data);
        }
    }

    /**
     * Opens a new SQLiteDbHelper per call; a file ID matching zero or several rows yields null, as
     * does a null service.
     */
    private DocumentSession queryDocumentSession(final String fileId) {
        if (service != null) {
            final SQLiteDbHelper dbHelper = new SQLiteDbHelper(service.getApplicationContext());
            final List<DocumentSession> sessions = dbHelper.getDocumentSessionDbHelper().queryByFileId(fileId);
            if (sessions.size() == 1) {
                return sessions.get(0);
            }
        }
        return null;
    }

    /**
     * Holds the context weakly so the task alone does not keep it alive; the array passed to
     * execute arrives as bytes[0].
     */
    private static class UploadConfidentialDocumentTask extends AsyncTask<byte[], Void, Void> {
        private WeakReference<Context> contextRef;
        private DocumentSession session;

        UploadConfidentialDocumentTask(Context context, DocumentSession session) {
            this.contextRef = new WeakReference<>(context);
            this.session = session;
        }

        @Override
        protected Void doInBackground(byte[]... bytes) {
            // If the context has been collected, the task does nothing.
            Context context = this.contextRef.get();
            if (context != null) {
                final String dataType = session.getDataType();
                final String fileId = session.getFileId();
                final String fileName = session.getFileName();
                final String uploadUrl = session.getUploadUrl();

                InputStream is = (new ByteArrayInputStream(bytes[0]));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Both completion and cancellation drop the context and session references.
            contextRef.clear();
            session = null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            contextRef.clear();
            session = null;
        }
    }
}
