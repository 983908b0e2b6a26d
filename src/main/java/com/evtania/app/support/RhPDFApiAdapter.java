/*
 * Turns the public PDF API into messages for a viewer that runs in its own activity or in a
 * detached reader. Each command is packed into a Bundle and posted through mEvtMessagePoster to
 * the PDF context. Results come back in two ways. Property changes on the RhPDFViewerProperties
 * instance for this API's event prefix are re-posted to the main thread and turned into listener
 * callbacks. Internal messages go through handleInternalMessage to lifecycle and listener
 * callbacks. Opening a document goes through launchPDFActivity, which fills the fields the getters
 * read, builds the launch intent, and may log in to a sign server before dispatching it.
 */
package com.evtania.app.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import androidx.appcompat.app.AlertDialog;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.view.compat.AppCompatAlertDialog;
import com.evtania.app.database.helper.OEMThemeDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.exceptions.PdfCancelSaveInkSignature;
import com.evtania.app.pdf.params.PDFDigitalSignature;
import com.evtania.app.pdf.params.PDFDocumentInterceptor;
import com.evtania.app.pdf.params.PDFDocumentSaveIgnoredEvent;
import com.evtania.app.pdf.params.PDFPageOrientation;
import com.evtania.app.pdf.params.PDFParameters;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.PDFStampAddResult;
import com.evtania.app.pdf.params.PDFStampData;
import com.evtania.app.pdf.params.PDFStampItem;
import com.evtania.app.pdf.params.PDFViewContext;
import com.evtania.app.pdf.params.PDFViewMode;
import com.evtania.app.pdf.params.RhPDFViewDirection;
import com.evtania.app.pdf.params.V8Stamp;
import com.evtania.app.pdf.params.assistive.PersistableAssistiveTouchMenu;
import com.evtania.app.pdf.params.assistive.event.PDFAssistiveTouchMenuItemClickedEvent;
import com.evtania.app.pdf.params.assistive.event.PDFAssistiveTouchMenuItemSwitchedEvent;
import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.params.navigation.CustomNavigationTabCreator;
import com.evtania.app.pdf.params.navigation.CustomToolbarNavigation;
import com.evtania.app.pdf.params.navigation.DefaultNavigationTabCreator;
import com.evtania.app.pdf.params.navigation.PersistableCustomNavigationTab;
import com.evtania.app.pdf.viewer.RhPDFEvents;
import com.evtania.app.pdf.viewer.RhPDFViewerActivity;
import com.evtania.app.pdf.viewer.RhPDFViewerProperties;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.signserver.NtkoSignServerAuthCallback;
import com.evtania.app.signserver.NtkoSignServerHelper;
import com.evtania.app.signserver.NtkoSignServerLoginCallback;
import com.evtania.app.signserver.NtkoSignServerLoginDialogHandler;
import com.evtania.app.support.appcompat.Credentials;
import com.evtania.app.support.appcompat.InternalLaunchPDFActivityHandler;
import com.evtania.app.support.appcompat.NtkoSignServerCredentials;
import com.evtania.app.support.appcompat.RhDocumentApi;
import com.evtania.app.support.appcompat.RhPDFApi;
import com.evtania.app.support.callback.LifecycleListener;
import com.evtania.app.support.callback.PDFAssistiveTouchMenuEventListener;
import com.evtania.app.support.callback.PDFCustomNavigationEventListener;
import com.evtania.app.support.v8.V8Deprecated;
import com.evtania.app.support.v8.V8DeprecatedApis;
import com.evtania.app.utils.MD5Utils;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.vm.OEMTheme;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message plumbing is inherited from RhSDKAdapter: mEvtMessagePoster, getContext, documentApi,
 * the notify methods and run. The class is also its own view context, since both getters at the
 * end return this. It serves as the sign-server auth callback and as the listener that receives
 * viewer property changes.
 */
