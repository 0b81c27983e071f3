/*
 * Starts the fensaLia receiver with a Redirect policy that decides whether legacy requests are
 * forwarded into Carrot and logs failed redirects.
 */
package com.zenvinia.sdk.newnet.core

import com.didichuxing.apollo.sdk.Apollo
import com.didiglobal.rabbit.fensalia.ReceiveFensaLia
import com.didiglobal.rabbit.fensalia.Redirect
import com.zenvinia.sdk.util.LogUtil
import fensalia.Request

object OldNetRedirect {

    /**
     * lazy reads the toggle once on first use and caches it, so later Apollo changes do not affect
     * redirects for the rest of the process.
     */
    private val isNewNetEnable by lazy {
        Apollo.getToggle("kf_onecar_fensalia_to_carrot").allow()
    }

    internal fun start() {
        ReceiveFensaLia.start(object : Redirect{
            // 控制是否执行 fensalia 网络拦截转发的逻辑
            override fun shouldRedirect(request: Request): Boolean {
                return isNewNetEnable
            }

            override fun onRedirectFail(
                request: Request,
                e: Throwable
            ) {
                // 此处直接打个日志
                LogUtil.fe("OldNetRedirect onRedirectFail: request: $request + error: ${e.stackTraceToString()}")
            }
        })
    }
}
