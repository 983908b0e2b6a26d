/*
 * Declares what a host can call on a PDF viewer: it forwards Activity lifecycle events, opens a
 * local or server document through many overloads, and saves or uploads the document. It also
 * reads and changes pen, page direction and view settings. Results that are not return values go
 * to the listeners and callbacks registered through the setter methods. The generic getters infer
 * their return type from the call site, so a wrongly chosen type fails with ClassCastException at
 * the caller rather than inside the viewer.
 */
package com.evtania.app.support.appcompat;

import com.evtania.app.pdf.params.PDFViewContext.*;
import com.evtania.app.support.*;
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
 * PDF 文档的打开、保存、上传、画笔与视图设置、印章与签名读取等接口（由 RhPDFApiAdapter 实现）
 */
public interface RhPDFApi {

    /**
     * These four have the same names and parameters as the Activity callbacks onBackPressed,
     * onPause, onResume and onConfigurationChanged(Configuration), so a host Activity can pass
     * each one straight through.
     */
    void onBackPressed();

    void onPause();

    void onResume();

    void onConfigurationChanged(Configuration newConfig);

    void invalidateLayout();

    void clearUserSignatures();

    void close();

    void closePDFViewer(boolean force);

    InternalMessagePoster createMessagePoster();

    String getFileName();

    String getFilePathOrUrl();

    <P extends Params> P getParams();

    /**
     * Non-generic form of getParams: the result is typed Params, so a caller that wants a subtype
     * must cast it explicitly.
     */
    Params getPdfParams();

    /**
     * Non-generic form of getSettings, typed PDFSettings.
     */
    PDFSettings getPdfSettings();

    <D extends PDFSettings> D getSettings();

    <F extends CustomFields> F getCustomFields();

    void openLocalPDFDocument(String docTitle, String docPath, CustomFields customFields, String uploadUrl);

    void openLocalPDFDocument(String docTitle, String docPath, PDFSettings settings);

    void openLocalPDFDocument(String docTitle, String docPath);

    /**
     * Has the same parameter types as the next overload but in another order, with the upload URL
     * before the settings rather than after the custom fields. The overload after that also takes
     * PDFSettings and CustomFields. A call passing null for all three trailing arguments matches
     * all three overloads and does not compile.
     */
    void openLocalPDFDocument(String docTitle, String docPath, String uploadUrl, PDFSettings pdfSettings, CustomFields customFields);

    void openLocalPDFDocument(String docTitle, String docPath, PDFSettings pdfSettings, CustomFields customFields, String uploadUrl);

    /**
     * An FTPUploadingConfig stands where the neighbouring overloads take an upload URL string.
     */
    void openLocalPDFDocument(String docTitle, String docPath, PDFSettings pdfSettings, CustomFields customFields, FTPUploadingConfig config);

    /**
     * Takes a prepared Params in place of the title and path strings.
     */
    void openLocalPDFDocument(Params params, PDFSettings settings, CustomFields customFields);

    void openLocalPDFDocument(Params params, PDFSettings settings);

    /**
     * Both this overload and the one with PDFSettings in fourth place accept a null literal there,
     * so such a call is ambiguous; cast the null to pick one.
     */
    void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, CustomFields customFields);

    void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr);

    void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, PDFSettings settings);

    void openServerPDFDocument(Params params, PDFSettings settings, CustomFields customFields);

    void openServerPDFDocument(Params params, PDFSettings settings);

    void openServerPDFDocument(String docTitle, String docRemoteAddr, String docUploadAddr, PDFSettings settings, CustomFields customFields);

    /**
     * Differs from the previous overload only in the third parameter, which is an
     * FTPUploadingConfig instead of an upload address String.
     */
    void openServerPDFDocument(String docTitle, String docRemoteAddr, FTPUploadingConfig config, PDFSettings settings, CustomFields customFields);

    void postContextEvent(String eventName, Bundle args);

    /**
     * Returns void; the stamp result channel declared here is the StampsInfoRetrieveCallback
     * passed to setStampsInfoRetrieveCallback.
     */
    void retrieveStamps();

    void setStampsInfoRetrieveCallback(StampsInfoRetrieveCallback callback);

    void retrieveDigitalSignatures();

    <Y extends DigitalSignatureRetrieveCallback> void setDigitalSignatureRetrieveCallback(Y callback);

    void save();

    /**
     * Takes a path and a name as two separate strings, unlike the WPS saveAs, which takes a single
     * file path.
     */
    void saveAs(String newPath, String newName);

    void selectNavigationTabByTitle(String title);

    void setContentModeEventListener(PDFContentModeEventListener listener);

    void setCustomNavigationEventListener(PDFCustomNavigationEventListener listener);

    void setErrorCallback(ErrorCallback callback);

    <L extends PDFAssistiveTouchMenuEventListener> RhDocumentApi setPDFAssistiveTouchMenuEventListener(L listener);

    <L extends PDFCustomNavigationEventListener> RhDocumentApi setPDFCustomNavigationTabEventListener(L listener);

    <T extends PDFDocumentInterceptor> void setPDFDocumentInterceptor(T interceptor);

    void setPageEventListener(PDFPageEventListener listener);

    /**
     * Two overloads take different direction types, but the getter returns only
     * RhPDFViewDirection. A bare null argument is ambiguous between the two overloads.
     */
    void setPageViewDirection(PDFPageOrientation pageOrientation);

    void setPageViewDirection(RhPDFViewDirection direction);

    RhPDFViewDirection getPageViewDirection();

    PenType getPenType();

    void setPenType(PenType penType);

    void setPenColor(int penColor);

    void setPenWidth(int penWidth);

    void setViewMode(PDFViewMode viewMode);

    void openTextAnnotationView(String initialText);

    void openImageAnnotationView();

    void showPenColorSettingsView();

    void showPenWidthSettingsView();

    boolean hasHandWrittenData();

    void showPresetSignaturesView();

    void showSearchView();

    void showThumbnailsView();

    boolean isNightModeEnabled();

    /**
     * The two-argument form names the document path to upload; the one-argument form names only
     * the upload URL.
     */
    void upload(String uploadUrl, String docPath);

    void upload(String uploadUrl);

    void openAttachment(String attachmentName);

    /**
     * Both getViewContext and getPDFViewContext declare PDFViewContext as their result type.
     */
    PDFViewContext getViewContext();

    PDFViewContext getPDFViewContext();
}
