package com.evtania.app.pdf.viewer.component.search;

import java.util.Map;

/**
 * 文字搜索的回调
 */
public interface OnSearchQueryUpdateListener {

    void onSearchClosed();

    /**
     * @param queryMap 页码到该页搜索结果的映射
     */
    void onSearchUpdate(Map<Integer, SearchQuery> queryMap);

    void onRequestHighlightSearchMatch(SearchHighlight highlight);
}