class RhPDFApiAdapter extends RhSDKAdapter
        implements RhPDFApi,
        PDFViewContext,
        NtkoSignServerAuthCallback,
        PropertyChangeListener {

    /**
     * These three fields are written only by launchPDFActivity, so they stay null until a document
     * is first opened. The getters below return null before that. mPDFParams is also rewritten
     * after a successful sign-server login.
     */
    private Params mPDFParams;
    private PDFSettings mPDFSettings;
    private CustomFields mPDFCustomFields;

    /**
     * Looked up by the document API's current event prefix, so it holds the state the viewer
     * publishes for this API's documents. getPageViewDirection, getPenType and hasHandWrittenData
     * read it synchronously.
     */
    private RhPDFViewerProperties mViewerProperties;
    /**
     * Created on each launch and kept so that a sign-server login that succeeds later can take
     * back the pending intent and dispatch it.
     */
    private InternalLaunchPDFActivityHandler launchHandler;
    /**
     * Replaced on every launch and passed to all custom navigation callbacks. On the close event,
     * the creator it holds is cleared.
     */
    private PersistableCustomNavigationTab mNavigationTab;
    private PDFViewContext.ErrorCallback mErrorCallback;
    private DigitalSignatureRetrieveCallback mDigitalSignatureRetrieveCallback;
    private StampsInfoRetrieveCallback mStampsInfoRetrieveCallback;
    private PDFViewContext.PDFPageEventListener mPageEventListener;
    private PDFAssistiveTouchMenuEventListener mAssistiveMenuEventListener;
    private PDFCustomNavigationEventListener mCustomNavTabEventListener;
    private PDFDocumentInterceptor mPDFDocumentInterceptor;
    /**
     * Created lazily on the first menu-create request and then reused, so later create requests
     * and item-click callbacks get the same menu object.
     */
    private PersistableAssistiveTouchMenu mAssistiveTouchMenu;
    private PDFContentModeEventListener mContentModeEventListener;

    /**
     * Registering here means every viewer property change under this prefix reaches propertyChange
     * from the moment the adapter exists, even before a document is opened.
     */
    RhPDFApiAdapter(Activity context, RhDocumentApi documentApi) {
        super(context, documentApi);
        mViewerProperties = RhPDFViewerProperties.getInstance(documentApi.getCurrentEventPrefix());
        mViewerProperties.setPropertyChangeListener(this);
    }

    /**
     * Like the other lifecycle forwards below, this posts an empty Bundle rather than null and
     * drops the event when no activity is attached.
     */
    @Override
    public void onBackPressed() {
        Bundle data = new Bundle();
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptOnBackPressed", data);
        }
    }

    @Override
    public void onPause() {
        Bundle data = new Bundle();
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptOnPause", data);
        }
    }

    @Override
    public void onResume() {
        Bundle data = new Bundle();
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptOnResume", data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Bundle data = new Bundle();
        // The receiving side reads the new configuration under the key "Configuration".
        data.putParcelable("Configuration", newConfig);
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptOnConfigurationChanged", data);
        }
    }

    @Override
    public void invalidateLayout() {
        Bundle data = new Bundle();
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptOnInvalidateLayout", data);
        }
    }

    @Override
    public boolean accept(String contextName, String eventName) {
        // Only the event name decides acceptance, and the context name is ignored.
        return RhPDFEvents.PDF_ACCEPTED_EVENTS.contains(eventName);
    }

    @Override
    public void clearUserSignatures() {
        // Unlike the lifecycle forwards, this sends null extras, so the receiving side must cope
        // with a missing Bundle.
        Activity context = getContext();
        if (null != context) {
            mEvtMessagePoster.sendPDFContextMessage(context
                    , "InternalEvent.OptClearHandSignatures", null);
        }
    }

    @Override
    public void close() {
        // Delegates with force set to false, so the viewer gets IgnoreDocumentChanges=false and
        // can take pending changes into account.
        this.closePDFViewer(false);
    }

    @Override
    public void closePDFViewer(boolean force) {
        // The force flag is passed on as IgnoreDocumentChanges. Nothing is sent when there is no
        // context.
        if (null != getContext()) {
            Bundle data = new Bundle();
            data.putBoolean("IgnoreDocumentChanges", force);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.CloseViewer", data);
        }
    }

    @Override
    public InternalMessagePoster createMessagePoster(){
        return this.documentApi.createMessagePoster();
    }

    @Override
    public String getFileName() {
        // Both getters return null until launchPDFActivity has stored params.
        return null != getParams() ? getParams().getDocumentTitle() : null;
    }

    @Override
    public String getFilePath() {
        return null != getParams() ? getParams().getDocumentLocalAddress() : null;
    }

    @Override
    public String getFilePathOrUrl() {
        // Resolution order: a valid local path first, then the remote address if URLUtil accepts
        // it as a URL, and otherwise the local path again, which may be null or empty. For
        // example, with a null local path and a valid remote URL, the remote URL is returned. With
        // a null local path and no valid remote address, the result is null.
        String path = getFilePath();
        if (StringUtils.validString(path)) {
            return path;
        } else if (null != mPDFParams && URLUtil.isValidUrl(mPDFParams.getDocumentRemoteAddress())) {
            return mPDFParams.getDocumentRemoteAddress();
        }
        return path;
    }

    @Override
    public <P extends Params> P getParams() {
        // Unchecked cast. A type argument that does not match the stored object fails with
        // ClassCastException where the caller uses the result, not here.
        return (P) mPDFParams;
    }

    @Override
    public Params getPdfParams() {
        return mPDFParams;
    }

    @Override
    public PDFSettings getPdfSettings() {
        return mPDFSettings;
    }

    @Override
    public <D extends PDFSettings> D getSettings() {
        // Unchecked cast with the same rule as getParams. getPdfSettings returns the same object
        // without a type parameter.
        return (D) mPDFSettings;
    }

    @Override
    public <F extends CustomFields> F getCustomFields() {
        return (F) mPDFCustomFields;
    }

    @Override
    public void openLocalPDFDocument(String docTitle, String docPath, CustomFields customFields, String uploadUrl) {
        // This overload and the three-argument server overloads build settings from Color.BLUE and
        // 5. The two-argument local overload uses a default-constructed PDFSettings instead.
        PDFSettings settings = new PDFSettings(Color.BLUE, 5);
        openLocalPDFDocument(docTitle, docPath, settings, customFields, uploadUrl);
    }

    @Override
    public void openLocalPDFDocument(String docTitle, String docPath, PDFSettings settings) {
        // No upload address and empty custom fields.
        openLocalPDFDocument(docTitle, docPath, settings, CustomFields.empty(), (String) null);
    }

    @Override
    public void openLocalPDFDocument(String docTitle, String docPath) {
        openLocalPDFDocument(docTitle, docPath, new PDFSettings()
                , CustomFields.empty(), (String) null);
    }

    @Override
    public void openLocalPDFDocument(String docTitle, String docPath, String uploadUrl, PDFSettings pdfSettings, CustomFields customFields) {
        // Only reorders the arguments to match the canonical five-argument form below.
        openLocalPDFDocument(docTitle, docPath, pdfSettings, customFields, uploadUrl);
    }


    @Override
    public void openLocalPDFDocument(String docTitle, String docPath, PDFSettings pdfSettings, CustomFields customFields, String uploadUrl) {
        // Canonical local open by plain upload URL. It builds fresh LOCAL PDF params, so any
        // earlier params object is not reused.
        Params params = new Params(Params.SourceType.LOCAL);
        params.setRawFileType(Params.RawFileType.PDF);
        params.setDocumentLocalAddress(docPath);
        params.setDocumentUploadAddress(uploadUrl);
        params.setDocumentTitle(docTitle);
        launchPDFActivity(params, pdfSettings, customFields);
    }

    @Override
    public void openLocalPDFDocument(String docTitle, String docPath, PDFSettings pdfSettings, CustomFields customFields, FTPUploadingConfig config) {
        Params params = new Params(Params.SourceType.LOCAL);
        params.setRawFileType(Params.RawFileType.PDF);
        params.setDocumentLocalAddress(docPath);
        // The upload address is cleared, so only the FTP config carries upload details for this
        // document.
        params.setDocumentUploadAddress(null);
        params.setDocumentTitle(docTitle);
        params.setFtpUploadingConfig(config);
        launchPDFActivity(params, pdfSettings, customFields);
    }

    @Override
    public void openLocalPDFDocument(Params params, PDFSettings settings, CustomFields customFields) {
        // Caller-built params pass through unchanged, and the source type is not forced to LOCAL.
        // The server overloads do force REMOTE.
        launchPDFActivity(params, settings, customFields);
    }

    @Override
    public void openLocalPDFDocument(Params params, PDFSettings settings) {
        // Passes null custom fields. launchPDFActivity stores and bundles them as null rather than
        // as an empty set.
        launchPDFActivity(params, settings, null);
    }

    @Override
    public void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, CustomFields customFields) {
        PDFSettings settings = new PDFSettings(Color.BLUE, 5);
        openServerPDFDocument(docTitle, docRemoteAddr, docUploadAddr, settings, customFields);
    }

    @Override
    public void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr) {
        openServerPDFDocument(docTitle, docRemoteAddr, docUploadAddr
                , new PDFSettings(Color.BLUE, 5), CustomFields.empty());
    }

    @Override
    public void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, PDFSettings settings) {
        openServerPDFDocument(docTitle, docRemoteAddr, docUploadAddr, settings, CustomFields.empty());
    }

    @Override
    public void openServerPDFDocument(Params params, PDFSettings settings, CustomFields customFields) {
        // Mutates the caller's params object. Its source type and file type are overwritten before
        // launching.
        params.setSourceType(Params.SourceType.REMOTE);
        params.setRawFileType(Params.RawFileType.PDF);
        launchPDFActivity(params, settings, customFields);
    }

    @Override
    public void openServerPDFDocument(Params params, PDFSettings settings) {
        // Fills in empty custom fields and forwards to the three-argument params form.
        openServerPDFDocument(params, settings, CustomFields.empty());
    }


    @Override
    public void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, PDFSettings settings, CustomFields customFields) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setRawFileType(Params.RawFileType.PDF);
        params.setDocumentRemoteAddress(docRemoteAddr);
        params.setDocumentUploadAddress(docUploadAddr);
        params.setDocumentTitle(docTitle);
        launchPDFActivity(params, settings, customFields);
    }

    @Override
    public void openServerPDFDocument(String docTitle, String docRemoteAddr, FTPUploadingConfig config, PDFSettings settings, CustomFields customFields) {
        Params params = new Params(Params.SourceType.REMOTE);
        params.setRawFileType(Params.RawFileType.PDF);
        params.setDocumentRemoteAddress(docRemoteAddr);
        params.setDocumentUploadAddress(null);
        params.setFtpUploadingConfig(config);
        params.setDocumentTitle(docTitle);
        launchPDFActivity(params, settings, customFields);
    }

    @Override
    public void postContextEvent(String eventName, Bundle args) {
        // Null or empty event names are dropped along with calls made before a context exists. The
        // args Bundle is forwarded as given, even when null.
        if (!TextUtils.isEmpty(eventName) && null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , eventName, args);
        }
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {

        // A null event is ignored. For any other event, the fields are read inside the Runnable
        // from the captured final event.
        if (null == evt) {
            return;
        }

        // Property changes may be fired from any thread. Posting to the main looper makes every
        // listener callback below run on the UI thread, after the current main-thread work.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                String name = evt.getPropertyName();
                Object oldValue = evt.getOldValue();
                Object newValue = evt.getNewValue();
                // The order of checks matters. A PdfCancelSaveInkSignature becomes onSaveIgnored
                // with code 0, its message and the current file path. An OutOfMemoryError becomes
                // onOutOfMemory. Any other Throwable goes to onErrorRaised. A value that is not a
                // Throwable, or a missing callback, produces nothing.
                if (StringUtils.equals("lastError", name)) {
                    if (null != mErrorCallback && newValue instanceof Throwable) {
                        if (newValue instanceof PdfCancelSaveInkSignature) {
                            PdfCancelSaveInkSignature cancellation = (PdfCancelSaveInkSignature) newValue;
                            String cause = cancellation.getMessage();
                            mErrorCallback.onSaveIgnored(new PDFDocumentSaveIgnoredEvent(0, cause
                                    , getFilePath()));
                        } else if (newValue instanceof OutOfMemoryError) {

                            mErrorCallback.onOutOfMemory();
                        } else {

                            mErrorCallback.onErrorRaised((Throwable) newValue);
                        }
                    }
                } else if (StringUtils.equals("pageIndex", name)) {
                    if (null != mPageEventListener && newValue instanceof Integer) {
                        // The viewer publishes a zero-based index, and the listener receives a
                        // one-based page. For example, index 0 in a 12-page document is reported
                        // as page 1 of 12.
                        mPageEventListener.onPageChanged(((Integer) newValue) + 1, mViewerProperties.getPageCount());
                    }
                } else if (StringUtils.equals("viewDirection", name)) {
                    // Both values must be directions. A change from null, such as the first value
                    // set, produces no callback.
                    if (null != mPageEventListener && oldValue instanceof RhPDFViewDirection && newValue instanceof RhPDFViewDirection) {
                        mPageEventListener.onViewDirectionChanged((RhPDFViewDirection) oldValue, (RhPDFViewDirection) newValue);
                    }
                } else if (StringUtils.equals("handWrittenDataApplied", name)) {
                    if (null != mPageEventListener && newValue instanceof Boolean) {
                        mPageEventListener.onHandWrittenDataApplied((Boolean) newValue);
                    }
                } else if (StringUtils.equals("penType", name)) {
                    // As with view direction, both old and new pen types must be present for
                    // onPenTypeChanged to fire.
                    if (null != mPageEventListener && oldValue instanceof PenType && newValue instanceof PenType) {
                        mPageEventListener.onPenTypeChanged((PenType) oldValue, (PenType) newValue);
                    }
                } else if (StringUtils.equals("stamps", name)) {
                    if (null != mStampsInfoRetrieveCallback && newValue instanceof List) {
                        // Stamps are grouped by the page their data reports. Within a page, the
                        // SparseArray keys are 0, 1, 2 in list order. For example, stamps on pages
                        // 2, 2 and 5 become {2: {0: a, 1: b}, 5: {0: c}}. Entries that are not
                        // V8Stamp are skipped, and an empty list still delivers an empty map.
                        Map<Integer, SparseArray<PDFStampItem>> stamps = new HashMap<>();
                        for (Object v : (List) newValue) {
                            if (v instanceof V8Stamp) {
                                V8Stamp v8Stamp = (V8Stamp) v;
                                PDFStampData source = v8Stamp.getData();
                                int page = source.getPage();
                                SparseArray<PDFStampItem> pageStamps = stamps.get(page);
                                if (null == pageStamps) {
                                    pageStamps = new SparseArray<>();
                                    stamps.put(page, pageStamps);
                                }
                                PDFStampItem stampItem = new PDFStampItem();
                                stampItem.setData(source);
                                stampItem.setPage(page);
                                // The stamp's image id becomes the item's serial number.
                                stampItem.setSerialNumber(v8Stamp.getImageId());
                                pageStamps.put(pageStamps.size(), stampItem);
                            }
                        }
                        mStampsInfoRetrieveCallback.onStampListRetrieved(stamps);
                    }
                } else if (StringUtils.equals("digitalSignatures", name)) {
                    if (null != mDigitalSignatureRetrieveCallback && newValue instanceof List) {
                        // Same grouping as for stamps, keyed by each signature's page index, with
                        // per-page keys 0, 1, 2 in list order.
                        Map<Integer, SparseArray<PDFDigitalSignature>> signatures = new HashMap<>();
                        for (Object v : (List) newValue) {
                            if (v instanceof PDFDigitalSignature) {
                                PDFDigitalSignature signature = (PDFDigitalSignature) v;
                                int page = signature.getPageIndex();
                                SparseArray<PDFDigitalSignature> pageSignatures = signatures.get(page);
                                if (null == pageSignatures) {
                                    pageSignatures = new SparseArray<>();
                                    signatures.put(page, pageSignatures);
                                }
                                pageSignatures.put(pageSignatures.size(), signature);
                            }
                        }
                        mDigitalSignatureRetrieveCallback.onDigitalSignaturesRetrieved(signatures);
                    }
                }
            }
        });

    }

    @Override
    public void retrieveStamps() {
        if (null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptRetrieveStamps", null);
        }
    }

    @Override
    public void setStampsInfoRetrieveCallback(StampsInfoRetrieveCallback callback) {
        mStampsInfoRetrieveCallback = callback;
    }

    @Override
    public void retrieveDigitalSignatures() {
        if (null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptRetrieveDigitalSignatures", null);
        }
    }

    @Override
    public <Y extends DigitalSignatureRetrieveCallback> void setDigitalSignatureRetrieveCallback(Y callback) {
        mDigitalSignatureRetrieveCallback = callback;
    }

    @Override
    public void save() {
        if (null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSaveDoc", null);
        }
    }

    @Override
    public void saveAs(String newPath, String newName) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // The new name and path travel under separate keys. Both are sent even when null.
            data.putString("OptSaveName", newName);
            data.putString("OptSavePath", newPath);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSaveAsDoc", data);
        }
    }

    @Override
    public void selectNavigationTabByTitle(String title) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // The title is sent as-is. Matching it to a tab happens on the viewer side.
            data.putString("OptNavTabVal", title);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSelectCustomNavTab", data);
        }
    }

    @Override
    public void setContentModeEventListener(PDFContentModeEventListener listener) {
        this.mContentModeEventListener = listener;
    }

    @Override
    public void setCustomNavigationEventListener(PDFCustomNavigationEventListener listener) {
        // This setter and setPDFCustomNavigationTabEventListener write the same field, so
        // whichever is called last wins.
        mCustomNavTabEventListener = listener;
    }

    @Override
    public void setErrorCallback(ErrorCallback callback) {
        mErrorCallback = callback;
    }

    @Override
    public <L extends PDFAssistiveTouchMenuEventListener> RhDocumentApi setPDFAssistiveTouchMenuEventListener(L listener) {
        mAssistiveMenuEventListener = listener;
        // Returns the owning document API so the setter can be chained.
        return getDocumentApi();
    }

    @Override
    public <L extends PDFCustomNavigationEventListener> RhDocumentApi setPDFCustomNavigationTabEventListener(L listener) {
        mCustomNavTabEventListener = listener;
        return getDocumentApi();
    }


    @Override
    public <T extends PDFDocumentInterceptor> void setPDFDocumentInterceptor(T interceptor) {
        this.mPDFDocumentInterceptor = interceptor;
    }

    @Override
    public void setPageEventListener(PDFPageEventListener listener) {
        mPageEventListener = listener;
    }

    @Override
    public void setPageViewDirection(PDFPageOrientation pageOrientation) {
        // A null orientation is ignored. Otherwise it is converted to a view direction and sent by
        // the overload below.
        if (null != pageOrientation) {
            setPageViewDirection(pageOrientation.toViewDir());
        }
    }

    @Override
    public void setPageViewDirection(RhPDFViewDirection direction) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // The direction travels as its int value, and the call needs a non-null direction.
            data.putInt("OptViewDirInt", direction.getValue());
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetViewDir", data);
        }
    }

    @Override
    public RhPDFViewDirection getPageViewDirection() {
        // Returns the last direction the viewer published, not a value just requested through
        // setPageViewDirection, which is applied asynchronously.
        return mViewerProperties.getPageViewDirection();
    }

    @Override
    public PenType getPenType() {
        return mViewerProperties.getPenType();
    }

    @Override
    public void setPenType(PenType penType) {
        if (null != getContext()) {
            // A null pen type falls back to HARD_TRIMMED. The type is sent as its enum ordinal, so
            // reordering the PenType constants changes the value sent.
            if (null == penType) {
                penType = PenType.HARD_TRIMMED;
            }
            Bundle data = new Bundle();
            data.putInt("OptViewDirInt", penType.ordinal());
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetPenType", data);
        }
    }

    @Override
    public void setPenColor(int penColor) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            data.putInt("OptPenColorVal", penColor);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetPenColor", data);
        }
    }

    @Override
    public void setPenWidth(int penWidth) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            data.putInt("OptPenWidthVal", penWidth);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetPenWidth", data);
        }
    }

    @Override
    public void setViewMode(PDFViewMode viewMode) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // The mode travels as its int value. The annotation helpers below reuse this same
            // event with a fixed mode.
            data.putInt("OptViewTypeInt", viewMode.getValue());
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetViewType", data);
        }
    }

    @Override
    public void openTextAnnotationView(String initialText) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // Switches to TEXT_ANNOTATE and passes the initial text in the same message.
            data.putInt("OptViewTypeInt", PDFViewMode.TEXT_ANNOTATE.getValue());
            data.putString("OptTextAnnotation", initialText);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetViewType", data);
        }
    }

    @Override
    public void openImageAnnotationView() {
        if (null != getContext()) {
            Bundle data = new Bundle();
            data.putInt("OptViewTypeInt", PDFViewMode.IMAGE_ANNOTATE.getValue());
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptSetViewType", data);
        }
    }

    @Override
    public void showPenColorSettingsView() {
        // The message is posted 200 ms later on the main looper. The context is checked when the
        // Runnable runs, so a viewer closed in between receives nothing.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getContext()) {
                    mEvtMessagePoster.sendPDFContextMessage(getContext()
                            , "InternalEvent.OptShowPenColorChooser", null);
                }
            }
        }, 200);

    }

    @Override
    public void showPenWidthSettingsView() {
        // Same 200 ms deferral and late context check as the pen color chooser.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null != getContext()) {
                    mEvtMessagePoster.sendPDFContextMessage(getContext()
                            , "InternalEvent.OptShowPenWidthChooser", null);
                }
            }
        }, 200);
    }

    @Override
    public boolean hasHandWrittenData() {
        // Reads the flag the viewer last published through the "handWrittenDataApplied" property.
        return this.mViewerProperties.isHandWrittenDataApplied();
    }

    @Override
    public void showPresetSignaturesView() {
        // Opening preset signatures is just a switch to SIGN mode through setViewMode.
        setViewMode(PDFViewMode.SIGN);
    }

    @Override
    public void showSearchView() {
        if (null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptShowSearchView", null);
        }
    }

    @Override
    public void showThumbnailsView() {
        if (null != getContext()) {
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptShowThumbnailsView", null);
        }
    }

    @Override
    public boolean isNightModeEnabled() {
        if (null != getContext()) {
            // Read from the private "MOSDKUIConfigs" preferences, with a default of false. Without
            // a context the result is also false.
            SharedPreferences sharedPreferences = getContext().getSharedPreferences("MOSDKUIConfigs", Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean("MOSDKUIConfigs.NightMode", false);
        }
        return false;
    }

    @Override
    public void upload(String uploadUrl, String docPath) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // Sends both the URL and the path of the file to upload. The one-argument form below
            // omits the path key altogether.
            data.putString("OptUploadURL", uploadUrl);
            data.putString("OptUploadPath", docPath);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptUploadDoc", data);
        }
    }

    @Override
    public void upload(String uploadUrl) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            data.putString("OptUploadURL", uploadUrl);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.OptUploadDoc", data);
        }
    }

    @Override
    public void openAttachment(String attachmentName) {
        if (null != getContext()) {
            Bundle data = new Bundle();
            // The attachment is named by its attachment name, and the viewer resolves it.
            data.putString("OptAttachmentName", attachmentName);
            mEvtMessagePoster.sendPDFContextMessage(getContext()
                    , "InternalEvent.ViewAttachment", data);
        }
    }

    @Override
    protected boolean contextAccepted(String eventName, String contextName) {
        // Only messages whose context is "InternalEvent.PDF" are handled by this adapter, whatever
        // their event name.
        return "InternalEvent.PDF".equals(contextName);
    }

    @Override
    protected void handleInternalMessage(String eventPrefix, String eventName, Bundle extras) {
        // Common extras are read once. When extras are missing, the file name and cause are null
        // and both flags are false. The cause is read as a Serializable cast to Throwable.
        boolean hasExtras = null != extras;
        String fileName = hasExtras ? extras.getString("DocumentFile") : null;
        boolean contentChanged = hasExtras && extras.getBoolean("ContentModified");
        boolean encrypted = hasExtras && extras.getBoolean("DocumentEncrypted");
        Throwable cause = hasExtras ? (Throwable) extras.getSerializable("Throwable") : null;
        switch (eventName) {
            case "InternalEvent.PDFOpenedEvent":
                // Reported with the PDF document type and raw file type. The cause is null unless
                // the viewer attached one.
                notifyOnDocumentOpened(fileName
                        , Params.DocType.PDF.getType()
                        , Params.RawFileType.PDF, cause);
                break;
            case "InternalEvent.PDFOnOpenEvent":
                notifyOnOpenFile(fileName, encrypted);
                break;
            case "InternalEvent.PDFLicenseCheckEvent":
                checkLicense();
                break;
            case "InternalEvent.PDFClosedEvent":
                notifyOnDocumentClosed(fileName, contentChanged);
                // After notifying listeners, the navigation tab creator is cleared, so a later
                // launch does not carry over the previous document's custom tabs.
                if (null != mNavigationTab) {
                    CustomNavigationTabCreator creator = mNavigationTab.getTabCreator();
                    if (null != creator) {
                        creator.clear();
                    }
                }
                break;
            case "InternalEvent.PDFSavedEvent":
                notifyOnSaveDocument(fileName);
                break;
            case "InternalEvent.PDFSaveFailedEvent":
                notifyOnSaveDocumentFailed(fileName);
                break;
            case "InternalEvent.StampDelete":
                if (null != extras) {
                    // A missing page index arrives as -1.
                    notifyOnDeleteStamp(
                            extras.getInt("InternalEvent.PageIndex", -1),
                            extras.getString("StampKey"),
                            extras.getParcelable("StampData"));
                }
                break;
            case "InternalEvent.StampAdd":
                if (null != extras) {
                    // The add result is read as a parcelable under the "StampKey" key.
                    notifyOnAddStamp(extras.getParcelable("StampKey"));
                }
                break;
            case "InternalEvent.PageViewTypeSet":
                if (null != extras) {
                    // The page view type is looked up by its name. Unknown names yield null and
                    // are ignored. A known name is converted to a content-mode int for the
                    // listener.
                    RhPDFPageViewType pageViewType = RhPDFPageViewType.fromName(extras.getString("PageViewTypeName"));
                    if (pageViewType != null) {
                        int contentMode = pageViewType.toContextValue();
                        if (null != mContentModeEventListener) {
                            mContentModeEventListener.onContentModeChanged(contentMode);
                        }
                    }
                }
                break;
            case "InternalEvent.PDFAssistiveMenuCreateRequest":
                if (null != mAssistiveMenuEventListener) {
                    // The menu object is created once and reused. A response is posted only when
                    // the listener returns true, so returning false leaves the viewer without a
                    // custom menu.
                    if (null == mAssistiveTouchMenu) {
                        mAssistiveTouchMenu = new PersistableAssistiveTouchMenu(this);
                    }
                    boolean processed = mAssistiveMenuEventListener.onCreateAssistiveTouchMenu(mAssistiveTouchMenu);
                    if (processed) {
                        Bundle menuCreateResponse = new Bundle();
                        menuCreateResponse.putParcelable("AssistiveTouchMenu", mAssistiveTouchMenu);
                        mEvtMessagePoster.sendPDFContextMessage(getContext()
                                , "InternalEvent.PDFAssistiveMenuCreateResponse", menuCreateResponse);
                    }
                }
                break;
            case "InternalEvent.PDFAssistiveMenuItemClicked":
                if (hasExtras && null != mAssistiveMenuEventListener) {
                    // The parcelable decides which callback fires: a click event calls
                    // onAssistiveMenuItemClicked, and a switch event also passes its checked
                    // state. Both receive the persistent menu, which is null if no create request
                    // came first.
                    Object menuItemSource = extras.getParcelable("AssistiveMenuSource");
                    if (menuItemSource instanceof PDFAssistiveTouchMenuItemClickedEvent) {
                        PDFAssistiveTouchMenuItemClickedEvent menuItemEvent = (PDFAssistiveTouchMenuItemClickedEvent) menuItemSource;
                        mAssistiveMenuEventListener.onAssistiveMenuItemClicked(mAssistiveTouchMenu
                                , menuItemEvent.getParentMenuId()
                                , menuItemEvent.getMenuId()
                                , menuItemEvent.getTitle());
                    } else if (menuItemSource instanceof PDFAssistiveTouchMenuItemSwitchedEvent) {
                        PDFAssistiveTouchMenuItemSwitchedEvent menuItemEvent = (PDFAssistiveTouchMenuItemSwitchedEvent) menuItemSource;
                        mAssistiveMenuEventListener.onAssistiveMenuItemSwitchClicked(mAssistiveTouchMenu
                                , menuItemEvent.getParentMenuId()
                                , menuItemEvent.getMenuId()
                                , menuItemEvent.getTitle()
                                , menuItemEvent.isChecked());
                    }
                }
                break;
            case "InternalEvent.NavButtonAction":
                if (null != extras) {
                    CustomToolbarNavigation.ActionButton actionButton = extras.getParcelable("NavButton");
                    if (null != actionButton && null != mCustomNavTabEventListener) {
                        // Legacy (v8) listeners are reached by reflection
                        if (mCustomNavTabEventListener instanceof V8DeprecatedApis) {
                            try {
                                Object legacyNavTab = createV8Navigation();
                                invokeCustomNavTabExtListener("onCustomNavigationButtonClicked"
                                        , new Class[]{Class.forName("com.evtania.app.pdf.navigation.CustomNavigationTab"), int.class}
                                        , new Object[]{legacyNavTab, actionButton.getId()});
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        mCustomNavTabEventListener.onNavigationButtonClicked(mNavigationTab, actionButton.getId());
                    }
                }
                break;
            case "InternalEvent.NavButtonOptionAction":
                if (null != extras) {
                    CustomToolbarNavigation.ActionButton actionButton = extras.getParcelable("NavButton");
                    // Both the button and the selected option must be present. The listener
                    // receives the option's id, not the button's.
                    CustomToolbarNavigation.ActionButton.OptionEntry optionEntry = extras.getParcelable("NavButtonOption");
                    if (null != actionButton && null != optionEntry && null != mCustomNavTabEventListener) {
                        if (mCustomNavTabEventListener instanceof V8DeprecatedApis) {
                            try {
                                Object legacyNavTab = createV8Navigation();
                                invokeCustomNavTabExtListener("onCustomNavigationButtonOptionsClicked"
                                        , new Class[]{Class.forName("com.evtania.app.pdf.navigation.CustomNavigationTab"), int.class}
                                        , new Object[]{legacyNavTab, optionEntry.getId()});
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        mCustomNavTabEventListener.onNavigationButtonOptionItemClicked(mNavigationTab, optionEntry.getId());
                    }
                }
                break;
            case "OptSelectedNavTab":
                if (null != extras) {
                    CustomToolbarNavigation.NavigationTab select = extras.getParcelable("InternalEvent.OptSelectedNavTab");
                    CustomToolbarNavigation.NavigationTab unselected = extras.getParcelable("InternalEvent.OptUnselectedNavTab");
                    if (null != select && null != mCustomNavTabEventListener) {
                        // The unselected callback fires only when a different tab lost selection.
                        // Reselecting the same tab id gives only the selected callback.
                        if (null != unselected) {
                            if (unselected.getId() != select.getId()) {
                                mCustomNavTabEventListener.onCustomNavigationTabUnSelected(mNavigationTab, unselected);
                            }
                        }
                        mCustomNavTabEventListener.onCustomNavigationTabSelected(mNavigationTab, select);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Converts the current tab to its legacy form through a static method found by reflection. It
     * returns null when no tab exists or when the class or method cannot be found or invoked.
     */
    private Object createV8Navigation() {
        try {
            if (null != mNavigationTab) {
                Method convertMethod = Class.forName("com.evtania.app.pdf.navigation.V9ApiTransforms").getMethod("createV8TabFrom", CustomToolbarNavigation.class);
                return convertMethod.invoke(null, mNavigationTab);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up a public method with exactly these parameter types on the listener's runtime class
     * and invokes it. It returns the method's result, or null when there is no listener or when
     * lookup or invocation throws.
     */
    private Object invokeCustomNavTabExtListener(String methodName, Class[] domainParaTypes, Object[] args) {
        if (null != mCustomNavTabEventListener) {
            Class<? extends PDFCustomNavigationEventListener> listenerClz = mCustomNavTabEventListener.getClass();

            try {
                Method method = listenerClz.getMethod(methodName, domainParaTypes);
                return method.invoke(mCustomNavTabEventListener, args);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Steps run in order: store params, resolve read-only mode, consult the interceptor, save or
     * clear the stored theme, build the intent and bundle, set up navigation, then either launch
     * or go through sign-server login. Without a context nothing is stored and nothing is
     * launched.
     */
    private void launchPDFActivity(Params params, PDFSettings settings, CustomFields customFields) {

        if (null == getContext()) {
            return;
        }

        // The document id is derived from the title alone, so two documents with the same title
        // get the same id.
        params.setDocumentId(MD5Utils.encodeToString(params.getDocumentTitle()));
        // Stored early so the getters and getFilePathOrUrl see the new document during the rest of
        // the launch.
        mPDFParams = params;

        this.mPDFSettings = settings;
        this.mPDFCustomFields = customFields;

        // A missing view mode defaults to "Normal".
        if (null == params.getViewMode()) {
            params.setViewMode("Normal");
        }

        // Read-only can only be turned on here, never off. Without settings, new settings are
        // read-only exactly when the mode is "ReadOnly". With settings, either flag makes both
        // read-only. For example, readOnly=false with mode "ReadOnly" sets readOnly to true, and
        // readOnly=true with mode "Normal" changes the mode to "ReadOnly".
        if (null == this.mPDFSettings) {
            this.mPDFSettings = new PDFSettings();
            this.mPDFSettings.setReadOnly("ReadOnly".equals(params.getViewMode()));
        } else {
            boolean readonlyModeValue = settings.isReadOnly();
            boolean viewModeValue = "ReadOnly".equals(params.getViewMode());

            if (readonlyModeValue || viewModeValue) {
                this.mPDFSettings.setReadOnly(true);
                params.setViewMode("ReadOnly");
            }
        }

        if (null != mPDFDocumentInterceptor) {
            // The interceptor sees the already resolved settings, mode and user. A non-null result
            // is merged into the settings and replaces the view mode and session user, even with
            // null values.
            PDFParameters returnParams = mPDFDocumentInterceptor.beforeOpenPDF(this.mPDFSettings
                    , params.getSessionUser()
                    , params.getViewMode());
            if (null != returnParams) {
                this.mPDFSettings.merge(returnParams.getSettings());
                params.setViewMode(returnParams.getContentMode());
                params.setSessionUser(returnParams.getUserName());
            }
        }

        // This is the same object stored earlier, and the interceptor changes it in place. The
        // path or URL taken next is kept only for reporting a failed sign-server setup.
        mPDFParams = params;
        String docPathOrUrl = getFilePathOrUrl();
        PDFUISpecification uiSpecification = this.mPDFSettings.getUiSpecification();
        // A theme is saved only when a UI specification is present, names a valid theme, and has
        // theme customization enabled. The table is created if needed and emptied first, so at
        // most the new theme stays stored.
        if (null != uiSpecification
                && StringUtils.validString(uiSpecification.getCustomizedTheme()) && uiSpecification.isCustomizeThemeEnabled()) {
            SQLiteDbHelper sqLiteDbHelper = new SQLiteDbHelper(getContext());
            OEMThemeDbHelper oemThemeDbHelper = sqLiteDbHelper.getOEMThemeDbHelper();
            oemThemeDbHelper.createTableIfNotExists();
            oemThemeDbHelper.deleteAll();

            String fullCustomizedThemeName = uiSpecification.getCustomizedTheme();
            // The name is split at the first dot only. "v2.dark" saves vendor "v2" and theme
            // "dark", and "a.b.c" saves "a" and "b.c". With no dot nothing is saved, but the table
            // has already been emptied, so no theme stays stored.
            int index = fullCustomizedThemeName.indexOf(".");
            if (-1 != index) {
                String oemVendor = fullCustomizedThemeName.substring(0, index);
                String oemThemeName = fullCustomizedThemeName.substring(index + 1);
                OEMTheme theme = new OEMTheme(oemVendor, oemThemeName);
                oemThemeDbHelper.save(theme);
                RhLogger.i("自定义主题保存成功");
            }
        } else {
            // With no usable theme, stored themes are deleted. This branch does not create the
            // table first.
            SQLiteDbHelper sqLiteDbHelper = new SQLiteDbHelper(getContext());
            OEMThemeDbHelper oemThemeDbHelper = sqLiteDbHelper.getOEMThemeDbHelper();
            oemThemeDbHelper.deleteAll();
        }

        // With no detached reader registered for this document API, the viewer starts as a
        // new-task ACTION_VIEW activity. With a reader, a bare intent is built and passed to the
        // reader through the launch handler.
        DocumentsLibrary.DetachedReader reader = DocumentsLibrary.getInstance().getDetachedReader(documentApi);
        Intent intent;
        if (null == reader) {
            intent = new Intent(getContext(), RhPDFViewerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
        } else {
            intent = new Intent();
        }

        Bundle pdfBundle = new Bundle();
        pdfBundle.putParcelable("DocumentParams", mPDFParams);
        pdfBundle.putParcelable("DocumentSettings", this.mPDFSettings);
        pdfBundle.putParcelable("CustomFields", this.mPDFCustomFields);
        // HTTP headers, URL queries and the two interceptor-present flags come from the owning
        // document API. The events prefix ties the viewer's messages back to this API's properties
        // and poster.
        pdfBundle.putParcelable("CustomHeaders", getDocumentApi().getHttpHeaders());
        pdfBundle.putParcelable("CustomQueries", getDocumentApi().getUrlRequestQueries());
        pdfBundle.putBoolean("DocumentDownloadChk", getDocumentApi().getDownloadInterceptor() != null);
        pdfBundle.putBoolean("DocumentUploadChk", getDocumentApi().getUploadInterceptor() != null);
        pdfBundle.putString("events.prefix", documentApi.getCurrentEventPrefix());

        // A fresh tab is created for every launch. Callbacks from the previous document's viewer
        // see this new instance.
        mNavigationTab = new PersistableCustomNavigationTab(this);
        if (null != mCustomNavTabEventListener) {
            // A legacy listener must return a Boolean, otherwise no custom navigation is applied
            boolean applyCustomNavigation = false;
            if (mCustomNavTabEventListener instanceof V8DeprecatedApis) {
                try {
                    Object createRet = invokeCustomNavTabExtListener("onCreateCustomNavigationMenu"
                            , new Class[]{Class.forName("com.evtania.app.pdf.navigation.CustomNavigationTab")}
                            , new Object[]{createV8Navigation()});
                    if (createRet instanceof Boolean) {
                        applyCustomNavigation = (boolean) createRet;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            } else {
                applyCustomNavigation = mCustomNavTabEventListener.onCreateCustomNavigationMenu(mNavigationTab);
            }

            // The tab creator is added to the bundle only when the listener accepted the custom
            // navigation and a creator exists.
            if (applyCustomNavigation) {
                DefaultNavigationTabCreator creator = mNavigationTab.getTabCreator();
                if (null != creator) {
                    pdfBundle.putParcelable("TabCreator", creator);
                }
            }
        }

        // For local files, the MIME type comes from the text after the last dot. For example,
        // "report.pdf" gives "pdf", which MimeTypeMap maps to "application/pdf". A name without a
        // dot is used whole as the extension. Remote documents get no data URI.
        if (Params.SourceType.LOCAL.equals(params.getSourceType())) {
            File localFile = new File(params.getDocumentLocalAddress());
            String extension = localFile.getName().substring(localFile.getName().lastIndexOf(".") + 1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            intent.setDataAndType(Uri.fromFile(localFile), mimeType);
        }

        intent.putExtras(pdfBundle);
        // The handler keeps the intent and reader until message 1 is dispatched, either right away
        // below or after a sign-server login.
        launchHandler = new InternalLaunchPDFActivityHandler(getContext(), reader, intent);

        SignServer signServer = this.mPDFSettings.getSignServer();
        if (null != signServer) {
            String signServerUserName = signServer.getDefaultUserName();
            String signServerPwd = signServer.getDefaultPassword();
            // Login dialogs belong to the reader's parent activity when a detached reader is used,
            // and otherwise to this adapter's activity.
            Activity dialogContext = null == reader ? getContext() : reader.getParentActivity();
            // A username and password log in directly. A username alone opens the login dialog. No
            // valid username cancels the launch and reports an open failure for the document's
            // path or URL.
            if (StringUtils.valid(signServerUserName)) {
                if (StringUtils.validString(signServerPwd)) {
                    Credentials credentials = new Credentials(signServerUserName, signServerPwd);
                    this.doLoginSignServer(dialogContext, credentials);
                } else {
                    AppCompatAlertDialog.showLoginDialog(dialogContext
                            , "登陆到签章服务器"
                            , signServer
                            , new NtkoSignServerLoginDialogHandler(dialogContext, this));
                }

            } else {
                launchHandler.cancel();
                notifyOnOpenFileFailed(docPathOrUrl
                        , new IllegalArgumentException("无效的签章服务器设定"));
            }

        } else {
            // dispatchMessage handles the message synchronously on the calling thread rather than
            // queuing it, so the launch happens before this method returns.
            Message message = Message.obtain(null, 1);
            launchHandler.dispatchMessage(message);
        }
    }

    @Override
    public void onLoginSignServerCanceled() {
        // Cancelling the login dialog reports the open as failed, using the same kind of error as
        // an invalid sign-server setup. The launch handler is not dispatched.
        notifyOnOpenFileFailed(getFilePathOrUrl()
                , new IllegalArgumentException("无效的签章服务器设定"));
    }

    @Override
    public void doLoginSignServer(final Activity context, final Credentials credentials) {

        // Uses the sign server from the current settings, so it runs only after launchPDFActivity
        // has stored settings that contain one.
        final SignServer signServer = mPDFSettings.getSignServer();

        final NtkoSignServerHelper signServerHelper = new NtkoSignServerHelper(signServer.getServerAddress(), credentials.getUsername());
        final AlertDialog loginDialog = AppCompatAlertDialog.showProgressDialog(context, "请稍后", "正在登陆到签章服务器", true);
        // The progress dialog is dismissed in both outcomes before the follow-up runs. Success
        // continues the launch, and failure reopens the login dialog.
        signServerHelper.login(credentials.getPassword(), new NtkoSignServerLoginCallback() {
            @Override
            public void onLoginFailed(Throwable error) {
                loginDialog.dismiss();
                onLoginSignServerFailed(context, signServer.getServerAddress(), credentials, error);
            }

            @Override
            public void onLoginSucceed(NtkoSignServerCredentials signServerCredentials, Map<String, List<String>> cookies) {
                loginDialog.dismiss();
                onLoginSignServerSucceed(context, signServerCredentials);
            }
        });
    }

    @Override
    public void onLoginSignServerFailed(final Activity context, final String serverAddress, final Credentials credentials, Throwable error) {
        // Listeners are told first. The login dialog is then shown again through run, prefilled
        // with the same server address and credentials, so the user can retry until they succeed
        // or cancel.
        notifyOnLoginSignSererFailed(serverAddress, credentials.getUsername(), error);

        final NtkoSignServerAuthCallback callback = this;
        run(new Runnable() {
            @Override
            public void run() {
                final SignServer signServer = new SignServer(serverAddress, credentials);
                AppCompatAlertDialog.showLoginDialog(context
                        , "登陆到签章服务器"
                        , signServer
                        , new NtkoSignServerLoginDialogHandler(context, callback));
            }
        });
    }

    @Override
    public void onLoginSignServerSucceed(Activity context, NtkoSignServerCredentials signServerCredentials) {
        String serverAddress = mPDFSettings.getSignServer().getServerAddress();
        notifyOnLoginSignSererSucceed(serverAddress, signServerCredentials.getLogin());

        // The session user is the server's user name if valid, and otherwise falls back to the
        // login. For example, login "u01" with an empty user name sets both the login and the user
        // to "u01".
        String sessionSignServerLogin = signServerCredentials.getLogin();
        String userName = signServerCredentials.getUserName();
        mPDFParams.setSessionSignServerLogin(sessionSignServerLogin);
        if (StringUtils.validString(userName)) {
            mPDFParams.setSessionUser(userName);
        } else {
            mPDFParams.setSessionUser(sessionSignServerLogin);
        }

        // The params are put into the pending intent again so that it carries the session login
        // and user. Dispatching message 1 then launches the viewer.
        launchHandler.getIntent().putExtra("DocumentParams", mPDFParams);
        launchHandler.dispatchMessage(Message.obtain(null, 1));
    }

    /**
     * Each listener gets the current callback. A legacy listener first gets a reflective call, in
     * which a static converter on its own class turns the result into the legacy type, followed by
     * onAddStampToDocument. Failures on that path are swallowed silently.
     */
    private void notifyOnAddStamp(PDFStampAddResult result) {

        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            if (listener instanceof V8DeprecatedApis) {
                try {
                    Class<? extends LifecycleListener> listenerClz = listener.getClass();
                    Method convertMethod = listenerClz.getMethod("getV8StampAddResult", PDFStampAddResult.class);
                    Object legacyResult = convertMethod.invoke(null, result);
                    Method addStampToDocumentMethod = listenerClz.getMethod("onAddStampToDocument", Class.forName("com.evtania.app.vm.PDFStampAddResult"));
                    addStampToDocumentMethod.invoke(listener, legacyResult);
                } catch (Throwable ignored) {
                }
            }

            // Runs for every listener, legacy or not, after any legacy call.
            listener.onAddStampToPdfDocument(result);
        }

    }

    /**
     * Same two-step dispatch as adding stamps, but reflective failures are printed. The legacy
     * method takes the key, data and page index in that order. The page index is -1 when the
     * message lacked one.
     */
    private void notifyOnDeleteStamp(int pageIndex, String stampKey, PDFStampData data) {
        for (LifecycleListener listener : getDocumentApi().getLifecycleListeners()) {
            if (listener instanceof V8DeprecatedApis) {
                try {
                    Class<? extends LifecycleListener> listenerClz = listener.getClass();
                    Method convertMethod = listenerClz.getMethod("getV8StampData", PDFStampData.class);
                    Object legacyData = convertMethod.invoke(null, data);
                    Method removeStampFromDocumentMethod = listenerClz.getMethod("onDeleteStamp"
                            , String.class, Class.forName("com.evtania.app.pdf.PDFStampData"), int.class);
                    removeStampFromDocumentMethod.invoke(listener, stampKey, legacyData, pageIndex);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            listener.onDeleteStamp(stampKey, data, pageIndex);
        }
    }

    /**
     * A legacy alias of getPDFViewContext. Both return this adapter.
     */
    @V8Deprecated
    @Deprecated
    @Override
    public PDFViewContext getViewContext() {
        return this;
    }

    @Override
    public PDFViewContext getPDFViewContext() {
        return this;
    }

}
