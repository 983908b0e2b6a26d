/*
 * Holds the PDF viewer's display, annotation, signature and upload options in one mutable object
 * that can be passed between Android components as a Parcelable. Callers set options through
 * setters. Some setters normalise their input: the line width is clamped to 12–50, a null page fit
 * or layout becomes a default, a negative page becomes 0, and a blank password is stored as empty.
 * Some flags are worked out from the passwords when read. writeToParcel and the Parcel constructor
 * share one fixed-order layout, with enums written as ordinals and -1 for null, so the two must
 * always be changed together. merge copies most options from another instance through its getters.
 */
package com.evtania.app.pdf.params;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evtania.app.pdf.params.mod.PDFUISpecification;
import com.evtania.app.pdf.viewer.component.PenColorViewAdapter;
import com.evtania.app.support.CustomFields;
import com.evtania.app.support.SignServer;
import com.evtania.app.support.appcompat.FontFile;
import com.evtania.app.support.appcompat.ImageStamp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PDFSettings implements Parcelable {

    /**
     * Allowed values for drawQuality. setDrawQuality does not check its argument, so any int is
     * stored and parceled as given.
     */
    public static final int DRAW_QUALITY_HIGH = 0;
    public static final int DRAW_QUALITY_BASIC = 1;

    /**
     * Integer.MIN_VALUE is the value both fields keep when the no-argument constructor is used.
     * setAnnotationLineWidth can never produce it, because that setter clamps to 12..50.
     */
    private int annotationColor = Integer.MIN_VALUE, annotationLineWidth = Integer.MIN_VALUE;
    /**
     * Starts empty and never becomes null through setAnnotationPassword. That keeps
     * isSecureAnnotations false until a non-blank password is set.
     */
    private String annotationPassword = "";
    private boolean annotationDetailsDialogEnabled = true;
    private boolean autoFitPageOnSign = true;


    private boolean callbackOnStampAdded = true;
    /**
     * The commentType default is independent of the drawType default. The USE_FINGER → STYLUS
     * mapping in setCommentType only runs when that setter is called, so here the field defaults
     * do not follow it.
     */
    private PDFCommentType commentType = PDFCommentType.USE_FINGER;


    /**
     * Both defaults are non-null. writeToParcel calls customMenus.size() directly, so
     * setCustomMenus(null) must not happen before parcelling.
     */
    private CustomFields customAnnotationData = new CustomFields();
    private Map<String, CustomMenu[]> customMenus = new HashMap<>();

    private boolean deleteLocalFile;
    private boolean disableTextMode = true;
    private boolean disableTextNote = true;
    /**
     * Starts as an empty ArrayList so the addTextNoteFonts overloads can append at once. Those
     * methods need this list to stay non-null and modifiable after setTextNoteFonts.
     */
    private List<FontFile> textNoteFonts = new ArrayList<>();

    private int drawQuality = DRAW_QUALITY_HIGH;
    private PDFDrawType drawType = PDFDrawType.DEFAULT;

    /**
     * @deprecated 方案废除
     */
    @Deprecated
    private boolean enableEbenStylusPad = false;
    private boolean stylusPenHasControllerButtons = true;
    private boolean shrinkAnnotationBoundsOnErase;
    private boolean enableSlideOut = false;
    private boolean enableSlideToViewAttachment = false;
    /**
     * Still parceled and copied by merge even though it is deprecated, so removing it means
     * changing both parcel methods together.
     */
    @Deprecated
    private boolean forceUploading;
    private boolean hideActionButton = true;
    private boolean highlightSignatures = true;
    private boolean historicalStampsPreserved = true;
    private boolean interactiveSign = true;
    /**
     * There is no setter. The field only becomes true through addKeyStores, merge or unparcelling.
     */
    private boolean digitalSignMode = false;
    /**
     * Filled only through addKeyStores, which skips null and invalid stores. getKeyStores hands
     * out this same list, so callers can change it directly.
     */
    private List<UserKeyStore> keyStores = new ArrayList<>();
    private List<ImageStamp> imageStamps = new ArrayList<>();
    private boolean lazyLoadAnnotations;
    private PDFMenuOptions menuOptions = new PDFMenuOptions();
    private PDFPageOrientation orientation = PDFPageOrientation.VERTICAL;
    private PDFPageFit pageFit = PDFPageFit.AUTO;
    private boolean preloadPageToMemory = true;
    private boolean promptUserToSaveSignature = true;
    private boolean readOnly;
    private boolean saveAnnotationOnViewTouch = false;
    private boolean lockPageInAnnotationMode = false;
    private boolean secureAnnotations;


    private boolean showProgressDialogOnUploading;
    private boolean slideOutWithAlert = true;
    private boolean trackingUserLocation = false;


    private PDFDigitalSignatureAppearance signatureAppearance = new PDFDigitalSignatureAppearance();
    /**
     * Alpha 50 of 255 with RGB 50,50,50 gives a mostly transparent dark grey. The title colour
     * below uses the same grey fully opaque.
     */
    private int signatureBackgroundHighlightColor = Color.argb(50, 50, 50, 50);
    private String signaturePassword = "";
    private int signatureTitleHighlightColor = Color.rgb(50, 50, 50);
    private SignServer signServer;
    private boolean uploadFileToSignServerAndSign;
    private List<TrustCertificateEntry> trustCertificateEntries = new ArrayList<>();
    private PDFUISpecification uiSpecification = new PDFUISpecification();
    private boolean verifyDigitalSignatureCert = true;
    private boolean omitSignatureDigestError = true;
    private boolean hideSignatureOnBleedingArea = false;
    private boolean hidePenConfigOnCustomMenuEnabled = false;

    private PDFViewMode viewMode = PDFViewMode.READ;

    /**
     * Zero-based page index. setViewPage raises negative values to 0 but sets no upper bound.
     */
    private int viewPage = 0;
    private PDFPageLayout pageLayout = PDFPageLayout.MULTI_PAGES;

    private String warningOnCancelUploading;

    private PDFWatermark watermark;

    private String resourceServer;


    private boolean nightMode;
    private boolean hideNightModeMenu;

    /**
     * Static and non-final, so the value is shared by every instance and can be reassigned
     * anywhere. It is neither parceled nor copied by merge.
     */
    public static int READ_FILE_INTO_MEMORY_SIZE_LIMIT = 10;



    /**
     * Passes Integer.MIN_VALUE for both colour and line width, the same values the field
     * initialisers give.
     */
    public PDFSettings() {
        this(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    /**
     * Both arguments are stored unchecked. A thickness passed here skips the 12..50 clamp in
     * setAnnotationLineWidth, so for example 5 stays 5.
     */
    public PDFSettings(int annotationColorRes, int annotationThickness) {
        super();
        this.annotationColor = annotationColorRes;
        this.annotationLineWidth = annotationThickness;
        this.viewMode = PDFViewMode.READ;
    }


    /**
     * Reads the values in exactly the order writeToParcel wrote them. Any field added, removed or
     * reordered in one method must be mirrored in the other, or every later value is read from the
     * wrong position.
     */
    protected PDFSettings(Parcel in) {
        annotationColor = in.readInt();
        annotationLineWidth = in.readInt();
        annotationPassword = in.readString();
        autoFitPageOnSign = in.readByte() != 0;
        callbackOnStampAdded = in.readByte() != 0;
        int tmpCommentType = in.readInt();
        // An ordinal of -1 means the enum was null when written. Any other value indexes values(),
        // so the enum constant order must be the same on both sides.
        commentType = tmpCommentType == -1 ? null : PDFCommentType.values()[tmpCommentType];
        customAnnotationData = in.readParcelable(CustomFields.class.getClassLoader());

        // The map is written as its size followed by that many key/array pairs. A HashMap is
        // rebuilt with that count as its initial capacity; a count of 0 gives an empty map.
        final int customMenusCount = in.readInt();
        customMenus = new HashMap<>(customMenusCount);
        for (int i = 0; i < customMenusCount; i++) {
            String nKey = in.readString();
            // createTypedArray returns null for an array that was written as null, so a key can
            // come back mapped to null.
            CustomMenu[] nValue = in.createTypedArray(CustomMenu.CREATOR);
            customMenus.put(nKey, nValue);
        }

        deleteLocalFile = in.readByte() != 0;
        disableTextMode = in.readByte() != 0;
        disableTextNote = in.readByte() != 0;
        // createTypedArrayList gives null when a null list was written. A null list here would
        // make a later addTextNoteFonts call throw.
        textNoteFonts = in.createTypedArrayList(FontFile.CREATOR);
        drawQuality = in.readInt();
        int tmpDrawType = in.readInt();
        drawType = tmpDrawType == -1 ? null : PDFDrawType.values()[tmpDrawType];
        enableEbenStylusPad = in.readByte() != 0;
        stylusPenHasControllerButtons = in.readByte() != 0;
        shrinkAnnotationBoundsOnErase = in.readByte() != 0;
        enableSlideOut = in.readByte() != 0;
        enableSlideToViewAttachment = in.readByte() != 0;
        forceUploading = in.readByte() != 0;
        hideActionButton = in.readByte() != 0;
        highlightSignatures = in.readByte() != 0;
        historicalStampsPreserved = in.readByte() != 0;
        interactiveSign = in.readByte() != 0;
        digitalSignMode = in.readByte() != 0;
        keyStores = in.createTypedArrayList(UserKeyStore.CREATOR);
        imageStamps = in.createTypedArrayList(ImageStamp.CREATOR);
        lazyLoadAnnotations = in.readByte() != 0;
        menuOptions = in.readParcelable(PDFMenuOptions.class.getClassLoader());
        int tmpOrientation = in.readInt();
        orientation = tmpOrientation == -1 ? null : PDFPageOrientation.values()[tmpOrientation];
        int tmpPageFit = in.readInt();
        pageFit = tmpPageFit == -1 ? null : PDFPageFit.values()[tmpPageFit];
        preloadPageToMemory = in.readByte() != 0;
        promptUserToSaveSignature = in.readByte() != 0;
        readOnly = in.readByte() != 0;
        saveAnnotationOnViewTouch = in.readByte() != 0;
        lockPageInAnnotationMode = in.readByte() != 0;
        secureAnnotations = in.readByte() != 0;
        showProgressDialogOnUploading = in.readByte() != 0;
        // resourceServer is read here, between the upload-progress flag and the sign server, not
        // in declaration order, because that is where writeToParcel puts it.
        resourceServer = in.readString();
        signServer = in.readParcelable(SignServer.class.getClassLoader());
        uploadFileToSignServerAndSign = in.readByte() != 0;
        signatureAppearance = in.readParcelable(PDFDigitalSignatureAppearance.class.getClassLoader());
        signatureBackgroundHighlightColor = in.readInt();
        signaturePassword = in.readString();
        signatureTitleHighlightColor = in.readInt();
        slideOutWithAlert = in.readByte() != 0;
        trackingUserLocation = in.readByte() != 0;
        trustCertificateEntries = in.createTypedArrayList(TrustCertificateEntry.CREATOR);
        uiSpecification = in.readParcelable(PDFUISpecification.class.getClassLoader());
        verifyDigitalSignatureCert = in.readByte() != 0;
        omitSignatureDigestError = in.readByte() != 0;

        hideSignatureOnBleedingArea = in.readByte() != 0;
        hidePenConfigOnCustomMenuEnabled = in.readByte() != 0;

        int tmpViewMode = in.readInt();
        // A null viewMode survives the round trip as null. getViewMode still reports it as READ.
        viewMode = tmpViewMode == -1 ? null : PDFViewMode.values()[tmpViewMode];
        viewPage = in.readInt();
        warningOnCancelUploading = in.readString();

        watermark = in.readParcelable(PDFWatermark.class.getClassLoader());

        nightMode = in.readByte() != 0;
        hideNightModeMenu = in.readByte() != 0;

        int tmpPageLayout = in.readInt();
        pageLayout = tmpPageLayout == -1 ? null : PDFPageLayout.values()[tmpPageLayout];
        // annotationDetailsDialogEnabled is read last, matching the last write in writeToParcel.
        // New fields should be appended after it in both methods.
        annotationDetailsDialogEnabled = in.readByte() != 0;
    }

    /**
     * Lets Parcel and Intent code rebuild instances through the protected Parcel constructor.
     * newArray only allocates the array, all slots null.
     */
    public static final Creator<PDFSettings> CREATOR = new Creator<PDFSettings>() {
        @Override
        public PDFSettings createFromParcel(Parcel in) {
            return new PDFSettings(in);
        }

        @Override
        public PDFSettings[] newArray(int size) {
            return new PDFSettings[size];
        }
    };

    public void addCustomAnnotationColor(int customColor) {
        // The colour goes to PenColorViewAdapter's static addColors and is not stored in this
        // object, so it is neither parceled nor copied by merge.
        PenColorViewAdapter.addColors(new int[]{customColor});
    }


    public void addCustomAnnotationColor(int[] customColors) {
        PenColorViewAdapter.addColors(customColors);
    }

    public void addKeyStores(UserKeyStore keyStore) {
        // digitalSignMode becomes true even when the key store is null or invalid. Only a valid
        // store is appended, and duplicates are not checked.
        final boolean nValid = keyStore != null && keyStore.isValid();
        this.digitalSignMode = true;
        if (nValid) {
            this.keyStores.add(keyStore);
        }
    }


    /**
     * Null or invalid entries are dropped silently. This is the only way to add entries, because
     * the getter returns an unmodifiable view.
     */
    public void addTrustCertificate(final TrustCertificateEntry t) {
        final boolean isValid = t != null && t.isValid();
        if (isValid) {
            this.trustCertificateEntries.add(t);
        }
    }


    /**
     * Returns the shared annotationColor field, which setAnnotationColorRes and the deprecated
     * setAnnotationColor both write.
     */
    public int getAnnotationColorRes() {
        return annotationColor;
    }


    public void setAnnotationColorRes(int annotationColorRes) {
        this.annotationColor = annotationColorRes;
    }


    @Deprecated
    public void setAnnotationColor(int annotationColor) {
        // Delegates to setAnnotationColorRes, so both setters store into the same field unchanged.
        this.setAnnotationColorRes(annotationColor);
    }


    public int getAnnotationLineWidth() {
        return annotationLineWidth;
    }


    @SuppressWarnings("magicnumber")
    public void setAnnotationLineWidth(int lineWidth) {
        // Clamps to the range 12..50. For example, 5 → 12, 30 → 30 and 80 → 50.
        this.annotationLineWidth = Math.min(Math.max(12, lineWidth), 50);
    }


    public void setAnnotationLineWidth(float lineWidth) {
        // Rounds to the nearest int before clamping. For example, 12.5f → 13 and 49.6f → 50, while
        // 3.2f → 3 and is then raised to 12.
        this.setAnnotationLineWidth(Math.round(lineWidth));
    }


    public String getAnnotationPassword() {
        return annotationPassword;
    }


    public void setAnnotationPassword(String annotationPassword) {
        // TextUtils.isEmpty also covers null, and the trim check rejects whitespace-only input. So
        // "  " is stored as "", while " pw " is stored as "pw".
        final boolean hasPassword = !TextUtils.isEmpty(annotationPassword) && annotationPassword.trim().length() > 0;
        if (hasPassword) {
            // A non-blank password turns secureAnnotations on. A blank one does not turn it off
            // here; isSecureAnnotations recomputes the flag from the password when it is read.
            this.secureAnnotations = true;
            this.annotationPassword = annotationPassword.trim();
        } else {
            this.annotationPassword = "";
        }
    }



    @Deprecated
    public int getAnnotationThickness() {
        // Alias for getAnnotationLineWidth, reading the same field.
        return annotationLineWidth;
    }


    @Deprecated
    public void setAnnotationThickness(int annotationThickness) {
        // Writes the line width directly without the 12..50 clamp. setAnnotationThickness(5)
        // stores 5, while setAnnotationLineWidth(5) stores 12.
        this.annotationLineWidth = annotationThickness;
    }


    public boolean isAnnotationDetailsDialogEnabled() {
        return annotationDetailsDialogEnabled;
    }


    public void setAnnotationDetailsDialogEnabled(boolean annotationDetailsDialogEnabled) {
        this.annotationDetailsDialogEnabled = annotationDetailsDialogEnabled;
    }


    @Deprecated
    public PDFCommentType getCommentType() {
        return commentType;
    }


    @Deprecated
    public void setCommentType(PDFCommentType commentType) {
        // A null commentType leaves drawType as it is. USE_PEN selects DEFAULT, and any other type
        // selects STYLUS, which overwrites an earlier setDrawType call.
        this.commentType = commentType;
        if (commentType != null) {
            this.setDrawType(PDFCommentType.USE_PEN == commentType ? PDFDrawType.DEFAULT : PDFDrawType.STYLUS);
        }
    }


    public CustomFields getCustomAnnotationData() {
        return customAnnotationData;
    }


    public void setCustomAnnotationData(CustomFields customAnnotationData) {
        this.customAnnotationData = customAnnotationData;
    }


    public Map<String, CustomMenu[]> getCustomMenus() {
        // Returns the live map, so changes made by the caller show up here and are written by
        // writeToParcel.
        return customMenus;
    }


    public void setCustomMenus(Map<String, CustomMenu[]> customMenus) {
        this.customMenus = customMenus;
    }


    public int getDrawQuality() {
        return drawQuality;
    }


    public void setDrawQuality(int drawQuality) {
        this.drawQuality = drawQuality;
    }

    public PDFDrawType getDrawType() {
        return drawType;
    }

    public void setDrawType(PDFDrawType drawType) {
        this.drawType = drawType;
    }

    public List<UserKeyStore> getKeyStores() {
        // Returns the live list, unlike getTrustCertificateEntries, so callers can add entries
        // that bypass the validity check in addKeyStores.
        return keyStores;
    }


    public List<ImageStamp> getImageStamps() {
        return imageStamps;
    }


    public void setImageStamps(List<ImageStamp> imageStamps) {
        this.imageStamps = imageStamps;
    }


    public PDFMenuOptions getMenuOptions() {
        return menuOptions;
    }


    public void setMenuOptions(PDFMenuOptions menuOptions) {
        this.menuOptions = menuOptions;
    }


    public PDFPageOrientation getOrientation() {
        return orientation;
    }


    public void setOrientation(PDFPageOrientation orientation) {
        this.orientation = orientation;
    }


    public PDFPageFit getPageFit() {
        return pageFit;
    }


    public void setPageFit(PDFPageFit pageFit) {
        // A null pageFit becomes AUTO, so this setter never stores null.
        this.pageFit = pageFit == null ? PDFPageFit.AUTO : pageFit;
    }


    public SignServer getSignServer() {
        return signServer;
    }


    public void setSignServer(SignServer signServer) {
        this.signServer = signServer;
    }


    public boolean isUploadFileToSignServerAndSign() {
        return uploadFileToSignServerAndSign;
    }


    public void setUploadFileToSignServerAndSign(boolean uploadFileToSignServerAndSign) {
        this.uploadFileToSignServerAndSign = uploadFileToSignServerAndSign;
    }


    public PDFDigitalSignatureAppearance getSignatureAppearance() {
        return signatureAppearance;
    }


    public void setSignatureAppearance(PDFDigitalSignatureAppearance signatureAppearance) {
        this.signatureAppearance = signatureAppearance;
    }


    public int getSignatureBackgroundHighlightColor() {
        return signatureBackgroundHighlightColor;
    }


    public void setSignatureBackgroundHighlightColor(int signatureBackgroundHighlightColor) {
        this.signatureBackgroundHighlightColor = signatureBackgroundHighlightColor;
    }


    public String getSignaturePassword() {
        return signaturePassword;
    }


    public void setSignaturePassword(String signaturePassword) {
        // A null password becomes "", which keeps isSecureSignatures false and keeps writeToParcel
        // from writing a null string.
        this.signaturePassword = signaturePassword == null ? "" : signaturePassword;
    }


    public int getSignatureTitleHighlightColor() {
        return signatureTitleHighlightColor;
    }


    public void setSignatureTitleHighlightColor(int signatureTitleHighlightColor) {
        this.signatureTitleHighlightColor = signatureTitleHighlightColor;
    }


    public List<TrustCertificateEntry> getTrustCertificateEntries() {
        // A read-only view over the live list. Callers see later additions, but any attempt to
        // change it through the view throws UnsupportedOperationException.
        return Collections.unmodifiableList(this.trustCertificateEntries);
    }


    public PDFUISpecification getUiSpecification() {
        return uiSpecification;
    }


    public void setUiSpecification(PDFUISpecification uiSpecification) {
        this.uiSpecification = uiSpecification;
    }


    public PDFViewMode getViewMode() {
        // Returns READ in place of null, but does not store it, so the field and the parcel can
        // still hold null.
        return viewMode == null ? PDFViewMode.READ : viewMode;
    }


    public void setViewMode(PDFViewMode viewMode) {
        // Null is stored as given. getViewMode maps it to READ and writeToParcel writes it as -1.
        this.viewMode = viewMode;
    }


    public int getViewPage() {
        return viewPage;
    }


    public void setViewPage(int viewPage) {
        // Negative values become 0, for example -3 → 0. Large values are stored unchanged.
        this.viewPage = Math.max(0, viewPage);
    }


    /**
     * @return 取消上传时的提示
     */
    public String getWarningOnCancelUploading() {
        return warningOnCancelUploading;
    }


    public void setWarningOnCancelUploading(String warningOnCancelUploading) {
        this.warningOnCancelUploading = warningOnCancelUploading;
    }


    public boolean isAutoFitPageOnSign() {
        return autoFitPageOnSign;
    }


    public void setAutoFitPageOnSign(boolean autoFitPageOnSign) {
        this.autoFitPageOnSign = autoFitPageOnSign;
    }


    public boolean isCallbackOnStampAdded() {
        return callbackOnStampAdded;
    }


    public void setCallbackOnStampAdded(boolean callbackOnStampAdded) {
        this.callbackOnStampAdded = callbackOnStampAdded;
    }


    public boolean isDeleteLocalFile() {
        return deleteLocalFile;
    }


    public void setDeleteLocalFile(boolean deleteLocalFile) {
        this.deleteLocalFile = deleteLocalFile;
    }


    public boolean isDisableTextMode() {
        return disableTextMode;
    }


    public void setDisableTextMode(boolean disableTextMode) {
        this.disableTextMode = disableTextMode;
    }

    public boolean isDisableTextNote() {
        return disableTextNote;
    }

    public void setDisableTextNote(boolean disableTextNote) {
        this.disableTextNote = disableTextNote;
    }

    public List<FontFile> getTextNoteFonts() {
        return textNoteFonts;
    }


    public void setTextNoteFonts(List<FontFile> textNoteFonts) {
        this.textNoteFonts = textNoteFonts;
    }


    public void addTextNoteFonts(FontFile nFontFile) {
        // Appends to the current list, so it needs textNoteFonts to be non-null and modifiable.
        this.textNoteFonts.add(nFontFile);
    }


    public void addTextNoteFonts(String nFontName, File nFontFile) {
        // Wraps the name and file in a new FontFile and appends it, with the same list
        // requirements as the other overload.
        this.textNoteFonts.add(new FontFile(nFontName, nFontFile));
    }


    /**
     * 是否开启 Ebenstylus Pad 模式
     *
     * @deprecated 该方案废除
     */
    @Deprecated
    public boolean isEnableEbenStylusPad() {
        return enableEbenStylusPad;
    }


    /**
     * 开启 Ebenstylus Pad 模式
     *
     * @deprecated 该方案废除
     */
    @Deprecated
    public void setEnableEbenStylusPad(boolean enableEbenStylusPad) {
        this.enableEbenStylusPad = enableEbenStylusPad;
    }


    public boolean isStylusPenHasControllerButtons() {
        return stylusPenHasControllerButtons;
    }


    /**
     * 指示手写笔是否带有控制按钮
     */
    public void setStylusPenHasControllerButtons(boolean stylusPenHasControllerButtons) {
        this.stylusPenHasControllerButtons = stylusPenHasControllerButtons;
    }


    public boolean isShrinkAnnotationBoundsOnErase() {
        return shrinkAnnotationBoundsOnErase;
    }


    public void setShrinkAnnotationBoundsOnErase(boolean shrinkAnnotationBoundsOnErase) {
        this.shrinkAnnotationBoundsOnErase = shrinkAnnotationBoundsOnErase;
    }


    public boolean isEnableSlideOut() {
        return enableSlideOut;
    }


    /**
     * Only the setter is deprecated. isEnableSlideOut is not, and merge still reads it.
     */
    @Deprecated
    public void setEnableSlideOut(boolean enableSlideOut) {
        this.enableSlideOut = enableSlideOut;
    }


    @Deprecated
    public boolean isEnableSlideToViewAttachment() {
        return enableSlideToViewAttachment;
    }


    @Deprecated
    public void setEnableSlideToViewAttachment(boolean enableSlideToViewAttachment) {
        this.enableSlideToViewAttachment = enableSlideToViewAttachment;
    }


    @Deprecated
    public boolean isForceUploading() {
        return forceUploading;
    }


    @Deprecated
    public void setForceUploading(boolean forceUploading) {
        this.forceUploading = forceUploading;
    }


    @Deprecated
    public boolean isHideActionButton() {
        return hideActionButton;
    }

    @Deprecated
    public void setHideActionButton(boolean hideActionButton) {
        this.hideActionButton = hideActionButton;
    }


    public boolean isHighlightSignatures() {
        return highlightSignatures;
    }


    public void setHighlightSignatures(boolean highlightSignatures) {
        this.highlightSignatures = highlightSignatures;
    }


    public boolean isHistoricalStampsPreserved() {
        return historicalStampsPreserved;
    }


    public void setHistoricalStampsPreserved(boolean historicalStampsPreserved) {
        this.historicalStampsPreserved = historicalStampsPreserved;
    }


    public boolean isInteractiveSign() {
        return interactiveSign;
    }


    public void setInteractiveSign(boolean interactiveSign) {
        this.interactiveSign = interactiveSign;
    }


    /**
     * Read-only flag. It is raised as a side effect of addKeyStores.
     */
    public boolean isDigitalSignMode() {
        return digitalSignMode;
    }


    public boolean isLazyLoadAnnotations() {
        return lazyLoadAnnotations;
    }


    public void setLazyLoadAnnotations(boolean lazyLoadAnnotations) {
        this.lazyLoadAnnotations = lazyLoadAnnotations;
    }


    /**
     * @return 是否将页面预加载到内存：默认true
     */
    public boolean isPreloadPageToMemory() {
        return preloadPageToMemory;
    }


    public void setPreloadPageToMemory(boolean preloadPageToMemory) {
        this.preloadPageToMemory = preloadPageToMemory;
    }


    public boolean isPromptUserToSaveSignature() {
        return promptUserToSaveSignature;
    }


    public void setPromptUserToSaveSignature(boolean promptUserToSaveSignature) {
        this.promptUserToSaveSignature = promptUserToSaveSignature;
    }


    public boolean isReadOnly() {
        return readOnly;
    }


    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }


    /**
     * 是否在手指触摸文档页面的时候就保存编辑结果，默认false
     */
    public boolean isSaveAnnotationOnViewTouch() {
        return saveAnnotationOnViewTouch;
    }


    public void setSaveAnnotationOnViewTouch(boolean saveAnnotationOnViewTouch) {
        this.saveAnnotationOnViewTouch = saveAnnotationOnViewTouch;
    }


    public boolean isLockPageInAnnotationMode() {
        return lockPageInAnnotationMode;
    }


    /**
     * 指示是否锁定页面在标志模式
     */
    public void setLockPageInAnnotationMode(boolean lockPageInAnnotationMode) {
        this.lockPageInAnnotationMode = lockPageInAnnotationMode;
    }


    public boolean isSecureAnnotations() {
        // Has a side effect: each call overwrites the field from the password, replacing anything
        // set by setSecureAnnotations. For example, setSecureAnnotations(true) with an empty
        // password reads back false.
        this.secureAnnotations = !TextUtils.isEmpty(this.annotationPassword);
        return secureAnnotations;
    }


    public void setSecureAnnotations(boolean secureAnnotations) {
        // The stored value only lasts until the next isSecureAnnotations call. writeToParcel
        // writes the raw field, so the parcel may carry this value rather than the derived one.
        this.secureAnnotations = secureAnnotations;
    }


    public boolean isSecureSignatures() {
        // Derived entirely from signaturePassword with no stored flag. It is true for any
        // non-empty password, including one of only spaces.
        return !TextUtils.isEmpty(this.signaturePassword);
    }

    public boolean isShowProgressDialogOnUploading() {
        return showProgressDialogOnUploading;
    }


    public void setShowProgressDialogOnUploading(boolean showProgressDialogOnUploading) {
        this.showProgressDialogOnUploading = showProgressDialogOnUploading;
    }


    public boolean isSlideOutWithAlert() {
        return slideOutWithAlert;
    }

    public void setSlideOutWithAlert(boolean slideOutWithAlert) {
        this.slideOutWithAlert = slideOutWithAlert;
    }


    public boolean isTrackingUserLocation() {
        return trackingUserLocation;
    }


    public void setTrackingUserLocation(boolean trackingUserLocation) {
        this.trackingUserLocation = trackingUserLocation;
    }


    public boolean isVerifyDigitalSignatureCert() {
        return verifyDigitalSignatureCert;
    }


    public void setVerifyDigitalSignatureCert(boolean verifyDigitalSignatureCert) {
        this.verifyDigitalSignatureCert = verifyDigitalSignatureCert;
    }


    public boolean isOmitSignatureDigestError() {
        return omitSignatureDigestError;
    }


    public void setOmitSignatureDigestError(boolean omitSignatureDigestError) {
        this.omitSignatureDigestError = omitSignatureDigestError;
    }

    public boolean isHideSignatureOnBleedingArea() {
        return hideSignatureOnBleedingArea;
    }

    public void setHideSignatureOnBleedingArea(boolean hideSignatureOnBleedingArea) {
        this.hideSignatureOnBleedingArea = hideSignatureOnBleedingArea;
    }


    public boolean isHidePenConfigOnCustomMenuEnabled() {
        return hidePenConfigOnCustomMenuEnabled;
    }


    public void setHidePenConfigOnCustomMenuEnabled(boolean hidePenConfigOnCustomMenuEnabled) {
        this.hidePenConfigOnCustomMenuEnabled = hidePenConfigOnCustomMenuEnabled;
    }


    public PDFWatermark getWatermark() {
        return watermark;
    }


    public void setWatermark(PDFWatermark watermark) {
        this.watermark = watermark;
    }


    public String getResourceServer() {
        return resourceServer;
    }


    public void setResourceServer(String resourceServer) {
        this.resourceServer = resourceServer;
    }


    public boolean isNightMode() {
        return nightMode;
    }


    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }


    public boolean isHideNightModeMenu() {
        return hideNightModeMenu;
    }


    public void setHideNightModeMenu(boolean hideNightModeMenu) {
        this.hideNightModeMenu = hideNightModeMenu;
    }


    public PDFPageLayout getPageLayout() {
        // Replaces a null layout with MULTI_PAGES and stores it, so this getter can change the
        // object. merge calling it can change the source too.
        if (this.pageLayout == null) {
            this.pageLayout = PDFPageLayout.MULTI_PAGES;
        }
        return pageLayout;
    }


    public void setPageLayout(PDFPageLayout pageLayout) {
        // A null layout becomes MULTI_PAGES, so this setter never stores null.
        this.pageLayout = pageLayout == null ? PDFPageLayout.MULTI_PAGES : pageLayout;
    }


    /**
     * 将pdfsettings更新到当前代码环境中
     */
    public void merge(PDFSettings settings) {

        // A null source leaves every field unchanged.
        if (settings == null) {
            return;
        }

        // Copies through the source's getters, so their defaults apply: a null viewMode arrives as
        // READ and a null pageLayout as MULTI_PAGES. Lists (except trustCertificateEntries), the
        // map and parcelable objects are shared by reference, not copied, so later changes on
        // either side show in both. pageFit, drawQuality, autoFitPageOnSign and
        // trackingUserLocation are not copied and keep this object's values.
        this.readOnly = settings.isReadOnly();
        this.deleteLocalFile = settings.isDeleteLocalFile();
        // Reading the source through isSecureAnnotations first rewrites the source's own flag from
        // its password. The value copied is therefore the derived one, not what
        // setSecureAnnotations last stored there.
        this.secureAnnotations = settings.isSecureAnnotations();
        this.annotationPassword = settings.getAnnotationPassword();
        this.signaturePassword = settings.getSignaturePassword();
        this.forceUploading = settings.isForceUploading();
        this.showProgressDialogOnUploading = settings.isShowProgressDialogOnUploading();
        this.warningOnCancelUploading = settings.getWarningOnCancelUploading();
        this.viewPage = settings.getViewPage();
        // commentType is copied through the deprecated getter without calling setCommentType. The
        // drawType mapping is not rerun, and the source's drawType, copied on the next line, is
        // kept.
        this.commentType = settings.getCommentType();
        this.drawType = settings.getDrawType();
        this.annotationColor = settings.getAnnotationColorRes();
        // The line width is copied raw, so a width outside 12..50 that came in through
        // setAnnotationThickness or the constructor stays outside the range.
        this.annotationLineWidth = settings.getAnnotationLineWidth();
        this.saveAnnotationOnViewTouch = settings.isSaveAnnotationOnViewTouch();
        this.lockPageInAnnotationMode = settings.isLockPageInAnnotationMode();
        this.lazyLoadAnnotations = settings.isLazyLoadAnnotations();
        this.promptUserToSaveSignature = settings.isPromptUserToSaveSignature();
        this.callbackOnStampAdded = settings.isCallbackOnStampAdded();
        this.hideActionButton = settings.isHideActionButton();
        this.disableTextMode = settings.isDisableTextMode();
        this.disableTextNote = settings.isDisableTextNote();
        this.textNoteFonts = settings.getTextNoteFonts();
        this.enableSlideOut = settings.isEnableSlideOut();
        this.enableSlideToViewAttachment = settings.isEnableSlideToViewAttachment();
        this.slideOutWithAlert = settings.isSlideOutWithAlert();
        this.enableEbenStylusPad = settings.isEnableEbenStylusPad();
        this.stylusPenHasControllerButtons = settings.isStylusPenHasControllerButtons();
        this.shrinkAnnotationBoundsOnErase = settings.isShrinkAnnotationBoundsOnErase();
        this.historicalStampsPreserved = settings.isHistoricalStampsPreserved();
        this.verifyDigitalSignatureCert = settings.isVerifyDigitalSignatureCert();
        this.omitSignatureDigestError = settings.isOmitSignatureDigestError();
        this.hideSignatureOnBleedingArea = settings.isHideSignatureOnBleedingArea();
        this.hidePenConfigOnCustomMenuEnabled = settings.isHidePenConfigOnCustomMenuEnabled();
        this.interactiveSign = settings.isInteractiveSign();
        // One of the few ways digitalSignMode can be set, since there is no setter for it.
        this.digitalSignMode = settings.isDigitalSignMode();
        this.highlightSignatures = settings.isHighlightSignatures();
        this.signatureBackgroundHighlightColor = settings.getSignatureBackgroundHighlightColor();
        this.signatureTitleHighlightColor = settings.getSignatureTitleHighlightColor();
        // Unlike the other lists, the entries are copied into a new list of this object's own,
        // so addTrustCertificate keeps working here and does not reach the source.
        this.trustCertificateEntries = new ArrayList<>(settings.getTrustCertificateEntries());
        this.preloadPageToMemory = settings.isPreloadPageToMemory();
        this.menuOptions = settings.getMenuOptions();
        this.signatureAppearance = settings.getSignatureAppearance();
        this.viewMode = settings.getViewMode();
        this.orientation = settings.getOrientation();
        this.customAnnotationData = settings.getCustomAnnotationData();
        this.customMenus = settings.getCustomMenus();
        this.uiSpecification = settings.getUiSpecification();
        this.watermark = settings.getWatermark();
        this.signServer = settings.getSignServer();
        this.keyStores = settings.getKeyStores();
        this.imageStamps = settings.getImageStamps();
        this.resourceServer = settings.getResourceServer();
        this.uploadFileToSignServerAndSign = settings.isUploadFileToSignServerAndSign();
        this.nightMode = settings.isNightMode();
        this.hideNightModeMenu = settings.isHideNightModeMenu();
        // getPageLayout on the source may first store MULTI_PAGES into the source if its layout
        // was null.
        this.pageLayout = settings.getPageLayout();
        this.annotationDetailsDialogEnabled = settings.isAnnotationDetailsDialogEnabled();
    }


    @Override
    public int describeContents() {
        // Returns 0, because none of the written values is marked as containing a file descriptor.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the write order the Parcel constructor relies on. Booleans are written as one
        // byte each (1 or 0), and enums as their ordinal, or -1 when null.
        dest.writeInt(annotationColor);
        dest.writeInt(annotationLineWidth);
        dest.writeString(annotationPassword);
        dest.writeByte((byte) (autoFitPageOnSign ? 1 : 0));
        dest.writeByte((byte) (callbackOnStampAdded ? 1 : 0));
        dest.writeInt(commentType == null ? -1 : commentType.ordinal());
        dest.writeParcelable(customAnnotationData, flags);
        // Needs customMenus to be non-null. The count is written first so the reader knows how
        // many key/array pairs follow, whatever order the HashMap gives.
        dest.writeInt(customMenus.size());

        for (Map.Entry<String, CustomMenu[]> e : customMenus.entrySet()) {
            dest.writeString(e.getKey());
            // Each key is written just before its array, so pairs stay together whatever order the
            // HashMap iterates in. A null array is written so that createTypedArray returns null.
            dest.writeTypedArray(e.getValue(), flags);
        }

        dest.writeByte((byte) (deleteLocalFile ? 1 : 0));
        dest.writeByte((byte) (disableTextMode ? 1 : 0));
        dest.writeByte((byte) (disableTextNote ? 1 : 0));
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(textNoteFonts);
        dest.writeInt(drawQuality);
        dest.writeInt(drawType == null ? -1 : drawType.ordinal());
        dest.writeByte((byte) (enableEbenStylusPad ? 1 : 0));
        dest.writeByte((byte) (stylusPenHasControllerButtons ? 1 : 0));
        dest.writeByte((byte) (shrinkAnnotationBoundsOnErase ? 1 : 0));
        dest.writeByte((byte) (enableSlideOut ? 1 : 0));
        dest.writeByte((byte) (enableSlideToViewAttachment ? 1 : 0));
        dest.writeByte((byte) (forceUploading ? 1 : 0));
        dest.writeByte((byte) (hideActionButton ? 1 : 0));
        dest.writeByte((byte) (highlightSignatures ? 1 : 0));
        dest.writeByte((byte) (historicalStampsPreserved ? 1 : 0));
        dest.writeByte((byte) (interactiveSign ? 1 : 0));
        dest.writeByte((byte) (digitalSignMode ? 1 : 0));
        dest.writeTypedList(keyStores);
        dest.writeTypedList(imageStamps);
        dest.writeByte((byte) (lazyLoadAnnotations ? 1 : 0));
        dest.writeParcelable(menuOptions, flags);
        dest.writeInt(orientation == null ? -1 : orientation.ordinal());
        dest.writeInt(pageFit == null ? -1 : pageFit.ordinal());
        dest.writeByte((byte) (preloadPageToMemory ? 1 : 0));
        dest.writeByte((byte) (promptUserToSaveSignature ? 1 : 0));
        dest.writeByte((byte) (readOnly ? 1 : 0));
        dest.writeByte((byte) (saveAnnotationOnViewTouch ? 1 : 0));
        dest.writeByte((byte) (lockPageInAnnotationMode ? 1 : 0));
        // Writes the raw secureAnnotations field, not the derived isSecureAnnotations value. After
        // unparcelling, the next isSecureAnnotations call recomputes it from annotationPassword.
        dest.writeByte((byte) (secureAnnotations ? 1 : 0));
        dest.writeByte((byte) (showProgressDialogOnUploading ? 1 : 0));
        // Written here, out of declaration order, to match where the Parcel constructor reads
        // resourceServer.
        dest.writeString(resourceServer);
        dest.writeParcelable(signServer, flags);
        dest.writeByte((byte) (uploadFileToSignServerAndSign ? 1 : 0));
        dest.writeParcelable(signatureAppearance, flags);
        dest.writeInt(signatureBackgroundHighlightColor);
        dest.writeString(signaturePassword);
        dest.writeInt(signatureTitleHighlightColor);
        dest.writeByte((byte) (slideOutWithAlert ? 1 : 0));
        dest.writeByte((byte) (trackingUserLocation ? 1 : 0));
        dest.writeTypedList(trustCertificateEntries);
        dest.writeParcelable(uiSpecification, flags);
        dest.writeByte((byte) (verifyDigitalSignatureCert ? 1 : 0));
        dest.writeByte((byte) (omitSignatureDigestError ? 1 : 0));
        dest.writeByte((byte) (hideSignatureOnBleedingArea ? 1 : 0));
        dest.writeByte((byte) (hidePenConfigOnCustomMenuEnabled ? 1 : 0));
        // A null viewMode is written as -1 and read back as null, so the READ fallback in
        // getViewMode still applies afterwards.
        dest.writeInt(viewMode == null ? -1 : viewMode.ordinal());
        dest.writeInt(viewPage);
        dest.writeString(warningOnCancelUploading);

        dest.writeParcelable(watermark, flags);
        dest.writeByte((byte) (nightMode ? 1 : 0));
        dest.writeByte((byte) (hideNightModeMenu ? 1 : 0));

        // The final pair of writes, matching the final reads in the Parcel constructor. New values
        // must be appended after annotationDetailsDialogEnabled in both methods.
        dest.writeInt(pageLayout == null ? -1 : pageLayout.ordinal());
        dest.writeByte((byte) (annotationDetailsDialogEnabled ? 1 : 0));
    }
}
