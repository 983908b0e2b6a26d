package com.evtania.app.pdf.viewer;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.evtania.app.R;
import com.evtania.app.base.view.UIImmersiveView;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.database.helper.PdfViewerPreferenceDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.jni.PdfDocument;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.PDFPageFit;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFViewMode;
import com.evtania.app.pdf.params.navigation.CustomNavigationTabCreator;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.CustomTabNavigation;
import com.evtania.app.pdf.viewer.component.FileAttachment;
import com.evtania.app.pdf.viewer.component.OptionsMenu;
import com.evtania.app.pdf.viewer.component.OutlinesView;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PreferencesView;
import com.evtania.app.pdf.viewer.component.SearchView;
import com.evtania.app.pdf.viewer.component.ThumbnailsView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignDialogView;
import com.evtania.app.pdf.viewer.component.sign.SignServerStampView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.listener.RhPDFToolbarApi;
import com.evtania.app.pdf.viewer.listener.ViewDisallowTouchListener;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuAdapter;
import com.evtania.app.pdf.viewer.options.BuildInOptionsMenuItem;
import com.evtania.app.pdf.viewer.page.PDFReader;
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
import com.evtania.app.pdf.viewer.page.model.Font;
import com.evtania.app.pdf.viewer.page.model.Layer;
import com.evtania.app.pdf.viewer.page.model.TextLayer;
import com.evtania.app.pdf.viewer.page.text.PdfTextPage;
import com.evtania.app.pdf.viewer.page.text.TextExtractCallback;
import com.evtania.app.pdf.viewer.page.util.FontProvider;
import com.evtania.app.pdf.viewer.page.widget.entity.ImageEntity;
import com.evtania.app.pdf.viewer.page.widget.entity.TextEntity;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import java.util.ArrayList;
import java.util.List;

