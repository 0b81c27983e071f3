/*
 * Supplies a new SearchAddressRepository, backed by a new SearchAddressModel, on each call, and
 * always passes false to the model whatever isGlobalRequest is.
 */
package com.didi.address.search

import android.content.Context

import com.didi.address.search.model.SearchAddressModel
import com.didi.address.search.repository.SearchAddressRepository

/**
 * <p>
 *     提供给外部使用，示范使用方式
 * </p>
 */
class DefaultServiceLocator: SearchAddressServiceLocator() {
    override fun getSearchRepository(context: Context, isGlobalRequest: Boolean): SearchAddressRepository {
        return SearchAddressRepository(SearchAddressModel(context, false))
    }
}
