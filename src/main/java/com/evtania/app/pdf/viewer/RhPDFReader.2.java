package com.evtania.app.pdf.viewer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evtania.app.R;
import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFWatermark;
import com.evtania.app.pdf.params.RhPDFViewDirection;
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
import com.evtania.app.pdf.viewer.component.PenColorViewAdapter;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.PreferencesView;
import com.evtania.app.pdf.viewer.component.SearchView;
import com.evtania.app.pdf.viewer.component.TextAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.ThumbnailsView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignDialogView;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.component.sign.SignServerStampView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.listener.OnDocumentTitleSetListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.pdf.viewer.page.RhPDFThumbnailsCallback;
import com.evtania.app.pdf.viewer.page.listener.OnDrawListener;
import com.evtania.app.pdf.viewer.page.listener.OnLoadCompleteListener;
import com.evtania.app.pdf.viewer.page.listener.OnLongPressListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageChangeListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageClickedByStylus;
import com.evtania.app.pdf.viewer.page.listener.OnPageErrorListener;
import com.evtania.app.pdf.viewer.page.listener.OnPageWidgetSelectedListener;
import com.evtania.app.pdf.viewer.page.listener.OnTapListener;
import com.evtania.app.pdf.viewer.page.util.FontProvider;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.RhLogger;
import com.evtania.app.support.appcompat.FontFile;
import com.evtania.app.utils.BitmapUtils;
import com.evtania.app.utils.StringUtils;
import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Embeddable PDF reader view. It registers its own broadcast receiver, builds all sub-panels, and
 * is the callback target for page, thumbnail, outline, search, download/upload and cache tasks.
 */
public class RhPDFReader extends FrameLayout implements Application.ActivityLifecycleCallbacks, View.OnKeyListener, RhPDFReaderApi, BuildInOptionsMenuAdapter.BuildInOptionsClickListener, OnOutlineActionListener, RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback, RhPdfDocumentReplaceTask.DocumentFileUpdateCallback, OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener, OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {
    private AssistiveTouchButton assistiveTouchButton;
    private DigitalSignDialogView digitalSignDialogView;
    /**
     * Stays true until createView() finishes inflating the layout. onConfigurationChanged() will
     * not reload while it is true.
     */
    protected boolean mDetached = true;
    protected com.evtania.app.support.Params mDocumentParams;
    private FrameLayout mReaderContainer;
    protected String mOfdFilePath;
    private CoordinatorLayout mRootView;
    private LinearLayout mContentView;
    private RelativeLayout mControllerView;
    private PDFReader mDocView;
    private Activity mActivity;
    private InternalMessagePoster mEvtPoster;
    /**
     * Prefix for the event channel. The receiver filter and InternalMessagePoster are both built
     * from it, so they must share the same value.
     */
    private String mEvtPrefix = "all";
    private String mDocumentPassword;
    private BroadcastReceiver mInternalMessageReceiver;
    private RhPDFPageViewType mPageViewType;
    private OptionsMenu mOptionsMenu;
    private SearchView searchView;
    private OutlinesView outlinesView;
    private TextAnnotationToolsView textAnnotationToolsView;
    private ImageAnnotationToolsView imageAnnotationToolsView;
    private ThumbnailsView thumbnailsView;
    private ThumbnailsView bookmarksView;
    private FileAttachment fileAttachmentView;
    private PreferencesView preferencesView;
    private PageConfigurationMenu mPageConfigurationMenu;
    private SignServerStampView signServerStampView;
    private DigitalSignatureInfoView digitalSignatureInfoView;
    private DigitalSignSetupView digitalSignSetupView;
    private PDFSettings mDocumentSettings;
    private RhPDFPageContext mPageContext;
    private CustomTabNavigation customTabNavigation;
    private boolean mPageReadyMarked;
    private boolean mPageDestroyMarked;
    private SQLiteDbHelper mSQLiteDbHelper;
    /**
     * Extras, fonts, pen preferences and the receiver are set up only while this is 0. Later calls
     * to createView() reuse the values from the first load.
     */
    private int mFileLoadCount = 0;
    private PenConfigurationView penConfigurationView;
    private List<? extends SubView> mSubViews;
    private Paint mWatermarkPaint;
    private float mWatermarkTextSize;
    private String mWatermarkText;
    private Bitmap mWatermarkBitmap;
    /**
     * While true, back presses are absorbed so annotation saving is not interrupted.
     */
    private boolean mInkDrawableSaving;

