/*
 * Declares everything a PDF reader exposes to its sub-panels and to SDK code. That covers the
 * document lifecycle (open, reload, close, saving ink signatures), the bottom status bar, content
 * and controller visibility, intent extras and preferences, theme colours and internal messaging.
 * The SubView panels in this document hold a reference of this type and reach the reader's layout,
 * settings, page context and messages through it. Panels build an InternalMessagePoster from
 * getEventPrefix, locate their container with findViewById, and leave an editing mode by calling
 * setPageViewType with VIEW.
 */
package com.evtania.app.pdf.viewer;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.NonNull;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.base.event.InternalMessageReceiver;
import com.evtania.app.database.helper.PdfViewerPreferenceDbHelper;
import com.evtania.app.database.helper.SQLiteDbHelper;
import com.evtania.app.jni.PdfDocument;
import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.params.UserKeyStore;
import com.evtania.app.pdf.params.navigation.CustomNavigationTabCreator;
import com.evtania.app.pdf.task.RhPdfTaskParameters;
import com.evtania.app.pdf.viewer.component.PenConfigurationView;
import com.evtania.app.pdf.viewer.page.PDFReader;
import com.evtania.app.pdf.viewer.page.RhPDFPageContext;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewType;
import com.evtania.app.pdf.viewer.page.RhPDFPageViewTypeChanged;
import com.evtania.app.pdf.viewer.page.util.FontProvider;
import com.evtania.app.support.appcompat.Attachment;
import com.evtania.app.support.appcompat.PdfViewerPreference;
import com.evtania.app.vm.OEMTheme;

import java.io.File;
import java.util.List;

/**
 * PDF 阅读器（RhPDFReader）提供给阅读器组件和 SDK 的接口
 */
public interface RhPDFReaderApi {

    /**
     * 重新加载文档的原因
     */
    enum ReloadType {
        /**
         * Reload reasons are passed to reloadDocument, either alone or together with a saved file.
         */
        FORCE,
        CONFIGURATION_CHANGED,
        VIEW_SETTINGS_CHANGED,
        ANNOTATION_TYPE_SET,
        ATTACHMENT,
        SIGN,
        STAMP,
        TEXT_MARKUP
    }


    /**
     * Non-null by annotation; the panels use it as their Context and to start activities.
     */
    @NonNull Activity getActivity();

    /**
     * 在阅读器的视图中按编号查找子视图
     */
    <T extends View> T findViewById(int id);

    /**
     * Looks up a view in the reader's layout; SubView.attachToControllers uses it to find the
     * controllers layer and treats a null result as nothing to attach to.
     */
    PenConfigurationView getPenConfigurationView();

    void setTitle(String title, boolean documentTitle);

    PDFReader getReaderView();

    void toggleNightMode();

    void setPageLayout(PDFPageLayout pdfPageLayout);

    void destroy();

    String getCurrentTitle();

    String getDocumentFile();

    String getDocumentSourceFile();

    String getDocumentId();

    String getDocumentPassword();

    boolean isLoadFromOfdFile();

    /**
     * Panels here allow a null result and skip their work when there is no page context.
     */
    RhPDFPageContext getPageContext();

    com.evtania.app.support.Params getParams();

    /**
     * AssistiveTouchButton allows a null result and falls back to a default button specification.
     */
    PDFSettings getSettings();

    File getWorkingDirectory();

    /**
     * Paired with the next method for documents that are not held on disk.
     */
    boolean isOffDiskDocument();

    boolean isOffDiskDocumentEncrypted();

    List<PdfDocument.Bookmark> getOutlines();

    void handleIntent(Intent intent);

    void openDocument();

    void openDocumentWithPasswordInternal(String password);

    /**
     * The overload below also takes the file that was just saved.
     */
    void reloadDocument(ReloadType type);

    void reloadDocument(File savedFile, ReloadType type);

    void closeDocument();

    void closeDocumentAndFinish(boolean withoutSave);

    void setModified(String modifiedFile);

    void cancelSaveInkSignature(String message);

    void cancelSaveInkSignatureWithAlert();

    void saveInkSignature(UserKeyStore keyStore);

    void saveInkSignature();

    void markupText(RhPdfTaskParameters.TextMarkup textMarkup);

