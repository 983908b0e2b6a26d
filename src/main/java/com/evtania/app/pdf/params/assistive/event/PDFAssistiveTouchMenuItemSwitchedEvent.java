/*
 * Immutable record of a toggled switch item in the assistive-touch menu: parent menu id, item id,
 * title and the new checked state. It is written to and read from a Parcel field by field, with
 * the boolean stored as a single byte.
 */
package com.evtania.app.pdf.params.assistive.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 悬浮菜单中一个开关项被切换：上级菜单、菜单项、标题和切换后的状态
 */
public class PDFAssistiveTouchMenuItemSwitchedEvent implements Parcelable {
    private final int parentMenuId;
    private final int menuId;
    private final String title;
    private final boolean checked;

    public PDFAssistiveTouchMenuItemSwitchedEvent(int parentMenuId, int menuId, String title, boolean checked) {
        this.parentMenuId = parentMenuId;
        this.menuId = menuId;
        this.title = title;
        this.checked = checked;
    }

    protected PDFAssistiveTouchMenuItemSwitchedEvent(Parcel in) {
        parentMenuId = in.readInt();
        menuId = in.readInt();
        title = in.readString();
        // The same order as writeToParcel is needed here; any nonzero byte counts as checked,
        // though writeToParcel only writes 1 or 0.
        checked = in.readByte() != 0;
    }

    public int getParentMenuId() {
        return parentMenuId;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentMenuId);
        dest.writeInt(menuId);
        dest.writeString(title);
        // Parcels without a boolean writer here, so true becomes byte 1 and false becomes byte 0.
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDFAssistiveTouchMenuItemSwitchedEvent> CREATOR = new Creator<PDFAssistiveTouchMenuItemSwitchedEvent>() {
        @Override
        public PDFAssistiveTouchMenuItemSwitchedEvent createFromParcel(Parcel in) {
            return new PDFAssistiveTouchMenuItemSwitchedEvent(in);
        }

        @Override
        public PDFAssistiveTouchMenuItemSwitchedEvent[] newArray(int size) {
            return new PDFAssistiveTouchMenuItemSwitchedEvent[size];
        }
    };
}
