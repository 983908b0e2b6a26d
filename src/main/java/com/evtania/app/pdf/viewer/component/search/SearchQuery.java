package com.evtania.app.pdf.viewer.component.search;

import java.util.ArrayList;
import java.util.List;

/**
 * 一页上的搜索结果：搜索的文字和匹配的文字行
 */
public class SearchQuery {
    private int pageIndex;
    private String query;
    private final List<SearchMatch> matches = new ArrayList<>();

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * @return 可修改的匹配列表
     */
    public List<SearchMatch> getMatches() {
        return matches;
    }

    public boolean hasMatches() {
        return !matches.isEmpty();
    }
}
