// Stand-in for the WPS Office integration AIDL parcelable enum of the same name (not served by any registry);
// only the constants this project uses, sent across the binder by name.
package cn.wps.moffice.client;

import android.os.Parcel;
import android.os.Parcelable;

public enum ActionType implements Parcelable {
    AT_SAVE, AT_SAVEAS, AT_COPY, AT_CUT, AT_PASTE, AT_EDIT_TEXT, AT_EDIT_PICTURE, AT_EDIT_SHAPE, AT_EDIT_CHART, AT_SHARE, AT_PRINT, AT_SPELLCHECK, AT_MULTIDOCCHANGE, AT_QUICK_CLOSE_REVISEMODE, AT_EDIT_REVISION, AT_CURSOR_MODEL, AT_CHANGE_COMMENT_USER, AT_SHARE_PLAY, AT_GRID_BACKBOARD, AT_EXPORT_AS_PDF, AT_MENU_FIND, AT_PROJECTION, AT_EDIT_PDF;

    public static final Creator<ActionType> CREATOR = new Creator<ActionType>() {
        @Override
        public ActionType createFromParcel(Parcel in) {
            return ActionType.valueOf(in.readString());
        }

        @Override
        public ActionType[] newArray(int size) {
            return new ActionType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
