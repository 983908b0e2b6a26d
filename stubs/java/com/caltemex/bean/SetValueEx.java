// Stand-in for the signing SDK's deferred setValueEx record (com.caltemex.bean.SetValueEx), which is
// not in the tree: written from its callers. flag 0 = apply before the document opens, 1 = after.
package com.caltemex.bean;

public class SetValueEx {
    private final String noteName;
    private final int lType;
    private final int lParam;
    private final String pParam;
    private final int flag;

    public SetValueEx(String noteName, int lType, int lParam, String pParam, int flag) {
        this.noteName = noteName;
        this.lType = lType;
        this.lParam = lParam;
        this.pParam = pParam;
        this.flag = flag;
    }

    public String getNoteName() {
        return noteName;
    }

    public int getlType() {
        return lType;
    }

    public int getlParam() {
        return lParam;
    }

    public String getpParam() {
        return pParam;
    }

    public int getFlag() {
        return flag;
    }
}
