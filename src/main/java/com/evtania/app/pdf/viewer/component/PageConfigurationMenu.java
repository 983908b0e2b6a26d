package com.evtania.app.pdf.viewer.component;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.evtania.app.pdf.params.PDFPageLayout;
import com.evtania.app.pdf.params.PDFSettings;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;

/**
 * 页面布局菜单：连续翻页或单页，以及夜间模式。选择后通知回调
 */
public class PageConfigurationMenu extends SubView {

    public interface OnPageConfigurationChangedCallback {
        void onPageConfigurationChanged(PDFPageLayout pageLayout, boolean nightMode);
    }

    private static final int ID_MULTI_PAGES = 1;
    private static final int ID_SINGLE_PAGE = 2;
    private static final int ID_NIGHT_MODE = 3;

    private OnPageConfigurationChangedCallback mCallback;
    private PopupMenu mPopupMenu;

    public PageConfigurationMenu(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.PAGE_CONFIGURATION;
    }

    @Override
    protected void createInternal() {
    }

    public void setCallback(OnPageConfigurationChangedCallback callback) {
        mCallback = callback;
    }

    /**
     * 在 anchor 下弹出菜单
     */
    public void show(View anchor) {
        if (anchor == null) {
            return;
        }
        PDFSettings settings = reader.getSettings();
        final PDFPageLayout currentLayout = settings == null ? PDFPageLayout.MULTI_PAGES : settings.getPageLayout();
        final boolean nightMode = reader.isNightModeEnabled();
        mPopupMenu = new PopupMenu(anchor.getContext(), anchor);
        Menu menu = mPopupMenu.getMenu();
        menu.add(Menu.NONE, ID_MULTI_PAGES, 0, "连续翻页").setCheckable(true)
                .setChecked(PDFPageLayout.MULTI_PAGES.equals(currentLayout));
        menu.add(Menu.NONE, ID_SINGLE_PAGE, 1, "单页").setCheckable(true)
                .setChecked(PDFPageLayout.SINGLE_PAGE.equals(currentLayout));
        menu.add(Menu.NONE, ID_NIGHT_MODE, 2, "夜间模式").setCheckable(true).setChecked(nightMode);
        mPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (mCallback == null) {
                    return false;
                }
                int id = item.getItemId();
                if (id == ID_MULTI_PAGES) {
                    mCallback.onPageConfigurationChanged(PDFPageLayout.MULTI_PAGES, nightMode);
                } else if (id == ID_SINGLE_PAGE) {
                    mCallback.onPageConfigurationChanged(PDFPageLayout.SINGLE_PAGE, nightMode);
                } else if (id == ID_NIGHT_MODE) {
                    mCallback.onPageConfigurationChanged(currentLayout, !nightMode);
                }
                return true;
            }
        });
        mPopupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
                if (mPopupMenu == menu) {
                    mPopupMenu = null;
                }
            }
        });
        mPopupMenu.show();
    }

    @Override
    public void hide() {
        if (mPopupMenu != null) {
            mPopupMenu.dismiss();
            mPopupMenu = null;
        }
    }

    @Override
    public boolean isVisible() {
        return mPopupMenu != null;
    }
}
