/*
 * Routes webx URLs. interceptWebxUrl builds and starts a fresh ConvertPrsUrl on each call,
 * checkPrsProtocol combines the host and path tests, and addWebxParamsToH5Url formats an h5 URL
 * and then sets isH5LastPage.
 */
package com.didi.webx.core.router

import com.didi.webx.api.IRouter
import com.didi.webx.entity.ConvertResult
import java.util.concurrent.atomic.AtomicBoolean

object WebxRouter: IRouter{

    /**
     * Claimed by ConvertPrsUrl.start and released by its cancelConvert, allowing one conversion at
     * a time.
     */
    var hasRequest = AtomicBoolean(false)
    var isH5LastPage: Boolean = false
    override fun interceptWebxUrl(url: String, callback: (ConvertResult) -> Unit) {
        ConvertPrsUrl.build(url = url, callback = callback).start()
    }

    override fun checkPrsProtocol(url: String): Boolean {
        return checkPrsHost(url) && checkPrsFirstPath(url)
    }

    override fun addWebxParamsToH5Url(url: String) = RouterAppendParam().formatUrl(url).apply {
        // h5提供的方法，进入下一个页面标识
        isH5LastPage = true
    }
}
