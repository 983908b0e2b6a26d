// Stand-in for the signing SDK's name/value pair (com.caltemex.bean.NameValue), which is not in the
// tree: written from its callers (request parameters and headers built by the view and DJUtil).
package com.caltemex.bean;

public class NameValue {
    public String name;
    public String value;

    public NameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
