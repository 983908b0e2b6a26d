/*
 * Immutable holder of one key and one value. Neither is checked for null.
 */
package com.evtania.app.support;

/**
 * 单个自定义键值对（HTTP 请求头或者表单项）
 */
public class CustomFieldKeyPair {
    private final String key;
    private final String value;

    public CustomFieldKeyPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
