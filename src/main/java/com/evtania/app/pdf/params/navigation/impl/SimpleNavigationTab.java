/*
 * Parcelable navigation tab holding an id, a title and an ordered list of action buttons. Buttons
 * are added through addActionButton and come back as a copied array. The Parcel form is id, title
 * and then the button list; the public Parcel constructor reads it back in that order.
 */
package com.evtania.app.pdf.params.navigation.impl;

import android.os.Parcel;

import com.evtania.app.pdf.params.navigation.CustomToolbarNavigation;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航页签：编号、标题和按钮
 */
public class SimpleNavigationTab implements CustomToolbarNavigation.NavigationTab {
    private final int id;
    private final String title;
    /**
     * Initialized before either constructor body runs, so the Parcel constructor can read buttons
     * into it.
     */
    private final List<CustomToolbarNavigation.ActionButton> buttons = new ArrayList<>();

    public SimpleNavigationTab(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public SimpleNavigationTab(Parcel in) {
        id = in.readInt();
        title = in.readString();
        // Each button is rebuilt through ActionButton.CREATOR, including its icon and options.
        in.readTypedList(buttons, CustomToolbarNavigation.ActionButton.CREATOR);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public CustomToolbarNavigation.ActionButton[] getActionButtons() {
        // Returns a new array each call; editing it does not change the tab's buttons.
        return buttons.toArray(new CustomToolbarNavigation.ActionButton[0]);
    }

    @Override
    public CustomToolbarNavigation.ActionButton addActionButton(int buttonId, String buttonTitle) {
        CustomToolbarNavigation.ActionButton button = new CustomToolbarNavigation.ActionButton(buttonId, buttonTitle);
        // Duplicate button ids are not checked, so adding the same id twice gives two buttons in
        // insertion order.
        buttons.add(button);
        return button;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeTypedList(buttons);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SimpleNavigationTab> CREATOR = new Creator<SimpleNavigationTab>() {
        @Override
        public SimpleNavigationTab createFromParcel(Parcel in) {
            return new SimpleNavigationTab(in);
        }

        @Override
        public SimpleNavigationTab[] newArray(int size) {
            return new SimpleNavigationTab[size];
        }
    };
}
