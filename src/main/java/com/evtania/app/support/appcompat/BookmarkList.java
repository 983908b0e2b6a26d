/*
 * Holds a list of bookmark names that is never null.
 */
package com.evtania.app.support.appcompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 文档书签名称列表
 */
public class BookmarkList {
    private List<String> list = new ArrayList<>();

    /**
     * Returns the live list, so a caller's edits change this object.
     */
    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        // A null argument becomes a new empty list.
        this.list = list == null ? new ArrayList<String>() : list;
    }
}
