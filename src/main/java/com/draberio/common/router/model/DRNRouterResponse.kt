/*
 * Holds the outcome of a router call: a DRNRouterStatus code, an error message and optional data.
 * Each helper overwrites the fields in place, and code stays -1 until one runs.
 */
package com.draberio.common.router.model

import androidx.annotation.Keep

import com.facebook.react.bridge.ReadableMap

@Keep
data class DRNRouterResponse(
    var code: Int = -1,
    var errMessage: String = "",
    var data: ReadableMap? = null
) {
    fun success(data: ReadableMap? = null) {
        this.code = DRNRouterStatus.SUCCESS.code
        this.errMessage = ""
        this.data = data
    }

    /**
     * data is not cleared here, so an earlier value remains.
     */
    fun paramsError() {
        this.code = DRNRouterStatus.MISS_PARAM.code
        this.errMessage = "params error"
    }

    /**
     * No DRN container is on top to act on.
     */
    fun notExists() {
        this.code = DRNRouterStatus.TOP_CONTAINER_NOT_DRN.code
        this.errMessage = "drn container not exists"
    }
}
