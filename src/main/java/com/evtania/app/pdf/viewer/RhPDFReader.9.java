package com.evtania.app.pdf.viewer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.evtania.app.R;
import com.evtania.app.activation.Provision;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.networking.FileDownloadTask;
import com.evtania.app.networking.UploadCallback;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.task.RhPdfDocumentCleanCacheTask;
import com.evtania.app.pdf.task.RhPdfDocumentReplaceTask;
import com.evtania.app.pdf.viewer.component.CustomTabNavigation;
import com.evtania.app.pdf.viewer.component.DigitalSignSetupView;
import com.evtania.app.pdf.viewer.component.ImageAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.OptionsMenu;
import com.evtania.app.pdf.viewer.component.OutlinesView;
import com.evtania.app.pdf.viewer.component.PageConfigurationMenu;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.component.PreferencesView;
import com.evtania.app.pdf.viewer.component.TextAnnotationToolsView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.sign.DigitalSignatureInfoView;
import com.evtania.app.pdf.viewer.fragments.outline.OnOutlineActionListener;
import com.evtania.app.pdf.viewer.handler.RequestSaveInkSignatureHandler;
import com.evtania.app.pdf.viewer.listener.ViewDisallowTouchListener;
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
import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.callback.ValueCallback;
import com.evtania.app.support.session.RuntimeSessionId;
import com.evtania.app.utils.ScreenUtils;
import com.evtania.app.utils.StringUtils;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Reader view that hosts the PDF page view together with its tool panels and overlays, and acts as
 * the listener for the page, task, menu and lifecycle callbacks it implements.
 */
