package com.didi.address.search.provider

/** A search page registered with SearchProvider, closed through it. */
interface ClosePageCallback {
    fun onClosePage()
}