    private String mCurrentTitle;
    private OnDocumentTitleSetListener mTitleCallback;
    private RhPDFViewerProperties viewerProperties;
    private CustomNavigationTabCreator mTabCreator;
    private CustomFields mCustomFields, mCustomHeaders, mCustomQueries;
    private boolean mPerformDownloadChk, mPerformUploadChk;
    private Paint rawWidgetPaint;
    private FontProvider fontProvider;

    /**
     * Builds the view tree and opens the document. The first pass (mFileLoadCount == 0) also reads
     * the extras and registers the broadcast receiver, so the receiver is registered only once.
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
            // Without DocumentParams nothing is inflated and openDocument() is never called.
            // mDetached stays true, so configuration changes will not trigger a reload.
            if (mDocumentParams == null) {
                toast("打开文档失败：无效的参数");
                return;
            }

            final List<FontFile> textNoteFonts = mDocumentSettings.getTextNoteFonts();
            if (textNoteFonts != null && !textNoteFonts.isEmpty()) {
                for (final FontFile textFontFile : textNoteFonts) {
                    fontProvider.addFont(textFontFile.getFontName(), textFontFile.getFontFile());
                }
            }

            viewerProperties = RhPDFViewerProperties.getInstance(eventsPrefix);
            final PDFPageLayout pageLayout = mDocumentSettings.getPageLayout();
            viewerProperties.setPageViewDirection(RhPDFViewDirection.valueOf(pageLayout));

            // Integer.MIN_VALUE means "not configured". In that case the stored pen color
            // preference is left as it is.
            if (Integer.MIN_VALUE != mDocumentSettings.getAnnotationColorRes()) {
                final int annotationColorIndex;
                annotationColorIndex = PenColorViewAdapter.getIndexByColor(mDocumentSettings.getAnnotationColorRes());
                if (annotationColorIndex < 0) {
                    saveIntPreference("MOSDKUIConfigs.FreeDrawPenColor", annotationColorIndex);
                } else {
                    saveIntPreference("MOSDKUIConfigs.FreeDrawPenColorExt",
                            ContextCompat.getColor(getContext(), mDocumentSettings.getAnnotationColorRes()));
                }
            }
            // Same sentinel as above: the stored pen width is only overwritten when a width was
            // actually supplied.
            if (Integer.MIN_VALUE != mDocumentSettings.getAnnotationLineWidth()) {
                saveIntPreference("MOSDKUIConfigs.FreeDrawPenWidth", mDocumentSettings.getAnnotationLineWidth());
            }
            enableNightMode(mDocumentSettings.isNightMode());

            mInternalMessageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    RhPDFReader.this.handleInternalMessage(intent);
                }
            };
            // Uses the same "events.prefix" extra and default as mEvtPrefix. The filter action
            // must match what InternalMessagePoster posts, or internal messages are never
            // received.
            final String eventsPre;
            eventsPre = getStringExtra("events.prefix", "all");
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(mInternalMessageReceiver,
                    new IntentFilter(RhPDFEvents.of(eventsPre)));
        }
        // Inflated with a null parent, so the XML root's layout params are ignored. They are
        // supplied explicitly as MATCH_PARENT on the next line.
        mRootView = (CoordinatorLayout) mActivity.getLayoutInflater().inflate(R.layout.mosdk_pdf_reader_embed,
                null);
        addView(mRootView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mosdk_pdf_viewer_bg));
        mRootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.mosdk_pdf_viewer_bg));

        mContentView = (LinearLayout) mRootView.findViewById(R.id.viewer_activity_content);
        mControllerView = (RelativeLayout) mRootView.findViewById(R.id.viewer_activity_controllers);

        mReaderContainer = mRootView.findViewById(R.id.mosdk_reader_container);
        // The PDFReader instance survives repeated createView() calls. Only the first call creates
        // it; later calls just make it visible again.
        if (null == mDocView) {
            mDocView = new PDFReader(getContext(), null, this);
            mReaderContainer.addView(mDocView);
        } else {
            mDocView.setVisibility(VISIBLE);
        }
        // Keeps the page view above any other children of mReaderContainer.
        mDocView.bringToFront();

        // Marked attached before the sub-panels are built and the document is opened.
        mDetached = false;
        mEvtPoster = new InternalMessagePoster(mEvtPrefix);
        if (null != mSQLiteDbHelper) mSQLiteDbHelper = new SQLiteDbHelper(mActivity);
        // Sub-panels, status views, watermark and widget paint are all created before
        // openDocument(), which runs last.
        createSubUis();
        createBottomStatusView();
        createContentProgressView();
        createProductInfoView();
        createWatermarks();
        createPageWidgetPaint();

        openDocument();
    }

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

        // Fixed order of the sub-panels. create() is called in this order, and null entries are
        // skipped.
        mSubViews = Arrays.asList(new SubView[]{searchView, penConfigurationView, mOptionsMenu, mPageConfigurationMenu,
                digitalSignatureInfoView, outlinesView, thumbnailsView, bookmarksView, preferencesView,
                signServerStampView, digitalSignDialogView, digitalSignSetupView, customTabNavigation,
                fileAttachmentView, assistiveTouchButton, textAnnotationToolsView, imageAnnotationToolsView});
        for (SubView subView : mSubViews) {
            if (null != subView) {
                subView.create();
            }
        }
        // Callbacks are attached only after every sub-panel has run create().
        mPageConfigurationMenu.setCallback(this);

        searchView.setSearchUpdateListener(this);
        mOptionsMenu.setCallback(this);
        outlinesView.setCallback(this);
        thumbnailsView.setCallback(this);
        // bookmarksView reuses ThumbnailsView in partial-page mode. Selecting a thumbnail jumps
        // the reader directly instead of going through this class's onThumbnailsSelected().
        bookmarksView.setPartialPages(true);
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
     * mWatermarkPaint is always created, even without a watermark. The image and the text are
     * independent, so either, both or neither may be set.
     */
    private void createWatermarks() {
        mWatermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final PDFWatermark documentWatermark = mDocumentSettings.getWatermark();
        if (documentWatermark != null) {
            final File watermarkImageFile = documentWatermark.getImageFile();
            // A missing or absent image file leaves mWatermarkBitmap unset rather than failing.
            if (watermarkImageFile != null && watermarkImageFile.exists()) {
                mWatermarkBitmap = BitmapUtils.decodeFile(watermarkImageFile);
            }

            if (StringUtils.validString(documentWatermark.getText())) {
                mWatermarkText = documentWatermark.getText();
                mWatermarkPaint.setColor(documentWatermark.getTextColor());
                // Text watermarks always use the bundled asset font, whatever font the device
                // provides.
                Typeface localFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/mosdk_simsun_gb2312.ttf");
                mWatermarkPaint.setTypeface(localFont);
                mWatermarkTextSize = documentWatermark.getTextSize();
            }
        }
    }

