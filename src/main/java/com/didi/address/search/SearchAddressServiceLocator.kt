package com.didi.address.search

import android.content.Context
import com.didi.address.search.repository.SearchAddressRepository

/**
 * Hands the search page its repository. Unless another locator is set, the
 * [DefaultServiceLocator] is used.
 */
abstract class SearchAddressServiceLocator {

    abstract fun getSearchRepository(context: Context, isGlobalRequest: Boolean): SearchAddressRepository

    companion object {
        private var instance: SearchAddressServiceLocator? = null

        /** Created on the first call; the same locator is returned after that. */
        fun instance(): SearchAddressServiceLocator {
            if (instance == null) {
                instance = DefaultServiceLocator()
            }
            return instance!!
        }
    }
}
