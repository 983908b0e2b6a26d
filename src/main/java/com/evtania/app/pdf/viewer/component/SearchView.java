/*
 * Runs a text search over the open document's extracted text pages and lets the user step through
 * the results. search scans each page's dialogs and lines and turns every occurrence of each
 * space-separated query word into a bounding rectangle. It groups the rectangles per line into a
 * SearchMatch and hands the per-page results to the OnSearchQueryUpdateListener. Each matching
 * line also gets a sequential entry in mSearchQueryIndex, which searchNext and searchPrevious walk
 * with currentMatchIndex, asking the listener to highlight one line at a time. Editing the query
 * swaps the navigation buttons back to the search button, and hiding the bar clears the query and
 * tells the listener the search has closed.
 */
package com.evtania.app.pdf.viewer.component;

import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import com.evtania.app.R;
import com.evtania.app.pdf.viewer.RhPDFReaderApi;
import com.evtania.app.pdf.viewer.api.SubView;
import com.evtania.app.pdf.viewer.component.search.OnSearchQueryUpdateListener;
import com.evtania.app.pdf.viewer.component.search.SearchHighlight;
import com.evtania.app.pdf.viewer.component.search.SearchMatch;
import com.evtania.app.pdf.viewer.component.search.SearchQuery;
import com.evtania.app.pdf.viewer.page.text.PdfInlineText;
import com.evtania.app.pdf.viewer.page.text.PdfTextDialog;
import com.evtania.app.pdf.viewer.page.text.PdfTextPage;
import com.evtania.app.pdf.viewer.page.text.PdfTextRect;
import com.evtania.app.utils.RectHelper;
import com.evtania.app.utils.StringUtils;
import com.evtania.app.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchView extends SubView {
    public static boolean ENABLED = false;

    private LinearLayout mRootView;
    private AppCompatEditText mQueryInput;
    private AppCompatButton mSearchNext;
    private AppCompatButton mSearchPrevious;
    private AppCompatButton mSearchStart;
    private ToggleButton mToggleButton;

    /**
     * Number of matching lines from the last search, which equals the number of entries in
     * mSearchQueryIndex.
     */
    private int searchMatchesCount = 0;
    private int currentMatchIndex = 0;
    /**
     * Keys run from 0 without gaps in the order lines were found: page by page, then dialog by
     * dialog, then line by line.
     */
    private Map<Integer, SearchHighlight> mSearchQueryIndex = new HashMap<>();
    private boolean mCaseSensitive = false;

    private OnSearchQueryUpdateListener searchUpdateListener;

    public SearchView(RhPDFReaderApi reader) {
        super(reader);
    }

    @Override
    public SubViewType getViewType() {
        return SubViewType.SEARCH;
    }

    @Override
    protected void createInternal() {
        mRootView = reader.findViewById(R.id.page_search_layout_container);
        mRootView.setVisibility(View.GONE);
        mRootView.findViewById(R.id.cancel_search_action).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });

        mToggleButton = mRootView.findViewById(R.id.search_case_sensitive_toggle);
        mToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mCaseSensitive = isChecked;
            }
        });
        // Keeps the toggle in step with the false default of mCaseSensitive. The flag is read only
        // when the search button is pressed, so flipping the toggle does not rerun a finished
        // search.
        mToggleButton.setChecked(false);

        mSearchStart = mRootView.findViewById(R.id.search_content_action);
        mSearchStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or null query is ignored here, so no search runs and the previous
                // results and buttons stay as they were.
                Editable queryText = mQueryInput.getText();
                if (queryText != null && queryText.length() > 0) {
                    search(queryText.toString(), mCaseSensitive);
                }
            }
        });

        mSearchPrevious = mRootView.findViewById(R.id.search_previous_action);
        mSearchPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchPrevious();
            }
        });
        mSearchNext = mRootView.findViewById(R.id.search_next_action);
        mSearchNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchNext();
            }
        });

        mSearchPrevious.setVisibility(View.GONE);
        mSearchNext.setVisibility(View.GONE);

        // mQueryInput is assigned after the search button listener that reads it. That listener
        // only runs on a later tap, by which point the field is set.
        mQueryInput = mRootView.findViewById(R.id.search_query_input);
        mQueryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change, including the setText(null) in show and hide, invalidates the
                // current results. Navigation is hidden until the search button is pressed again.
                mSearchStart.setVisibility(View.VISIBLE);
                mSearchPrevious.setVisibility(View.GONE);
                mSearchNext.setVisibility(View.GONE);
            }
        });
    }

    private void searchNext() {
        // Example with 3 matches: after a search the index is 0, so taps move it to 1 and then 2.
        // A third tap shows a toast and leaves it at 2. Before any search the count is 0, so every
        // tap only shows the toast.
        int targetMatchIndex = currentMatchIndex + 1;
        if (targetMatchIndex >= searchMatchesCount) {
            reader.toast("已经是最后一个");
        } else {
            currentMatchIndex = targetMatchIndex;
            if (searchUpdateListener != null) {
                SearchHighlight searchHighlight = mSearchQueryIndex.get(targetMatchIndex);
                searchUpdateListener.onRequestHighlightSearchMatch(searchHighlight);
            }
        }
    }

    private void searchPrevious() {
        // Stepping below the first match shows a toast instead. The index only changes when the
        // target is in range.
        int targetMatchIndex = currentMatchIndex - 1;
        if (targetMatchIndex < 0) {
            reader.toast("已经是第一个");
        } else {
            currentMatchIndex = targetMatchIndex;
            if (searchUpdateListener != null) {
                SearchHighlight searchHighlight = mSearchQueryIndex.get(targetMatchIndex);
                searchUpdateListener.onRequestHighlightSearchMatch(searchHighlight);
            }
        }
    }

    private void search(String queryText, boolean caseSensitive) {
        // State is reset before the query is checked, so a rejected query still discards the
        // previous index and count. The listener and buttons are left as they were in that case.
        searchMatchesCount = 0;
        currentMatchIndex = 0;
        mSearchQueryIndex.clear();
        if (!StringUtils.validString(queryText)) {
            return;
        }

        // Without a listener nothing is searched, and the count stays at 0.
        if (searchUpdateListener != null) {
            Map<Integer, SearchQuery> searches = new HashMap<>();
            int pagesCount = reader.getPageContext().getPagesCount();
            for (int i = 0; i < pagesCount; i++) {
                // Pages are visited by index, but results are keyed by the page number the text
                // page reports. Pages with no extracted text are skipped.
                PdfTextPage textPage = reader.getReaderView().getTextPage(i);
                if (textPage != null) {
                    SearchQuery searchQuery = new SearchQuery();
                    searchQuery.setPageIndex(textPage.getPage());
                    searchQuery.setQuery(queryText);
                    List<SearchMatch> matches = searchQuery.getMatches();

                    // Splitting on single spaces yields empty words for repeated spaces, which are
                    // skipped below. Each remaining word is matched on its own, so "to be" finds
                    // every "to" and every "be" in a line.
                    String[] queryWords = queryText.split(" ");
                    List<PdfTextDialog> dialogs = textPage.getDialogs();
                    int dialogsCount = dialogs.size();
                    for (int j = 0; j < dialogsCount; j++) {
                        PdfTextDialog pdfTextDialog = dialogs.get(j);
                        List<PdfInlineText> textLines = pdfTextDialog.getTextLines();
                        for (PdfInlineText inlineText : textLines) {
                            List<PdfTextRect> characters = inlineText.getCharacters();
                            String matchingSource = inlineText.getText();
                            // Without case sensitivity, both the line text and each word are
                            // lowercased before comparison.
                            if (!caseSensitive) {
                                matchingSource = matchingSource.toLowerCase();
                            }
                            // collect the character bounds of every occurrence of each space-separated word in this line
                            List<RectF> matchBounds = new ArrayList<>();
                            for (String queryWord : queryWords) {
                                if (queryWord.isEmpty()) {
                                    continue;
                                }
                                if (!caseSensitive) {
                                    queryWord = queryWord.toLowerCase();
                                }
                                int charactersCount = characters.size();
                                int queryCharsCount = queryWord.length();
                                int nextStartIndex = 0;
                                while (true) {
                                    // Positions in the line text are used directly as indexes into
                                    // the character rectangles. Each lookup resumes at the end of
                                    // the previous match, so matches never overlap: "aa" in "aaaa"
                                    // matches at 0 and 2 only. A match that runs past the
                                    // character list ends the scan for that word.
                                    int startIndex = matchingSource.indexOf(queryWord, nextStartIndex);
                                    if (startIndex >= 0) {
                                        int endIndex = startIndex + queryCharsCount;
                                        nextStartIndex = endIndex;
                                        if (endIndex <= charactersCount) {
                                            RectF highlightBounds = RectHelper.joinBounds(characters.subList(startIndex, endIndex));
                                            matchBounds.add(highlightBounds);
                                            continue;
                                        }
                                    }
                                    break;
                                }
                            }

                            // All occurrences of all words in one line form a single match, so a
                            // line counts once however many words hit it.
                            if (!matchBounds.isEmpty()) {
                                SearchMatch match = new SearchMatch(matchBounds, inlineText, pdfTextDialog);
                                matches.add(match);
                                mSearchQueryIndex.put(mSearchQueryIndex.size(), new SearchHighlight(searchQuery, match));
                            }
                        }
                    }
                    // Only pages with at least one matching line are reported. When nothing
                    // matched, the listener receives an empty map and the search button stays
                    // visible.
                    if (!matches.isEmpty()) {
                        searchMatchesCount += matches.size();
                        searches.put(textPage.getPage(), searchQuery);
                    }
                }
            }
            searchUpdateListener.onSearchUpdate(searches);

            if (searches.isEmpty()) {
                mSearchStart.setVisibility(View.VISIBLE);
                mSearchPrevious.setVisibility(View.GONE);
                mSearchNext.setVisibility(View.GONE);
            } else {
                mSearchStart.setVisibility(View.GONE);
                mSearchPrevious.setVisibility(View.VISIBLE);
                mSearchNext.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void destroy() {
        // Closing through hide also clears the input, hides the keyboard and notifies the
        // listener.
        hide();
    }

    @Override
    public void show() {
        // Clearing the input first also runs the text watcher, so the bar always opens with only
        // the search button showing.
        mQueryInput.setText(null);
        mRootView.setVisibility(View.VISIBLE);
        UIHelper.showSoftKeyboard(getContext(), mQueryInput);
    }

    @Override
    public void hide() {
        mQueryInput.setText(null);
        UIHelper.hideSoftKeyboard(getContext(), mQueryInput);
        mRootView.setVisibility(View.GONE);
        if (searchUpdateListener != null) {
            searchUpdateListener.onSearchClosed();
        }
    }

    @Override
    public boolean isVisible() {
        return mRootView.getVisibility() == View.VISIBLE;
    }

    public void setSearchUpdateListener(OnSearchQueryUpdateListener searchUpdateListener) {
        this.searchUpdateListener = searchUpdateListener;
    }
}