public class RhPDFReader extends FrameLayout
        implements Application.ActivityLifecycleCallbacks, View.OnKeyListener
        , RhPDFReaderApi, BuildInOptionsMenuAdapter.BuildInOptionsClickListener, OnOutlineActionListener
        , RhPDFThumbnailsCallback, FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback
        , OnPageChangeListener, OnPageWidgetSelectedListener, OnTapListener, OnLoadCompleteListener
        , OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener, OnDrawListener
        , PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {

    private CustomTabNavigation customTabNavigation;
    private CustomNavigationTabCreator mTabCreator;

    private CoordinatorLayout mRootView;
    private ProgressBar mBottomStatusProgress;
    private TextView mBottomStatusText;
    private LinearLayout mBottomStatusView;
    private TextView mContentProgressLabel;
    private LinearLayout mContentView;
    private RelativeLayout mContentProgressLayout;
    private RelativeLayout mControllerView;
    private boolean mBottomStatusViewVisible;

    private PDFReader mDocView;
    private Activity mActivity;
    private PDFSettings mDocumentSettings;
    private RhPDFPageViewType mPageViewType;
    private RhPDFViewerProperties viewerProperties;

    private boolean searchActionPending;

    private ThumbnailsView thumbnailsView;

    private PreferencesView preferencesView;
    private PageConfigurationMenu mPageConfigurationMenu;
    private OutlinesView outlinesView;
    private SearchView searchView;
    private FileAttachment fileAttachmentView;

    private SignServerStampView signServerStampView;
    private DigitalSignDialogView digitalSignDialogView;

    private FontProvider fontProvider;

    private List<Integer> bookmarksIndex = new ArrayList<>();

    private ThumbnailsView bookmarksView;
    private OptionsMenu mOptionsMenu;

    private SQLiteDbHelper mSQLiteDbHelper;

    /**
     * The upload-to-sign-server setting picks the dialog. hideSignServerDialog must use the same
     * test so it hides the dialog that was shown.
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
     * Fades the status bar in on the UI thread. mBottomStatusViewVisible becomes true only when
     * the fade ends, so clearBottomStatusBarState ignores the bar while it is fading in.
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
                                clearBottomStatusBarState();
                                // Text color follows night mode: mosdk_barely_white at night,
                                // mosdk_canvas otherwise.
                                int mosdk_barely_white = R.color.mosdk_canvas;
                                if (isNightModeEnabled()) {
                                    mosdk_barely_white = R.color.mosdk_barely_white;
                                }
                                RhPDFReader.this.mBottomStatusText.setTextColor(ContextCompat
                                        .getColor(RhPDFReader.this.getContext(), mosdk_barely_white));
                                RhPDFReader.this.mBottomStatusText.setText(message);

                                visibilityShow(RhPDFReader.this.mBottomStatusView);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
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

    /**
     * Shows a message with the progress spinner hidden, then hides the bar 2000 ms after the
     * fade-in finishes.
     */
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

                                visibilityGone(RhPDFReader.this.mBottomStatusProgress);
                                visibilityShow(RhPDFReader.this.mBottomStatusView);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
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
     * Starts out marked hidden, so clear calls before the first popup do nothing.
     */
    private void createBottomStatusView() {
        mBottomStatusView = mRootView.findViewById(R.id.mosdk_bottom_status_view);
        mBottomStatusText = mBottomStatusView.findViewById(R.id.mosdk_bottom_status_text);
        mBottomStatusProgress = mBottomStatusView.findViewById(R.id.mosdk_bottom_status_progress);
        mBottomStatusViewVisible = false;
    }

    /**
     * Acts only when the bar is marked visible. It empties the text, removes the bar and makes the
     * spinner visible again for the next popup.
     */
    @Override
    public void clearBottomStatusBarState() {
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

    /**
     * Fades to transparent, then resets text and visibility through clearBottomStatusBarState when
     * the fade ends.
     */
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

    @Override
    public void showContentProgressView() {
        visibilityHide(mContentProgressLabel);
        visibilityShow(mContentProgressLayout);
    }

    @Override
    public void showContentProgressView(final String message) {
        visibilityShow(mContentProgressLabel, mContentProgressLayout);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int mosdk_barely_white = R.color.mosdk_canvas;
                if (isNightModeEnabled()) {
                    mosdk_barely_white = R.color.mosdk_barely_white;
                }
                RhPDFReader.this.mContentProgressLabel.setTextColor(ContextCompat
                        .getColor(RhPDFReader.this.getContext(), mosdk_barely_white));
                RhPDFReader.this.mContentProgressLabel.setText(message);
            }
        });

    }

    @Override
    public void showContentView() {
        visibilityShow(mContentView);
    }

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
     * The menu is hidden first and the chosen action runs in the hide callback. Codes with no
     * case, such as 3 and 12, do nothing.
     */
    @Override
    public void onBuildInOptionsItemClicked(final BuildInOptionsMenuItem item) {
        final int code = item.getCode();
        dismissOptionsMenu(new Runnable() {
            @Override
            public void run() {
                switch (code) {
                    case 1:
                        // Only activities implementing UIImmersiveView support this; otherwise the
                        // item is ignored.
                        if (mActivity instanceof UIImmersiveView) {
                            ((UIImmersiveView) mActivity).toggleImmersiveMode();
                        }
                        break;
                    case 2:
                        setPageViewType(RhPDFPageViewType.TEXT);
                        break;
                    case 4:
                        outlinesView.show();
                        break;
                    case 5:
                        RhPDFReader.this.showProductInfo();
                        break;
                    case 6:
                        closeDocumentAndFinish(false);
                        break;
                    case 7:
                        RhPDFReader.this.showThumbnails();
                        break;
                    case 8:
                        showPreferencesView();
                        break;
                    case 9:
                        fileAttachmentView.show();
                        break;
                    case 10:
                        // The configuration menu is anchored to the toolbar's more button, so it
                        // opens only when the activity implements RhPDFToolbarApi and returns a
                        // non-null button.
                        if (mActivity instanceof RhPDFToolbarApi) {
                            View toolbarMoreButton = ((RhPDFToolbarApi) mActivity).getToolbarMoreButton();
                            if (toolbarMoreButton != null) {
                                mPageConfigurationMenu.show(toolbarMoreButton);
                            }
                        }
                        break;
                    case 11:
                        // Search needs single vertical pages fitted to screen height, so those
                        // settings are forced, copied into viewerProperties and the
                        // "DocumentSettings" extra, and the document is reloaded. Nothing happens
                        // when SearchView.ENABLED is false.
                        if (SearchView.ENABLED) {
                            mDocumentSettings.setOrientation(PDFPageOrientation.VERTICAL);
                            mDocumentSettings.setPageFit(PDFPageFit.SCREEN_HEIGHT);
                            mDocumentSettings.setPageLayout(PDFPageLayout.SINGLE_PAGE);
                            viewerProperties.setOriginalSettings(mDocumentSettings);

                            updateExtra("DocumentSettings", mDocumentSettings);

                            // Set before the reload so executeSearchAction finds the request
                            // pending. That method clears the flag itself, so each request runs
                            // the search at most once.
                            searchActionPending = true;
                            reloadDocument(RhPDFReaderApi.ReloadType.CONFIGURATION_CHANGED);
                        }
                        break;
                    case 13:
                        showBookmarks();
                        break;
                    case 14:
                        AppCompatAlertDialog.showTextInputDialog(getActivity()
                                , "转到页面", new Handler() {
                            @Override
                            public void handleMessage(Message msg) {
                                String textValue = msg.getData().getString("TextValue");
                                try {
                                    // The dialog asks for a one-based page number, so subtracting
                                    // 1 gives the zero-based index jumpTo takes; input "5" becomes
                                    // index 4. Accepted range is 0 to getPageCount() - 1.
                                    // Out-of-range values, non-numeric text and a missing value
                                    // (parseInt throws) all show the same error toast.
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
     * Bookmarks hold zero-based page indexes, and the toast shows the one-based number. A page
     * already bookmarked is skipped without a message. Nothing happens while mDocView is null.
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
     * The bookmark list reuses the thumbnail view, rebuilt on every call and limited to the
     * bookmarked page indexes.
     */
    public void showBookmarks() {
        bookmarksView.setPartialPages(true);
        bookmarksView.setPartialPagesIndex(bookmarksIndex);
        bookmarksView.create();
        bookmarksView.show();
    }

    /**
     * Runs only after option 11 has set searchActionPending. The flag is cleared first, so
     * repeated calls do nothing until search is requested again. Text is extracted for every page,
     * since shouldLoadPage always returns true.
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
                // The search view opens as soon as a page reporting a number above 3 is loaded,
                // without waiting for the rest. Each later page passes the same test, so hide and
                // show are posted again for every one of them.
                if (textPage.getPage() > 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideContentProgressView();
                            searchView.show();
                        }
                    });
                }
            }

            @Override
            public void onTextPagesLoaded() {

            }

            @Override
            public void onTextPageLoadFailed(Exception ex) {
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
     * With force the old navigation is destroyed before being replaced; without it the old
     * instance is replaced without destroy. Tabs are populated and shown 200 ms later from the new
     * view's queue.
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
     * Resets to read mode and page 0 and stores that in the extras, so the initial view mode and
     * page are not applied again on a later reload.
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

    @Override
    public void onPageConfigurationChanged(PDFPageLayout pageLayout, boolean nightMode) {
        mDocumentSettings.setNightMode(nightMode);
        setPageLayout(pageLayout);
    }

    /**
     * Created lazily on first use. Afterwards the helper is kept only while its readable database
     * opens and reports open. A null or closed database, or an exception while opening, replaces
     * it with a new helper for mActivity.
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
     * Defaults are built from the current settings. Orientation is recorded as "HORIZONTAL" only
     * when the orientation is horizontal and the layout is MULTI_PAGES, otherwise as "VERTICAL".
     * With an empty table the defaults are saved and the saved copy is returned. Otherwise the
     * first stored row is returned and the defaults are dropped. Any database error returns the
     * unsaved defaults.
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
     * getPageIdx is narrowed to int for jumpTo. The title toast and hiding the outline happen even
     * when mDocView is null.
     */
    @Override
    public void onOutlineClicked(PdfDocument.Bookmark bookmark) {
        this.toast(bookmark.getTitle());
        if (mDocView != null) {
            mDocView.jumpTo((int) bookmark.getPageIdx());
        }
        outlinesView.hide();
    }

    @Override
    public void addImageAnnotation(final Bitmap stamp) {
        // Posted to mDocView so the entity is built and added on the UI thread. The image is sized
        // from mContentView's width and height at the time the runnable runs.
        mDocView.post(new Runnable() {
            @Override
            public void run() {
                Layer layer = new Layer();
                ImageEntity imageEntity = new ImageEntity(layer, stamp, mContentView.getWidth(), mContentView.getHeight());
                mDocView.addEntityAndPosition(imageEntity);
            }
        });
    }

    /**
     * Unlike addImageAnnotation this is not posted, so it runs on the caller's thread; invalidate
     * requires that to be the UI thread.
     */
    @Override
    public void addTextAnnotation(String text) {
        TextLayer textLayer = createTextLayer(text);
        int width = mContentView.getWidth();
        int height = mContentView.getHeight();
        TextEntity textEntity = new TextEntity(textLayer, width, height, fontProvider);
        mDocView.addEntityAndPosition(textEntity);
        PointF center = textEntity.absoluteCenter();
        // Halving y moves the text from where addEntityAndPosition placed it to half that distance
        // from the top; a center at y = 800 ends at y = 400. Must follow addEntityAndPosition, or
        // there is no placed center to scale.
        center.y = (center.y * 0.5f);
        textEntity.moveCenterTo(center);
        mDocView.invalidate();
    }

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
}