    /**
     * Semi-transparent fill-and-stroke paint with a 2px stroke, used to highlight page widgets.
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

    /**
     * The new state is taken from the reader view, not from the settings, and then written into
     * mDocumentSettings so the reload keeps it. The product info view, options menu and custom tab
     * are rebuilt before reloading.
     */
    @Override
    public void toggleNightMode() {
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
        // No-op if either the settings or the layout is null. The document is reloaded only when
        // the layout actually changes.
        if (null != mDocumentSettings && pdfPageLayout != null) {
            mDocumentSettings.getPageLayout();
            mDocumentSettings.setPageLayout(pdfPageLayout);

            // MULTI_PAGES forces horizontal paging; every other layout is vertical. The settings
            // orientation and viewerProperties are updated together so they stay in agreement.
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
     * Returns true when the back press was consumed. Checks run in priority order, and only the
     * first matching panel or mode is closed per press. false lets the host handle back normally.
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
        // Last resort: leave any non-VIEW page mode (such as annotation) and return to plain
        // viewing.
        if (mPageContext != null
                && !RhPDFPageViewType.VIEW.equals(mPageContext.getPageViewType())) {
            safeReturnPageViewMode(true);
            return true;
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads only after the page is ready, while attached and not being destroyed. Otherwise
        // the change is just logged.
        if (mPageReadyMarked && !mDetached && !mPageDestroyMarked) {
            showHomeAsUp(true);
            // Cleared so the reload does not restore the previous page view type.
            mPageViewType = null;
            if (customTabNavigation != null) customTabNavigation.hide();
            reloadDocument(ReloadType.CONFIGURATION_CHANGED);
        } else {
            RhLogger.w("onConfigurationChanged: document not load");
        }
    }
}
