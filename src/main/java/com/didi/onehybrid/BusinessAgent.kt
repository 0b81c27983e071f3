package com.didi.onehybrid

import android.content.Context
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.model.ThirdPageReminderData

/**
 * What the app tells the hybrid engine about its business: which urls it trusts, the user agent
 * suffix, common headers and query params, which resources to serve from cache. The short-named
 * methods (a, b, c, d) are the ones app subclasses override; the named ones read them.
 */
abstract class BusinessAgent(context: Context?) {
    /** The app context. */
    @JvmField
    protected val a: Context? = context?.applicationContext ?: context

    /** The url is one the app trusts (its own pages). */
    open fun a(context: Context?, url: String?): Boolean = false

    /** The user agent suffix of the app. */
    open fun c(): String = ""

    /** Applies the app's language to the context. */
    open fun a(context: Context?) {}

    /** The resource at the url may come from the local cache. */
    open fun b(context: Context?, url: String?): Boolean = false

    /** Headers added to the page's requests. */
    open fun d(): MutableMap<String, String> = HashMap()

    /** The url with the app's common query params. */
    open fun a(url: String): String = url

    open val userPhone: String
        get() = ""

    open val hostInterceptListener: WebDelegate.ThirdHostInterceptListener?
        get() = null

    open val commonHeaders: MutableMap<String, String>
        get() = d()

    open val whiteHost: List<String>
        get() = emptyList()

    open fun shouldIntercept(context: Context?, url: String?): Boolean = b(context, url)

    open fun getThirdPageReminderData(context: Context): ThirdPageReminderData = ThirdPageReminderData()

    open fun addCommonQuery(url: String): String = a(url)

    open fun isWhiteUrl(context: Context?, url: String): Boolean = a(context, url)

    open fun getBusinessUA(): String = c()

    open fun shouldInterceptThirdUrl(): Boolean = false

    open fun refreshAppLocale(context: Context) = a(context)
}
