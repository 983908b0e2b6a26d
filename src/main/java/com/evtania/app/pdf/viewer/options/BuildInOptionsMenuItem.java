/*
 * Pairs a built-in menu action code with its title and supplies the default menu. The code, not
 * the title or the row position, tells the menu handler which action to run.
 */
package com.evtania.app.pdf.viewer.options;

/**
 * 阅读器“更多”菜单中的内置功能：编号决定点击后的动作
 */
public class BuildInOptionsMenuItem {

    /**
     * These action codes identify the actions; titles and order can change freely, but each code
     * must stay unique.
     */
    public static final int FULLSCREEN = 1;
    public static final int SELECT_TEXT = 2;
    public static final int OUTLINES = 4;
    public static final int PRODUCT_INFO = 5;
    public static final int CLOSE = 6;
    public static final int THUMBNAILS = 7;
    public static final int PREFERENCES = 8;
    public static final int ATTACHMENTS = 9;
    public static final int PAGE_CONFIGURATION = 10;
    public static final int SEARCH = 11;
    public static final int BOOKMARKS = 13;
    public static final int GO_TO_PAGE = 14;

    private final int code;
    private final String title;

    public BuildInOptionsMenuItem(int code, String title) {
        this.code = code;
        this.title = title;
    }

    public int getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    /**
     * @return 菜单中依次列出的内置功能
     */
    public static BuildInOptionsMenuItem[] defaultItems() {
        // Each call builds a new array. The array order is the row order once it is passed to
        // BuildInOptionsMenuAdapter, which binds items[position].
        return new BuildInOptionsMenuItem[]{
                new BuildInOptionsMenuItem(THUMBNAILS, "缩略图"),
                new BuildInOptionsMenuItem(OUTLINES, "目录"),
                new BuildInOptionsMenuItem(BOOKMARKS, "书签"),
                new BuildInOptionsMenuItem(GO_TO_PAGE, "转到页面"),
                new BuildInOptionsMenuItem(SEARCH, "搜索"),
                new BuildInOptionsMenuItem(SELECT_TEXT, "选择文字"),
                new BuildInOptionsMenuItem(ATTACHMENTS, "附件"),
                new BuildInOptionsMenuItem(PAGE_CONFIGURATION, "页面布局"),
                new BuildInOptionsMenuItem(PREFERENCES, "阅读设置"),
                new BuildInOptionsMenuItem(FULLSCREEN, "全屏"),
                new BuildInOptionsMenuItem(PRODUCT_INFO, "关于"),
                new BuildInOptionsMenuItem(CLOSE, "关闭文档")
        };
    }
}
