/*
 * Routes a search page's result to the listener registered in SearchCallbackProvider under the
 * result's openAddressKey, and logs that key when no listener is found. It holds no fields, so
 * serializing it carries no state.
 */
package com.didi.address.search.result

import com.sdk.poibase.PoiBaseBamaiLog
import com.sdk.poibase.SearchPageResultCallback
import com.sdk.poibase.model.search.SearchResult

import java.io.Serializable

class SearchResultCallback: SearchPageResultCallback, Serializable {

    companion object{
        private const val serialVersionUID = 4580423922101937399L
    }
    override fun setSearchResult(searchResult: SearchResult) {

        // The callback stays registered after delivery; only removeSearchCallback drops it.
        val result = SearchCallbackProvider.getSearchCallback(searchResult.openAddressKey)
        result?.onSearchFinished(searchResult)?: apply {
            PoiBaseBamaiLog.i("SearchResultCallback", "SearchFinishedProvider onSearchFinished :" + searchResult.openAddressKey)
        }
    }


}
