/*
 * Holds a server's reply to a document upload as status code, body text, response headers and a
 * response type, and can cross process boundaries as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the same fields in the same order: status, body, headers, type
 * name. Callers read the body either as text through string() or as a JSONObject through json().
 */
package com.evtania.app.support.appcompat;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器对文档上传请求的回复
 */
public class UploadResponse implements Parcelable {
    private final int statusCode;
    private final String body;
    private final Map<String, List<String>> responseHeaders;
    private final ResponseType type;

    public UploadResponse(int statusCode, String body, Map<String, List<String>> responseHeaders, ResponseType type) {
        this.statusCode = statusCode;
        this.body = body;
        this.responseHeaders = responseHeaders;
        // Defaulting a null type to TEXT keeps type non-null, which writeToParcel relies on when
        // it calls type.name().
        this.type = type == null ? ResponseType.TEXT : type;
    }

    protected UploadResponse(Parcel in) {
        statusCode = in.readInt();
        body = in.readString();
        responseHeaders = readHeaders(in);
        // valueOf throws IllegalArgumentException if the parcelled name matches no ResponseType
        // constant.
        type = ResponseType.valueOf(in.readString());
    }

    public static final Creator<UploadResponse> CREATOR = new Creator<UploadResponse>() {
        @Override
        public UploadResponse createFromParcel(Parcel in) {
            return new UploadResponse(in);
        }

        @Override
        public UploadResponse[] newArray(int size) {
            return new UploadResponse[size];
        }
    };

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public ResponseType type() {
        return type;
    }

    /**
     * @return 回复的文本内容，没有内容时为空字符串
     */
    public String string() {
        // A null body, which a body-less reply can also bring back from a Parcel, becomes "" here
        // so callers never see null.
        return body == null ? "" : body;
    }

    /**
     * @return 按 JSON 解析的回复内容
     * @throws IllegalStateException 回复内容不是 JSON 对象
     */
    public JSONObject json() {
        try {
            // Goes through string(), so a null body parses "" and fails, which surfaces as the
            // IllegalStateException below.
            return new JSONObject(string());
        } catch (JSONException e) {
            throw new IllegalStateException("服务器回复的内容不是 JSON: " + string(), e);
        }
    }

    /**
     * Reverses writeHeaders: a leading count of -1 restores a null map. Otherwise that many key
     * and list pairs are read into a LinkedHashMap so the written order is kept.
     */
    static Map<String, List<String>> readHeaders(Parcel in) {
        int size = in.readInt();
        if (size < 0) {
            return null;
        }
        Map<String, List<String>> headers = new LinkedHashMap<>();
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            List<String> values = new ArrayList<>();
            in.readStringList(values);
            headers.put(key, values);
        }
        return headers;
    }

    static void writeHeaders(Parcel dest, Map<String, List<String>> headers) {
        if (headers == null) {
            // -1 is the marker for a null map; an empty map writes 0 and reads back as an empty
            // map rather than null.
            dest.writeInt(-1);
            return;
        }
        dest.writeInt(headers.size());
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeStringList(entry.getValue());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must stay in step with the Parcel constructor, or every later field is
        // misread.
        dest.writeInt(statusCode);
        dest.writeString(body);
        writeHeaders(dest, responseHeaders);
        dest.writeString(type.name());
    }
}
