package com.didi.address.search.provider

/** Told when the search page is shown (true) or hidden (false). */
fun interface IPageStatueChangeCallback {
    fun onPageStateChanged(isShow: Boolean)
}
