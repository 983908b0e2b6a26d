/*
 * Holds one public boolean per disallowed action, where true means the action is blocked, and
 * carries them across processes as a Parcelable. The enum NamedMenuItem lists the same names, and
 * mapEntries and update use reflection to turn each enum constant into the field of the same name,
 * so callers can read or set flags by constant instead of by field. Parceling writes and reads one
 * byte per flag in a fixed order.
 */
package com.evtania.app.wps.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;

/**
 * 禁止的操作列表，字段名与 {@link NamedMenuItem} 的名称一一对应
 */
public class WPSDisallowedActionList implements Parcelable {

    /**
     * Rebuilds an instance through the protected Parcel constructor, which reads the bytes back in
     * writeToParcel order.
     */
    public static final Creator<WPSDisallowedActionList> CREATOR = new Creator<WPSDisallowedActionList>() {
        @Override
        public WPSDisallowedActionList createFromParcel(Parcel in) {
            return new WPSDisallowedActionList(in);
        }

        @Override
        public WPSDisallowedActionList[] newArray(int size) {
            return new WPSDisallowedActionList[size];
        }
    };

    /**
     * Every flag must stay public and keep the exact name of its NamedMenuItem constant, because
     * Class.getField finds only public fields by name; all default to false, so a new instance
     * blocks nothing.
     */
    public boolean AT_SAVE = false;
    public boolean AT_SAVEAS = false;
    public boolean AT_COPY = false;
    public boolean AT_CUT = false;
    public boolean AT_PASTE = false;
    public boolean AT_EDIT_TEXT = false;
    public boolean AT_EDIT_PICTURE = false;
    public boolean AT_EDIT_SHAPE = false;
    public boolean AT_EDIT_CHART = false;
    public boolean AT_SHARE = false;
    public boolean AT_PRINT = false;
    public boolean AT_SPELLCHECK = false;
    public boolean AT_MULTIDOCCHANGE = false;
    public boolean AT_QUICK_CLOSE_REVISEMODE = false;
    public boolean AT_EDIT_REVISION = false;
    public boolean AT_CURSOR_MODEL = false;
    public boolean AT_CHANGE_COMMENT_USER = false;
    public boolean AT_SHARE_PLAY = false;
    public boolean AT_GRID_BACKBOARD = false;
    public boolean AT_EXPORT_AS_PDF = false;
    public boolean AT_MENU_FIND = false;
    public boolean AT_PROJECTION = false;
    public boolean AT_EDIT_PDF = false;

    public WPSDisallowedActionList() {
    }

    /**
     * Reads exactly one byte per flag, any nonzero byte meaning true; the sequence must mirror
     * writeToParcel field for field, or flags land in the wrong fields.
     */
    protected WPSDisallowedActionList(final Parcel in) {
        AT_SAVE = in.readByte() != 0;
        AT_SAVEAS = in.readByte() != 0;
        AT_COPY = in.readByte() != 0;
        AT_CUT = in.readByte() != 0;
        AT_PASTE = in.readByte() != 0;
        AT_EDIT_TEXT = in.readByte() != 0;
        AT_EDIT_PICTURE = in.readByte() != 0;
        AT_EDIT_SHAPE = in.readByte() != 0;
        AT_EDIT_CHART = in.readByte() != 0;
        AT_SHARE = in.readByte() != 0;
        AT_PRINT = in.readByte() != 0;
        AT_SPELLCHECK = in.readByte() != 0;
        AT_MULTIDOCCHANGE = in.readByte() != 0;
        AT_QUICK_CLOSE_REVISEMODE = in.readByte() != 0;
        AT_EDIT_REVISION = in.readByte() != 0;
        AT_CURSOR_MODEL = in.readByte() != 0;
        AT_CHANGE_COMMENT_USER = in.readByte() != 0;
        AT_SHARE_PLAY = in.readByte() != 0;
        AT_GRID_BACKBOARD = in.readByte() != 0;
        AT_EXPORT_AS_PDF = in.readByte() != 0;
        AT_MENU_FIND = in.readByte() != 0;
        AT_PROJECTION = in.readByte() != 0;
        AT_EDIT_PDF = in.readByte() != 0;
    }

