package com.td.ispirit2019.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务器地址
 * Stored as a JSON list under MMKV "address_list", which the network setting screen also reads and
 * writes (as NetworkAddressItem, through Gson), so the keys must stay the same, "isEdit" included.
 * A new address starts in edit mode; the entry of type 1 is the list's footer.
 */
public class NetworkAddress {

    private String ip = "";//OA地址
    private String imIp = "";//IM地址
    private String imPort = "";//IM端口
    private String name = "";//名称
    private boolean isEdit = true;//是否编辑中
    private int type = 0;//类型 1:列表尾
    private int index = 0;//序号
    private String loginType;//登录方式
    private String userName;//用户名
    private String password;//密码

    public NetworkAddress() {
    }

    /**
     * An entry of another type, such as the footer (1): it is no address being edited, so it never
     * counts towards showing the submit button.
     */
    public NetworkAddress(int type) {
        this.type = type;
        this.isEdit = false;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getImIp() {
        return imIp;
    }

    public void setImIp(String imIp) {
        this.imIp = imIp;
    }

    public String getImPort() {
        return imPort;
    }

    public void setImPort(String imPort) {
        this.imPort = imPort;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "isEdit")
    public boolean isEdit() {
        return isEdit;
    }

    @JSONField(name = "isEdit")
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
