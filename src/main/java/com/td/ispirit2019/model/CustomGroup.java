package com.td.ispirit2019.model;

/**
 * A custom user group from the server, stored in the CUSTOM_GROUP table by CustomGroupDao.
 * users holds the member user ids, comma separated; type is "my" or "public".
 */
public class CustomGroup {
    private Long id;
    private String group_id;//分组ID
    private String name;//分组名称
    private String name_pinyin;//分组名称拼音
    private String users;//成员ID
    private String type;//分组类型

    public CustomGroup() {
    }

    public CustomGroup(Long id, String group_id, String name, String name_pinyin, String users, String type) {
        this.id = id;
        this.group_id = group_id;
        this.name = name;
        this.name_pinyin = name_pinyin;
        this.users = users;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName_pinyin() {
        return name_pinyin;
    }

    public void setName_pinyin(String name_pinyin) {
        this.name_pinyin = name_pinyin;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
