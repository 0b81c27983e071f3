package com.sdk.poibase;

import com.sdk.poibase.model.search.SearchResult;

/** Receives what the search page chose; kept in AddressParam, so implementations are serializable. */
public interface SearchPageResultCallback {
    void setSearchResult(SearchResult searchResult);
}
