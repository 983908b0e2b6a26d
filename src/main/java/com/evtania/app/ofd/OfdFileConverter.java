/*
 * Runs as an Android bound service that loads an OFD archive named by a client and reports
 * progress to registered remote callbacks as numeric status codes with messages. A client binds,
 * registers callbacks and calls convert with a path. loadOfdArchive then checks the source,
 * creates the .pdf target through IOUtils.createFileFor and starts LoadTask, which opens the
 * archive and loads each document root on a background thread. onLoadOfdFileFailed maps failures
 * to Status values, and onPostExecute hands the result to onLoadOfdFileComplete, which keeps it in
 * mFileArchive. The binder methods read the shared fields mFileSource, mPDFFileCreated and
 * mFileArchive, and onDestroy drops all callbacks and closes the archive.
 */
package com.evtania.app.ofd;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evtania.app.ofd.api.InvalidOfdFileException;
import com.evtania.app.ofd.api.OfdDocRoot;
import com.evtania.app.ofd.io.OfdFileArchive;
import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OfdFileConverter extends Service {

    /**
     * Each constant pairs the code sent to callbacks with its message, numbered 0 to 11 in
     * declaration order; notifyStatusChanged sends both together.
     */
    public enum Status {
        UNKNOWN(0, "未知错误"),
        SOURCE_FILE_NOT_FOUND(1, "文档不存在"),
        TARGET_FILE_CREATE_ERR(2, "创建文档失败"),
        LOADING_ARCHIVE(3, "装载文档"),
        NO_PAGE_CONTENT(4, "文档中没有页面数据"),
        FETCH_FONTS(5, "下载缺失的字体"),
        FETCH_FONTS_ERR(6, "下载字体失败"),
        LOAD_ARCHIVE_ERR(7, "装载文档失败"),
        INVALID_ARCHIVE_ERR(8, "不是有效的板式文档文件"),
        CREATE_DOCUMENT(9, "创建OFD文档"),
        CREATE_DOCUMENT_ERR(10, "创建文档失败"),
        DONE(11, "完成");

        private final int code;
        private final String message;

        Status(int code, String message) {
            this.code = code;
            this.message = message;
        }
    }

    private IBinder mBinder;
    final RemoteCallbackList<IOfdFileConvertCallback> mCallbacks = new RemoteCallbackList<>();

    /**
     * Last status broadcast; the constructor sets it to UNKNOWN and notifyStatusChanged overwrites
     * it.
     */
    private Status mConvertStatus;
    /**
     * Core and maximum sizes are both twice the core count, for example 8 threads on 4 cores, and
     * the queue is unbounded, so extra tasks wait instead of adding threads and the 5-second
     * keep-alive never applies.
     */
    private ThreadPoolExecutor mPageBackgroundDrawTasks;
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private String mResourceServer;
    /**
     * mPDFFileCreated stays null when target creation fails, which getResult passes on to the
     * client.
     */
    private File mFileSource, mPDFFileCreated;
    /**
     * Owned by the service: replaced in onLoadOfdFileComplete and closed in onDestroy.
     */
    private OfdFileArchive mFileArchive;

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same stub, so all clients share one conversion state.
        return mInnerMessageHandler;
    }

    public OfdFileConverter() {
        mConvertStatus = Status.UNKNOWN;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPageBackgroundDrawTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2,
                NUMBER_OF_CORES * 2,
                5,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // kill unregisters every client so no broadcast reaches them once the service is gone.
        mCallbacks.kill();
        if(null != mFileArchive){
            mFileArchive.closeQuietly();
        }
    }

    /**
     * Callbacks that throw RemoteException are skipped so one dead client does not stop the rest;
     * when called from LoadTask's failure path this runs on the background thread.
     */
    private void notifyStatusChanged(Status status) {
        mConvertStatus = status;
        final int N = mCallbacks.beginBroadcast();
        for (int i = 0; i < N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onStatusChanged(status.code, status.message);
            } catch (RemoteException e) {
            }
        }
        // beginBroadcast and finishBroadcast must be paired before another broadcast can start.
        mCallbacks.finishBroadcast();
    }

    private void loadOfdArchive() {
        if (!mFileSource.isFile()) {
            notifyStatusChanged(Status.SOURCE_FILE_NOT_FOUND);
        } else if (null == (mPDFFileCreated = IOUtils.createFileFor(mFileSource, ".pdf", true))) {
            notifyStatusChanged(Status.TARGET_FILE_CREATE_ERR);
        } else {
            RhLogger.d("加载文档数据");
            notifyStatusChanged(Status.LOADING_ARCHIVE);
            // The weak reference lets the service be collected while the task runs.
            new LoadTask(OfdFileConverter.this).execute(mFileSource);
        }
    }

    /**
     * Specific IOException subtypes are checked before the fallback, so an invalid archive reports
     * INVALID_ARCHIVE_ERR, not LOAD_ARCHIVE_ERR.
     */
    private void onLoadOfdFileFailed(Throwable e) {
        if (e instanceof InvalidOfdFileException) {
            notifyStatusChanged(Status.INVALID_ARCHIVE_ERR);
            return;
        }

        if (e instanceof FileNotFoundException) {
            notifyStatusChanged(Status.SOURCE_FILE_NOT_FOUND);
            return;
        }

        notifyStatusChanged(Status.LOAD_ARCHIVE_ERR);
    }

    /**
     * Closes a different earlier archive before replacing it; a null result from a failed load
     * also closes the old one and clears the field.
     */
    private void onLoadOfdFileComplete(OfdFileArchive archive) {
        if (null != mFileArchive && mFileArchive != archive) {
            mFileArchive.closeQuietly();
        }
        mFileArchive = archive;
    }

    private static class LoadTask extends AsyncTask<File, Void, OfdFileArchive> {

        WeakReference<OfdFileConverter> converterRef;

        LoadTask(OfdFileConverter converter) {
            this.converterRef = new WeakReference<>(converter);
        }

        @Override
        protected OfdFileArchive doInBackground(File... files) {
            final OfdFileConverter converter = converterRef.get();
            // Returns null when the service is already collected or the argument count is not
            // exactly one, which later clears mFileArchive.
            if (null == converter
                    || null == files
                    || files.length != 1) {
                return null;
            }

            OfdFileArchive archive = null;
            try {
                final File file = files[0];
                archive = new OfdFileArchive(file);
                final OfdDocRoot[] docRoots = archive.getDocBody().getDocRoot();
                if (null != docRoots && docRoots.length > 0) {
                    for (OfdDocRoot r : docRoots) {
                        try {
                            r.loadDocument(archive);
                        } catch (Throwable e) {
                            // A failing document root stops the loop and reports the error, but
                            // the open archive is still returned and stored.
                            converter.onLoadOfdFileFailed(e);
                            return archive;
                        }
                    }
                }
                return archive;
            } catch (Throwable e) {
                // A failure while opening closes any partly opened archive before it is reported,
                // and null is returned.
                if (null != archive) {
                    archive.closeQuietly();
                }
                converter.onLoadOfdFileFailed(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(OfdFileArchive archive) {
            // Runs on the main thread, so mFileArchive is replaced there even though failures were
            // broadcast from the background.
            OfdFileConverter converter = converterRef.get();
            if (null != converter) {
                converter.onLoadOfdFileComplete(archive);
            }
        }
    }

    private final IOfdFileConverter.Stub mInnerMessageHandler = new IOfdFileConverter.Stub() {
        @Override
        public int getPid() throws RemoteException {
            return android.os.Process.myPid();
        }

        @Override
        public void registerProcessDeath(IBinder binder) throws RemoteException {
            // A second call replaces mBinder; the recipient only unlinks itself when that process
            // dies.
            OfdFileConverter.this.mBinder = binder;
            OfdFileConverter.this.mBinder.linkToDeath(new IBinder.DeathRecipient() {

                @Override
                public void binderDied() {
                    mBinder.unlinkToDeath(this, 0);
                }
            }, 0);
        }

        @Override
        public void registerCallback(IOfdFileConvertCallback callback) throws RemoteException {
            if (null != callback) {
                OfdFileConverter.this.mCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IOfdFileConvertCallback callback) throws RemoteException {
            if (null != callback) {
                OfdFileConverter.this.mCallbacks.unregister(callback);
            }
        }

        @Override
        public void convert(String file) throws RemoteException {
            // Each call overwrites the source and starts a new load, whose result replaces the
            // archive kept from any earlier call.
            mFileSource = new File(file);
            loadOfdArchive();
        }

        @Override
        public String getResult() throws RemoteException {
            // The path is available as soon as the target is created, before loading finishes.
            if (null != mPDFFileCreated) {
                return mPDFFileCreated.getAbsolutePath();
            } else {
                return null;
            }
        }

        @Override
        public int getTotalSegments() throws RemoteException {
            // Stays 0 until a loaded archive has been stored.
            if (null != mFileArchive) {
                return mFileArchive.getDocBody().getValidDocument().getPageCount();
            }
            return 0;
        }

        @Override
        public int getCompletion() throws RemoteException {
            // getCompletion, getStatusInfo and getStatusCode return fixed values regardless of
            // mConvertStatus.
            return 0;
        }

        @Override
        public String getStatusInfo() throws RemoteException {
            return "pending";
        }

        @Override
        public int getStatusCode() throws RemoteException {
            return 0;
        }
    };
}
