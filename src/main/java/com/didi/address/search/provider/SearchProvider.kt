/*
 * Holds one process-wide instance, created lazily through a holder object, which maps string keys
 * to page-close callbacks. Callers register a callback under a key, then close either one page by
 * its key or every page at once. Closing calls the callback before dropping it from the map.
 */
package com.didi.address.search.provider

class SearchProvider {
    var isShowKeyBoard: Boolean = true

    private constructor()
    companion object {
        val instance: SearchProvider
            get() = SearchProviderHolder.provider
    }

    private object SearchProviderHolder {
        val provider: SearchProvider = SearchProvider()
    }
    /**
     * 关闭（之前打开的）页面的map
     */
    private val closePageCallbacks: HashMap<String, ClosePageCallback> = HashMap()

    /**
     * Starts as a no-op lambda, but clear sets it to null, so callers must check it for null.
     */
    var pageStateCallback: IPageStatueChangeCallback? = IPageStatueChangeCallback { }

    /**
     * Also runs after closeAllPages, so closing all pages leaves pageStateCallback null too.
     */
    fun clear() {
        closePageCallbacks.clear()
        pageStateCallback = null
    }

    /**
     * 关闭所有页面
     */
    fun closeAllPages() {
        if (closePageCallbacks.size > 0) {
            for (closePageCallback in closePageCallbacks.values) {
                closePageCallback.onClosePage()
            }
            // Runs only after every registered callback has fired, so none is lost before it is
            // called.
            clear()
        }
    }

    /**
     * 关闭某个指定的页面
     * @param key
     */
    fun closePage(key: String) {
        // An unknown key is ignored. A known key's callback runs before its entry is removed.
        if (closePageCallbacks.containsKey(key)) {
            (closePageCallbacks[key] as ClosePageCallback).onClosePage()
            closePageCallbacks.remove(key)
        }
    }

    /**
     * Returns the registered callback without removing it, or null when the key is absent.
     */
    fun getSearchFinishedCallback(key: String): ClosePageCallback? {
        return closePageCallbacks[key]
    }

    fun removeClosePageCallback(key: String?) {
        if (key != null && closePageCallbacks.containsKey(key)) {
            closePageCallbacks.remove(key)
        }
    }

    fun setSearchPageCloseCallback(key: String, callback: ClosePageCallback) {
        closePageCallbacks[key] = callback
    }

}
