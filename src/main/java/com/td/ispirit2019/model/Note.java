/*
 * Serializable record of one note, with every value held as a String. NOTE_ID, CONTENT, COLOR and
 * EDIT_TIME are public, so they can be read or written directly as well as through their
 * accessors. The other three fields can be reached only through their getters and setters.
 */
package com.td.ispirit2019.model;

import java.io.Serializable;

public class Note implements Serializable {

    public String NOTE_ID;
    private String UID;
    public String CONTENT;
    public String COLOR;
    /**
     * The flag and both times are plain strings, with no parsing or validation in this class.
     */
    private String SHOW_FLAG;
    private String CREATE_TIME;
    public String EDIT_TIME;

    public void setNOTE_ID(String NOTE_ID){
        this.NOTE_ID = NOTE_ID;
    }
    public String getNOTE_ID(){
        return this.NOTE_ID;
    }
    public void setUID(String UID){
        this.UID = UID;
    }
    public String getUID(){
        return this.UID;
    }
    public void setCONTENT(String CONTENT){
        this.CONTENT = CONTENT;
    }
    public String getCONTENT(){
        return this.CONTENT;
    }
    public void setCOLOR(String COLOR){
        this.COLOR = COLOR;
    }
    public String getCOLOR(){
        return this.COLOR;
    }
    public void setSHOW_FLAG(String SHOW_FLAG){
        this.SHOW_FLAG = SHOW_FLAG;
    }
    public String getSHOW_FLAG(){
        return this.SHOW_FLAG;
    }
    public void setCREATE_TIME(String CREATE_TIME){
        this.CREATE_TIME = CREATE_TIME;
    }
    public String getCREATE_TIME(){
        return this.CREATE_TIME;
    }
    public void setEDIT_TIME(String EDIT_TIME){
        this.EDIT_TIME = EDIT_TIME;
    }
    public String getEDIT_TIME(){
        return this.EDIT_TIME;
    }

}
