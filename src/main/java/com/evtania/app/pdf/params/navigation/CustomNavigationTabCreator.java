/*
 * Declares a parcelable container of navigation tabs that can add tabs by id and title or as
 * ready-made objects, clear them all, and look them up by title, request id or position.
 */
package com.evtania.app.pdf.params.navigation;

import android.os.Parcelable;

/**
 * 自定义导航页签的容器，随阅读器的启动参数传递
 */
public interface CustomNavigationTabCreator extends Parcelable {

    CustomToolbarNavigation.NavigationTab addNavigationTab(int id, String title);

    <VT extends CustomToolbarNavigation.NavigationTab> VT addNavigationTab(VT tab);

    void clear();

    CustomToolbarNavigation.NavigationTab getNavigationTab(String title);

    CustomToolbarNavigation.NavigationTab getNavigationTab(int reqId);

    CustomToolbarNavigation.NavigationTab getNavigationTabByIndex(int index);

    CustomToolbarNavigation.NavigationTab[] getNavigationTabs();

    boolean isEmpty();
}
