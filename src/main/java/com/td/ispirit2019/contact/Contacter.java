/*
 * Serializable contact record holding avatar, phone, name, sort and begin letters, and py and q_id
 * strings, with plain getters and setters; every field starts null.
 */
package com.td.ispirit2019.contact;

import java.io.Serializable;

/**
 * Being Serializable, every field must itself be serializable, and all of them are String.
 */
public class Contacter implements Serializable {
    private String avatar;
    private String phone_no;
    private String psn_name;
    /**
     * Read by PinyinComparator as the sort key. It must be non-null before sorting.
     */
    private String sortLetters;
    private String begin_letter;

    private String py;
    private String q_id;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone_no() {
        return phone_no;
    }

    public void setPhone_no(String phone_no) {
        this.phone_no = phone_no;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * No check is made here, so passing null makes a later PinyinComparator sort throw
     * NullPointerException.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getBegin_letter() {
        return begin_letter;
    }

    public void setBegin_letter(String begin_letter) {
        this.begin_letter = begin_letter;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getPsn_name() {
        return psn_name;
    }

    public void setPsn_name(String psn_name) {
        this.psn_name = psn_name;
    }

    public String getQ_id() {
        return q_id;
    }

    public void setQ_id(String q_id) {
        this.q_id = q_id;
    }
}
