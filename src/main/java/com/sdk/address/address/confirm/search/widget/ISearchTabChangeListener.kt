/*
 * Callback fired with the new SearchTabType when the search tab changes.
 */
package com.sdk.address.address.confirm.search.widget

import com.sdk.address.address.confirm.search.page.listpage.SearchTabType

interface ISearchTabChangeListener {
    fun onChange(type: SearchTabType)
}