    /**
     * Walks NamedMenuItem in declaration order and hands each constant's name and the current
     * value of its field to the callback, once per constant; a constant without a matching public
     * boolean field has its stack trace printed and is skipped while the loop goes on.
     */
    public void mapEntries(Itr actionCallback) {
        for (NamedMenuItem item : NamedMenuItem.values()) {
            String name = item.name();
            try {
                // 通过枚举名称反射读取同名字段
                Field itemField = this.getClass().getField(name);
                boolean value = itemField.getBoolean(this);
                actionCallback.callback(this, name, value);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the field named after menuItem, so update(NamedMenuItem.AT_PRINT, true) makes AT_PRINT
     * true; reflection failures are only printed and leave the flags unchanged.
     */
    public void update(final NamedMenuItem menuItem, final boolean disabled) {
        try {
            Field itemField = this.getClass().getField(menuItem.name());
            itemField.setBoolean(this, disabled);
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

    /**
     * Writes 1 or 0 per flag in the same order the Parcel constructor reads them; adding a flag
     * needs a matching line in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (AT_SAVE ? 1 : 0));
        dest.writeByte((byte) (AT_SAVEAS ? 1 : 0));
        dest.writeByte((byte) (AT_COPY ? 1 : 0));
        dest.writeByte((byte) (AT_CUT ? 1 : 0));
        dest.writeByte((byte) (AT_PASTE ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_TEXT ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_PICTURE ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_SHAPE ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_CHART ? 1 : 0));
        dest.writeByte((byte) (AT_SHARE ? 1 : 0));
        dest.writeByte((byte) (AT_PRINT ? 1 : 0));
        dest.writeByte((byte) (AT_SPELLCHECK ? 1 : 0));
        dest.writeByte((byte) (AT_MULTIDOCCHANGE ? 1 : 0));
        dest.writeByte((byte) (AT_QUICK_CLOSE_REVISEMODE ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_REVISION ? 1 : 0));
        dest.writeByte((byte) (AT_CURSOR_MODEL ? 1 : 0));
        dest.writeByte((byte) (AT_CHANGE_COMMENT_USER ? 1 : 0));
        dest.writeByte((byte) (AT_SHARE_PLAY ? 1 : 0));
        dest.writeByte((byte) (AT_GRID_BACKBOARD ? 1 : 0));
        dest.writeByte((byte) (AT_EXPORT_AS_PDF ? 1 : 0));
        dest.writeByte((byte) (AT_MENU_FIND ? 1 : 0));
        dest.writeByte((byte) (AT_PROJECTION ? 1 : 0));
        dest.writeByte((byte) (AT_EDIT_PDF ? 1 : 0));
    }

    /**
     * Receives each flag from mapEntries; menuItemCaption is the enum constant's name, which is
     * also the field name.
     */
    public interface Itr {
        void callback(WPSDisallowedActionList list, String menuItemCaption, boolean disabled);
    }

    /**
     * Constant names double as field names for the reflection lookups, so renaming one side alone
     * breaks mapEntries and update for that entry.
     */
    @SuppressWarnings("PMD.VariableNamingConventions")
    public enum NamedMenuItem {
        AT_SAVE, AT_SAVEAS, AT_COPY,
        AT_CUT, AT_PASTE, AT_EDIT_TEXT,
        AT_EDIT_PICTURE, AT_EDIT_SHAPE, AT_EDIT_CHART,
        AT_SHARE, AT_PRINT, AT_SPELLCHECK,
        AT_MULTIDOCCHANGE, AT_QUICK_CLOSE_REVISEMODE,
        AT_EDIT_REVISION, AT_CURSOR_MODEL, AT_CHANGE_COMMENT_USER,
        AT_SHARE_PLAY, AT_GRID_BACKBOARD, AT_EXPORT_AS_PDF,
        AT_MENU_FIND, AT_PROJECTION, AT_EDIT_PDF
    }
}
