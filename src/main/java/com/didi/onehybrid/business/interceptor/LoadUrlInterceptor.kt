/*
 * Declares a contract whose implementers each return a URL string from getUrl.
 */
package com.didi.onehybrid.business.interceptor

interface LoadUrlInterceptor {
    fun getUrl(): String
}
