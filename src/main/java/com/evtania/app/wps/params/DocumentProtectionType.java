/*
 * Has one constant, NONE, whose value is -1.
 */
package com.evtania.app.wps.params;

/**
 * 文档保护类型，value 为传给 WPS 的取值
 */
public enum DocumentProtectionType {
    NONE(-1);

    public final int value;

    DocumentProtectionType(int value) {
        this.value = value;
    }
}
