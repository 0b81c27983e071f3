/*
 * Describes a history list by size, current index and items. getItem returns null unless
 * getItemAtIndex yields a DefaultWebHistoryItem.
 */
package com.didi.onehybrid.api.wrapper

import com.didi.onehybrid.business.defaultimpl.DefaultWebHistoryItem

interface IWebBackForwardList {
    val size: Int
    val currentIndex: Int
    val currentItem: IWebHistoryItem?
    val originEntity: Any?
    fun getItemAtIndex(index: Int): IWebHistoryItem?
    fun getItem(index: Int): DefaultWebHistoryItem? = getItemAtIndex(index) as? DefaultWebHistoryItem
}
