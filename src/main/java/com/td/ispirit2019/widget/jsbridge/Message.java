/*
 * Holds one bridge message and converts it to and from JSON with org.json. toJson writes the five
 * fields under fixed keys, and fill reads the same keys back for toObject (one object) and
 * toArrayList (an array). Parse errors are printed and give empty or partly filled results instead
 * of exceptions.
 */
package com.td.ispirit2019.widget.jsbridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生与页面之间的一条桥消息。
 * 调用：handlerName + data（+ callbackId 需要回复时）；回复：responseId + responseData。
 */
public class Message {
    private static final String CALLBACK_ID = "callbackId";
    private static final String RESPONSE_ID = "responseId";
    private static final String RESPONSE_DATA = "responseData";
    private static final String DATA = "data";
    private static final String HANDLER_NAME = "handlerName";

    private String callbackId;
    private String responseId;
    private String responseData;
    private String data;
    private String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are absent from the text.
            object.put(CALLBACK_ID, callbackId);
            object.put(DATA, data);
            object.put(HANDLER_NAME, handlerName);
            object.put(RESPONSE_DATA, responseData);
            object.put(RESPONSE_ID, responseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Invalid JSON gives a Message with every field null.
     */
    public static Message toObject(String json) {
        Message m = new Message();
        try {
            fill(m, new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return m;
    }

    /**
     * 页面 _fetchQueue 交回的是消息数组。
     */
    public static List<Message> toArrayList(String json) {
        List<Message> list = new ArrayList<>();
        try {
            // Input that is not an array gives an empty list. If element 3 is not an object,
            // elements 0 to 2 are kept and the rest are skipped.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                Message m = new Message();
                fill(m, array.getJSONObject(i));
                list.add(m);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private static void fill(Message m, JSONObject o) {
        // Every field is set from the object, so absent keys leave null in m.
        m.setCallbackId(optString(o, CALLBACK_ID));
        m.setResponseId(optString(o, RESPONSE_ID));
        m.setResponseData(optString(o, RESPONSE_DATA));
        m.setData(optString(o, DATA));
        m.setHandlerName(optString(o, HANDLER_NAME));
    }

    // 页面可能传对象而不是字符串：对象按其 JSON 文本交给处理者
    private static String optString(JSONObject o, String key) {
        // A missing key and a JSON null both become null; a number like 5 becomes "5".
        if (!o.has(key) || o.isNull(key)) {
            return null;
        }
        Object value = o.opt(key);
        return value == null ? null : value.toString();
    }
}
