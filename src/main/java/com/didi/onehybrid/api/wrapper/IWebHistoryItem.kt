package com.didi.onehybrid.api.wrapper

/**
 * A page in the back/forward history: its title, urls, icon and the platform item.
 */
interface IWebHistoryItem {
    val title: String?
    val url: String?
    val originalUrl: String?
    val favicon: android.graphics.Bitmap?
    val originEntity: Any?
}
