package com.draberio.common.router.model

import androidx.annotation.Keep

import com.facebook.react.bridge.ReadableMap

/**
 * The default code of -1 equals MISS_PARAM in DRNRouterStatus.
 */
@Keep
data class DRNRouterResponse(
    var code: Int = -1,
    var errMessage: String = "",
    var data: ReadableMap? = null
)
