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

/**
 * Viewer root view. It registers itself as the listener for page, search, download, upload, cache
 * and document replace events, so those callbacks all land on this instance. It must be created
 * with an Activity context.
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
     * Prefix shared by all UI preference keys. For example, NIGHT_MOD_KEY is
     * "MOSDKUIConfigs.NightMode". Changing the prefix makes values stored under the old keys
     * unreachable.
     */
    public static final String UI_PREFERENCES_KEY = "MOSDKUIConfigs";

    public static final String NIGHT_MOD_KEY = UI_PREFERENCES_KEY + ".NightMode";
    public static final String FREE_DRAW_PEN_WIDTH_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenWidth";

    public static final String FREE_DRAW_PEN_COLOR_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenColor";
    public static final String FREE_DRAW_PEN_COLOR_EXT_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenColorExt";
    public static final String FREE_DRAW_PEN_TOOL_KEY = UI_PREFERENCES_KEY + ".FreeDrawPenTool";

    static {
        /**
         * 允许以声明方式使用矢量图片作为控件的背景或前景。
         */
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Runs once when the class is loaded, before any reader is constructed.
        NativesHelper.load();
    }

    /**
     * True until the view is attached.
     */
    protected boolean mDetached = true;

    private String mEvtPrefix = "all";

    private CoordinatorLayout mRootView;

    private RelativeLayout mControllerView;

    private FrameLayout mReaderContainer;

    private AppCompatTextView mProductName;
    private AppCompatTextView mProductVersion;
    private FrameLayout mProductInfo;

    private RelativeLayout mContentProgressLayout;
    private TextView mContentProgressLabel;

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
    private float mWatermarkTextSize;
    private String mWatermarkText;
    private Bitmap mWatermarkBitmap;

    private int mFileLoadCount = 0;
    private ReloadType mFileReloadType = ReloadType.FORCE;
    private Bundle mReloadData = null;

    protected com.evtania.app.support.Params mDocumentParams;

    private String mCustomFileUploadKey;
    protected SerializableSessionId mSessionId;
    private CustomFields mCustomFields;
    private CustomFields mCustomHeaders;
    private CustomFields mCustomQueries;
    private PDFSettings mDocumentSettings;
    protected OEMTheme mThemeCached;
    private Paint searchHighlightPaint = new Paint();

    private boolean mCheckingRawPageWidgetAsync;
    private boolean mReloadPending;

    private String mUploadUrlOriginalValue;
    private boolean mUploadUrlOverridden;
    private boolean mPerformDownloadChk;

    private boolean mPerformUploadChk;
    private boolean mPendingUpload;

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

    private boolean mPageModifyMarked;
    private boolean mPageReadyMarked;
    private boolean mPageDestroyMarked;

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

    private Map<Integer, SearchQuery> searchQueries;

    private PageConfigurationMenu mPageConfigurationMenu;

    private CustomTabNavigation customTabNavigation;
    private CustomNavigationTabCreator mTabCreator;

    private List<? extends SubView> mSubViews;
    private OnDocumentReadyListener onDocumentReadyListener;
    private OnDocumentClosedListener onDocumentClosedListener;
    private OnDocumentSavedListener onDocumentSavedListener;

    /**
     * Bookmark page indexes
     */
    private List<Integer> bookmarksIndex = new ArrayList<>();

    private DigitalSignSetupView digitalSignSetupView;

    private Intent mFileIntent = new Intent();

    private FontProvider fontProvider;
    private Attachment mAttachmentInView;
    private InkSignature mInkDrawable;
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

    private int mDownloadInterceptChk = 0;
    private boolean mEncodeDownloadUriComponent = false;
    private int mUploadInterceptChk = 0;
    private boolean mEncodeUploadParams = false;

    private IPDFFileWriter mPDFFileWriter = null;

    /**
     * 来自PDF写入服务的回调；界面相关操作转到主线程执行。
     */
    private IPDFFileWriterCallback mPDFWriterCallback = new IPDFFileWriterCallback.Stub() {
        // Binder callbacks arrive on a binder thread. Anything touching views or view state is
        // posted to the main looper instead.
        private void postOnUIThread(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        // The service gets the document id from here to tell which document a callback belongs to.
        @Override
        public String getCallbackId() throws RemoteException {
            return getDocumentId();
        }

        // Runs directly on the binder thread. It only clears the cached stamp data before a new
        // retrieval.
        @Override
        public void onV8StampItemRetrieveInProgress() throws RemoteException {
            if (mPageContext != null) {
                mPageContext.clearV8StampDataMap();
            }
        }

        @Override
        public void onV8StampItemCreated(String filePath, String stampImageFile, String stampId, byte[] stampBytes)
                throws RemoteException {
            postOnUIThread(() -> postAddStampItemDone(stampImageFile, stampId, stampBytes));
        }

        @Override
        public void onV8StampItemCreateFailed(int code) throws RemoteException {
            postOnUIThread(() -> postAddStampDataFailed(code));
        }

        // The log line is written on the binder thread; only the result handling is posted.
        @Override
        public void onV8StampCreateComplete(int result, String resultFile) throws RemoteException {
            RhLogger.info("写入临时文件完毕：" + DateUtils.formatDate(new Date(), true));
            postOnUIThread(() -> postAddStampDataDone(resultFile));
        }

        @Override
        public void onV8StampItemRemoved(String resultFile, String stampId, boolean success) throws RemoteException {
            postOnUIThread(() -> postRemoveStampDataDone(resultFile, stampId, success));
        }

        @Override
        public void onV8StampItemModified(int page, String stampId, byte[] stampData, String resultFile, int code)
                throws RemoteException {
            postOnUIThread(() -> postModifiedStampData(page, stampId, stampData, resultFile, code));
        }

        // Runs on the calling binder thread, not posted to the main thread. Both branches clear
        // the stamp map first. When count is below 1 the map stays empty and the viewer properties
        // are left as they were. Otherwise the stamps come from the local database, not from
        // count, and count only decides whether it is read.
        @Override
        public void onV8StampItemRetrieved(int count) throws RemoteException {
            if (mDocView != null) {
                mDocView.clearPageWidgets(PageWidget.WidgetType.V8STAMP);
            }
            if (count < 1) {
                mPageContext.clearV8StampDataMap();
            } else {
                mPageContext.clearV8StampDataMap();
                List<PageWidget> pageWidgets = mDocView.getPageWidgets();
                List<V8Stamp> stamps = getDbHelper().getV8StampDbHelper().queryAll();
                if (!stamps.isEmpty()) {
                    Map<String, V8Stamp> v8StampDataMap = mPageContext.getV8StampDataMap();
                    for (V8Stamp stamp : stamps) {
                        // Keyed by image id, so of two stamps with the same id only the later
                        // stays in the map. Both still get a page widget.
                        v8StampDataMap.put(stamp.getImageId(), stamp);
                        pageWidgets.add(new PageWidget(stamp.getData().getPage(), stamp.getImageId(),
                                stamp.getRectF(), PageWidget.WidgetType.V8STAMP));
                    }
                }
                viewerProperties.setStamps(stamps);
            }
        }

        @Override
        public void onV8StampItemRetrieveFailed(int errorCode) throws RemoteException {
            RhLogger.v("加载批注失败: " + errorCode);
        }

        @Override
        public void onTextMarkupComplete(String resultFile) throws RemoteException {
            postOnUIThread(() -> postOnTextMarkupDone(resultFile));
        }

        // Runs directly on the binder thread. It drops cached signatures before
        // onDigitalSignaturesRetrieved fills them again.
        @Override
        public void onDigitalSignaturesRetrieveInProgress() throws RemoteException {
            if (mPageContext != null) {
                mPageContext.clearCachedSignatures();
            }
        }

        @Override
        public void onDigitalSignaturesRetrieved() throws RemoteException {
            // Old signature widgets are removed before the database entries are added again, so
            // repeated retrievals do not stack duplicate widgets. invalidate redraws the page with
            // the new set.
            postOnUIThread(() -> {
                List<NativeSignatureEntry> entries = getDbHelper().getDigitalSignatureDbHelper().queryAll();
                if (mDocView != null) {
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
                mDocView.invalidate();
                viewerProperties.setDigitalSignatures(signatures);
            });
        }

        @Override
        public void onDigitalSignatureCreated(String resultFile, int code) throws RemoteException {
            postOnUIThread(() -> postDocumentSigned(resultFile, code));
        }

        @Override
        public void onDigitalSignatureCreateFailed() throws RemoteException {
            // A failure reuses the success handler, with a null result file and code 0.
            postOnUIThread(() -> postDocumentSigned(null, 0));
        }

        @Override
        public void onValidateAfterDocumentSigned() throws RemoteException {
            postOnUIThread(() -> popupBottomStatusBar("正在校验"));
        }

        @Override
        public void onValidateFailedAfterDocumentSigned(int tries) throws RemoteException {
            // tries is shown in the status text as the current re-sign attempt.
            postOnUIThread(() -> popupBottomStatusBar("校验失败，正在重新签名(" + tries + ")"));
        }

        @Override
        public void onPdfDocumentOpened(boolean success) throws RemoteException {
        }
    };

    /**
     * Order matters on connect: the callback is registered before openPDFWriter, so results
     * produced while the document opens already reach mPDFWriterCallback. A local Binder is handed
     * over as a token for this process.
     */
    private ServiceConnection mFileWriterConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mPDFFileWriter = IPDFFileWriter.Stub.asInterface(binder);
            try {
                mPDFFileWriter.registerCallback(mPDFWriterCallback);
                mPDFFileWriter.registerProcessDeath(new Binder());
                openPDFWriter();
            } catch (RemoteException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // After a disconnect the writer is null until the next connect, so later calls must
            // check it.
            mPDFFileWriter = null;
        }
    };

    /**
     * All four constructors defer shared setup to postConstruct after the superclass constructor.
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

    /**
     * This constructor exists only on API 21 and above, because the superclass overload does.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public RhPDFReader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        postConstruct(context);
    }

    /**
     * Every constructor ends here. The context must be an Activity, or IllegalArgumentException is
     * thrown before any state is set. The lifecycle callbacks are registered on the Application,
     * so they fire for every activity of the app, not only this one.
     */
    private void postConstruct(@NonNull Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("创建PDFReader视图失败: Context必须为Activity实例");
        }
        mActivity = (Activity) context;
        mActivity.getApplication().registerActivityLifecycleCallbacks(this);
        // Passing the same value as flag and mask turns hardware acceleration on for the whole
        // window.
        mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        overrideViewTheme();
        // The locale is applied before the session, fonts and placeholder views are created, so
        // resources read after this point resolve in that locale.
        applyLocale();

        mSessionId = new ContextSession(mActivity);

        fontProvider = new FontProvider(getResources());

        createSearchHighlightPaint();
        buildPlaceholderView();

        setOnKeyListener(this);
    }


    @NonNull
    @Override
    public Activity getActivity() {
        // The cast holds because postConstruct accepts only an Activity context.
        return (Activity) getContext();
    }

    /**
     * Also stores the DocumentParams extra in mDocumentParams. Without params the locale falls
     * back to Simplified Chinese. Locale.setDefault changes the default for the whole process, not
     * just this view.
     */
    protected void applyLocale() {
        com.evtania.app.support.Params params = getParcelableExtra("DocumentParams");
        this.mDocumentParams = params;

        @NonNull Locale locale = params != null ? params.getLocale() : Locale.SIMPLIFIED_CHINESE;
        Locale.setDefault(locale);
        // A fresh Configuration carries only the locale set below into updateConfiguration.
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        mActivity.getResources().updateConfiguration(configuration, mActivity.getResources().getDisplayMetrics());
    }

    /**
     * The toggle happens only when immersive-on-click is enabled and eventType equals the
     * configured action type. An activity that does not implement UIImmersiveView is left
     * unchanged. Since it toggles, two matching events restore the previous mode.
     */
    public void activeImmersiveViewByPreference(int eventType) {
        PdfViewerPreference preference = getLastPreference();
        if (preference.isImmersiveViewOnclick() && eventType == preference.getImmersiveActionType()) {
            if (mActivity instanceof UIImmersiveView) {
                ((UIImmersiveView) mActivity).toggleImmersiveMode();
            }
        }
    }

}
