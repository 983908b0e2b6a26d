/*
 * Holds one public boolean per WPS menu item and carries the set across processes as a Parcelable.
 * mapEntries and update reach the fields by reflection through the NamedMenuItem enum, so each
 * enum constant needs a public boolean field of exactly the same name. Parceling goes field by
 * field instead. Adding an item therefore means adding the field and the enum constant, plus one
 * line each in the Parcel constructor and writeToParcel, at matching positions.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * WPS 中禁用（显示为不可用）的菜单项列表，字段名与 {@link NamedMenuItem} 的名称一一对应
 */
public class WPSMenuBarViewDisabledList implements Parcelable {

    public static final Creator<WPSMenuBarViewDisabledList> CREATOR = new Creator<WPSMenuBarViewDisabledList>() {
        @Override
        public WPSMenuBarViewDisabledList createFromParcel(Parcel in) {
            return new WPSMenuBarViewDisabledList(in);
        }

        @Override
        public WPSMenuBarViewDisabledList[] newArray(int size) {
            return new WPSMenuBarViewDisabledList[size];
        }
    };

    /**
     * All 18 flags start false, so a new list marks nothing until update or a direct assignment
     * sets one.
     */
    public boolean VT_FILE_PRINT = false;
    public boolean VT_FILE_SAVEAS = false;
    public boolean VT_FILE_SHARE = false;
    public boolean VT_INSERT_PICTURE = false;
    public boolean VT_INSERT_SHAPE = false;
    public boolean VT_INSERT_TABLE = false;
    public boolean VT_PEN_BYFINGER = false;
    public boolean VT_PEN_COLOR = false;
    public boolean VT_PEN_ERASER = false;
    public boolean VT_PEN_HIGHLIGHTER = false;
    public boolean VT_PEN_PEN = false;
    public boolean VT_PEN_THICKNESS = false;
    public boolean VT_REVIEW_ACCEPTALLREVISIONS = false;
    public boolean VT_REVIEW_COMMENTREVISE = false;
    public boolean VT_REVIEW_ENTERREVISEMODE = false;
    public boolean VT_REVIEW_EXITREVISEMODE = false;
    public boolean VT_REVIEW_MODIFY_USERNAME = false;
    public boolean VT_REVIEW_REJECTALLREVISIONS = false;

    public WPSMenuBarViewDisabledList() {
    }

    protected WPSMenuBarViewDisabledList(Parcel in) {
        // Reads the 18 bytes in the same order writeToParcel writes them, and a nonzero byte means
        // true.
        VT_FILE_PRINT = in.readByte() != 0;
        VT_FILE_SAVEAS = in.readByte() != 0;
        VT_FILE_SHARE = in.readByte() != 0;
        VT_INSERT_PICTURE = in.readByte() != 0;
        VT_INSERT_SHAPE = in.readByte() != 0;
        VT_INSERT_TABLE = in.readByte() != 0;
        VT_PEN_BYFINGER = in.readByte() != 0;
        VT_PEN_COLOR = in.readByte() != 0;
        VT_PEN_ERASER = in.readByte() != 0;
        VT_PEN_HIGHLIGHTER = in.readByte() != 0;
        VT_PEN_PEN = in.readByte() != 0;
        VT_PEN_THICKNESS = in.readByte() != 0;
        VT_REVIEW_ACCEPTALLREVISIONS = in.readByte() != 0;
        VT_REVIEW_COMMENTREVISE = in.readByte() != 0;
        VT_REVIEW_ENTERREVISEMODE = in.readByte() != 0;
        VT_REVIEW_EXITREVISEMODE = in.readByte() != 0;
        VT_REVIEW_MODIFY_USERNAME = in.readByte() != 0;
        VT_REVIEW_REJECTALLREVISIONS = in.readByte() != 0;
    }

    /**
     * 按 NamedMenuItem 的声明顺序，对每一项调用一次回调，传入同名字段的当前值
     */
    public void mapEntries(Itr callback) {
        // Iterates in enum declaration order, VT_FILE_PRINT first and VT_REVIEW_REJECTALLREVISIONS
        // last, whatever the field order.
        for (NamedMenuItem item : NamedMenuItem.values()) {
            String name = item.name();
            try {
                // getField sees only public fields, including any declared in a subclass, because
                // the lookup uses the runtime class.
                Field itemField = this.getClass().getField(name);
                callback.callback(this, name, itemField.getBoolean(this));
            } catch (NoSuchFieldException e) {
                // A missing or inaccessible field prints a stack trace and skips only that item;
                // the loop goes on with the rest.
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置同名字段的值
     */
    public void update(final NamedMenuItem item, final boolean value) {
        try {
            // Uses the same name lookup as mapEntries. If no field matches, a stack trace is
            // printed and no value changes.
            Field itemField = this.getClass().getField(item.name());
            itemField.setBoolean(this, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one byte per flag, 18 in all, in declaration order; the Parcel constructor must
        // read them back in this order.
        dest.writeByte((byte) (VT_FILE_PRINT ? 1 : 0));
        dest.writeByte((byte) (VT_FILE_SAVEAS ? 1 : 0));
        dest.writeByte((byte) (VT_FILE_SHARE ? 1 : 0));
        dest.writeByte((byte) (VT_INSERT_PICTURE ? 1 : 0));
        dest.writeByte((byte) (VT_INSERT_SHAPE ? 1 : 0));
        dest.writeByte((byte) (VT_INSERT_TABLE ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_BYFINGER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_COLOR ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_ERASER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_HIGHLIGHTER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_PEN ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_THICKNESS ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_ACCEPTALLREVISIONS ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_COMMENTREVISE ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_ENTERREVISEMODE ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_EXITREVISEMODE ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_MODIFY_USERNAME ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_REJECTALLREVISIONS ? 1 : 0));
    }

    public interface Itr {
        /**
         * Receives the list itself, together with the item's name and its current value.
         */
        void callback(WPSMenuBarViewDisabledList list, String name, boolean value);
    }

    public enum NamedMenuItem {
        /**
         * Constant names double as field names for reflection. Renaming one side without the other
         * makes that item drop out of mapEntries and update.
         */
        VT_FILE_PRINT, VT_FILE_SAVEAS, VT_FILE_SHARE, VT_INSERT_PICTURE, VT_INSERT_SHAPE, VT_INSERT_TABLE, VT_PEN_BYFINGER, VT_PEN_COLOR, VT_PEN_ERASER, VT_PEN_HIGHLIGHTER, VT_PEN_PEN, VT_PEN_THICKNESS, VT_REVIEW_ACCEPTALLREVISIONS, VT_REVIEW_COMMENTREVISE, VT_REVIEW_ENTERREVISEMODE, VT_REVIEW_EXITREVISEMODE, VT_REVIEW_MODIFY_USERNAME, VT_REVIEW_REJECTALLREVISIONS
    }
}
