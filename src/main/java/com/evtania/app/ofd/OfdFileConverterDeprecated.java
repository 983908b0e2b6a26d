/*
 * Converts an OFD archive into a PDF as an Android bound service, drawing every page through
 * native calls and reporting progress to remote callbacks. A client calls convert with a source
 * path. The service first makes sure a default font is cached, downloading it if needed. It then
 * loads the archive on an AsyncTask, and resolves each document font from a local cache keyed by
 * an MD5 of its name, downloading missing fonts one at a time. Finally it opens a native context
 * and draws each page's paths, text and images. A shared atomic page counter triggers the save and
 * the DONE status, and every status change is stored and broadcast to registered callbacks.
 */
package com.evtania.app.ofd;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evtania.app.R;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.ofd.api.InvalidOfdFileException;
import com.evtania.app.ofd.api.OfdBox;
import com.evtania.app.ofd.api.OfdDocRoot;
import com.evtania.app.ofd.api.OfdDocumentResources;
import com.evtania.app.ofd.api.OfdFileBody;
import com.evtania.app.ofd.api.OfdFontObject;
import com.evtania.app.ofd.api.OfdImageObject;
import com.evtania.app.ofd.api.OfdMultiMedia;
import com.evtania.app.ofd.api.OfdPage;
import com.evtania.app.ofd.api.OfdPathObject;
import com.evtania.app.ofd.api.OfdTextCode;
import com.evtania.app.ofd.api.OfdTextObject;
import com.evtania.app.ofd.io.OfdFileArchive;
import com.evtania.app.ofd.io.OfdIOException;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.MD5Utils;
import com.evtania.app.utils.NativesHelper;
import com.evtania.app.utils.SimpleHttpHeadersParser;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.utils.UIHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class OfdFileConverterDeprecated extends Service {

    /**
     * The drawing thread pool created in onCreate uses twice this many threads as both its core
     * and maximum size.
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    static {
        // Runs once when the class is initialised, before any service instance exists; the
        // docsign_sdk library is loaded separately, per instance, in checkAndLoadNatives.
        NativesHelper.load();
    }

    /**
     * Base address for font downloads; createFontResource returns null unless this is non-blank
     * and starts with "http".
     */
    private String mResourceServer;
    private File mFontsFolder;
    /**
     * Built in checkAndPrepareResources; convert starts a default-font download whenever this is
     * null or fails validation.
     */
    private DefaultFont mDefaultFont;
    /**
     * Set by convert and read by openDocument and by createDocument for naming batch temp files.
     */
    private File mPDFFileSource;
    /**
     * The output PDF created next to the source; getResult reports its path as soon as it exists,
     * even before drawing has finished.
     */
    private File mPDFFileCreated;
    /**
     * Assigned only after loading completes, so getTotalSegments returns 0 until then.
     */
    private OfdFileArchive mFileArchive;

    /**
     * Created only when the feature is on and resources are ready; only the batched path submits
     * work to it, and it is shut down once all pages are drawn.
     */
    private ThreadPoolExecutor mPageBackgroundDrawTasks;

    private boolean mFeaturesOn = false;
    private boolean mFeaturesLoad = false;

    /**
     * Start time in milliseconds, set in openDocument and used only for the elapsed-time log in
     * onDocumentCreated.
     */
    private long mDocLoadStart = -1;
    /**
     * Native handle returned by createContextInternal for the single-file path, where every page
     * uses batch 0.
     */
    private long mDocMemPtr;
    /**
     * Maps a batch number (1 and up) to the native handle of that batch's sub-context.
     */
    private Map<Integer,Long> mDocSubMemPtr = Collections.synchronizedMap(new HashMap<Integer,Long>());

    /**
     * RemoteCallbackList drops a client's callback automatically when that client's process dies.
     */
    final RemoteCallbackList<IOfdFileConvertCallback> mCallbacks
            = new RemoteCallbackList<>();

    /**
     * AIDL implementation handed to every binder; its methods run on binder threads and read
     * service fields directly.
     */
    private final IOfdFileConverter.Stub mInnerMessageHandler = new IOfdFileConverter.Stub() {

        @Override
        public int getPid() throws RemoteException {
            return android.os.Process.myPid();
        }

        @Override
        public void registerProcessDeath(final IBinder binder) throws RemoteException {
            // Each call links a fresh death recipient to the given binder.
            binder.linkToDeath(new IBinder.DeathRecipient() {
                @Override
                public void binderDied() {
                    // When the client's binder dies the recipient only unlinks itself; no
                    // conversion state is reset.
                    binder.unlinkToDeath(this, 0);
                }
            }, 0);
        }

        @Override
        public void registerCallback(IOfdFileConvertCallback callback) throws RemoteException {
            // Null callbacks are ignored rather than passed to the list.
            if (callback != null) {
                mCallbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IOfdFileConvertCallback callback) throws RemoteException {
            if (callback != null) {
                mCallbacks.unregister(callback);
            }
        }

        @Override
        public void convert(String fileFullPath) throws RemoteException {
            // Stored first: openDocument reads it instead of taking a parameter, also when the
            // default font's download below opens the document.
            mPDFFileSource = new File(fileFullPath);
            // The default font is a precondition: if it fails its checksum, this returns early
            // after starting the download; if it is missing, SO_NOT_LOAD is reported.
            if (mDefaultFont != null) {
                boolean validate = mDefaultFont.validate();
                if (!validate) {
                    downloadDefaultFont();
                    return;
                }
            } else {
                notifyStatusChanged(Status.SO_NOT_LOAD);
                return;
            }

            openDocument();
        }

        @Override
        public String getResult() throws RemoteException {
            return mPDFFileCreated != null ? mPDFFileCreated.getAbsolutePath() : null;
        }

        @Override
        public int getTotalSegments() throws RemoteException {
            // Page count of the valid document, used as the total against which getCompletion is
            // compared.
            return mFileArchive != null ? mFileArchive.getDocBody().getValidDocument().getPageCount() : 0;
        }

        @Override
        public int getCompletion() throws RemoteException {
            // Number of pages whose drawing has been counted so far; equals getTotalSegments once
            // everything is drawn.
            return mPageDrawnCounter.get();
        }

        @Override
        public int getStatusCode() throws RemoteException {
            // Code from the last Status passed to notifyStatusChanged, for example 11 for DONE.
            return mConvertStatus.code;
        }

        @Override
        public String getStatusInfo() throws RemoteException {
            return mConvertStatus.message;
        }
    };

    /**
     * Starts as SO_NOT_LOAD (code 0) so status queries return a defined value before any
     * conversion.
     */
    private Status mConvertStatus = Status.SO_NOT_LOAD;
    /**
     * Fonts that passed validation; replaced in onLoadFontsComplete and read when fonts are
     * registered with the native context.
     */
    private List<ValidFontFile> mAllFonts = new ArrayList<>();
    /**
     * Atomic because it is incremented both on the main thread (AsyncTask results) and on pool
     * threads (batch runnables).
     */
    private AtomicInteger mPageDrawnCounter = new AtomicInteger(0);
    /**
     * Holds every batch runnable that was submitted to the pool.
     */
    private List<FileBatch> mFileBatches = new ArrayList<>();
    /**
     * Converted PNG bytes and alpha masks keyed by multimedia resource id, so repeated images are
     * decoded once; cleared when the last page is drawn.
     */
    private SparseArray<ImageCache> mImageCaches = new SparseArray<>();

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same stub, so all clients share one conversion state.
        mResourceServer = intent.getStringExtra("ResourceServer");
        return mInnerMessageHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Sets mFeaturesOn and mFeaturesLoad; when the feature is off the service still binds, but
        // the fonts folder, default font and pool stay null.
        checkAndLoadNatives();

        if (!mFeaturesOn) {
            return;
        }

        if (!checkAndPrepareResources()) {
            return;
        }

        // With core and maximum both 2×cores and an unbounded queue, extra batches wait in the
        // queue rather than adding threads; the 5-second keep-alive only concerns threads above
        // the core size.
        mPageBackgroundDrawTasks = new ThreadPoolExecutor(
                NUMBER_OF_CORES * 2, NUMBER_OF_CORES * 2,
                5, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>()
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters every callback so no further broadcasts reach clients.
        mCallbacks.kill();

        if (mFeaturesOn) {
            // Native teardown runs only under the same flag that guarded setup in onCreate.
            destroyContextInternal();
        }

        if (mFileArchive != null) {
            // The archive exists only if a load finished, hence the null check.
            mFileArchive.closeQuietly();
        }
    }

    private synchronized void notifyStatusChanged(Status status) {
        // Stored before broadcasting so getStatusCode and getStatusInfo reflect the change even
        // when no callback is registered.
        mConvertStatus = status;
        // beginBroadcast returns a snapshot count and must be paired with finishBroadcast below;
        // only one broadcast may be open at a time.
        int N = mCallbacks.beginBroadcast();
        for (int i=0; i<N; i++) {
            try {
                mCallbacks.getBroadcastItem(i).onStatusChanged(status.code, status.message);
            } catch (RemoteException e) {
                // The RemoteCallbackList will take care of removing
                // the dead object for us.
            }
        }
        // Closes the broadcast started above; skipping it would make the next beginBroadcast fail.
        mCallbacks.finishBroadcast();
    }

    private void openDocument() {
        // Checks run in order: native library loaded, source is a regular file, target created;
        // each failure sends its own status and stops.
        if (!mFeaturesLoad) {
            notifyStatusChanged(Status.SO_NOT_LOAD);
            return;
        }

        if (!mPDFFileSource.isFile()) {
            notifyStatusChanged(Status.SOURCE_FILE_NOT_FOUND);
            return;
        }

        // The target name comes from the source with a ".pdf" suffix; a null result means no
        // output file, so nothing is loaded.
        mPDFFileCreated = IOUtils.createFileFor(mPDFFileSource, ".pdf", true);
        if (mPDFFileCreated == null) {
            notifyStatusChanged(Status.TARGET_FILE_CREATE_ERR);
            return;
        }

        //Load file
        RhLogger.d("加载文档数据");
        notifyStatusChanged(Status.LOADING_ARCHIVE);
        // Timestamp taken just before loading so the logged time covers loading, font fetching and
        // drawing.
        mDocLoadStart = System.currentTimeMillis();
        // The archive is parsed off the main thread; a non-null result comes back to
        // onLoadOfdFileComplete on the main thread.
        new LoadTask(this).execute(mPDFFileSource);
    }

    private void onLoadOfdFileFailed(Throwable errors) {
        // Maps the failure type to a status: InvalidOfdFileException gives 8,
        // FileNotFoundException gives 1, any other error gives 7.
        if (errors instanceof InvalidOfdFileException) {
            notifyStatusChanged(Status.INVALID_ARCHIVE_ERR);
        } else if (errors instanceof FileNotFoundException) {
            notifyStatusChanged(Status.SOURCE_FILE_NOT_FOUND);
        } else {
            notifyStatusChanged(Status.LOAD_ARCHIVE_ERR);
        }
    }

    /**
     * Collect the document's fonts from the local cache, and download the missing ones from the server
     * */
    private void onLoadOfdFileComplete(OfdFileArchive fileArchive) {
        RhLogger.d("加载文档数据完成");
        if (mFileArchive != null && mFileArchive != fileArchive) {
            mFileArchive.closeQuietly();
        }
        mFileArchive = fileArchive;
        OfdFileBody docBody = fileArchive.getDocBody();
        OfdDocumentResources docResource = docBody.getValidDocumentResource();

        // A document with no pages reports NO_PAGE_CONTENT and stops before any font work or
        // native context is created.
        if (docBody.getValidDocument().getPageCount() <= 0) {
            notifyStatusChanged(Status.NO_PAGE_CONTENT);
            return;
        }

        //Load fonts
        RhLogger.d("加载文档中的字体数据");
        List<PendingFontFile> allPendingFonts = new ArrayList<>();
        List<ValidFontFile> allValidateFonts = new ArrayList<>();

        for (OfdFontObject font: docResource.getFonts()) {
            int fontId = font.getId();
            String fontName = font.getNormalizedFontName();
            // Cache files are named by the MD5 of the normalised font name, giving a ".ttf" and
            // ".sig" pair in the fonts folder.
            String encodedFontName = MD5Utils.encodeToString(fontName);
            boolean fontValidate = false;

            File fontDiskFile = new File(mFontsFolder, encodedFontName + ".ttf");
            File fontDiskSignFile = new File(mFontsFolder, encodedFontName + ".sig");

            //字体文件检查
            fontValidate = isFontFileValid(fontDiskFile, fontDiskSignFile);
            // isFontFileValid returns false whenever the font file is missing, so the check below
            // amounts to "not valid".
            if (fontValidate) {
                RhLogger.d("将使用字体: " + fontName);
            }

            if (!fontDiskFile.exists() || !fontValidate) {
                // Only fontId is set before the contains check; the remaining fields are filled in
                // only when no equal entry is already queued.
                PendingFontFile pending = new PendingFontFile();
                pending.fontId = fontId;
                if (!allPendingFonts.contains(pending)) {
                    pending.fontName = fontName;
                    pending.saveTo = fontDiskFile;
                    pending.sigFile = fontDiskSignFile;
                    pending.fontObject = font;
                    allPendingFonts.add(pending);
                }
            } else {
                // ValidFontFile equality uses fontId alone, so each font id is recorded at most
                // once.
                ValidFontFile valid = new ValidFontFile();
                valid.fontId = fontId;
                if (!allValidateFonts.contains(valid)) {
                    valid.fontFile = fontDiskFile;
                    valid.fontObject = font;
                    allValidateFonts.add(valid);
                }
            }
        }

        // Missing fonts are downloaded one after another and only then finished off; with nothing
        // missing the chain is skipped and fonts are completed at once.
        if (!allPendingFonts.isEmpty()) {
            RhLogger.d("下载缺失的字体");
            notifyStatusChanged(Status.FETCH_FONTS);
            downloadFonts(allValidateFonts, allPendingFonts);

        } else {
            onLoadFontsComplete(allValidateFonts);
        }
    }

    /**
     * Create resource server's font URI string
     * */
    public String createFontResource(String fontName) {
        // Returns null for a null, blank or non-http server, and FileDownloadTask then receives
        // that null as its URI.
        if (mResourceServer == null || mResourceServer.trim().equals("")
                || !mResourceServer.startsWith("http")) {
            return null;
        }

        // The trimmed value is written back, so later calls see the trimmed server string.
        mResourceServer = mResourceServer.trim();

        //字体名称需经过URI编码
        if (mResourceServer.endsWith("/")) {
            return mResourceServer + ("api/fonts/" + StringUtils.encodeURI(fontName));
        } else {
            return mResourceServer + ("/api/fonts/" + StringUtils.encodeURI(fontName));
        }
    }

    private void downloadDefaultFont() {
        notifyStatusChanged(Status.FETCH_FONTS);
        // Downloads into the default font's cache file; a successful checksum write reopens the
        // document through openDocument.
        FileDownloadTask.simple(
                mDefaultFont.defaultFontFile,
                createFontResource("default"),
                new FileDownloadTask.DownloadCallback() {
                    @Override
                    public void onDownloadStart() {
                        RhLogger.v("正在从服务器下载必要的文件");
                    }

                    @Override
                    public void onDownloadProgress(long read, long total, NetworkMetrics metrics, boolean indeterminate) {

                    }

                    @Override
                    public void onDownloadComplete(boolean offDisk, File file, byte[] content, String headers) {
                        //缓存文件检查数据
                        if (writeFontConfig(headers, file, mDefaultFont.defaultFontSigFile)) {
                            openDocument();
                        } else {
                            notifyStatusChanged(Status.FETCH_FONTS_ERR);
                        }
                    }

                    @Override
                    public void onDownloadFailed(Throwable errors) {
                        notifyStatusChanged(Status.FETCH_FONTS_ERR);
                    }
                }).start();
    }

    private boolean isFontFileValid(File dstFile, File sigFile) {
        boolean fileExists = false;
        boolean sigFileExists = false;

        // Both the font and its signature file must exist for the checksum to be checked.
        fileExists = dstFile != null && dstFile.exists();
        sigFileExists = sigFile != null && sigFile.exists();

        if (fileExists && sigFileExists) {
            try {
                FileReader sigFileReader = new FileReader(sigFile);
                BufferedReader bufferedSigFileReader = new BufferedReader(sigFileReader);
                // The first line of the signature file holds the checksum written by
                // writeFontConfig; the second line is not read here.
                String checkData = bufferedSigFileReader.readLine();
                bufferedSigFileReader.close();

                // Compares the MD5 of the font file with the stored checksum.
                if (MD5Utils.checkMD5(checkData, dstFile)) {
                    return true;
                } else {
                    RhLogger.w("字体校验失败: " + dstFile);

                    //为避免空间浪费, 校验失败的数据文件将会被立即删除
                    //未完整下载完成的字体文件也将被删除
                    dstFile.delete();
                    sigFile.delete();
                }
            } catch (IOException checkUpEx) {
                // A read error is treated like a checksum mismatch: both files go, so the font is
                // fetched again next time.
                dstFile.delete();
                sigFile.delete();
            }

        } else {
            // If only one of the pair exists it is deleted, so the cache never keeps a font
            // without its signature or the reverse.
            if (dstFile != null) {
                dstFile.delete();
            }

            if (sigFile != null) {
                sigFile.delete();
            }
        }

        // Every path that did not pass the checksum ends here with false.
        return false;
    }

    /**
     * Downloads pending fonts one at a time: each call takes the head of the list and starts its
     * download, and the download's callback calls queueNext, which calls back into this method.
     * Both lists are changed in place, and once the pending list is empty onLoadFontsComplete
     * receives the accumulated valid fonts.
     */
    private void downloadFonts(final List<ValidFontFile> allFonts, final List<PendingFontFile> fonts) {
        if (fonts.isEmpty()) {
            onLoadFontsComplete(allFonts);
            return;
        }

        // Removing the head before downloading guarantees progress; three pending fonts mean three
        // calls that each start a download.
        final PendingFontFile pendingFont = fonts.remove(0);
        String fontUri = createFontResource(pendingFont.fontName);

        FileDownloadTask fileTask = FileDownloadTask.simple(
                pendingFont.saveTo,
                fontUri,
                new FileDownloadTask.DownloadCallback() {
                    @Override
                    public void onDownloadStart() {
                        RhLogger.v("正在从服务器下载字体文件: " + pendingFont.fontName);
                    }

                    // Before moving on, drops queued entries whose name already matches a font in
                    // the valid list, repeating until the head is new or the list is empty.
                    private void queueNext() {
                        if (fonts.size() > 0) {
                            //如果待下载字体队列中的下一个字体已经在有效字体列表中，那么自动从队列中删除。
                            PendingFontFile next = fonts.get(0);
                            boolean nextBeanIsDownloaded = false;
                            for (ValidFontFile f : allFonts) {
                                nextBeanIsDownloaded = StringUtils.equals(f.fontObject.getFontName(), next.fontName);
                                if (nextBeanIsDownloaded) {
                                    break;
                                }
                            }
                            if (nextBeanIsDownloaded) {
                                fonts.remove(0);
                                // Recursion checks the new head; when the list empties the else
                                // branch below calls downloadFonts, which then finishes the chain.
                                queueNext(); //next recursive call
                            } else {
                                downloadFonts(allFonts, fonts);
                            }
                        } else {
                            downloadFonts(allFonts, fonts);
                        }
                    }

                    @Override
                    public void onDownloadProgress(long read, long total, NetworkMetrics metrics, boolean indeterminate) {
                        // Only re-broadcasts FETCH_FONTS and logs the name; metrics and indeterminate are
                        // not used.
                        notifyOnFontsDownloadProgress(pendingFont.fontName, metrics, indeterminate);
                    }

                    @Override
                    public void onDownloadComplete(boolean offDisk, File file, byte[] content, String headers) {
                        //file 可能为空, 或引用的文件已不存在
                        if (file != null && file.exists()) {
                            //缓存文件检查数据
                            if (writeFontConfig(headers, file, pendingFont.sigFile)) {
                                // Only a font whose header checksum matched joins the valid list;
                                // one that fails is left out but the chain still continues.
                                ValidFontFile validFont = new ValidFontFile();
                                validFont.fontFile = file;
                                validFont.fontId = pendingFont.fontId;
                                validFont.fontObject = pendingFont.fontObject;
                                allFonts.add(validFont);

                                RhLogger.v("字体下载成功: " + pendingFont.fontName);
                            }
                        }

                        // Runs whatever the outcome so a single bad font never stalls the
                        // remaining downloads.
                        queueNext();
                    }

                    @Override
                    public void onDownloadFailed(Throwable errors) {
                        RhLogger.w("字体'" + pendingFont.fontName + "'无法下载");
                        // A failed download is only logged; the shortfall is counted later in
                        // onLoadFontsComplete.
                        queueNext();
                    }
                });

        fileTask.start();
    }

    /**
     * Counts document fonts whose id has no matching valid font file and shows a toast if any are
     * missing; conversion continues either way and always reaches createDocument.
     */
    private void onLoadFontsComplete(final List<ValidFontFile> allFonts) {
        RhLogger.d("字体加载完成");
        //load all valid fonts
        this.mAllFonts = allFonts;


        //检测文档中的字体是否都存在了
        OfdFontObject fonts[] =  mFileArchive.getDocBody().getValidDocumentResource().getFonts();
        int failedNum = 0;
        for (OfdFontObject tmpFont: fonts) {
            boolean existsFont = false;
            for (ValidFontFile vFont: allFonts) {
                // Fonts are matched by id, the same key ValidFontFile equality uses.
                existsFont = vFont.fontObject.getId() == tmpFont.getId();
                if (existsFont) {
                    break;
                }
            }
            if (!existsFont) {
                failedNum ++;
            }
        }

        if (failedNum > 0) {
            RhLogger.w("一个或多个字体无法下载");
            toast("一个或多个字体无法下载");
        }

        // Drawing starts regardless of missing fonts; a missing font simply has no registered
        // file.
        createDocument();
    }

    /**
     * Only the font name is used, in the log line; metrics and indeterminate are accepted but ignored.
     */
    private void notifyOnFontsDownloadProgress(final String currentFontName,
                                               final NetworkMetrics metrics,
                                               final boolean indeterminate) {
        notifyStatusChanged(Status.FETCH_FONTS);
        RhLogger.v("正在下载缺失的字体: " + currentFontName);
    }

    /**
     * Parses the response headers and requires both FontCheckSum and FontFuzzyExact, taking the
     * first value of each. The downloaded file's MD5 must equal that checksum, and then
     * "checksum\r\nfuzzy" is written to the signature file. Returns true only after that write
     * succeeds; missing headers, a mismatch or a write error all give false.
     */
    private boolean writeFontConfig(final String headers, File fontFile, File fontSigFile) {
        boolean ret = false;
        Map<String, List<String>> responseHeaders = SimpleHttpHeadersParser.parseText(headers);
        if (responseHeaders != null
                && responseHeaders.containsKey("FontCheckSum")
                && responseHeaders.containsKey("FontFuzzyExact")) {
            List<String> checkSumList = responseHeaders.get("FontCheckSum");
            List<String> fuzzyList = responseHeaders.get("FontFuzzyExact");

            if (checkSumList != null && checkSumList.size() > 0
                    && fuzzyList != null && fuzzyList.size() > 0) {
                String checkSum = checkSumList.get(0);
                String fuzzy = fuzzyList.get(0);

                boolean valid = MD5Utils.checkMD5(checkSum, fontFile);

                if (valid) {
                    FileWriter writer;
                    try {
                        // false opens the file for overwriting, so a stale signature is replaced
                        // rather than appended to.
                        writer = new FileWriter(fontSigFile, false);
                        writer.write(checkSum);
                        writer.write("\r\n");
                        writer.write(fuzzy);
                        writer.flush();
                        writer.close();
                        ret = true;
                    } catch (IOException writesEx) {
                        ret = false;
                        RhLogger.e("写入字体校验数据失败!");
                    }

                } else {
                    ret = false;
                    RhLogger.e("字体校验失败!");
                }
            }
        }

        return ret;
    }

    /**
     * Registers fonts in the single-file context (batch 0): first the "Default" fallback from the
     * default font file, then every valid font, from its checked file in the fonts folder.
     */
    private void createFontForDocument(long memPtr) {
        //create fonts from body
        createFallbackFontInternal(0, memPtr, mDefaultFont.defaultFontFile.getAbsolutePath(), "Default", "Default");

        for (ValidFontFile vFont: mAllFonts) {
            createFontInternal(
                    0,
                    memPtr,
                    vFont.fontId,
                    vFont.fontFile.getAbsolutePath(),
                    vFont.fontObject.getFontName(),
                    vFont.fontObject.getFontFamily(),
                    vFont.fontObject.isBold(),
                    vFont.fontObject.isItalic(),
                    vFont.fontObject.isSerif(),
                    vFont.fontObject.isSymbol(),
                    vFont.fontObject.isFixedWidth());
        }
    }

    /**
     * Registers fonts in one batch's sub-context: the "Default" fallback first, then only those
     * valid fonts used by the batch's own pages, so each sub-file carries only its fonts.
     */
    private void createFontForDocument(int batch, long memPtr, OfdPage[] pages) {
        //create fonts from body
        createFallbackFontInternal(batch, memPtr, mDefaultFont.defaultFontFile.getAbsolutePath(), "Default", "Default");

        //加载指定的页面中的字体
        List<OfdFontObject> ofdFontObjectList = new ArrayList<>();
        if (pages.length > 0) {
            for (OfdPage page: pages) {
                for (OfdFontObject font: page.getFonts(mFileArchive.getResources())) {
                    // List.contains keeps each font object once even when several pages in the
                    // batch share it.
                    if (!ofdFontObjectList.contains(font)) {
                        ofdFontObjectList.add(font);
                    }
                }
            }
        }

        //检查指定的页面需要加载的字体
        if (!ofdFontObjectList.isEmpty()) {
            //提取实际需要的字体
            for (ValidFontFile vFont : mAllFonts) {
                // Fonts used by these pages that have no valid cached file are not registered
                // here.
                if (ofdFontObjectList.contains(vFont.fontObject)) {
                    System.out.println("vFont = " + vFont.fontObject.getDiskFile());
                    createFontInternal(
                            batch,
                            memPtr,
                            vFont.fontId,
                            vFont.fontFile.getAbsolutePath(),
                            vFont.fontObject.getFontName(),
                            vFont.fontObject.getFontFamily(),
                            vFont.fontObject.isBold(),
                            vFont.fontObject.isItalic(),
                            vFont.fontObject.isSerif(),
                            vFont.fontObject.isSymbol(),
                            vFont.fontObject.isFixedWidth());
                }
            }
        }
    }

    /**
     * One runnable per batch on the pool: it opens a sub-context writing to its own temp file,
     * registers that batch's fonts and draws its pages in order, counting each. It holds the
     * service weakly and does nothing if the service has been collected.
     */
    private class FileBatch implements Runnable {
        int batch;
        OfdPage[] pages;
        File localFile;
        final WeakReference<OfdFileConverterDeprecated> hostRef;

        FileBatch(int batch, OfdPage[] pages, File localFile, OfdFileConverterDeprecated host) {
            this.batch = batch;
            this.pages = pages;
            this.localFile = localFile;
            this.hostRef = new WeakReference<>(host);
        }

        @Override
        public void run() {
            OfdFileConverterDeprecated host = hostRef.get();
            if (host != null) {
                int N = pages.length;
                // Page indices are logged 1-based; createDocument never builds an empty batch, so
                // pages[0] exists.
                int firstPageIndex = pages[0].getIndex() + 1;
                int lastPageIndex = pages[pages.length - 1].getIndex() + 1;
                RhLogger.v("页面绘制区域: 长度 - " + N + ", 从第" + firstPageIndex + "页到" + lastPageIndex + ", 文件: " + localFile);
                // The sub-context is keyed by the batch number, which later calls pass back to
                // native code.
                long memPtr = host.createSubContextInternal(localFile.getAbsolutePath(), host.getSDKSignature(), batch);
                // Pages are drawn only when native code reports this batch's sub-context ready.
                if (host.isSubContextReadyInternal(batch)) {
                    host.mDocSubMemPtr.put(batch, memPtr);
                    createFontForDocument(batch, memPtr, pages);

                    for (OfdPage page : pages) {
                        // Pages of one batch are drawn one after another on this pool thread, all
                        // using the same sub-context handle.
                        Integer index = new PageDrawerCommand(batch, page, memPtr).execute(host);
                        updateAndFinishPageDraw(index != null ? index : page.getIndex());
                    }
                }
            }
        }

    }

    /**
     * Increments the shared counter and, when it reaches the document's page count, clears the
     * image cache, saves natively, shuts down the pool and reports DONE. With 3 pages the third
     * call triggers this; >= keeps the check working if the counter ever passes the total.
     */
    private void updateAndFinishPageDraw(int index) {
        RhLogger.v("页面" + index + "绘制完毕");
        int drawn = mPageDrawnCounter.addAndGet(1);
        if (drawn >= mFileArchive.getDocBody().getValidDocument().getPageCount()) {
            mImageCaches.clear();
            saveInternal();

            // shutdown refuses new tasks but lets already-queued ones run; the pool is not used
            // again.
            mPageBackgroundDrawTasks.shutdown();
            onDocumentCreated();
        }
    }

    /**
     * Draws one page: it loads the page's content, opens a native page sized from the physical
     * box, draws paths, text and images, and closes the page. Returns the page index, or null when
     * the page data cannot be loaded.
     */
    private class PageDrawerCommand {
        int batch;
        OfdPage page;
        long docMemPtr;

        PageDrawerCommand(int batch, OfdPage page, long docMemPtr) {
            this.batch = batch;
            this.page = page;
            this.docMemPtr = docMemPtr;
        }

        Integer execute(OfdFileConverterDeprecated converterService) {
            try {
                page.loadDocument(converterService.mFileArchive);
            } catch (OfdIOException docLoadEx) {
                RhLogger.e("装载文档页面数据错误");
                return null;
            }

            OfdBox physicalBox = page.getPageArea().getPhysicalBox();
            // The physical box is scaled by the same factor the transform helpers use; a width of
            // 100 becomes 283.46, and the scaled height also serves as the flip height for y
            // coordinates.
            final double xAxes = physicalBox.getWidth() * 2.834645986557007;
            final double yAxes = physicalBox.getHeight() * 2.834645986557007;

            //准备PDF文件绘制环境和映射关系
            converterService.beginPageContextInternal(batch, docMemPtr, page.getIndex(), xAxes, yAxes);

            //PDF 渲染: 依次绘制路径、文字和图片
            converterService.drawPath(batch, page, yAxes);
            converterService.drawText(batch, page, yAxes);
            converterService.drawImage(batch, page, yAxes);

            // Closes the page context opened above; each begin must be matched before another page
            // in the same batch begins.
            converterService.finishPageContextInternal(batch, page.getIndex());

            return page.getIndex();
        }
    }

    /**
     * Single-file path: one AsyncTask per page, drawing in doInBackground and counting the page in
     * onPostExecute on the main thread. A collected service skips counting; a page that failed to
     * load is still counted.
     */
    private static class DocumentPageDrawer extends AsyncTask<PageDrawerCommand, Void, Integer> {
        WeakReference<OfdFileConverterDeprecated> hostRef;

        DocumentPageDrawer(OfdFileConverterDeprecated host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        protected Integer doInBackground(PageDrawerCommand... params) {
            OfdFileConverterDeprecated host = hostRef.get();
            if (host != null) {
                if (params != null) {
                    // Only the first command is used; createDocument always passes exactly one.
                    PageDrawerCommand command = params[0];
                    return command.execute(host);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer index) {
            OfdFileConverterDeprecated host = hostRef.get();
            if (host != null) {
                host.updateAndFinishPageDraw(index != null ? index : -1);
            }
        }
    }

    /**
     * Holds one image already converted to PNG bytes and the alpha mask built from it.
     */
    class ImageCache {
        byte[] imageBytes;
        byte[] imageMask;
    }

    /**
     * Chooses the drawing strategy by page count: up to 2500 pages draw into one native context,
     * and larger documents are split into 20-page sub-files drawn on the pool.
     */
    private void createDocument() {
        RhLogger.d("创建OFD文档");
        notifyStatusChanged(Status.CREATE_DOCUMENT);
        mPageDrawnCounter.set(0);

        // IOUtils caches are cleared before drawing starts.
        IOUtils.clearCaches();
        OfdPage[] pages = mFileArchive.getDocBody().getValidDocument().getPages();

        // With no pages this returns without sending a new status.
        if (pages == null || pages.length <= 0) {
            return;
        }

        int batch = 0;
        // Pages per sub-file when the document is split into batches.
        final int fileSubSegmentSize = 20;
        if (pages.length <= 2500) {
            // The single-file context writes straight to the target PDF and uses batch number 0.
            mDocMemPtr = createContextInternal(mPDFFileCreated.getAbsolutePath(), getSDKSignature());
            if (isDocumentReadyInternal()) {
                createFontForDocument(mDocMemPtr);
                for (OfdPage page : pages) {
                    // Every page gets its own AsyncTask, all sharing batch 0 and the same context
                    // handle.
                    new DocumentPageDrawer(this).execute(new PageDrawerCommand(batch, page, mDocMemPtr));
                }
            } else {
                notifyStatusChanged(Status.CREATE_DOCUMENT_ERR);
            }
        } else {
            // Rounds the batch count up: 2501 pages give 125 full batches with 1 page left over,
            // so 126 batches.
            int subFileNum = pages.length / fileSubSegmentSize;
            int remain = pages.length - (subFileNum * fileSubSegmentSize);
            if (remain > 0) {
                subFileNum++;
            }

            // Batches are numbered from 1, which keeps them apart from the single-file path's
            // batch 0.
            for (int i = 1; i < subFileNum + 1; i++) {
                OfdPage[] pagesBatch;
                if (i < subFileNum) {
                    pagesBatch = new OfdPage[fileSubSegmentSize];
                    System.arraycopy(pages, (i - 1) * fileSubSegmentSize, pagesBatch, 0, fileSubSegmentSize);
                } else {
                    // The last batch takes whatever remains: for 2501 pages, 2501 − 125×20 = 1
                    // page.
                    int count = pages.length - ((i - 1) * fileSubSegmentSize);
                    pagesBatch = new OfdPage[count];
                    System.arraycopy(pages, (i - 1) * fileSubSegmentSize, pagesBatch, 0, count);
                }

                //需要根据分批情况来确定每一批文件的存储路径
                File fileBatch = IOUtils.safeCreateTempFile(mPDFFileSource.getName(), "-subset" + i + ".pdf");
                if (fileBatch == null) {
                    notifyStatusChanged(Status.CREATE_DOCUMENT_ERR);
                    // Stops creating further batches; batches already submitted keep running.
                    break;
                }

                // The batch is recorded and then queued; it runs once a pool thread is free.
                FileBatch batchCommand = new FileBatch(i, pagesBatch, fileBatch, this);
                mFileBatches.add(batchCommand);
                mPageBackgroundDrawTasks.execute(batchCommand);
            }
        }
    }

    private void onDocumentCreated() {
        // Elapsed seconds since openDocument; 4500 ms logs as 4.5.
        RhLogger.v("文档加载用时: " + ((System.currentTimeMillis() - mDocLoadStart) / 1000f) + "秒");

        // Asks the runtime to run pending finalizers before DONE is reported.
        System.runFinalization();

        // DONE (code 11) is the final status of a successful conversion.
        notifyStatusChanged(Status.DONE);
    }

    /**
     * OFD 页面渲染文本
     */
    private void drawText(int batch, OfdPage page, double pageHeight) {
        for (OfdTextObject textObject: page.getAllTextObjects()) {

            OfdTextCode textCode = textObject.getTextCode();
            // Text objects without a code or without nodes produce no native call.
            if (textCode == null || textCode.getTextNodeCount() == 0) {
                continue;
            }

            //计算文本序列字体
            int textObjectFontId = textObject.getFont();

            //计算 Brush 画笔
            double[] fillColor = textObject.getFillColor().assign();

            // Only element [0][0] of the content matrix is used below, as a scale on the font
            // size.
            double[][] contentMatrix = textObject.getContentMatrix();

            //计算文本大小
            float fontSize = (float)(textObject.getTextSize() * 2.834645986557007);
            // The text size is scaled by the factor and then by the matrix scale: size 3.5 gives
            // 9.92, and with a matrix [0][0] of 2 it becomes 19.84.
            if (contentMatrix != null) {
                fontSize = fontSize * ((float)contentMatrix[0][0]);
            }

            //批量提取文本
            int nodeCount = textCode.getTextNodeCount();
            // Three parallel arrays indexed by node: glyph and Unicode code, the transformed x/y
            // position, and the node's fixed character string.
            int[][] text = new int[nodeCount][2];
            double[][] xyPoints = new double[nodeCount][2];
            String[] textContent = new String[nodeCount];
            for (int i=0; i<nodeCount; i++) {
                OfdTextCode.TextNode textNode = textCode.getTextNode(i);
                OfdBox fixedBoundary = textNode.getFixedBoundary();

                float xPos = (float)fixedBoundary.getX();
                float yPos = (float)fixedBoundary.getY();

                int glyph = textNode.getGlyph();
                char cid = textNode.getUnicode();

                double x = transformX(xPos);
                // y is flipped against the scaled page height because the two formats put the
                // origin in different corners.
                double y = transformY((float)pageHeight, yPos);
                xyPoints[i][0] = x;
                xyPoints[i][1] = y;
                text[i][0] = glyph;
                // The char is widened to its int code so glyph and character fit one int row.
                text[i][1] = cid;

                textContent[i] = textNode.getFixedChar();
            }

            // One native call per text object carries all of its glyphs together.
            appendTextInternal(batch, page.getIndex(), text, xyPoints, textContent, textObjectFontId, fillColor, fontSize);
        }
    }

    /**
     * Converts each path object's style and abbreviated drawing sequence into numeric command rows
     * and sends them in one native call per path.
     */
    private void drawPath(int batch, OfdPage page, double pageHeight) {
        OfdPathObject[] ofdPathObjectIterable = page.getAllPathObjects();

        for (OfdPathObject ofdPathObject: ofdPathObjectIterable) {
            // Defaults used when the path object gives no value: width 2, round joins and round
            // caps.
            double lineWidth = 2;
            double[] color;
            int lineJoin = 1;
            int lineCap = 1;
            boolean stroke = false;
            boolean fill = false;
            boolean evenOdd = false;

            if (ofdPathObject.getLineWidth() != null) {
                // The given line width is divided by 100 and is not scaled by the page factor; 25
                // becomes 0.25.
                lineWidth = ofdPathObject.getLineWidth().floatValue() / 100.0;
            }

            // Only one colour is passed: the fill colour for filled paths, otherwise the stroke
            // colour.
            if (ofdPathObject.isFill()) {
                color = ofdPathObject.getFillColor().assign();
            } else {
                color = ofdPathObject.getStrokeColor().assign();
            }

            // Joins map to the PDF numbering (MITER 0, round 1, BEVEL 2), with any other style
            // treated as round.
            switch (ofdPathObject.getJoinStyle()) {
                case MITER:
                    lineJoin = 0;
                    break;
                case BEVEL:
                    lineJoin = 2;
                    break;
                default:
                    lineJoin = 1;
                    break;
            }

            // Caps map to the PDF numbering (BUTT 0, ROUND 1, projecting 2); any style other than
            // BUTT or ROUND gives 2.
            switch (ofdPathObject.getCapStyle()) {
                case BUTT:
                    lineCap = 0;
                    break;
                case ROUND:
                    lineCap = 1;
                    break;
                default:
                    lineCap = 2;
                    break;
            }

            stroke = ofdPathObject.isStroke();
            fill = ofdPathObject.isFill();
            // Calling equals on the constant means a null fill rule gives false, so evenOdd stays
            // off.
            if (OfdPathObject.FillRule.EVEN_ODD.equals(ofdPathObject.getFillRule())) {
                evenOdd = true;
            }

            OfdPathObject.AbbreviatedSequence[] seqs = ofdPathObject.getAbbreviatedSequence();
            if (seqs != null && seqs.length > 0) {
                // Each row starts with the operator's value followed by its coordinates; Q, B and
                // A entries with the wrong argument count leave their row null.
                double[][] commandRuntime = new double[seqs.length][];
                for (int i = 0, commandLength = seqs.length; i < commandLength; i++) {
                    OfdPathObject.AbbreviatedSequence seq = seqs[i];
                    double[] offsetData = seq.getOffset();
                    switch (seq.getOp()) {
                        // S, M and L all carry a single point, scaled and y-flipped.
                        case S:
                        case M:
                        case L: {
                            commandRuntime[i] = new double[3];
                            commandRuntime[i][0] = seq.getOp().getValue();
                            commandRuntime[i][1] = transformX(offsetData[0]);
                            commandRuntime[i][2] = transformY(pageHeight, offsetData[1]);
                            break;
                        }
                        case Q: {
                            // A quadratic segment needs exactly 4 numbers: a control point and an
                            // end point.
                            if (offsetData.length == 4) {
                                commandRuntime[i] = new double[5];
                                commandRuntime[i][0] = seq.getOp().getValue();
                                commandRuntime[i][1] = transformX(offsetData[0]);
                                commandRuntime[i][2] = transformY(pageHeight, offsetData[1]);
                                commandRuntime[i][3] = transformX(offsetData[2]);
                                commandRuntime[i][4] = transformY(pageHeight, offsetData[3]);
                            }
                            break;
                        }
                        case B: {
                            // A cubic segment needs exactly 6 numbers: two control points and an
                            // end point.
                            if (offsetData.length == 6) {
                                commandRuntime[i] = new double[7];
                                commandRuntime[i][0] = seq.getOp().getValue();
                                commandRuntime[i][1] = transformX(offsetData[0]);
                                commandRuntime[i][2] = transformY(pageHeight, offsetData[1]);
                                commandRuntime[i][3] = transformX(offsetData[2]);
                                commandRuntime[i][4] = transformY(pageHeight, offsetData[3]);
                                commandRuntime[i][5] = transformX(offsetData[4]);
                                commandRuntime[i][6] = transformY(pageHeight, offsetData[5]);
                            }
                            break;
                        }
                        case A: {
                            // An arc needs exactly 7 values, which are reordered: the row is the
                            // operator, scaled [0] and [1], the scaled and y-flipped end point [5]
                            // and [6], then raw [2], [3] and [4].
                            if (offsetData.length == 7) {
                                commandRuntime[i] = new double[8];
                                commandRuntime[i][0] = seq.getOp().getValue();
                                commandRuntime[i][1] = transform(offsetData[0]);
                                commandRuntime[i][2] = transform(offsetData[1]);
                                commandRuntime[i][3] = transformX(offsetData[5]);
                                commandRuntime[i][4] = transformY(pageHeight, offsetData[6]);
                                commandRuntime[i][5] = offsetData[2];
                                commandRuntime[i][6] = offsetData[3];
                                commandRuntime[i][7] = offsetData[4];
                            }
                            break;
                        }
                        case C: {
                            // A close command carries only its operator value.
                            commandRuntime[i] = new double[1];
                            commandRuntime[i][0] = seq.getOp().getValue();
                            break;
                        }
                    }
                }

                // Paths with a null or empty sequence are skipped and never reach native code.
                createPathInternal(batch, page.getIndex(), commandRuntime, lineWidth, color, lineJoin, lineCap, stroke, fill, evenOdd);
            }
        }
    }

    /**
     * For each image object it resolves the multimedia resource, reuses or builds PNG bytes and an
     * alpha mask, and places the image by its scaled, y-flipped boundary.
     */
    private void drawImage(int batch, OfdPage page, double pageHeight) {
        OfdDocumentResources ofdDocumentResources = mFileArchive.getResources();
        OfdImageObject[] imgObjects = page.getAllImageObjects();

        for (OfdImageObject ofdImageObject: imgObjects) {
            OfdBox boundary = ofdImageObject.getBoundary();
            int multiMediaId = ofdImageObject.getResourceId();
            byte[] imageBytes = null;
            byte[] imageMask = null;

            OfdMultiMedia multiMedia = ofdDocumentResources.findMultiMedia(multiMediaId);
            // Image objects whose resource cannot be found are skipped.
            if (multiMedia == null) {
                continue;
            }
            // The cache is keyed by resource id and shared across pages, so an image used on many
            // pages is converted once until the cache is cleared.
            ImageCache cache;
            synchronized (mImageCaches) {
                cache = mImageCaches.get(multiMediaId);
            }
            if (cache != null) {
                imageBytes = cache.imageBytes;
                imageMask = cache.imageMask;
            } else {
                imageBytes = ofdDocumentResources.loadMultiMedia(multiMedia);
                if (imageBytes != null && imageBytes.length > 0) {
                    // Formats other than PNG are decoded and re-encoded as PNG so native code
                    // always receives PNG bytes.
                    if (!OfdMultiMedia.MediaFormat.PNG.equals(multiMedia.getMediaFormat())) {
                        //转换图像
                        Bitmap bmp = BitmapUtils.decode(imageBytes);
                        imageBytes = BitmapUtils.encodeBitmap(bmp, Bitmap.CompressFormat.PNG);

                    }
                    // The mask is built from the PNG form of the image.
                    imageMask = BitmapUtils.createSMaskImage(BitmapUtils.decode(imageBytes));
                    cache = new ImageCache();
                    cache.imageBytes = imageBytes;
                    cache.imageMask = imageMask;
                    synchronized (mImageCaches) {
                        mImageCaches.put(multiMediaId, cache);
                    }
                }
            }

            // An empty or failed load is not cached, so it is retried at the image's next
            // occurrence and nothing is drawn for it.
            if (imageBytes != null && imageBytes.length > 0) {
                double x = transformX(boundary.getX());
                // Uses the bottom edge (y + height) before flipping, because the flipped
                // coordinate measures from the other edge. With a scaled page height of 283.46, y
                // 10 and height 20, 30 becomes 85.04 and the result is 198.43.
                double y = transformY(pageHeight, (float)boundary.getY() + ((float)boundary.getHeight()));
                double width = transform(boundary.getWidth());
                double height = transform(boundary.getHeight());
                createImageInternal(batch, page.getIndex(), multiMediaId, imageBytes, imageMask, x, y, width, height);
            }
        }
    }

    /**
     * Pure scaling with no flip, used for widths, heights and arc values; 10 becomes 28.35.
     */
    private double transform(double value) {
        return (value * 2.834645986557007);
    }

    /**
     * Horizontal positions need no flip, so this only scales.
     */
    private double transformX(double xPos) {
        //像素转为磅值
        xPos = xPos * 2.834645986557007;
        return xPos;
    }

    /**
     * Scales and then flips: with pageHeight 283.46 and yPos 10, 28.35 becomes 255.12.
     */
    private double transformY(double pageHeight, double yPos) {
        //像素转磅值
        yPos = yPos * 2.834645986557007;
        //OFD坐标原点在左上角，PDF坐标原点在左下角
        yPos = pageHeight - yPos;
        return yPos;
    }

    /**
     * The signature text, two string resources joined by a space, is passed to native code
     * whenever a context or sub-context is created.
     */
    private String getSDKSignature() {
        return getString(R.string.mosdk_app_signature_name)
                + " "
                + getString(R.string.mosdk_app_build_info);
    }

    /**
     * 准备字体文件存储目录与默认字体
     */
    private boolean checkAndPrepareResources() {
        // Succeeds only when the fonts directory exists; an IOException from the lookup leaves it
        // false and is logged.
        boolean success = false;

        try {
            mFontsFolder = IOUtils.getFontsDirectory(this);
            // Must follow the mFontsFolder assignment, because DefaultFont builds its file paths
            // from that folder when constructed.
            mDefaultFont = new DefaultFont();

            if (mFontsFolder.exists()) {
                success = true;
            }
        } catch (IOException errors) {
            RhLogger.e(errors);
        }

        return success;
    }

    /**
     * 检测加载本地库
     * */
    private void checkAndLoadNatives() {
        // The feature is on only when this resource is exactly "ON".
        String featuresOfd = getString(R.string.mosdk_features_ofd_supported);

        mFeaturesOn = "ON".equals(featuresOfd);

        if (mFeaturesOn && !mFeaturesLoad) {
            try {
                // Loaded at most once per instance; any Throwable leaves mFeaturesLoad false, and
                // openDocument then reports SO_NOT_LOAD.
                System.loadLibrary("docsign_sdk");
                mFeaturesLoad = true;
            } catch (Throwable x) {
                mFeaturesLoad = false;
            }
        } else {
            RhLogger.v("OFD 文档功能已禁用");
            mFeaturesLoad = false;
        }
    }

    /**
     * Parses the archive and loads each document root off the main thread; it holds the service
     * weakly so a finished service does not receive the result.
     */
    private static class LoadTask extends AsyncTask<File, Void, OfdFileArchive> {
        WeakReference<OfdFileConverterDeprecated> hostRef;

        LoadTask(OfdFileConverterDeprecated host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        protected OfdFileArchive doInBackground(File... params) {
            OfdFileConverterDeprecated host = hostRef.get();
            // Runs only with exactly one input file and a live service; otherwise it returns null.
            if (host != null && params != null && params.length == 1) {
                try {
                    OfdFileArchive fileArchive = new OfdFileArchive(params[0]);
                    OfdDocRoot[] docRoots = fileArchive.getDocBody().getDocRoot();

                    if (docRoots != null && docRoots.length > 0) {
                        for (OfdDocRoot root: docRoots) {
                            try {
                                // The first root that fails reports its status through
                                // onLoadOfdFileFailed, and the archive is closed and not returned.
                                root.loadDocument(fileArchive);
                            } catch (Throwable errors) {
                                host.onLoadOfdFileFailed(errors);
                                fileArchive.closeQuietly();
                                return null;
                            }
                        }
                    }

                    return fileArchive;
                } catch (Throwable errors) {
                    //文档读取失败
                    host.onLoadOfdFileFailed(errors);
                }
            }

            // A null result makes onPostExecute do nothing, so the last status reported stays in
            // place.
            return null;
        }

        @Override
        protected void onPostExecute(OfdFileArchive ofdFileArchive) {
            OfdFileConverterDeprecated host = hostRef.get();
            // Completion is handed back on the main thread, but only when both the service and the
            // archive are present.
            if (host != null && ofdFileArchive != null) {
                host.onLoadOfdFileComplete(ofdFileArchive);
            }
        }
    }

    /**
     * Cache files for the fallback font are named by the MD5 of "default" and resolved against
     * mFontsFolder when this object is created.
     */
    class DefaultFont {
        private final String fontNameEncoded = MD5Utils.encodeToString("default");
        File defaultFontFile = new File(mFontsFolder, fontNameEncoded + ".ttf");
        File defaultFontSigFile = new File(mFontsFolder, fontNameEncoded + ".sig");

        boolean validate() {
            // Uses the same checksum check as document fonts, deleting both files on failure.
            return isFontFileValid(defaultFontFile, defaultFontSigFile);
        }
    }

    /**
     * A font whose cached file passed its checksum; equality and hash use fontId alone.
     */
    class ValidFontFile {
        File fontFile;
        int fontId;
        OfdFontObject fontObject;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ValidFontFile bean = (ValidFontFile) o;

            return fontId == bean.fontId;
        }

        @Override
        public int hashCode() {
            return fontId;
        }
    }

    /**
     * A font still to be downloaded, with its target and signature files; two entries are equal
     * when either their ids or their names match.
     */
    class PendingFontFile {
        File saveTo;
        File sigFile;
        String fontName;
        int fontId;
        OfdFontObject fontObject;

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            PendingFontFile that = (PendingFontFile) o;

            return fontId == that.fontId || StringUtils.equals(fontName, that.fontName);
        }

        @Override
        public int hashCode() {
            return fontId;
        }
    }

    /**
     * Opens the native context that writes the whole output PDF and returns its handle.
     */
    private native long createContextInternal(final String filePath, final String signApp);

    /**
     * Opens a per-batch native context writing to a separate file, keyed by the batch number.
     */
    private native long createSubContextInternal(final String filePath, final String signApp, final int batch);

    private native void destroyContextInternal();

    private native boolean isDocumentReadyInternal();

    private native boolean isSubContextReadyInternal(final int batch);

    private native void saveInternal();

    private native void savePageStateInternal(final int batch, final int preZoom);

    /**
     * Width and height arrive already scaled, the same values used as the flip height for y
     * coordinates.
     */
    private native void beginPageContextInternal(final int batch, final long memPtr, final int pageIndex, final double width, final double height);

    private native void finishPageContextInternal(final int batch, final int pageIndex);

    private native void restorePageStateInternal(final int batch, final int preZoom);

    /**
     * Registers one font file under the document's font id, which text calls later refer to
     * through textObjectFontId.
     */
    private native void createFontInternal(final int batch, final long memPtr,
                                           final int id,
                                           final String fontFile,
                                           final String fontName,
                                           final String fontFamily,
                                           final boolean isBold,
                                           final boolean isItalic,
                                           final boolean isSerif,
                                           final boolean isSymbol,
                                           final boolean isFixedWidth);

    private native void createFallbackFontInternal(final int batch, final long memPtr, final String fontFile,
                                                   final String fontName,
                                                   final String fontFamily);

    /**
     * Receives PNG bytes, the alpha mask and a placement that is already scaled and flipped.
     */
    private native void createImageInternal(final int batch, final int pageIndex,
                                            int imgId,
                                            byte[] image,
                                            byte[] alpha,
                                            double x,
                                            double y,
                                            double w,
                                            double h);

    /**
     * Each row of points holds an operator value followed by its coordinates, as built in
     * drawPath.
     */
    private native void createPathInternal(final int batch, final int pageIndex,
                                           double[][] points,
                                           double lineWidth,
                                           double[] color,
                                           int joinStyle,
                                           int capStyle,
                                           boolean stroke,
                                           boolean fill,
                                           boolean evenOdd);

    /**
     * text, xy and textBytes are parallel arrays with one entry per glyph node.
     */
    private native void appendTextInternal(final int batch, final int pageIndex,
                                           int[][] text,
                                           double[][] xy,
                                           String[] textBytes,
                                           final int textObjectFontId,
                                           double[] fillColor,
                                           final float fontSize);

    public void toast(String content) {
        // Shows a short toast using this service as the context.
        UIHelper.toast(this, content, false);
    }

    /**
     * Status codes 0–11 with messages, sent to callbacks through notifyStatusChanged and exposed
     * by getStatusCode and getStatusInfo.
     */
    public enum Status {

        SO_NOT_LOAD(0, "板式文档功能接口尚未装载完成"),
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
        DONE(11, "完成"),
        ;

        /**
         * Numeric value returned by getStatusCode and sent as the first argument of
         * onStatusChanged.
         */
        private final int code;
        private final String message;

        Status(int code, final String message) {
            this.code = code;
            this.message = message;
        }
    }

}
