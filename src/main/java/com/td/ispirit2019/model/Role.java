/*
 * Plain holder for a role record. USER_PRIV, PRIV_NAME and PRIV_DEPT_ID are public as well as
 * having accessors, while the other fields are private. Every field starts at 0, an empty string
 * or "0", except id, which stays null until set.
 */
package com.td.ispirit2019.model;

public class Role {
    private Long id;
    public int USER_PRIV = 0;// 用户角色ID
    public String PRIV_NAME = ""; // 角色名称
    /**
     * A primitive int, so an unset order reads as 0, not null.
     */
    private int PRIV_NO = 0; // 优先顺序
    public int PRIV_DEPT_ID = 0; // 部门范围
    /**
     * The type and the global flag are strings holding "0" by default, not numbers or booleans.
     */
    private String PRIV_TYPE = "0";
    private String IS_GLOBAL = "0"; // 是否全局应用

    public Role() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getUSER_PRIV() {
        return USER_PRIV;
    }

    public void setUSER_PRIV(int USER_PRIV) {
        this.USER_PRIV = USER_PRIV;
    }

    public String getPRIV_NAME() {
        return PRIV_NAME;
    }

    public void setPRIV_NAME(String PRIV_NAME) {
        this.PRIV_NAME = PRIV_NAME;
    }

    public int getPRIV_NO() {
        return PRIV_NO;
    }

    public void setPRIV_NO(int PRIV_NO) {
        this.PRIV_NO = PRIV_NO;
    }

    public int getPRIV_DEPT_ID() {
        return PRIV_DEPT_ID;
    }

    public void setPRIV_DEPT_ID(int PRIV_DEPT_ID) {
        this.PRIV_DEPT_ID = PRIV_DEPT_ID;
    }

    public String getPRIV_TYPE() {
        return PRIV_TYPE;
    }

    public void setPRIV_TYPE(String PRIV_TYPE) {
        this.PRIV_TYPE = PRIV_TYPE;
    }

    public String getIS_GLOBAL() {
        return IS_GLOBAL;
    }

    public void setIS_GLOBAL(String IS_GLOBAL) {
        this.IS_GLOBAL = IS_GLOBAL;
    }

    /**
     * Assigns every argument directly and overrides all the field defaults, including with null
     * strings if those are passed.
     */
    public Role(Long id, int USER_PRIV, String PRIV_NAME, int PRIV_NO,
            int PRIV_DEPT_ID, String PRIV_TYPE, String IS_GLOBAL) {
        this.id = id;
        this.USER_PRIV = USER_PRIV;
        this.PRIV_NAME = PRIV_NAME;
        this.PRIV_NO = PRIV_NO;
        this.PRIV_DEPT_ID = PRIV_DEPT_ID;
        this.PRIV_TYPE = PRIV_TYPE;
        this.IS_GLOBAL = IS_GLOBAL;
    }

}
