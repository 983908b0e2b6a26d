/*
 * Session identifier that implements Parcelable, so it can travel in an Intent or Bundle. It
 * carries a string id, a caller class and Parcelable attributes that can be set, read, removed or
 * merged from another identifier. It offers both equals and strictEquals comparisons against
 * another identifier.
 */
package com.evtania.app.support.session;

import android.os.Parcelable;

import java.util.Map;

/**
 * 可序列化的会话标识：在组件之间（Intent/Bundle）传递，用于识别消息来源
 */
public interface SerializableSessionId extends Parcelable {

    void destroy();

    boolean equals(SerializableSessionId sessionId);

    Object getAttribute(String key);

    Map<String, Parcelable> getAttributes();

    Class getCaller();

    String getId();

    void merge(SerializableSessionId other);

    Object removeAttribute(String key);

    void setAttribute(String key, Parcelable value);

    boolean strictEquals(SerializableSessionId sessionId);
}
