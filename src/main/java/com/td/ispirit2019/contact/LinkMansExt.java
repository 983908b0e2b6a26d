/*
 * A plain mutable pair of two strings. It is either built empty and filled through the setters, or
 * built whole through the two-argument constructor. Neither field is checked for null.
 */
package com.td.ispirit2019.contact;

/**
 * 联系人的一项附加信息：名称（如"工作电话"）与内容。
 */
public class LinkMansExt {
    private String key;
    private String value;

    public LinkMansExt() {
    }

    public LinkMansExt(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
