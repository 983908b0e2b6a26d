/*
 * Toolbar navigation kept for one document opening: it owns a single tab container and adds tabs
 * to it, and it keeps the API handle for callers.
 */
package com.evtania.app.pdf.params.navigation;

import com.evtania.app.support.appcompat.RhPDFApi;

/**
 * 一次打开文档时由 SDK 保存的自定义导航，页签放在 DefaultNavigationTabCreator 中随启动参数传给阅读器
 */
public class PersistableCustomNavigationTab implements CustomToolbarNavigation {

    private final RhPDFApi pdfApi;
    /**
     * One container per instance, created up front, so getTabCreator never returns null.
     */
    private final DefaultNavigationTabCreator tabCreator = new DefaultNavigationTabCreator();

    public PersistableCustomNavigationTab(RhPDFApi pdfApi) {
        this.pdfApi = pdfApi;
    }

    @Override
    public DefaultNavigationTabCreator getTabCreator() {
        return tabCreator;
    }

    /**
     * Delegates to the container, so tabs added here and through getTabCreator land in the same
     * list.
     */
    public NavigationTab addNavigationTab(int id, String title) {
        return tabCreator.addNavigationTab(id, title);
    }

    public RhPDFApi getPdfApi() {
        return pdfApi;
    }
}
