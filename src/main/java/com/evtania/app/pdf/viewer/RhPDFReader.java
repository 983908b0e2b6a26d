/*
 * Embeds a PDF viewer in an Activity. Configuration arrives as Intent extras through handleIntent,
 * createView builds the layout and sub views, and openDocument loads a local file, in-memory bytes
 * or a downloaded copy into the page view. Stamp, signature and text-markup edits are serialized
 * and sent to a bound writer service; its callbacks post results to the main thread, where the new
 * file is recorded, optionally uploaded and reloaded through closeDocument and openDocument.
 * mFileLoadCount, mFileReloadType, mPageContext and the per-prefix viewerProperties carry state
 * between these passes. Local broadcasts scoped by the event prefix reach handleInternalMessage,
 * which forwards every event on to the sub views.
 */
package com.evtania.app.pdf.viewer;
import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.base.view.UIImmersiveViewImpl;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.docsign.params.NativeSignatureEntry;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.FileUploadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.IPDFFileWriter;
import com.evtania.app.pdf.IPDFFileWriterCallback;
import com.evtania.app.pdf.params.PDFDigitalSignature;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.params.navigation.CustomNavigationTabCreator;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.component.AssistiveTouchButton;
import com.evtania.app.pdf.viewer.component.CustomTabNavigation;
import com.evtania.app.pdf.viewer.component.DigitalSignSetupView;
import com.evtania.app.pdf.viewer.component.FileAttachment;
import com.evtania.app.pdf.viewer.component.ImageAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.OptionsMenu;
import com.evtania.app.pdf.viewer.component.OutlinesView;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.PreferencesView;
import com.evtania.app.pdf.viewer.component.SearchView;
import com.evtania.app.pdf.viewer.component.TextAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.ThumbnailsView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.search.SearchHighlight;
import com.evtania.app.pdf.viewer.component.search.SearchQuery;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignDialogView;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.component.sign.SignServerStampView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentClosedListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentReadyListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentSavedListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentTitleSetListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewTypeChanged;
import com.evtania.app.pdf.viewer.page.RhPDFThumbnailsCallback;
import com.evtania.app.pdf.viewer.page.listener.OnDrawListener;
import com.evtania.app.pdf.viewer.page.listener.OnLoadCompleteListener;
import com.evtania.app.pdf.viewer.page.listener.OnLongPressListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageChangeListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageClickedByStylus;
import com.evtania.app.pdf.viewer.page.listener.OnPageErrorListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageWidgetSelectedListener;
import com.evtania.app.pdf.viewer.page.listener.OnTapListener;
import com.evtania.app.pdf.viewer.page.model.PageWidget;
import com.evtania.app.pdf.viewer.page.util.FontProvider;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.support.session.ContextSession;
import com.evtania.app.support.session.SerializableSessionId;
import com.evtania.app.utils.DateUtils;
import com.evtania.app.utils.InkSignature;
import com.evtania.app.utils.NativesHelper;
import com.evtania.app.vm.OEMTheme;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.evtania.app.R;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFWatermark;
import com.evtania.app.pdf.params.RhPDFViewDirection;
import com.evtania.app.pdf.viewer.component.PenColorViewAdapter;
import com.evtania.app.support.appcompat.FontFile;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.StringUtils;
import java.util.Arrays;
import android.text.TextUtils;
import android.view.MotionEvent;
import com.evtania.app.jni.PdfDocument;
import com.evtania.app.pdf.params.PDFInMemoryBytesHolder;
import com.evtania.app.pdf.params.PDFPageFit;
import com.evtania.app.pdf.viewer.fragments.v8stamps.RhV8StampPropertiesDialog;
import com.evtania.app.pdf.viewer.page.PDFView;
import com.evtania.app.utils.IOUtils;
import com.evtania.app.utils.MD5Utils;
import java.text.MessageFormat;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import com.evtania.app.jni.compat.SizeF;
import com.evtania.app.pdf.viewer.page.PdfFile;
import com.evtania.app.pdf.viewer.page.model.RawSignature;
import com.evtania.app.pdf.viewer.page.util.PdfCoordinates;
import com.evtania.app.utils.Identifier;
import com.evtania.app.utils.RectHelper;
import com.evtania.app.utils.ScreenUtils;
import com.evtania.app.utils.UIHelper;
import com.evtania.app.pdf.params.PDFViewMode;
import com.evtania.app.pdf.viewer.component.search.SearchMatch;
import com.evtania.app.support.appcompat.SimpleDownloadInfo;
import android.location.Location;
import com.evtania.app.exceptions.PdfCancelSaveInkSignature;
import com.evtania.app.pdf.params.DefaultStampAddResult;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.support.appcompat.DocumentDataProvider;
import com.evtania.app.support.appcompat.DownloadResponse;
import com.evtania.app.support.appcompat.NetworkMetrics;
import com.evtania.app.support.appcompat.ProgressiveData;
import com.evtania.app.support.appcompat.ResponseType;
import com.evtania.app.support.appcompat.SimpleUploadInfo;
import com.evtania.app.support.appcompat.UploadResponse;
import com.evtania.app.utils.DocumentDataProviderUtils;
import com.evtania.app.utils.SimpleHttpHeadersParser;
import java.io.FileNotFoundException;
import java.util.UUID;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.pdf.params.PDFDigitalNoteText;
import com.evtania.app.pdf.params.SimpleInkSignature;
import com.evtania.app.pdf.params.UserKeyStore;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.toolbox.image.ImageData;
import com.evtania.app.pdf.toolbox.image.ImageDataFactory;
import com.evtania.app.pdf.viewer.page.widget.entity.TextEntity;
import com.evtania.app.support.callback.ValueCallback;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.MalformedURLException;
import android.animation.Animator;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Message;
import com.evtania.app.database.helper.PdfViewerPreferenceDbHelper;
import com.evtania.app.pdf.viewer.listener.RhPDFToolbarApi;
import com.evtania.app.pdf.viewer.listener.ViewDisallowTouchListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuItem;
import com.evtania.app.pdf.viewer.page.model.Font;
import com.evtania.app.pdf.viewer.page.model.Layer;
import com.evtania.app.pdf.viewer.page.model.TextLayer;
import com.evtania.app.pdf.viewer.page.text.PdfTextPage;
import com.evtania.app.pdf.viewer.page.text.TextExtractCallback;
import com.evtania.app.pdf.viewer.page.widget.entity.ImageEntity;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import com.evtania.app.activation.Provision;
import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.viewer.handler.RequestSaveInkSignatureHandler;
import com.evtania.app.support.session.RuntimeSessionId;
import android.content.ComponentCallbacks2;
import android.content.SharedPreferences;
import com.evtania.app.base.event.InternalMessageReceiver;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.writer.PDFFileWriter;
import com.evtania.app.support.Params;
import com.evtania.app.support.appcompat.DownloadInfo;
import com.evtania.app.support.appcompat.UploadInfo;
import java.io.IOException;
import android.Manifest;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import com.evtania.app.database.helper.OEMThemeDbHelper;
import com.evtania.app.support.appcompat.MemoryUsage;
import com.evtania.app.utils.res.AppCompatResource;
import com.evtania.app.utils.res.AppCompatResourceImpl;
import java.lang.ref.WeakReference;

/**
 * Implements the listener interfaces for its own page view, sub views, menus, file tasks and
 * network tasks, so nearly every callback lands in this one object and works on the shared fields
 * below. The page view built in createView receives this reader as its handler for page changes,
 * taps, long presses, stylus clicks, load completion, errors and per-page drawing.
 */