public class RhPDFReader extends FrameLayout implements Application.ActivityLifecycleCallbacks,
        View.OnKeyListener, RhPDFReaderApi, BuildInOptionsMenuAdapter.BuildInOptionsClickListener,
        OnOutlineActionListener, RhPDFThumbnailsCallback,
        FileDownloadTask.DownloadCallback, UploadCallback, RhPdfDocumentCleanCacheTask.Callback,
        RhPdfDocumentReplaceTask.DocumentFileUpdateCallback, OnPageChangeListener, OnPageWidgetSelectedListener,
        OnTapListener, OnLoadCompleteListener, OnPageErrorListener, OnPageClickedByStylus, OnLongPressListener,
        OnDrawListener, PageConfigurationMenu.OnPageConfigurationChangedCallback, OnSearchQueryUpdateListener {

    private OptionsMenu mOptionsMenu;
    private TextAnnotationToolsView textAnnotationToolsView;
    private ImageAnnotationToolsView imageAnnotationToolsView;
    private PenConfigurationView penConfigurationView;
    private DigitalSignSetupView digitalSignSetupView;
    private DigitalSignatureInfoView digitalSignatureInfoView;
    private PDFSettings mDocumentSettings;
    private RhPDFViewerProperties viewerProperties;
    private PreferencesView preferencesView;
    private CustomTabNavigation customTabNavigation;

    private PDFReader mDocView;
    private RhPDFPageContext mPageContext;
    private RhPDFPageViewType mPageViewType;
    protected com.evtania.app.support.Params mDocumentParams;
    private RhPDFPageViewTypeChanged mViewTypeListener;
    private String mCurrentFilePath;

    private OutlinesView outlinesView;
    private int mFileLoadCount = 0;
    private ReloadType mFileReloadType = ReloadType.FORCE;
    private CoordinatorLayout mRootView;
    private FrameLayout mProductInfo;
    private AppCompatTextView mProductName;
    private AppCompatTextView mProductVersion;
    private Attachment mAttachmentInView;

    private boolean mPageReadyMarked = false;
    private boolean mCheckingRawPageWidgetAsync = false;
    private Activity mActivity;


    @Override
    public List<Attachment> getAttachments() {
        // Returns a new empty list when no params are set.
        return null != mDocumentParams ? mDocumentParams.getAttachments() : new ArrayList<>();
    }

    @Override
    public void openAttachmentDocument(Attachment attachment) {
        // The original params and file are saved only on the first attachment, so opening one
        // attachment from another still returns to the main document.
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
        // A download URL takes precedence over a local path; if neither is valid, the source type
        // keeps its previous value.
        if (StringUtils.valid(attachment.getDownloadUrl())) {
            mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.REMOTE);
        } else if (StringUtils.valid(attachment.getFilePath())) {
            mDocumentParams.setSourceType(com.evtania.app.support.Params.SourceType.LOCAL);
        }
        // The previous document's path is cleared because the attachment's location now lives in
        // the params set above.
        mCurrentFilePath = null;
        // Counts every attachment load; the reload type is set before close and open so the reopen
        // sees ATTACHMENT.
        mFileLoadCount++;
        mFileReloadType = ReloadType.ATTACHMENT;
        closeDocument();
        openDocument();
    }

    @Override
    public boolean isAttachmentInView() {
        return null != mAttachmentInView;
    }

    @Override
    public void closeAttachment() {
        // Restores the saved document only when an attachment is open; otherwise the current
        // document is just closed and reopened.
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

    @Override
    public void setPageViewType(RhPDFPageViewType viewType) {
        // The equality check runs before a null argument is mapped to VIEW, so passing null while
        // already in VIEW still re-runs the full VIEW setup.
        if (mPageViewType == viewType) {
            return;
        }

        final RuntimeSessionId runtimeSessionId = new RuntimeSessionId(this.getClass());
        if (viewType == null) {
            viewType = RhPDFPageViewType.VIEW;
        }

        // Editing modes are entered only after the page has been marked ready, while VIEW is
        // always allowed; any other request before that is dropped with no change and no callback.
        if (mPageReadyMarked || RhPDFPageViewType.VIEW == viewType) {
            // A read-only document rejects every mode except VIEW, READ_ONLY included, before any
            // panel or state is touched.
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
            // The new type is stored before the switch so the title, sign-server dialog, page
            // context and listener steps below all see it.
            mPageViewType = viewType;

            switch (viewType) {
                case STAMPING:
                    digitalSignSetupView.show();
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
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
                        // && binds tighter than ||, so the pen panel stays hidden when either the
                        // custom tab is visible with the hide-on-custom-menu setting on, or the UI
                        // specification hides it.
                        if (customTabNavigation.isVisible() && mDocumentSettings.isHidePenConfigOnCustomMenuEnabled()
                                || hideInitPenUI) {
                            penConfigurationView.hide();
                        } else {
                            penConfigurationView.show();
                        }
                    }

                    // The stylus layer is configured and shown only when it is not already
                    // visible, so re-entering this mode keeps the current stylus state.
                    if (!mDocView.isStylusViewVisible()) {
                        mDocView.configStylusView(mDocumentSettings);
                        mDocView.toggleStylusView(true);

                        if (hideInitPenUI) {
                            // re-apply a slightly larger zoom after a short delay
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The zoom is read when the runnable runs, not when it is
                                    // posted; for example, 1.5 becomes 1.55.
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
                // Only the read modes unlock rotation; every editing branch above locks it.
                case VIEW:
                case READ_ONLY:
                    ScreenUtils.unlockRotation(mActivity);
                    if (null != penConfigurationView) {
                        penConfigurationView.hide();
                    }
                    textAnnotationToolsView.hide();
                    imageAnnotationToolsView.hide();
                    digitalSignSetupView.hide();
                    // VIEW can be entered before the page is ready, and the stylus and text
                    // selection are touched only once it is.
                    if (mPageReadyMarked) {
                        mDocView.toggleStylusView(false);
                        mDocView.setTextSelectionEnabled(false);
                    }
                    break;
                default:
                    break;
            }

            if (RhPDFPageViewType.VIEW.equals(mPageViewType)) {
                showHomeAsUp(true);
                if (null != mDocView) {
                    mDocView.removeAllEntities();
                }
                // Returning to VIEW clears the reload type, so a later reload carries no leftover
                // ATTACHMENT or CONFIGURATION_CHANGED marker.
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

            if (RhPDFPageViewType.STAMPING.equals(mPageViewType)) {
                showSignServerDialog();
            } else {
                hideSignServerDialog();
            }

            // The page context receives the new type together with the current page and the
            // auto-fit-on-sign setting.
            if (null != mPageContext && null != mDocView) {
                mPageContext.setPageViewType(runtimeSessionId, mPageViewType, mDocView.getCurrentPage(), mDocumentSettings.isAutoFitPageOnSign());
            }

            rebuildCustomNavigationTab(false);
            checkMemoryForCache();

            // The listener is notified last, after every panel, the title and the page context
            // reflect the new type.
            if (null != mViewTypeListener) {
                mViewTypeListener.onPDFPageViewTypeChanged(mPageViewType);
            }
        }
    }
    /**
     * Shows the evaluation text unless the provision is fulfilled, is not of type EVALUATE, and
     * has a non-empty corporation name.
     */
    private void loadProductLicense() {
        final TextView productLicense = mProductInfo.findViewById(R.id.product_licensed);
        final String evalText = mActivity.getString(R.string.mosdk_app_eva_toast);
        final Provision provision = Provision.getInstance();
        String licenseText = evalText;
        if (provision.isFulfilled()) {
            // The license type is compared by its enum name, and a null type falls through to the
            // licensed branch.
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
     * The panel is made visible first so the fade from its current alpha up to 1 can be seen.
     */
    private void showProductInfo() {
        loadProductLicense();
        visibilityShow(mProductInfo);
        mProductInfo.animate().alpha(1.0F).setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The labels are set as the fade starts, so they match the current file
                        // type each time the panel is shown.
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
     * The panel becomes GONE only when the fade ends, so it still counts as visible while fading
     * out.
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
     * This is also true during the fade-out, so a back press in that window starts another hide.
     */
    private boolean isProductInfoVisible() {
        return mProductInfo.getVisibility() == View.VISIBLE;
    }


    /**
     * Handles a back or cancel request and returns true when it was consumed; it clears the reload
     * type first.
     */
    private boolean safeReturnPageViewMode(boolean cancel) {
        mFileReloadType = null;
        if (null != mPageContext) {
            final RhPDFPageViewType viewType = mPageContext.getPageViewType();
            // With no page view, only overlays are dismissed, one per call.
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
                    // The prompt's handler decides whether to save; the mode returns to VIEW right
                    // away, regardless of the user's choice.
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
                    // The flag blocks a second async check while one is running, but the request
                    // still counts as consumed.
                    if (!mCheckingRawPageWidgetAsync) {
                        mCheckingRawPageWidgetAsync = true;
                        showContentProgressView();
                        // The stylus is hidden before the check, so further strokes are not added
                        // while it runs.
                        mDocView.toggleStylusView(false);
                        mDocView.getRawPageWidgetAsync(new ValueCallback<Boolean>() {
                            @Override
                            public void callback(Boolean rawPageWidget) {
                                mCheckingRawPageWidgetAsync = false;
                                hideContentProgressView();

                                if (rawPageWidget) {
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
                                    // If the page holds no drawn data, saving is cancelled with
                                    // the no-data message instead of prompting.
                                    cancelSaveInkSignature(mActivity.getString(R.string.mosdk_annotation_no_data));
                                }
                            }
                        });
                    }
                    return true;
                case TEXT:
                    setPageViewType(RhPDFPageViewType.VIEW);
                    return true;
                default:
                    break;
            }
        }

        // Overlays are dismissed in a fixed priority: preferences, outlines, options menu, product
        // info, then signature info.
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
     * Does nothing without a root view, and then leaves the product-info fields unset.
     */
    private void createProductInfoView() {
        if (null == mRootView) {
            return;
        }

        final ImageView corpLogo = mRootView.findViewById(R.id.corp_logo);
        mProductInfo = mRootView.findViewById(R.id.mosdk_product_info);
        mProductName = mRootView.findViewById(R.id.product_label);
        mProductVersion = mRootView.findViewById(R.id.product_version);
        // A touch anywhere on the outer panel stops any running animation and starts the fade-out.
        mProductInfo.setOnTouchListener(new ViewDisallowTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.clearAnimation();
                hideProductInfo();
                return super.onTouch(v, event);
            }
        });

        final View inner = mProductInfo.findViewById(R.id.mosdk_product_info_inner);
        // The inner panel gets a plain listener with no hide step, so the dismiss is bound only to
        // the outer view.
        inner.setOnTouchListener(new ViewDisallowTouchListener());

        loadProductLicense();

        // The background, logo, text and divider colors are picked from the night-mode setting
        // once, when the view is created.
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
        // Starts hidden and fully transparent so that showProductInfo fades in from 0.
        visibilityGone(mProductInfo);
        mProductInfo.setAlpha(0F);
    }
}
