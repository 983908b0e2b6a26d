/*
 * Runs an Android bound service that edits PDF documents for remote clients through a native
 * writer, with one writer per registered client callback. A client first registers an
 * IPDFFileWriterCallback, and the binder stub maps a new FileWriter under that callback's id;
 * every later call passes the id to find its writer. Each FileWriter holds the open file, password
 * and native handle, and starts AsyncTasks for stamps, text markup and digital signatures. Those
 * tasks call back into it, and it mirrors results into SQLite tables and reports outcomes to the
 * client callback. A document must be opened before any operation that builds task parameters from
 * the current file.
 */
package com.evtania.app.pdf.writer;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.evtania.app.database.helper.DigitalSignatureDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.database.helper.V8StampDbHelper;
import com.evtania.app.docsign.params.NativeLoadStampResult;
import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.docsign.params.NativeSignatureRetrieveResult;
import com.evtania.app.jni.DocsignAndroidApi;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.IPDFFileWriterCallback;
import com.evtania.app.pdf.params.NativeStampEntry;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.task.RhPdfTextMarkupTask;
import com.evtania.app.pdf.task.signature.RhPdfDigitalLoadTask;
import com.evtania.app.pdf.task.signature.RhPdfDigitalSigVerifyTask;
import com.evtania.app.pdf.task.signature.RhPdfDigitalSignTask;
import com.evtania.app.pdf.task.stamp.RhPdfCreateStampTask;
import com.evtania.app.pdf.task.stamp.RhPdfDeleteStampTask;
import com.evtania.app.pdf.task.stamp.RhPdfRetrieveStampTask;
import com.evtania.app.pdf.task.stamp.RhPdfUpdateStampTask;
import com.evtania.app.support.RhLogger;
import com.evtania.app.utils.ContextUtils;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.NativesHelper;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDFFileWriter extends Service {

    static {
        // Loads the native libraries once, when the class is initialized, so they are ready before
        // any DocsignAndroidApi is created.
        NativesHelper.load();
    }

    /**
     * Holds every registered client callback so the binder framework can track them; it is killed
     * in onDestroy.
     */
    final RemoteCallbackList<IPDFFileWriterCallback> mCallbacks = new RemoteCallbackList<IPDFFileWriterCallback>();
    /**
     * Maps a callback id to its FileWriter. The map is synchronized, but iterating it still needs
     * the map's own lock, which onDestroy takes.
     */
    final Map<String, FileWriter> mMappedWriter = Collections.synchronizedMap(new HashMap<String, FileWriter>());

    /**
     * Holds the binder from the most recent registerProcessDeath call; a later registration
     * overwrites it.
     */
    private IBinder mBinder;

    @Override
    public void onCreate() {
        super.onCreate();
        // Makes the application context available to ContextUtils before any binder call can use
        // it.
        ContextUtils.initApplicationContext(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Kills the callback list first, then closes every writer under the map lock so that no
        // registration changes the map while it is iterated.
        mCallbacks.kill();
        synchronized (mMappedWriter) {
            for (FileWriter writer : mMappedWriter.values()) {
                writer.close();
            }
            mMappedWriter.clear();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client binds to the same stub instance, which is created as a field initializer.
        return mInnerMessageHandler;
    }

    /**
     * Serves one client: it keeps that client's open document and forwards every task result to
     * that client's callback. It implements each task's callback interface, so finished tasks
     * report straight back into it.
     */
    static class FileWriter implements RhPdfRetrieveStampTask.StampRetrieveCallback,
            RhPdfDeleteStampTask.Callback, RhPdfUpdateStampTask.Callback,
            RhPdfCreateStampTask.Callback, RhPdfDigitalSigVerifyTask.Callback,
            RhPdfDigitalLoadTask.Callback, RhPdfDigitalSignTask.Callback,
            RhPdfTextMarkupTask.Callback {

        /**
         * Every outcome is pushed to this client-side callback. A RemoteException from it is
         * swallowed everywhere, so a dead client never breaks a task chain.
         */
        private final IPDFFileWriterCallback mCallback;


        private Context context;
        /**
         * Stays null until the first open. closeDocumentInternal only closes the document and
         * keeps the object, which openDocumentIfClosedInternal relies on to reopen in place.
         */
        private DocsignAndroidApi mNatives;
        /**
         * Update and sign callbacks replace this with the file the task reports, so later tasks
         * work on the result of earlier edits.
         */
        private File mFileSource;
        private String mFilePassword;

        private RhPdfRetrieveStampTask mRetrieveStampTask;
        private RhPdfDeleteStampTask mDeleteStampTask;
        private RhPdfUpdateStampTask mV8StampUpdateTask;
        private RhPdfDigitalLoadTask mSignaturesLoadTask;

        private RhPdfTextMarkupTask mTextMarkupTask;

        private SQLiteDbHelper dbHelper;

        /**
         * Each flag makes a second request of the same kind a silent no-op while one is running;
         * the matching callback clears it.
         */
        private boolean mStampDataCreating = false;
        private boolean mStampDataUpdating = false;
        private boolean mTextMarkupRunning = false;
        private boolean mStampDataLoading = false;
        private boolean mStampDataDeleting = false;
        private boolean mDocumentSigning = false;
        private boolean mSignaturesLoading = false;

        /**
         * Holds the number of signatures found by the last load. onSignatureVerified compares this
         * with the table's row count to detect when every verification has finished.
         */
        private int mSignaturesPending = 0;

        FileWriter(Context context, IPDFFileWriterCallback callback) {
            this.context = context;
            this.mCallback = callback;
            this.dbHelper = new SQLiteDbHelper(context);
        }

        /**
         * Builds a new helper when it was closed (null), when its readable database comes back
         * null, or when opening it throws. The replacement helper is returned without being opened
         * again.
         */
        SQLiteDbHelper getDbHelper() {
            if (dbHelper == null) {
                dbHelper = new SQLiteDbHelper(context);
            }
            try {
                if (null == dbHelper.getReadableDatabase()) {
                    dbHelper = new SQLiteDbHelper(context);
                }
            } catch (Exception e) {
                dbHelper = new SQLiteDbHelper(context);
            }
            return dbHelper;
        }

        /**
         * Closes the database helper and the native writer, then cancels the update, delete and
         * retrieve tasks. The markup, sign and signature-load tasks are not cancelled here.
         */
        void close() {
            if (dbHelper != null) {
                dbHelper.close();
                dbHelper = null;
            }
            if (null != mNatives) {
                mNatives.closeDocumentWriter();
            }
            try {
                if (null != mV8StampUpdateTask) {
                    mV8StampUpdateTask.cancel(true);
                    mV8StampUpdateTask = null;
                }
                if (null != mDeleteStampTask) {
                    mDeleteStampTask.cancel(true);
                    mDeleteStampTask = null;
                }
                if (null != mRetrieveStampTask) {
                    mRetrieveStampTask.cancel(true);
                    mRetrieveStampTask = null;
                }
            } catch (Exception ignoreAll) {
            }
            this.context = null;
        }

        /**
         * Type 1 means stamps and type 2 means digital signatures; any other value sends nothing.
         */
        void notifyDocumentDataLoadInProgress(int dataType) {
            try {
                if (dataType == 1) {
                    mCallback.onV8StampItemRetrieveInProgress();
                } else if (dataType == 2) {
                    mCallback.onDigitalSignaturesRetrieveInProgress();
                }
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Closes any open document, then always creates a new DocsignAndroidApi. The open result
         * is reported before any loading starts. Stamps and signatures are loaded only when the
         * open succeeded and loadAllData is set.
         */
        void openDocumentInternal(String pdfFilePath, String pdfFilePassword, boolean loadAllData) {
            closeDocumentInternal();
            mNatives = new DocsignAndroidApi();

            // The path and password are stored before the native open, so they stay set even when
            // the open fails.
            mFileSource = new File(pdfFilePath);
            mFilePassword = pdfFilePassword;
            boolean opened = mNatives.openPDFDocumentWriter(mFileSource, mFilePassword);

            // The client hears the open result before any data loading starts.
            notifyFileWriterOpened(opened);

            if (opened && loadAllData) {
                loadStampsInternal();
                loadDigitalSignaturesInternal();
            }
        }

        /**
         * On the first call it delegates to openDocumentInternal without loading data. After that
         * it reopens on the existing native object only when no file is set or the writer reports
         * closed. If the document is already open, nothing happens and no notification is sent,
         * even for a different path.
         */
        void openDocumentIfClosedInternal(String pdfFilePath, String pdfFilePassword) {
            if (null == mNatives) {
                //首次打开
                openDocumentInternal(pdfFilePath, pdfFilePassword, false);
            } else if (null == mFileSource || !mNatives.isPDFDocumentWriterOpened()) {
                mFileSource = new File(pdfFilePath);
                mFilePassword = pdfFilePassword;
                boolean opened = mNatives.openPDFDocumentWriter(mFileSource, mFilePassword);
                notifyFileWriterOpened(opened);
            }
        }

        void notifyFileWriterOpened(final boolean opened) {
            try {
                mCallback.onPdfDocumentOpened(opened);
            } catch (RemoteException ignore) {
            }
        }

        void closeDocumentInternal() {
            if (null != mNatives) {
                mNatives.closeDocumentWriter();
            }
        }

        /**
         * Bundles the current native handle, absolute path and password for the load and verify
         * tasks. mFileSource must already be set, which means a document was opened.
         */
        RhPdfTaskParameters.Simple createDefaultTaskParams() {
            return new RhPdfTaskParameters.Simple(mNatives, mFileSource.getAbsolutePath(), mFilePassword);
        }

        /**
         * Each notify method clears mStampDataCreating before calling the client, so a failing
         * remote call cannot leave creation blocked.
         */
        void notifyV8StampCreateFailed(int resultCode) {
            mStampDataCreating = false;
            try {
                mCallback.onV8StampItemCreateFailed(resultCode);
            } catch (RemoteException ignore) {
            }
        }

        void notifyV8StampCreated(String sourceFilePath, String stampImagePath, String stampId, byte[] stampData) {
            mStampDataCreating = false;
            try {
                mCallback.onV8StampItemCreated(sourceFilePath, stampImagePath, stampId, stampData);
            } catch (RemoteException ignore) {
            }
        }

        void notifyV8StampCreateComplete(int totalStampCount, String sourceFilePath) {
            mStampDataCreating = false;
            try {
                mCallback.onV8StampCreateComplete(totalStampCount, sourceFilePath);
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Expects a payload of a big-endian int count followed by count entries read with
         * IOUtils.readBytes. For example, a count of 0 schedules nothing and leaves the flag
         * false. If any entry fails to read, no task starts. SERIAL_EXECUTOR runs batches one
         * after another in submission order. Both streams are closed in every case.
         */
        void createV8StampInternal(byte[] newStampsData) {
            if (null == newStampsData || 1 > newStampsData.length) {
                return;
            }
            if (mStampDataCreating) {
                return;
            }
            ByteArrayInputStream buffer = new ByteArrayInputStream(newStampsData);
            DataInputStream input = new DataInputStream(buffer);
            try {
                int count = input.readInt();
                if (count > 0) {
                    List<RhPdfTaskParameters.V8StampAdd> addItems = new ArrayList<>();
                    for (int i = 0; i < count; ++i) {
                        byte[] stampDataByteArray = IOUtils.readBytes(input);
                        RhPdfTaskParameters.V8StampAdd addItem = new RhPdfTaskParameters.V8StampAdd(stampDataByteArray);
                        addItems.add(addItem);
                    }
                    RhPdfCreateStampTask createStampTask = new RhPdfCreateStampTask(mNatives, mFileSource.getAbsolutePath(), mFilePassword, this);
                    createStampTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                            addItems.toArray(new RhPdfTaskParameters.V8StampAdd[0]));

                    // The flag is set only after the task has been scheduled, so a parse failure
                    // above leaves creation allowed.
                    mStampDataCreating = true;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                mStampDataCreating = false;
            } finally {
                IOUtils.close(input);
                IOUtils.close(buffer);
            }
        }

        /**
         * Called once per added stamp. Only result code 0 is forwarded, with the stamp's paths,
         * image id and serialized data; other codes send nothing for that item.
         */
        @Override
        public void onAddStampData(int resultCode, String guid, File sourcePdfFile, File stampImageFile,
                                   V8Stamp stampData) {
            if (resultCode == 0) {
                notifyV8StampCreated(sourcePdfFile.getAbsolutePath(), stampImageFile.getAbsolutePath(),
                        stampData.getImageId(), stampData.toByteArray());
            }
        }

        /**
         * A non-negative total means the batch finished; a negative value is treated as the
         * failure code. For example, -3 is sent as onV8StampItemCreateFailed(-3). Both paths clear
         * the creating flag.
         */
        @Override
        public void onAddStampComplete(int totalCount, String sourceFilePath) {
            if (totalCount >= 0) {
                notifyV8StampCreateComplete(totalCount, sourceFilePath);
            } else {
                notifyV8StampCreateFailed(totalCount);
            }
        }

        /**
         * Blocks a new removal while the flag is set or while the previous delete task has not
         * reached FINISHED. It runs on AsyncTask's default executor.
         */
        void removeV8StampInternal(int position, String stampImageId) {
            if (mStampDataDeleting ||
                    (null != mDeleteStampTask && mDeleteStampTask.getStatus() != AsyncTask.Status.FINISHED)) {
                return;
            }
            RhPdfTaskParameters.V8StampRemove removeStamp = new RhPdfTaskParameters.V8StampRemove(position, stampImageId);
            mDeleteStampTask = new RhPdfDeleteStampTask(mNatives, mFileSource.getAbsolutePath(), mFilePassword, this);
            mDeleteStampTask.execute(removeStamp);
            mStampDataDeleting = true;
        }

        @Override
        public void onStampRemoved(File sourcePdfFile, String stampImageId, boolean success) {
            // Cleared whether or not the removal succeeded, so the next removal is accepted either
            // way.
            mStampDataDeleting = false;
            try {
                mCallback.onV8StampItemRemoved(sourcePdfFile.getAbsolutePath(), stampImageId, success);
            } catch (RemoteException ignore) {

            }
        }

        /**
         * Returns early while a load runs. Otherwise it cancels any earlier retrieve task, tells
         * the client loading has begun, and empties the stamp table before retrieving, so old rows
         * never mix with the new results.
         */
        void loadStampsInternal() {
            if (mStampDataLoading) {
                return;
            }
            if (null != mRetrieveStampTask) {
                //取消已执行的任务
                mRetrieveStampTask.cancel(true);
            }
            //提前知会界面,准备加载数据
            notifyDocumentDataLoadInProgress(1);
            //清空 印章数据表
            getDbHelper().getV8StampDbHelper().deleteAll();

            RhPdfTaskParameters.Simple stampRetrieveParams = createDefaultTaskParams();
            if (null != stampRetrieveParams) {
                // The flag is set only when a task is actually started.
                mStampDataLoading = true;
                mRetrieveStampTask = new RhPdfRetrieveStampTask(this);
                mRetrieveStampTask.execute(stampRetrieveParams);
            }
        }

        /**
         * Clears the loading flag and forwards the native code. The stamp table stays empty,
         * because it was cleared when the load started.
         */
        @Override
        public void onStampRetrieveFailed(int retrieveResultCode) {
            mStampDataLoading = false;
            try {
                mCallback.onV8StampItemRetrieveFailed(retrieveResultCode);
            } catch (RemoteException ignore) {

            }
        }

        /**
         * A null or empty result reports a count of 0. Otherwise it clears the table again, saves
         * each entry that has stamp data, and reports the entry list size. For example, with 3
         * entries where one has no stamp data, 2 rows are saved and 3 is reported.
         */
        @Override
        public void onStampRetrieveResult(NativeLoadStampResult result) {
            RhLogger.d("用户批注已加载");
            mStampDataLoading = false;

            if (null == result || result.getEntryList().isEmpty()) {
                notifyV8StampItemRetrieved(0);
                return;
            }

            List<NativeStampEntry> nativeEntryList = result.getEntryList();
            V8StampDbHelper dbHelper = getDbHelper().getV8StampDbHelper();
            //清空数据库
            dbHelper.deleteAll();
            //保存到数据库
            for (NativeStampEntry nativeStampEntry : nativeEntryList) {
                V8Stamp stamp = nativeStampEntry.getStampData();
                if (null != stamp) {
                    dbHelper.save(stamp);
                }
            }
            //保存完之后,通知
            notifyV8StampItemRetrieved(nativeEntryList.size());
        }

        void notifyV8StampItemRetrieved(int stampCount) {
            try {
                mCallback.onV8StampItemRetrieved(stampCount);
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Ignores null or empty data. Only the flag guards concurrency here. The task is kept in a
         * field so that close can cancel it.
         */
        void updateV8StampDataInternal(int position, String stampImageId, byte[] newByteArray) {
            if (null == newByteArray || 1 > newByteArray.length) {
                return;
            }
            if (mStampDataUpdating) {
                return;
            }
            RhPdfTaskParameters.V8StampModification stampModification =
                    new RhPdfTaskParameters.V8StampModification(new PDFStampData(newByteArray), position, stampImageId);
            mV8StampUpdateTask = new RhPdfUpdateStampTask(mNatives, mFileSource.getAbsolutePath(), mFilePassword, this);
            mV8StampUpdateTask.execute(stampModification);
            mStampDataUpdating = true;
        }

        /**
         * Adopts the file the task reports as the current source. If the new data cannot be
         * serialized, null bytes are sent together with the result code.
         */
        @Override
        public void onStampDataModified(int position, String stampImageId, PDFStampData newStampData,
                                        File sourcePdfFile, int resultCode) {
            RhLogger.v("用户批注已变更");
            mStampDataUpdating = false;
            mFileSource = sourcePdfFile;

            byte[] stampData = null;
            try {
                stampData = newStampData.toByteArray();
            } catch (IOException ignore) {
            }
            try {
                mCallback.onV8StampItemModified(position, stampImageId, stampData,
                        sourcePdfFile.getAbsolutePath(), resultCode);
            } catch (RemoteException ignored) {

            }
        }

        /**
         * Cancels any earlier markup task before starting a new one. Path and password are set on
         * the parameter object rather than passed to the task constructor.
         */
        void markupTextInternal(byte[] newMarkupData) {
            if (mTextMarkupRunning) {
                return;
            }
            if (null != mTextMarkupTask) {
                mTextMarkupTask.cancel(true);
            }

            RhPdfTaskParameters.TextMarkup markupEntry = new RhPdfTaskParameters.TextMarkup(newMarkupData);
            markupEntry.setFilePath(mFileSource.getAbsolutePath());
            markupEntry.setPassword(mFilePassword);
            mTextMarkupTask = new RhPdfTextMarkupTask(mNatives, this);

            mTextMarkupTask.execute(markupEntry);
            mTextMarkupRunning = true;
        }

        /**
         * Reports the writer's current file path rather than the file passed in by the task.
         */
        @Override
        public void onTextMarkupDone(File sourcePdfFile) {
            mTextMarkupRunning = false;
            try {
                mCallback.onTextMarkupComplete(mFileSource.getAbsolutePath());
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Uses the same payload layout as createV8StampInternal: an int count, then that many byte
         * entries. The signing batch runs on SERIAL_EXECUTOR, and the flag is set only once the
         * batch is scheduled.
         */
        void addDigitalSignatureInternal(byte[] newDigitalSigsData) {
            if (mDocumentSigning) {
                return;
            }
            ByteArrayInputStream buffer = new ByteArrayInputStream(newDigitalSigsData);
            DataInputStream input = new DataInputStream(buffer);
            try {
                int sigCount = input.readInt();
                if (sigCount > 0) {
                    List<RhPdfTaskParameters.SignDocument> newSigs = new ArrayList<>();
                    for (int i = 0; i < sigCount; ++i) {
                        byte[] sigDataByteArray = IOUtils.readBytes(input);
                        RhPdfTaskParameters.SignDocument signItem = new RhPdfTaskParameters.SignDocument(sigDataByteArray);
                        newSigs.add(signItem);
                    }
                    RhPdfDigitalSignTask sigTask =
                            new RhPdfDigitalSignTask(mNatives, mFileSource.getAbsolutePath(), mFilePassword, this);
                    sigTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                            newSigs.toArray(new RhPdfTaskParameters.SignDocument[0]));
                    mDocumentSigning = true;
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                mDocumentSigning = false;
            } finally {
                IOUtils.close(input);
                IOUtils.close(buffer);
            }
        }

        /**
         * A missing file or an empty result list is reported as a signing failure. Otherwise it
         * adopts the signed file, saves every returned entry, and reports creation with the fixed
         * value 1.
         */
        @Override
        public void onDocumentSigned(File sourcePdfFile, List<NativeSignatureEntry> result) {
            mDocumentSigning = false;
            if (sourcePdfFile == null || result == null || result.isEmpty()) {
                applyDocumentSignFailed();
                return;
            }

            //保存数据库
            mFileSource = sourcePdfFile;
            DigitalSignatureDbHelper dbHelper = getDbHelper().getDigitalSignatureDbHelper();
            for (NativeSignatureEntry entry : result) {
                dbHelper.save(entry);
            }
            try {
                mCallback.onDigitalSignatureCreated(mFileSource.getAbsolutePath(), 1);
            } catch (RemoteException ignore) {
            }
        }

        void applyDocumentSignFailed() {
            try {
                mCallback.onDigitalSignatureCreateFailed();
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Forwards the post-signing validation success to the client unchanged.
         */
        @Override
        public void onValidateAfterDocumentSigned() {
            try {
                mCallback.onValidateAfterDocumentSigned();
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Forwards the post-signing validation failure and its retry count to the client.
         */
        @Override
        public void onValidateFailedAfterDocumentSigned(int retryCount) {
            try {
                mCallback.onValidateFailedAfterDocumentSigned(retryCount);
            } catch (RemoteException ignore) {
            }
        }

        /**
         * Blocks a new load while the flag is set or the previous load task is unfinished.
         * Otherwise it notifies the client (type 2), empties the signature table, and starts the
         * load.
         */
        void loadDigitalSignaturesInternal() {
            if (mSignaturesLoading ||
                    (null != mSignaturesLoadTask && mSignaturesLoadTask.getStatus() != AsyncTask.Status.FINISHED)) {
                return;
            }
            RhPdfTaskParameters.Simple simpleTaskParams = createDefaultTaskParams();
            if (null == simpleTaskParams) {
                return;
            }
            //提前知会界面,准备加载数据
            notifyDocumentDataLoadInProgress(2);
            //清空 电子签名数据表
            getDbHelper().getDigitalSignatureDbHelper().deleteAll();

            mSignaturesLoading = true;
            mSignaturesLoadTask = new RhPdfDigitalLoadTask(this);
            mSignaturesLoadTask.execute(simpleTaskParams);
        }

        /**
         * Clears the flag and the task reference so a new load can start. A null or empty result
         * ends here, and the client receives only the earlier in-progress notice.
         */
        @Override
        public void onDocumentSignaturesRetrieved(NativeSignatureRetrieveResult result) {
            mSignaturesLoading = false;
            mSignaturesLoadTask = null;

            RhLogger.v("文档中的电子印章已加载");

            if (null == result) {
                return;
            }

            List<NativeSignatureEntry> entryList = result.getSignatures();
            if (null == entryList || entryList.isEmpty()) {
                return;
            }

            // as long as all signatures verified, FileWriter notify everything is all right.
            mSignaturesPending = entryList.size();
            //分别去验证每个数据
            for (NativeSignatureEntry sigEntry : entryList) {
                RhPdfDigitalSigVerifyTask sigVerifyTask = new RhPdfDigitalSigVerifyTask(this);
                sigVerifyTask.execute(RhPdfTaskParameters.VerifyDocument.of(createDefaultTaskParams(), sigEntry));
            }
        }

        /**
         * Deleting by identifier before saving makes each verified signature a single row. Because
         * the table was emptied when the load began, the row count equals mSignaturesPending once
         * every signature has been verified. For example, with 3 signatures the third verification
         * brings the count to 3, the client is notified, and pending returns to 0.
         */
        @Override
        public void onSignatureVerified(NativeSignatureEntry signatureItem) {
            if (null == signatureItem) {
                return;
            }
            DigitalSignatureDbHelper dbHelper = getDbHelper().getDigitalSignatureDbHelper();
            dbHelper.delete(signatureItem.getIdentifier());
            dbHelper.save(signatureItem);

            long sigCount = dbHelper.count();
            if (mSignaturesPending == sigCount) {
                try {
                    mCallback.onDigitalSignaturesRetrieved();
                } catch (RemoteException ignore) {
                }
                //全部加载完成之后置 0
                mSignaturesPending = 0;
            }
        }
    }

    /**
     * Each document call looks up the FileWriter by callback id; an unknown id makes the call a
     * no-op.
     */
    private final IPDFFileWriter.Stub mInnerMessageHandler = new IPDFFileWriter.Stub() {

        @Override
        public int getPid() {
            return android.os.Process.myPid();
        }

        // Keeps the given binder and links a death recipient that only unlinks itself when the
        // binder dies.
        @Override
        public void registerProcessDeath(IBinder service) throws RemoteException {
            mBinder = service;
            service.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    if (null != mBinder) {
                        mBinder.unlinkToDeath(this, 0);
                    }
                }
            }, 0);
        }

        // Registers the callback and maps a new FileWriter under its id; put replaces any writer
        // already mapped to that id.
        @Override
        public void registerCallback(IPDFFileWriterCallback callback) throws RemoteException {
            if (null != callback) {
                mCallbacks.register(callback);
                mMappedWriter.put(callback.getCallbackId(), new FileWriter(getApplicationContext(), callback));
            }
        }

        // Removes and closes the writer before unregistering the callback, so its tasks are
        // cancelled first.
        @Override
        public void unregisterCallback(IPDFFileWriterCallback callback) throws RemoteException {
            if (null != callback) {
                FileWriter writer = mMappedWriter.remove(callback.getCallbackId());
                if (null != writer) {
                    writer.close();
                }
                mCallbacks.unregister(callback);
            }
        }

        // Always requests a full load of stamps and signatures after the open.
        @Override
        public void openDocument(String callbackId, String pdfFilePath, String pdfFilePassword) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.openDocumentInternal(pdfFilePath, pdfFilePassword, true);
            }
        }

        @Override
        public void openDocumentIfClosed(String callbackId, String pdfFilePath, String pdfFilePassword) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.openDocumentIfClosedInternal(pdfFilePath, pdfFilePassword);
            }
        }

        // Closes only the native document. The FileWriter stays mapped and its flags and tables
        // are left as they are.
        @Override
        public void closeDocument(String callbackId) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.closeDocumentInternal();
            }
        }

        @Override
        public void loadDigitalSignatures(String callbackId) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.loadDigitalSignaturesInternal();
            }
        }

        @Override
        public void markupText(String callbackId, byte[] newMarkupData) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.markupTextInternal(newMarkupData);
            }
        }

        @Override
        public void loadStamps(String callbackId) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.loadStampsInternal();
            }
        }

        @Override
        public void createV8Stamp(String callbackId, byte[] newStampData) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.createV8StampInternal(newStampData);
            }
        }

        @Override
        public void updateV8Stamp(String callbackId, int position, String stampImageId, byte[] stampData) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.updateV8StampDataInternal(position, stampImageId, stampData);
            }
        }

        @Override
        public void removeV8Stamp(String callbackId, int position, String stampImageId) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.removeV8StampInternal(position, stampImageId);
            }
        }

        // Routes the signature payload to addDigitalSignatureInternal, which parses it and starts
        // the signing batch.
        @Override
        public void signDocument(String callbackId, byte[] newDigitalSigsData) throws RemoteException {
            final FileWriter writer = mMappedWriter.get(callbackId);
            if (null != writer) {
                writer.addDigitalSignatureInternal(newDigitalSigsData);
            }
        }
    };
}
