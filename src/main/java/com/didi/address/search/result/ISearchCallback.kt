package com.didi.address.search.result

import com.sdk.poibase.model.search.SearchResult

/** Follows the search page: when it opens and closes, and what was chosen there. */
interface ISearchCallback {
    fun onSearchCreateView() {}

    fun onSearchDestroyView() {}

    fun onSearchFinished(searchResult: SearchResult?)
}
