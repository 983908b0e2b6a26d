/*
 * Collects the strings that describe a client: versions, device identity, operating system, user
 * id and host. The single constructor takes all twelve values positionally, so there is no
 * no-argument form. After construction each field can be changed through its own setter. Nothing
 * is checked or defaulted, so each field holds exactly what was passed, null included.
 */
package com.td.ispirit2019.model;

public class TdBean {
    /**
     * Every field, including each version number, is a String, so no numeric comparison or
     * formatting happens here.
     */
    private String api_ver;
    private String code_group;
    private String device_id;
    private String device_name;
    private String os;
    private String os_ver;
    /**
     * Held as a String here, unlike the int user ids used in Recent.
     */
    private String uid;
    private String host;
    private String oa_ver;
    private String app_ver;
    private String ntko_ver;
    private String wps_ver;

    public String getApi_ver() {
        return api_ver;
    }

    public void setApi_ver(String api_ver) {
        this.api_ver = api_ver;
    }

    public String getCode_group() {
        return code_group;
    }

    public void setCode_group(String code_group) {
        this.code_group = code_group;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOs_ver() {
        return os_ver;
    }

    public void setOs_ver(String os_ver) {
        this.os_ver = os_ver;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getOa_ver() {
        return oa_ver;
    }

    public void setOa_ver(String oa_ver) {
        this.oa_ver = oa_ver;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getNtko_ver() {
        return ntko_ver;
    }

    public void setNtko_ver(String ntko_ver) {
        this.ntko_ver = ntko_ver;
    }

    public String getWps_ver() {
        return wps_ver;
    }

    public void setWps_ver(String wps_ver) {
        this.wps_ver = wps_ver;
    }

    /**
     * Parameter order matters here. host comes right after uid and before the four trailing
     * version strings. Since every parameter is a String, swapping two adjacent arguments still
     * compiles but stores each value in the wrong field.
     */
    public TdBean(String api_ver, String code_group, String device_id, String device_name, String os, String os_ver, String uid,String host,
                  String oa_ver, String app_ver, String ntko_ver, String wps_ver) {
        this.api_ver = api_ver;
        this.code_group = code_group;
        this.device_id = device_id;
        this.device_name = device_name;
        this.os = os;
        this.os_ver = os_ver;
        this.uid = uid;
        this.host = host;
        this.oa_ver = oa_ver;
        this.app_ver = app_ver;
        this.ntko_ver = ntko_ver;
        this.wps_ver = wps_ver;

    }
}
