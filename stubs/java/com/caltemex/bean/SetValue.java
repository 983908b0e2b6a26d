// Stand-in for the signing SDK's deferred setValue record (com.caltemex.bean.SetValue), which is not
// in the tree: written from its callers. flag 0 = apply before the document opens, 1 = after.
package com.caltemex.bean;

public class SetValue {
    private final String name;
    private final String value;
    private final int flag;

    public SetValue(String name, String value, int flag) {
        this.name = name;
        this.value = value;
        this.flag = flag;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getFlag() {
        return flag;
    }
}
