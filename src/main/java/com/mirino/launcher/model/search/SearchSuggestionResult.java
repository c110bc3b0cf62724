/*
 * Payload of a suggestion response: the "search_result" list of SearchSuggestionItem and a
 * "total_page" count. A missing list stays null, and a missing count reads as 0 rather than as one
 * page.
 */
package com.mirino.launcher.model.search;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSuggestionResult {
    @SerializedName("search_result")
    List<SearchSuggestionItem> searchResult;
    @SerializedName("total_page")
    int totalPage;

    public List<SearchSuggestionItem> getSearchResult() {
        return searchResult;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setSearchResult(List<SearchSuggestionItem> searchResult) {
        this.searchResult = searchResult;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

}
