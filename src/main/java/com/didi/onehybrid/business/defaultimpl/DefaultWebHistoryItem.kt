/*
 * Wraps an Android WebHistoryItem behind IWebHistoryItem, reading title, both URLs and favicon
 * from the platform item on each access. originEntity hands back the wrapped item itself, for
 * callers that need the raw platform object.
 */
package com.didi.onehybrid.business.defaultimpl

import android.graphics.Bitmap
import android.webkit.WebHistoryItem

import com.didi.onehybrid.api.wrapper.IWebHistoryItem

/**
 *

 * @Description: webhistoryitemdefault
 */
class DefaultWebHistoryItem(private val delegate: WebHistoryItem) : IWebHistoryItem {
    override val title: String?
        get() = delegate.title
    override val url: String?
        get() = delegate.url
    override val originalUrl: String?
        get() = delegate.originalUrl
    override val favicon: Bitmap?
        get() = delegate.favicon
    override val originEntity: Any?
        get() = delegate

}
