/*
 * Bottom navigation bar for custom tabs. populateTabs reads the tabs from the reader's
 * CustomNavigationTabCreator, adds one label per tab and selects the first. Selecting a tab
 * highlights it, fills the button row with that tab's action buttons, and posts the selected and
 * previously selected tab. A button with no options posts a NavButtonAction directly; a button
 * with options opens a PopupMenu whose choice is posted with the option. show only makes the bar
 * visible when tabs exist, so populateTabs must run first.
 */
package com.evtania.app.pdf.viewer.component;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.evtania.app.base.event.InternalMessagePoster;
import com.evtania.app.pdf.params.navigation.CustomNavigationTabCreator;
import com.evtania.app.pdf.params.navigation.CustomToolbarNavigation;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;

/**
 * 自定义导航：阅读区域底部一行页签，选中的页签下方列出它的按钮。页签切换、按钮和下拉选项的点击
 * 以内部事件交给 SDK，再由 SDK 通知应用
 */
public class CustomTabNavigation extends SubView {

    /**
     * mTabsRow and mButtonsRow belong to this root and are replaced whenever createInternal builds
     * a new one.
     */
    private FrameLayout mRootView;
    private LinearLayout mTabsRow;
    private LinearLayout mButtonsRow;
    /**
     * The currently selected tab; it is reported as the unselected tab when another tab is chosen.
     */
    private CustomToolbarNavigation.NavigationTab mSelectedTab;

    public CustomTabNavigation(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.CUSTOM_NAVIGATION;
    }

    /**
     * The vertical bar puts the buttons row above the tabs row; each row scrolls horizontally, and
     * the bar is pinned to the bottom of the full-size root.
     */
    @Override
    protected void createInternal() {
        if (mRootView != null) {
            return;
        }
        mRootView = new FrameLayout(getContext());
        mRootView.setVisibility(View.GONE);
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.VERTICAL);
        bar.setBackgroundColor(Color.WHITE);
        mButtonsRow = new LinearLayout(getContext());
        mButtonsRow.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView buttonsScroll = new HorizontalScrollView(getContext());
        buttonsScroll.addView(mButtonsRow);
        bar.addView(buttonsScroll);
        mTabsRow = new LinearLayout(getContext());
        mTabsRow.setOrientation(LinearLayout.HORIZONTAL);
        HorizontalScrollView tabsScroll = new HorizontalScrollView(getContext());
        tabsScroll.addView(mTabsRow);
        bar.addView(tabsScroll);
        mRootView.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        attachToControllers(mRootView);
    }

    /**
     * Plain text label with 12 dp padding on all sides, used for both tabs and buttons.
     */
    private TextView label(String text) {
        TextView view = new TextView(getContext());
        int pad = PanelViews.dp(getContext(), 12);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        return view;
    }

    /**
     * A new poster is built for each event, using the reader's current event prefix.
     */
    private void post(String event, Bundle data) {
        new InternalMessagePoster(reader.getEventPrefix()).sendPDFContextMessage(getContext(), event, data);
    }

    /**
     * 按阅读器保存的页签重建导航，选中第一个页签
     */
    public void populateTabs() {
        // Ensures the rows exist, so this works before show and again after destroy.
        createInternal();
        mTabsRow.removeAllViews();
        mButtonsRow.removeAllViews();
        // Clearing the selection first means the first selection after a rebuild posts no
        // unselected tab.
        mSelectedTab = null;
        CustomNavigationTabCreator creator = reader.getCustomTabCreator();
        if (creator == null || creator.isEmpty()) {
            return;
        }
        for (final CustomToolbarNavigation.NavigationTab tab : creator.getNavigationTabs()) {
            TextView tabView = label(tab.getTitle());
            tabView.setOnClickListener(v -> selectTab(tab));
            mTabsRow.addView(tabView);
        }
        // The first tab is selected after every rebuild. If the creator returns null for index 0,
        // nothing is selected and the buttons row stays empty.
        selectTab(creator.getNavigationTabByIndex(0));
    }

    private void selectTab(CustomToolbarNavigation.NavigationTab tab) {
        if (tab == null) {
            return;
        }
        // The old selection is kept before it is overwritten, so it can go into the event bundle.
        CustomToolbarNavigation.NavigationTab unselected = mSelectedTab;
        mSelectedTab = tab;
        for (int i = 0; i < mTabsRow.getChildCount(); i++) {
            View child = mTabsRow.getChildAt(i);
            // Tabs are matched by title text, not by identity. Two tabs with the same title are
            // both highlighted, and a tab with a null title highlights none.
            boolean selected = child instanceof TextView && tab.getTitle() != null
                    && tab.getTitle().contentEquals(((TextView) child).getText());
            // The selected tab gets a translucent black background; every other tab is reset to
            // transparent.
            child.setBackgroundColor(selected ? 0x22000000 : Color.TRANSPARENT);
        }
        mButtonsRow.removeAllViews();
        for (final CustomToolbarNavigation.ActionButton button : tab.getActionButtons()) {
            TextView buttonView = label(button.getTitle());
            // An icon of 0 means no icon; otherwise the icon is drawn above the title.
            if (button.getIcon() != 0) {
                buttonView.setCompoundDrawablesWithIntrinsicBounds(0, button.getIcon(), 0, 0);
            }
            buttonView.setOnClickListener(v -> onButtonClicked(v, button));
            mButtonsRow.addView(buttonView);
        }
        // Each selection posts an event, including reselecting the tab that is already selected,
        // in which case the selected and unselected tabs are the same.
        Bundle data = new Bundle();
        data.putParcelable("InternalEvent.OptSelectedNavTab", tab);
        if (unselected != null) {
            data.putParcelable("InternalEvent.OptUnselectedNavTab", unselected);
        }
        post("OptSelectedNavTab", data);
    }

    private void onButtonClicked(View anchor, final CustomToolbarNavigation.ActionButton button) {
        final CustomToolbarNavigation.ActionButton.OptionEntry[] options = button.getOptions();
        // A button without options acts at once. For any other button, the popup's item ids equal
        // the option indexes, and the click handler uses them to look up the chosen option.
        if (options.length == 0) {
            Bundle data = new Bundle();
            data.putParcelable("NavButton", button);
            post("InternalEvent.NavButtonAction", data);
            return;
        }
        PopupMenu popupMenu = new PopupMenu(anchor.getContext(), anchor);
        for (int i = 0; i < options.length; i++) {
            popupMenu.getMenu().add(Menu.NONE, i, i, options[i].getTitle());
        }
        popupMenu.setOnMenuItemClickListener(item -> {
            Bundle data = new Bundle();
            data.putParcelable("NavButton", button);
            data.putParcelable("NavButtonOption", options[item.getItemId()]);
            post("InternalEvent.NavButtonOptionAction", data);
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void show() {
        createInternal();
        // With no tab labels the bar stays hidden, so show after an empty or missing creator has
        // no effect.
        if (mTabsRow.getChildCount() > 0) {
            mRootView.setVisibility(View.VISIBLE);
            // Raised above the other panels in the controllers layer.
            mRootView.bringToFront();
        }
    }

    @Override
    public void hide() {
        if (mRootView != null) {
            mRootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isVisible() {
        return mRootView != null && mRootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void destroy() {
        // After destroy, show rebuilds empty rows; populateTabs is needed again before the bar can
        // appear.
        detachFromControllers(mRootView);
        mRootView = null;
    }
}
