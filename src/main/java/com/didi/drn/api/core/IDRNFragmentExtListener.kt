package com.didi.drn.api.core

/**
 * Navigation callbacks for a DRN page hosted in the app's fragment stack.
 */
interface IDRNFragmentExtListener {
    /** Called before a route change; true when this page becomes the top page, false when it is covered. */
    fun preRouter(isTop: Boolean)

    /** Called when another page is pushed over this one. */
    fun onLeave()

    /** Called when this page becomes the top page again after the pages above it were popped. */
    fun onBack()
}
