/*
 * Navigation bar spec that holds no state, so every instance is equivalent and its Parcel form is
 * empty; plain simply builds a new one.
 */
package com.evtania.app.pdf.params.mod;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 阅读器导航栏的界面规格。当前的调用方只使用默认规格（plain）
 */
public class NavigationBarSpecification implements Parcelable {

    /**
     * @return 默认规格
     */
    public static NavigationBarSpecification plain() {
        return new NavigationBarSpecification();
    }

    public NavigationBarSpecification() {
    }

    /**
     * Reads nothing, matching writeToParcel, which writes nothing; adding a field needs both
     * methods changed in the same order.
     */
    protected NavigationBarSpecification(Parcel in) {
    }

    public static final Creator<NavigationBarSpecification> CREATOR = new Creator<NavigationBarSpecification>() {
        @Override
        public NavigationBarSpecification createFromParcel(Parcel in) {
            return new NavigationBarSpecification(in);
        }

        @Override
        public NavigationBarSpecification[] newArray(int size) {
            return new NavigationBarSpecification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
