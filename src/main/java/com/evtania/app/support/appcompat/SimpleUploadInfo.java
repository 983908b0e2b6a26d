/*
 * Describes an upload: the file, target address, header and form-field maps, the form field name
 * for the file and an encoding flag. It carries these through a Parcel. The maps use the
 * count-prefixed format of SimpleDownloadInfo's helpers, and the fields are parceled in
 * declaration order.
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtania.app.support.CustomFields;
import com.evtania.app.support.Params;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传信息的默认实现，可以继承后覆盖其中的方法
 */
public class SimpleUploadInfo implements UploadInfo, Parcelable {
    private final File file;
    private final String uploadAddress;
    private final Map<String, String> httpHeaders;
    private final Map<String, String> formFields;
    private final String fileUploadFieldName;
    private final boolean encodeURIComponent;

    public SimpleUploadInfo(File file, String uploadAddress, CustomFields httpHeaders, CustomFields formFields) {
        this.file = file;
        this.uploadAddress = uploadAddress;
        // Null CustomFields give empty maps; otherwise the maps are whatever toQueryParams
        // returns.
        this.httpHeaders = httpHeaders == null ? new LinkedHashMap<String, String>() : httpHeaders.toQueryParams();
        this.formFields = formFields == null ? new LinkedHashMap<String, String>() : formFields.toQueryParams();
        // This constructor always uses Params.UPLOAD_FILE_KEY as the file field name and turns
        // encodeURIComponent on. Build from another UploadInfo to choose other values.
        this.fileUploadFieldName = Params.UPLOAD_FILE_KEY;
        this.encodeURIComponent = true;
    }

    public SimpleUploadInfo(UploadInfo source) {
        this.file = source.getFile();
        this.uploadAddress = source.getUploadAddress();
        // Maps are copied and null ones become empty; the file and field name are taken as given,
        // including null.
        this.httpHeaders = source.getHttpHeaders() == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(source.getHttpHeaders());
        this.formFields = source.getFormFields() == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(source.getFormFields());
        this.fileUploadFieldName = source.getFileUploadFieldName();
        this.encodeURIComponent = source.encodeURIComponent();
    }

    protected SimpleUploadInfo(Parcel in) {
        String path = in.readString();
        // A null path stands for a null file, matching how writeToParcel writes a missing file.
        file = path == null ? null : new File(path);
        uploadAddress = in.readString();
        httpHeaders = SimpleDownloadInfo.readMap(in);
        formFields = SimpleDownloadInfo.readMap(in);
        fileUploadFieldName = in.readString();
        encodeURIComponent = in.readByte() != 0;
    }

    public static final Creator<SimpleUploadInfo> CREATOR = new Creator<SimpleUploadInfo>() {
        @Override
        public SimpleUploadInfo createFromParcel(Parcel in) {
            return new SimpleUploadInfo(in);
        }

        @Override
        public SimpleUploadInfo[] newArray(int size) {
            return new SimpleUploadInfo[size];
        }
    };

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public String getUploadAddress() {
        return uploadAddress;
    }

    @Override
    public Map<String, String> getHttpHeaders() {
        return httpHeaders;
    }

    @Override
    public Map<String, String> getFormFields() {
        return formFields;
    }

    @Override
    public String getFileUploadFieldName() {
        return fileUploadFieldName;
    }

    @Override
    public boolean encodeURIComponent() {
        return encodeURIComponent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes through the getters, so subclass overrides are what gets parceled, while CREATOR
        // always rebuilds a plain SimpleUploadInfo.
        File f = getFile();
        // The file travels as its absolute path, so a relative File comes back absolute after
        // unparceling.
        dest.writeString(f == null ? null : f.getAbsolutePath());
        dest.writeString(getUploadAddress());
        SimpleDownloadInfo.writeMap(dest, getHttpHeaders());
        SimpleDownloadInfo.writeMap(dest, getFormFields());
        dest.writeString(getFileUploadFieldName());
        dest.writeByte((byte) (encodeURIComponent() ? 1 : 0));
    }
}
