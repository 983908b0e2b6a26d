/*
 * Immutable record of a tapped item in the assistive-touch menu: parent menu id, item id and
 * title. It is written to and read from a Parcel field by field, so the two methods must stay in
 * step.
 */
package com.evtania.app.pdf.params.assistive.event;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 悬浮菜单中一项被点击：上级菜单、菜单项和标题
 */
public class PDFAssistiveTouchMenuItemClickedEvent implements Parcelable {
    /**
     * Identifies the enclosing menu, so items with the same id under different parents can be told
     * apart.
     */
    private final int parentMenuId;
    private final int menuId;
    private final String title;

    public PDFAssistiveTouchMenuItemClickedEvent(int parentMenuId, int menuId, String title) {
        this.parentMenuId = parentMenuId;
        this.menuId = menuId;
        this.title = title;
    }

    protected PDFAssistiveTouchMenuItemClickedEvent(Parcel in) {
        // The read order must match writeToParcel exactly (parent id, item id, title); otherwise
        // fields receive each other's values.
        parentMenuId = in.readInt();
        menuId = in.readInt();
        title = in.readString();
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(parentMenuId);
        dest.writeInt(menuId);
        dest.writeString(title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PDFAssistiveTouchMenuItemClickedEvent> CREATOR = new Creator<PDFAssistiveTouchMenuItemClickedEvent>() {
        @Override
        public PDFAssistiveTouchMenuItemClickedEvent createFromParcel(Parcel in) {
            return new PDFAssistiveTouchMenuItemClickedEvent(in);
        }

        @Override
        public PDFAssistiveTouchMenuItemClickedEvent[] newArray(int size) {
            return new PDFAssistiveTouchMenuItemClickedEvent[size];
        }
    };
}