public class RhPDFReader extends FrameLayout implements
        Application.ActivityLifecycleCallbacks,
        View.OnKeyListener,
        RhPDFReaderApi,
        BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener,
        RhPDFThumbnailsCallback,
        FileDownloadTask.DownloadCallback,
        UploadCallback,
        RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback,
        OnPageChangeListener,
        OnPageWidgetSelectedListener,
        OnTapListener,
        OnLoadCompleteListener,
        OnPageErrorListener,
        OnPageClickedByStylus,
        OnLongPressListener,
        OnDrawListener,
        PageConfigurationMenu.OnPageConfigurationChangedCallback,
        OnSearchQueryUpdateListener {

    /**
     * Prefix for every UI preference key in this class. The same text is also the
     * SharedPreferences file name, passed as a literal in getUiSharedPreferences, so the keys and
     * their store share one name.
     */
    public static final String UI_PREFERENCES_KEY = "MOSDKUIConfigs";

    /**
     * isNightModeEnabled and enableNightMode use the literal string this constant evaluates to.
     * Changing the prefix here without changing those literals would split the night mode flag
     * across two keys.
     */
    public static final String NIGHT_MOD_KEY = UI_PREFERENCES_KEY + ".NightMode";
    public static final String FREE_DRAW_PEN_WIDTH_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenWidth";

    /**
     * Holds an index into the pen color palette. createView writes -1 here when the configured
     * annotation color is not in the palette and stores the resolved color value under the Ext key
     * instead, so readers must check for -1 before indexing.
     */
    public static final String FREE_DRAW_PEN_COLOR_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenColor";
    public static final String FREE_DRAW_PEN_COLOR_EXT_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenColorExt";
    public static final String FREE_DRAW_PEN_TOOL_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenTool";

    static {
        /**
         * 允许以声明方式使用矢量图片作为控件的背景或前景。
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs once when the class is loaded, before any constructor, so the native library is in
        // place before createView creates the page view.
        NativesHelper.load();
    }

    /**
     * Starts true and becomes false only in createView, after the root layout is added.
     * onDetachedFromWindow sets it back before calling destroy, which then skips rebuilding the
     * placeholder for a view that is leaving its window.
     */
    protected boolean mDetached = true;

    /**
     * Scopes every local broadcast this reader sends or receives, and selects the shared
     * viewerProperties instance. It stays "all" until createView reads the events.prefix extra on
     * the first load.
     */
    private String mEvtPrefix = "all";

    private CoordinatorLayout mRootView;

    private RelativeLayout mControllerView;

    private FrameLayout mReaderContainer;

    private AppCompatTextView mProductName;
    private AppCompatTextView mProductVersion;
    private FrameLayout mProductInfo;

    private RelativeLayout mContentProgressLayout;
    private TextView mContentProgressLabel;

    /**
     * Path of the file that is actually loaded. It can differ from the params' local address after
     * a stamp, signature or markup produces a new file; getDocumentFile falls back to the params
     * only while this is empty.
     */
    private String mCurrentFilePath;
    private PDFReader mDocView;
    private String mDocumentPassword;
    private String mCurrentTitle;

    private OnDocumentTitleSetListener mTitleCallback;

    private Activity mActivity;

    private LinearLayout mContentView;

    /**
     * 水印文本配置
     */
    private Paint mWatermarkPaint;
    /**
     * Watermark text size in dp. onLayerDrawn converts it to pixels and multiplies it by the
     * current zoom on every page draw.
     */
    private float mWatermarkTextSize;
    private String mWatermarkText;
    private Bitmap mWatermarkBitmap;

    /**
     * Zero means the document is being opened for the first time. reloadDocument and
     * openAttachmentDocument increment it and destroy resets it; createView, openDocument,
     * notifyOnOpenDocument, openDocumentInternal and notifyOnPageViewerReady each branch on
     * whether it is still zero.
     */
    private int mFileLoadCount = 0;
    /**
     * Reason for the current or last reload. It decides the view type chosen after loading,
     * whether horizontal swiping is allowed, and whether the writer service reopens or closes the
     * document. setModified, safeReturnPageViewMode and a switch to VIEW set it to null.
     */
    private ReloadType mFileReloadType = ReloadType.FORCE;
    /**
     * Bundle of the last InternalEvent.OptSetViewType event. After an ANNOTATION_TYPE_SET reload,
     * notifyOnPageViewerReady reads OptTextAnnotation and OptViewTypeInt from it, so that reload
     * expects this field to be set first.
     */
    private Bundle mReloadData = null;

    protected com.evtania.app.support.Params mDocumentParams;

    private String mCustomFileUploadKey;
    protected SerializableSessionId mSessionId;
    private CustomFields mCustomFields;
    private CustomFields mCustomHeaders;
    private CustomFields mCustomQueries;
    private PDFSettings mDocumentSettings;
    /**
     * Theme cached by overrideViewTheme; null means the default theme, and every color getter
     * branches on it.
     */
    protected OEMTheme mThemeCached;
    private Paint searchHighlightPaint = new Paint();

    /**
     * Keeps safeReturnPageViewMode from starting a second asynchronous raw-widget query while one
     * is still waiting for its callback.
     */
    private boolean mCheckingRawPageWidgetAsync;
    /**
     * Set by reloadDocument and cleared by loadComplete. While it is set, closeDocument does not
     * broadcast InternalEvent.DocumentClosed, so a reload is not reported as a close.
     */
    private boolean mReloadPending;

    /**
     * When an OptUploadDoc event overrides the upload address, the previous address is kept here.
     * forkedUploadFileCleanup writes it back once the upload finishes, fails or is cancelled.
     */
    private String mUploadUrlOriginalValue;
    private boolean mUploadUrlOverridden;
    /**
     * When true, downloadFileFromUrl first asks the host through a DownloadInterceptCheck event
     * and downloads only after the DownloadInterceptChecked reply. The value comes from the
     * DocumentDownloadChk extra.
     */
    private boolean mPerformDownloadChk;

    /**
     * Same gate for uploads, from the DocumentUploadChk extra: the first upload call sends
     * UploadInterceptCheck and waits for UploadInterceptChecked.
     */
    private boolean mPerformUploadChk;
    /**
     * Set by setModified so that the next safeOpenDocument uploads the file or bytes it is about
     * to open. uploadFileToRemoteServer clears it when an upload is actually started.
     */
    private boolean mPendingUpload;

    /**
     * Temporary copy made by UploadFileForkTask for the running upload; forkedUploadFileCleanup
     * deletes it.
     */
    private File mForkedUploadFile;

    private BroadcastReceiver mInternalMessageReceiver;
    private InternalMessagePoster mEvtPoster;

    private RhPDFPageViewType mPageViewType;

    private RhPDFPageContext mPageContext;
    private RhPDFPageViewTypeChanged mViewTypeListener;

    private LinearLayout mBottomStatusView;
    private ProgressBar mBottomStatusProgress;
    private TextView mBottomStatusText;
    private boolean mBottomStatusViewVisible;

    /**
     * True once content changed in this session or a reload happened. destroy reports it as
     * ContentModified, and on later loads notifyOnPageViewerReady skips the opened event while it
     * is set.
     */
    private boolean mPageModifyMarked;
    /**
     * True between loadComplete and the next closeDocument or openDocumentInternal. While it is
     * false, setPageViewType refuses every type except VIEW; onConfigurationChanged reloads only
     * while it is true.
     */
    private boolean mPageReadyMarked;
    /**
     * Set by closeDocument and cleared when a new open starts. onDownloadComplete ignores results
     * while it is set, so a closed reader does not open a late download.
     */
    private boolean mPageDestroyMarked;

    /**
     * Set by the SEARCH menu action before its reload. loadComplete runs executeSearchAction once
     * the reloaded document is ready, and that method clears the flag.
     */
    private boolean searchActionPending;

    private RhPDFViewerProperties viewerProperties;

    private ThumbnailsView thumbnailsView;
    private ThumbnailsView bookmarksView;
    private PreferencesView preferencesView;
    private AssistiveTouchButton assistiveTouchButton;
    private DigitalSignDialogView digitalSignDialogView;
    private DigitalSignatureInfoView digitalSignatureInfoView;
    private PenConfigurationView penConfigurationView;
    private TextAnnotationToolsView textAnnotationToolsView;
    private ImageAnnotationToolsView imageAnnotationToolsView;
    private FileAttachment fileAttachmentView;
    private SearchHighlight searchHighlight;

    /**
     * Search results keyed by page index. onSearchUpdate sets them, onSearchClosed clears them,
     * and drawSearchQueries looks up the page being drawn.
     */
    private Map<Integer, SearchQuery> searchQueries;

    private PageConfigurationMenu mPageConfigurationMenu;

    private CustomTabNavigation customTabNavigation;
    private CustomNavigationTabCreator mTabCreator;

    /**
     * Sub views in the fixed order built by createSubUis. create() is called in this order, and
     * every internal event is forwarded to each entry in this order.
     */
    private List<? extends SubView> mSubViews;
    private OnDocumentReadyListener onDocumentReadyListener;
    private OnDocumentClosedListener onDocumentClosedListener;
    private OnDocumentSavedListener onDocumentSavedListener;

    /**
     * Bookmark page indexes
     */
    private List<Integer> bookmarksIndex = new ArrayList<>();

    private DigitalSignSetupView digitalSignSetupView;

    /**
     * Backing store for every get*Extra and updateExtra call. handleIntent merges each incoming
     * Intent's extras into it, so keys from an earlier Intent remain unless the new one overwrites
     * them.
     */
    private Intent mFileIntent = new Intent();

    private FontProvider fontProvider;
    private Attachment mAttachmentInView;
    private InkSignature mInkDrawable;
    /**
     * True from the moment a stamp batch is handed to the writer until postAddStampDataDone or
     * cancelSaveInkSignature runs. handleBackPressed refuses to leave while it is set.
     */
    private boolean mInkDrawableSaving;
    protected String mOfdFilePath;
    private OptionsMenu mOptionsMenu;
    private FileDownloadTask mRemoteFileFetchTask;
    private SQLiteDbHelper mSQLiteDbHelper;
    private FileUploadTask mUploadFileTask;
    private OutlinesView outlinesView;
    private Paint rawWidgetPaint;
    private SearchView searchView;
    private SignServerStampView signServerStampView;
    private UIImmersiveViewImpl uiImmersiveView;

    /**
     * Counts confirmations of the download intercept check. At 0 or below, a new check is
     * requested. A positive value lets downloadFileFromUrl start the download and stays positive
     * afterwards, so later downloads skip the check until a reply resets it.
     */
    private int mDownloadInterceptChk = 0;
    private boolean mEncodeDownloadUriComponent = false;
    /**
     * Same counter for uploads. uploadFileToRemoteServer sets it to 1 when it sends a check and
     * back to 0 when it starts an upload.
     */
    private int mUploadInterceptChk = 0;
    private boolean mEncodeUploadParams = false;

    /**
     * Remote writer interface, set when the service connects and cleared on disconnect or unbind.
     * Each write path checks it for null and, without it, either does nothing or cancels.
     */
    private IPDFFileWriter mPDFFileWriter = null;
    /**
     * Tracks bindService so that unbindFileWriterService calls unbindService at most once per
     * bind.
     */
    private boolean mFileWriterBound;

    /**
     * 来自PDF写入服务的回调；界面相关操作转到主线程执行。
     */
    private IPDFFileWriterCallback mPDFWriterCallback = new IPDFFileWriterCallback.Stub() {
        // Binder callbacks arrive off the main thread, so the methods that touch views, the page
        // view or database results post through a fresh main-looper Handler. The two
        // RetrieveInProgress callbacks clear the page context maps on the calling thread without
        // posting.
        private void postOnUIThread(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        @Override
        public String getCallbackId() throws RemoteException {
            // The writer identifies this reader by document id. That id is read from
            // mDocumentParams, so the params must be set before the service can call this.
            return getDocumentId();
        }

        @Override
        public void onV8StampItemRetrieveInProgress() throws RemoteException {
            if (mPageContext != null) {
                mPageContext.clearV8StampDataMap();
            }
        }

        @Override
        public void onV8StampItemCreated(String filePath, String stampImageFile, String stampId, byte[] stampBytes)
                throws RemoteException {
            // The stamp bytes carry the stamp's data. postAddStampItemDone turns them into a
            // V8Stamp and raises the StampAdd event only when the settings ask for it.
            postOnUIThread(() -> postAddStampItemDone(stampImageFile, stampId, stampBytes));
        }

        @Override
        public void onV8StampItemCreateFailed(int code) throws RemoteException {
            postOnUIThread(() -> postAddStampDataFailed(code));
        }

        @Override
        public void onV8StampCreateComplete(int result, String resultFile) throws RemoteException {
            RhLogger.info("写入临时文件完毕：" + DateUtils.formatDate(new Date(), true));
            // Completion of a stamp batch: postAddStampDataDone swaps in the result file and
            // reloads with ReloadType.STAMP.
            postOnUIThread(() -> postAddStampDataDone(resultFile));
        }

        @Override
        public void onV8StampItemRemoved(String resultFile, String stampId, boolean success) throws RemoteException {
            // postRemoveStampDataDone shows an error and stops when success is false; otherwise it
            // records the file and reloads.
            postOnUIThread(() -> postRemoveStampDataDone(resultFile, stampId, success));
        }

        @Override
        public void onV8StampItemModified(int page, String stampId, byte[] stampData, String resultFile, int code)
                throws RemoteException {
            // code is the number of updates applied; postModifiedStampData treats zero or less as
            // failure.
            postOnUIThread(() -> postModifiedStampData(page, stampId, stampData, resultFile, code));
        }

        // Posted to the main thread, where the page view reads the same data. Both branches clear
        // the stamp map first. When count is below 1 or there is no page view, the map stays empty
        // and the viewer properties are left as they were. Otherwise the stamps come from the local
        // database, not from count, and count only decides whether it is read.
        @Override
        public void onV8StampItemRetrieved(int count) throws RemoteException {
            postOnUIThread(() -> {
            if (mDocView != null) {
                mDocView.clearPageWidgets(PageWidget.WidgetType.V8STAMP);
            }
            if (mPageContext == null) {
                return;
            }
            if (count < 1 || mDocView == null) {
                mPageContext.clearV8StampDataMap();
            } else {
                mPageContext.clearV8StampDataMap();
                List<PageWidget> pageWidgets = mDocView.getPageWidgets();
                // Stamps are read back from the local database rather than from the callback. Each
                // one is stored in the context map under its image id, which is how
                // onPageWidgetSelected later finds the stamp behind a tapped widget.
                List<V8Stamp> stamps = getDbHelper().getV8StampDbHelper().queryAll();
                if (!stamps.isEmpty()) {
                    Map<String, V8Stamp> v8StampDataMap = mPageContext.getV8StampDataMap();
                    for (V8Stamp stamp : stamps) {
                        v8StampDataMap.put(stamp.getImageId(), stamp);
                        // Each stamp also becomes a V8STAMP widget on its stored page and rect, so
                        // taps on it reach onPageWidgetSelected.
                        pageWidgets.add(new PageWidget(stamp.getData().getPage(), stamp.getImageId(),
                                stamp.getRectF(), PageWidget.WidgetType.V8STAMP));
                    }
                }
                // An empty database result still publishes an empty list to viewerProperties here.
                viewerProperties.setStamps(stamps);
            }
            });
        }

        @Override
        public void onV8StampItemRetrieveFailed(int errorCode) throws RemoteException {
            RhLogger.v("加载批注失败: " + errorCode);
        }

        @Override
        public void onTextMarkupComplete(String resultFile) throws RemoteException {
            postOnUIThread(() -> postOnTextMarkupDone(resultFile));
        }

        @Override
        public void onDigitalSignaturesRetrieveInProgress() throws RemoteException {
            if (mPageContext != null) {
                mPageContext.clearCachedSignatures();
            }
        }

        @Override
        public void onDigitalSignaturesRetrieved() throws RemoteException {
            postOnUIThread(() -> {
                // Signatures come from the local database after the writer reports completion.
                // Each entry is cached in the page context, drawn as a DIGITAL_SIGNATURE widget,
                // and converted into the list published to viewerProperties.
                List<NativeSignatureEntry> entries = getDbHelper().getDigitalSignatureDbHelper().queryAll();
                if (mDocView != null) {
                    // Old signature widgets are removed first, so a repeated retrieval does not
                    // draw duplicates.
                    mDocView.clearPageWidgets(PageWidget.WidgetType.DIGITAL_SIGNATURE);
                }
                List<PDFDigitalSignature> signatures = new ArrayList<>();
                for (NativeSignatureEntry entry : entries) {
                    mPageContext.addDigitalSignature(entry);
                    PageWidget widget = new PageWidget(entry.getPageIndex(), entry.getIdentifier(),
                            entry.getBounds(), PageWidget.WidgetType.DIGITAL_SIGNATURE);
                    mDocView.getPageWidgets().add(widget);
                    signatures.add(PDFDigitalSignature.of(entry));
                }
                // Redraws so the new signature widgets appear without waiting for a scroll.
                mDocView.invalidate();
                viewerProperties.setDigitalSignatures(signatures);
            });
        }

        @Override
        public void onDigitalSignatureCreated(String resultFile, int code) throws RemoteException {
            // postDocumentSigned treats code 1 as success; any other value shows the sign failure
            // message.
            postOnUIThread(() -> postDocumentSigned(resultFile, code));
        }

        @Override
        public void onDigitalSignatureCreateFailed() throws RemoteException {
            // A failure is passed on as a null file and code 0, which postDocumentSigned reports
            // as a sign failure after resetting the UI.
            postOnUIThread(() -> postDocumentSigned(null, 0));
        }

        @Override
        public void onValidateAfterDocumentSigned() throws RemoteException {
            postOnUIThread(() -> popupBottomStatusBar("正在校验"));
        }

        @Override
        public void onValidateFailedAfterDocumentSigned(int tries) throws RemoteException {
            // tries appears inside the status text, so the user sees how many re-sign attempts
            // have been made.
            postOnUIThread(() -> popupBottomStatusBar("校验失败，正在重新签名(" + tries + ")"));
        }

        @Override
        public void onPdfDocumentOpened(boolean success) throws RemoteException {
        }
    };

    private ServiceConnection mFileWriterConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is wrapped first, and the callback is registered before openPDFWriter so
            // that results for this document can reach this reader.
            mPDFFileWriter = IPDFFileWriter.Stub.asInterface(binder);
            try {
                mPDFFileWriter.registerCallback(mPDFWriterCallback);
                // A new Binder object is handed to the service on each connection.
                mPDFFileWriter.registerProcessDeath(new Binder());
                // Opens the current document in the writer now if the page context already exists.
                // Otherwise the write paths open it later through openDocumentIfClosed.
                openPDFWriter();
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the reference is dropped; mFileWriterBound stays true, so destroy still unbinds
            // the connection.
            mPDFFileWriter = null;
        }
    };

    /**
     * Every constructor delegates to postConstruct, so a reader inflated from XML is set up the
     * same way as one created in code.
     */
    public RhPDFReader(@NonNull Context context) {
        super(context);

        postConstruct(context);
    }

    public RhPDFReader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        postConstruct(context);
    }

    public RhPDFReader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        postConstruct(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RhPDFReader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        postConstruct(context);
    }

    /**
     * Runs at construction, before any document extras exist. It requires an Activity context and
     * registers this view for activity lifecycle callbacks, which destroy removes. It then forces
     * hardware acceleration on the window, resolves the theme and locale, and adds the placeholder
     * layout that stays until createView adds the real one.
     */
    private void postConstruct(@NonNull Context context) {
        // Any non-Activity context is rejected here, including a wrapper around an Activity. This
        // check is what lets getActivity cast getContext without one of its own.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("创建PDFReader视图失败: Context必须为Activity实例");
        }
        mActivity = (Activity) context;
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Fills mThemeCached from the theme table; the color getters consult it on every lookup.
        overrideViewTheme();
        // mFileIntent is still empty here, so applyLocale finds no params and sets Simplified
        // Chinese. createView applies the document's locale once the extras arrive.
        applyLocale();

        // The session id created here is destroyed in destroy.
        mSessionId = new ContextSession(mActivity);

        fontProvider = new FontProvider(getResources());

        createSearchHighlightPaint();
        // The placeholder fills the reader until createView inflates the root layout on top of it.
        // destroy rebuilds it after removing all views.
        buildPlaceholderView();

        setOnKeyListener(this);
    }


    @NonNull
    @Override
    public Activity getActivity() {
        return (Activity) getContext();
    }

    protected void applyLocale() {
        com.evtania.app.support.Params params = getParcelableExtra("DocumentParams");
        this.mDocumentParams = params;

        // Without params the locale defaults to Simplified Chinese. It is set both as the process
        // default and on the Activity's resources, so later getString calls use it.
        @NonNull Locale locale = params != null ? params.getLocale() : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        mActivity.getResources().updateConfiguration(configuration, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * eventType 1 comes from page clicks and 2 from long presses in handleInternalMessage.
     * Immersive mode toggles only when the preference enables it and its action type equals the
     * event.
     */
    public void activeImmersiveViewByPreference(int eventType) {
        PdfViewerPreference preference = getLastPreference();
        if (preference.isImmersiveViewOnclick() && eventType == preference.getImmersiveActionType()) {
            if (mActivity instanceof UIImmersiveView) {
                ((UIImmersiveView) mActivity).toggleImmersiveMode();
            }
        }
    }

    /**
     * Called on the main thread by handleIntent. Extras are parsed and the broadcast receiver
     * registered only while mFileLoadCount is zero. On every call the layout is inflated, the page
     * view reused or created and each helper view rebuilt; openDocument runs last, after
     * everything that loadComplete and onLayerDrawn touch exists.
     */
    private void createView() {
        if (mFileLoadCount == 0) {
            String eventsPrefix = getStringExtra("events.prefix", "all");
            this.mEvtPrefix = eventsPrefix;

            mDocumentParams = getParcelableExtra("DocumentParams");
            mDocumentSettings = getParcelableExtra("DocumentSettings", new PDFSettings());
            mOfdFilePath = getStringExtra("OFDFilePath", null);
            mTabCreator = getParcelableExtra("TabCreator");
            mCustomFields = getParcelableExtra("CustomFields", new CustomFields());
            mCustomHeaders = getParcelableExtra("CustomHeaders", new CustomFields());
            mCustomQueries = getParcelableExtra("CustomQueries", new CustomFields());
            mPerformDownloadChk = getBooleanExtra("DocumentDownloadChk", false);
            mPerformUploadChk = getBooleanExtra("DocumentUploadChk", false);
            mDocumentPassword = getStringExtra("DocumentPassword", null);
            // Without params the method stops before viewerProperties, the receiver and the layout
            // are created, so only the placeholder stays visible.
            if (mDocumentParams == null) {
                toast("打开文档失败：无效的参数");
                return;
            }
            // Runs again now that the extras are present, replacing the constructor's default
            // locale with the document's.
            applyLocale();

            final List<FontFile> textNoteFonts = mDocumentSettings.getTextNoteFonts();
            if (textNoteFonts != null && !textNoteFonts.isEmpty()) {
                for (final FontFile textFontFile : textNoteFonts) {
                    fontProvider.addFont(textFontFile.getFontName(), textFontFile.getFontFile());
                }
            }

            // One properties object per event prefix, so readers with different prefixes keep
            // separate state.
            viewerProperties = RhPDFViewerProperties.getInstance(eventsPrefix);
            final PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();
            viewerProperties.setPageViewDirection(RhPDFViewDirection.valueOf(pageLayout));

            // Integer.MIN_VALUE marks an unset color. A color resource found in the palette stores
            // its index. Otherwise the index is set to -1 and the resolved color value goes to the
            // Ext key.
            if (Integer.MIN_VALUE != mDocumentSettings.getAnnotationColorRes()) {
                final int annotationColorIndex;
                annotationColorIndex = PenColorViewAdapter.getIndexByColor(mDocumentSettings.getAnnotationColorRes());
                if (annotationColorIndex >= 0) {
                    saveIntPreference("MOSDKUIConfigs.FreeDrawPenColor", annotationColorIndex);
                } else {
                    saveIntPreference("MOSDKUIConfigs.FreeDrawPenColor", -1);
                    saveIntPreference("MOSDKUIConfigs.FreeDrawPenColorExt",
                            ContextCompat.getColor(getContext(), mDocumentSettings.getAnnotationColorRes()));
                }
            }
            // Integer.MIN_VALUE again marks an unset width; any other value overwrites the stored
            // pen width.
            if (Integer.MIN_VALUE != mDocumentSettings.getAnnotationLineWidth()) {
                saveIntPreference("MOSDKUIConfigs.FreeDrawPenWidth", mDocumentSettings.getAnnotationLineWidth());
            }
            // Writes the document's night mode into the preferences, where isNightModeEnabled
            // reads it, and rebuilds the product info colors.
            enableNightMode(mDocumentSettings.isNightMode());

            // The receiver forwards to handleInternalMessage. It is registered once, on the first
            // load, and unregistered in destroy.
            mInternalMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    RhPDFReader.this.handleInternalMessage(intent);
                }
            };
            final String eventsPre;
            eventsPre = getStringExtra("events.prefix", "all");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mInternalMessageReceiver,
                    new IntentFilter(RhPDFEvents.of(eventsPre)));
        }
        // The root is added after the placeholder, so it draws on top of it.
        mRootView = (CoordinatorLayout) mActivity.getLayoutInflater().inflate(R.layout.mosdk_pdf_reader_embed,
                null);
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mosdk_pdf_viewer_bg));
        mRootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mosdk_pdf_viewer_bg));

        mContentView = mRootView.findViewById(R.id.viewer_activity_content);
        mControllerView = mRootView.findViewById(R.id.viewer_activity_controllers);

        mReaderContainer = mRootView.findViewById(R.id.mosdk_reader_container);
        // The page view is kept across calls; a second call only makes it visible again.
        if (null == mDocView) {
            mDocView = new PDFReader(getContext(), null, this);
            mReaderContainer.addView(mDocView);
        } else {
            mDocView.setVisibility(VISIBLE);
        }
        mDocView.bringToFront();

        // Marks the view as holding a document; destroy uses this to decide whether to rebuild the
        // placeholder.
        mDetached = false;
        mEvtPoster = new InternalMessagePoster(mEvtPrefix);
        // The database helper survives reloads and is created only once here; getDbHelper replaces
        // it if its database is closed.
        if (null == mSQLiteDbHelper) mSQLiteDbHelper = new SQLiteDbHelper(mActivity);
        createSubUis();
        createBottomStatusView();
        createContentProgressView();
        createProductInfoView();
        createWatermarks();
        createPageWidgetPaint();

        // Runs after every view and paint above exists, because loading leads to loadComplete and
        // page drawing, which use them.
        openDocument();
    }

    /**
     * Each sub view is built with this reader, created in list order and then wired to its
     * callback. bookmarksView is a second ThumbnailsView restricted to bookmarked pages.
     */
    private void createSubUis() {
        searchView = new SearchView(this);
        mOptionsMenu = new OptionsMenu(this);
        mPageConfigurationMenu = new PageConfigurationMenu(this);
        digitalSignatureInfoView = new DigitalSignatureInfoView(this);
        outlinesView = new OutlinesView(this);
        thumbnailsView = new ThumbnailsView(this);
        bookmarksView = new ThumbnailsView(this);
        fileAttachmentView = new FileAttachment(this);
        preferencesView = new PreferencesView(this);
        signServerStampView = new SignServerStampView(this);
        digitalSignDialogView = new DigitalSignDialogView(this);
        digitalSignSetupView = new DigitalSignSetupView(this);
        customTabNavigation = new CustomTabNavigation(this);
        assistiveTouchButton = new AssistiveTouchButton(this);
        textAnnotationToolsView = new TextAnnotationToolsView(this);
        imageAnnotationToolsView = new ImageAnnotationToolsView(this);
        penConfigurationView = new PenConfigurationView(this);

        // The list is fixed-size. Its order is the order of create() calls and of event dispatch
        // in handleInternalMessage.
        mSubViews = Arrays.asList(new SubView[]{searchView, penConfigurationView, mOptionsMenu, mPageConfigurationMenu,
                digitalSignatureInfoView, outlinesView, thumbnailsView, bookmarksView, preferencesView,
                signServerStampView, digitalSignDialogView, digitalSignSetupView, customTabNavigation,
                fileAttachmentView, assistiveTouchButton, textAnnotationToolsView, imageAnnotationToolsView});
        for (SubView subView : mSubViews) {
            if (null != subView) {
                subView.create();
            }
        }
        mPageConfigurationMenu.setCallback(this);

        searchView.setSearchUpdateListener(this);
        mOptionsMenu.setCallback(this);
        outlinesView.setCallback(this);
        thumbnailsView.setCallback(this);
        bookmarksView.setPartialPages(true);
        // Choosing a bookmark only jumps to the page; unlike onThumbnailsSelected, it does not
        // hide the view.
        bookmarksView.setCallback(new RhPDFThumbnailsCallback() {
            @Override
            public void onThumbnailsSelected(int i) {
                mDocView.jumpTo(i);
            }
        });
    }

    @Override
    public PenConfigurationView getPenConfigurationView() {
        return penConfigurationView;
    }

    public boolean isDigitalSignatureInfoViewVisible() {
        return digitalSignatureInfoView.isVisible();
    }

    public void hideDigitalSignatureInfoView() {
        digitalSignatureInfoView.hide();
    }

    public boolean isOutlinesVisible() {
        return outlinesView.isVisible();
    }

    public void hideOutlines() {
        outlinesView.hide();
    }

    /**
     * Text and image can both be configured, but onLayerDrawn draws the text when there is text
     * and the image only when there is none. A missing watermark leaves both fields null, so pages
     * are drawn without one.
     */
    private void createWatermarks() {
        mWatermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final PDFWatermark documentWatermark = mDocumentSettings.getWatermark();
        if (documentWatermark != null) {
            final File watermarkImageFile = documentWatermark.getImageFile();
            // A missing image file is skipped and leaves no bitmap.
            if (watermarkImageFile != null && watermarkImageFile.exists()) {
                mWatermarkBitmap = BitmapUtils.decodeFile(watermarkImageFile);
            }

            if (StringUtils.validString(documentWatermark.getText())) {
                mWatermarkText = documentWatermark.getText();
                mWatermarkPaint.setColor(documentWatermark.getTextColor());
                // The text watermark uses a font bundled in the assets, so its glyphs do not
                // depend on the device fonts.
                Typeface localFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/mosdk_simsun_gb2312.ttf");
                mWatermarkPaint.setTypeface(localFont);
                mWatermarkTextSize = documentWatermark.getTextSize();
            }
        }
    }

    /**
     * drawPendingWidget draws both the rounded outline around each pending stamp and the stamp
     * bitmap itself with this paint.
     */
    private void createPageWidgetPaint() {
        rawWidgetPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rawWidgetPaint.setDither(true);
        rawWidgetPaint.setFilterBitmap(true);
        rawWidgetPaint.setStrokeWidth(2f);
        rawWidgetPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        rawWidgetPaint.setColor(ContextCompat.getColor(mActivity, R.color.mosdk_transparent_highlight_bg));
    }

    private void buildPlaceholderView() {
        FrameLayout placeHolderView = (FrameLayout) mActivity.getLayoutInflater().inflate(R.layout.mosdk_pdf_reader_embed_placeholder, null);
        addView(placeHolderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(String title, boolean documentTitle) {
        mCurrentTitle = title;
        if (null != mTitleCallback) {
            mTitleCallback.onDocumentTitleSet(title, documentTitle);
        }
    }

    public void setOnDocumentTitleSetListener(OnDocumentTitleSetListener titleCallback) {
        mTitleCallback = titleCallback;
    }

    @Override
    public PDFReader getReaderView() {
        return mDocView;
    }

    @Override
    public void toggleNightMode() {
        // The new state is the inverse of what the page view shows. The options menu and tab
        // navigation are rebuilt so they pick up the new colors, and the document then reloads as
        // a configuration change.
        final boolean enableNightMode = !mDocView.isNightModeEnabled();
        mDocumentSettings.setNightMode(enableNightMode);
        enableNightMode(enableNightMode);
        createProductInfoView();
        mOptionsMenu = new OptionsMenu(this);
        mOptionsMenu.create();
        mOptionsMenu.setCallback(this);
        rebuildCustomNavigationTab(true);
        reloadDocument(ReloadType.CONFIGURATION_CHANGED);
    }

    @Override
    public void setPageLayout(PDFPageLayout pdfPageLayout) {
        if (null != mDocumentSettings && pdfPageLayout != null) {
            mDocumentSettings.getPageLayout();
            mDocumentSettings.setPageLayout(pdfPageLayout);

            if (PDFPageLayout.MULTI_PAGES.equals(pdfPageLayout)) {
                mDocumentSettings.setOrientation(PDFPageOrientation.HORIZONTAL);
                viewerProperties.setPageViewDirection(RhPDFViewDirection.HORIZONTAL);
            } else {
                mDocumentSettings.setOrientation(PDFPageOrientation.VERTICAL);
                viewerProperties.setPageViewDirection(RhPDFViewDirection.VERTICAL);
            }
            reloadDocument(ReloadType.VIEW_SETTINGS_CHANGED);
        }
    }

    /**
     * Closes one thing per press, in a fixed priority: saving in progress, preferences, immersive
     * mode, thumbnails, outlines, signature info, product info, text mode, attachment, then any
     * non-VIEW mode. Returns false only when none of these applies, leaving the key to the caller.
     */
    protected boolean handleBackPressed() {
        if (mInkDrawableSaving) {
            toast("正在保存批注，请稍后");
            return true;
        }
        if (isPreferenceViewVisible()) {
            hidePreferenceView();
            return true;
        }
        // Immersive mode is left before thumbnails or outlines are closed.
        if (mActivity instanceof UIImmersiveView
                && ((UIImmersiveView) mActivity).isImmersiveModeActivated()) {
            ((UIImmersiveView) mActivity).deActiveImmersiveMode();
            return true;
        }
        if (isThumbnailsVisible()) {
            hideThumbnails();
            return true;
        }
        if (outlinesView.isVisible()) {
            outlinesView.hide();
            return true;
        }
        if (digitalSignatureInfoView.isVisible()) {
            digitalSignatureInfoView.hide();
            return true;
        }
        if (isProductInfoVisible()) {
            hideProductInfo();
            return true;
        }
        if (isTextViewActivated()) {
            setPageViewType(RhPDFPageViewType.VIEW);
            return true;
        }
        if (isAttachmentInView()) {
            closeAttachment();
            return true;
        }
        // Any remaining edit mode goes through safeReturnPageViewMode, which may ask whether to
        // save.
        if (mPageContext != null
                && !RhPDFPageViewType.VIEW.equals(mPageContext.getPageViewType())) {
            safeReturnPageViewMode(true);
            return true;
        }
        return false;
    }

    /**
     * Reloads only while a document is ready, attached and not closed. Otherwise the change is
     * only logged and the page is left as it is.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mPageReadyMarked && !mDetached && !mPageDestroyMarked) {
            showHomeAsUp(true);
            // Clearing the type makes the setPageViewType(VIEW) call in reloadDocument run even
            // when the viewer is already in VIEW, because setPageViewType returns early when the
            // type does not change.
            mPageViewType = null;
            if (customTabNavigation != null) customTabNavigation.hide();
            reloadDocument(ReloadType.CONFIGURATION_CHANGED);
        } else {
            RhLogger.w("onConfigurationChanged: document not load");
        }
    }


    /**
     * Tears down in order. closeDocument first records the page position and disposes the file;
     * then the writer is unbound, in-memory bytes and certificates freed, listeners and receivers
     * removed, the closed event posted, tasks cancelled and the cache cleaned. Counters and the
     * page view are reset, so a later handleIntent starts again as a first load.
     */
    @Override
    public void destroy() {
        // closeDocument still needs mDocView and mPageContext, so it runs before they are recycled
        // and cleared below.
        closeDocument();
        //释放进程持久服务连接
        unbindFileWriterService();

        // The in-memory document bytes are freed here, so an off-disk document cannot be reopened
        // after destroy without new content.
        PDFInMemoryBytesHolder.free();
        NativeSignatureEntry.X509CertificateHolder.clear();

        setOnKeyListener(null);
        if (mActivity != null) {
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }

        if (mInternalMessageReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mInternalMessageReceiver);
        }

        if (null != mDocView) {
            mDocView.removeAllEntities();
            mDocView.recycle();
        }

        if (mEvtPoster != null) {
            Bundle extras = new Bundle();
            extras.putString("DocumentFile", isOffDiskDocument() ? "内存数据(in-memory byte[])" : getDocumentSourceFile());
            // ContentModified is true when an edit happened or the document was reloaded at least
            // once. For example, a single night mode toggle reloads the document and so reports
            // true.
            extras.putBoolean("ContentModified", mPageModifyMarked || mFileLoadCount > 0);

            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFClosedEvent", extras);
        }

        if (null != viewerProperties) {
            viewerProperties.reset();
        }

        // A running upload is cancelled and its temporary copy removed; any overridden upload
        // address is restored.
        if (null != mUploadFileTask && !mUploadFileTask.isCancelled()) {
            mUploadFileTask.cancel();
            mUploadFileTask = null;
            forkedUploadFileCleanup();
            RhLogger.e("有文件上传任务未完成");
        }

        if (null != mRemoteFileFetchTask) {
            mRemoteFileFetchTask.cancel();
            mRemoteFileFetchTask = null;
        }
        clearCache();

        // While the view is still attached, the layout is swapped back to the placeholder; after
        // onDetachedFromWindow this step is skipped.
        if (!mDetached) {
            removeAllViews();
            buildPlaceholderView();
        }
        mDocView = null;
        mPageViewType = null;
        uiImmersiveView = null;
        // Resetting the count means the next createView parses the extras and registers the
        // receiver again.
        mFileLoadCount = 0;

        if (null != mSessionId) {
            mSessionId.destroy();
        }

        if (null != onDocumentClosedListener) {
            onDocumentClosedListener.onDocumentClosed();
        }
    }

    /**
     * mDetached is set before destroy so that the placeholder is not rebuilt for a view leaving
     * its window.
     */
    @Override
    protected void onDetachedFromWindow() {
        mDetached = true;

        destroy();
        super.onDetachedFromWindow();
    }

    @Override
    public String getCurrentTitle() {
        return this.mCurrentTitle;
    }

    /**
     * Prefers the path actually loaded. Before the first load, or after an attachment is opened,
     * it falls back to the params' local address.
     */
    @Override
    public String getDocumentFile() {
        if (TextUtils.isEmpty(mCurrentFilePath) && null != mDocumentParams) {
            return mDocumentParams.getDocumentLocalAddress();
        }
        return mCurrentFilePath;
    }

    @Override
    public String getDocumentSourceFile() {
        // For OFD sources the OFD path is returned instead of the loaded PDF path.
        final String docFile = getDocumentFile();
        return isLoadFromOfdFile() ? mOfdFilePath : docFile;
    }

    /**
     * Reads the params without a null check, so callers need a document whose params were parsed.
     */
    @Override
    public String getDocumentId() {
        return mDocumentParams.getDocumentId();
    }

    @Override
    public String getDocumentPassword() {
        return mDocumentPassword;
    }

    @Override
    public boolean isLoadFromOfdFile() {
        if (mDocumentParams != null) {
            com.evtania.app.support.Params.RawFileType fileType = mDocumentParams.getRawFileType();
            return com.evtania.app.support.Params.RawFileType.OFD.equals(fileType);
        }

        return false;
    }

    @Override
    public RhPDFPageContext getPageContext() {
        return mPageContext;
    }

    @Override
    public com.evtania.app.support.Params getParams() {
        return mDocumentParams;
    }

    @Override
    public PDFSettings getSettings() {
        return mDocumentSettings;
    }

    /**
     * The folder name is a hash: of the trimmed remote address when it starts with http (which
     * also covers https), otherwise of the local file name. The folder is created under the
     * marshall directory when missing. Returns null when the local file does not exist or when a
     * step throws.
     */
    @Override
    public File getWorkingDirectory() {
        final String documentLocalAddress = mDocumentParams.getDocumentLocalAddress();
        final File pdfFile = new File(documentLocalAddress);
        if (pdfFile.exists()) {
            try {
                final String documentRemoteAddress = mDocumentParams.getDocumentRemoteAddress();
                String md5EncodedString;
                if (TextUtils.isEmpty(documentRemoteAddress)
                        || !documentRemoteAddress.startsWith("http")) {
                    md5EncodedString = MD5Utils.encodeToString(IOUtils.getFileName(pdfFile.getName()));
                } else {
                    md5EncodedString = MD5Utils.encodeToString(documentRemoteAddress.trim());
                }

                final File workDir = new File(IOUtils.getMarshallDirectory(), "~" + md5EncodedString);
                if (!workDir.exists()) {
                    workDir.mkdirs();
                }
                return workDir;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Both plain and encrypted streams count as off-disk; their content lives in
     * PDFInMemoryBytesHolder rather than in a file.
     */
    @Override
    public boolean isOffDiskDocument() {
        if (mDocumentParams == null) return false;
        com.evtania.app.support.Params.DataType dataType = mDocumentParams.getDataType();
        return com.evtania.app.support.Params.DataType.STREAM.equals(dataType)
                || com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM.equals(dataType);
    }

    /**
     * Unlike isOffDiskDocument, this needs the params to be present.
     */
    @Override
    public boolean isOffDiskDocumentEncrypted() {
        com.evtania.app.support.Params.DataType dataType = mDocumentParams.getDataType();
        return isOffDiskDocument() && com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM.equals(dataType);
    }

    /**
     * A remote document also needs a non-empty address. onDownloadComplete switches the source
     * type to MEMORY or LOCAL, so the reopen after a download does not download again.
     */
    protected boolean isRemoteDocument() {
        final com.evtania.app.support.Params.SourceType sourceType = mDocumentParams.getSourceType();
        return com.evtania.app.support.Params.SourceType.REMOTE.equals(sourceType) &&
                !TextUtils.isEmpty(mDocumentParams.getDocumentRemoteAddress());
    }

    @Override
    public List<PdfDocument.Bookmark> getOutlines() {
        return mDocView.getTableOfContents();
    }

    public void setOnDocumentReadyListener(OnDocumentReadyListener onDocumentReadyListener) {
        this.onDocumentReadyListener = onDocumentReadyListener;
    }

    public void setOnDocumentSavedListener(OnDocumentSavedListener onDocumentSavedListener) {
        this.onDocumentSavedListener = onDocumentSavedListener;
    }

    public void setOnDocumentClosedListener(OnDocumentClosedListener onDocumentClosedListener) {
        this.onDocumentClosedListener = onDocumentClosedListener;
    }


    /**
     * Posted to the main looper, so it may be called from any thread. A null Intent, or one
     * without extras, only shows an error toast and leaves the placeholder in place.
     */
    @Override
    public void handleIntent(Intent intent) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle;
                if (intent != null && (bundle = intent.getExtras()) != null) {
                    mFileIntent.putExtras(bundle);
                    createView();
                } else {
                    toast("打开文档失败：无效的参数");
                }
            }
        });
    }

    /**
     * On the first load the original params and settings are backed up, unless an attachment is
     * shown. On later loads the settings are replaced by the backed-up copy, again unless an
     * attachment is shown. That is why reloadDocument backs up the settings it wants to keep
     * before calling here.
     */
    @Override
    public void openDocument() {
        if (mFileLoadCount == 0) {
            notifyOnOpenDocument();

            if (mAttachmentInView == null) {// 仅初次打开才备份默认设置
                viewerProperties.setOriginalParams(mDocumentParams);

                viewerProperties.setOriginalSettings(mDocumentSettings);
            }
        } else {
            if (!isAttachmentInView()) {// 二次载入批注文件
                mDocumentSettings = viewerProperties.getOriginalSettings();
            }
        }
        openDocumentInternal();
    }

    /**
     * Sends the on-open event once, on the first load. LOCAL sends the source path, REMOTE the
     * title, and MEMORY a fixed label with DocumentEncrypted true; any other source type sends an
     * empty bundle.
     */
    protected void notifyOnOpenDocument() {
        if (mDocumentParams == null) {
            return;
        }

        if (mFileLoadCount == 0) {
            Bundle extras = new Bundle();
            if (com.evtania.app.support.Params.SourceType.LOCAL.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", getDocumentSourceFile());
                extras.putBoolean("DocumentEncrypted", false);
            } else if (com.evtania.app.support.Params.SourceType.REMOTE.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", mDocumentParams.getDocumentTitle());
                extras.putBoolean("DocumentEncrypted", false);
            } else if (com.evtania.app.support.Params.SourceType.MEMORY.equals(mDocumentParams.getSourceType())) {
                extras.putString("DocumentFile", "内存数据(in-memory byte[])");
                extras.putBoolean("DocumentEncrypted", true);
            }

            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFOnOpenEvent", extras);
        }
    }

    @Override
    public void openDocumentWithPasswordInternal(final String password) {
        Bundle extras = getExtras();
        if (extras != null && password != null) {
            extras.putString("DocumentPassword", password);
        }
        // The field, not the extras bundle, is what safeOpenDocument passes to the page view.
        mDocumentPassword = password;
        openDocumentInternal();
    }

    /**
     * Opens whatever the params describe. A remote document starts a download and returns; the
     * download callback calls openDocument again with a local or in-memory source. Otherwise the
     * configurator from safeOpenDocument is set up with this reader as its listener and loaded.
     */
    private void openDocumentInternal() {
        mPageReadyMarked = false;
        mPageDestroyMarked = false;
        if (isRemoteDocument()) {
            downloadFileFromUrl();
            return;
        }

        final PDFView.Configurator configurator = safeOpenDocument();
        if (configurator == null) {
            toast("打开文档失败");
            return;
        }

        int pageIndex;
        // The first load opens at the settings' page; later loads reopen at the page recorded by
        // closeDocument.
        if (0 == mFileLoadCount) {
            viewerProperties.setOriginalSettings(mDocumentSettings);
            pageIndex = mDocumentSettings.getViewPage();
        } else {
            pageIndex = viewerProperties.getPendingPageIndex();
        }

        final PDFPageOrientation docOrientation = mDocumentSettings.getOrientation();
        final PDFPageFit pageFit = mDocumentSettings.getPageFit();
        final PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();

        final boolean continuousPaging = !PDFPageLayout.SINGLE_PAGE.equals(pageLayout);
        boolean verticalContinuousScrolling = PDFPageOrientation.VERTICAL.equals(docOrientation) && continuousPaging;
        boolean horizontalContinuousScrolling = PDFPageOrientation.HORIZONTAL.equals(docOrientation) && continuousPaging;

        // Page snapping is turned off both here and on the configurator below.
        mDocView.setPageSnap(false);

        final boolean horizontalScrolling = PDFPageOrientation.HORIZONTAL.equals(docOrientation);
        // Horizontal swiping is turned off for ANNOTATION_TYPE_SET reloads even when the
        // orientation is horizontal. Example: horizontal orientation with mFileReloadType FORCE
        // swipes horizontally, while the same orientation during an annotation-type reload swipes
        // vertically.
        configurator.enableSwipe(true)
                .swipeHorizontal(!ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType) && horizontalScrolling)
                .onPageChange(this)
                .onPageWidgetSelected(this)
                .onPageClickedByStylus(this)
                .onTap(this)
                .onLongPress(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .onPageError(this)
                .onDrawAll(this)
                .pageFitPolicy(PDFPageFit.toFitPolicy(pageFit))
                .spacing(10)
                .defaultPage(pageIndex)
                .nightMode(isNightModeEnabled())
                .pageSnap(false)
                .load();
    }

    /**
     * 按内存数据或本地文件创建文档加载配置
     *
     * @return 加载配置，无法打开时为 null
     */
    private PDFView.Configurator safeOpenDocument() {
        if (mDocumentParams == null) {
            return null;
        }

        // Off-disk content is read from PDFInMemoryBytesHolder. A pending upload is started with
        // no file, so the upload sends those bytes.
        if (isOffDiskDocument()) {
            showContentProgressView();

            final byte[] content = PDFInMemoryBytesHolder.getContentBytes();
            final PDFView.Configurator configurator = mDocView.fromBytes(content).password(mDocumentPassword);

            if (mPendingUpload) {
                uploadFileToRemoteServer((File) null);
            }

            return configurator;
        }

        // On-disk path: the file must exist and be readable; otherwise null is returned and the
        // caller shows the open failure.
        final String pdfFilePath = getDocumentFile();
        if (!TextUtils.isEmpty(pdfFilePath)) {
            mCurrentFilePath = pdfFilePath;
            final File newlyOpenedFile = new File(pdfFilePath);
            if (newlyOpenedFile.exists() && newlyOpenedFile.canRead()) {
                showContentProgressView();
                final PDFView.Configurator tmpConfigurator = mDocView.fromFile(newlyOpenedFile).password(mDocumentPassword);
                // A pending upload is started with the file about to be opened, which after
                // setModified is the newly written result.
                if (mPendingUpload) {
                    uploadFileToRemoteServer(newlyOpenedFile);
                }

                // The target path is the original document's path when a backup of the original
                // params exists and names one; otherwise it is the current params' path.
                String currentOpenFilePath = this.mDocumentParams.getDocumentLocalAddress();
                final com.evtania.app.support.Params originalDocParams = viewerProperties.getOriginalParams();
                if (originalDocParams != null) {
                    String originalFilePath = originalDocParams.getDocumentLocalAddress();
                    if (!TextUtils.isEmpty(originalFilePath)) {
                        if (!TextUtils.equals(currentOpenFilePath, originalFilePath)) {
                            currentOpenFilePath = originalFilePath;
                        }
                    }
                }

                // When the opened file differs from the target and no attachment is shown, the
                // target becomes the current path and a replace task runs with the new file and
                // the target; its results come back to onOriginalFileUpdated or
                // onOriginalFileUpdateFailed. Example: target /docs/a.pdf and opened /tmp/b.pdf
                // set the current path to /docs/a.pdf, and the task gets (b, a).
                if (!pdfFilePath.equals(currentOpenFilePath) && null != currentOpenFilePath) {
                    if (isAttachmentInView()) {
                        mCurrentFilePath = pdfFilePath;// 不需要重命名为原文件名称
                    } else {
                        mCurrentFilePath = currentOpenFilePath;

                        final File attachmentFile = new File(currentOpenFilePath);
                        new RhPdfDocumentReplaceTask(this).execute(newlyOpenedFile, attachmentFile);
                    }
                } else {
                    // When no replacement is needed, onOriginalFileUpdated is called directly; in
                    // this class that method takes no action.
                    String targetName = pdfFilePath;// 在无修改行为上，最终必须是原文件名称
                    if (!isAttachmentInView()) {
                        targetName = currentOpenFilePath;
                    }
                    onOriginalFileUpdated(targetName);
                }
                return tmpConfigurator;
            }
        }
        return null;
    }


    /**
     * Keeps the title in title, page, total form with a 1-based page, records the page and
     * broadcasts InternalEvent.PageOnSight with the 0-based index. Example: newPage 0 of 12 shows
     * page 1 of 12 and sends index 0. Before the page context exists, only the memory check runs.
     */
    @Override // OnPageChangeListener ********************************************************************
    public void onPageChanged(int newPage, int totalPage) {
        if (null != mPageContext) {
            mCurrentTitle = MessageFormat.format(mActivity.getString(R.string.mosdk_pdf_viewer_title_placeholder),
                    mDocumentParams.getDocumentTitle(), newPage + 1, totalPage);

            // 标题显示页码
            setTitle(mCurrentTitle, false);
            viewerProperties.setPageIndex(newPage);

            digitalSignatureInfoView.hide();
            Bundle extras = new Bundle();
            extras.putInt("InternalEvent.PageIndex", newPage);
            postInternalMessage("InternalEvent.PageOnSight", extras);
        }

        checkMemoryForCache();
    }

    /**
     * Acts only in VIEW mode with the details dialog enabled. A signature widget opens the
     * signature info. A stamp widget opens the properties dialog only when a stored stamp matches
     * the widget and its saved page equals the widget's page.
     */
    @Override // OnPageWidgetSelectedListener ********************************************************************
    public void onPageWidgetSelected(MotionEvent motionEvent, PageWidget pageWidget) {
        if (mDocumentSettings != null && mDocumentSettings.isAnnotationDetailsDialogEnabled() &&
                RhPDFPageViewType.VIEW == mPageViewType && pageWidget != null) {
            final PageWidget.WidgetType widgetType = pageWidget.getType();

            if (PageWidget.WidgetType.DIGITAL_SIGNATURE == widgetType) {
                int pageIndex = pageWidget.getPageIndex();
                String signatureFieldId = pageWidget.getIdentifier();
                digitalSignatureInfoView.show(pageIndex, signatureFieldId);
            } else if (PageWidget.WidgetType.V8STAMP == widgetType) {
                final V8Stamp v8StampData = mPageContext.getV8StampData(pageWidget);

                int pageIndex = pageWidget.getPageIndex();
                digitalSignatureInfoView.hide();

                if (pageIndex > -1 && null != v8StampData && null != v8StampData.getData() && v8StampData.getData().getPage() == pageIndex) {
                    final Bundle extras = new Bundle();
                    extras.putParcelable("SessionId", mSessionId);
                    extras.putParcelable("StampData", v8StampData);
                    extras.putInt("PageIndex", pageIndex);
                    extras.putString("ImageId", v8StampData.getImageId());
                    extras.putBoolean("DocumentReadOnly", this.mDocumentSettings.isReadOnly());
                    extras.putString("SessionUser", mDocumentParams.getSessionUser());
                    extras.putString("events.prefix", getEventPrefix());

                    final RhV8StampPropertiesDialog stampPropertiesDialog =
                            new RhV8StampPropertiesDialog(mActivity, extras, isNightModeEnabled());
                    stampPropertiesDialog.show();
                }
            }
        }
    }

    // OnPageClickedByStylus ****************************************************
    @Override
    public boolean onStylusClicked(boolean handled) {
        // A stylus tap in VIEW switches to hand signature and reports the event as handled; in any
        // other mode the tap is left to the page view.
        if (RhPDFPageViewType.VIEW == getPageViewType()) {
            setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
            return true;
        }
        return false;
    }

    /**
     * Long press toggles immersive mode only in VIEW and only when the preferred action type is 2;
     * onTap below uses type 1.
     */
    @Override // OnLongPressListener ********************************************************************
    public void onLongPress(MotionEvent e) {
        if (RhPDFPageViewType.VIEW == mPageViewType) {
            PdfViewerPreference preference = getLastPreference();
            if (preference != null && preference.getImmersiveActionType() == 2) {
                if (mActivity instanceof UIImmersiveView) {
                    ((UIImmersiveView) mActivity).toggleImmersiveMode();
                }
            }
        }
    }

    @Override
    public boolean onTap(MotionEvent e)
    {
        // When tap is the immersive trigger, the tap only toggles immersive mode and returns
        // before the steps below.
        if (RhPDFPageViewType.VIEW == mPageViewType) {
            PdfViewerPreference preference = getLastPreference();
            if (preference != null) {
                if (preference.getImmersiveActionType() == 1) {
                    if (mActivity instanceof UIImmersiveView) {
                        ((UIImmersiveView) mActivity).toggleImmersiveMode();

                        return false;
                    }
                }
            }
        }

        // Any other tap hides the signature info, snaps the page and drops existing raw widgets. A
        // stamp placed earlier is therefore replaced by the next tap rather than joined by a
        // second one.
        digitalSignatureInfoView.hide();
        mDocView.performPageSnap();

        mDocView.clearRawPageWidgets();

        float zoom = mDocView.getZoom();
        PdfFile pdfFile = mDocView.getPdfFile();

        float currentXOffset = this.mDocView.getCurrentXOffset();
        float currentYOffset = this.mDocView.getCurrentYOffset();

        // Page index under the tap; the stamp is placed on that page.
        int pageIdx = PdfCoordinates.getPageIndexByClick(e, this.mDocView);

        Bitmap rawBitmap = null;
        // Only STAMPING with a pending stamp bitmap places a widget; other modes end after the
        // clearing above and return false.
        if (RhPDFPageViewType.STAMPING == this.mPageViewType) {
            rawBitmap = this.mPageContext.getPendingStamp();
        }
        if (rawBitmap != null) {
            int width = rawBitmap.getWidth();
            int height = rawBitmap.getHeight();

            PageWidget pageWidget = new PageWidget();
            pageWidget.setRawImage(rawBitmap);
            pageWidget.setType(PageWidget.WidgetType.RAW_IMAGE);
            pageWidget.setKeepImageRatio(true);

            // Each placement gets a new identifier.
            pageWidget.setIdentifier(Identifier.create());


            // The anchor is the tap point converted to page coordinates; the bounds checks below
            // and drawPendingWidget measure from it.
            pageWidget.setRawAnchor(PdfCoordinates.convertScreenPointToPdfPagePoint(e,mDocView));
            SizeF pageSize = pdfFile.getScaledPageSize(pageIdx, zoom);
            float pageOffset = pdfFile.getPageOffset(pageIdx, zoom);

            // A rect of the bitmap's pixel size, centered on the tap, is converted to page units
            // to measure the stamp at that spot. Null means the tap was not over a page.
            RectF rect = new RectF(
                    e.getX(0) - width / 2.0f,
                    e.getY(0) - height / 2.0f,
                    e.getX(0) + width / 2.0f,
                    e.getY(0) + height / 2.0f);
            rect = PdfCoordinates.convertScreenRectToPdfPageRect(rect, this.mDocView);

            if (rect == null) {
                return false;
            }
            float rectWidth = rect.width();
            float rectHeight = rect.height();

            // Left edge: the stamp's left side in page units must not fall below 0. Example:
            // anchor x 30 with a rect 100 wide gives -20, so the tap is rejected.
            if (pageWidget.getRawAnchor().x - rectWidth / 2 < 0) {
                toast("选择的位置超出了页面左侧边界，请重新选择");
                return false;
            }

            // In vertical swiping the page's offset is added to the current Y offset before taking
            // the absolute value. The placement is rejected when that value is below the stamp
            // height and the value plus the height exceeds the tap's y.
            float realCurrYOffset = Math.abs((this.mDocView.isSwipeVertical() ? currentYOffset + pageOffset : currentYOffset));
            if ((realCurrYOffset < rectHeight) && (realCurrYOffset + rectHeight > e.getY())) {
                toast("选择的位置超出了页面顶部边界，请重新选择");
                return false;
            }


            if (this.mDocView.isSwipeVertical()) {
                //连续纵向滚动的情况下
                if (currentXOffset > 0) {
                    //XOffset 为正数 代表 居中对齐，需要加上 （当前屏幕宽度 - currentXOffset * 2） 的值
                    float pageWidthOnScreen = ScreenUtils.getScreenWidth() - currentXOffset * 2;
                    // The page's right edge on screen is currentXOffset + pageWidthOnScreen, which
                    // equals screenWidth - currentXOffset. With a 1080 screen and offset 90 the
                    // page spans 90..990, so a 100-wide stamp tapped at x 950 reaches 1000 and is
                    // rejected.
                    if (e.getX() + width / 2.0f > currentXOffset + pageWidthOnScreen) {
                        //e.getX() + width / 2.0f 超屏了
                        toast("选择的位置超出了页面右侧边界，请重新选择");
                        return false;
                    }
                } else {
                    // Case of a page wider than the screen with a non-positive X offset. The left
                    // side of the test is how far half the stamp sticks past the screen's right
                    // edge; the right side is how much page lies beyond the screen. Example: width
                    // 200, screen 1080 and tap x 1050 give 70; page width 1200 and offset -50 give
                    // |1200 - 1130| = 70. Since 70 > 70 is false, the tap is kept.
                    if (width / 2.0f - (ScreenUtils.getScreenWidth() - e.getX(0)) > Math.abs(pageSize.getWidth() - (Math.abs(currentXOffset) + ScreenUtils.getScreenWidth()))) {
                        toast("选择的位置超出了页面右侧边界，请重新选择");
                        return false;
                    }
                }
            } else {
                    // Horizontal swiping, not the last page: the next page starts on screen at the
                    // X offset plus its page offset, minus the spacing scaled by zoom. Example:
                    // offset -500, next page offset 1600, spacing 10 and zoom 2 give 1080, so a
                    // 100-wide stamp tapped at x 1050 ends at 1100 and is rejected.
                    if (pageIdx < this.mDocView.getPageCount() - 1) {
                        float pageOffsetNext = pdfFile.getPageOffset(pageIdx + 1, zoom);
                        float nextStartX = (currentXOffset + pageOffsetNext) - this.mDocView.getSpacingPx() * zoom;
                        if (e.getX(0) + width / 2.0f > nextStartX) {
                            toast("选择的位置超出了页面右侧边界，请重新选择");
                            return false;
                        }
                    } else {

                        // Last page: remainTotalWidth is the page width not visible on screen plus
                        // the room right of the tap. Example: screen 1080, page left edge at 200
                        // and page width 900 give 900 - 880 + (1080 - 1000) = 100 for a tap at x
                        // 1000; a 100-wide stamp needs 50, so it fits.
                        float pageLeftOnScreen = currentXOffset + pageOffset;

                        float remainWidth = ScreenUtils.getScreenWidth() - pageLeftOnScreen;
                        float remainTotalWidth = pageSize.getWidth() - remainWidth + (ScreenUtils.getScreenWidth() - e.getX(0));
                        if (remainTotalWidth < width / 2.0f) {
                            toast("选择的位置超出了页面右侧边界，请重新选择");
                            return false;
                        }

                    }
            }


            // The anchor's y minus half the stamp height must not fall below 0.
            if (pageWidget.getRawAnchor().y - rectHeight / 2 < 0) {
                toast("选择的位置超出了页面底部边界，请重新选择");
                return false;
            }

            // The raw size is the bitmap size in pixels; drawPendingWidget combines it with the
            // page-unit anchor to set the widget's page bounds.
            pageWidget.setRawSize(new PointF(
                    width, height
            ));

            // The widget is drawn on its page by drawPendingWidget and read back when the stamp is
            // saved.
            pageWidget.setPageIndex(pageIdx);
            this.mDocView.addRawPageWidget(pageWidget);
        }

        // Returns false on every path, including a successful placement.
        return false;
    }

    /**
     * Called for each displayed page. The watermark is drawn first, then pending stamps, then
     * search highlights, so highlights end up on top.
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // 如果设置了水印文字
        if (mWatermarkText != null) {
            canvas.save();
            // Alpha 125 of 255 draws the watermark at roughly half opacity.
            mWatermarkPaint.setAlpha(125);
            // 根据缩放计算文字大小
            mWatermarkPaint.setTextSize(UIHelper.convertDpToPixel(mWatermarkTextSize) * mDocView.getZoom());
            // 计算文字的大小 等下要画在中央 计算出来
            Rect textBounds = new Rect();
            // Text bounds are measured at the zoomed size. Example: if 20 dp converts to 40 px,
            // zoom 1.5 gives 60 px text, and the bounds then center it on the page after it is
            // rotated -45 degrees about the page center.
            mWatermarkPaint.getTextBounds(mWatermarkText, 0, mWatermarkText.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();
            // 页面中央
            int x = (int) pageWidth / 2;
            int y = (int) pageHeight / 2;
            // 旋转
            canvas.rotate(-45, x, y);
            // 调整起点 画在中央
            canvas.translate(-textWidth / 2, textHeight / 2);
            mWatermarkPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mWatermarkText, x, y, mWatermarkPaint);
            // 恢复原状
            canvas.translate(textWidth / 2, -textHeight / 2);
            canvas.rotate(45, x, y);
            canvas.restore();

        } else if (null != mWatermarkBitmap) {
            // The image is resized to its pixel size times the zoom on every draw; zoom 2 turns a
            // 100×50 image into 200×100.
            float zoom = mDocView.getZoom();
            //水印图片随缩放调整大小
            float targetScaledWidth = zoom * mWatermarkBitmap.getWidth();
            float targetScaledHeight = zoom * mWatermarkBitmap.getHeight();
            Bitmap scaledBitmap = BitmapUtils.getResizedBitmap(
                    mWatermarkBitmap,
                    Math.round(targetScaledWidth), Math.round(targetScaledHeight));
            // A failed resize skips the image watermark for this page.
            if (null != scaledBitmap) {
                canvas.save();
                mWatermarkPaint.setAlpha(125);
                // 计算图片的大小 等下要画在中央 计算出来
                int imageWidth = scaledBitmap.getWidth();
                int imageHeight = scaledBitmap.getHeight();

                // 页面中央
                int x = (int) pageWidth / 2;
                int y = (int) pageHeight / 2;
                // 旋转
                canvas.rotate(-45, x, y);
                // 调整起点 画在中央
                canvas.translate(-imageWidth / 2, imageHeight / 2);
                canvas.drawBitmap(scaledBitmap, x, y, mWatermarkPaint);
                // 恢复原状
                canvas.translate(imageWidth / 2, -imageHeight / 2);
                canvas.rotate(45, x, y);
                canvas.restore();
            }
        }

        //绘制待确认的widget
        drawPendingWidget(canvas, displayedPage);

        //检索文字的高亮
        drawSearchQueries(canvas, displayedPage);
    }

    /**
     * Draws the pending RAW_IMAGE widgets of the given page and records both their page-unit
     * bounds and their screen rect, which are used when the stamp is saved.
     */
    private void drawPendingWidget(Canvas canvas, int displayedPage) {
        List<RawSignature> pageWidgets = this.mDocView.getRawPageWidget();
        if (!pageWidgets.isEmpty()) {
            for (RawSignature rawWidget : pageWidgets) {
                if (rawWidget instanceof PageWidget) {
                    PageWidget pageWidget = (PageWidget) rawWidget;
                    if (displayedPage == pageWidget.getPageIndex()) {
                        if (pageWidget.getType() == PageWidget.WidgetType.RAW_IMAGE) {
                            PointF rawAnchor = pageWidget.getRawAnchor();
                            PointF rawSize = pageWidget.getRawSize();
                            Bitmap rawBitmap = pageWidget.getRawImage();
                            // Widgets missing an anchor, a size or a live bitmap are skipped.
                            if (rawAnchor != null && rawSize != null && rawBitmap != null && (!rawBitmap.isRecycled())) {
                                int width = rawBitmap.getWidth();
                                int height = rawBitmap.getHeight();

                                // The drawn width is 0.75 of the larger screen side of a page
                                // square whose side is the bitmap width. Example: a 200-pixel-wide
                                // bitmap whose square maps to 300 screen pixels is drawn 225 wide.
                                // saveInkSignature uses the same 0.75 factor when it keeps the
                                // image ratio.
                                RectF rect = new RectF(0, 0, width, width);
                                //将 图片区域转换到屏幕坐标系
                                rect = PdfCoordinates.convertPdfPageRectToScreen(rect, this.mDocView);
                                // A failed conversion ends drawing for the whole page, not just
                                // for this widget.
                                if (rect == null) {
                                    return;
                                }
                                float screenWidth = 0.75f * Math.max(rect.width(), rect.height());

                                // Height is derived the same way, from a square whose side is the
                                // bitmap height.
                                rect = new RectF(0, 0, height, height);
                                //将 图片区域转换到屏幕坐标系
                                rect = PdfCoordinates.convertPdfPageRectToScreen(rect, this.mDocView);
                                if (rect == null) {
                                    return;
                                }
                                float screenHeight = 0.75f * Math.max(rect.width(), rect.height());

                                // Page bounds are the anchor plus or minus half the raw size; they
                                // are stored on the widget for saving.
                                RectF pdfWidgetRect = new RectF(
                                        rawAnchor.x - rawSize.x / 2,
                                        rawAnchor.y - rawSize.y / 2,
                                        rawAnchor.x + rawSize.x / 2,
                                        rawAnchor.y + rawSize.y / 2);

                                pageWidget.setBounds(pdfWidgetRect);

                                // The screen rect is centered on the anchor mapped back to the
                                // screen.
                                PointF anchorPoint = new PointF(rawAnchor.x, rawAnchor.y);
                                Point anchorOnScreen = PdfCoordinates.convertPdfPagePointToScreen(displayedPage, anchorPoint, this.mDocView);
                                Point drawStartPoint = new Point((int)(anchorOnScreen.x - screenWidth / 2f), (int)(anchorOnScreen.y - screenHeight/2f));
                                Point drawEndPoint = new Point((int)(anchorOnScreen.x + screenWidth / 2f), (int)(anchorOnScreen.y + screenHeight/2f));
                                RectF rectF = new RectF(drawStartPoint.x, drawStartPoint.y, drawEndPoint.x, drawEndPoint.y);
                                rectF.sort();
                                // sort() orders the edges so that left is not greater than right
                                // and top not greater than bottom.
                                pageWidget.setBoundsMappedToScreen(rectF);

                                // 绘制包围盒
                                int offset = 24;
                                RectF outlineRect = new RectF(rectF);
                                // The outline is padded by 24 pixels through RectHelper and drawn
                                // with 12-pixel corners behind the bitmap.
                                RectHelper.invertedCoordinatePad(outlineRect, offset);
                                canvas.drawRoundRect(outlineRect, 12, 12, rawWidgetPaint);

                                // The bitmap is resized to the computed screen size on every draw.
                                Bitmap resizedBitmap = BitmapUtils.getResizedBitmap(rawBitmap,
                                        (int) (screenWidth), (int) screenHeight);
                                canvas.drawBitmap(resizedBitmap, rectF.left, rectF.top, rawWidgetPaint);

                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Runs when the page view finishes loading. It records the file in viewerProperties, creates
     * or updates the page context, marks the page ready and applies the view mode. It then
     * connects or reopens the writer, runs a pending search and resets the zoom after 500 ms.
     */
    @Override
    public void loadComplete(int nbPages) {
        viewerProperties.setCurrentFile(mDocumentParams.getDocumentLocalAddress());
        viewerProperties.setCurrentFileId(mDocumentParams.getDocumentId());
        viewerProperties.setCurrentFilePassword(mDocumentPassword);
        viewerProperties.setOutlines(mDocView.getTableOfContents());
        viewerProperties.setPageCount(nbPages);

        // The page context outlives reloads: it is created when missing, and later loads update
        // the existing object.
        if (mPageContext != null) {
            mPageContext.updateReferences(this, nbPages, this.mDocumentSettings);
        } else {
            mPageContext = RhPDFPageContext.newInstance(this, nbPages, this.mDocumentSettings);

        }
        mCurrentTitle = mDocumentParams.getDocumentTitle();

        setTitle(this.mCurrentTitle, false);

        // Thumbnails are rebuilt for the newly loaded file.
        thumbnailsView.create();

        hideContentProgressView();
        mPageReadyMarked = true;
        mReloadPending = false;

        notifyOnPageViewerReady();

        // The first load binds the writer service, whose connection callback opens the document.
        // Later loads reopen it so that the writer follows the current write path, except after an
        // ANNOTATION_TYPE_SET reload.
        if (null == mPDFFileWriter) {
            bindFileWriterService();
        } else if (!RhPDFReaderApi.ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType)) {
            openPDFWriter();
        }
        checkMemoryForCache();

        if(null != onDocumentReadyListener){
            onDocumentReadyListener.onDocumentReady();
        }

        if(searchActionPending){
            executeSearchAction();
        }

        // After 500 ms the zoom is reset with animation, provided the page view still exists.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != mDocView) {
                    mDocView.resetZoomWithAnimation();
                }
            }
        }, 500);
    }

    /**
     * Brings the UI into its ready state. It exits immersive mode, shows the tab bar and assistive
     * button, and broadcasts the opened event. It then saves and applies viewing preferences,
     * jumps to the saved or requested page and picks the view type.
     */
    protected void notifyOnPageViewerReady() {
        if (mActivity instanceof UIImmersiveView) {
            ((UIImmersiveView) mActivity).deActiveImmersiveMode();
        }
        mPageContext.setPageReady(true);
        if (customTabNavigation != null) {
            customTabNavigation.show();
        }
        if (assistiveTouchButton != null) {
            assistiveTouchButton.show();
        }
        // The opened event fires on the first load, and on any later load before the content was
        // marked modified.
        if (!mPageModifyMarked || mFileLoadCount == 0) {
            // 发送打开事件消息
            Bundle args = new Bundle();
            args.putString("DocumentFile",
                    getDocumentSourceFile());
            mEvtPoster.sendPDFContextMessage(mActivity,
                    "InternalEvent.PDFOpenedEvent", args);
        }
        // 保存本地阅读设置
        PdfViewerPreference lastPreference = getLastPreference();
        // Current settings are copied into the stored preference and saved. The page context then
        // reads its flags from the saved preference, so values stored earlier, such as the
        // grayscale flag, also apply.
        lastPreference.setVerifyDigitalSignatureCert(mDocumentSettings.isVerifyDigitalSignatureCert());
        lastPreference.setHighlightSignature(mDocumentSettings.isHighlightSignatures());
        lastPreference.setPageFitType(mDocumentSettings.getPageFit().name());

        PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();
        PDFPageOrientation orientation = mDocumentSettings.getOrientation();
        // The stored direction is HORIZONTAL only for horizontal orientation with MULTI_PAGES, and
        // VERTICAL otherwise.
        lastPreference.setPageScrollDirection(PDFPageOrientation.HORIZONTAL.equals(orientation)
                && PDFPageLayout.MULTI_PAGES.equals(pageLayout)
                ? "HORIZONTAL" : "VERTICAL");
        lastPreference = getPreferenceDb().save(lastPreference);
        // refresh page context;
        mPageContext.setInteractiveSign(mDocumentSettings.isInteractiveSign());
        mPageContext.setHighlightSignaturesEnabled(lastPreference.isHighlightSignature());
        mPageContext.setVerifyDigitalSignatureCert(lastPreference.isVerifyDigitalSignatureCert());
        mPageContext.setGrayFalseSignatures(lastPreference.isGrayscaleSignatureWhenValidationFailed());
        int pendingPageIndex = viewerProperties.getPendingPageIndex();
        int pageIndex = mDocumentSettings.getViewPage();
        // A negative pending index falls back to the settings' page. Example: pending -1, settings
        // page 3 and 10 pages jump to index 3 and title it page 4 of 10.
        if (pendingPageIndex < 0) {
            pendingPageIndex = pageIndex;
        }
        // An out-of-range index leaves the page and title as loaded.
        if (pendingPageIndex > -1 && pendingPageIndex < mPageContext.getPagesCount()) {
            // 跳转到指定的位置
            mDocView.jumpTo(pendingPageIndex);
            // 延迟恢复页面内的滚动位置
            mDocView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDocView != null && viewerProperties != null) {
                        mDocView.setPositionOffset(viewerProperties.getPendingPageProgress());
                    }
                }
            }, 200);

            String title = MessageFormat.format(mActivity.getString(R.string.mosdk_pdf_viewer_title_placeholder),
                    mDocumentParams.getDocumentTitle(), (pendingPageIndex + 1), mPageContext.getPagesCount());
            setTitle(title, false);
        }
        // The first load applies the requested view mode: 2 hand signature, 1 text, 3 stamping, -1
        // read-only, anything else view. A null mode leaves the type unchanged.
        if (mFileLoadCount == 0) {
            PDFViewMode pdfViewMode = mDocumentSettings.getViewMode();
            if (pdfViewMode != null) {
                switch (pdfViewMode.getValue()) {
                    case 2:
                        setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
                        if (RhPDFPageViewType.HAND_SIGNATURE.equals(getPageViewType())) {
                            if (penConfigurationView != null) {
                                if (!penConfigurationView.isVisible()) {
                                    if (mDocumentSettings.getUiSpecification() != null
                                            && mDocumentSettings.getUiSpecification().isHidePenSetupViewOnAnnotationView()) {
                                        penConfigurationView.hide();
                                    } else {
                                        penConfigurationView.show();
                                    }

                                }
                            }
                        }
                        break;
                    case 1:
                        setPageViewType(RhPDFPageViewType.TEXT);
                        break;
                    case 3:
                        setPageViewType(RhPDFPageViewType.STAMPING);
                        break;
                    case -1:
                        setPageViewType(RhPDFPageViewType.READ_ONLY);
                        break;
                    default:
                        setPageViewType(RhPDFPageViewType.VIEW);
                        break;
                }
            }
        } else {
            // Later loads pick the type from the reload reason. ANNOTATION_TYPE_SET also adds the
            // text note or opens the image tool, using the stored event data.
            if (RhPDFReaderApi.ReloadType.TEXT_MARKUP == mFileReloadType) {
                setPageViewType(RhPDFPageViewType.TEXT);
            } else if (ReloadType.ANNOTATION_TYPE_SET == mFileReloadType) {
                String optTextAnnotation = mReloadData.getString("OptTextAnnotation");
                PDFViewMode viewMode = PDFViewMode.fromValue(
                        mReloadData.getInt("OptViewTypeInt"));
                setPageViewType(RhPDFPageViewType.fromViewMode(viewMode));
                if (mDocView != null) {
                    if (PDFViewMode.TEXT_ANNOTATE == viewMode) {
                        mDocView.removeAllEntities();
                        addTextAnnotation(optTextAnnotation);
                    } else if (PDFViewMode.IMAGE_ANNOTATE == viewMode) {
                        imageAnnotationToolsView.showWithImage();
                    }
                }
            } else if (ReloadType.ATTACHMENT == mFileReloadType) {
                // An attachment opens in the view mode named by its params.
                RhPDFPageViewType pageViewType = RhPDFPageViewType.fromViewMode(
                        PDFViewMode.fromString(mDocumentParams.getViewMode()));
                setPageViewType(pageViewType);
            } else {
                setPageViewType(RhPDFPageViewType.VIEW);
            }
        }
        // Resets the initial view mode and page, so a later use of the settings or extras does not
        // apply them again.
        clearInitialSettings();

        hideContentProgressView();
        // The license check event is sent after every ready, whether first load or reload.
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFLicenseCheckEvent", new Bundle());
    }

    /**
     * Order matters: flags and counter come first so that callbacks see a reload, then the view
     * reset, the settings backup, the close and the reopen. Only ANNOTATION_TYPE_SET,
     * VIEW_SETTINGS_CHANGED, STAMP, SIGN and TEXT_MARKUP back up the current settings. Other types
     * reopen with whatever backup exists, because openDocument restores it on every non-first
     * load.
     */
    @Override
    public void reloadDocument(ReloadType type) {
        mReloadPending = true;
        mPageModifyMarked = true;
        mFileLoadCount++;
        // A null type is treated as FORCE.
        mFileReloadType = type == null ? ReloadType.FORCE : type;
        // Annotation-type reloads keep the current mode; every other reload first returns to VIEW,
        // which also clears page entities.
        if (ReloadType.ANNOTATION_TYPE_SET != type) {
            setPageViewType(RhPDFPageViewType.VIEW);
        }
        if (!isAttachmentInView() && (ReloadType.ANNOTATION_TYPE_SET == type
                || ReloadType.VIEW_SETTINGS_CHANGED == type
                || ReloadType.STAMP == type || ReloadType.SIGN == type
                || ReloadType.TEXT_MARKUP == type)) {
            // 使用原始文档配置
            viewerProperties.setOriginalSettings(mDocumentSettings);
        }
        closeDocument();
        openDocument();
        checkMemoryForCache();
    }

    /**
     * For file-backed documents the saved file must exist, and it becomes the current path before
     * reloading. In-memory documents skip the check, since their bytes were already replaced.
     */
    @Override
    public void reloadDocument(File savedFile, ReloadType type) {
        mPageModifyMarked = true;
        if (!isOffDiskDocument()) {
            // 非网络文档，需要重新设定文档引用
            if (savedFile == null || !savedFile.exists()) {
                toast(mActivity.getString(R.string.mosdk_update_file_failed));
                setPageViewType(RhPDFPageViewType.VIEW);
                return;
            }
            mCurrentFilePath = savedFile.getAbsolutePath();
        }
        reloadDocument(type);
    }

    private void reloadLastOpenedFileFailed(File orgFile, File savedFile) {
        RhLogger.e("文件在后台更新失败，临时把文件保存在：" + savedFile +
                ", 原始文档为： " + orgFile);
    }

    /**
     * Reloads from the given path when it exists, so the viewer shows the new file even though it
     * could not replace the original.
     */
    @Override
    public void onOriginalFileUpdateFailed(String documentPath) {
        toast("更新文档失败");
        if (documentPath != null) {
            File f = new File(documentPath);
            if (f.exists()) {
                reloadDocument(f, ReloadType.FORCE);
            }
        }
    }

    /**
     * Records the current page, zoom, page center and scroll offset into viewerProperties for the
     * next open, disposes the loaded file and destroys the page context state. The DocumentClosed
     * broadcast is skipped during reloads.
     */
    @Override
    public void closeDocument() {
        if (!mReloadPending) {
            Bundle args = new Bundle();
            args.putString("DocumentFile",
                    getDocumentSourceFile());
            postInternalMessage("InternalEvent.DocumentClosed", args);
        }
        if (mDocView != null && mPageContext != null
                && mDocView.getPdfFile() != null) {
            // 记录当前页面位置
            int currentItem = mDocView.getCurrentPage();
            PointF pagesCenter = mPageContext.getPagesCenter(currentItem);
            float zoom = mDocView.getZoom();
            float positionOffset = mDocView.getPositionOffset();

            viewerProperties.setPendingPageIndex(currentItem);
            viewerProperties.setPendingPageScale(zoom);
            viewerProperties.setPendingPageCenter(pagesCenter);
            viewerProperties.setPendingPageProgress(positionOffset);
        }
        if (mDocView != null) {
            PdfFile pdf = mDocView.getPdfFile();
            if (pdf != null) {
                pdf.dispose();
            }
        }

        // The writer's copy is closed only for ANNOTATION_TYPE_SET reloads; loadComplete does not
        // reopen it after those reloads either.
        if (mPDFFileWriter != null
                && ReloadType.ANNOTATION_TYPE_SET.equals(mFileReloadType)) {
            try {
                mPDFFileWriter.closeDocument(getDocumentId());
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (mPageContext != null) {
            mPageContext.destroy();
        }
        mPageReadyMarked = false;
        mPageDestroyMarked = true;
    }


    /**
     * A background file update reloads only in VIEW; in any edit mode the new file is not loaded.
     */
    private void hotReloadFile(File savedFile) {
        RhLogger.i("文件在后台已经更新");
        if (RhPDFPageViewType.VIEW.equals(getPageViewType())) {
            reloadDocument(savedFile, ReloadType.FORCE);
        }
    }


    /**
     * withoutSave destroys at once. Otherwise safeReturnPageViewMode first gets the chance to
     * leave an edit mode or close an overlay, and destroy runs only when it had nothing to do.
     */
    @Override
    public void closeDocumentAndFinish(boolean withoutSave) {
        if (withoutSave) {
            destroy();
        } else {
            if (!safeReturnPageViewMode(true)) {
                destroy();
            }
        }
    }

    /**
     * Called before each result reload. It flags the pending upload that the next safeOpenDocument
     * starts, clears the reload type, notifies the listener and broadcasts the saved event with
     * the file.
     */
    @Override
    public void setModified(String modifiedFile) {
        mPageModifyMarked = true;
        mPendingUpload = true;
        mFileReloadType = null;
        if (onDocumentSavedListener != null) {
            onDocumentSavedListener.onDocumentSaved(modifiedFile);
        }
        Bundle args = new Bundle();
        args.putString("DocumentFile", modifiedFile);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.PDFSavedEvent", args);
    }

    private void createSearchHighlightPaint() {
        searchHighlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        searchHighlightPaint.setAlpha(50);
        searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_blue_alpha));
    }

    /**
     * The match currently selected by searchHighlight is drawn yellow and all other matches blue;
     * the color is set again for each rect.
     */
    private void setupSearchHighlightPaint(SearchMatch searchMatch) {
        if (searchHighlight != null && searchMatch.equals(searchHighlight.getSearchMatch())) {
            searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_yellow_alpha));
        } else {
            searchHighlightPaint.setColor(ContextCompat.getColor(getActivity(), R.color.mosdk_blue_alpha));
        }
    }

    @Override
    public void onSearchClosed() {
        searchHighlight = null;
        searchQueries = null;
        mDocView.invalidate();
    }

    @Override
    public void onSearchUpdate(Map<Integer, SearchQuery> queryMap) {
        searchQueries = queryMap;
        mDocView.invalidate();
    }

    /**
     * The highlight is stored for drawing, and the view jumps to its query's page, clamped to 0.
     */
    @Override
    public void onRequestHighlightSearchMatch(SearchHighlight highlight) {
        this.searchHighlight = highlight;
        if (highlight != null) {
            SearchQuery searchQuery = searchHighlight.getSearchQuery();
            if (searchQuery != null) {
                if (searchQuery.hasMatches()) {
                    int page = searchQuery.getPageIndex();
                    mDocView.jumpTo(Math.max(0, page));
                }
            }
        }
    }

    /**
     * Each highlight rect is mapped from page to screen coordinates, fixed, padded and drawn with
     * rounded corners; rects that fail to map are skipped.
     */
    private void drawSearchQueries(Canvas canvas, int page) {
        if (searchQueries != null) {
            SearchQuery searchQuery = searchQueries.get(page);
            if (searchQuery != null && searchQuery.hasMatches()) {
                RhLogger.i("Draw matches on page " + page + ", total " + searchQuery.getMatches().size());
                for (SearchMatch searchMatch : searchQuery.getMatches()) {
                    for (RectF highlight : searchMatch.getHighlights()) {
                        RectF pRect = PdfCoordinates.convertPdfPageRectToScreen(highlight, mDocView);
                        if (pRect != null) {
                            setupSearchHighlightPaint(searchMatch);
                            canvas.drawRoundRect(RectHelper.padSearchQuery(RectHelper.fixed(pRect)), 8, 8, searchHighlightPaint);
                        }
                    }
                }
            }
        }
    }



    /**
     * Sends an intercept check instead of downloading when checks are enabled and not yet
     * confirmed. Example: the first call sends the check; a reply with DownloadInterceptCall 1
     * makes the counter 1 and calls back here, which now downloads. A reply with 0 resets the
     * counter, and the next call sends another check.
     */
    private void downloadFileFromUrl() {
        if (mPerformDownloadChk && mDownloadInterceptChk <= 0) {
            mDownloadInterceptChk = 0;
            Bundle args = new Bundle();
            args.putParcelable("DownloadInfo", new SimpleDownloadInfo(
                    mDocumentParams.getDocumentRemoteAddress(), mCustomHeaders == null ? null : mCustomHeaders
                    .toQueryParams(), mCustomQueries == null ? null : mCustomQueries.toQueryParams(), true
            ));
            mEvtPoster.sendPDFContextMessage(mActivity, "DownloadInterceptCheck", args);
            return;
        }
        // The progress view shows the download label until onDownloadComplete hides it.
        showContentProgressView(mActivity.getString(R.string.mosdk_loading_downloading));
        // Only one download runs at a time; an earlier task is cancelled first.
        if (this.mRemoteFileFetchTask != null) {
            this.mRemoteFileFetchTask.cancel();
            this.mRemoteFileFetchTask = null;
        }
        // The file name is the title plus the type's suffix. If its default-charset bytes exceed
        // 127, the hash of the remote address is used instead; a 50-character Chinese title takes
        // 150 UTF-8 bytes and is replaced.
        String downloadFileName = mDocumentParams.getRawFileType().getSuffix();
        downloadFileName = mDocumentParams.getDocumentTitle() + downloadFileName;
        byte[] fileNameBytes = downloadFileName.getBytes();
        if (fileNameBytes.length > 127) {
            // 文件名称过长需要浓缩处理
            String suffix = mDocumentParams.getRawFileType().getSuffix();
            downloadFileName = MD5Utils.encodeToString(mDocumentParams.getDocumentRemoteAddress()) + suffix;
        }
        this.mRemoteFileFetchTask = new FileDownloadTask(downloadFileName,
                mDocumentParams.getDocumentRemoteAddress(),
                mCustomHeaders,
                mCustomQueries,
                mEncodeDownloadUriComponent, isOffDiskDocument(),
                this);
        this.mRemoteFileFetchTask.start();
    }

    /**
     * Ignored once the document is closed. On the main thread the headers are parsed. In-memory
     * results are decrypted when needed and stored in PDFInMemoryBytesHolder, and file results
     * become the local path. The source type is switched so that openDocument opens the result
     * instead of downloading again.
     */
    @Override
    public void onDownloadComplete(final boolean offDiskDoc, final File docLocalFile, final byte[] docContent, final String respHeaders) {
        if (mPageDestroyMarked) {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideContentProgressView();

                Map<String, List<String>> headerFields = SimpleHttpHeadersParser.parseText(respHeaders);
                if (offDiskDoc) {
                    // 处理加密的WEB文件
                    if (isOffDiskDocumentEncrypted()) {
                        DocumentDataProvider matchedDataProvider = null;
                        List<Class<? extends DocumentDataProvider>> encryptedDocumentProviders =
                                DocumentDataProviderUtils.queryEncryptedDocumentProviders(mActivity);
                        // Encrypted content needs a provider; when none is installed, the file is
                        // reported as damaged.
                        if (encryptedDocumentProviders.isEmpty()) {
                            toast(mActivity.getString(R.string.mosdk_open_failed_file_damaged));
                            return;
                        }
                        // Providers are tried in order, and the first that accepts the address,
                        // fields, headers and encrypted download is used. Providers that fail to
                        // instantiate or throw are skipped.
                        for (Class<? extends DocumentDataProvider> encryptedDocumentProvider : encryptedDocumentProviders) {
                            try {
                                DocumentDataProvider documentDataProvider = encryptedDocumentProvider.newInstance();
                                String assignableAddress = mDocumentParams.getDocumentRemoteAddress();
                                if (documentDataProvider.isAssignableFor(assignableAddress,
                                        mCustomFields != null ? mCustomFields.toQueryParams() : null,
                                        headerFields,
                                        com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM,
                                        DocumentDataProvider.CallbackType.DOWNLOAD)) {
                                    matchedDataProvider = documentDataProvider;
                                    break;
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                        // 有符合处理要求, 对数据进行处理
                        if (matchedDataProvider != null) {
                            // A decoding failure reports a decryption error and does not open the
                            // document.
                            try {
                                byte[] decoded = matchedDataProvider.decode(docContent);
                                PDFInMemoryBytesHolder.putContentBytes(decoded);
                            } catch (Throwable err) {
                                toast(mActivity.getString(R.string.mosdk_open_failed_with_decryption_err));
                                return;
                            }
                        } else {
                            toast(mActivity.getString(R.string.mosdk_open_failed_file_damaged));
                            return;
                        }
                    } else {
                        PDFInMemoryBytesHolder.putContentBytes(docContent);
                    }
                    // The success event carries the response headers; for in-memory content its
                    // path is null.
                    DownloadResponse resp = new DownloadResponse(null, headerFields, ResponseType.BINARY, null, null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("InternalEvent.DownloadTaskResponse", resp);
                    mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskSucceed", bundle);

                    // Clearing the local address keeps getDocumentFile from pointing at an earlier
                    // file.
                    mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.MEMORY);
                    mDocumentParams.setDocumentLocalAddress(null);
                    openDocument();
                } else {
                    if (docLocalFile != null && docLocalFile.exists()) {
                        DownloadResponse resp = new DownloadResponse(docLocalFile.getAbsolutePath(), headerFields, ResponseType.BINARY, null, null);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("InternalEvent.DownloadTaskResponse", resp);
                        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskSucceed", bundle);

                        mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.LOCAL);
                        mDocumentParams.setDocumentLocalAddress(docLocalFile.getAbsolutePath());
                        openDocument();
                    } else {
                        // A missing file is handled as a download failure, which destroys the
                        // reader.
                        onDownloadFailed(new FileNotFoundException());
                    }
                }
            }
        });
    }

    /**
     * The event and toast are skipped when the document is already closed, but the reader is
     * destroyed on the main thread in either case.
     */
    @Override
    public void onDownloadFailed(Throwable tr) {
        if (!mPageDestroyMarked) {
            RhLogger.e("无法下载文档", tr);
            toast(mActivity.getString(R.string.mosdk_loading_download_failed));
            Bundle bundle = new Bundle();
            bundle.putSerializable("Throwable", tr);
            bundle.putString("MessageText", mActivity.getString(R.string.mosdk_loading_download_failed));
            mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskFailed", bundle);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                closeDocumentAndFinish(true);
            }
        });
    }

    /**
     * Shows the byte count read so far and broadcasts progress; contentLength and metrics are
     * passed through unchanged.
     */
    @Override
    public void onDownloadProgress(long bytesRead, long contentLength, NetworkMetrics metrics, boolean completed) {
        showContentProgressView(mActivity.getString(R.string.mosdk_loading_downloading) + " - "
                + StringUtils.humanReadableByteCount(bytesRead, false));
        Bundle bundle = new Bundle();
        bundle.putParcelable("Params", mDocumentParams);
        bundle.putParcelable("Progressive",
                new ProgressiveData(mActivity.getString(R.string.mosdk_loading_downloading), bytesRead, contentLength, metrics, completed));
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskProgress", bundle);
    }

    @Override
    public void onDownloadStart() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.DownloadTaskStart", bundle);
    }

    /**
     * 批注添加完成后, 根据批注数据发送回调事件.
     */
    public void postAddStampItemDone(String reBuiltFile, String stampId, byte[] stampBytes) {
        // Without stamp bytes nothing is reported.
        if (stampBytes == null) return;
        V8Stamp newStamp = new V8Stamp(stampBytes);
        PDFStampData data = newStamp.getData();
        if (data != null) {
            // The StampAdd event is raised only when the settings ask for it. It carries the stamp
            // data, its x and y as an anchor, the rebuilt file and the page.
            boolean callbackOnStampAdded = mDocumentSettings.isCallbackOnStampAdded();
            if (callbackOnStampAdded) {
                DefaultStampAddResult customStampData = new DefaultStampAddResult(data,
                        new PointF(data.getX(), data.getY()), new File(reBuiltFile),
                        data.getUserName(), data.getPage());
                Bundle bundle = new Bundle();
                bundle.putString("StampId", stampId);
                bundle.putParcelable("StampKey", customStampData);
                postInternalMessage("InternalEvent.StampAdd", bundle);
            }
        }
    }

    /**
     * Runs on the main thread after a stamp batch is written. It ends the saving state and drops
     * the drawable and pending widgets. It then either reports failure and returns to VIEW, or
     * replaces the in-memory bytes or current path with the result, marks the document modified
     * and reloads with STAMP.
     */
    public void postAddStampDataDone(String stampUpdatedDocument) {
        RhLogger.info("替换临时文件到原始文件：" + DateUtils.formatDate(new Date(), true));
        long checkStampMills = System.currentTimeMillis();

        mInkDrawableSaving = false;
        if (null != mInkDrawable) {
            mInkDrawable.recycle();
        }
        if (null != mDocView) mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);

        mInkDrawable = null;
        mPageContext.clearPendingData();

        showHomeAsUp(true);
        hideContentProgressView();
        File saveFile = new File(stampUpdatedDocument);
        do {
            // A missing result file is reported in the status bar, and the document is not
            // reloaded.
            if (!saveFile.isFile()) {
                setPageViewType(RhPDFPageViewType.VIEW);
                String message = mActivity.getString(R.string.mosdk_annotation_failed);
                popupBottomStatusMessage(message);
                return;
            }
            // 替换临时文件到原始文件, 执行重新加载操作.
            if (isOffDiskDocument()) {
                // In-memory documents read the result file back into the holder, replacing the old
                // bytes.
                PDFInMemoryBytesHolder.free();
                byte[] readContent = IOUtils.readFully(saveFile);
                PDFInMemoryBytesHolder.putContentBytes(readContent);
            } else {
                mCurrentFilePath = stampUpdatedDocument;
            }
        } while (false);
        RhLogger.info("替换临时文件到原始文件用时: " + (System.currentTimeMillis() - checkStampMills) + "mSec");
        // setModified runs before the reload, so the reload's open step starts the upload.
        setModified(mCurrentFilePath);
        reloadDocument(ReloadType.STAMP);
    }

    /**
     * 移除批注成功后, 重新加载PDF
     */
    public void postRemoveStampDataDone(String updatedDocumentFile, String stampObjectName, boolean removed) {
        // A failed removal only shows a message; the document stays as it was.
        if (!removed) {
            String err = mActivity.getString(R.string.mosdk_v8_stamp_delete_failed);
            popupBottomStatusMessage(err);
            return;
        }
        // Records the file, then reloads it through reloadDocument(File, STAMP), which requires
        // the file to exist for on-disk documents.
        setModified(updatedDocumentFile);
        reloadDocument(new File(updatedDocumentFile), ReloadType.STAMP);
        String tip = mActivity.getString(R.string.mosdk_v8_stamp_deleted);
        toast(tip);
        RhLogger.intd("批注('" + stampObjectName + "')已删除.");
    }

    /**
     * 单页批注更新成功后, 重新加载PDF
     */
    public void postModifiedStampData(int page, String stampObjectName, byte[] stampData, String updatedDocumentFile, int updates) {
        // Zero or fewer updates count as failure, and only a toast is shown.
        if (updates <= 0) {
            String err = mActivity.getString(R.string.mosdk_v8_stamp_modify_failed);
            toast(err);
            return;
        }
        String tip = mActivity.getString(R.string.mosdk_v8_stamp_modified);
        toast(tip);
        RhLogger.intd("批注(" + page + ", '" + stampObjectName + "')已更新. 文件存储在: " + updatedDocumentFile);
        File newDocument = new File(updatedDocumentFile);
        setModified(updatedDocumentFile);
        reloadDocument(newDocument, ReloadType.STAMP);
    }

    /**
     * 根据文件路径上传文档.
     */
    private void uploadFileToRemoteServer(String documentFile) {
        // Wraps a path; new File throws NullPointerException for a null String, so callers must
        // pass a real path.
        uploadFileToRemoteServer(new File(documentFile));
    }

    /**
     * 根据条件, 上传此文件: 需要时先发送上传拦截检查.
     */
    private void uploadFileToRemoteServer(File documentFile) {
        // Empty means there is no regular file to send, either because none was given or because
        // the document lives in memory; the check event then carries no file.
        boolean checkFileEmpty = null == documentFile || !documentFile.isFile() || isOffDiskDocument();
        // Without intercept checks the upload starts at once, cancelling an earlier upload task.
        if (!mPerformUploadChk) {
            mUploadInterceptChk = 0;
            mPendingUpload = false;
            if (null != mUploadFileTask) mUploadFileTask.cancel();
            forkFileAndUpload(documentFile);
            mUploadInterceptChk = 0;
        } else {
            // With checks, the first call sends UploadInterceptCheck and sets the counter to 1.
            // The UploadInterceptChecked reply adds its count, or resets to 0, and calls back
            // here; with a positive counter the upload starts. Example: reply count 1 makes the
            // counter 2 and uploads, while reply count 0 makes it 0 and sends another check.
            if (mUploadInterceptChk <= 0) {
                mUploadInterceptChk = 1;
                Bundle bundle = new Bundle();
                bundle.putParcelable("UploadInfo", new SimpleUploadInfo(checkFileEmpty ? null : documentFile,
                        mDocumentParams.getDocumentUploadAddress(), mCustomHeaders, mCustomFields));
                mEvtPoster.sendPDFContextMessage(mActivity, "UploadInterceptCheck", bundle);

            } else {
                mUploadInterceptChk = 0;
                mPendingUpload = false;
                if (null != mUploadFileTask) mUploadFileTask.cancel();
                forkFileAndUpload(documentFile);
                mUploadInterceptChk = 0;
            }
        }
    }

    /**
     * The copy to a temporary file runs in UploadFileForkTask, whose completion calls
     * fileUploadInternal with the copy.
     */
    private void forkFileAndUpload(final File documentFile) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                new UploadFileForkTask(RhPDFReader.this).execute(documentFile);
            }
        }).start();
    }

    /**
     * 上传结束后清理临时文件并恢复上传地址
     */
    private void forkedUploadFileCleanup() {
        // Deletes the temporary upload copy, if there is one.
        if (null != mForkedUploadFile) {
            if (mForkedUploadFile.exists()) {
                IOUtils.delete(mForkedUploadFile);
            }
        }
        // Restores the upload address that an OptUploadDoc event replaced, then clears the
        // override state.
        if (mUploadUrlOverridden) {
            mDocumentParams.setDocumentUploadAddress(mUploadUrlOriginalValue);
        }
        mUploadUrlOverridden = false;
        mUploadUrlOriginalValue = null;
    }

    /**
     * 提供给内部处理
     */
    private void fileUploadInternal(File documentFile) {
        // The copy is remembered so that forkedUploadFileCleanup can delete it when the upload
        // ends. Nothing is uploaded unless the upload address starts with http.
        mForkedUploadFile = documentFile;
        String addr = mDocumentParams.getDocumentUploadAddress();
        if (!TextUtils.isEmpty(addr) && addr.startsWith("http")) {
            boolean empty = null == documentFile || !documentFile.isFile() || isOffDiskDocument();
            // The task always gets the in-memory bytes, but a path only for a real file. The form
            // key and encoding flag come from the last intercept reply.
            mUploadFileTask = new FileUploadTask(
                    mDocumentParams.getDocumentTitle(), PDFInMemoryBytesHolder.getContentBytes(),
                    empty ? null : documentFile.getAbsolutePath(),
                    mDocumentParams.getDocumentUploadAddress(),
                    mCustomFields, mCustomHeaders, mCustomFileUploadKey, mEncodeUploadParams, this);
            mUploadFileTask.start();
        }
    }

    /**
     * Upload responses default to TEXT when the params name no type.
     */
    @Override
    public ResponseType getResponseType() {
        ResponseType respType = mDocumentParams.getUploadResponseType();
        if (respType != null) {
            return respType;
        }
        return ResponseType.TEXT;
    }

    /**
     * Completion and failure both clear the task and clean up the copy and the address override.
     */
    @Override
    public void onUploadComplete(UploadResponse resp) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("UploadResponseData", resp);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskComplete", bundle);

        mUploadFileTask = null;
        forkedUploadFileCleanup();
        checkMemoryForCache();
    }

    @Override
    public void onUploadFailed(int code, String msg, Throwable tr) {
        Bundle bundle = new Bundle();
        bundle.putString("MessageText", "上传失败");
        bundle.putString("DocumentFile", getDocumentSourceFile());
        bundle.putString("UploadResponseText", msg);
        bundle.putInt("UploadResponseStatusCode", code);
        bundle.putSerializable("Throwable", tr);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskFailed", bundle);
        mUploadFileTask = null;
        forkedUploadFileCleanup();
    }

    @Override
    public void onUploadProgress(float bytesUploaded, float totalSize, float progress, NetworkMetrics metrics) {
        Bundle bundle = new Bundle();
        bundle.putFloat("bytesUploaded", bytesUploaded);
        bundle.putFloat("totalBytes", totalSize);
        bundle.putFloat("progress", progress);
        bundle.putParcelable("metrics", metrics);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskProgress", bundle);
    }

    /**
     * Returns the path unchanged, so the task uploads the file it was given.
     */
    @Override
    public String onUploadStart(String filePath) {
        Bundle bundle = new Bundle();
        bundle.putString("DocumentFile", filePath);
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskStart", bundle);
        return filePath;
    }

    /**
     * For in-memory uploads the bytes are returned as given, unless the document is encrypted. In
     * that case the first provider that accepts the upload address encodes them. An encoding error
     * returns an empty array, and no matching provider returns null.
     */
    @Override
    public byte[] onUploadStart(byte[] inMemoryBytes) {
        Bundle bundle = new Bundle();
        bundle.putString("DocumentFile", "内存数据(in-memory byte[])");
        bundle.putParcelable("Params", mDocumentParams);
        mEvtPoster.sendPDFContextMessage(mActivity, "InternalEvent.UploadTaskStart", bundle);
        // 处理加密的WEB文件
        if (isOffDiskDocumentEncrypted()) {
            DocumentDataProvider matchedDataProvider = null;
            List<Class<? extends DocumentDataProvider>> encryptedDocumentProviders =
                    DocumentDataProviderUtils.queryEncryptedDocumentProviders(mActivity);
            for (Class<? extends DocumentDataProvider> encryptedDocumentProvider : encryptedDocumentProviders) {
                try {
                    DocumentDataProvider documentDataProvider = encryptedDocumentProvider.newInstance();
                    if (documentDataProvider.isAssignableFor(mDocumentParams.getDocumentUploadAddress(),
                            mCustomFields != null ? mCustomFields.toQueryParams() : null,
                            null,
                            com.evtania.app.support.Params.DataType.ENCRYPTED_STREAM,
                            DocumentDataProvider.CallbackType.UPLOAD)) {
                        matchedDataProvider = documentDataProvider;
                        break;
                    }
                } catch (Throwable ignored) {
                }
            }
            if (matchedDataProvider != null) {
                try {
                    return matchedDataProvider.encode(inMemoryBytes);
                } catch (Exception err) {
                    return new byte[0];
                }
            }
            return null;
        } else {
            return inMemoryBytes;
        }
    }

    /**
     * 创建批注数据.
     */
    private V8Stamp createV8Stamp(int page, RectF curMappedRect) {
        // sort() reorders the caller's rect in place.
        curMappedRect.sort();
        V8Stamp curStamp = new V8Stamp();
        curStamp.setBounds(curMappedRect);
        // Each stamp gets a random UUID as its image id; the page context map and the V8STAMP
        // widgets are keyed by it.
        curStamp.setImageId(UUID.randomUUID().toString());
        PDFStampData annotationData = new PDFStampData();
        curStamp.setData(annotationData);

        annotationData.setUserName(mDocumentParams.getSessionUser());
        CustomFields customAnnotationData = mDocumentSettings.getCustomAnnotationData();
        annotationData.setUserDefinedLabels(customAnnotationData.toDataInfo());
        annotationData.setUserDefinedQueries(customAnnotationData.toDataString());

        annotationData.setPage(page);
        // Position and size are truncated to whole page units, so 10.9 becomes 10.
        annotationData.setX((int) curMappedRect.left);
        annotationData.setY((int) curMappedRect.top);
        annotationData.setWidth((int) curMappedRect.width());
        annotationData.setHeight((int) curMappedRect.height());
        annotationData.setTime(System.currentTimeMillis());
        annotationData.setPassword(mDocumentSettings.getAnnotationPassword());

        PdfViewerPreference preference = this.getLastPreference();
        if (null != preference) {
            // Location is attached only when the preference allows it, and getLocation returns
            // null without permission.
            if (preference.isGpsRequestAllowed()) {
                annotationData.setLocation(getLocation());
            }
        }

        return curStamp;
    }

    /**
     * 预期的失败提示
     */
    private void postAddStampDataFailed(int errorCode) {
        // Maps writer error codes to a message suffix: -3 and -1 give I/O suffixes, -2 invalid
        // stamp data, 0 no suffix, and anything else invalid parameters. The UI then returns to
        // VIEW and the pending stamp is cleared.
        String commonMsg = errorCode != -3
                ? (errorCode != -2 ? (errorCode != -1 ? (errorCode != 0 ? ": 无效的参数" : "") : ": IO错误") : ": 无效的批注数据")
                : ": IO Error";
        String errMsg = mActivity.getString(R.string.mosdk_annotation_failed) + commonMsg;
        popupBottomStatusMessage(errMsg);
        setPageViewType(RhPDFPageViewType.VIEW);
        mPageContext.clearPendingData();
        if (null != mDocView) {
            mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);
        }
    }


    /**
     * Ends a save attempt without writing. It shows the message or a default, returns to VIEW and
     * clears the saving state, progress and pen UI. It also tells listeners to close hand
     * signatures and records the cancellation in viewerProperties.
     */
    @Override
    public void cancelSaveInkSignature(String message) {
        String tip = (message != null ? message : mActivity.getString(R.string.mosdk_annotation_canceled));
        popupBottomStatusMessage(tip);
        setPageViewType(RhPDFPageViewType.VIEW);

        mInkDrawableSaving = false;
        showHomeAsUp(true);
        hideContentProgressView();
        if (penConfigurationView != null) {
            penConfigurationView.hide();
        }

        // EvtBoolValue true accompanies the close-hand-signatures broadcast.
        Bundle bundle = new Bundle();
        bundle.putBoolean("EvtBoolValue", true);
        postInternalMessage("InternalEvent.OptCloseHandSignatures", bundle);

        if (null != mDocView) {
            mDocView.clearPageWidgets(PageWidget.WidgetType.RAW_IMAGE);
        }

        viewerProperties.updateError(new PdfCancelSaveInkSignature(message));
    }

    @Override
    public void cancelSaveInkSignatureWithAlert() {
        safeReturnPageViewMode(true);
    }

    /**
     * Serializes the pending widgets without a certificate and hands them to the writer as one
     * batch: an int count followed by one serialized V8StampAdd per entry. Results arrive through
     * onV8StampItemCreated and onV8StampCreateComplete.
     */
    private void saveInkSignatureWithoutCert() {
        RhLogger.info("保存内存中的文件到临时文件：" + DateUtils.formatDate(new Date(), true));
        List<RawSignature> rawData = mInkDrawable.getRawSignatures();
        if (rawData == null || rawData.isEmpty()) {
            cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
            setPageViewType(RhPDFPageViewType.VIEW);
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        long ts = System.currentTimeMillis();
        try {
            dos.writeInt(rawData.size());
            for (RawSignature entry : rawData) {
                int index = entry.getPageIndex();
                Bitmap bitmap = entry.getRawImage();
                RectF bounds = entry.getBounds();
                // Entries without bounds, or on an invalid page, are skipped.
                if (bounds == null) {
                    continue;
                }
                if (!mPageContext.validPageIndex(index)) {
                    continue;
                }
                // Each bitmap is written to a temporary file whose path goes into the task
                // parameters; a failed write stops the batch with a failure message.
                File temp = BitmapUtils.saveToDisk(bitmap);
                if (temp == null) {
                    popupBottomStatusMessage(mActivity.getString(R.string.mosdk_annotation_failed));
                    return;
                }

                V8Stamp stamp = createV8Stamp(index, bounds);
                PDFStampData data = stamp.getData();
                // Note text is attached only for note entries, and only when the drawable is a
                // text note.
                if (data != null && entry instanceof PDFReader.NoteAnnotation && mInkDrawable.isTextNoteSignature()) {
                    PDFReader.NoteAnnotation note = (PDFReader.NoteAnnotation) entry;
                    data.setDigitalNoteText(note.getNoteText());
                }

                RhPdfTaskParameters.V8StampAdd v8StampAdd = new RhPdfTaskParameters.V8StampAdd(mDocumentParams.getDocumentId(), stamp, temp);
                // A soft-mask image built from the bitmap travels with the stamp.
                v8StampAdd.setImageMask(BitmapUtils.createSMaskImage(bitmap));
                byte[] array = v8StampAdd.toByteArray();
                IOUtils.writeBytes(dos, array);
            }
            long et = System.currentTimeMillis();
            RhLogger.info("写入到临时文件用时: " + (et - ts) + "mSec");
            // With no writer, the serialized batch is dropped and saving is cancelled.
            if (mPDFFileWriter != null) {
                mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
                mPDFFileWriter.createV8Stamp(getDocumentId(), baos.toByteArray());
            } else {
                cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_failed));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_failed));
            return;
        } finally {
            IOUtils.close(dos);
            IOUtils.close(baos);
        }
        // The saving state and progress are set only after the batch was handed to the writer;
        // every failure above returned before this point.
        mInkDrawableSaving = true;
        showContentProgressView(mActivity.getString(R.string.mosdk_annotation_saving));
        showHomeAsUp(false);
    }

    /**
     * Signs with a key store; a null or invalid store falls back to saving without a certificate.
     * The labelled block lets a missing writer break out to the failure handling after the try,
     * the same place an exception reaches, while a successful send returns before it.
     */
    @Override
    public void saveInkSignature(UserKeyStore keyStore) {
        if (keyStore == null || !keyStore.isValid()) {
            saveInkSignatureWithoutCert();
            return;
        }
        List<RawSignature> rawData = mInkDrawable.getRawSignatures();
        if (rawData == null || rawData.isEmpty()) {
            cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
            setPageViewType(RhPDFPageViewType.VIEW);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(out);
        big:
        try {
            dos.writeInt(rawData.size());
            for (RawSignature signature : rawData) {
                int index = signature.getPageIndex();
                RectF bounds = signature.getBounds();
                if (bounds == null) {
                    continue;
                }
                if (!mPageContext.validPageIndex(index)) {
                    continue;
                }
                // The bitmap is written to a temporary file and read back as image data with an
                // optional mask; the raw bytes of both go into the sign request.
                Bitmap bitmap = signature.getRawImage();
                File temp = BitmapUtils.saveToDisk(bitmap);
                if (temp == null) {
                    toast(mActivity.getString(R.string.mosdk_sign_failed));
                    return;
                }
                ImageData imageData;
                ImageData smaskData;
                try {
                    imageData = ImageDataFactory.create(temp.getAbsolutePath());
                    byte[] imageBytes = imageData.getData();
                    smaskData = imageData.getImageMask();
                    byte[] smaskBytes = null;
                    if (smaskData != null) {
                        smaskBytes = smaskData.getData();
                    }
                    // For keep-ratio widgets, the bounds are rebuilt around the same center at
                    // 0.75 of the bitmap size, the factor drawPendingWidget draws with. Example: a
                    // 200×100 bitmap centered at (300, 400) gives x 225 to 375 and y 362.5 to
                    // 437.5.
                    if (signature instanceof PageWidget && ((PageWidget) signature).isKeepImageRatio()) {
                        // 根据图像比率调整包围盒大小
                        PointF center = new PointF();
                        center.x = bounds.left + bounds.width() / 2f;
                        center.y = bounds.top + bounds.height() / 2f;
                        float scale = 0.75f;
                        float imageWidth = bitmap.getWidth() * scale;
                        float imageHeight = bitmap.getHeight() * scale;
                        bounds = new RectF(center.x - imageWidth / 2, center.y - imageHeight / 2, center.x + imageWidth / 2, center.y + imageHeight / 2);
                    }
                    V8Stamp v8stamp = createV8Stamp(index, bounds);
                    PDFStampData data = v8stamp.getData();
                    // The stamp data's size becomes the bitmap's pixel size, replacing the rect
                    // size that createV8Stamp set.
                    data.setWidth(bitmap.getWidth());
                    data.setHeight(bitmap.getHeight());

                    // The type is HandSign by default. It becomes StampSign outside hand signature
                    // when the drawable is a stamp or image note, and NoteSign for text notes,
                    // which also carry the note text.
                    String annotType = "HandSign";

                    if (mPageViewType != RhPDFPageViewType.HAND_SIGNATURE
                            && (mInkDrawable.isStampSignature() || mInkDrawable.isImageNoteSignature())) {
                        annotType = "StampSign";
                    } else if (mInkDrawable.isTextNoteSignature()) {
                        annotType = "NoteSign";
                        if (signature instanceof PDFReader.NoteAnnotation) {
                            PDFReader.NoteAnnotation note = (PDFReader.NoteAnnotation) signature;
                            data.setDigitalNoteText(note.getNoteText());
                        }
                    }

                    RhPdfTaskParameters.SignDocument signDocument = new RhPdfTaskParameters.SignDocument(
                            mDocumentParams.getSessionSignServerLogin(),
                            mDocumentParams.getSessionUser(),
                            mDocumentSettings.getSignaturePassword(),
                            imageBytes,
                            smaskBytes,
                            bitmap.getWidth(),
                            bitmap.getHeight(),
                            index,
                            bounds,
                            keyStore,
                            mDocumentSettings.getSignatureAppearance(),
                            v8stamp,
                            mPageContext.getPendingStampData(),
                            annotType);
                    byte[] array = signDocument.toByteArray();
                    IOUtils.writeBytes(dos, array);
                } catch (MalformedURLException e) {
                    toast(mActivity.getString(R.string.mosdk_sign_failed));
                    return;
                }
            }
            // Without a writer the block ends, and the failure handling below runs.
            if (mPDFFileWriter == null) {
                break big;
            }
            // The writer opens the document if needed before signing. The result comes back
            // through onDigitalSignatureCreated or onDigitalSignatureCreateFailed.
            mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
            mPDFFileWriter.signDocument(getDocumentId(), out.toByteArray());
            showContentProgressView(mActivity.getString(R.string.mosdk_signing_document));
            showHomeAsUp(false);
            // The finally block still closes the streams before this return.
            return;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(dos);
            IOUtils.close(out);
        }
        // 签名失败：恢复界面状态
        showHomeAsUp(true);
        // Reached only on failure: the UI returns to VIEW and the drawable is recycled.
        hideContentProgressView();
        toast(mActivity.getString(R.string.mosdk_sign_failed));
        setPageViewType(RhPDFPageViewType.VIEW);
        if (mInkDrawable != null) {
            mInkDrawable.recycle();
        }
    }

    /**
     * Runs on the main thread after signing. Pending data and the UI are reset first. On result 1
     * the signed file becomes the current file, is marked modified and uploaded, and then either
     * replaces the in-memory bytes or replaces the original file before the reload.
     */
    private void postDocumentSigned(String signedFilePath, int result) {
        if (mInkDrawable != null) {
            mInkDrawable.recycle();
            mInkDrawable = null;
        }
        mPageContext.clearPendingData();
        showHomeAsUp(true);
        hideContentProgressView();
        hideBottomStatusBar();
        setPageViewType(RhPDFPageViewType.VIEW);
        if (result == 1) {
            // The previous file is captured before the path is overwritten; it is null for
            // in-memory documents or when no path was set.
            File originFile = isOffDiskDocument() || mCurrentFilePath == null ? null : new File(mCurrentFilePath);
            mCurrentFilePath = signedFilePath;
            setModified(signedFilePath);
            uploadFileToRemoteServer(mCurrentFilePath);
            toast(mActivity.getString(R.string.mosdk_sign_complete));
            File src = new File(signedFilePath);
            // An in-memory document has no previous file; its bytes are replaced and it reloads.
            if (originFile == null) {
                PDFInMemoryBytesHolder.free();
                PDFInMemoryBytesHolder.putContentBytes(IOUtils.readFully(src));
                reloadDocument(ReloadType.SIGN);
                return;
            }
            // The replace task reports back to this inline callback instead of the reader: success
            // reloads as SIGN, failure as FORCE.
            RhPdfDocumentReplaceTask task = new RhPdfDocumentReplaceTask(new RhPdfDocumentReplaceTask.DocumentFileUpdateCallback() {
                @Override
                public void onOriginalFileUpdateFailed(String path) {
                    reloadDocument(ReloadType.FORCE);
                }

                @Override
                public void onOriginalFileUpdated(String path) {
                    reloadDocument(ReloadType.SIGN);
                }

            });
            task.execute(src, originFile);
        } else {
            // Any result other than 1 only shows the failure message.
            toast(mActivity.getString(R.string.mosdk_sign_failed));
        }
    }

    /**
     * Turns the stylus off, then waits for the page view to collect raw widgets. Without raw
     * widgets, a standalone note annotation is used; with neither, the save is cancelled. In
     * digital-sign mode the first key store signs, or an alert explains that one is required;
     * otherwise the stamps are saved without a certificate.
     */
    @Override
    public void saveInkSignature() {
        if (mDocView != null) {
            RhLogger.info("用户点击保存批注按钮：" + DateUtils.formatDate(new Date(), true));
            mDocView.toggleStylusView(false);
            mDocView.getRawPageWidgetAsync(new ValueCallback<Boolean>() {
                @Override
                public void callback(Boolean value) {
                    List rawData = mDocView.getRawPageWidget();
                    PDFReader.NoteAnnotation widget = mDocView.getNoteAnnotation();
                    List tWidgets = new ArrayList<>();
                    if (rawData.isEmpty()) {
                        // 独立的注解
                        if (widget != null) {
                            // A text entity is turned into note text with its rendered bitmap,
                            // text, current time, font size and color; border and timestamp
                            // drawing are turned off.
                            if (widget.getEntity() instanceof TextEntity) {
                                TextEntity textEntity = (TextEntity) widget.getEntity();
                                PDFDigitalNoteText noteText = new PDFDigitalNoteText();
                                noteText.setDrawnBorder(false);
                                noteText.setDrawnTimestamp(false);
                                noteText.setAppearance(textEntity.getBitmap());
                                noteText.setText(textEntity.getLayer().getText());
                                noteText.setTimestamp(DateUtils.formatDate(System.currentTimeMillis()));
                                noteText.setTextSize(textEntity.getLayer().getFont().getSize());
                                noteText.setTextColor(textEntity.getLayer().getFont().getColor());
                                widget.setNoteText(noteText);
                            }
                            tWidgets.add(widget);
                        }
                        rawData = tWidgets;
                    }
                    if (rawData.isEmpty()) {
                        cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
                        return;
                    }
                    // The drawable holds the collected list; postAddStampDataDone and
                    // postDocumentSigned recycle it.
                    mInkDrawable = new SimpleInkSignature(rawData);
                    // Requires getKeyStores to return a list; in digital-sign mode an empty list
                    // leads to the key-store alert.
                    boolean hasCert = !mDocumentSettings.getKeyStores().isEmpty();
                    if (mDocumentSettings.isDigitalSignMode()) {
                        if (hasCert) {
                            List<UserKeyStore> list = getSettings().getKeyStores();
                            if (list != null && !list.isEmpty()) {
                                UserKeyStore keyStore = list.get(0);
                                saveInkSignature(keyStore);
                            }
                        } else {
                            setPageViewType(RhPDFPageViewType.VIEW);
                            AppCompatAlertDialog.showAlert(mActivity
                                    , mActivity.getString(R.string.mosdk_annotation_failed)
                                    , mActivity.getString(R.string.mosdk_user_keystore_required));
                        }
                    } else {
                        saveInkSignatureWithoutCert();
                    }
                }
            });
        } else {
            setPageViewType(RhPDFPageViewType.VIEW);
        }
    }

    /**
     * Sent only while the writer is connected; otherwise nothing happens. The result returns
     * through onTextMarkupComplete, which reloads with TEXT_MARKUP.
     */
    @Override
    public void markupText(RhPdfTaskParameters.TextMarkup textMarkup) {
        if (mPDFFileWriter != null) {
            try {
                mPDFFileWriter.openDocumentIfClosed(getDocumentId(), mPageContext.getFilePathForWrite(), mDocumentPassword);
                byte[] data = textMarkup.toByteArray();
                mPDFFileWriter.markupText(getDocumentId(), data);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the new file as modified and reloads it; after the reload the viewer enters text
     * selection again.
     */
    public void postOnTextMarkupDone(String filePath) {
        setModified(filePath);
        reloadDocument(new File(filePath), ReloadType.TEXT_MARKUP);
        RhLogger.intd("文本标记完成.");
    }

    @Override
    public void showStampDialog() {
        showSignServerDialog();
    }

    /**
     * The settings choose between the sign-server stamp view and the local sign dialog;
     * hideSignServerDialog makes the same choice.
     */
    protected void showSignServerDialog() {
        if (mDocumentSettings.isUploadFileToSignServerAndSign()) {
            signServerStampView.show();
        } else {
            digitalSignDialogView.show();
        }
    }

    protected void hideSignServerDialog() {
        if (mDocumentSettings.isUploadFileToSignServerAndSign()) {
            signServerStampView.hide();
        } else {
            digitalSignDialogView.hide();
        }
    }

    /**
     * Fades the status bar in with a message that stays until hideBottomStatusBar runs; the
     * message color follows night mode. popupBottomStatusMessage below hides the spinner instead
     * and fades out after 2000 ms.
     */
    @Override
    public void popupBottomStatusBar(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RhPDFReader.this.mBottomStatusView.animate().alpha(1.0f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Clears any previous message before showing the new one.
                                clearBottomStatusBarState();
                                int textColorRes = R.color.mosdk_canvas;
                                if (isNightModeEnabled()) {
                                    textColorRes = R.color.mosdk_barely_white;
                                }
                                RhPDFReader.this.mBottomStatusText.setTextColor(ContextCompat
                                        .getColor(RhPDFReader.this.getContext(), textColorRes));
                                RhPDFReader.this.mBottomStatusText.setText(message);

                                visibilityShow(RhPDFReader.this.mBottomStatusView);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // The visible flag is set only after the fade-in finishes, and
                                // clearBottomStatusBarState acts only while it is set.
                                mBottomStatusViewVisible = true;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            }
        });
    }

    @Override
    public void popupBottomStatusMessage(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RhPDFReader.this.mBottomStatusView.animate().alpha(1.0f)
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                RhPDFReader.this.mBottomStatusText.setText(message);

                                // The spinner is hidden because this is a plain message.
                                visibilityGone(RhPDFReader.this.mBottomStatusProgress);
                                visibilityShow(RhPDFReader.this.mBottomStatusView);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Two seconds after the fade-in ends, the bar fades out.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideBottomStatusBar();
                                    }
                                }, 2000);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        }).start();
            }
        });
    }

    /**
     * The bar starts as not visible, so the first clear takes no action.
     */
    private void createBottomStatusView() {
        mBottomStatusView = mRootView.findViewById(R.id.mosdk_bottom_status_view);
        mBottomStatusText = mBottomStatusView.findViewById(R.id.mosdk_bottom_status_text);
        mBottomStatusProgress = mBottomStatusView.findViewById(R.id.mosdk_bottom_status_progress);
        mBottomStatusViewVisible = false;
    }

    @Override
    public void clearBottomStatusBarState() {
        // Resets the text, hides the bar and restores the spinner for the next popup, but only
        // after a completed fade-in.
        if (mBottomStatusViewVisible) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    RhPDFReader.this.mBottomStatusText.setText("");
                    visibilityGone(RhPDFReader.this.mBottomStatusView);
                    visibilityShow(RhPDFReader.this.mBottomStatusProgress);
                    mBottomStatusViewVisible = false;
                }
            });
        }
    }

    @Override
    public void hideBottomStatusBar() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RhPDFReader.this.mBottomStatusView.animate().alpha(0.0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After fading out, the bar is reset so that the next popup starts clean.
                        clearBottomStatusBarState();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }).start();
            }
        });
    }

    private void createContentProgressView() {
        mContentProgressLayout = mRootView.findViewById(R.id.mosdk_content_progressbar_wrapper);
        mContentProgressLabel = mContentProgressLayout.findViewById(R.id.content_progress_label);
        mContentProgressLayout.setOnTouchListener(new ViewDisallowTouchListener());
    }

    /**
     * Without a message the label is made invisible rather than gone, so the layout keeps its
     * space.
     */
    @Override
    public void showContentProgressView() {
        visibilityHide(mContentProgressLabel);
        visibilityShow(mContentProgressLayout);
    }

    @Override
    public void showContentProgressView(final String message) {
        // Both views are shown through posted calls; the label text and color are set on the UI
        // thread.
        visibilityShow(mContentProgressLabel, mContentProgressLayout);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int textColorRes = R.color.mosdk_canvas;
                if (isNightModeEnabled()) {
                    textColorRes = R.color.mosdk_barely_white;
                }
                RhPDFReader.this.mContentProgressLabel.setTextColor(ContextCompat
                        .getColor(RhPDFReader.this.getContext(), textColorRes));
                RhPDFReader.this.mContentProgressLabel.setText(message);
            }
        });

    }

    @Override
    public void showContentView() {
        visibilityShow(mContentView);
    }

    /**
     * The label is hidden before the wrapper is gone; both changes are posted to the main looper
     * in that order.
     */
    @Override
    public void hideContentProgressView() {
        visibilityHide(mContentProgressLabel);
        visibilityGone(mContentProgressLayout);
    }

    @Override
    public void hideContentView() {
        visibilityGone(mContentView);
    }

    @Override
    public void hideControllersView() {
        visibilityGone(mControllerView);
    }

    @Override
    public void showControllersView() {
        visibilityShow(mControllerView);
    }

    public boolean isThumbnailsVisible() {
        return thumbnailsView.isVisible();
    }

    /**
     * Picking a thumbnail closes the grid before jumping.
     */
    @Override
    public void onThumbnailsSelected(int pageIndex) {
        hideThumbnails();
        mDocView.jumpTo(pageIndex);
    }

    public void showThumbnails() {
        thumbnailsView.show();
    }

    public void hideThumbnails() {
        thumbnailsView.hide();
    }

    /**
     * True only in text selection mode.
     */
    public boolean isTextViewActivated() {
        return RhPDFPageViewType.TEXT.equals(mPageViewType);
    }

    public void showOptionsMenu() {
        mOptionsMenu.toggle();
    }

    public void toggleOptionsMenu() {
        mOptionsMenu.toggle();
    }

    public void dismissOptionsMenu(Runnable runnable) {
        mOptionsMenu.hide(runnable);
    }

    public void dismissOptionsMenu() {
        mOptionsMenu.hide();
    }

    /**
     * The action runs after the options menu has finished hiding, so views opened by it are not
     * covered by the closing menu.
     */
    @Override
    public void onBuildInOptionsItemClicked(final BuildInOptionsMenuItem item) {
        final int code = item.getCode();
        dismissOptionsMenu(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case BuildInOptionsMenuItem.FULLSCREEN:
                        if (mActivity instanceof UIImmersiveView) {
                            ((UIImmersiveView) mActivity).toggleImmersiveMode();
                        }
                        break;
                    case BuildInOptionsMenuItem.SELECT_TEXT:
                        setPageViewType(RhPDFPageViewType.TEXT);
                        break;
                    case BuildInOptionsMenuItem.OUTLINES:
                        outlinesView.show();
                        break;
                    case BuildInOptionsMenuItem.PRODUCT_INFO:
                        RhPDFReader.this.showProductInfo();
                        break;
                    case BuildInOptionsMenuItem.CLOSE:
                        closeDocumentAndFinish(false);
                        break;
                    case BuildInOptionsMenuItem.THUMBNAILS:
                        RhPDFReader.this.showThumbnails();
                        break;
                    case BuildInOptionsMenuItem.PREFERENCES:
                        showPreferencesView();
                        break;
                    case BuildInOptionsMenuItem.ATTACHMENTS:
                        fileAttachmentView.show();
                        break;
                    case BuildInOptionsMenuItem.PAGE_CONFIGURATION:
                        if (mActivity instanceof RhPDFToolbarApi) {
                            View toolbarMoreButton = ((RhPDFToolbarApi) mActivity).getToolbarMoreButton();
                            if (toolbarMoreButton != null) {
                                mPageConfigurationMenu.show(toolbarMoreButton);
                            }
                        }
                        break;
                    case BuildInOptionsMenuItem.SEARCH:
                        // Search switches to vertical, single-page, height-fit layout. It stores
                        // that as the original settings and in the extras so the reopen keeps it,
                        // then reloads; loadComplete starts the text extraction afterwards.
                        if (SearchView.ENABLED) {
                            mDocumentSettings.setOrientation(PDFPageOrientation.VERTICAL);
                            mDocumentSettings.setPageFit(PDFPageFit.SCREEN_HEIGHT);
                            mDocumentSettings.setPageLayout(PDFPageLayout.SINGLE_PAGE);
                            viewerProperties.setOriginalSettings(mDocumentSettings);

                            updateExtra("DocumentSettings", mDocumentSettings);

                            searchActionPending = true;
                            reloadDocument(RhPDFReaderApi.ReloadType.CONFIGURATION_CHANGED);
                        }
                        break;
                    case BuildInOptionsMenuItem.BOOKMARKS:
                        showBookmarks();
                        break;
                    case BuildInOptionsMenuItem.GO_TO_PAGE:
                        // The input is 1-based. Example: "5" becomes index 4 and jumps when the
                        // document has at least 5 pages, while "0" or text that does not parse
                        // shows the error toast.
                        AppCompatAlertDialog.showTextInputDialog(getActivity()
                                , "转到页面", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                String textValue = msg.getData().getString("TextValue");
                                try {
                                    int pageIndex = Integer.parseInt(textValue) - 1;
                                    if (pageIndex >= 0
                                            && pageIndex < mDocView.getPageCount()) {
                                        mDocView.jumpTo(pageIndex);
                                    } else {
                                        toast("输入的页数错误");
                                    }
                                } catch (Throwable ex) {
                                    toast("输入的页数错误");
                                }

                            }
                        });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Stores the 0-based page once, and the toast shows it 1-based. A page already bookmarked is
     * ignored without a message.
     */
    public void addBookmark() {
        if (mDocView != null) {
            int currentPage = mDocView.getCurrentPage();
            if (!bookmarksIndex.contains(currentPage)) {
                bookmarksIndex.add(currentPage);
                toast("第" + (currentPage + 1) + "已添加到书签");
            }
        }
    }

    /**
     * The bookmarks view is recreated from the current list each time, so new bookmarks appear.
     */
    public void showBookmarks() {
        bookmarksView.setPartialPages(true);
        bookmarksView.setPartialPagesIndex(bookmarksIndex);
        bookmarksView.create();
        bookmarksView.show();
    }

    /**
     * Runs once per pending search: it clears the flag, shows progress and extracts text from
     * every page. The search view appears as soon as a page with index above 3 is loaded or when
     * all pages are done, so a 3-page document waits for completion.
     */
    private void executeSearchAction() {
        if (!searchActionPending) {
            return;
        }

        searchActionPending = false;

        showContentProgressView("请稍后");

        mDocView.loadTextPage(new TextExtractCallback() {
            @Override
            public boolean shouldLoadPage(int index) {
                return true;
            }

            @Override
            public void onTextPageLoaded(PdfTextPage textPage) {
                if (textPage.getPage() > 3) {
                    showSearchViewOnUiThread();
                }
            }

            @Override
            public void onTextPagesLoaded() {
                showSearchViewOnUiThread();
            }

            private void showSearchViewOnUiThread() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideContentProgressView();
                        searchView.show();
                    }
                });
            }

            @Override
            public void onTextPageLoadFailed(Exception ex) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideContentProgressView();
                    }
                });
            }
        });
    }

    public void hideCustomTabNavigation() {
        customTabNavigation.hide();
    }

    @Override
    public void notifyCustomTabCreatorChanged(CustomNavigationTabCreator tabCreator) {
        mTabCreator = tabCreator;
    }

    @Override
    public CustomNavigationTabCreator getCustomTabCreator() {
        return mTabCreator;
    }

    public void showCustomTabNavigation() {
        customTabNavigation.show();
    }

    /**
     * With force, the existing tab bar is destroyed first. In both cases a new one is created,
     * then populated and shown 200 ms later.
     */
    private void rebuildCustomNavigationTab(boolean force) {
        if (force) {
            if (customTabNavigation != null) {
                customTabNavigation.destroy();
            }
        }

        customTabNavigation = new CustomTabNavigation(this);
        customTabNavigation.create();
        customTabNavigation.postDelayed(new Runnable() {
            @Override
            public void run() {
                customTabNavigation.populateTabs();
                customTabNavigation.show();
            }
        }, 200);
    }

    /**
     * After the first ready, the view mode becomes READ and the page 0, in both the settings and
     * the extras, so a later first-load path does not reapply the initial mode or page.
     */
    private void clearInitialSettings() {
        mDocumentSettings.setViewMode(PDFViewMode.READ);
        mDocumentSettings.setViewPage(0);
        updateExtra("DocumentSettings", mDocumentSettings);
    }

    public void showPreferencesView() {
        preferencesView.show();
    }

    public boolean isPreferenceViewVisible() {
        return preferencesView.isVisible();
    }

    public void hidePreferenceView() {
        preferencesView.hide();
    }

    /**
     * Night mode is written to the settings, and the layout is applied through setPageLayout,
     * which reloads only for a non-null layout.
     */
    @Override
    public void onPageConfigurationChanged(PDFPageLayout pageLayout, boolean nightMode) {
        mDocumentSettings.setNightMode(nightMode);
        setPageLayout(pageLayout);
    }

    /**
     * Returns a usable helper: it creates one when missing and replaces it when its readable
     * database is closed or opening it throws.
     */
    @Override
    public SQLiteDbHelper getDbHelper() {
        if (mSQLiteDbHelper == null) {
            mSQLiteDbHelper = new SQLiteDbHelper(mActivity);
        } else {
            try {
                SQLiteDatabase readableDatabase = mSQLiteDbHelper.getReadableDatabase();
                if (readableDatabase == null || !readableDatabase.isOpen()) {
                    mSQLiteDbHelper = new SQLiteDbHelper(mActivity);
                }
            } catch (Throwable ignored) {
                mSQLiteDbHelper = new SQLiteDbHelper(mActivity);
            }
        }
        return mSQLiteDbHelper;
    }

    @Override
    public PdfViewerPreferenceDbHelper getPreferenceDb() {
        return getDbHelper().getPdfViewerPreferenceDbHelper();
    }

    /**
     * Builds defaults from the current settings, then reads the stored preference. An empty table
     * gets the defaults saved and returned; otherwise the first stored row is returned, whatever
     * the settings say. Any error returns the unsaved defaults.
     */
    @Override
    public PdfViewerPreference getLastPreference() {
        PDFPageOrientation orientation = mDocumentSettings.getOrientation();
        PDFPageFit pageFit = mDocumentSettings.getPageFit();
        PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();
        boolean horizontal =
                PDFPageOrientation.HORIZONTAL.equals(orientation)
                        && PDFPageLayout.MULTI_PAGES.equals(pageLayout);
        PdfViewerPreference preference = new PdfViewerPreference(
                horizontal ? "HORIZONTAL" : "VERTICAL"
                , pageFit.name()
                , 2
                , false
                , 2
                , true
                , true
                , true
                , false
                , false);
        try {
            PdfViewerPreferenceDbHelper pdfViewerPreferenceDbHelper = getPreferenceDb();
            long count = pdfViewerPreferenceDbHelper.count();
            if (count == 0) {
                preference = pdfViewerPreferenceDbHelper.save(preference);
            } else {
                List<PdfViewerPreference> pdfViewerPreferences = pdfViewerPreferenceDbHelper.queryAll();
                preference = pdfViewerPreferences.get(0);
            }
        } catch (Throwable ignored) {
        }
        return preference;
    }

    /**
     * Shows the outline title, jumps to its page and closes the outline view.
     */
    @Override
    public void onOutlineClicked(PdfDocument.Bookmark bookmark) {
        this.toast(bookmark.getTitle());
        if (mDocView != null) {
            mDocView.jumpTo((int) bookmark.getPageIdx());
        }
        outlinesView.hide();
    }

    /**
     * Posted to the page view's queue, so the content view has its final size when the entity is
     * created.
     */
    @Override
    public void addImageAnnotation(final Bitmap stamp) {
        mDocView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                ImageEntity imageEntity = new ImageEntity(layer, stamp, mContentView.getWidth(), mContentView.getHeight());
                mDocView.addEntityAndPosition(imageEntity);
            }
        });
    }

    @Override
    public void addTextAnnotation(String text) {
        TextLayer textLayer = createTextLayer(text);
        int width = mContentView.getWidth();
        int height = mContentView.getHeight();
        TextEntity textEntity = new TextEntity(textLayer, width, height, fontProvider);
        mDocView.addEntityAndPosition(textEntity);
        PointF center = textEntity.absoluteCenter();
        // Halving the center's y moves the note upward: a center at y 800 moves to y 400.
        center.y = (center.y * 0.5f);
        textEntity.moveCenterTo(center);
        mDocView.invalidate();
    }

    /**
     * New notes use black text at size 0.075 in the provider's default font.
     */
    private TextLayer createTextLayer(String text) {
        TextLayer textLayer = new TextLayer();
        Font font = new Font();
        font.setColor(Color.BLACK);
        font.setSize(0.075f);
        font.setTypeface(fontProvider.getDefaultFontName());
        textLayer.setFont(font);
        textLayer.setText(text);
        return textLayer;
    }

    @Override
    public RhPDFPageViewType getPageViewType() {
        return mPageViewType;
    }


    /**
     * An empty list is returned when there are no params.
     */
    @Override
    public List<Attachment> getAttachments() {
        return null != mDocumentParams ? mDocumentParams.getAttachments() : new ArrayList<>();
    }

    /**
     * On the first attachment, the original params and file path are saved for closeAttachment.
     * The params are then rewritten in place with the attachment's addresses, title and view mode.
     * A download URL makes the source remote, otherwise a file path makes it local; with neither,
     * the source type is unchanged.
     */
    @Override
    public void openAttachmentDocument(Attachment attachment) {
        if (null == mAttachmentInView) {
            viewerProperties.setOriginalParams(mDocumentParams);
            viewerProperties.setFileBeforeAttachment(mCurrentFilePath);
        }
        mAttachmentInView = attachment;
        mDocumentParams.setDocumentRemoteAddress(attachment.getDownloadUrl());
        mDocumentParams.setDocumentUploadAddress(attachment.getUploadUrl());
        mDocumentParams.setDocumentLocalAddress(attachment.getFilePath());
        mDocumentParams.setDocumentTitle(attachment.getFileName());
        mDocumentParams.setViewMode(attachment.getViewMode());
        if (StringUtils.valid(attachment.getDownloadUrl())) {
            mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.REMOTE);
        } else if (StringUtils.valid(attachment.getFilePath())) {
            mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.LOCAL);
        }
        // Clearing the path makes getDocumentFile use the attachment's local address.
        mCurrentFilePath = null;
        mFileLoadCount++;
        mFileReloadType = ReloadType.ATTACHMENT;
        closeDocument();
        openDocument();
    }

    @Override
    public boolean isAttachmentInView() {
        return null != mAttachmentInView;
    }

    /**
     * Restores the saved params and file when an attachment was open, then reopens as a
     * configuration change; without an attachment it simply reopens the current document.
     */
    @Override
    public void closeAttachment() {
        if (null != mAttachmentInView) {
            mDocumentParams = viewerProperties.getOriginalParams();
            mCurrentFilePath = viewerProperties.getFileBeforeAttachment();
            mAttachmentInView = null;
        }
        mFileReloadType = ReloadType.CONFIGURATION_CHANGED;
        closeDocument();
        openDocument();
    }

    @Override
    public void setPageViewTypeChangeCallback(RhPDFPageViewTypeChanged callback) {
        mViewTypeListener = callback;
    }

    /**
     * Switches the interaction mode. A repeated type is ignored and null means VIEW. Before the
     * page is ready only VIEW is applied, and read-only documents refuse every other type.
     * Transient UI is hidden, the mode's tools are set up, and the page context, tab bar and
     * listener are updated.
     */
    @Override
    public void setPageViewType(RhPDFPageViewType viewType) {
        if (mPageViewType == viewType) {
            return;
        }

        // A fresh runtime session id is passed to the page context with each change.
        final RuntimeSessionId runtimeSessionId = new RuntimeSessionId(this.getClass());
        if (viewType == null) {
            viewType = RhPDFPageViewType.VIEW;
        }

        // Non-VIEW types requested before the page is ready are dropped without a message.
        if (mPageReadyMarked || RhPDFPageViewType.VIEW == viewType) {
            if (mDocumentSettings.isReadOnly() && RhPDFPageViewType.VIEW != viewType) {
                toast(mActivity.getString(R.string.mosdk_open_readonly_alert));
                return;
            }

            dismissOptionsMenu();
            digitalSignatureInfoView.hide();
            hideBottomStatusBar();
            outlinesView.hide();
            if (null != penConfigurationView) {
                penConfigurationView.hide();
            }
            hideThumbnails();
            // The field changes only after the read-only check passes.
            mPageViewType = viewType;

            switch (viewType) {
                case STAMPING:
                    digitalSignSetupView.show();
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
                    // Edit modes lock rotation; VIEW and READ_ONLY unlock it.
                    ScreenUtils.lockRotation(mActivity);
                    mDocView.toggleStylusView(false);
                    mDocView.setTextSelectionEnabled(false);
                    break;
                case HAND_SIGNATURE:
                    ScreenUtils.lockRotation(mActivity);
                    mDocView.setTextSelectionEnabled(false);
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
                    digitalSignSetupView.hide();

                    final PDFUISpecification uiSpecification = mDocumentSettings.getUiSpecification();
                    final boolean hideInitPenUI = (null != uiSpecification) && uiSpecification.isHidePenSetupViewOnAnnotationView();
                    if (null != penConfigurationView) {
                        penConfigurationView.resetPenEraserMode();
                        // && binds before ||, so the pen panel is hidden when the tab bar is
                        // visible and hiding on custom menus is enabled, or when the UI
                        // specification hides it.
                        if (customTabNavigation.isVisible() && mDocumentSettings.isHidePenConfigOnCustomMenuEnabled()
                                || hideInitPenUI) {
                            penConfigurationView.hide();
                        } else {
                            penConfigurationView.show();
                        }
                    }

                    // The stylus layer is configured from the settings only when it is not already
                    // showing.
                    if (!mDocView.isStylusViewVisible()) {
                        mDocView.configStylusView(mDocumentSettings);
                        mDocView.toggleStylusView(true);

                        if (hideInitPenUI) {
                            // re-apply a slightly larger zoom after a short delay
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    final float scale = mDocView.getZoom();
                                    mDocView.zoomTo(scale + 0.05F);
                                }
                            }, 200L);
                        }
                    }
                    break;
                case IMAGE_NOTE:
                    ScreenUtils.lockRotation(mActivity);
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    digitalSignSetupView.hide();
                    mDocView.toggleStylusView(false);
                    mDocView.setTextSelectionEnabled(false);
                    imageAnnotationToolsView.show();
                    break;
                case TEXT_NOTE:
                    ScreenUtils.lockRotation(mActivity);
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    imageAnnotationToolsView.hide();
                    digitalSignSetupView.hide();
                    mDocView.toggleStylusView(false);
                    mDocView.setTextSelectionEnabled(false);
                    textAnnotationToolsView.show();
                    break;
                case TEXT:
                    ScreenUtils.lockRotation(mActivity);
                    mDocView.setTextSelectionEnabled(true);
                    mDocView.toggleStylusView(false);
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
                    digitalSignSetupView.hide();
                    break;
                case VIEW:
                case READ_ONLY:
                    ScreenUtils.unlockRotation(mActivity);
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
                    digitalSignSetupView.hide();
                    // Stylus and text selection are reset only once the page is ready, since VIEW
                    // can be applied before loading.
                    if (mPageReadyMarked) {
                        mDocView.toggleStylusView(false);
                        mDocView.setTextSelectionEnabled(false);
                    }
                    break;
                default:
                    break;
            }

            // Entering VIEW also removes page entities and clears the reload type.
            if (RhPDFPageViewType.VIEW.equals(mPageViewType)) {
                showHomeAsUp(true);
                if (null != mDocView) {
                    mDocView.removeAllEntities();
                }
                mFileReloadType = null;
            } else if (RhPDFPageViewType.TEXT.equals(mPageViewType)) {
                showHomeAsUp(true, "选择文本");
            } else if (RhPDFPageViewType.HAND_SIGNATURE.equals(mPageViewType)
                    || RhPDFPageViewType.DIGITAL_NOTE.equals(mPageViewType)
                    || RhPDFPageViewType.TEXT_NOTE.equals(mPageViewType)
                    || RhPDFPageViewType.IMAGE_NOTE.equals(mPageViewType)
                    || RhPDFPageViewType.STAMPING.equals(mPageViewType)) {
                showHomeAsUp(true, "文档签名");
            } else {
                showHomeAsUp(true);
            }

            // The sign dialog shows only in STAMPING; any other mode hides it.
            if (RhPDFPageViewType.STAMPING.equals(mPageViewType)) {
                showSignServerDialog();
            } else {
                hideSignServerDialog();
            }

            // The page context learns the new mode, the current page and whether to auto-fit on
            // sign.
            if (null != mPageContext && null != mDocView) {
                mPageContext.setPageViewType(runtimeSessionId, mPageViewType, mDocView.getCurrentPage(), mDocumentSettings.isAutoFitPageOnSign());
            }

            // The tab bar is rebuilt without destroying the old one.
            rebuildCustomNavigationTab(false);
            checkMemoryForCache();

            if (null != mViewTypeListener) {
                mViewTypeListener.onPDFPageViewTypeChanged(mPageViewType);
            }
        }
    }
    /**
     * Shows the evaluation text unless provisioning is fulfilled with a non-evaluation license and
     * a non-empty corporation name.
     */
    private void loadProductLicense() {
        final TextView productLicense = mProductInfo.findViewById(R.id.product_licensed);
        final String evalText = mActivity.getString(R.string.mosdk_app_eva_toast);
        final Provision provision = Provision.getInstance();
        String licenseText = evalText;
        if (provision.isFulfilled()) {
            if (null != provision.getLicenseType() && "EVALUATE".equals(provision.getLicenseType().name())) {
                licenseText = evalText;
            } else {
                final String corpName = provision.getCorporationName();
                if (!TextUtils.isEmpty(corpName)) {
                    licenseText = MessageFormat.format(mActivity.getString(R.string.mosdk_app_licensed), corpName);
                }
            }
        }
        productLicense.setText(licenseText);
        visibilityShow(productLicense);
    }
    /**
     * Fades the product panel in; OFD sources show the OFD name and build strings instead.
     */
    private void showProductInfo() {
        loadProductLicense();
        visibilityShow(mProductInfo);
        mProductInfo.animate().alpha(1.0F).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (isLoadFromOfdFile()) {
                            mProductName.setText(R.string.mosdk_ofd_app_name);
                            mProductVersion.setText(R.string.mosdk_ofd_app_build_info);
                        } else {
                            mProductName.setText(R.string.mosdk_app_name);
                            mProductVersion.setText(R.string.mosdk_app_build_info);
                        }
                    }

                }).start();
    }

    /**
     * The panel is set to gone only after the fade-out ends.
     */
    private void hideProductInfo() {
        mProductInfo.animate().alpha(0F).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                visibilityGone(mProductInfo);
            }
        }).start();
    }

    /**
     * Visible means VISIBLE, regardless of alpha, so during a fade-out the panel still counts as
     * visible.
     */
    private boolean isProductInfoVisible() {
        return mProductInfo.getVisibility() == View.VISIBLE;
    }


    /**
     * Returns true when it consumed the action by leaving an edit mode, prompting to save, saving,
     * or closing an overlay. cancel forces the save prompt even when the settings would save
     * directly.
     */
    private boolean safeReturnPageViewMode(boolean cancel) {
        mFileReloadType = null;
        if (null != mPageContext) {
            final RhPDFPageViewType viewType = mPageContext.getPageViewType();
            // Without a page view, only overlays are closed, in this order.
            if (null == mDocView) {
                if (preferencesView.isVisible()) {
                    preferencesView.hide();
                    return true;
                } else if (outlinesView.isVisible()) {
                    outlinesView.hide();
                    return true;
                } else if (mOptionsMenu.isVisible()) {
                    mOptionsMenu.hide();
                    return true;
                } else if (isProductInfoVisible()) {
                    hideProductInfo();
                    return true;
                } else if (digitalSignatureInfoView.isVisible()) {
                    digitalSignatureInfoView.hide();
                    return true;
                }

                return false;
            }

            switch (viewType) {
                case IMAGE_NOTE:
                case TEXT_NOTE:
                    // A note without a pending image is discarded and the view returns to VIEW;
                    // with a pending image, the case falls through to STAMPING.
                    if (null == mPageContext.getPendingNoteImage()) {
                        mDocView.deletedSelectedEntity();

                        final PDFReader internalView = getReaderView();
                        if (null != internalView) {
                            internalView.removeAllEntities();
                        }

                        setPageViewType(RhPDFPageViewType.VIEW);
                        return true;
                    }
                    // a pending note image is handled like a stamp
                case STAMPING:
                    // The prompt's handler saves or discards later, while the view returns to VIEW
                    // right after the prompt is shown.
                    if (cancel || mDocumentSettings.isPromptUserToSaveSignature()) {
                        AppCompatAlertDialog.showPromptDialog(mActivity, mActivity.getString(R.string.mosdk_exit_button_desc),
                                mActivity.getString(R.string.mosdk_annotation_save_req),
                                mActivity.getString(R.string.mosdk_save_annot_button_desc),
                                mActivity.getString(R.string.mosdk_exit_button_desc),
                                new RequestSaveInkSignatureHandler(this));
                        setPageViewType(RhPDFPageViewType.VIEW);
                    } else {
                        saveInkSignature();
                    }
                    return true;
                case HAND_SIGNATURE:
                    // The raw-widget check is asynchronous; while it is pending, further calls
                    // return true without starting another.
                    if (!mCheckingRawPageWidgetAsync) {
                        mCheckingRawPageWidgetAsync = true;
                        showContentProgressView();
                        mDocView.toggleStylusView(false);
                        mDocView.getRawPageWidgetAsync(new ValueCallback<Boolean>() {
                            @Override
                            public void callback(Boolean hasRawPageWidget) {
                                mCheckingRawPageWidgetAsync = false;
                                hideContentProgressView();

                                // With drawn strokes, the user is prompted or the strokes are
                                // saved; without any, the save is cancelled with the no-data
                                // message.
                                if (hasRawPageWidget) {
                                    if (cancel || mDocumentSettings.isPromptUserToSaveSignature()) {
                                        AppCompatAlertDialog.showPromptDialog(mActivity,
                                                mActivity.getString(R.string.mosdk_annotation_exit),
                                                mActivity.getString(R.string.mosdk_annotation_save_req),
                                                mActivity.getString(R.string.mosdk_save_annot_button_desc),
                                                mActivity.getString(R.string.mosdk_exit_button_desc),
                                                new RequestSaveInkSignatureHandler(RhPDFReader.this));
                                    } else {
                                        saveInkSignature();
                                    }
                                } else {
                                    cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
                                }
                            }
                        });
                    }
                    return true;
                // Text selection is simply left.
                case TEXT:
                    setPageViewType(RhPDFPageViewType.VIEW);
                    return true;
                default:
                    break;
            }
        }

        // Modes without a case fall through to the overlay checks.
        if (preferencesView.isVisible()) {
            preferencesView.hide();
            return true;
        } else if (outlinesView.isVisible()) {
            outlinesView.hide();
            return true;
        } else if (mOptionsMenu.isVisible()) {
            mOptionsMenu.hide();
            return true;
        } else if (isProductInfoVisible()) {
            hideProductInfo();
            return true;
        } else if (digitalSignatureInfoView.isVisible()) {
            digitalSignatureInfoView.hide();
            return true;
        }

        return false;
    }

    /**
     * Rebinds the product panel views and colors for the current night mode; enableNightMode and
     * toggleNightMode run it again. Without a root layout it does nothing. The panel ends gone
     * with alpha 0, so showProductInfo starts its fade from transparent.
     */
    private void createProductInfoView() {
        if (null == mRootView) {
            return;
        }

        final ImageView corpLogo = mRootView.findViewById(R.id.corp_logo);
        mProductInfo = mRootView.findViewById(R.id.mosdk_product_info);
        mProductName = mRootView.findViewById(R.id.product_label);
        mProductVersion = mRootView.findViewById(R.id.product_version);
        // Touching the backdrop hides the panel; the inner card gets its own touch listener.
        mProductInfo.setOnTouchListener(new ViewDisallowTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.clearAnimation();
                hideProductInfo();
                return super.onTouch(v, event);
            }
        });

        final View inner = mProductInfo.findViewById(R.id.mosdk_product_info_inner);
        inner.setOnTouchListener(new ViewDisallowTouchListener());

        loadProductLicense();

        if (isNightModeEnabled()) {
            inner.setBackgroundResource(R.drawable.mosdk_view_dark_bg);
            corpLogo.setImageResource(R.drawable.mosdk_corp_logo_dark);
            mProductName.setTextColor(ContextCompat.getColor(mActivity, R.color.mosdk_barely_white));
            mProductVersion.setTextColor(ContextCompat.getColor(mActivity, R.color.mosdk_barely_white_disabled_light));
            mRootView.findViewById(R.id.provision_divider).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mosdk_canvas));
        } else {
            inner.setBackgroundResource(R.drawable.mosdk_view_light_bg);
            corpLogo.setImageResource(R.drawable.mosdk_corp_logo);
            mProductName.setTextColor(ContextCompat.getColor(mActivity, R.color.mosdk_canvas_alpha75));
            mProductVersion.setTextColor(ContextCompat.getColor(mActivity, R.color.mosdk_barely_white_disabled));
            mRootView.findViewById(R.id.provision_divider).setBackgroundColor(ContextCompat.getColor(mActivity, R.color.mosdk_drawer_background));

        }
        visibilityGone(mProductInfo);
        mProductInfo.setAlpha(0F);
    }

    /**
     * Opens the current document in the writer by id and write path. A RemoteException schedules
     * another attempt after 1000 ms, repeating until a call succeeds or the writer or page context
     * is gone.
     */
    private void openPDFWriter() {
        try {
            if (mPDFFileWriter != null && mPageContext != null) {
                mPDFFileWriter.openDocument(getDocumentId(), mPageContext.getFilePathForWrite(), getDocumentPassword());
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // retry opening the document once the writer service is reachable
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    openPDFWriter();
                }
            }, 1000);
        }
    }

    private void bindFileWriterService() {
        // new Intent(String) sets the class name as the action, but setAction below replaces it.
        // The bound action is therefore "com.evtania.app.office.PDF_SERVICE", limited to this app's
        // package.
        Intent intent = new Intent(PDFFileWriter.class.getName());
        intent.setPackage(mActivity.getPackageName());
        intent.setAction("com.evtania.app.office.PDF_SERVICE");
        mActivity.bindService(intent, mFileWriterConnection, Context.BIND_AUTO_CREATE);
        // The flag is set whatever bindService returns, so unbindFileWriterService attempts an
        // unbind afterwards.
        mFileWriterBound = true;
    }

    /**
     * Unregisters the callback while a writer is connected and unbinds while bound. The reference
     * and bound flag are cleared, so calls after the first do nothing.
     */
    private void unbindFileWriterService() {
        if (mPDFFileWriter != null) {
            try {
                mPDFFileWriter.unregisterCallback(mPDFWriterCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            } finally {
                mPDFFileWriter = null;
            }
        }
        if (mFileWriterBound) {
            mFileWriterBound = false;
            mActivity.unbindService(mFileWriterConnection);
        }
    }

    /**
     * Receivers created here listen on this reader's event prefix.
     */
    @Override
    public InternalMessageReceiver createMessageReceiver() {
        return new InternalMessageReceiver(mEvtPrefix);
    }

    @Override
    public String getEventPrefix() {
        return mEvtPrefix;
    }

    @Override
    public InternalMessagePoster getMessagePoster() {
        return mEvtPoster;
    }

    /**
     * Dispatches a broadcast by EventName. Most events need EventData and are ignored without it;
     * the trim, thumbnails, search and retrieve events are handled without it. After dispatch,
     * every event, handled or not, is forwarded to each sub view.
     */
    protected void handleInternalMessage(Intent pdfEvent) {
        if (pdfEvent != null) {
            final String evtName = pdfEvent.getStringExtra("EventName");
            final Bundle dataBundle = pdfEvent.getBundleExtra("EventData");
            if ("InternalEvent.TrimMemory".equals(evtName)) {
                if (dataBundle != null) {
                    final int trimLevel = dataBundle.getInt("TrimLevel", ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
                }
            } else if (dataBundle != null) {
                // Jumps only when the document has fewer than 20 pages, so a 25-page document
                // ignores the event.
                if ("InternalEvent.PageScrollToPage".equals(evtName)) {
                    final int pageIndex = dataBundle.getInt("PageScrollToPage", 0);
                    if (mDocView != null && mPageContext.getPagesCount() < 20) {
                        mDocView.jumpTo(pageIndex);
                    }
                } else if ("InternalEvent.PageLongPressed".equals(evtName)) {
                    // Long presses toggle immersive mode with action type 2, only in VIEW.
                    if (mPageContext != null && RhPDFPageViewType.VIEW.equals(mPageContext.getPageViewType())) {
                        activeImmersiveViewByPreference(2);
                    }
                } else if ("InternalEvent.PageClicked".equals(evtName)) {
                    // A page click closes the outline, then runs the immersive check with action
                    // type 1 once the signature info is hidden.
                    outlinesView.hide();
                    digitalSignatureInfoView.hide(new Runnable() {
                        @Override
                        public void run() {
                            activeImmersiveViewByPreference(1);
                        }
                    });
                } else if ("InternalEvent.StampMode".equals(evtName)) {
                    // Updates an existing stamp; the writer answers through onV8StampItemModified.
                    final int pageIndex = dataBundle.getInt("InternalEvent.PageIndex", -1);
                    final String widgetId = dataBundle.getString("StampKey");
                    final PDFStampData stampData = dataBundle.getParcelable("StampData");
                    RhLogger.v("\u66f4\u65b0\u81ea\u5b9a\u4e49\u6279(Page/Id): " + pageIndex + '/' + widgetId);
                    if (mPDFFileWriter != null && stampData != null) {
                        try {
                            mPDFFileWriter.updateV8Stamp(getDocumentId(), pageIndex, widgetId, stampData.toByteArray());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if ("InternalEvent.StampDelete".equals(evtName)) {
                    // An invalid page index shows the damaged message and never reaches the writer.
                    final int pageIndex = dataBundle.getInt("InternalEvent.PageIndex", -1);
                    final PDFStampData stampData = dataBundle.getParcelable("StampData");
                    final String widgetKey = dataBundle.getString("StampKey");
                    RhLogger.v("\u5220\u9664\u81ea\u5b9a\u4e49\u6279(Page/Id/User): " + pageIndex + '/' + widgetKey + '/' +
                            (stampData != null ? stampData.getUserName() : ""));
                    // The writer answers through onV8StampItemRemoved, which reloads or reports
                    // failure.
                    if (mPageContext.validPageIndex(pageIndex)) {
                        showContentProgressView(mActivity.getString(R.string.mosdk_v8_stamp_deleting));
                        if (mPDFFileWriter != null) {
                            try {
                                mPDFFileWriter.removeV8Stamp(getDocumentId(), pageIndex, widgetKey);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        popupBottomStatusMessage(mActivity.getString(R.string.mosdk_v8_stamp_damaged));
                    }
                } else if ("InternalEvent.CloseViewer".equals(evtName)) {
                    // IgnoreDocumentChanges true destroys without any save prompt.
                    closeDocumentAndFinish(dataBundle.getBoolean("IgnoreDocumentChanges"));
                } else if ("ReloadFile".equals(evtName)) {
                    hotReloadFile((File) dataBundle.getSerializable("DocumentFile"));
                } else if ("ReloadFilePending".equals(evtName)) {
                    // A failed background update is only logged, with both files named.
                    File lastFile = (File) dataBundle.getSerializable("DocumentFile");
                    File restoreFile = (File) dataBundle.getSerializable("OriginalFile");
                    reloadLastOpenedFileFailed(restoreFile, lastFile);
                } else if ("InternalEvent.OptSetViewDir".equals(evtName)) {
                    // 0 selects MULTI_PAGES, which setPageLayout pairs with horizontal scrolling;
                    // any other value selects single pages.
                    int viewDirInt = dataBundle.getInt("OptViewDirInt", 0);
                    if (viewDirInt == 0) {
                        setPageLayout(PDFPageLayout.MULTI_PAGES);
                    } else {
                        setPageLayout(PDFPageLayout.SINGLE_PAGE);
                    }
                } else if ("InternalEvent.OptSetViewType".equals(evtName)) {
                    // The bundle is kept for notifyOnPageViewerReady. Text and image annotation
                    // modes reload with ANNOTATION_TYPE_SET, READ leaves the current mode through
                    // safeReturnPageViewMode, and other modes switch directly.
                    mReloadData = dataBundle;
                    int viewTypeInt = dataBundle.getInt("OptViewTypeInt");
                    PDFViewMode viewMode = PDFViewMode.fromValue(viewTypeInt);
                    if (PDFViewMode.TEXT_ANNOTATE == viewMode || PDFViewMode.IMAGE_ANNOTATE == viewMode) {
                        reloadDocument(ReloadType.ANNOTATION_TYPE_SET);
                    } else {
                        if (PDFViewMode.READ.equals(viewMode)) {
                            safeReturnPageViewMode(true);
                        } else {
                            RhPDFPageViewType newViewType = RhPDFPageViewType.fromViewMode(viewMode);
                            setPageViewType(newViewType);
                        }
                        if (customTabNavigation.isVisible()) {
                            rebuildCustomNavigationTab(false);
                        }
                    }
                } else if ("InternalEvent.ViewAttachment".equals(evtName)) {
                    // The first attachment whose file name equals the given name is opened.
                    String attachmentName = dataBundle.getString("OptAttachmentName", null);
                    if (attachmentName != null) {
                        List<Attachment> attachments = getAttachments();
                        if (!attachments.isEmpty()) {
                            Attachment attachment = null;
                            for (Attachment at : attachments) {
                                if (at != null && StringUtils.equals(at.getFileName(), attachmentName)) {
                                    attachment = at;
                                    break;
                                }
                            }
                            if (attachment != null) {
                                openAttachmentDocument(attachment);
                            }
                        }
                    }
                } else if ("InternalEvent.OptSaveDoc".equals(evtName)) {
                    // Note modes save immediately. Other modes go through safeReturnPageViewMode
                    // without cancel, which saves directly unless the settings ask to prompt.
                    if (mPageViewType == RhPDFPageViewType.IMAGE_NOTE ||
                            mPageViewType == RhPDFPageViewType.TEXT_NOTE ||
                            mPageViewType == RhPDFPageViewType.DIGITAL_NOTE) {
                        saveInkSignature();
                    } else {
                        safeReturnPageViewMode(false);
                    }
                } else if ("InternalEvent.OptSaveAsDoc".equals(evtName)) {
                    // Save-as needs both a name and a path. createNewFile leaves an existing
                    // target in place, and nothing is copied when the current document is not a
                    // regular file.
                    String saveAsFileName = dataBundle.getString("OptSaveName");
                    String saveAsPath = dataBundle.getString("OptSavePath");
                    if (!StringUtils.validString(saveAsFileName)) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_with_no_name));
                        return;
                    }
                    if (!StringUtils.validString(saveAsPath)) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_with_no_path));
                        return;
                    }
                    File targetFile = new File(saveAsPath, saveAsFileName);
                    try {
                        targetFile.createNewFile();
                    } catch (IOException e) {
                        toast(mActivity.getString(R.string.mosdk_file_save_as_failed));
                        return;
                    }

                    File fromFile = new File(getDocumentFile());
                    if (fromFile.isFile()) {
                        try {
                            IOUtils.copy(fromFile, targetFile);
                        } catch (IOException e) {
                            toast(mActivity.getString(R.string.mosdk_file_save_as_failed));
                            return;
                        }
                        toast("\u6587\u4ef6\u5df2\u7ecf\u53e6\u5b58\u4e3a\u5230\uff1a" + targetFile.getAbsolutePath());
                    }
                } else if ("InternalEvent.OptUploadDoc".equals(evtName)) {
                    // A valid URL replaces the upload address until the upload ends. The upload of
                    // the write path starts only when no upload path is given.
                    String uploadUrl = dataBundle.getString("OptUploadURL", null);
                    String uploadPath = dataBundle.getString("OptUploadPath", null);
                    if (StringUtils.validUrl(uploadUrl)) {
                        mUploadUrlOverridden = true;
                        mUploadUrlOriginalValue = mDocumentParams.getDocumentUploadAddress();
                        mDocumentParams.setDocumentUploadAddress(uploadUrl);
                        if (!StringUtils.validString(uploadPath)) {
                            uploadFileToRemoteServer(mPageContext.getFilePathForWrite());
                        }
                    }
                } else if ("UploadInterceptChecked".equals(evtName)) {
                    // A count of 0 resets the counter; any other count is added. Form fields and
                    // headers from the reply are merged into the existing ones, and the reply's
                    // file, possibly null, is what uploadFileToRemoteServer receives.
                    int refs = dataBundle.getInt("UploadInterceptCall", 0);
                    if (refs == 0) {
                        mUploadInterceptChk = 0;
                    } else {
                        mUploadInterceptChk += refs;
                    }
                    File waitedFile = null;
                    UploadInfo uploadInfo = dataBundle.getParcelable("UploadInfo");
                    if (uploadInfo != null) {
                        if (mCustomFields != null) {
                            mCustomFields.merge(uploadInfo.getFormFields());
                        }
                        if (mCustomHeaders != null) {
                            mCustomHeaders.merge(uploadInfo.getHttpHeaders());
                        }
                        mCustomFileUploadKey = uploadInfo.getFileUploadFieldName();
                        mEncodeUploadParams = uploadInfo.encodeURIComponent();
                        waitedFile = uploadInfo.getFile();
                    }
                    uploadFileToRemoteServer(waitedFile);
                } else if ("DownloadInterceptChecked".equals(evtName)) {
                    // Same protocol for downloads; the reply may also replace the remote address
                    // before the download is retried.
                    int refs = dataBundle.getInt("DownloadInterceptCall", 0);
                    if (refs == 0) {
                        mDownloadInterceptChk = 0;
                    } else {
                        mDownloadInterceptChk += refs;
                    }
                    // Header and query holders are created when missing, so the merge below has a
                    // target.
                    if (mCustomHeaders == null) {
                        mCustomHeaders = new CustomFields();
                    }
                    if (mCustomQueries == null) {
                        mCustomQueries = new CustomFields();
                    }
                    DownloadInfo downloadInfo = dataBundle.getParcelable("DownloadInfo");
                    if (downloadInfo != null) {
                        mCustomHeaders.merge(downloadInfo.getHttpHeaders());
                        mCustomQueries.merge(downloadInfo.getQueryParameters());
                        mEncodeDownloadUriComponent = downloadInfo.encodeURIComponent();
                        mDocumentParams.setDocumentRemoteAddress(downloadInfo.getDownloadAddress());
                    }
                    downloadFileFromUrl();
                } else if ("InternalEvent.OptClearHandSignatures".equals(evtName)) {
                    // Hand signature clears the drawn strokes and stamping clears the placed raw
                    // widgets; other modes ignore the event.
                    if (mDocView != null && mPageViewType != null) {
                        switch (mPageViewType) {
                            case HAND_SIGNATURE:
                                mDocView.clearStylusView();
                                break;
                            case STAMPING:
                                mDocView.clearRawPageWidgets();
                                break;
                            default:
                                break;
                        }
                    }
                } else if ("InternalEvent.OptShowPenColorChooser".equals(evtName)) {
                    // Only switches to hand signature; pen panel visibility follows
                    // setPageViewType.
                    if (mDocView != null && mPageViewType != null) {
                        if (!RhPDFPageViewType.HAND_SIGNATURE.equals(mPageViewType)) {
                            setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
                        }
                    }
                } else if ("InternalEvent.OptShowPenWidthChooser".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null) {
                        if (!RhPDFPageViewType.HAND_SIGNATURE.equals(mPageViewType)) {
                            setPageViewType(RhPDFPageViewType.HAND_SIGNATURE);
                        }
                        if (penConfigurationView != null) {
                            if (mDocumentSettings.getUiSpecification() != null
                                    && mDocumentSettings.getUiSpecification().isHidePenSetupViewOnAnnotationView()) {
                                penConfigurationView.hide();
                            } else {
                                penConfigurationView.show();
                            }
                        }
                    }
                } else if ("InternalEvent.OptSetPenType".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null) {
                        if (mPageViewType == RhPDFPageViewType.HAND_SIGNATURE) {
                            // The pen type index is read from OptViewDirInt and used as a PenType
                            // ordinal; an index outside the enum throws
                            // ArrayIndexOutOfBoundsException. HARD_TRIMMED, SOFT and ERASER map to
                            // tools 0, 1 and 2, and only the eraser enables erasing.
                            final int penTypeVal = dataBundle.getInt("OptViewDirInt", 0);
                            PDFViewContext.PenType penType = PDFViewContext.PenType.values()[penTypeVal];
                            PenConfigurationView penCfgView = getPenConfigurationView();
                            switch (penType) {
                                case HARD_TRIMMED:
                                    mDocView.setStylusViewTool(0, false);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(false, false);
                                    }
                                    break;
                                case SOFT:
                                    mDocView.setStylusViewTool(1, false);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(false, false);
                                    }
                                    break;
                                case ERASER:
                                    mDocView.setStylusViewTool(2, true);
                                    if (penCfgView != null) {
                                        penCfgView.applyEraseButtonAction(true, true);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } else if ("InternalEvent.OptSetPenColor".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null && penConfigurationView != null) {
                        // The defaults are red and width 6 when the bundle lacks a value.
                        final int penColor = dataBundle.getInt("OptPenColorVal", Color.RED);
                        penConfigurationView.setPenColor(penColor);
                    }
                } else if ("InternalEvent.OptSetPenWidth".equals(evtName)) {
                    if (mDocView != null && mPageViewType != null && penConfigurationView != null) {
                        final int penWidth = dataBundle.getInt("OptPenWidthVal", 6);
                        penConfigurationView.setPenWidth(penWidth);
                    }
                } else if ("InternalEvent.OptOnConfigurationChanged".equals(evtName)) {
                    onConfigurationChanged(dataBundle.getParcelable("InternalEvent.OptOnConfigurationChanged"));
                } else if ("InternalEvent.OptOnInvalidateLayout".equals(evtName)) {
                    // The zoom is reset 200 ms later on the page view, or 1200 ms later on this
                    // view when there is no page view.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Runnable zoomAutoFit = new Runnable() {
                                @Override
                                public void run() {
                                    if (mDocView != null) {
                                        mDocView.resetZoomWithAnimation();
                                    }
                                }
                            };
                            if (mDocView != null) {
                                mDocView.postDelayed(zoomAutoFit, 200);
                            } else {
                                RhPDFReader.this.postDelayed(zoomAutoFit, 1200);
                            }
                        }
                    });
                } else if ("InternalEvent.OptOnBackPressed".equals(evtName)) {
                    handleBackPressed();
                }
            } else if ("InternalEvent.OptShowThumbnailsView".equals(evtName)) {
                // Thumbnails open directly in VIEW; in other modes they open only when
                // safeReturnPageViewMode had nothing to do.
                if (mPageViewType == RhPDFPageViewType.VIEW || !safeReturnPageViewMode(true)) {
                    showThumbnails();
                }
            } else if ("InternalEvent.OptShowSearchView".equals(evtName)) {
                // Any edit mode is left, but the search view itself is not opened here.
                if (mPageViewType != RhPDFPageViewType.VIEW) {
                    safeReturnPageViewMode(true);
                }
                RhLogger.intd("\u5c1a\u4e0d\u652f\u6301PDF\u5168\u6587\u68c0\u7d22\u529f\u80fd");
            } else if ("InternalEvent.OptRetrieveStamps".equals(evtName)) {
                // Both retrieve events only ask viewerProperties to notify its listeners of the
                // current lists.
                viewerProperties.notifyAllOnStampsChanged();
            } else if ("InternalEvent.OptRetrieveDigitalSignatures".equals(evtName)) {
                viewerProperties.notifyAllOnDigitalSignaturesChanged();
            }

            // Sub views receive the event after the reader's own handling, and the bundle may be
            // null.
            if (mSubViews != null) {
                for (SubView sv : mSubViews) {
                    if (sv != null) {
                        sv.handleInternalEvent(evtName, dataBundle);
                    }
                }
            }
        }
    }

    /**
     * Broadcasts locally on the action for this reader's prefix, with a fixed context name, the
     * event name and the data bundle.
     */
    protected void postInternalMessage(final String internalEvent, final Bundle dataBundle) {
        final Intent evt = RhPDFEvents.intent(mEvtPrefix);
        evt.putExtra("ContextName", "InternalEvent.PDF");
        evt.putExtra("EventName", internalEvent);
        evt.putExtra("EventData", dataBundle);
        LocalBroadcastManager.getInstance(mActivity).sendBroadcast(evt);
    }

    /**
     * Null runnables are ignored.
     */
    @Override
    public void runOnUiThread(Runnable runnable) {
        if (runnable != null) {
            mActivity.runOnUiThread(runnable);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        mActivity.startActivity(intent);
    }

    /**
     * UI preferences live in a private file shared by every reader in the app.
     */
    @Override
    public SharedPreferences getUiSharedPreferences() {
        return mActivity.getSharedPreferences("MOSDKUIConfigs", Context.MODE_PRIVATE);
    }

    /**
     * Extras come from the merged mFileIntent, not from the Activity's Intent.
     */
    @Override
    public boolean getBooleanExtra(String key, boolean defValue) {
        return getIntent().getBooleanExtra(key, defValue);
    }

    @Override
    public boolean getBooleanPreference(String key, boolean defValue) {
        return getUiSharedPreferences().getBoolean(key, defValue);
    }

    @Override
    public Bundle getExtras() {
        return getIntent().getExtras();
    }

    /**
     * updateExtra writes into mFileIntent, so later reads in this reader see the new value.
     */
    @Override
    public void updateExtra(String key, Parcelable parcelable) {
        getIntent().putExtra(key, parcelable);
    }

    @Override
    public float getFloatPreference(String key, float defValue) {
        return getUiSharedPreferences().getFloat(key, defValue);
    }

    @Override
    public int getIntExtra(String key, int defValue) {
        return getIntent().getIntExtra(key, defValue);
    }

    /**
     * A missing key or a null value returns the default.
     */
    @Override
    public String getStringExtra(String key, String defValue) {
        String v = getIntent().getStringExtra(key);
        return v == null ? defValue : v;
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String key) {
        return getIntent().getParcelableExtra(key);
    }

    @Override
    public <T extends Parcelable> T getParcelableExtra(String key, T defaultValue) {
        T v = getIntent().getParcelableExtra(key);
        return v == null ? defaultValue : v;
    }

    /**
     * Every save uses apply(), which writes asynchronously while the in-memory value is visible at
     * once.
     */
    @Override
    public void saveBooleanPreference(String key, boolean value) {
        getUiSharedPreferences().edit().putBoolean(key, value).apply();
    }

    @Override
    public void saveFloatPreference(String key, float value) {
        getUiSharedPreferences().edit().putFloat(key, value).apply();
    }

    @Override
    public void saveIntPreference(String key, int value) {
        getUiSharedPreferences().edit().putInt(key, value).apply();
    }

    @Override
    public void saveLongPreference(String key, long value) {
        getUiSharedPreferences().edit().putLong(key, value).apply();
    }

    @Override
    public void saveStringPreference(String key, String value) {
        getUiSharedPreferences().edit().putString(key, value).apply();
    }

    @Override
    public int getIntPreference(String key, int defValue) {
        return getUiSharedPreferences().getInt(key, defValue);
    }

    @Override
    public long getLongPreference(String key, long defValue) {
        return getUiSharedPreferences().getLong(key, defValue);
    }

    @Override
    public String getStringPreference(String key, String defValue) {
        return getUiSharedPreferences().getString(key, defValue);
    }

    private Intent getIntent() {
        return mFileIntent;
    }

    @Override
    public FontProvider getFontProvider() {
        return this.fontProvider;
    }

    @Override
    public AssetManager getAssets() {
        return mActivity.getAssets();
    }

    @Override
    public String getString(int resId) {
        return mActivity.getString(resId);
    }

    /**
     * Night mode is read from the UI preferences rather than from the settings.
     */
    @Override
    public boolean isNightModeEnabled() {
        return getBooleanPreference("MOSDKUIConfigs.NightMode", false);
    }

    /**
     * Stores the flag and rebuilds the product info colors; other views pick it up on their next
     * rebuild or reload.
     */
    public void enableNightMode(boolean enabled) {
        saveBooleanPreference("MOSDKUIConfigs.NightMode", enabled);
        createProductInfoView();
    }

    public void showHomeAsUp(boolean visible) {

    }

    public void showHomeAsUp(boolean visible, String title) {

    }

    /**
     * Creates a new helper on each call, creates the theme table if needed and returns the first
     * stored theme, or null when none exists.
     */
    protected OEMTheme queryOEMTheme() {
        SQLiteDbHelper dbHelper = new SQLiteDbHelper(mActivity);
        OEMThemeDbHelper helper = dbHelper.getOEMThemeDbHelper();
        helper.createTableIfNotExists();
        List<OEMTheme> all = helper.queryAll();
        if (null != all && all.size() > 0) {
            return all.get(0);
        }
        return null;
    }

    @Override
    public final boolean hasOEMTheme() {
        return null != mThemeCached;
    }

    @Override
    public final OEMTheme getOEMTheme() {
        return this.mThemeCached;
    }

    /*
     * 定义无后缀的主题名称
     * 命名规则: Vendor.Name
     * 示例:
     *    MOSDKAppTheme.PDFViewer 默认白天主题
     *    MOSDKAppTheme.PDFViewer.Dark 默认黑夜主题
     *    MOSDKAppTheme.OEM.Vendor.Name.PDFViewer 自定义主题
     * */
    protected String getViewNameForTheme() {
        return "PDFViewer";
    }

    /**
     * With a stored OEM theme, the style name is built from the vendor, the theme name and the
     * view name; if that style is missing, the default day or night style is used.
     */
    protected int overrideViewTheme() {
        AppCompatResource resource = AppCompatResourceImpl.of(mActivity);
        mThemeCached = queryOEMTheme();
        if (null != mThemeCached) {
            String themeName = String.format("%s.%s", mThemeCached.getVendor(), mThemeCached.getName()); // 命名规则: Vendor.Name
            String themeNameForView = String.format("MOSDKAppTheme.OEM.%s.%s", themeName, getViewNameForTheme());
            try {
                int themeId = resource.style(themeNameForView);
                Log.i("DemoVendor", "自定义主题的名称: " + getResources().getResourceName(themeId));
                return themeId;
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题失败: " + themeNameForView);
            }
        }
        int themeId = resource.style(isNightModeEnabled()? "MOSDKAppTheme.PDFViewer.Dark" : "MOSDKAppTheme.PDFViewer");
        // Without an OEM theme the compiled style ids are returned; with one whose style was not
        // found, the id looked up by name above is returned.
        return (!hasOEMTheme() ? (this.isNightModeEnabled() ? R.style.MOSDKAppTheme_PDFViewer_Dark : R.style.MOSDKAppTheme_PDFViewer) : themeId);
    }

    /**
     * Returns a color resource id: the OEM resource named from the lower-cased vendor and theme
     * name with a primary_color suffix when it exists, otherwise the default. The *Int variants
     * resolve the id to a color value.
     */
    @Override
    public int getPrimaryColor() {
        int primaryColor = R.color.mosdk_pdf_primary;
        if (hasOEMTheme()) {
            try {
               primaryColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryColor;
    }

    public int getPrimaryColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryColor());
    }

    @Override
    public int getPrimaryDarkColor() {
        int primaryDarkColor = R.color.mosdk_black_primary_dark;
        if (hasOEMTheme()) {
            try {
                primaryDarkColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_dark_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryDarkColor;
    }

    public int getPrimaryDarkColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryDarkColor());
    }

    @Override
    public int getPrimaryControlColor() {
        int primaryControlColor = R.color.mosdk_pdf_primary_control;
        if (hasOEMTheme()) {
            try {
                primaryControlColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_primary_control_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return primaryControlColor;
    }

    public int getPrimaryControlColorInt() {
        return ContextCompat.getColor(mActivity, getPrimaryControlColor());
    }

    @Override
    public int getAccentColor() {
        int accentColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                accentColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_accent_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return accentColor;
    }

    public int getAccentColorInt() {
        return ContextCompat.getColor(mActivity, getAccentColor());
    }

    @Override
    public int getControllerActivatedColor() {
        int activatedColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                activatedColor = AppCompatResourceImpl.of(mActivity).color(
                        String.format("mosdk_%s_%s_controller_activated_color",
                                mThemeCached.getVendor().toLowerCase(), mThemeCached.getName().toLowerCase()));
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return activatedColor;
    }

    public int getControllerActivatedColorInt() {
        return ContextCompat.getColor(mActivity, getControllerActivatedColor());
    }

    /**
     * The resource name is built from the lower-cased vendor and theme name, the given colorName
     * and a _color suffix; for vendor V, theme Blue and colorName normal_text the tail is
     * v_blue_normal_text_color. A missing resource falls back to the accent color id.
     */
    public int getRawColor(String colorName) {
        int myColor = R.color.mosdk_pdf_accent;
        if (hasOEMTheme()) {
            try {
                myColor = AppCompatResourceImpl.of(mActivity).color(
                        "mosdk_" + mThemeCached.getVendor().toLowerCase() + "_"
                                + mThemeCached.getName().toLowerCase() + "_" + colorName + "_color");
            } catch (Resources.NotFoundException e) {
                Log.e("DemoVendor", "获取自定义主题颜色失败");
            }
        }
        return myColor;
    }

    /**
     * OEM themes look up the named text color; otherwise the default resource is used.
     */
    @Override
    public int getNormalTextColor() {
        return hasOEMTheme()? ContextCompat.getColor(mActivity, getRawColor("normal_text")) :
                ContextCompat.getColor(mActivity, R.color.mosdk_default_normal_text_color);
    }

    @Override
    public int getDisabledTextColor() {
        return hasOEMTheme()? ContextCompat.getColor(mActivity, getRawColor("disabled_text")) :
                ContextCompat.getColor(mActivity, R.color.mosdk_default_disabled_text_color);
    }

    /**
     * Back acts on key release only and closes with save prompts; the key-down event returns
     * false.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            closeDocumentAndFinish(false);
            return true;
        }
        return false;
    }

    /* Last known location, trying gps, network, passive and fused providers in turn */
    public Location getLocation() {
        // Without fine or coarse permission, null is returned. Each later provider is asked only
        // while the earlier ones returned nothing.
        Context context = mActivity.getApplicationContext();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Location location = null;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (null != locationManager) {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        if (null == location) {
            if (null != locationManager) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (null == location) {
                if (null != locationManager) {
                    location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                }
                if (null == location && null != locationManager) {
                    location = locationManager.getLastKnownLocation("fused");
                }
            }
        }
        return location;
    }

    @Override
    public FragmentManager getFragmentManager() {
        return mActivity.getFragmentManager();
    }

    /**
     * Returns null when the host Activity is not an AppCompatActivity.
     */
    @Override
    public androidx.fragment.app.FragmentManager getSupportFragmentManager() {
        if (mActivity instanceof AppCompatActivity) {
            return ((AppCompatActivity) mActivity).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Each toast creates a main-looper handler and posts to it, so it can be called from any
     * thread; the night mode flag is captured at call time.
     */
    @Override
    public void toast(String hint) {
        MainThreadHandler handler = new MainThreadHandler(mActivity, isNightModeEnabled());
        handler.toast(hint);
    }

    @Override
    public void toast(int resId) {
        String hint = mActivity.getString(resId);
        MainThreadHandler handler = new MainThreadHandler(mActivity, isNightModeEnabled());
        handler.toast(hint);
    }

    /**
     * Visibility changes are always posted, even from the main thread, so they take effect on a
     * later loop pass in the order they were posted; for example, hideContentProgressView's
     * INVISIBLE runs before its GONE.
     */
    @Override
    public void visibilityGone(final View view) {
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Null arrays and null entries are skipped.
     */
    @Override
    public void visibilityGone(View... hideViews) {
        if (null != hideViews && hideViews.length > 0) {
            for (View view : hideViews) {
                visibilityGone(view);
            }
        }
    }

    @Override
    public void visibilityHide(final View view) {
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void visibilityHide(View... hideViews) {
        if (null != hideViews && hideViews.length > 0) {
            for (View view : hideViews) {
                visibilityHide(view);
            }
        }
    }

    @Override
    public void visibilityShow(final View view) {
        if (null != view) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void visibilityShow(View... showViews) {
        if (null != showViews && showViews.length > 0) {
            for (View view : showViews) {
                visibilityShow(view);
            }
        }
    }

    public void startSearchActivity() {

    }

    /**
     * Cleans the cache only when the params ask for it; the task reports back to onCacheCleared.
     */
    @Override
    public void clearCache() {
        if (null != mDocumentParams && mDocumentParams.isClearCache()) {
            RhPdfDocumentCleanCacheTask task = new RhPdfDocumentCleanCacheTask();
            task.setCallback(this).execute();
        }
    }

    @Override
    public void onCacheCleared() {

    }

    /**
     * Sums the sizes of the entries directly inside the roaming and cache directories;
     * subdirectory contents are not walked. Integer division floors the result, so 1,572,864 bytes
     * gives 1 MB. An error returns what was counted so far.
     */
    @Override
    public long getCacheSizeInMb() {
        long totalSize = 0;
        try {
            final File roamingDirectory = IOUtils.getRoamingDirectory();
            final File cacheDirectory = IOUtils.getCacheDirectory();
            if (roamingDirectory.isDirectory()) {
                File[] files = roamingDirectory.listFiles();
                if(null != files) {
                    for (File file : files) {
                        totalSize += file.length();
                    }
                }
            }
            if (cacheDirectory.isDirectory()) {
                File[] files = cacheDirectory.listFiles();
                if(null != files) {
                    for (File file : files) {
                        totalSize += file.length();
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return totalSize / 1024 / 1024;
    }

    /**
     * safeOpenDocument calls this directly when no replacement was needed; this reader takes no
     * action on it.
     */
    @Override
    public void onOriginalFileUpdated(String fileAbsolutePath) {
    }

    /**
     * Below 15 percent available system memory or 20 percent available heap, an OutOfMemoryError
     * object is passed to viewerProperties as an error report; nothing is thrown.
     */
    public void checkMemoryForCache() {
        double availPercentage = MemoryUsage.availableMemoryInPercentage(mActivity);
        boolean isLowMemory = availPercentage < 15;
        double availableHeapSizeInPercentage = MemoryUsage.availableHeapSizeInPercentage();
        boolean isLowHeap = availableHeapSizeInPercentage < 20;
        if (isLowMemory || isLowHeap) {
            viewerProperties.updateError(new OutOfMemoryError());
        }
    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    /**
     * Registered in postConstruct, but none of the lifecycle callbacks takes any action.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    /**
     * The unchecked cast lets a checked Throwable be thrown without being declared, because T is
     * inferred at the call site.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Copies the document to a temporary file off the main thread, holding the reader only weakly
     * so that a destroyed reader is not kept alive by the task.
     */
    private static class UploadFileForkTask extends AsyncTask<File, Void, File> {

        private WeakReference<RhPDFReader> readerRef;

        UploadFileForkTask(RhPDFReader reader) {
            this.readerRef = new WeakReference<>(reader);
        }

        @Override
        protected File doInBackground(File... files) {
            if (null != readerRef && null != readerRef.get() && files.length > 0) {
                RhPDFReader reader = readerRef.get();
                File file = files[0];
                // A null file with an in-memory document copies the holder's bytes instead.
                boolean useDefaultinMemoryBytes = (null == file) && reader.isOffDiskDocument();
                String uploadAddress = reader.mDocumentParams.getDocumentUploadAddress();
                // Nothing is copied unless the upload address starts with http, and a copy failure
                // also yields null.
                if (!TextUtils.isEmpty(uploadAddress) && uploadAddress.startsWith("http")) {
                    try {
                        return useDefaultinMemoryBytes ?
                                IOUtils.copyToTemp(PDFInMemoryBytesHolder.getContentBytes()) :
                                IOUtils.copyToTemp(file);
                    } catch (IOException ignored) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            return null;
        }

        /**
         * Runs on the main thread and hands the copy, or null, to fileUploadInternal; without a
         * file, that method sends only the in-memory bytes.
         */
        @Override
        protected void onPostExecute(File file) {
            if (null != readerRef) {
                RhPDFReader reader = readerRef.get();
                if (null != reader) {
                    reader.fileUploadInternal(file);
                }
            }
        }
    }

    /**
     * Posts toasts to the main looper while holding the context weakly; if the context is gone by
     * then, the toast is skipped.
     */
    private static class MainThreadHandler extends Handler {

        private WeakReference<Context> contextRef;

        private boolean nightMode;

        MainThreadHandler(Context context, boolean nightMode) {
            super(Looper.getMainLooper());
            this.contextRef = new WeakReference<>(context);
            this.nightMode = nightMode;
        }

        void toast(final String msg) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (null != contextRef && null != contextRef.get()) {
                        UIHelper.toast(contextRef.get(), msg, nightMode);
                    }
                }
            });
        }
    }

}
