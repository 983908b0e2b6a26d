/*
 * Holds one address-book user, with a no-argument constructor and a 23-argument constructor that
 * fills every field except check, which therefore starts false. Each field has a plain getter and
 * setter that store and return the value with no checks or conversion, so nulls and empty strings
 * pass through as given. Numeric fields are primitive ints and read 0 when never set, while id is
 * a boxed Long and can be null.
 */
package com.td.ispirit2019.model;

/**
 * An address-book user, stored in the USER table by UserDao. The key id is the local row id;
 * user_id is the OA user id. check is the selection mark of user lists and is not stored.
 */
public class User {
    /**
     * The local key is a boxed Long; user_id below is a separate int, so the two must not be
     * swapped when looking a user up.
     */
    private Long id;
    private int user_id;//用户ID
    /**
     * A string identifier kept apart from the int user_id; nothing here converts one into the
     * other.
     */
    private String user_uid;//用户UID
    private String user_avatar;//头像
    /**
     * Kept as a string beside user_avatar; nothing here compares or parses it.
     */
    private String user_avatar_time;//头像更新时间
    private String user_name;//姓名
    private int user_sex;//性别
    private String role;//角色名称
    private String user_login_name;//登录名
    private int dept_id;//部门ID
    private String user_email;//邮箱
    /**
     * Kept as a String, not a boolean; it holds whatever text the source supplies.
     */
    private String is_fu_zhu;//辅助部门标记
    private String user_qq;//QQ
    private String user_phone;//手机
    private String user_telephone;//电话
    private String user_name_pinyin;//姓名拼音
    /**
     * Unlike the other fields this one is camelCase, so its getter is getUserNameFirstLetter, not
     * getUser_name_first_letter.
     */
    private String userNameFirstLetter;//姓名拼音首字母
    private int main_role_id;//主角色ID
    /**
     * With commas around every id, as in ",3,15,", a search for ",5," does not match role 15; the
     * same search fails on a string that lacks the outer commas.
     */
    private String auxiliary_role_id;//辅助角色ID, 以逗号包围
    private String user_job;//职务
    private String dept_path;//部门路径
    /**
     * user_no and role_no are ints, so an unset one reads as 0 and ties with any other unset one.
     */
    private int user_no;//用户排序号
    private int role_no;//角色排序号
    private boolean check = false;//是否选中

    public User() {
    }

    /**
     * Arguments bind by position only. Many neighbours share a type (user_avatar, user_avatar_time
     * and user_name are all String), so a misordered call still compiles.
     */
    public User(Long id, int user_id, String user_uid, String user_avatar, String user_avatar_time, String user_name, int user_sex, String role, String user_login_name, int dept_id, String user_email, String is_fu_zhu, String user_qq, String user_phone, String user_telephone, String user_name_pinyin, String userNameFirstLetter, int main_role_id, String auxiliary_role_id, String user_job, String dept_path, int user_no, int role_no) {
        this.id = id;
        this.user_id = user_id;
        this.user_uid = user_uid;
        this.user_avatar = user_avatar;
        this.user_avatar_time = user_avatar_time;
        this.user_name = user_name;
        this.user_sex = user_sex;
        this.role = role;
        this.user_login_name = user_login_name;
        this.dept_id = dept_id;
        this.user_email = user_email;
        this.is_fu_zhu = is_fu_zhu;
        this.user_qq = user_qq;
        this.user_phone = user_phone;
        this.user_telephone = user_telephone;
        this.user_name_pinyin = user_name_pinyin;
        this.userNameFirstLetter = userNameFirstLetter;
        this.main_role_id = main_role_id;
        this.auxiliary_role_id = auxiliary_role_id;
        this.user_job = user_job;
        this.dept_path = dept_path;
        this.user_no = user_no;
        // check is not a parameter, so a user built here is never marked selected.
        this.role_no = role_no;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the int OA id; 0 means it was never set or was given as 0.
     */
    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_avatar_time() {
        return user_avatar_time;
    }

    public void setUser_avatar_time(String user_avatar_time) {
        this.user_avatar_time = user_avatar_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(int user_sex) {
        this.user_sex = user_sex;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getUser_login_name() {
        return user_login_name;
    }

    public void setUser_login_name(String user_login_name) {
        this.user_login_name = user_login_name;
    }

    public int getDept_id() {
        return dept_id;
    }

    public void setDept_id(int dept_id) {
        this.dept_id = dept_id;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getIs_fu_zhu() {
        return is_fu_zhu;
    }

    public void setIs_fu_zhu(String is_fu_zhu) {
        this.is_fu_zhu = is_fu_zhu;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_telephone() {
        return user_telephone;
    }

    public void setUser_telephone(String user_telephone) {
        this.user_telephone = user_telephone;
    }

    public String getUser_name_pinyin() {
        return user_name_pinyin;
    }

    public void setUser_name_pinyin(String user_name_pinyin) {
        this.user_name_pinyin = user_name_pinyin;
    }

    public String getUserNameFirstLetter() {
        return userNameFirstLetter;
    }

    public void setUserNameFirstLetter(String userNameFirstLetter) {
        this.userNameFirstLetter = userNameFirstLetter;
    }

    public int getMain_role_id() {
        return main_role_id;
    }

    public void setMain_role_id(int main_role_id) {
        this.main_role_id = main_role_id;
    }

    /**
     * Returns the stored text as is, outer commas included.
     */
    public String getAuxiliary_role_id() {
        return auxiliary_role_id;
    }

    public void setAuxiliary_role_id(String auxiliary_role_id) {
        this.auxiliary_role_id = auxiliary_role_id;
    }

    public String getUser_job() {
        return user_job;
    }

    public void setUser_job(String user_job) {
        this.user_job = user_job;
    }

    public String getDept_path() {
        return dept_path;
    }

    public void setDept_path(String dept_path) {
        this.dept_path = dept_path;
    }

    public int getUser_no() {
        return user_no;
    }

    public void setUser_no(int user_no) {
        this.user_no = user_no;
    }

    public int getRole_no() {
        return role_no;
    }

    public void setRole_no(int role_no) {
        this.role_no = role_no;
    }

    /**
     * Named in the boolean style, so bean-style tools see the property as "check".
     */
    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
