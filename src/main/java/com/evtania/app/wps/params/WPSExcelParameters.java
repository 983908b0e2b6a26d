/*
 * Holds the options for opening a spreadsheet in WPS and carries them across process boundaries as
 * a Parcelable. The superclass's fields are written and read first, through writeParcel and
 * readParcel, and this class's fields follow in one fixed order. Some answers to the superclass
 * are derived rather than stored. The review panel follows showReviewMarkup, revision and pen
 * modes are always off, and the opening mode is normalized as for word documents.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * WPS 表格（Excel）文档的打开参数
 */
public class WPSExcelParameters extends WPSDocumentParameters implements Parcelable {

    private String username;
    /**
     * Defaults to the normal opening mode from the superclass constant.
     */
    private String openInView = OPEN_IN_NORMAL;
    private String watermark;
    private int watermarkColor;
    private boolean screenshotAllowed;
    private boolean showReviewMarkup;
    private WPSMenuBarViewHiddenList menuBarViewHiddenList;
    private WPSMenuBarViewDisabledList menuBarViewDisabledList;
    private WPSDisallowedActionList disallowedActionList;

    public WPSExcelParameters() {
    }

    /**
     * Reads must match writeToParcel field for field and in the same order. A change to one needs
     * the same change to the other, or every later field is read from the wrong bytes.
     */
    protected WPSExcelParameters(Parcel in) {
        readParcel(in);
        this.username = in.readString();
        this.openInView = in.readString();
        this.watermark = in.readString();
        this.watermarkColor = in.readInt();
        // Booleans travel as one byte each, and a nonzero byte means true.
        this.screenshotAllowed = in.readByte() != 0;
        this.showReviewMarkup = in.readByte() != 0;
        // Each list is read with its own class's loader, and a list written as null comes back as
        // null.
        this.menuBarViewHiddenList = in.readParcelable(WPSMenuBarViewHiddenList.class.getClassLoader());
        this.menuBarViewDisabledList = in.readParcelable(WPSMenuBarViewDisabledList.class.getClassLoader());
        this.disallowedActionList = in.readParcelable(WPSDisallowedActionList.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract to rebuild instances from a Parcel.
     */
    public static final Creator<WPSExcelParameters> CREATOR = new Creator<WPSExcelParameters>() {
        @Override
        public WPSExcelParameters createFromParcel(Parcel in) {
            return new WPSExcelParameters(in);
        }

        @Override
        public WPSExcelParameters[] newArray(int size) {
            return new WPSExcelParameters[size];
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

    public boolean isShowReviewMarkup() {
        return showReviewMarkup;
    }

    public void setShowReviewMarkup(boolean showReviewMarkup) {
        this.showReviewMarkup = showReviewMarkup;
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
     * @return 传给 WPS 的打开方式，规则同 WPSWordParameters.getFixedOpenInView
     */
    public String getFixedOpenInView() {
        // Delegates to WPSWordParameters, so both types normalize the opening mode by one rule.
        return WPSWordParameters.fixOpenInView(getOpenInView());
    }

    /**
     * @return 是否显示修订标记（对应审阅窗格）
     */
    @Override
    public boolean isShowReviewPanel() {
        // The review panel has no separate field here; it follows the same flag as the markup.
        return showReviewMarkup;
    }

    /**
     * 表格和演示文档不支持修订模式与手写签批
     */
    @Override
    public boolean isRevisionMode() {
        return false;
    }

    @Override
    public boolean isUsePenMode() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, matching the Parcel constructor, which calls readParcel
        // before reading these fields.
        writeParcel(dest, flags);
        dest.writeString(this.username);
        dest.writeString(this.openInView);
        dest.writeString(this.watermark);
        dest.writeInt(this.watermarkColor);
        dest.writeByte((byte) (this.screenshotAllowed ? 1 : 0));
        dest.writeByte((byte) (this.showReviewMarkup ? 1 : 0));
        dest.writeParcelable(this.menuBarViewHiddenList, flags);
        dest.writeParcelable(this.menuBarViewDisabledList, flags);
        dest.writeParcelable(this.disallowedActionList, flags);
    }
}
