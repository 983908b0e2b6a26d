/*
 * Ordered map of string keys and values. It can be merged, copied, exported as maps or as a
 * URL-encoded string, and sent through a Parcel. Insertion order decides the order of every export
 * and of the parcel data.
 */
package com.evtania.app.support;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 自定义键值对集合：HTTP 请求头、URL 查询参数或者上传表单项
 */
public class CustomFields implements Parcelable {
    /**
     * LinkedHashMap keeps the first insertion order. Putting an existing key again replaces its
     * value without moving it.
     */
    private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

    public CustomFields() {
    }

    /**
     * Reads a count, then that many key/value pairs, in the same order writeToParcel writes them.
     */
    protected CustomFields(Parcel in) {
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            fields.put(in.readString(), in.readString());
        }
    }

    public static CustomFields empty() {
        return new CustomFields();
    }

    public static final Creator<CustomFields> CREATOR = new Creator<CustomFields>() {
        @Override
        public CustomFields createFromParcel(Parcel in) {
            return new CustomFields(in);
        }

        @Override
        public CustomFields[] newArray(int size) {
            return new CustomFields[size];
        }
    };

    /**
     * 合并另一组键值，同名的键以传入的值为准；传入 null 时不做改动
     */
    public CustomFields merge(CustomFields other) {
        // Null is ignored and merging an instance into itself is skipped. Keys from other
        // overwrite values here.
        if (other != null && other != this) {
            fields.putAll(other.fields);
        }
        return this;
    }

    public CustomFields merge(Map<String, String> other) {
        if (other != null) {
            for (Map.Entry<String, String> entry : other.entrySet()) {
                // Null keys are skipped. Null values are kept, and toDataString later writes them
                // as empty.
                if (entry.getKey() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return this;
    }

    public CustomFields cloneProperties() {
        // Copies by merging into a new instance, so the two maps are separate while the strings
        // are shared.
        return new CustomFields().merge(this);
    }

    /**
     * @return 可修改的副本
     */
    public Map<String, String> toQueryParams() {
        // Each call returns a new map, so changing it leaves these fields untouched.
        return new LinkedHashMap<>(fields);
    }

    public Map<String, String> toDataInfo() {
        return new LinkedHashMap<>(fields);
    }

    /**
     * @return 以 URL 查询串形式编码的键值，例如 a=1&amp;b=2
     */
    public String toDataString() {
        StringBuilder builder = new StringBuilder();
        // For example, {a:"1", b:null, "x y":"z"} becomes a=1&b=&x%20y=z. An empty map gives an
        // empty string.
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(Uri.encode(entry.getKey()));
            builder.append('=');
            builder.append(entry.getValue() == null ? "" : Uri.encode(entry.getValue()));
        }
        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The size is written first so the Parcel constructor knows how many pairs to read.
        dest.writeInt(fields.size());
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
    }
}
