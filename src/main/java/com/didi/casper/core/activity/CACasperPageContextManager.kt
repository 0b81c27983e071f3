/*
 * Holds CAPageContext objects in a process-wide map under generated string keys.
 * registerPageContext stores a context and returns its key, getPageContext looks it up, and
 * unRegisterPageContext removes it.
 */
package com.didi.casper.core.activity

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.fragment.CAPageContext

internal object CACasperPageContextManager {

    private val pageContexts = mutableMapOf<String, CAPageContext>()

    private var lastPageContextKey = 0L

    fun getPageContext(pageContextKey: String?): CAPageContext? {
        // A null key never matches and yields null.
        return if (pageContextKey == null) null else pageContexts[pageContextKey]
    }

    fun registerPageContext(pageContext: CAPageContext): String {
        // Keys strictly increase: with two registrations in the same millisecond 1000, the first
        // gets "1000" and the second "1001".
        val pageContextKey = "${maxOf(System.currentTimeMillis(), lastPageContextKey + 1).also { lastPageContextKey = it }}"
        pageContexts[pageContextKey] = pageContext
        return pageContextKey
    }

    fun unRegisterPageContext(pageContextKey: String?) {
        onCALogInfo("CACasperPageContextManager :: unRegisterPageContext key: ${pageContextKey}")
        pageContextKey?.run {
            pageContexts.remove(pageContextKey)
        }
    }
}
