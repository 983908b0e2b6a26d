/*
 * Base settings for opening a document in the office app: subclasses supply the user name,
 * revision, review-panel and pen options and the three menu and action lists, while this class
 * keeps the data type, an identifier, the app download address, naming, licensing and upload-alert
 * flags, and the license version. readParcel and writeParcel move only these base fields, so a
 * subclass that parcels itself must call both at matching positions in its own read and write.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;

import com.evtania.app.support.Params;

@SuppressWarnings("PMD.ShortClassName")
public abstract class WPSDocumentParameters {

    public static final String EDIT_MODE = "EditMode";
    public static final String OPEN_IN_READ = "ReadMode";
    public static final String OPEN_IN_READONLY = "ReadOnly";
    public static final String OPEN_IN_HAND_SIGNATURE = "EditMode2";
    public static final String OPEN_IN_NORMAL = "Normal";

    /**
     * Defaults are data type FILE and license version AFTER_2019_MID, with all flags false and the
     * identifier null until set.
     */
    private Params.DataType dataType = Params.DataType.FILE;
    private String uniqueIdentifier;
    private String wpsAppDownloadURL = "http://mo.wps.cn/pc-app/Android/moffice_9.2.11_1033_ProCn00110_multidex_245481.apk";
    private boolean keepOriginalName;
    private boolean offlineLicensed;
    private boolean alertOnUploadFailed;
    private WPSAppLicenseVersion mWPSAppLicenseVersion = WPSAppLicenseVersion.AFTER_2019_MID;

    public Params.DataType getDataType() {
        return dataType;
    }

    public void setDataType(Params.DataType dataType) {
        this.dataType = dataType;
    }

    public abstract String getUsername();

    public abstract boolean isRevisionMode();

    public abstract boolean isShowReviewPanel();

    public abstract boolean isUsePenMode();

    public abstract WPSMenuBarViewHiddenList getMenuBarViewHiddenList();

    public abstract WPSMenuBarViewDisabledList getMenuBarViewDisabledList();

    public abstract WPSDisallowedActionList getDisallowedActionList();

    public String getUniqueIdentifier() {
        return uniqueIdentifier;
    }

    public void setUniqueIdentifier(String uniqueIdentifier) {
        this.uniqueIdentifier = uniqueIdentifier;
    }

    public String getWpsAppDownloadURL() {
        return wpsAppDownloadURL;
    }

    public void setWpsAppDownloadURL(String wpsAppDownloadURL) {
        this.wpsAppDownloadURL = wpsAppDownloadURL;
    }

    public boolean isKeepOriginalName() {
        return keepOriginalName;
    }

    public void setKeepOriginalName(boolean keepOriginalName) {
        this.keepOriginalName = keepOriginalName;
    }

    public boolean isOfflineLicensed() {
        return offlineLicensed;
    }

    public void setOfflineLicensed(boolean offlineLicensed) {
        this.offlineLicensed = offlineLicensed;
    }

    /**
     * 上传失败时是否要提示用户<br>
     * 默认为false。
     *
     * @param flag true表示提示，false表示不提示
     */
    public void setAlertOnUploadFailed(boolean flag) {
        this.alertOnUploadFailed = flag;
    }

    public boolean shouldAlertOnUploadFailed() {
        return this.alertOnUploadFailed;
    }

    public WPSAppLicenseVersion getWPSAppLicenseVersion() {
        return mWPSAppLicenseVersion;
    }

    public void setWPSAppLicenseVersion(WPSAppLicenseVersion mWPSAppLicenseVersion) {
        this.mWPSAppLicenseVersion = mWPSAppLicenseVersion;
    }

    /**
     * Reads fields in exactly writeParcel order. dataType comes back through valueOf on its stored
     * name, so an unknown name throws IllegalArgumentException; the license version comes back by
     * ordinal, so reordering WPSAppLicenseVersion constants changes what stored values mean, and
     * an index past the last constant throws ArrayIndexOutOfBoundsException.
     */
    void readParcel(Parcel in) {
        this.wpsAppDownloadURL = in.readString();
        this.uniqueIdentifier = in.readString();
        this.alertOnUploadFailed = in.readByte() != 0;
        this.keepOriginalName = in.readByte() != 0;
        this.offlineLicensed = in.readByte() != 0;
        this.dataType = Params.DataType.valueOf(in.readString());
        this.mWPSAppLicenseVersion = WPSAppLicenseVersion.values()[in.readInt()];
    }

    /**
     * dataType and the license version are dereferenced here, so both must be non-null before
     * writing; the URL and identifier may be null, which Parcel.writeString accepts and readString
     * returns as null.
     */
    void writeParcel(Parcel dest, int flags) {
        dest.writeString(this.wpsAppDownloadURL);
        dest.writeString(this.uniqueIdentifier);
        dest.writeByte((byte) (this.alertOnUploadFailed ? 1 : 0));
        dest.writeByte((byte) (this.keepOriginalName ? 1 : 0));
        dest.writeByte((byte) (this.offlineLicensed ? 1 : 0));
        dest.writeString(dataType.name());
        dest.writeInt(this.mWPSAppLicenseVersion.ordinal());
    }
}
