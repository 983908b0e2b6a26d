/*
 * Holds the options for opening a Word document in WPS, including watermark, review, ink and pen
 * settings, and passes them as a Parcelable. The base class's data is written first, then this
 * class's fields in a fixed order that the Parcel constructor reads back. getFixedOpenInView maps
 * the stored mode through fixOpenInView, which WPSPresentationParameters also calls. isUsePenMode
 * reads the unmapped mode, so the hand-signature mode turns on pen mode even when the flag is off.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WPS 文字（Word）文档的打开参数
 */
public class WPSWordParameters extends WPSDocumentParameters implements Parcelable {

    private String username;
    /**
     * Starts at OPEN_IN_NORMAL. The setter accepts any string, and unrecognized values are only
     * normalized when read through getFixedOpenInView.
     */
    private String openInView = OPEN_IN_NORMAL;
    private String watermark;
    private int watermarkColor;
    private boolean screenshotAllowed;
    private boolean revisionMode;
    private boolean showReviewPanel;
    /**
     * inkColor defaults to 0 and inkWidth to 0.0f. The setters accept any value without a range
     * check.
     */
    private int inkColor;
    private float inkWidth;
    private WPSMenuBarViewHiddenList menuBarViewHiddenList;
    private WPSMenuBarViewDisabledList menuBarViewDisabledList;
    private WPSDisallowedActionList disallowedActionList;
    private boolean usePenMode;

    public WPSWordParameters() {
    }

    protected WPSWordParameters(Parcel in) {
        // Base data is read first because writeToParcel calls writeParcel first. Any change in
        // order on either side shifts every later read.
        readParcel(in);
        this.username = in.readString();
        this.openInView = in.readString();
        this.watermark = in.readString();
        this.watermarkColor = in.readInt();
        this.screenshotAllowed = in.readByte() != 0;
        this.revisionMode = in.readByte() != 0;
        this.showReviewPanel = in.readByte() != 0;
        this.inkColor = in.readInt();
        this.inkWidth = in.readFloat();
        this.menuBarViewHiddenList = in.readParcelable(WPSMenuBarViewHiddenList.class.getClassLoader());
        this.menuBarViewDisabledList = in.readParcelable(WPSMenuBarViewDisabledList.class.getClassLoader());
        this.disallowedActionList = in.readParcelable(WPSDisallowedActionList.class.getClassLoader());
        // Read last, after the three lists, because writeToParcel writes it last.
        this.usePenMode = in.readByte() != 0;
    }

    public static final Creator<WPSWordParameters> CREATOR = new Creator<WPSWordParameters>() {
        @Override
        public WPSWordParameters createFromParcel(Parcel in) {
            return new WPSWordParameters(in);
        }

        @Override
        public WPSWordParameters[] newArray(int size) {
            return new WPSWordParameters[size];
        }
    };

    @Override
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getOpenInView() {
        return openInView;
    }

    public void setOpenInView(String openInView) {
        this.openInView = openInView;
    }

    public String getWatermark() {
        return watermark;
    }

    public void setWatermark(String watermark) {
        this.watermark = watermark;
    }

    public int getWatermarkColor() {
        return watermarkColor;
    }

    public void setWatermarkColor(int watermarkColor) {
        this.watermarkColor = watermarkColor;
    }

    public boolean isScreenshotAllowed() {
        return screenshotAllowed;
    }

    public void setScreenshotAllowed(boolean screenshotAllowed) {
        this.screenshotAllowed = screenshotAllowed;
    }

    @Override
    public boolean isRevisionMode() {
        return revisionMode;
    }

    public void setRevisionMode(boolean revisionMode) {
        this.revisionMode = revisionMode;
    }

    @Override
    public boolean isShowReviewPanel() {
        return showReviewPanel;
    }

    public void setShowReviewPanel(boolean showReviewPanel) {
        this.showReviewPanel = showReviewPanel;
    }

    public int getInkColor() {
        return inkColor;
    }

    public void setInkColor(int inkColor) {
        this.inkColor = inkColor;
    }

    public float getInkWidth() {
        return inkWidth;
    }

    public void setInkWidth(float inkWidth) {
        this.inkWidth = inkWidth;
    }

    @Override
    public WPSMenuBarViewHiddenList getMenuBarViewHiddenList() {
        return menuBarViewHiddenList;
    }

    public void setMenuBarViewHiddenList(WPSMenuBarViewHiddenList menuBarViewHiddenList) {
        this.menuBarViewHiddenList = menuBarViewHiddenList;
    }

    @Override
    public WPSMenuBarViewDisabledList getMenuBarViewDisabledList() {
        return menuBarViewDisabledList;
    }

    public void setMenuBarViewDisabledList(WPSMenuBarViewDisabledList menuBarViewDisabledList) {
        this.menuBarViewDisabledList = menuBarViewDisabledList;
    }

    @Override
    public WPSDisallowedActionList getDisallowedActionList() {
        return disallowedActionList;
    }

    public void setDisallowedActionList(WPSDisallowedActionList disallowedActionList) {
        this.disallowedActionList = disallowedActionList;
    }

    /**
     * @return 是否以手写签批方式（用笔）打开
     */
    @Override
    public boolean isUsePenMode() {
        // True if either the flag is set or the raw mode equals OPEN_IN_HAND_SIGNATURE. For
        // example, usePenMode false with that mode still gives true. A null mode gives just the
        // flag, because equals is called on the constant.
        return usePenMode || OPEN_IN_HAND_SIGNATURE.equals(getOpenInView());
    }

    public void setUsePenMode(boolean usePenMode) {
        this.usePenMode = usePenMode;
    }

    /**
     * @return 传给 WPS 的打开方式。手写签批方式（EditMode2）以编辑方式打开并切换到笔，
     * 无法识别的取值按 Normal 处理
     */
    public String getFixedOpenInView() {
        return fixOpenInView(getOpenInView());
    }

    /**
     * Package-private so that WPSPresentationParameters can share the mapping. Every comparison
     * calls equals on a constant, so null input falls through to OPEN_IN_NORMAL.
     */
    static String fixOpenInView(String openInView) {
        if (OPEN_IN_HAND_SIGNATURE.equals(openInView)) {
            // Only the opening mode changes here. Pen use is decided separately by isUsePenMode,
            // which still sees the unmapped value.
            return EDIT_MODE;
        }
        // The four recognized modes pass through unchanged. The match is exact and case-sensitive,
        // so any other spelling becomes OPEN_IN_NORMAL.
        if (EDIT_MODE.equals(openInView) || OPEN_IN_READ.equals(openInView)
                || OPEN_IN_READONLY.equals(openInView) || OPEN_IN_NORMAL.equals(openInView)) {
            return openInView;
        }
        return OPEN_IN_NORMAL;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, to match readParcel at the start of the Parcel constructor.
        writeParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.openInView);
        dest.writeString(this.watermark);
        dest.writeInt(this.watermarkColor);
        dest.writeByte((byte) (this.screenshotAllowed ? 1 : 0));
        dest.writeByte((byte) (this.revisionMode ? 1 : 0));
        dest.writeByte((byte) (this.showReviewPanel ? 1 : 0));
        dest.writeInt(this.inkColor);
        // Written with writeFloat, so the constructor must use readFloat at the same position.
        dest.writeFloat(this.inkWidth);
        dest.writeParcelable(this.menuBarViewHiddenList, flags);
        dest.writeParcelable(this.menuBarViewDisabledList, flags);
        dest.writeParcelable(this.disallowedActionList, flags);
        // Written after the lists, to match the constructor reading it last.
        dest.writeByte((byte) (this.usePenMode ? 1 : 0));
    }
}
