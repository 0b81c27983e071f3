package com.zenvinia.sdk.drn.turbo.module.cxcontainer.net

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise

/**
 * 统一请求配置
 * */
data class RequestConfig(
    val promise: Promise? = null,
    val method: String? = null,
    val contentType: String? = null,
    val dataType: String? = null,
    val callId: String? = null,
    val success: Callback? = null,
    val fail: Callback? = null
)
