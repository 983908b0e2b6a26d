package com.evtania.app.pdf.viewer.component.search;

/**
 * 要突出显示的一处搜索结果
 */
public class SearchHighlight {
    private final SearchQuery searchQuery;
    private final SearchMatch searchMatch;

    public SearchHighlight(SearchQuery searchQuery, SearchMatch searchMatch) {
        this.searchQuery = searchQuery;
        this.searchMatch = searchMatch;
    }

    public SearchQuery getSearchQuery() {
        return searchQuery;
    }

    public SearchMatch getSearchMatch() {
        return searchMatch;
    }
}
