/*
 * Wraps an Android WebBackForwardList behind IWebBackForwardList. The index and size are read
 * straight from the platform list on each access, and each history item is wrapped in a new
 * DefaultWebHistoryItem whenever it is requested.
 */
package com.didi.onehybrid.business.defaultimpl

import android.webkit.WebBackForwardList

import com.didi.onehybrid.api.wrapper.IWebBackForwardList
import com.didi.onehybrid.api.wrapper.IWebHistoryItem

/**
 *

 * @Description: webbackforwardlistdefault

 */
class DefaultWebBackForwardList(private val delegate: WebBackForwardList) : IWebBackForwardList {
    override val currentIndex: Int
        get() = delegate.currentIndex
    override val currentItem: IWebHistoryItem?
        get() {
            val webHistoryItem = delegate.currentItem
            // A null platform item stays null; otherwise a new wrapper is built on each read, so
            // two reads give two different wrapper objects.
            return if (webHistoryItem != null) DefaultWebHistoryItem(webHistoryItem) else null
        }
    override val size: Int
        get() = delegate.size
    /**
     * Hands back the wrapped platform list itself.
     */
    override val originEntity: Any?
        get() = delegate

    override fun getItemAtIndex(index: Int): IWebHistoryItem? {
        val webHistoryItem = delegate.getItemAtIndex(index)
        return if (webHistoryItem != null) DefaultWebHistoryItem(webHistoryItem) else null
    }
}
