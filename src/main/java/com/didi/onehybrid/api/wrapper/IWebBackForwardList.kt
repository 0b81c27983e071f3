package com.didi.onehybrid.api.wrapper

import com.didi.onehybrid.business.defaultimpl.DefaultWebHistoryItem

/**
 * getItem returns a nullable item, so callers must handle null for any index.
 */
interface IWebBackForwardList : IOrigin {
    val size: Int
    fun getItem(index: Int): DefaultWebHistoryItem?
}
