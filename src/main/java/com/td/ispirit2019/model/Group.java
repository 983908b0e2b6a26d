/*
 * Plain data holder for a chat group's attributes. It is filled either field by field through
 * setters or all at once through the full constructor. Only image_time, groupDisableUser and
 * forbidden_all start with non-null defaults. getImage_time is the only accessor that changes
 * state: it turns a null time into 0 before returning it.
 */
package com.td.ispirit2019.model;

public class Group {
    /**
     * Boxed Long, so it stays null until set, unlike group_id, which is a primitive and defaults
     * to 0.
     */
    private Long id;
    private String group_name;//群名称
    /**
     * Starts as an empty string rather than null, so reading it before any set gives empty text;
     * the full constructor can still replace it with null.
     */
    private String forbidden_all = "";//群禁言标记
    private int group_id;//群ID
    private String group_creator;//群创建用户
    private String remark;//群公告
    private String group_uid;//群成员
    private int group_num;//群人数
    private String group_subject;//会话主题
    private String type;//群类型
    private String group_name_pinyin;//群名称拼音
    /***图片相关***/
    private String image_ext = "";//url扩展标识
    /**
     * Boxed so it can hold null, for example through the setter or the full constructor; the
     * getter maps that case back to 0.
     */
    private Integer image_time = 0;//图片生成时间
    /***成员禁言**/
    private String groupDisableUser = "";
    /*****getter/setter*****/

    public String getGroupDisableUser() {
        return this.groupDisableUser;
    }

    public void setGroupDisableUser(String group) {
        this.groupDisableUser = group;
    }

    public String getGroup_name_pinyin() {
        return group_name_pinyin;
    }

    public void setGroup_name_pinyin(String group_name_pinyin) {
        this.group_name_pinyin = group_name_pinyin;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getForbidden_all() {
        return forbidden_all;
    }

    public void setForbidden_all(String forbidden_all) {
        this.forbidden_all = forbidden_all;
    }

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getGroup_creator() {
        return group_creator;
    }

    public void setGroup_creator(String group_creator) {
        this.group_creator = group_creator;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGroup_uid() {
        return group_uid;
    }

    public void setGroup_uid(String group_uid) {
        this.group_uid = group_uid;
    }

    public int getGroup_num() {
        return group_num;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public String getGroup_subject() {
        return group_subject;
    }

    public void setGroup_subject(String group_subject) {
        this.group_subject = group_subject;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImage_ext() {
        return image_ext;
    }

    public void setImage_ext(String image_ext) {
        this.image_ext = image_ext;
    }

    public Integer getImage_time() {
        // The null is replaced in the field itself, not just in the return value. So after
        // setImage_time(null), this call and every later one return 0.
        if (image_time == null) {
            image_time = 0;
        }
        return image_time;

    }

    public void setImage_time(Integer image_time) {
        this.image_time = image_time;
    }

    /**
     * The field initialisers already give these same values; the assignments repeat them for
     * objects built this way.
     */
    public Group() {
        image_time = 0;
        groupDisableUser = "";
    }

    /**
     * Copies every argument exactly as given, so null strings or a null image_time are stored
     * unchanged, overriding the initialiser defaults. groupDisableUser is not a parameter here and
     * keeps its empty-string start value.
     */
    public Group(Long id, String group_name, String forbidden_all, int group_id, String group_creator,
            String remark, String group_uid, int group_num, String group_subject, String type,
            String group_name_pinyin, String image_ext, Integer image_time) {
        this.id = id;
        this.group_name = group_name;
        this.forbidden_all = forbidden_all;
        this.group_id = group_id;
        this.group_creator = group_creator;
        this.remark = remark;
        this.group_uid = group_uid;
        this.group_num = group_num;
        this.group_subject = group_subject;
        this.type = type;
        this.group_name_pinyin = group_name_pinyin;
        this.image_ext = image_ext;
        this.image_time = image_time;
    }
}
