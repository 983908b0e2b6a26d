/*
 * Holds one stamp's data: page, position and size, signer, time, password, location, ordered
 * labels, a query string and a text note. It serializes itself through a Parcel, both for passing
 * between components and as a byte array via toByteArray and read. It also exports a subset of its
 * fields as JSON. readFrom and writeToParcel share one field order, and the byte-array path reuses
 * that same layout.
 */
package com.evtania.app.pdf.params;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 印章（批注）数据：所在页、位置和大小、盖章人、时间、位置信息、自定义标签和查询串、文字批注
 */
public class PDFStampData implements Parcelable {
    private String userName;
    private int page;
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * Milliseconds since the epoch, as used by Date. Zero or negative means no time; see
     * getDateOrNull.
     */
    private long time;
    private String password;
    private Location location;
    /**
     * LinkedHashMap keeps insertion order, so labels are parcelled, restored and exported in the
     * order they were added.
     */
    private Map<String, String> userDefinedLabels = new LinkedHashMap<>();
    private String userDefinedQueries;
    private PDFDigitalNoteText digitalNoteText;

    public PDFStampData() {
    }

    /**
     * 从 toByteArray 得到的数据恢复
     */
    public PDFStampData(byte[] bytes) {
        read(bytes);
    }

    /**
     * 用 toByteArray 得到的数据替换当前内容
     */
    public void read(byte[] bytes) {
        // Replaces every field in place. The parcel is recycled in finally even if reading throws,
        // and a null array throws NullPointerException at bytes.length.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // Needed because unmarshall leaves the data position at the end of the copied bytes.
            parcel.setDataPosition(0);
            readFrom(parcel);
        } finally {
            parcel.recycle();
        }
    }

    protected PDFStampData(Parcel in) {
        readFrom(in);
    }

    private void readFrom(Parcel in) {
        userName = in.readString();
        page = in.readInt();
        x = in.readInt();
        y = in.readInt();
        width = in.readInt();
        height = in.readInt();
        time = in.readLong();
        password = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
        // Labels are stored as a count followed by key and value strings in pairs. The map is
        // rebuilt here, so entries held before the read are dropped.
        int size = in.readInt();
        userDefinedLabels = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            userDefinedLabels.put(in.readString(), in.readString());
        }
        userDefinedQueries = in.readString();
        digitalNoteText = in.readParcelable(PDFDigitalNoteText.class.getClassLoader());
    }

    public static final Creator<PDFStampData> CREATOR = new Creator<PDFStampData>() {
        @Override
        public PDFStampData createFromParcel(Parcel in) {
            return new PDFStampData(in);
        }

        @Override
        public PDFStampData[] newArray(int size) {
            return new PDFStampData[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setUserDefinedLabels(Map<String, String> labels) {
        // Stores a copy, so later changes to the caller's map do not affect this object. Null
        // becomes an empty map.
        this.userDefinedLabels = labels == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(labels);
    }

    public void setUserDefinedQueries(String queries) {
        this.userDefinedQueries = queries;
    }

    public void setDigitalNoteText(PDFDigitalNoteText digitalNoteText) {
        this.digitalNoteText = digitalNoteText;
    }

    /**
     * @return 盖章时间（yyyy-MM-dd HH:mm:ss），没有时间时为 null
     */
    public String getDateOrNull() {
        // A time of 0 returns null. A positive time is formatted in the device's default time
        // zone.
        if (time <= 0) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }

    /**
     * 释放文字批注的外观图片等占用内存的数据
     */
    public void recycle() {
        // Afterwards the note text and location are parcelled as null, and toJson omits latitude
        // and longitude.
        digitalNoteText = null;
        location = null;
    }

    /**
     * @throws IOException 无法序列化时
     */
    public byte[] toByteArray() throws IOException {
        Parcel parcel = Parcel.obtain();
        try {
            writeToParcel(parcel, 0);
            return parcel.marshall();
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Exports position, size, time, labels and queries, leaving out the password and note text.
     * Latitude and longitude are added only when a location is set, and any JSONException is
     * rethrown unchecked.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // In org.json, putting a null value removes the key, so a null userName or queries
            // value is absent from the output rather than null.
            json.put("userName", userName);
            json.put("page", page);
            json.put("x", x);
            json.put("y", y);
            json.put("width", width);
            json.put("height", height);
            json.put("time", time);
            if (location != null) {
                json.put("latitude", location.getLatitude());
                json.put("longitude", location.getLongitude());
            }
            json.put("labels", new JSONObject(userDefinedLabels));
            json.put("queries", userDefinedQueries);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeInt(page);
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(time);
        dest.writeString(password);
        // Location and note text go through writeParcelable, so null is allowed and restored as
        // null.
        dest.writeParcelable(location, flags);
        dest.writeInt(userDefinedLabels.size());
        for (Map.Entry<String, String> entry : userDefinedLabels.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeString(userDefinedQueries);
        dest.writeParcelable(digitalNoteText, flags);
    }
}
