package com.didi.onehybrid.util

import android.webkit.MimeTypeMap

/** The mime type of a url by its file extension (null when unknown). */
object FusionMimeTypeMap {
    private val extra = mapOf(
        "js" to "application/javascript", "mjs" to "application/javascript", "css" to "text/css",
        "html" to "text/html", "htm" to "text/html", "json" to "application/json", "svg" to "image/svg+xml",
        "png" to "image/png", "jpg" to "image/jpeg", "jpeg" to "image/jpeg", "gif" to "image/gif",
        "webp" to "image/webp", "woff" to "font/woff", "woff2" to "font/woff2", "ttf" to "font/ttf"
    )

    @JvmStatic
    fun getMimeTypeFromUrl(url: String?): String? {
        if (url.isNullOrEmpty()) return null
        val path = url.substringBefore('#').substringBefore('?')
        val ext = path.substringAfterLast('/').substringAfterLast('.', "").lowercase()
        if (ext.isEmpty()) return null
        return extra[ext] ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext)
    }
}
