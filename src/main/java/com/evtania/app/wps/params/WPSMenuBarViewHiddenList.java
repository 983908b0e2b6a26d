/*
 * Holds one boolean per WPS menu item that can be hidden and carries them across processes as a
 * Parcelable. The fields are public and share their names with the Names constants, so mapEntries
 * and update reach them by reflection rather than one by one. The Parcel constructor and
 * writeToParcel handle the fields one byte each in the same order; if the two orders differ,
 * values land in the wrong fields.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * WPS 中隐藏的菜单项列表，字段名与 {@link Names} 的名称一一对应
 */
public class WPSMenuBarViewHiddenList implements Parcelable {

    public static final Creator<WPSMenuBarViewHiddenList> CREATOR = new Creator<WPSMenuBarViewHiddenList>() {
        @Override
        public WPSMenuBarViewHiddenList createFromParcel(Parcel in) {
            return new WPSMenuBarViewHiddenList(in);
        }

        @Override
        public WPSMenuBarViewHiddenList[] newArray(int size) {
            return new WPSMenuBarViewHiddenList[size];
        }
    };

    /**
     * Each flag starts false. A field's name must match its Names constant exactly, because both
     * reflective lookups use Names.name().
     */
    public boolean VT_FILE_SHARE = false;
    public boolean VT_PEN_BYFINGER = false;
    public boolean VT_PEN_COLOR = false;
    public boolean VT_PEN_ERASER = false;
    public boolean VT_PEN_HIGHLIGHTER = false;
    public boolean VT_PEN_PEN = false;
    public boolean VT_PEN_THICKNESS = false;
    public boolean VT_REVIEW_MODIFY_USERNAME = false;
    public boolean VT_REVIEW_SPELLCHECK = false;

    public WPSMenuBarViewHiddenList() {
    }

    protected WPSMenuBarViewHiddenList(Parcel in) {
        // Reads nine bytes in the order writeToParcel wrote them, and any nonzero byte becomes
        // true.
        VT_FILE_SHARE = in.readByte() != 0;
        VT_PEN_BYFINGER = in.readByte() != 0;
        VT_PEN_COLOR = in.readByte() != 0;
        VT_PEN_ERASER = in.readByte() != 0;
        VT_PEN_HIGHLIGHTER = in.readByte() != 0;
        VT_PEN_PEN = in.readByte() != 0;
        VT_PEN_THICKNESS = in.readByte() != 0;
        VT_REVIEW_MODIFY_USERNAME = in.readByte() != 0;
        VT_REVIEW_SPELLCHECK = in.readByte() != 0;
    }

    /**
     * 按 Names 的声明顺序，对每一项调用一次回调，传入同名字段的当前值
     */
    public void mapEntries(Itr callback) {
        for (Names item : Names.values()) {
            String name = item.name();
            try {
                // getField sees only public fields of the runtime class. A Names entry with no
                // matching public field throws NoSuchFieldException, which is printed, and that
                // entry is skipped while the loop goes on.
                Field itemField = this.getClass().getField(name);
                callback.callback(this, name, itemField.getBoolean(this));
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置同名字段的值
     */
    public void update(final Names item, final boolean value) {
        try {
            // Uses the same name lookup as mapEntries. If the field is missing or cannot be set,
            // the stack trace is printed and the object stays unchanged.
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
        // Writes 1 or 0 for each field. The order must stay identical to the reads in the Parcel
        // constructor.
        dest.writeByte((byte) (VT_FILE_SHARE ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_BYFINGER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_COLOR ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_ERASER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_HIGHLIGHTER ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_PEN ? 1 : 0));
        dest.writeByte((byte) (VT_PEN_THICKNESS ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_MODIFY_USERNAME ? 1 : 0));
        dest.writeByte((byte) (VT_REVIEW_SPELLCHECK ? 1 : 0));
    }

    public interface Itr {
        void callback(WPSMenuBarViewHiddenList list, String name, boolean value);
    }

    public enum Names {
        /**
         * Declaration order sets the order in which mapEntries visits items. A new constant needs
         * a public boolean field of the same name, plus matching lines in both Parcel methods.
         */
        VT_FILE_SHARE, VT_PEN_BYFINGER, VT_PEN_COLOR, VT_PEN_ERASER, VT_PEN_HIGHLIGHTER, VT_PEN_PEN, VT_PEN_THICKNESS, VT_REVIEW_MODIFY_USERNAME, VT_REVIEW_SPELLCHECK
    }
}
