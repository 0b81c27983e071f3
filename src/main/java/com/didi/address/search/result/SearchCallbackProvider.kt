/*
 * Keeps a process-wide map from open-address keys to ISearchCallback listeners. setSearchFinished
 * registers them, and SearchResultCallback looks them up when a result arrives.
 */
package com.didi.address.search.result

object SearchCallbackProvider {

    private val searchCallbacks: HashMap<String, ISearchCallback> = HashMap()

    fun clear() {
        searchCallbacks.clear()
    }

    /**
     * A null or unknown key yields null, since registration never stores a null key.
     */
    fun getSearchCallback(key: String?): ISearchCallback? {
        return searchCallbacks[key]
    }

    fun removeSearchCallback(key: String?) {
        if (key != null && searchCallbacks.containsKey(key)) {
            searchCallbacks.remove(key)
        }
    }

    fun setSearchFinished(key: String, search: ISearchCallback) {
        // A second registration under the same key replaces the first.
        searchCallbacks[key] = search
    }
}
