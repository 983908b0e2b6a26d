/*
 * Carries one department record. The six-argument constructor fills only the stored columns, so
 * check stays false, isLevel stays 0 and dept_name_path stays null until a screen sets them. Every
 * field has a plain getter and setter with no checks.
 */
package com.td.ispirit2019.model;

/**
 * A department, stored in the DEPT table by DeptDao. dept_path lists the ids from the top down,
 * e.g. "-0-7-12-". check, dept_name_path and isLevel are display state and are not stored.
 */
public class Dept {
    /**
     * A boxed Long, so it can be null, unlike the int ids that default to 0.
     */
    private Long id;
    private int dept_id;//部门ID
    private String dept_name;//部门名称
    private String dept_name_pinyin;//部门名称拼音
    private int parent_id;//上级部门ID
    /**
     * Ids sit between dashes, so matching "-7-" inside "-0-7-12-" finds department 7 without also
     * matching 17 or 70.
     */
    private String dept_path;//部门路径
    private boolean check = false;//是否选中
    private String dept_name_path;//部门全路径名称
    /**
     * An int level set by callers; nothing here keeps it in step with dept_path.
     */
    private int isLevel = 0;//层级

    public Dept() {
    }

    /**
     * Arguments bind by position. dept_id and parent_id are both int, so swapping them still
     * compiles.
     */
    public Dept(Long id, int dept_id, String dept_name, String dept_name_pinyin, int parent_id, String dept_path) {
        this.id = id;
        this.dept_id = dept_id;
        this.dept_name = dept_name;
        this.dept_name_pinyin = dept_name_pinyin;
        this.parent_id = parent_id;
        this.dept_path = dept_path;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_name_pinyin() {
        return dept_name_pinyin;
    }

    public void setDept_name_pinyin(String dept_name_pinyin) {
        this.dept_name_pinyin = dept_name_pinyin;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getDept_path() {
        return dept_path;
    }

    public void setDept_path(String dept_path) {
        this.dept_path = dept_path;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getDept_name_path() {
        return dept_name_path;
    }

    public void setDept_name_path(String dept_name_path) {
        this.dept_name_path = dept_name_path;
    }

    public int getIsLevel() {
        return isLevel;
    }

    public void setIsLevel(int isLevel) {
        this.isLevel = isLevel;
    }
}
