package com.td.ispirit2019.model;

/**
 * A seal the user may sign with, as listed by the seal server: its id and its name.
 */
public class SealBean {
    private String sealId;//印章ID
    private String sealName;//印章名称

    public String getSealId() {
        return sealId;
    }

    public void setSealId(String sealId) {
        this.sealId = sealId;
    }

    public String getSealName() {
        return sealName;
    }

    public void setSealName(String sealName) {
        this.sealName = sealName;
    }
}