    void showStampDialog();

    void popupBottomStatusBar(String message);

    /**
     * FileAttachment and OutlinesView call this to report an empty attachment list or an empty
     * table of contents instead of opening their panel.
     */
    void popupBottomStatusMessage(String message);

    void clearBottomStatusBarState();

    void hideBottomStatusBar();

    void showContentProgressView();

    void showContentProgressView(String message);

    void showContentView();

    void hideContentProgressView();

    void hideContentView();

    void hideControllersView();

    void showControllersView();

    void notifyCustomTabCreatorChanged(CustomNavigationTabCreator tabCreator);

    /**
     * CustomTabNavigation treats a null or empty creator as "no tabs" and leaves the bar empty.
     */
    CustomNavigationTabCreator getCustomTabCreator();

    SQLiteDbHelper getDbHelper();

    PdfViewerPreferenceDbHelper getPreferenceDb();

    PdfViewerPreference getLastPreference();

    /**
     * ImageAnnotationToolsView passes the page context's pending note image here.
     */
    void addImageAnnotation(Bitmap stamp);

    void addTextAnnotation(String text);

    RhPDFPageViewType getPageViewType();

    /**
     * FileAttachment treats a null result like an empty list.
     */
    List<Attachment> getAttachments();

    /**
     * FileAttachment hides its panel before calling this.
     */
    void openAttachmentDocument(Attachment attachment);

    boolean isAttachmentInView();

    void closeAttachment();

    void setPageViewTypeChangeCallback(RhPDFPageViewTypeChanged callback);

    /**
     * The exit buttons on the sign-setup and image-annotation hint bars pass
     * RhPDFPageViewType.VIEW here.
     */
    void setPageViewType(RhPDFPageViewType viewType);

    InternalMessageReceiver createMessageReceiver();

    /**
     * The prefix scopes internal messages; panels build their InternalMessagePoster with it and
     * pass it to the assistive menu activity as the "events.prefix" extra.
     */
    String getEventPrefix();

    InternalMessagePoster getMessagePoster();

    void runOnUiThread(Runnable runnable);

    void startActivity(Intent intent);

    SharedPreferences getUiSharedPreferences();

    boolean getBooleanExtra(String key, boolean defValue);

    boolean getBooleanPreference(String key, boolean defValue);

    Bundle getExtras();

    void updateExtra(String key, Parcelable parcelable);

    float getFloatPreference(String key, float defValue);

    int getIntExtra(String key, int defValue);

    String getStringExtra(String key, String defValue);

    <T extends Parcelable> T getParcelableExtra(String key);

    <T extends Parcelable> T getParcelableExtra(String key, T defaultValue);

    void saveBooleanPreference(String key, boolean value);

    void saveFloatPreference(String key, float value);

    void saveIntPreference(String key, int value);

    void saveLongPreference(String key, long value);

    void saveStringPreference(String key, String value);

    int getIntPreference(String key, int defValue);

    long getLongPreference(String key, long defValue);

    String getStringPreference(String key, String defValue);

    FontProvider getFontProvider();

    AssetManager getAssets();

    /**
     * Supplies the hint-bar texts the annotation and sign panels load from resources.
     */
    String getString(int resId);

    boolean isNightModeEnabled();

    boolean hasOEMTheme();

    OEMTheme getOEMTheme();

    /**
     * SubView forwards its own colour getters to these methods.
     */
    int getPrimaryColor();

    int getPrimaryDarkColor();

    int getPrimaryControlColor();

    int getAccentColor();

    int getControllerActivatedColor();

    int getNormalTextColor();

    int getDisabledTextColor();

    FragmentManager getFragmentManager();

    androidx.fragment.app.FragmentManager getSupportFragmentManager();

    void toast(String hint);

    void toast(int resId);

    /**
     * The varargs overloads are what SubView.visibilityShow and SubView.visibilityGone delegate
     * to.
     */
    void visibilityGone(View view);

    void visibilityGone(View... hideViews);

    void visibilityHide(View view);

    void visibilityHide(View... hideViews);

    void visibilityShow(View view);

    void visibilityShow(View... showViews);

    void clearCache();

    long getCacheSizeInMb();
}
