/*
 * Lets the app supply a custom toolbar navigation and react to its buttons, button option items
 * and tab changes. Buttons and options are identified by integer ids, and tabs are passed as
 * NavigationTab objects.
 */
package com.evtania.app.support.callback;

import com.evtania.app.pdf.params.navigation.CustomToolbarNavigation;

/**
 * 自定义导航的创建、页签切换与按钮点击
 */
public interface PDFCustomNavigationEventListener {

    /**
     * @return 已加入页签，阅读器使用自定义导航
     */
    boolean onCreateCustomNavigationMenu(CustomToolbarNavigation navigation);

    void onNavigationButtonClicked(CustomToolbarNavigation navigation, int buttonId);

    void onNavigationButtonOptionItemClicked(CustomToolbarNavigation navigation, int optionId);

    /**
     * Selection and unselection arrive as separate callbacks, each with the affected tab.
     */
    void onCustomNavigationTabSelected(CustomToolbarNavigation navigation, CustomToolbarNavigation.NavigationTab tab);

    void onCustomNavigationTabUnSelected(CustomToolbarNavigation navigation, CustomToolbarNavigation.NavigationTab tab);
}
