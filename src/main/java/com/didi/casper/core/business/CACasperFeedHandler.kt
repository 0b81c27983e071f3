/*
 * Keeps one reload callback; each registration replaces it, and a call with none set does nothing.
 */
package com.didi.casper.core.business

object CACasperFeedHandler {

    private var reloadHandler: (() -> Unit)? = null

    fun handleReloadCasperFeed() {
        reloadHandler?.invoke()
    }

    fun registerReloadCasperFeedHandler(reload: (() -> Unit)?) {
        reloadHandler = reload
    }

}
